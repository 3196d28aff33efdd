/*
 * Sends one form-encoded POST over HTTP or HTTPS and turns the reply into an HttpRespEntity.
 * sendRequest builds a new client and connection manager for each call and has RequestEncoder turn
 * the parameter map into form pairs. It then picks a reply parser by the RETUAN_PACKAGE_TYPE
 * parameter: "2" parses XML, "3" checks a JSON errorcode, and any other value reads a JSON
 * envelope, decrypted when it carries IMEString, and splits it into PUBLIC and PRIVATE maps.
 * Errors raised while executing the request or parsing the reply become failure results with a
 * user message. The finally block always runs abortAndShutdown.
 */
package com.taldenor;

import com.icbc.security.mobile.im.crypto.ImCrypto;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpClientHelper
{
	private static HttpRequestRetryHandler retryHandler = new HttpRetryHandler();

	@SneakyThrows
	public static HttpRespEntity sendRequest(String requestUrl, Map<String, String> paramMap)
	{
		// The entity starts as a failure, so every early return reports HTTP_REQUEST_FAILED.
		HttpRespEntity resultEntity = new HttpRespEntity(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_FAILED);
		if ((requestUrl == null) || (requestUrl.length() == 0))
			return resultEntity;
		// Read before encoding, because RequestEncoder removes this key from paramMap.
		String RETUAN_PACKAGE_TYPE = paramMap.get("RETUAN_PACKAGE_TYPE");
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		String sFullUserAgent = "ICBCAndroidCS" + " " + "1.1.6.0" + " " + "fullversion:" + "10";
		HttpProtocolParams.setUserAgent(httpParams, sFullUserAgent);
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		// 60000 ms each for getting a pooled connection, connecting and waiting for data; a read
		// timeout lands in the SocketTimeoutException branch.
		ConnManagerParams.setTimeout(httpParams, 60000L);
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		// An empty in-memory key store only satisfies the SSLSocketFactory constructor;
		// TlsSocketFactory opens its sockets from its own SSLContext.
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		keyStore.load(null, null);
		SSLSocketFactory sslSocketFactory = new TlsSocketFactory(keyStore);
		// TlsSocketFactory applies this verifier to each layered socket it creates.
		sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		// The manager exists for this call only and is shut down in the finally block.
		ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(connManager, httpParams);
		HttpPost httpPost = new HttpPost(requestUrl);
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(toNameValuePairs(paramMap), "UTF-8");
		// Read after toNameValuePairs, since the encoder may write these three keys back into
		// paramMap; they become the decryption key array.
		String deviceToken = paramMap.get("deviceToken");
		String random = paramMap.get("random");
		String gesturePwd = paramMap.get("gesturePwd");

		// 解密用的动态参数
		String[] dynamicKey = new String[3];
		dynamicKey[0] = deviceToken;
		dynamicKey[1] = random;
		dynamicKey[2] = gesturePwd;

		httpPost.setEntity(formEntity);
		try
		{
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String responseStr = "";

			HttpEntity responseEntity = httpResponse.getEntity();
			if (responseEntity != null)
			{
				// A non-200 reply returns the initial failure entity with no message, and the
				// finally block still runs.
				if (httpResponse.getStatusLine().getStatusCode() != 200){
					return resultEntity;
				}
				if ("2".equals(RETUAN_PACKAGE_TYPE))
				{
					// Tabs and CRLF pairs are removed before XML parsing, so "<A>\r\n\t1</A>"
					// becomes "<A>1</A>"; a lone \n is kept.
					responseStr = EntityUtils.toString(responseEntity).replace("\t", "").replaceAll("\r\n", "");
					HashMap resultMap = XmlMapParser.parseXmlToMap(responseStr);
					resultEntity.setData(resultMap);
					resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_OK);
					resultEntity.setMessage("");
					return resultEntity;
				}else if ("3".equals(RETUAN_PACKAGE_TYPE))
				{
					// The body is read once as bytes; the JSON is parsed only to check errorcode,
					// and the raw bytes are attached whether or not it is "0".
					byte[] byteArray = EntityUtils.toByteArray(responseEntity);
					responseStr = new String(byteArray, "UTF-8").trim();
					JSONObject jsonObj = new JSONObject(responseStr);
					// A reply without errorcode throws, which lands in the generic catch before
					// setBytes runs.
					if (jsonObj.getString("errorcode").equals("0"))
					{
						resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_OK);
						resultEntity.setMessage("");
					}
					resultEntity.setBytes(byteArray);
					return resultEntity;
				}else
				{
					responseStr = new String(EntityUtils.toByteArray(responseEntity), "UTF-8").trim();

					// 解密
					JSONObject jsonObject = new JSONObject();
					try
					{
						// An encrypted reply is detected by the IMEString marker; every
						// "IMEString=" is stripped, so "IMEString=XYZ" leaves "XYZ" to decrypt.
						if (responseStr.indexOf("IMEString") != -1)
						{
							responseStr = responseStr.replace("IMEString=", "");
							responseStr = ImCrypto.decryptWithKey(responseStr, dynamicKey);
						}
						jsonObject = new JSONObject(responseStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					JSONObject publicJsonObject = jsonObject.getJSONObject("PUBLIC");

					com.google.gson.Gson gson = new com.google.gson.Gson();
					java.lang.reflect.Type type = new PublicMapTypeToken().getType();
					HashMap pubMap = gson.fromJson(publicJsonObject.toString(), type);
					// Keys are upper-cased so the RETCODE and RETMSG lookups below match however
					// the server cased them.
					pubMap = toUpperCaseKeys(pubMap);

					// 格式化PRIVATE对象
					HashMap<String, String> privateMap = null;
					try{
						JSONObject privateJsonObject = jsonObject.getJSONObject("PRIVATE");
						// When a Record field exists, the whole reply is kept as text rather than
						// flattened into a map.
						if (privateJsonObject.has("Record")) {
							JSONArray optJSONArray = privateJsonObject.optJSONArray("Record");
							// Record不是数组时替换为空数组
							if (optJSONArray == null) {
								// getJSONObject returns the nested object itself, so swapping
								// Record for an empty array changes the jsonObject.toString()
								// stored next.
								privateJsonObject.remove("Record");
								privateJsonObject.put("Record", new JSONArray());
							}
							privateMap = new HashMap<String, String>();
							privateMap.put("RETUAN_JSON_STRING", jsonObject.toString());
						}else{
							java.lang.reflect.Type typePrviate = new PrivateMapTypeToken().getType();
							HashMap<String, String>  tempMap = gson.fromJson(privateJsonObject.toString(), typePrviate);
							privateMap = toUpperCaseKeys(tempMap);
						}
					} catch (Exception e) {
						privateMap = new HashMap<String, String>();
						privateMap.put("RETUAN_JSON_STRING",responseStr);
					}

					FingerLogger.log("pubMap===" + pubMap);
					FingerLogger.log("privateMap===" + privateMap);

					// The caller gets both maps under the fixed keys privateMap and publicMap.
					HashMap<String, HashMap> pubandPriMap = new HashMap<>();
					pubandPriMap.put("privateMap",privateMap);
					pubandPriMap.put("publicMap",pubMap);

					resultEntity.setData(pubandPriMap);

					// A missing RETCODE throws a NullPointerException, which the generic catch
					// turns into a failure.
					if ((pubMap.get("RETCODE")).equals("0"))
					{
						resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_OK);
						resultEntity.setMessage("");
					}else{
						// A reply with a non-zero code still counts as delivered; the server's
						// code and message are passed through.
						resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_OK_ERRORCODE);
						resultEntity.setCode(((String)pubMap.get("RETCODE")));
						resultEntity.setMessage(((String)pubMap.get("RETMSG")));
					}
				}

			} else {
				resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_FAILED);
				resultEntity.setMessage("对不起，您的网络不可用，无法完成当前操作，请稍后重试。");
			}
		} catch (UnknownHostException e) {
			resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_FAILED);
			resultEntity.setMessage("您的网络存在异常，无法解析服务器地址，请检查网络设置。");
		} catch (SocketTimeoutException e) {
			resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_FAILED);
			resultEntity.setMessage("您的网络存在异常，连接服务器超时，请稍后重试。");
		} catch (SSLException e) {
			resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_FAILED);
			resultEntity.setMessage("对不起，服务器安全证书验证失败，请联系我行。");
		} catch (Exception e) {
			resultEntity.setResultType(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_FAILED);
			resultEntity.setMessage("对不起，您的网络不可用，请稍后重试。");
		} finally {
			// Runs after the returns inside the try too, so no connection outlives the call.
			abortAndShutdown(httpPost, httpClient);
		}
		return resultEntity;
	}

	/**
	 * Builds a new map with upper-cased keys, so {"retCode":"0"} becomes {"RETCODE":"0"}; null
	 * gives null, and keys that differ only by case collapse into one entry, the value iterated
	 * last winning.
	 */
	public static HashMap<String, String> toUpperCaseKeys(HashMap<String, String> hashMap)
	{
		if (hashMap == null){
			return null;
		}
		HashMap<String, String> newHashMap = new HashMap();
		for (String key : hashMap.keySet())
		{
			String value = hashMap.get(key);
			newHashMap.put(key.toUpperCase(), value);
		}
		return newHashMap;
	}

	/**
	 * A null or empty map is replaced by one holding a single blank entry, so the encoder always
	 * gets a non-null map.
	 */
	private static List<NameValuePair> toNameValuePairs(Map<String, String> paramMap)
	{
		if ((paramMap == null) || (paramMap.size() == 0))
		{
			paramMap = new HashMap();
			paramMap.put("", "");
		}
		return RequestEncoder.encodeParams(paramMap);
	}

	/**
	 * Aborting releases the request's connection; shutting down the per-call manager closes all of
	 * its connections.
	 */
	private static void abortAndShutdown(HttpRequestBase request, HttpClient client)
	{
		if (request != null)
			request.abort();
		if (client != null)
			client.getConnectionManager().shutdown();
	}
}
