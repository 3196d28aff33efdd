/*
 * Drives a client login handshake over HTTP and turns each server reply into messages for a
 * Handler. A login starts in startLogin, which either defers to the init service or calls
 * sendPreLogin. The 901 reply yields one-shot encryption and signing keys for doLogin. doLogin's
 * 909 reply feeds handleTradeResponse, which leads to a signed 905 request and then a 910 welcome
 * page that parseLoginXml reads. Requests are handed to tasks on new threads, and the send methods
 * pass each 200 reply to onResponse, which dispatches on the request code and drops replies for
 * any screen but the current one. Keys, deviceId, integrateFlag and lastLoginTime are fields
 * shared across these steps, so the steps must run in this order.
 */
package com.icbc.invest.login;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.http.HttpClient2;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DesCipher;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.webview.ICBCEncryptUtil;
import com.icbc.service.InitController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class LoginManager {

	/**
	 * Shared instance created lazily by getInstance; sendPostRequest always delivers its replies
	 * to this instance.
	 */
	private static LoginManager instance;
	/**
	 * The handler is bound to this manager, so every message posted below reaches LoginHandler
	 * with access to this instance.
	 */
	public LoginManager(){
		handler=new LoginHandler(this);
	}
	 /**
	  * The first call creates the instance and captures the application's current top window.
	  * Later calls return it unchanged, so windowsManager is refreshed only by setScreen,
	  * sendRequest and startLogin.
	  */
	 public static LoginManager getInstance(){
		 if(instance==null){
			 instance=new LoginManager();
			 instance.windowsManager=ICBCApplication.getInstance().getTopWindow();
		 }
		 return instance;
	 }
	WindowsManager windowsManager;
	/**
	 * These are the `what` codes posted to handler and must stay distinct. msgError and
	 * msgErrorRetry carry their text in obj, msgResponse carries raw reply text, and msgLoginOk
	 * carries a Bundle.
	 */
	private final int msgResponse=100;
	private final int msgUpdateVerifyCode=106;
	
	private final int msgLoading=101;
	private final int msgError=103;
	private final int msgErrorRetry=104;
	private final int msgLoginOk=105;
	private final int msgStep1Done=107;
	
	/**
	 * Set by startLogin and read by doLogin, which dereferences it, so startLogin must run first.
	 */
	HashMap<String,String> loginParams;
	
	Context context;
	/**
	 * Derived from the 901 reply in onResponse and cleared by doLogin after one use. A second
	 * doLogin without a fresh 901 reply posts a login failure.
	 */
	String encryptKey;
	String signKey;
	
	/**
	 * Encrypted transaction data and signature taken from the 909 reply and resent to the WAP step
	 * by sendSignedRequest.
	 */
	private String encTranData;
	private String encSignMsg;
	/**
	 * Reset to "" before each 909 request, filled from the 909 reply, and reported as "time" in
	 * the login-ok bundle.
	 */
	private String lastLoginTime="";
	
	/**
	 * Filled once by setScreen. The 901 branch of onResponse takes its first four characters, so
	 * it must hold at least four before the random id arrives.
	 */
	String deviceId="";
	String productId="";
	String productName="";
	String marketType="";
	/**
	 * Set when the 909 reply's TradeFlag is "3" and cleared by doLogin. While set,
	 * handleWapResponse also reads the param field and the parameter map, and accepts a non-blank
	 * integrateParam as success.
	 */
	boolean integrateFlag=false;

	 Handler handler;
	 
	
	/**
	 * Decodes the 917 version-check reply and copies update info into AppState. Parse errors, such
	 * as a missing IsUpdate key, are swallowed and leave updateState as it was. msgStep1Done is
	 * still posted, so the caller always proceeds once the payload decodes.
	 */
	private void handleVersionCheck(Context context,
				ResponsePacket resp) {
			String data = null;
			try {
				data = new String(resp.getPayload(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				
				AppUtils.showToast(context, "服务器已经尽力了，请稍后再试~");
				e.printStackTrace();
			}
			if (data == null) {
				
				AppUtils.showToast(context, "服务器已经尽力了，请稍后再试~");
				
			} else {
				try {
					JSONObject returnObj = new JSONObject(new String(data));
					// An IsUpdate of 1 or 2 also loads the tips, the download path and the
					// version; any other value leaves those fields as they were.
					AppState.updateState = Integer.parseInt(returnObj.get("IsUpdate").toString());
					if(AppState.updateState == 1 || AppState.updateState == 2){
						AppState.updateTips = returnObj.get("UpdateTips").toString();
						AppState.updateUrl = returnObj.get("UpdatePath").toString();
						AppState.newVersion = returnObj.get("CurrVersion").toString();
					}
				} catch (Exception e) {
				}
				InvestUtils.logError("ICBCInitService", "第一步响应"+data);
				
				handler.sendEmptyMessage(msgStep1Done);
			}
	}

	
	
	
	/**
	 * Sends hr as a POST and turns a 200 reply into a ResponsePacket for onResponse. Only request
	 * types 901, 909 and 905 report a non-200 status or an exception to the user as msgError;
	 * failures of other types are only logged or dropped.
	 */
	void sendPostRequest(HttpRequest2 hr) {
		HttpURLConnection conn = null;
		try {

			String url = HttpClient2.encodeChineseChars(hr.getUrl(), "UTF-8");

			URL urlObject = new URL(url);

			conn = (HttpURLConnection) urlObject.openConnection();

			if (conn == null) {

				throw new IOException("URLConnection instance is null");

			}
			conn.setRequestMethod("POST");

			conn.setUseCaches(false);

			conn.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.6 "

			+ "fullversion:"

			+ "170000F-EBANKPTT");

			conn.setRequestProperty("Accept-Encoding", "gzip");

			conn.setRequestProperty("connection", "Keep-Alive");

			// Type 916 is the welcome-page refresh sent by sendWelcomePage(true), and it is tagged
			// with the heartbeat header.
			if (hr.getRequestType() == 916) {
				conn.setRequestProperty("X-ICBC-Channel-Client", "heartbeat");

			}
			conn.setDoInput(true);

			conn.setDoOutput(true);

			// A configured timeout under one second falls back to 60 seconds: timeoutMillis 0
			// gives 60000, while 30000 stays 30000. The same value serves as both the connect and
			// the read timeout.
			int millis = 0;

			if (AppConfig.timeoutMillis < 1000) {

				millis = 60000;

			} else {

				millis = AppConfig.timeoutMillis;

			}

			conn.setConnectTimeout(millis);

			conn.setReadTimeout(millis);

			byte[] body = hr.getData();

			// Content-Length is set only when there is a body, and it has to be set before
			// getOutputStream opens the request.
			if (body != null) {

				conn.setRequestProperty("Content-Length", String
						.valueOf(body.length));

			}
			if (null != body) {

				OutputStream os = conn.getOutputStream();

				os.write(body);

				os.flush();

			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				InputStream in = null;
				String contentEncoding = conn.getContentEncoding();

				if (contentEncoding != null
						&& contentEncoding.trim().equalsIgnoreCase("gzip")) {

					in = new GZIPInputStream(conn.getInputStream());

				} else {

					in = conn.getInputStream();

				}
				// A gzip body's content length is the compressed size: read it to end of stream.
				int len = (in instanceof GZIPInputStream) ? -1 : conn.getContentLength();

				// The packet copies the request's identifiers so onResponse can match the reply to
				// its screen and dispatch on its code.
				ResponsePacket rp = new ResponsePacket();

				rp.setTradeRequestId(hr.getType());

				rp.setScreenId(hr.getScreenId());

				rp.setRequestCode(hr.getRequestCode());

				rp.setCode(hr.getRequestType());

				rp.setPipeIndex(hr.getPipeIndex());

				rp.setMarketSign(hr.getMarketSign());

				rp.setPayload(readStream(len, in));

				LoginManager.getInstance().onResponse(rp);

			}else{
				// Only the login-path request types alert the user; failures of other types stay
				// silent.
				if (hr.getRequestType() == 901 ||hr.getRequestType()== 909 
						|| hr.getRequestType() == 905) {
					Message msg=new Message();
					msg.obj=ICBCApplication.getInstance().getTopWindow().getString(R.string.failed_to_connect_srv2);
					msg.what=msgError;
					handler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			InvestUtils.printDebug("发送Http请求异常" + hr.getRequestType());
			InvestUtils.logException(e);
			if (hr.getRequestType() == 901 ||hr.getRequestType()== 909 
					|| hr.getRequestType() == 905) {
				Message msg=new Message();
				msg.obj=ICBCApplication.getInstance().getTopWindow().getString(R.string.network_exception);
				msg.what=msgError;
				handler.sendMessage(msg);
			}
		}

	}
	
	/**
	 * Asks the config service for one UKey value of the given factory. The reply reaches
	 * onResponse as requestType (912, 913 or 914) and is saved under the matching key name plus
	 * the factory id.
	 */
	private void requestUKeyConfig(String corporId, String configKey,
			int requestType, WindowsManager windowsContext) {
		String uKeyBaseUrl = AppConfig.mywapBaseUrl
				+ AppConfig.getInstance().getPreference("UShieldConfigPath")
				+ "&factoryId=" + corporId + "&key=" + configKey;
		HttpRequest2 hr=new HttpRequest2(uKeyBaseUrl,requestType,windowsContext);
		sendRequest(hr,false);
	}
	
	
	/**
	 * Parses the 910 welcome page (refresh false) or the 916 refresh (refresh true) and reports
	 * login success with the customer fields. Without both XMLBODY markers it does nothing and
	 * posts no message. A refresh only updates lastOpTime and never posts success or failure.
	 */
	private void parseLoginXml(String data,boolean refresh) {

		if (data.contains("<XMLBODY>") && data.contains("</XMLBODY>")) {

			// Keeps the text from the opening marker through the end of the closing one, so
			// "x<XMLBODY>y</XMLBODY>z" becomes "<XMLBODY>y</XMLBODY>".
			data = data.substring(data.indexOf("<XMLBODY>"), data
					.indexOf("</XMLBODY>")
					+ ("</XMLBODY>").length());

			String currentAreaCode = null;
			String custMessage = null;
			String UKeyCorpor = null;
			

			SAXReader reader = new SAXReader();
			// 禁止解析外部实体
			try {
				// External general and parameter entities are turned off before reading. If the
				// parser rejects a feature, the trace is printed and reading goes on with the
				// parser's defaults.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}

			Document doc = null;
			try {
				doc = reader.read(new ByteArrayInputStream(data.getBytes()));
			} catch (DocumentException e1) {
				e1.printStackTrace();
				if (refresh == false) {
					Message msg=new Message();
					msg.what=msgError;
					msg.obj="登录失败";
					handler.sendMessage(msg);
				}
				return;
			}
			// Fields are matched by the text of their first attribute, whatever that attribute is
			// called, and names compare case-insensitively. Any MAP or Field element must carry at
			// least one attribute, or attribute(0) returns null.
			Element root = doc.getRootElement();
			@SuppressWarnings("unchecked")
			List<Element> cont = root.elements();
			for (Element c : cont) {
				if (c.getName().equalsIgnoreCase("MAP")
						&& c.attribute(0).getText().equalsIgnoreCase("opdata")) {
					@SuppressWarnings("unchecked")
					List<Element> de = c.elements();
					String value = "";
					for (Element ele : de) {
						if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText().equalsIgnoreCase(
										"lastLoginDatechndate")) {
							// The year and month characters become '-' and the day character a
							// space; the result stays in the local value.
							value = ele.getTextTrim().replace("年", "-").replace(
									"月", "-").replace("日", " ");
						} else if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText().equalsIgnoreCase(
										"lastLoginTimecvtTime")) {
							value = ele.getTextTrim();
						} else if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText().equalsIgnoreCase(
										"custMessage")) {
							value = ele.getTextTrim();
							custMessage = value;
						} else if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText().equalsIgnoreCase(
										"UKeyCorpor")) {
							value = ele.getTextTrim();
							UKeyCorpor = value;

						} else if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText().equalsIgnoreCase(
										"currentAreaCode")) {
							value = ele.getTextTrim();
							currentAreaCode = value;

						}
					}
				}
			}
			// Any parsed body counts as server activity, whether or not it is a refresh.
			AppConfig.lastOpTime = System.currentTimeMillis();
			if (refresh == false) {
				// Success needs custMessage, UKeyCorpor and currentAreaCode all present in the
				// opdata map; if any is absent, the generic failure is posted instead.
				if (lastLoginTime != null && custMessage != null && UKeyCorpor != null
						&& currentAreaCode != null) {
					
					Message msg=new Message();
					msg.what=msgLoginOk;
					
					Bundle bundle=new Bundle();
					// The time comes from the lastLoginTime of the 909 reply, not from the XML.
					bundle.putString("time", lastLoginTime);
					bundle.putString("custMessage", custMessage);
					bundle.putString("UKeyCorpor", UKeyCorpor);
					bundle.putString("currentAreaCode", currentAreaCode);
					
					msg.setData(bundle);
					handler.sendMessage(msg);
				} else {
					Message msg=new Message();
					msg.what=msgError;
					msg.obj="登录失败";
					handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * GET counterpart of sendPostRequest, with the same packet building and the same error
	 * reporting for 901, 909 and 905. It sends no body and hands replies to this instance's
	 * onResponse.
	 */
	void sendGetRequest(boolean showDlg, HttpRequest2 hr) {
		try {
			HttpURLConnection conn = null;

			// Below SDK level 8, keep-alive is switched off for the whole process through the
			// http.keepAlive system property.
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {

				System.setProperty("http.keepAlive", "false");

			}
			String url = HttpClient2.encodeChineseChars(hr.getUrl(), "UTF-8");
			URL urlObject = new URL(url);

			conn = (HttpURLConnection) urlObject.openConnection();

			conn.setRequestProperty("Accept-Encoding", "gzip");

			// 读取超时

			int len = 0;

			// len first holds the timeout, with the same fallback to 60 seconds below one second;
			// further down it is reused for the content length.
			if (AppConfig.timeoutMillis < 1000) {

				len = 60000;

			} else {

				len = AppConfig.timeoutMillis;

			}
			conn.setConnectTimeout(len);

			conn.setReadTimeout(len);
			conn.setRequestProperty("accept", "*/*");

			// 设置长连接
			conn.setRequestProperty("connection", "Keep-Alive");

			conn.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.6 "

			+ "fullversion:" + "170000");
			if (hr.getRequestType() == 916) {
				conn.setRequestProperty("X-ICBC-Channel-Client", "heartbeat");

			}
			// connect is called explicitly because no body is written that would open the request.
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = null;

				String contentEncoding = conn.getContentEncoding();

				if (contentEncoding != null
						&& contentEncoding.trim().equalsIgnoreCase("gzip")) {
					InvestUtils.printDebug("GZIP响应" + url);
					in = new GZIPInputStream(conn.getInputStream());
				} else {

					in = conn.getInputStream();

				}

				// A gzip body's content length is the compressed size: read it to end of stream.
				len = (in instanceof GZIPInputStream) ? -1 : conn.getContentLength();

				ResponsePacket rp = new ResponsePacket();

				rp.setTradeRequestId(hr.getType());

				rp.setScreenId(hr.getScreenId());

				rp.setRequestCode(hr.getRequestCode());

				rp.setCode(hr.getRequestType());

				rp.setPipeIndex(hr.getPipeIndex());

				rp.setMarketSign(hr.getMarketSign());

				rp.setPayload(readStream(len, in));

				onResponse(rp);

				}else{
					if (hr.getRequestType() == 901 || hr.getRequestType()== 909
							|| hr.getRequestType() == 905) {
						Message msg=new Message();
						msg.obj=ICBCApplication.getInstance().getTopWindow().getString(R.string.failed_to_connect_srv2);
						msg.what=msgError;
						handler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
				InvestUtils.printDebug("发送Http请求异常" + hr.getRequestType());
				if (hr.getRequestType() == 901 ||hr.getRequestType()== 909 
						|| hr.getRequestType() == 905) {
					Message msg=new Message();
					msg.obj=ICBCApplication.getInstance().getTopWindow().getString(R.string.network_exception);
					msg.what=msgError;
					handler.sendMessage(msg);
				}
			}
				
		}

	/**
	 * 接收数据并保存到byte[]中
	 */
	private byte[] readStream(int contentSize, InputStream in)
			throws IOException {

		// With a positive size it fills exactly that many bytes, looping because read may return
		// fewer. A stream that ends early throws IOException with the counts, e.g. 700/1024. With
		// a size of 0 or -1 (gzip or unknown length) it copies byte by byte to end of stream, so
		// an empty body yields an empty array.
		byte[] data;

		if (contentSize > 0) {
			int count = 0;
			data = new byte[contentSize];
			while (count < contentSize) {
				int n = in.read(data, count, contentSize - count);
				if (n == -1) {
					break;
				}
				count += n;
			}
			if (count != contentSize) {
				throw new IOException("数据未收全: " + count + "/" + contentSize);
			}

		} else {

			ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);

			for (;;) {

				int b = in.read();

				if (b == -1) {

					break;
				}

				bout.write(b);

			}
			data = bout.toByteArray();

		}
		return data;
	}
	
	/**
	 * Posts the generic error only for codes 905 and 909 with a null or empty payload; other codes
	 * and non-empty payloads are ignored.
	 */
	private void handleEmptyResponse(ResponsePacket resp){
		if (resp.getCode() == 905 || resp.getCode() == 909) {

			InvestUtils.printDebug("TradeRequest服务器响应：error2--" + resp.getCode());

			if (resp.getPayload() == null || resp.getPayload().length == 0) {

				InvestUtils.printDebug("TradeRequest服务器响应：响应为空--"
						+ resp.getCode());

				Message msg=new Message();
				msg.what=msgError;
				msg.obj="服务器已经尽力了，请稍后再试~";
				handler.sendMessage(msg);

			}
		}
		
	}
	
	/**
	 * Handles the 909 login reply by its TradeFlag. "0" or "3" saves cisNo and lastLoginTime and
	 * goes on to sendSignedRequest, and "3" also sets integrateFlag. "1" posts msgError and "2"
	 * msgErrorRetry, and both then flag a verify code and ask for a new one. Any other flag stops
	 * after the loading message; a missing TradeFlag throws and becomes the generic failure.
	 */
	@SuppressWarnings("unchecked")
	private void handleTradeResponse(String data) {
		// Posted first, so the loading state shows before any outcome.
		handler.sendEmptyMessage(msgLoading);
		
		try {
			HashMap<String,String> hashMap=JSON.parseObject(data,new StringMapTypeReference(this));
			String TradeFlag = hashMap.get("TradeFlag");
			if (TradeFlag.equals("0") || TradeFlag.equals("3")){

				String ErrorCode = hashMap.get("ErrorCode");
				String ErrorMsg = hashMap.get("ErrorMsg");
				encTranData = hashMap.get("encTranData");
				encSignMsg = hashMap.get("merSignMsg");
				String cisNo = hashMap.get("cisNo");
				
				// lastLoginTime keeps "" when the key is absent, because sendEncLoginRequest and
				// sendPreLogin cleared it before the request.
				if(hashMap.containsKey("lastLoginTime")){
					lastLoginTime = hashMap.get("lastLoginTime");
				}
				AppConfig.getInstance().putPreference("cisNo", cisNo);
				
				if(TradeFlag.equals("3")){
					integrateFlag = true;
				}
				sendSignedRequest(encTranData, encSignMsg);
			}else if(TradeFlag.equals("1") || TradeFlag.equals("2")){
				String ErrorCode = hashMap.get("ErrorCode");
				String ErrorMsg = hashMap.get("ErrorMsg");
				InvestUtils.printDebug("e投资错误信息"+ErrorCode+":"+ErrorMsg);
				if(TradeFlag.equals("1")){
					Message msg=new Message();
					msg.what=msgError;
					msg.obj=ErrorMsg;
					handler.sendMessage(msg);
				}else {
					Message msg=new Message();
					msg.what=msgErrorRetry;
					msg.obj=ErrorMsg;
					handler.sendMessage(msg);
				}
				// The flag stays "1" until the next doLogin writes "0".
				AppConfig.getInstance().putPreference("VerifyCodeFlag","1");
				handler.sendEmptyMessage(msgUpdateVerifyCode);
			}
		} catch (Exception e) {
			InvestUtils.logException(e);
			
			Message msg=new Message();
			msg.what=msgError;
			msg.obj="登录失败";
			handler.sendMessage(msg);
		
		}
	}


	/**
	 * Handles the 905 WAP login reply by storing serverId and sessionId from opdata, and in
	 * integrated mode also integrateParam and the parameter map's dse_sessionId. On success,
	 * meaning a non-blank integrateParam in integrated mode or a SuccessFlag of "1", it goes on to
	 * sendWelcomePage. Otherwise it shows tranErrDispMsg if present, else the generic failure.
	 */
	private void handleWapResponse(String data){
		// 根据wap服务器返回的信息，SuccessFlag为1说明wap登录成功，否则提示错误信息
		String wapErrorMsg = "";
		String wapSuccessFlag = "";
		// The loading dialog is raised before parsing, and this method never dismisses it.
		windowsManager.showNetLoadingDialog();
		if (data.contains("<XMLBODY>") && data.contains("</XMLBODY>")) {

			data = data.substring(data.indexOf("<XMLBODY>"), data
					.indexOf("</XMLBODY>")
					+ ("</XMLBODY>").length());
			String value = "";
			SAXReader reader = new SAXReader();
			// 禁止解析外部实体
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}

			Document doc = null;
			try {
				doc = reader.read(new ByteArrayInputStream(data.getBytes()));
			} catch (DocumentException e1) {
				e1.printStackTrace();
			}
			Element root = doc.getRootElement();

			@SuppressWarnings("unchecked")
			List<Element> cont = root.elements();
			// Elements are visited in document order, so a dse_sessionId in a later parameter map
			// replaces a sessionid stored from an earlier opdata map, and the other way round.
			for (Element c : cont) {

				if (c.getName().equalsIgnoreCase("MAP")
						&& c.attribute(0).getText().equalsIgnoreCase("opdata")) {

					@SuppressWarnings("unchecked")
					List<Element> de = c.elements();
					for (Element ele : de) {

						if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText()
										.equalsIgnoreCase("tranErrDispMsg")) {

							value = ele.getTextTrim();
							wapErrorMsg = value;

						} else if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText()
										.equalsIgnoreCase("tranErrCode")) {
							value = ele.getTextTrim();
							InvestUtils.printDebug("wap报错wapErrorCode：" + value);

						} else if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText()
										.equalsIgnoreCase("SuccessFlag")) {
							value = ele.getTextTrim();
							wapSuccessFlag = value;

						} else if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText()
										.equalsIgnoreCase("serverId")) {
							value = ele.getTextTrim();
							
							AppConfig.getInstance().putPreference("serverId",value);
						} else if (ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText()
										.equalsIgnoreCase("sessionid")) {
							value = ele.getTextTrim();
							AppConfig.getInstance().putPreference("sessionId",value);
						}else if (integrateFlag && ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText()
										.equalsIgnoreCase("param")) {
							value = ele.getTextTrim();
							AppConfig.getInstance().putPreference("integrateParam",value);
						}
					}
				} else if(integrateFlag && c.getName().equalsIgnoreCase("MAP")
						&& c.attribute(0).getText().equalsIgnoreCase("parameter")){
					@SuppressWarnings("unchecked")
					List<Element> de = c.elements();
					for (Element ele : de) {
						 if(ele.getName().equalsIgnoreCase("Field")
								&& ele.attribute(0).getText()
										.equalsIgnoreCase("dse_sessionId")){
							 value = ele.getTextTrim();
							 AppConfig.getInstance().putPreference("sessionId",value);
						 }
					}
				}
			}
		
			if((integrateFlag && AppConfig.getInstance().getPreference("integrateParam")!=null 
					&& AppConfig.getInstance().getPreference("integrateParam").trim().length()>0)
					|| (wapSuccessFlag != null && wapSuccessFlag.trim().equals("1"))){
				// Called with no argument, so the page goes out as code 910 and its reply reaches
				// parseLoginXml with refresh false.
				sendWelcomePage();
			}else if (wapErrorMsg != null && wapErrorMsg.length() > 0) {
				InvestUtils.printDebug("wap报错wapErrorMsg" + wapErrorMsg);
				Message msg=new Message();
				msg.what=msgError;
				msg.obj=wapErrorMsg;
				handler.sendMessage(msg);
			}else {
				Message msg=new Message();
				msg.what=msgError;
				msg.obj="登录失败";
				handler.sendMessage(msg);
			}

		} else {
			Message msg=new Message();
			msg.what=msgError;
			msg.obj="登录失败";
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Records context for the 917 version-check reply, which handleVersionCheck toasts on. A null
	 * context sends nothing. Offline, the user gets a toast and no request; online,
	 * LoginNetRetryTask runs hr on a new thread.
	 */
	public void sendAsyncRequest(Context context,HttpRequest2 hr){
		this.context=context;
		if(context!=null){
			if(!AppUtils.isNetworkConnected(context)){
				AppUtils.showToast(context,context.getResources().getString(R.string.network_unavaiable_msg));
			}
			else{
				new Thread(new LoginNetRetryTask(this,hr)).start();
			}
		}
	}
	
	
	/**
	 * Binds the manager to a new screen, and onResponse drops replies tagged for any other screen.
	 * deviceId is fetched only while empty, so it is computed once per instance; the product
	 * fields are cleared on every call.
	 */
	public void setScreen(WindowsManager wm){
		windowsManager=wm;
		
		if(deviceId.length()==0){
			deviceId=BootstrapManager.getDeviceUuid(wm);
		}
		
		productId="";
		productName="";
		marketType="";
	}
	
	/**
	 * Refreshes windowsManager from InvestUtils before each send, and with no window the request
	 * is dropped silently. Offline, it posts the unavailable text to the handler; otherwise
	 * LoginNetTask runs hr on a new thread.
	 */
	public void sendRequest(HttpRequest2 hr,boolean showDialog){
		windowsManager=InvestUtils.getWindowsManager();
		if(windowsManager!=null){
			if(!AppUtils.isNetworkConnected(windowsManager)){
				Message msg=new Message();
				msg.obj=windowsManager.getResources().getString(R.string.network_unavaiable_msg);
				handler.sendMessage(msg);
			}
			else{
				new Thread(new LoginNetTask(this,hr)).start();
			}
		}
	}
	
	/**
	 * Entry point for every reply. A null payload goes to handleEmptyResponse. Otherwise the reply
	 * is handled only if it belongs to the current screen or is the 917 version check, and its
	 * payload is decoded as UTF-8 and dispatched on its request code.
	 */
	public void onResponse(ResponsePacket resp){
		
		if (resp == null) {

			InvestUtils.printDebug("TradeRequest服务器响应：resp=null");

		} else if (resp.getPayload() == null) {

			handleEmptyResponse(resp);

		}else  if ((windowsManager != null && resp.getScreenId() == windowsManager.getScreenId())
				|| resp.getCode() == 917) {
			if (resp.getCode() == 917) {
				
				handleVersionCheck(context, resp);

			} else {
				String data = null;
				try{
					data = new String(resp.getPayload(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					InvestUtils.printDebug("TradeRequest服务器响应：data unsupport error");

					handleEmptyResponse(resp);
					
					e.printStackTrace();
				}

				if (data == null) {

					InvestUtils.printDebug("TradeRequest服务器响应：data=null");

					handleEmptyResponse(resp);

				} else {

					if (resp.getCode() == 901) {

						// The random id is saved so doLogin can send it back as RandomID.
						AppConfig.getInstance().putPreference("RandomId", data);
						// With the id "ABCDEFGHIJKLMNOPQRST" (20 characters), encryptKey is
						// "IJKLMNOPQRST" plus deviceId's first four characters plus "KEYPART1",
						// and signKey is "KLMNOPQRST" + "SIGNPART01" + "KLMN". The id needs at
						// least 12 characters and deviceId at least 4, or substring throws.
						encryptKey = data.substring(data.length() - 12) + deviceId.substring(0, 4) + "KEYPART1";
						signKey = data.substring(data.length() - 10) + "SIGNPART01" + data.substring(data.length() - 10, data.length() - 6);
						doLogin();
						
					} else if (resp.getCode() == 909) {
						handleTradeResponse(data);
						
					} else if (resp.getCode() == 910) {
						
						// 910 is the first welcome page after login; 916 is the same page
						// requested as a refresh, which only updates lastOpTime.
						parseLoginXml(data, false);
						
					} else if (resp.getCode() == 916) {
						
						parseLoginXml(data, true);

					} else if (resp.getCode() == 907) {
						// The raw text of the 907 reply is passed to the handler without parsing.
						Message msg=new Message();
						msg.what=msgResponse;
						msg.obj=data;
						handler.sendMessage(msg);
						
					} else if (resp.getCode()== 905) {
						
						handleWapResponse(data);
						
					} else if (resp.getCode() == 912
							|| resp.getCode() == 913
							|| resp.getCode() == 914) {

						// Config replies without both XMLBODY markers are ignored, and nothing is
						// stored.
						if (!data.contains("<XMLBODY>")
								|| !data.contains("</XMLBODY>")) {
							return;
						}

						String xmlBody = data.substring(
								data.indexOf("<XMLBODY>"),
								data.indexOf("</XMLBODY>")
										+ ("</XMLBODY>").length());
						// Tabs and newlines are stripped and every & is escaped, so bare
						// ampersands in values such as download URLs do not make the parser reject
						// the document.
						xmlBody = xmlBody.replaceAll("\t", "");
						xmlBody = xmlBody.replaceAll("\n", "");
						xmlBody = xmlBody.replaceAll("&", "&amp;");

						String ukeyConfig = "";
						String value = "";
						SAXReader reader = new SAXReader();
						// 禁止解析外部实体
						try {
							reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
							reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (SAXException e) {
							e.printStackTrace();
						}
						Document doc = null;
						try {
							doc = reader.read(new ByteArrayInputStream(xmlBody.getBytes()));
						} catch (DocumentException e) {
							e.printStackTrace();
						}
						Element root = doc.getRootElement();

						@SuppressWarnings("unchecked")
						List<Element> cont = root.elements();
						for (Element c : cont) {
							if (c.getName().equalsIgnoreCase("MAP") && c.attribute(0).getText().equalsIgnoreCase("opdata")) {
								@SuppressWarnings("unchecked")
								List<Element> de = c.elements();
								for (Element ele : de) {

									if (ele.getName().equalsIgnoreCase("Field") && ele.attribute(0).getText().equalsIgnoreCase("UKeyConfig")) {
										value = ele.getTextTrim();
										ukeyConfig = value;
									}

								}
							}
						}

						// Each code stores the UKeyConfig value under its own key suffixed with
						// the factory id, the same keys checkUKeyJars reads. If the field is
						// absent, "" is stored.
						if (resp.getCode() == 912) {
							// 保存ukeyJarName
							InvestUtils.printDebug("U盾jarName--" + ukeyConfig);
							AppUtils.saveMobileBankData("UKeyJarName" + AppConfig.uKeyFactory,
								ukeyConfig);

						} else if (resp.getCode() == 913) {
							// 保存ukeyJarPath
							InvestUtils.printDebug("U盾jarPath--" + ukeyConfig);
							AppUtils.saveMobileBankData("UKeyJarDownloadURL" + AppConfig.uKeyFactory,
								ukeyConfig);

						} else if (resp.getCode() == 914) {
							// 保存ukeyJarSha1
							InvestUtils.printDebug("U盾SHA1--" + ukeyConfig);
							AppUtils.saveMobileBankData("UKeyJarSHA1" + AppConfig.uKeyFactory,
								ukeyConfig);

						}

					}
				}

			}

		} else {

			InvestUtils.printDebug("TradeRequest异常：curActivity=null");

		
		}
	}

	/**
	 * Reports a crash log as a form POST of type 915. The log text is encrypted by DesCipher with
	 * the app secret key before URL encoding, and LoginName is sent empty when no login id was
	 * saved.
	 */
	public void sendCrashLog(String errLog) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MobileType", "0");
		params.put("Flag", "8");
		params.put("ClientVersion", AppConfig.appVersionName);
		params.put("MobileName", android.os.Build.MODEL
				+ " SDK:" + android.os.Build.VERSION.SDK
				+ " Release:" + android.os.Build.VERSION.RELEASE);
		String loginName=ICBCApplication.getInstance().getAppConfig().getPreference("SavedLoginid");
		if(loginName!=null && loginName.length()>0){
			params.put("LoginName",loginName);
		}else{
			params.put("LoginName", "");
		}
		params.put("ErrLog", DesCipher.encrypt(errLog, AppConfig.appSecretKey));
		InvestUtils.printDebug("发送崩溃时日志"+errLog);
		// Each pair is appended with a leading '&' and substring(1) drops the first one, so {a=1,
		// b=2} becomes "a=1&b=2". HashMap order is unspecified, so parameter order can vary, and a
		// null value makes URLEncoder throw NullPointerException, which this loop does not catch.
		StringBuffer sb = new StringBuffer();
		for (String name : params.keySet()) {
			try {
				sb.append("&").append(name).append("=").append(
						URLEncoder.encode(params.get(name), "UTF-8"));
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}
		byte[] data = sb.substring(1).getBytes();
		HttpRequest2 hr=new HttpRequest2(AppConfig.pttMobileInfoServletUrl,915, 0,data,true);
		InvestUtils.printDebug("发送崩溃时日志:"+AppConfig.pttMobileInfoServletUrl);
		sendRequest(hr,true);
		
	}

	/**
	 * Sends already-encrypted login data to the SoftUsePath service as a 909 request, so its reply
	 * takes the same handleTradeResponse path as doLogin's. windowsManager must be set to supply
	 * the screen id.
	 */
	public void sendEncLoginRequest(String encTranData2,
			String encSignMsg2) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("AppType", "F-WAPB");
		params.put("MobileType", AppConfig.mobileType);
		params.put("MobileVersion", "1.0.1.6");
		params.put("DeviceId",deviceId);
		params.put("EncTranData", encTranData2);
		params.put("MerSignMsg", encSignMsg2);
		String eInvestUrl=AppConfig.einvestBaseUrl+AppConfig.getInstance().getPreference("SoftUsePath");
		StringBuffer sb = new StringBuffer();
		for (String name : params.keySet()) {

			try {

				sb.append("&").append(name).append("=").append(
						URLEncoder.encode(params.get(name), "UTF-8"));

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();

			}

		}
		byte[] data = sb.substring(1).getBytes();
		// Cleared so a time from an earlier login is not reported if the reply lacks one.
		lastLoginTime="";
		sendRequest(new HttpRequest2(eInvestUrl, 909, windowsManager.getScreenId(), data,true), false);
		
	}

	/**
	 * Starts a login with the user's parameters. If the init service has not reached step 3, the
	 * login is marked pending and ServiceStartTask runs on a new thread; otherwise sendPreLogin
	 * asks for the random id at once. With no window, nothing happens.
	 */
	public void startLogin(HashMap<String,String> params){
		loginParams=params;
		windowsManager=InvestUtils.getWindowsManager();
		
		if(windowsManager!=null){
			if(!AppUtils.isNetworkConnected(windowsManager)){
				Message msg=new Message();
				msg.what=msgError;
				msg.obj=windowsManager.getResources().getString(R.string.network_unavaiable_msg);
				handler.sendMessage(msg);
			}
			else{
				InvestUtils.printDebug("登录时判断前三步请求是否已完成"+InitController.getInstance().getInitStep());
				if(InitController.getInstance().getInitStep()!=3){
					//未完成，要先请求服务器
					InitController.getInstance().markLoginPending();
					new Thread(new ServiceStartTask(this)).start();
				}
				else{
					sendPreLogin();		
				}			
			}
		}		
	}
	/**
	 * Requests the welcome page with the saved session and server ids. Passing true sends it as
	 * 916, which the send methods tag as a heartbeat and parseLoginXml treats as a refresh. No
	 * argument or false sends 910, whose reply completes the login.
	 */
	public void sendWelcomePage(boolean...refresh){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deviceid", deviceId);
		params.put("IMEI", deviceId);
		// sessionId and serverId must already be saved by handleWapResponse, because a null value
		// makes URLEncoder throw below.
		params.put("dse_sessionId", AppConfig.getInstance().getPreference("sessionId"));
		params.put("wapAppServerid", AppConfig.getInstance().getPreference("serverId"));
		StringBuffer sb = new StringBuffer();
		for (String name : params.keySet()) {

			try {

				sb.append("&").append(name).append("=").append(
						URLEncoder.encode(params.get(name), "UTF-8"));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		byte[] data = sb.substring(1).getBytes();
		String url = AppConfig.getInstance().getPreference("WelcomePagePath");
		HttpRequest2 hr=null;
		if(refresh.length>0 && refresh[0]){
			hr= new HttpRequest2(AppConfig.mywapBaseUrl+url, 916, windowsManager.getScreenId(),data,true);
		}
		else{
			hr= new HttpRequest2(AppConfig.mywapBaseUrl+url, 910, windowsManager.getScreenId(),data,true);
		}
		sendRequest(hr,true);
	}
	
	/**
	 * Asks randomIdFlagUrl for a 907 reply, which onResponse hands to the handler as msgResponse.
	 */
	public void sendVerifyRanIdRequest(){
		HttpRequest2 hr=new HttpRequest2(AppConfig.randomIdFlagUrl,907,windowsManager);
		sendRequest(hr,false);
	}
	
	/**
	 * Requests each of the three UKey jar settings still missing for the configured factory, one
	 * 912, 913 or 914 request per missing value. Once onResponse has stored all three, later calls
	 * send nothing, and nothing is sent when the factory id is null or blank.
	 */
	public void checkUKeyJars(WindowsManager ctx){
		String corporId=com.icbc.invest.application.AppConfig.uKeyFactory;
		if(corporId!=null && (corporId==null || corporId.trim().length()!=0)){
			String jarNameStr=AppUtils.getMobileBankData("UKeyJarName"+com.icbc.invest.application.AppConfig.uKeyFactory);
			String jarPathStr=AppUtils.getMobileBankData("UKeyJarDownloadURL"+com.icbc.invest.application.AppConfig.uKeyFactory);
			String sha1Str=AppUtils.getMobileBankData("UKeyJarSHA1"+com.icbc.invest.application.AppConfig.uKeyFactory);

			if (jarNameStr == null || (jarNameStr != null && jarNameStr.length()==0)) {
				requestUKeyConfig(corporId,"UKeyJarName",912,ctx);
			}
			if (jarPathStr == null || (jarPathStr != null && jarPathStr.length()==0)) {
				requestUKeyConfig(corporId,"UKeyJarDownloadURL",913,ctx);
			}
			if (sha1Str == null || (sha1Str != null && sha1Str.length()==0)) {
				requestUKeyConfig(corporId,"UKeyJarSHA1",914,ctx);
			}
		}
		
	}
	
	/**
	 * Posts the encrypted transaction data and signature from the 909 reply to the WAP login path
	 * as code 905, whose reply goes to handleWapResponse. serverId is filled only when AppState
	 * reports a logged-in session.
	 */
	public void sendSignedRequest(String encTranData2, String encSignMsg2) {
		
		this.encTranData=encTranData2;
		this.encSignMsg=encSignMsg2;
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("encTranData", encTranData2);
		params.put("encSignMsg", encSignMsg2);
		params.put("deviceid", deviceId);
		params.put("IMEI", deviceId);
		params.put("in_deviceId",deviceId);
		if(AppState.isLoggedIn()){
			params.put("serverId", AppConfig.getInstance().getPreference("serverId"));
		}
		else{
			params.put("serverId", "");
		}
		params.put("netType", "23_1");
		params.put("token", "F-MIMS");
		params.put("forceFlag", "2");
		StringBuffer sb = new StringBuffer();
		for (String name : params.keySet()) {

			try {

				sb.append("&").append(name).append("=").append(
						URLEncoder.encode(params.get(name), "UTF-8"));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		byte[] data = sb.substring(1).getBytes();
		String url = AppConfig.getInstance().getPreference("WapPath");
		HttpRequest2 hr= new HttpRequest2(AppConfig.mywapBaseUrl+url, 905, windowsManager.getScreenId(),data,true);
		sendRequest(hr, true);
	}


	
	
	
	/**
	 * Logs out with the saved session and server ids in the query string; offline, the request is
	 * skipped with no message. onResponse has no case for 906, so its reply is not acted on.
	 */
	public void sendLogout(){
		HttpRequest2 hr = new HttpRequest2(AppConfig.mywapBaseUrl
				+ AppConfig.getInstance().getPreference("LogoutPathWap")
				+ "&dse_sessionId="
				+ AppConfig.getInstance().getPreference("sessionId")
				+ "&wapAppServerid="
				+ AppConfig.getInstance().getPreference("serverId"),
				906, windowsManager);
		
		if (AppUtils.isNetworkConnected(windowsManager)) {
			sendRequest(hr, true);
		}
	}


	/**
	 * Requests the 901 random id, which onResponse turns into the login keys before calling
	 * doLogin. lastLoginTime is cleared first so a stale time is never reported.
	 */
	public void sendPreLogin() {
		HttpRequest2 hr = new HttpRequest2(AppConfig.randomIdUrl,901, windowsManager);
		if(!AppUtils.isNetworkConnected(windowsManager)){
			Message msg=new Message();
			msg.what=msgError;
			msg.obj=windowsManager.getResources().getString(R.string.network_unavaiable_msg);
			handler.sendMessage(msg);
		}
		lastLoginTime="";
		sendRequest(hr, true);
		
	}
	/**
	 * Builds the login form from loginParams and the saved RandomId, then has getLoginGetContent
	 * encrypt and sign it with the one-shot keys and sends it as 909. Without keys from a
	 * preceding 901 reply, it posts the generic failure instead.
	 */
	public void doLogin() {
		integrateFlag = false;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ClientVersion", AppConfig.appVersionName);
		params.put("MobileType", AppConfig.mobileType);
		params.put("MobileVersion", "1.0.1.6");
		params.put("LoginId", loginParams.get("LoginId"));
		params.put("LoginPasswd", loginParams.get("LoginPasswd"));
		// Post-increment sends the current page id and advances the shared counter, so a pageId of
		// 5 sends "5" and leaves 6.
		params.put("PageID", AppConfig.pageId++ + "");
		params.put("DeviceId",deviceId);
		params.put("ActionParam", "");
		params.put("passwdRule", AppConfig.getInstance().getPreference("passwdRule"));
		params.put("passwdChangeRule", AppConfig.getInstance().getPreference("passwdChangeRule"));
		params.put("RandomID", AppConfig.getInstance().getPreference("RandomId"));
		
		params.put("MerSignID", AppUtils.getSignatureMd5());
		// The verify fields are taken from loginParams only when the caller supplied both.
		if(loginParams.containsKey("verifyCode") && loginParams.containsKey("verifyRanId")){
			params.put("verifyCode",loginParams.get("verifyCode"));	
			params.put("verifyRanId",loginParams.get("verifyRanId"));
		}else{
			params.put("verifyCode",loginParams.get(""));			
			params.put("verifyRanId",loginParams.get(""));
		}
		// Resets the verify-code flag that a TradeFlag of "1" or "2" set to "1".
		AppConfig.getInstance().putPreference("VerifyCodeFlag",
				"0");
		String actionUrl = AppConfig.einvestBaseUrl + AppConfig.getInstance().getPreference("LoginPath");
		if (encryptKey != null && signKey != null){
			HttpRequest2 hr = new HttpRequest2(actionUrl, ICBCEncryptUtil.getLoginGetContent(params, encryptKey, signKey),909, windowsManager);
			// Cleared before sending, so each random id serves exactly one login attempt.
			encryptKey = null;
			signKey = null;
			sendRequest(hr, true);
		}else{	
			Message msg=new Message();
			msg.what=msgError;
			msg.obj="登录失败";
			handler.sendMessage(msg);
		}
	}
}
