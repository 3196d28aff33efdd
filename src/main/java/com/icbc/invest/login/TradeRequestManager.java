/*
 * Runs a multi-step login over the network and routes each reply back by its command id. login
 * stores the form and requests a random value (901). Two keys are derived from that value's tail
 * and used to encrypt the login request (909). A successful login reply forwards its encrypted
 * data to the wap server (905), and wap success triggers a welcome-page request (910, or 916 to
 * refresh) that shows last-login tips. httpCompleted is the single entry for every reply and drops
 * replies whose screen id differs from the current activity's. One lazily created shared instance
 * keeps the activity, device id, one-shot keys and needIntegrate flag between these steps, and
 * other calls fetch U-key configuration (912–914) and verification codes (907) and upload
 * encrypted crash logs (915).
 */
package com.icbc.invest.login;

import android.content.DialogInterface;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.icbc.invest.BaseThread;
import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.DzhApplication;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.other.IcbcEncryptTools;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.Util;
import com.icbc.invest.view.screen.NewMainScreen;
import com.icbc.invest.view.webview.ICBCEncryptUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TradeRequestManager {
	/**
	 * Shared instance created by getInstance; all request and response state below lives on it, so
	 * the login steps must run through the same object.
	 */
	static TradeRequestManager instance;
	
	/**
	 * Activity that receives toasts, loading dialogs and welcome tips; its screen id is also the
	 * filter httpCompleted uses to accept replies.
	 */
	WindowsManager curActivity;
	/**
	 * Login form values kept from login() until the random-value reply arrives and
	 * sendLoginRequest reads LoginId, LoginPasswd and the optional verification fields.
	 */
	HashMap<String, String> loginParams;
	/**
	 * Fetched once in init and reused in every request body; key derivation reads its first four
	 * characters, so it must hold at least four characters by then.
	 */
	String deviceId = "";
	String productId = "";
	String productName = "";
	String marketType = "";
	/**
	 * Both are null until a 901 reply arrives; sendLoginRequest refuses to send while either is
	 * null.
	 */
	String key1, key2;//发送登录请求后置空
	/**
	 * Set by TradeFlag 3 in LoginResponse and cleared at the start of each sendLoginRequest; while
	 * true, wapResponse also collects integrateParam and dse_sessionId and accepts a non-blank
	 * integrateParam as success.
	 */
	boolean needIntegrate=false;
	
	/** 创建不解析外部实体的XML读取器 */
	private static SAXReader newSafeReader(){
		SAXReader reader = new SAXReader();
		try {
			// Turns off external general and parameter entities and external DTD loading for the
			// server XML below; if the parser rejects a feature, the exception is printed and the
			// reader is still returned.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return reader;
	}
	
	/**
	 * Handles the 909 login reply, a JSON object of string fields. It shows the loading dialog
	 * first because the success path goes straight on to the wap request.
	 */
	private void LoginResponse(String data){
		curActivity.showNetLoadingDialog();
		try{
			// A missing TradeFlag makes the equals call below throw, so it lands in the catch and
			// is reported as a login failure.
			HashMap<String, String> tradeInfo = JSON.parseObject(data, new TypeReference<HashMap<String, String>>(){});
			String tradeFlag = tradeInfo.get("TradeFlag");
			// Flags 0 and 3 count as success: cisNo is saved and the encrypted data and signature
			// go on to the wap server; 3 also switches on the integrate handling in wapResponse.
			if(tradeFlag.equals("0") || tradeFlag.equals("3")){
				String errorCode = tradeInfo.get("ErrorCode");
				String errorMsg = tradeInfo.get("ErrorMsg");
				String encTranData = tradeInfo.get("encTranData");
				String merSignMsg = tradeInfo.get("merSignMsg");
				String cisNo = tradeInfo.get("cisNo");
				ICBCConfiguration.getInstance().setConfig("cisNo", cisNo);
				if(tradeFlag.equals("3")){
					needIntegrate=true;
				}
				sendWapRequest(encTranData, merSignMsg);
			}else if(tradeFlag.equals("1") || tradeFlag.equals("2")){
				String errorCode = tradeInfo.get("ErrorCode");
				String errorMsg = tradeInfo.get("ErrorMsg");
				Functions.Log("e投资错误信息"+errorCode+":"+errorMsg);
				if(curActivity instanceof LoginActivity){
					((LoginActivity)curActivity).HasShowSeverNotResponse = true;
				}
				curActivity.dismissNetLoadingDialog(true);
				if(tradeFlag.equals("1")){
					curActivity.showToastLong(errorMsg);
				}else{
					ICBCDialog.getDialogConfirmListener(curActivity, "提示", errorMsg,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
				//清除验证码
				ICBCConfiguration.getInstance().setConfig("VerifyCodeFlag", "1");
				if(curActivity instanceof LoginActivity){
					((LoginActivity)curActivity).initVerifyCodeImage();
				}
			}
		}catch (Exception e) {
			Functions.Log(e);
			curActivity.dismissNetLoadingDialog(true);
			curActivity.showToastLong("登录失败");
		}
	}
	
	/**
	 * Parses the welcome-page reply. With refresh true it only stamps lastOpTime and shows
	 * nothing, even on parse failure.
	 */
	private void WelPageResponse(String data, boolean refresh){
		if(data.contains("<XMLBODY>") && data.contains("</XMLBODY>")){
			// Cuts from the opening tag through the closing tag: "</XMLBODY>" is 10 characters, so
			// adding 10 to its index keeps the tag. For "xx<XMLBODY>..</XMLBODY>yy" the result is
			// "<XMLBODY>..</XMLBODY>".
			String xmlData = data.substring(data.indexOf("<XMLBODY>"), data.indexOf("</XMLBODY>") + 10);
			Functions.Log("欢迎界面：" + xmlData);
			String lastLoginTime = null;//上次登录时间
			String lastLoginDate = null;
			String custMessage = null;
			String UKeyCorpor = null;
			String currentAreaCode = null;//地区
			
			SAXReader reader = newSafeReader();
	        Document dom = null;
			try {
				dom = reader.read(new ByteArrayInputStream(xmlData.getBytes()));
			} catch (DocumentException e) {
				e.printStackTrace();
				if(!refresh){
					curActivity.showToastLong("登录失败");
					curActivity.dismissNetLoadingDialog(true);
				}
				return;
			}
			Element root = dom.getRootElement();
			Iterator it = root.elements().iterator();
			while (it.hasNext()) {
				Element e = (Element) it.next();
				// Fields sit inside a MAP element whose first attribute is "opdata"; the name and
				// attribute text are matched case-insensitively, and each Field is keyed by its
				// own first attribute.
				if(e.getName().equalsIgnoreCase("MAP") && e.attribute(0).getText().equalsIgnoreCase("opdata")){
					Iterator ite = e.elements().iterator();
					while (ite.hasNext()) {
						Element e1 = (Element) ite.next();
						if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("lastLoginDatechndate")){
							lastLoginDate = e1.getTextTrim();
							// Turns a Chinese-style date into dash form, e.g. "X年Y月Z日" becomes
							// "X-Y-Z " with a trailing space, so appending lastLoginTime gives one
							// readable string.
							lastLoginDate=lastLoginDate.replace("年","-").replace("月","-").replace("日"," ");
						}else if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("lastLoginTimecvtTime")){
							lastLoginTime = e1.getTextTrim();
						}else if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("custMessage")){
							custMessage = e1.getTextTrim();
						}else if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("UKeyCorpor")){
							UKeyCorpor = e1.getTextTrim();
						}else if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("currentAreaCode")){
							currentAreaCode = e1.getTextTrim();
						}
					}
				}
			}
			// The timestamp is updated on both the first load and the refresh, before the refresh
			// early return.
			ICBCConfiguration.lastOpTime = System.currentTimeMillis();
			if(refresh){//刷新时只更新最后操作时间
				return;
			}
			// Tips are shown only when all four of these fields arrived; lastLoginTime is not part
			// of this check.
			if(lastLoginDate != null && custMessage != null && UKeyCorpor != null && currentAreaCode != null){
				if(curActivity instanceof LoginActivity ){//如果是登录页面，显示欢迎界面	
					((LoginActivity)curActivity).showWelcomeTips(lastLoginDate + lastLoginTime, custMessage, UKeyCorpor, currentAreaCode);
				}else if(curActivity instanceof NewMainScreen){//主页面，显示登录信息界面
					((NewMainScreen)curActivity).showWelcomeTips(lastLoginDate + lastLoginTime, custMessage, UKeyCorpor, currentAreaCode);
				}
				curActivity.dismissNetLoadingDialog(true);
			}else{
				curActivity.showToastLong("登录失败");
				curActivity.dismissNetLoadingDialog(true);
			}
		}
	}

	
	/**
	 * Creates the shared instance on first use and binds it to the application's current activity;
	 * later calls return the same object, and init rebinds the activity.
	 */
	public static TradeRequestManager getInstance(){
		if(instance==null){
			instance = new TradeRequestManager();
			instance.curActivity = DzhApplication.getAppInstance().getCurActivity();
		}
		return instance;
	}
	
	
	/** 无数据提示 */
	private void noDataTips(Response resp){
		// Only the wap (905) and login (909) replies get this feedback, and only when their body
		// is null or empty; other command ids are just dropped silently.
		if(resp.getCommId() == 905 || resp.getCommId() == 909){
			Functions.Log("TradeRequest服务器响应：error2--" + resp.getCommId());
			if(resp.getData() == null || resp.getData().length == 0){
				Functions.Log("TradeRequest服务器响应：响应为空--" + resp.getCommId());
				curActivity.dismissNetLoadingDialog(true);
				curActivity.showToast("服务器已经尽力了，请稍后再试~");
			}
		}
	}
	/** 获取动态配置 */
	private void sendWapConfigRequest(String factoryId, String key, int id, WindowsManager screen){
		// Builds a GET URL from the wap server path plus the configured UShieldConfigPath with
		// factoryId and key appended as query parameters. The reply carries the given id and
		// screen, so it is accepted only while that screen is current.
		String path = ICBCConfiguration.wapSeverPath + ICBCConfiguration.getInstance().getConfig("UShieldConfigPath") + "&factoryId="+factoryId+"&key="+key;
		Request request = new Request(path, id, screen);
		sendRequest(request, false);
	}
	/** wap登录失败：提示并关闭等待框 */
	private void wapLoginFailed(String msg){
		curActivity.dismissNetLoadingDialog(true);
		curActivity.showToastLong(msg);
		if(curActivity instanceof LoginActivity){
			((LoginActivity)curActivity).HasShowSeverNotResponse = true;
		}
	}

	/** wap返回处理  */
	private void wapResponse(String data){
		curActivity.showNetLoadingDialog();
		if(data.contains("<XMLBODY>") && data.contains("</XMLBODY>")){
			String xmlData = data.substring(data.indexOf("<XMLBODY>"), data.indexOf("</XMLBODY>") + 10);
			String SuccessFlag = "";
			String wapErrorMsg = "";
			
			SAXReader reader = newSafeReader();
	        Document dom = null;
			try {
				dom = reader.read(new ByteArrayInputStream(xmlData.getBytes()));
			} catch (DocumentException e) {
				e.printStackTrace();
				wapLoginFailed("登录失败");
				return;
			}
			Element root = dom.getRootElement();
			Iterator it = root.elements().iterator();
			while (it.hasNext()) {
				Element e = (Element) it.next();
				if(e.getName().equalsIgnoreCase("MAP") && e.attribute(0).getText().equalsIgnoreCase("opdata")){
					Iterator ite = e.elements().iterator();
					while (ite.hasNext()) {
						Element e1 = (Element) ite.next();
						if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("tranErrDispMsg")){
							wapErrorMsg = e1.getTextTrim();
						}else if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("tranErrCode")){
							Functions.Log("wap报错wapErrorCode：" + e1.getTextTrim());
						}else if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("SuccessFlag")){
							SuccessFlag = e1.getTextTrim();
						}else if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("serverId")){
							ICBCConfiguration.getInstance().setConfig("serverId", e1.getTextTrim());
						}else if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("sessionid")){
							ICBCConfiguration.getInstance().setConfig("sessionId", e1.getTextTrim());
						}else if(needIntegrate && e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("param")){
							ICBCConfiguration.getInstance().setConfig("integrateParam", e1.getTextTrim());
						}
					}
				}else if(needIntegrate && e.getName().equalsIgnoreCase("MAP") && e.attribute(0).getText().equalsIgnoreCase("parameter")){
					Iterator ite = e.elements().iterator();
					while (ite.hasNext()) {
						Element e1 = (Element) ite.next();
						if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("dse_sessionId")){
							ICBCConfiguration.getInstance().setConfig("sessionId", e1.getTextTrim());
						}
					}
				}
			}
			
			// Success is either a non-blank integrateParam during an integrate login or
			// SuccessFlag "1". Otherwise the server's display message is shown if present, else a
			// generic failure.
			if((needIntegrate && ICBCConfiguration.getInstance().getConfig("integrateParam")!=null && ICBCConfiguration.getInstance().getConfig("integrateParam").trim().length()>0)
					|| (SuccessFlag != null && SuccessFlag.trim().equals("1"))){//wap登录成功
				sendWelPageRequest();//获取欢迎界面
			}else if(wapErrorMsg != null && wapErrorMsg.length() > 0){//报错
				Functions.Log("wap报错wapErrorMsg"+wapErrorMsg);
				wapLoginFailed(wapErrorMsg);
			}else{
				wapLoginFailed("登录失败");
			}
		}else{
			wapLoginFailed("登录失败");
		}
	}
	/**
	 * Single callback for every reply. It rejects null replies, drops replies for another screen,
	 * decodes the body as UTF-8 and dispatches on the command id.
	 */
	public void httpCompleted(Response resp) {
		if(resp == null){
			Functions.Log("TradeRequest服务器响应：resp=null");
			return;
		}
		// A reply whose screen id no longer matches, such as after the user has left the screen,
		// is not processed, apart from the empty-reply notice for 905 and 909.
		if(curActivity == null || resp.getScreenId() != curActivity.getScreenId()){
			noDataTips(resp);
			return;
		}
		if(resp.getData() != null){
			String data = null;
			try {
				data = new String(resp.getData(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				Functions.Log("TradeRequest服务器响应：data unsupport error");
				noDataTips(resp);
				e1.printStackTrace();
			}
			if(data == null){
				Functions.Log("TradeRequest服务器响应：data=null");
				noDataTips(resp);
			}else{
				Functions.Log("服务器响应：" + data);
				
				if(resp.getCommId() == 901){//获取随机数
					ICBCConfiguration.getInstance().setConfig("RandomId", data);
					// key1 is the last 12 characters of the random value, then the first 4 of
					// deviceId, then a fixed suffix. key2 is the last 10 characters, a fixed
					// infix, then the first 4 of those same 10. For a 20-character value
					// "ABCDEFGHIJKLMNOPQRST", key1 starts "IJKLMNOPQRST" and key2 starts
					// "KLMNOPQRST" and ends "KLMN". A value shorter than 12 characters throws
					// here.
					key1 = data.substring(data.length()-12) + deviceId.substring(0,4) + "KEY1_SUFFIX_PLACEHOLDER"; 
					key2 = data.substring(data.length()-10) + "KEY2_INFIX_PLACEHOLDER" + data.substring(data.length()-10,data.length()-6);
					// The random reply itself triggers the encrypted login, so login() → 901 → 909
					// runs as one chain.
					sendLoginRequest();
				}else if(resp.getCommId() == 909){//登录
					LoginResponse(data);
				}else if(resp.getCommId() == 910){//欢迎界面
					WelPageResponse(data, false);
				}else if(resp.getCommId() == 916){//欢迎界面--刷新
					WelPageResponse(data, true);
				}else if(resp.getCommId() == 907){//验证码
					if(curActivity instanceof LoginActivity){
						((LoginActivity)curActivity).showVerifyCodeImage(data);
					}
				}else if(resp.getCommId() == 905){//wap返回
					wapResponse(data);
				}else if(resp.getCommId() == 912 
						|| resp.getCommId() == 913 
						|| resp.getCommId() == 914){
					//Ukey 配置
					if(data.contains("<XMLBODY>") && data.contains("</XMLBODY>")){
						// Tabs and newlines are stripped and each bare ampersand is escaped so the
						// U-key configuration XML parses; a parse failure just returns without
						// storing anything.
						String xmlData = data.substring(data.indexOf("<XMLBODY>"), data.indexOf("</XMLBODY>") + 10).replaceAll("\t", "").replaceAll("\n", "").replaceAll("&", "&amp;");
						Functions.Log("Ukey配置响应：" + xmlData);
						String configValue = "";
						
						SAXReader reader = newSafeReader();
				        Document dom = null;
						try {
							dom = reader.read(new ByteArrayInputStream(xmlData.getBytes()));
						} catch (DocumentException e) {
							e.printStackTrace();
							return;
						}
						Element root = dom.getRootElement();
						
						Iterator it = root.elements().iterator();
						while (it.hasNext()) {
							Element e = (Element) it.next();
							if(e.getName().equalsIgnoreCase("MAP") && e.attribute(0).getText().equalsIgnoreCase("opdata")){
								Iterator ite = e.elements().iterator();
								while (ite.hasNext()) {
									Element e1 = (Element) ite.next();
									if(e1.getName().equalsIgnoreCase("Field") && e1.attribute(0).getText().equalsIgnoreCase("UKeyConfig")){
										configValue = e1.getTextTrim();
									}
								}
							}
						}
						
						// The value is cached in shared preferences under a key suffixed with the
						// U-key factory, the same keys ukeyVerify checks before requesting again.
						if(resp.getCommId() == 912){//U盾jar名
							Functions.Log("U盾jarName--" + configValue);
							Util.writeSharedPreferences("UKeyJarName" + ICBCConfiguration.uKeyFactory, configValue);
						}else if(resp.getCommId() == 913){//U盾jar路径
							Functions.Log("U盾jarPath--" + configValue);
							Util.writeSharedPreferences("UKeyJarDownloadURL" + ICBCConfiguration.uKeyFactory, configValue);
						}else if(resp.getCommId() == 914){//U盾SHA1
							Functions.Log("U盾SHA1--" + configValue);
							Util.writeSharedPreferences("UKeyJarSHA1" + ICBCConfiguration.uKeyFactory, configValue);
						}
					}
				}
			}
		}else{
			noDataTips(resp);
		}
	}
	/**
	 * Must be called with the activity before a login; deviceId is fetched only the first time,
	 * while the product fields are cleared on every call.
	 */
	public void init(WindowsManager activity){
		curActivity = activity;
		if(deviceId.length() == 0){
			deviceId = BootstrapManager.getDeviceId(activity);
		}
		productId = "";
		productName = "";
		marketType = "";
	}
	/**
	 * Starts the chain. The parameters stay on the instance because they are used only after the
	 * 901 reply arrives.
	 */
	public void login(HashMap<String, String> params){
		this.loginParams = params;
		sendRandomRequest();
	}
	
	//发送服务器崩溃错误日志
	public void sendCrashLog(String crashLog){
		HashMap <String, String> params = new HashMap <String, String>(); 
		params.put("MobileType", "0");
		params.put("Flag", "8");
		params.put("ClientVersion", ICBCConfiguration.clientVersion);
		// The model name and SDK and release levels are sent so the crash can be matched to a
		// device.
		params.put("MobileName", Build.MODEL +" SDK:"+Build.VERSION.SDK+" Release:"+Build.VERSION.RELEASE);// 获取手机系统版本
		//LoginName
		String phone= DzhApplication.getAppInstance().getConfiguration().getConfig("SavedLoginid");
		if(phone!=null&& phone.length()>0){
			// LoginName falls back to an empty string so the URL encoding below never receives a
			// null value.
			params.put("LoginName", phone);
		}else{
			params.put("LoginName", "");
		}
		//ErrLog
		params.put("ErrLog", IcbcEncryptTools.encrypt(crashLog, ICBCConfiguration.crashSecret));
		// Each entry is appended as "&key=value" with the value URL-encoded in UTF-8, and
		// substring(1) drops the leading "&"; HashMap iteration leaves the parameter order
		// unspecified.
		StringBuffer sb = new StringBuffer(); 
		for(String key : params.keySet()){
			try {
				sb.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		byte[] body = sb.substring(1).getBytes(); 
		// Uses the application's current activity for the screen id rather than curActivity;
		// httpCompleted has no branch for 915, so the reply is only logged.
		Request request = new Request(ICBCConfiguration.crashLogPath, 915, DzhApplication.getAppInstance().getCurActivity().getScreenId(), body, true);
		Functions.Log("发送崩溃时日志");
		sendRequest(request, true);
	}
	/**
	 * Sends a 909 login built from encrypted data and a signature instead of a password, so its
	 * reply goes through LoginResponse like a normal login.
	 */
	public void sendLoginFromBankRequest(String encTranData, String merSignMsg){
		HashMap <String, String> params = new HashMap <String, String>(); 
		params.put("AppType", "F-WAPB");
		params.put("MobileType", ICBCConfiguration.mobileType);
		params.put("MobileVersion", "1.0.1.5");
		params.put("DeviceId", deviceId);
		params.put("EncTranData", encTranData);
		params.put("MerSignMsg", merSignMsg);
		
		String loginPath = ICBCConfiguration.severPath+ICBCConfiguration.getInstance().getConfig("SoftUsePath");
		
		StringBuffer sb = new StringBuffer(); 
		for(String key : params.keySet()){
			try {
				sb.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		byte[] body = sb.substring(1).getBytes(); 
		sendRequest(new Request(loginPath, 909, curActivity.getScreenId(), body, true), false);
	}
	/** 发送登录请求 */
	public void sendLoginRequest(){
		// Cleared here so a flag set by a previous TradeFlag 3 login does not affect this
		// attempt's wap handling.
		needIntegrate=false;
		HashMap <String, String> params = new HashMap <String, String>(); 
		params.put("ClientVersion", ICBCConfiguration.clientVersion);
		params.put("MobileType", ICBCConfiguration.mobileType);
		params.put("MobileVersion", "1.0.1.5");
		
		params.put("LoginId", loginParams.get("LoginId"));
		params.put("LoginPasswd", loginParams.get("LoginPasswd"));
		// Post-increment sends the current value and advances the shared counter; if pageId is 5,
		// "5" is sent and the counter becomes 6.
		params.put("PageID", ICBCConfiguration.pageId++ + "");
		params.put("DeviceId", deviceId);
		params.put("ActionParam", "");
		params.put("passwdRule", ICBCConfiguration.getInstance().getConfig("passwdRule"));
		params.put("passwdChangeRule", ICBCConfiguration.getInstance().getConfig("passwdChangeRule"));
		
		params.put("RandomID", ICBCConfiguration.getInstance().getConfig("RandomId"));
		params.put("MerSignID", Util.getSignatures(curActivity));
		if(loginParams.containsKey("verifyCode") && loginParams.containsKey("verifyRanId")){
			params.put("verifyCode", loginParams.get("verifyCode"));
			params.put("verifyRanId", loginParams.get("verifyRanId"));
		}else{
			params.put("verifyCode", loginParams.get(""));
			params.put("verifyRanId", loginParams.get(""));
		}
		//清除是否提示验证码标识
		ICBCConfiguration.getInstance().setConfig("VerifyCodeFlag", "0");
		
		String loginPath = ICBCConfiguration.severPath+ICBCConfiguration.getInstance().getConfig("LoginPath");
		//请求体
		if (key1 != null && key2 != null){
			byte[] securityBody = ICBCEncryptUtil.getLoginGetContent(params, key1, key2);
			Request request = new Request(loginPath, securityBody, 909, curActivity);
			key1 = null; key2 = null;
			sendRequest(request, true);
		}else{
			curActivity.dismissNetLoadingDialog(true);
			curActivity.showToastLong("登录失败");
		}
		
	}
	//请求随机数
	public void sendRandomRequest(){
		// The network check only shows a toast; the request is still sent.
		Request request = new Request(ICBCConfiguration.randomPath, 901, curActivity);
		if(!Util.isNetworkAvaiable(curActivity)){
			curActivity.showToast(R.string.network_unavailable_tips);
		}
		sendRequest(request, true);
	}
	
	public void sendRequest(Request request, boolean showWaitDialog){
		BaseThread.getInstance().getNetWork().sendMarketRequest(request, false);
	}
	
	//请求验证码随机数
	public void sendVerifyRanIdRequest(){
		Request req = new Request(ICBCConfiguration.verifyRanIdPath, 907, curActivity);
		sendRequest(req, false);
	}
	/**
	 * Posts the login reply's encrypted data to the wap server with the device id under three
	 * names. The stored serverId is sent only when already logged in, otherwise an empty one, and
	 * the 905 reply goes to wapResponse.
	 */
	public void sendWapRequest(String encTranData, String encSignMsg){
		HashMap <String, String> params = new HashMap <String, String>(); 
		params.put("encTranData", encTranData);
		params.put("encSignMsg", encSignMsg);
		params.put("deviceid", deviceId);
		params.put("IMEI", deviceId);
		params.put("in_deviceId", deviceId);
		if(Globe.isLogined()){
			params.put("serverId",  ICBCConfiguration.getInstance().getConfig("serverId"));
		}else{
			params.put("serverId",  "");
		}
		
		params.put("netType", "23_1");
		params.put("token", "F-MIMS");
		params.put("forceFlag", "2");
		
		StringBuffer sb = new StringBuffer(); 
		for(String key : params.keySet()){
			try {
				sb.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		byte[] body = sb.substring(1).getBytes(); 
		Request request = new Request(ICBCConfiguration.wapSeverPath + ICBCConfiguration.getInstance().getConfig("WapPath"), 905, curActivity.getScreenId(), body, true);
		
		sendRequest(request, true);
	}
	//登录成功后wap返回，请求欢迎界面
	public void sendWelPageRequest(boolean... refresh){
		HashMap <String, String> params = new HashMap <String, String>(); 
		params.put("deviceid", deviceId);
		params.put("IMEI", deviceId);
		// Session and server ids are the ones wapResponse stored, so this must follow a successful
		// wap reply.
		params.put("dse_sessionId", ICBCConfiguration.getInstance().getConfig("sessionId"));
		params.put("wapAppServerid", ICBCConfiguration.getInstance().getConfig("serverId"));
		StringBuffer sb = new StringBuffer(); 
		for(String key : params.keySet()){
			try {
				sb.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		byte[] body = sb.substring(1).getBytes(); 
		
		Request request;
		
		String welPagePath = ICBCConfiguration.getInstance().getConfig("WelcomePagePath");
		
		if(refresh.length > 0 && refresh[0]){
			request = new Request(ICBCConfiguration.wapSeverPath + welPagePath, 916, curActivity.getScreenId(), body, true);
		}else{
			request = new Request(ICBCConfiguration.wapSeverPath + welPagePath, 910, curActivity.getScreenId(), body, true);
		}
		
		sendRequest(request, true);
	}
	
	/** Ukey验证 */
	public void ukeyVerify(WindowsManager activity){
		String factoryName = ICBCConfiguration.uKeyFactory;
		// Runs only when the configured factory name is non-null and not blank.
		if(factoryName != null && (factoryName == null || factoryName.trim().length() != 0)){
			String jarName = Util.readSharedPreferences("UKeyJarName" + ICBCConfiguration.uKeyFactory);
			String jarPath = Util.readSharedPreferences("UKeyJarDownloadURL" + ICBCConfiguration.uKeyFactory);
			String SHA1 = Util.readSharedPreferences("UKeyJarSHA1" + ICBCConfiguration.uKeyFactory);
			//验证各字段是否存在
			if(jarName == null || (jarName != null && jarName.length() == 0)){
				sendWapConfigRequest(factoryName, "UKeyJarName", 912, activity);
			}
			if(jarPath == null || (jarPath != null && jarPath.length() == 0)){
				sendWapConfigRequest(factoryName, "UKeyJarDownloadURL", 913, activity);
			}
			if(SHA1 == null || (SHA1 != null && SHA1.length() == 0)){
				sendWapConfigRequest(factoryName, "UKeyJarSHA1", 914, activity);
			}
		}
	}
}
