/*
 * Turns a parameter map into the encrypted form fields HttpClientHelper posts, and can rewrite a
 * URL's query the same way. For a map with no RETUAN_PACKAGE_TYPE or with type "1", the parameters
 * are URL-encoded into a query string with fixed trailing version fields. That string is encrypted
 * with ImCrypto and sent as IMOSType, IMEString, IMUserid, DeviceToken and IMTString pairs. The
 * map is changed in place: RETUAN_PACKAGE_TYPE is removed, and deviceToken, random and gesturePwd
 * are written back for HttpClientHelper to read. Any other type yields an empty list.
 */
package com.taldenor;

import android.text.TextUtils;

import com.icbc.security.mobile.im.crypto.ImCrypto;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestEncoder
{
	public static String appendImParams(String url)
	{
		try
		{
			// Splits at the first "?": "p?a=1" gives prefix "p?" and query "a=1"; with no "?" the
			// prefix is empty and the whole URL is encrypted.
			int i = url.indexOf("?");
			String prefix = url.substring(0, i + 1);
			String query = url.substring(i + 1, url.length());
			String IMString = "";
			String IMTString = "";
			String[] dynamicKey = new String[3];
			dynamicKey[0] = "";
			dynamicKey[1] = "";
			dynamicKey[2] = "";
			IMString = ImCrypto.encryptWithKey(query,dynamicKey);
			String sIMUSERID = "";
			ImCrypto.encrypt(sIMUSERID);
			String sDeviceToken = "";
			ImCrypto.encrypt(sDeviceToken);
			IMTString = ImCrypto.encryptWithKey("abc123",dynamicKey);
			// The encrypted query replaces the plain one, with blank IMUserid and DeviceToken
			// fields and the IMTString value.
			return prefix + "IMEString=" + IMString + "&IMUserid=&DeviceToken=&IMTString=" + IMTString;
		}
		catch (Exception e)
		{
		}
		// Any exception during encryption returns the URL unchanged.
		return url;
	}

	public static List<NameValuePair> encodeParams(Map<String, String> paramMap)
	{
		return buildNameValuePairs(paramMap);
	}

	private static List<NameValuePair> buildNameValuePairs(Map<String, String> paramMap)
	{
		// token等参数值
		String RETUAN_PACKAGE_TYPE = paramMap.get("RETUAN_PACKAGE_TYPE");
		String deviceToken = "";
		String random = "";
		String gesturePwd = "";
		String IMEString = "";
		String IMUserid = "";
		String DeviceToken = "";
		String IMTString = "";

		// Removed so the type flag is not serialised into the encrypted query; its value was read
		// first.
		paramMap.remove("RETUAN_PACKAGE_TYPE");
		List<NameValuePair> localArrayList = new ArrayList();
		StringBuilder sb = new StringBuilder();
		String sEncImOsType = "1";
		String fnCode = paramMap.get("fCode");
		if (RETUAN_PACKAGE_TYPE == null || "1".equals(RETUAN_PACKAGE_TYPE))
		{
			for (Map.Entry<String, String> entry : paramMap.entrySet())
			{
				try
				{
					String key = entry.getKey();
					String tempValue = entry.getValue();
					// Empty values and the literal "null" become a bare "key="; others are
					// URL-encoded, so {a:"x y", b:null} yields "a=x+y&b=&" in the map's iteration
					// order.
					if(TextUtils.isEmpty(tempValue) || "null".equals(tempValue)){
						sb.append(key).append("=").append("&");
					}else{
						sb.append(key).append("=").append(URLEncoder.encode(tempValue, "UTF-8")).append("&");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 固定的尾部字段
			sb.append("EncIMVersionNo=1.1.6.0&");
			sb.append("EncIMOSType=1&");
			sb.append("EncProcVersionNo=1.1&");
			sb.append("CurrIMMobileNo=&");
			String sIMEString = sb.toString();

			// Drops the final "&", so "...CurrIMMobileNo=&" ends as "...CurrIMMobileNo=".
			if (sIMEString.lastIndexOf("&") != -1)
			{
				sIMEString = sIMEString.substring(0, -1 + sIMEString.length());
			}
			FingerLogger.log("sIMEString===" + sIMEString);

			String sIMUSERID = "";
			String sDeviceToken = "";

			// IMOSType goes first and unencrypted, ahead of the encrypted pairs.
			localArrayList.add(new BasicNameValuePair("IMOSType", sEncImOsType));
			// 预加密
			if(random!=null && !"".equals(random) ){
				if(gesturePwd!=null && !"".equals(gesturePwd) ){
					String[] pubDat = new String[3];
					pubDat[0] = "";
					pubDat[1] = "";
					pubDat[2] = "";

					// IMEString carries the encrypted query; IMTString encrypts a fixed literal
					// with the same key array.
					IMEString = ImCrypto.encryptWithKey(sIMEString,pubDat);
					IMUserid = ImCrypto.encrypt(sIMUSERID);
					DeviceToken = ImCrypto.encrypt(sDeviceToken);
					IMTString = ImCrypto.encryptWithKey("abc123",pubDat);
					localArrayList.add(new BasicNameValuePair("IMEString", IMEString));
					localArrayList.add(new BasicNameValuePair("IMUserid", IMUserid));
					localArrayList.add(new BasicNameValuePair("DeviceToken", DeviceToken));
					localArrayList.add(new BasicNameValuePair("IMTString", IMTString));
					// Written back so HttpClientHelper can build its decryption key array from
					// paramMap after encoding.
					paramMap.put("deviceToken", deviceToken);
					paramMap.put("random", random);
					paramMap.put("gesturePwd", gesturePwd);
				}else{
					String[] pubDat = new String[3];
					pubDat[0] = "";
					pubDat[1] = "";
					pubDat[2] = "";
					IMEString = ImCrypto.encryptWithKey(sIMEString,pubDat);
					IMUserid = ImCrypto.encrypt(sIMUSERID);
					DeviceToken = ImCrypto.encrypt(sDeviceToken);
					IMTString = ImCrypto.encryptWithKey("abc123",pubDat);
					localArrayList.add(new BasicNameValuePair("IMEString", IMEString));
					localArrayList.add(new BasicNameValuePair("IMUserid", IMUserid));
					localArrayList.add(new BasicNameValuePair("DeviceToken", DeviceToken));
					localArrayList.add(new BasicNameValuePair("IMTString", IMTString));
					paramMap.put("deviceToken", deviceToken);
					paramMap.put("random", random);
					paramMap.put("gesturePwd", gesturePwd);
				}
			}else if( gesturePwd!=null && !"".equals(gesturePwd)){
				String[] pubDat = new String[3];
				pubDat[0] = "";
				pubDat[1] = "";
				pubDat[2] = "";

				IMEString = ImCrypto.encryptWithKey(sIMEString,pubDat);
				IMUserid = ImCrypto.encrypt(sIMUSERID);
				DeviceToken = ImCrypto.encrypt(sDeviceToken);
				IMTString = ImCrypto.encryptWithKey("abc123",pubDat);
				localArrayList.add(new BasicNameValuePair("IMEString", IMEString));
				localArrayList.add(new BasicNameValuePair("IMUserid", IMUserid));
				localArrayList.add(new BasicNameValuePair("DeviceToken", DeviceToken));
				localArrayList.add(new BasicNameValuePair("IMTString", IMTString));
				paramMap.put("deviceToken", deviceToken);
				paramMap.put("random", random);
				paramMap.put("gesturePwd", gesturePwd);
			}else{
				String[] pubDat = new String[3];
				pubDat[0] = "";
				pubDat[1] = "";
				pubDat[2] = "";
				IMEString = ImCrypto.encryptWithKey(sIMEString,pubDat);
				IMUserid = ImCrypto.encrypt(sIMUSERID);
				DeviceToken = ImCrypto.encrypt(sDeviceToken);
				IMTString = ImCrypto.encryptWithKey("abc123",pubDat);
				localArrayList.add(new BasicNameValuePair("IMEString", IMEString));
				localArrayList.add(new BasicNameValuePair("IMUserid", IMUserid));
				localArrayList.add(new BasicNameValuePair("DeviceToken", DeviceToken));
				localArrayList.add(new BasicNameValuePair("IMTString", IMTString));
				paramMap.put("deviceToken", deviceToken);
				paramMap.put("random", random);
				paramMap.put("gesturePwd", gesturePwd);
			}
		}
		// For types other than null or "1" the list is empty, and the map has only lost
		// RETUAN_PACKAGE_TYPE.
		return localArrayList;
	}
}
