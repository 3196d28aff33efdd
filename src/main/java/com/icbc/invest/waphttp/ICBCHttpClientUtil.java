/*
 * Posts form parameters to a server with Apache HttpClient and returns the reply body as text.
 * Each call builds its own client with 30-second connect and read timeouts and shuts that client's
 * connection manager down when it finishes, so no client is shared between calls.
 */
package com.icbc.invest.waphttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * wap服务器的HTTP访问工具（Apache HttpClient）
 */
public class ICBCHttpClientUtil {

	/**
	 * Used for both the connection timeout and the socket read timeout, in milliseconds.
	 */
	private static final int TIMEOUT_MILLIS = 30000;

	public static DefaultHttpClient getDefaultHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
		return new DefaultHttpClient(params);
	}

	/**
	 * 以表单方式POST参数，按charset编码参数并解码应答；非200应答或失败时返回null
	 */
	public static String postToGetSource(String url, Map<String, String> params, String charset) {
		DefaultHttpClient httpClient = getDefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			// The same charset encodes the form body here and decodes the reply below.
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, charset));
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200, or a reply without a body, yields null, just as an
			// exception does.
			if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return and exceptions, and releases
			// this per-call client's connections.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
