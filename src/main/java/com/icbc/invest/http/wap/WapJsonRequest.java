package com.icbc.invest.http.wap;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.waphttp.ICBCHttpClientUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;

/**
 * JSON data request of a web page ("url?a=1&b=2"): the query is posted as a form to the url,
 * a relative url under the wap server, and the reply text is returned (null on failure).
 */
public class WapJsonRequest {

	public static String send(String invoke) {
		if (invoke == null || invoke.trim().length() == 0) {
			return null;
		}
		String url = invoke.trim();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		int q = url.indexOf('?');
		if (q >= 0) {
			// Empty pairs are skipped and pairs without '=' map to "". A repeated key keeps its
			// first place with the last value, so "a=1&b&&a=3" gives {a=3, b=""}.
			for (String pair : url.substring(q + 1).split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				int eq = pair.indexOf('=');
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
						eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
			url = url.substring(0, q);
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// A relative url is joined to mywapBaseUrl with exactly one slash, so "json/q.do" and
			// "/json/q.do" give the same address.
			url = AppConfig.mywapBaseUrl + (url.startsWith("/") ? "" : "/") + url;
		}
		return ICBCHttpClientUtil.postToGetSource(url, params, "UTF-8");
	}

	private static String decode(String s) {
		try {
			// '+' decodes to a space. Java always supports UTF-8, so the fallback is not reached.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
