/*
 * Converts query-style parameter strings into maps and back, hashes bytes to lowercase MD5 hex,
 * and encrypts login fields. StringParamsToMapValueList parses a string into a MapValueList and
 * sets IMEI to the device id. webViewPostParamsEncrypt then joins that map back into a string
 * through the private makeParamsString, which passes each value through handleSpecialValue.
 * getLoginGetContent encrypts selected fields with randomID, joins every pair with '|' and
 * encrypts the whole string again. Most methods swallow exceptions and return whatever was built
 * so far.
 */
package com.icbc.invest.view.webview;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.AppState;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView请求参数的解析、拼接与加密工具类
 */

public class ICBCEncryptUtil {

	/**
	 * MD5加密
	 * 
	 * @param byteStr
	 * @return
	 */
	public static final String Md5(byte[] byteStr) {
		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(byteStr);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			// Each digest byte becomes two hex chars, high nibble first. The & 0xf after >>> 4
			// drops the sign bits a negative byte gains when widened to int, so 0xAB yields "ab".
			// The 16 MD5 bytes give 32 characters.
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(str);
		} catch (Exception e) {
		}
		// Null when any step above throws, because the exception is swallowed.
		return result;
	}

	/**
	 * 将params中指定字符串转换成HashMap
	 * 
	 * @param params
	 * @return
	 */
	public static HashMap<String, String> StringParamsToHashMap(String params) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// 不管是POST方式还是GET方式，--字符串中含有引用参数
			String[] paramArray = params.split("&");
			for (String subString : paramArray) {
				// 处理多个=被误截断的情况e.g:LightBomb=/LogMonitor/LogMonitorServlet?user=a&pwd=b
				if (!"".equals(subString)) {
					// 以=分隔符进行分割，拿到kv;
					String[] kv = new String[2];
					try {
						// Splits at the first '=' only, so "LightBomb=/a?user=a" keeps "/a?user=a"
						// as the value. A piece with no '=' makes indexOf return -1 and substring
						// throw, which leaves kv as {null, null}.
						String key = subString.substring(0,
								subString.indexOf("="));
						kv[0] = key;
						String value = subString.substring(
								subString.indexOf("=") + 1, subString.length());
						kv[1] = value;
					} catch (Exception e) {
					}
					try {
						// A later duplicate key overwrites the earlier value.
						map.put(kv[0], kv[1]);
					} catch (Exception e) {
						map.put(kv[0], "");
					}
				}
			}
		} catch (Exception e1) {
		}
		return map;
	}

	/**
	 * 将参数字符串转换成MapValueList
	 * 
	 * @param params
	 * @return
	 */
	public static MapValueList<String, String> StringParamsToMapValueList(
			String params) {
		MapValueList<String, String> postParam2Map = new MapValueList<String, String>();
		try {
			// 不管是POST方式还是GET方式，--字符串中含有引用参数
			String[] paramArray = params.split("&");
			for (String subString : paramArray) {
				if (!"".equals(subString)) {
					String[] kv = null;
					// 以=分隔符进行分割，拿到kv;
					try {
						// A limit of 2 keeps later '=' characters in the value. A piece without
						// '=' gives a one-element array, so kv[1] throws and the key is stored
						// with an empty value, e.g. "flag" becomes flag="".
						kv = subString.split("=", 2);
					} catch (Exception e) {
					}
					try {
						// Repeated keys append to that key's list instead of replacing it.
						postParam2Map.put(kv[0], kv[1]);
					} catch (Exception e2) {
						postParam2Map.put(kv[0], "");
					}
				}
			}
			// Removing the key first matters because put appends. Without the remove, an incoming
			// IMEI plus the device id would turn IMEI into a two-value list.
			String KEY = "IMEI";
			if (postParam2Map.containsKey(KEY)) {
				postParam2Map.remove(KEY);
				postParam2Map.put("IMEI", AppConfig.getInstance().getDeviceId());
			} else {
				postParam2Map.put("IMEI", AppConfig.getInstance().getDeviceId());
			}
		} catch (Exception e) {
		}
		return postParam2Map;
	}

	/**
	 * 该方法对登陆时设计的加密对象进行加密
	 * 
	 * @param tranMessageMap
	 * @param randomID
	 * @param rasPublicKey
	 * @return
	 */
	public static HashMap<String, String> getLoginGetContent(
			HashMap<String, String> tranMessageMap, String randomID,
			String rasPublicKey) {
		// tranMessageMap is changed in place: matching values are replaced by their encrypted
		// form. Replacing the value of an existing key is not a structural change, so the keySet
		// iteration stays valid.
		HashMap<String, String> content = new HashMap<String, String>();
		StringBuffer buffer = new StringBuffer();
		for (String key : tranMessageMap.keySet()) {
			// Matching is by prefix, so a key such as "LoginPasswd2" is encrypted too.
			if (key.startsWith("LoginId") || key.startsWith("LoginPasswd")
					|| key.startsWith("ActionParam")
					|| key.startsWith("verifyCode")
					|| key.startsWith("MerSignID")) {
				if (AppState.isLoggedIn()) {
					// Replaces the last two chars of randomID with the last two of PageID. For
					// example, "ABCDEF12" with PageID "P0107" gives "ABCDEF07". The result is
					// saved as a preference and used for this and later fields. PageID must be
					// present and randomID must be at least two chars long, or this throws.
					String temp = randomID.substring(0, randomID.length() - 2)
							+ tranMessageMap.get("PageID").substring(
									tranMessageMap.get("PageID").length() - 2);
					randomID = temp;
					AppConfig.getInstance().putPreference(
							"Configuration.KEY1", randomID);
				}
				String encrypt = DesCipher.encrypt(tranMessageMap.get(key),
						randomID);
				tranMessageMap.put(key, encrypt);
			}
			// Order follows HashMap iteration, so the field order in the joined string is not
			// fixed.
			buffer.append(key).append("=").append(tranMessageMap.get(key))
					.append("|");
		}
		String EncTranData = buffer.toString();
		if (EncTranData.endsWith("|")) {
			EncTranData = EncTranData.substring(0, EncTranData.length() - 1);
		}
		InvestUtils.printDebug("请求" + EncTranData);
		// rasPublicKey is passed to DesCipher.encrypt as its key argument.
		EncTranData = DesCipher.encrypt(EncTranData,rasPublicKey);
		// RandomID comes from the stored "RandomId" preference, not from the randomID parameter.
		content.put("RandomID", AppConfig.getInstance().getPreference(
				"RandomId"));
		content.put("EncTranData", EncTranData);
		return content;
	}


	/**
	 * 处理$()特殊情况
	 * 
	 * @param value
	 * @return
	 */
	private static String handleSpecialValue(String value) {
		try {
			// The pattern must match the whole value: "$(" then any chars except '|' then ")". So
			// "$(abc)" becomes "abc", while "x$(abc)" or "$(a|b)" stay unchanged. A null value
			// throws inside matcher and is returned as null.
			String regex = "\\$\\(([^\\|]*)\\)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(value);
			if (matcher.matches()) {
				value = value.trim().substring(2, value.length() - 1);
			}
		} catch (Exception e) {
		}
		return value;
	}

	private static String makeParamsString(
			MapValueList<String, String> postParam2Map) {
		// Multi-valued keys emit one key=value per entry. For example, a→[1,2] and b→[3] give
		// "a=1&a=2&b=3", in HashMap key order. index counts keys, not pairs, which is why it is
		// compared with getSize().
		String ret = "";
		int index = 0;
		for (String key : postParam2Map.getKeySet()) {
			if (postParam2Map.isValueList(key)) {
				List<String> valueList = postParam2Map.getAll(key);
				int idx2 = 0;
				for (String val : valueList) {
					ret = ret + key + "=" + handleSpecialValue(val);
					idx2++;
					if (idx2 != valueList.size()) {
						ret = ret + "&";
					}
				}
			} else {
				ret = ret + key + "="
						+ handleSpecialValue(postParam2Map.get(key));
			}
			index++;
			if (index != postParam2Map.getSize()) {
				ret = ret + "&";
			}
		}
		return ret;
	}

	/**
	 * 组装参数字符串
	 * 
	 * @param postParam2Map
	 * @return
	 */
	public static String makeParamsString(HashMap<String, String> postParam2Map) {
		String ret = "";
		int index = 0;
		for (String key : postParam2Map.keySet()) {
			// A null value comes back unchanged from handleSpecialValue and is concatenated as the
			// text "null".
			ret = ret + key + "=" + handleSpecialValue(postParam2Map.get(key));
			index++;
			if (index != postParam2Map.size()) {
				ret = ret + "&";
			}
		}
		return ret;
	}

	/**
	 * 将webView的post转换成form表单形式
	 * 
	 * @param postParams
	 * @return
	 */
	public static String webViewPostParamsEncrypt(
			MapValueList<String, String> postParams) {
		String pageID = "";
		try {
			pageID = postParams.get("dse_pageId");
		} catch (Exception e) {
		}
		String result = null;
		Set<String> keySet = new HashSet<String>();
		// flag ends as the prefix type of the last matching key in iteration order. Only flag 0
		// builds a string, so any key starting with key1_ or key2_ leaves result null.
		int flag = 0; // 0代表没有特殊字段，1代表key1类，2代表key2类
		for (String key : postParams.getKeySet()) {
			if (key.startsWith("key1_")) {
				flag = 1;
				keySet.add(key);
			} else if (key.startsWith("key2_")) {
				flag = 2;
				keySet.add(key);
			}
		}
		switch (flag) {
		case 0:
			result = makeParamsString(postParams);
			break;
		}
		InvestUtils.logError("param", "param:" + result);
		return result;
	}
}
