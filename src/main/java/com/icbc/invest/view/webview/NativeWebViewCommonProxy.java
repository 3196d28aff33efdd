/*
 * Turns calls from the page's script object into native actions on the hosting WindowsManager
 * screen. Most methods either act on the screen directly (finish it, set its result, change
 * orientation, show a toast) or post a Message with a fixed what code to the shared handler. Some
 * of those messages carry a payload in obj or in a Bundle, and the handler's owner does the UI
 * work on its own thread. The getters read shared app state (AppConfig preferences, AppUtils
 * stored data and price fields) and return strings, falling back to "" or a sentinel string
 * instead of throwing. Both fields are set once in the constructor, and every call uses them.
 */
package com.icbc.invest.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.icbc.invest.AppState;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * window.ICBCWebView的本地方法适配类
 */
public class NativeWebViewCommonProxy{
	/**
	 * The host screen that receives finish, setResult, changeTo, showToast and orientation calls;
	 * getNativePrice and setLoginState also check whether it is an ICBCWebViewActivity.
	 */
	private WindowsManager context;
	/**
	 * Receives every Message this proxy posts; what each what code means is decided by the code
	 * that created the handler.
	 */
	private Handler handler;
	
	public NativeWebViewCommonProxy(WindowsManager context,Handler handler){
		this.context=context;
		this.handler=handler;
	}
	
	/**
	 * Shared exit path that matches type ignoring case; "back" sets RESULT_OK first so the caller
	 * sees success, "menu" opens the menu page first, and "login" clears the login flag first,
	 * then each finishes the screen. Any other string does nothing, not even finish.
	 */
	private void returnType(String type){
		if("back".equalsIgnoreCase(type)){
			this.context.setResult(Activity.RESULT_OK);
			this.context.finish();
		}else if("menu".equalsIgnoreCase(type)){
			AppUtils.openMenuPage(context);
			this.context.finish();
		}else if("login".equalsIgnoreCase(type)){
			AppState.setLoginState(false);
			this.context.finish();
		}
	}

	/**
	 *backToActiveMenu("0","0") 返回指定市场行情菜单
	 */
	public void backToActiveMenu(String marketType, String marketOrientation) {	
		// Both arguments must be non-null and non-blank, otherwise nothing happens; for example
		// ("0", " ") is ignored.
		boolean isLocal= true;
		if(marketType==null||(marketType!=null&&marketType.trim().length()==0)){
			isLocal=false;
		}
		if(marketOrientation==null||(marketOrientation!=null&&marketOrientation.trim().length()==0)){
			isLocal=false;
		}
		if(isLocal){
			InvestUtils.logError("本地方法：backToActiveMenu",marketType+marketOrientation);
			Bundle bundle=new Bundle();
			Intent intent=new Intent(this.context,NewMainScreen.class);
			// NewMainScreen receives pageIndex 100 and the two market values as extras, and the
			// intent goes through the host's changeTo rather than startActivity.
			bundle.putInt("pageIndex", 100);
			bundle.putString("marketType", marketType);
			bundle.putString("marketOrientation", marketOrientation);
			intent.putExtras(bundle);
			this.context.changeTo(intent);
		}
	}

	/**
	 *backToLastMenu() 关闭网页窗口，返回上一级菜单
	 */
	public void backToLastMenu() {
		InvestUtils.printDebug("本地方法：backToLastMenu");
		// Closes the web windows through the application singleton rather than finishing only this
		// screen.
		ICBCApplication.getInstance().finishWebViewWindows();
	}

	/**
	 *callPhone() 拨打电话，未实现
	 */
	public void callPhone(String phoneNumber) {
		InvestUtils.printDebug("本地方法：callPhone  未实现 暂不处理");
	}

	/**
	 *clearCache("") 调用本地方法清除缓存数据
	 */
	public void clearCache() {
		InvestUtils.printDebug("本地方法：clearCache");
		try {
			// Only the what code is set and no payload is attached; any exception while sending is
			// swallowed so the script call never fails.
			Message msg=Message.obtain();
			msg.what=98;
			this.handler.sendMessage(msg);
		} catch (Exception e) {
			
		}
	}

	public void downloadFinanceAttachment(String ID){
		InvestUtils.printDebug("本地方法：downloadFinanceAttachment未实现");
	}
	/**
	 *getConfig("key") 调用本地方法，获取本地配置信息
	 */
	public String getConfig(String key) {
		InvestUtils.printDebug("本地方法：getConfig--"+key);
		// A thrown lookup is logged and yields "", but a null returned by getMobileBankData is
		// passed back unchanged.
		String value="";
		try {
			value = AppUtils.getMobileBankData(key);
			InvestUtils.printDebug("value:"+value);
		} catch (Exception e) {
			InvestUtils.logException(e);
			value="";
		}
		return value;
	}

	/**
	 *getDeviceId("") 调用本地方法，获取设备ID
	 */
	public String getDeviceId() {
		InvestUtils.printDebug("本地方法：getDeviceId");
		return AppConfig.getInstance().getDeviceId();
	}

	/**
	 *getNativePrice() 获取银行的买入卖出牌价
	 */
	public String getNativePrice() {
		String value="";
		// The result takes one of three forms: "-1" when the host is not an ICBCWebViewActivity or
		// its timer has not started; "null" when either price is missing, blank or contains "-";
		// otherwise "buy|sell", so buy "6.45" and sell "6.48" give "6.45|6.48".
		if(this.context==null||(this.context!=null&&!(this.context instanceof ICBCWebViewActivity))){
			InvestUtils.printDebug("本地方法：getNativePrice -1");
			value="-1";
		}else{
			if(!((ICBCWebViewActivity)this.context).isTimerStarted){
				InvestUtils.printDebug("本地方法：getNativePrice -1");
				value="-1";
			}else{
				if(AppUtils.bankSellPrice==null||AppUtils.bankBuyPrice==null){
					InvestUtils.printDebug("本地方法：getNativePrice null");
					value="null";
				}else if(AppUtils.bankSellPrice!=null&&AppUtils.bankSellPrice.trim().length()==0||AppUtils.bankBuyPrice!=null&&AppUtils.bankBuyPrice.trim().length()==0){
					value="null";
				}else if(AppUtils.bankSellPrice.contains("-")||AppUtils.bankBuyPrice.contains("-")){
					value="null";
				}else{
					InvestUtils.logError("本地方法：getNativePrice ","银行卖出买入："+AppUtils.bankBuyPrice+"银行卖出："+AppUtils.bankSellPrice);
					value=AppUtils.bankBuyPrice+"|"+AppUtils.bankSellPrice;
				}
			}
		}
		
		
		return value;
	}

	/**
	 *getSaveMobile() 获取保存的登录手机号码，没有时返回空值
	 */
	public String getSaveMobile() {
		InvestUtils.printDebug("本地方法：getSaveMobile，已实现，阿明暂不处理");
		String value="";
		try {
			// A missing preference becomes "" so the page never receives null; an exception is
			// logged and also leaves "".
			value= AppConfig.getInstance().getPreference("SavedLoginid");
			if(value==null){
				value="";
			}
		} catch (Exception e) {
			InvestUtils.logException(e);
		}
		return value;
	}

	/**
	 *goBack("") webview返回上一页
	 */
	public void goBack() {
		// Unlike clearCache and the indicator methods, this send is not wrapped in try/catch.
		Message msg=Message.obtain();
		msg.what=91;
		this.handler.sendMessage(msg);
	}

	/**
	 *hideIndicator() 调用本地方法，关闭等待进度条 
	 */
	public void hideIndicator() {
		InvestUtils.logError("本地方法:","hideIndicator 实现");
		try {
			Message msg=Message.obtain();
			msg.what=96;
			this.handler.sendMessage(msg);
		} catch (Exception e) {
			
		}
		
	}

	public void jumpToConformity(String url){
		InvestUtils.printDebug("本地方法：jumpToConformity 未实现");
	}
	public void launchThirdApp(String hash){
		InvestUtils.printDebug("本地方法：launchThirdApp 未实现 暂不处理");
	}
	/**
	 *openFullClient("") 跳转至完整客户端登录页面，未实现
	 */
	public void openFullClient() {
		InvestUtils.printDebug("本地方法：openFullClient 未实现");
	}

	/**
	 *qrCodePostToTradeWebView(json) 扫码后链接带数据，将扫码数据post到产品认购webview，未实现
	 */
	public void qrCodePostToTradeWebView(String json) {
		InvestUtils.printDebug("本地方法：qrCodePostToTradeWebView 未实现");
	}

	/**
	 *readContact() 读取手机通讯录，未实现，返回值为空
	 */
	public String readContact() {
		InvestUtils.printDebug("本地方法：readContact 未实现");
		return "";
	}

	/**
	 *设置重登录后的url
	 */
	public void relogin(String toLoginUrl) {
		InvestUtils.printDebug("本地方法：relogin");
		// The login flag is cleared before the URL is forwarded, so the state is already logged
		// out when the handler gets message 100.
		AppState.setLoginState(false);
		// Removes every newline and tab, so "a\n\tb" becomes "ab"; replace removes all
		// occurrences, so each loop body runs at most once, and a null URL throws here.
		while(toLoginUrl.contains("\n")){
			toLoginUrl=toLoginUrl.replace("\n", "");
		}
		
		while(toLoginUrl.contains("\t")){
			toLoginUrl=toLoginUrl.replace("\t", "");
		}
		Message msg=Message.obtain();
		msg.obj=toLoginUrl;
		msg.what=100;
		this.handler.sendMessage(msg);
	}

	/**
	 *returnBack("") 原生协议，返回上一级页面
	 */
	public void returnBack() {
		InvestUtils.printDebug("本地方法：returnBack");
		returnType("back");
	}

	/**
	 *退出登录并关闭当前页面
	 **/
	public void returnLogin() {
		InvestUtils.printDebug("本地方法：returnLogin 退出登录并返回到上级菜单 --阿明");
		returnType("login");
	}

	/**
	 *打开菜单页面并关闭当前页面
	 **/
	public void returnMenu() {
		InvestUtils.printDebug("本地方法：returnLogin");
		returnType("menu");
	}

	/**
	 *跳转到原生定位的页面1个参数returnToTarget("1_1_1_1_1") 
	 **/
	public void returnToTarget(String menuItemId) {
		InvestUtils.printDebug("本地方法：returnToTarget1");
		try {
			// Both shorter overloads delegate to the three-argument form, defaulting needLogin to
			// "false" and parameter to null; an exception such as from a null menuItemId is logged
			// instead of reaching the script.
			returnToTarget(menuItemId, "false", null);
		} catch (Exception e) {
			InvestUtils.logException(e);
		}
	}

	/**
	 *跳转到原生定位的页面2个参数returnToTarget("1_1_1_1_1","true") 
	 **/
	public void returnToTarget(String menuItemId, String needLogin) {
		InvestUtils.printDebug("本地方法：returnToTarget2");
		try {
			returnToTarget(menuItemId, needLogin, null);
		} catch (Exception e) {
			InvestUtils.logException(e);
		}
	}

	/**
	 *跳转到原生定位的页面3个参数returnToTarget("1_1_1_1_1","true","jsony?productId=SP090800168&contractNoQueryType=2") 
	 **/
	public void returnToTarget(String menuItemId, String needLogin, String parameter) {
		InvestUtils.printDebug("本地方法：returnToTarget3"+menuItemId);
		// An id without "_" simply closes the screen; needLogin is not read anywhere in this
		// method.
		if(!menuItemId.contains("_")){
			this.context.finish();
		}else{
			// The URL is the base URL plus the LocateMenuPath template with "<%menuId%>" replaced
			// by the id, so template "x?id=<%menuId%>" with id "1_1" gives base+"x?id=1_1"; a
			// non-blank parameter is then appended verbatim.
			String url=AppConfig.mywapBaseUrl+AppConfig.getInstance().getPreference("LocateMenuPath").replace("<%menuId%>", menuItemId);
			if(parameter!=null&&parameter.trim().length()>0){
				url+= parameter;
			}
			Message msg=Message.obtain();
			msg.what=92;
			Bundle bundle=new Bundle();
			bundle.putString("target", url);
			msg.setData(bundle);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 *保存本地配置信息saveConfig("a","b") 
	 */
	public void saveConfig(String key, String value) {
		InvestUtils.printDebug("本地方法：saveConfig"+key+"-"+value);
		try {
			// The value arrives URL-encoded and is decoded as UTF-8 before storing, so "a%20b" is
			// stored as "a b"; malformed encoding or a null value is logged and nothing is saved.
			value=URLDecoder.decode(value, "UTF-8");
			InvestUtils.printDebug("key:"+key+" value:"+value);
			AppUtils.saveMobileBankData(key, value);
		} catch (Exception e) {
			InvestUtils.logException(e);
		}
	}
	public void savePicToAlbum(String imgUrl){
		InvestUtils.printDebug("本地方法：savePicToAlbum未实现");
		
	}
	public void savePushConfig(String configDict){
		InvestUtils.printDebug("本地方法：savePushConfig未实现");
	}
	
	public void scanQRCode(String postUrl){
		InvestUtils.printDebug("本地方法：scanQRCode未实现");
	}
	public void sendPicToMicroMessage(String dataStr){
		InvestUtils.printDebug("本地方法：sendPicToMicroMessage未实现");
	}
	
	
	/**
	 *sendSms("","") 发送短信
	 */
	public void sendSms(String phoneNumber, String content) {
		InvestUtils.printDebug("本地方法：sendSms 未实现 暂不处理");
	}

	/**
	 *setCurrentArea("中国，郑州") 设置当前区域
	 */
	public void setCurrentArea(String json, String callback) {
		InvestUtils.printDebug("本地方法：setCurrentArea"+json+"-"+callback);
		// json is only logged; only the callback, with null turned into "", is passed on, and the
		// market list is flagged for refresh only if the request call returns without an
		// exception.
		if(callback==null){
			callback="";
		}
		try {
			AppUtils.sendAreaRequest(this.context, callback);
			AppState.isMarketListNeedRefresh=true;
		} catch (Exception e) {
			InvestUtils.logException(e);
		}
	}

	/**
	 * setCurrentProId("marketType", "productId", "proName")
	 * 设置当前的产品ID
	 */
	public void setCurrentProId(String marketType, String productId,String proName) {
		InvestUtils.printDebug("本地方法：setCurrentProId："+marketType+"-"+productId+"-"+proName);
		boolean isLocal = true;
		// Message 104 is sent only for a non-blank productId that does not contain "define", so a
		// script value of "undefined" is dropped; marketType and proName are passed even when
		// null.
		if (productId==null||(productId!=null&&productId.trim().length() == 0)) {
			isLocal = false;
		}
		
		if(productId!=null&&productId.contains("define")){
			isLocal=false;
		}

		if (isLocal) {
			Message msg=Message.obtain();
			Bundle bundle=new Bundle();
			bundle.putString("productId", productId);
			bundle.putString("marketType", marketType);
			bundle.putString("proName", proName);
			msg.setData(bundle);
			msg.what=104;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 *setLoginState(json) 根据json中的loginState重新登录
	 */
	public void setLoginState(String loginState){
		InvestUtils.printDebug("本地方法：setLoginState");
		// Shows the indicator, then parses a JSON object of string values; relogin is called only
		// when loginState is "true" or "false" and the host is an ICBCWebViewActivity, and parse
		// failures are swallowed silently.
		showIndicator();
		try {
			HashMap<String,String> map=JSONObject.parseObject(loginState, new TypeReference<HashMap<String,String>>(){});
			if("true".equals(map.get("loginState"))){
				if(this.context instanceof ICBCWebViewActivity){
					((ICBCWebViewActivity)this.context).relogin();
				}
			}else if("false".equals(map.get("loginState"))&&this.context instanceof ICBCWebViewActivity){
				((ICBCWebViewActivity)this.context).relogin();
			}
		} catch (Exception e) {
			
		}
	}

	public void setScreenOrientationLandscape() {
		// Orientation requests go straight to the host screen rather than through the handler.
		this.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void setScreenOrientationPortrait() {
		this.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void setScreenOrientationSensor() {
		this.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	public void setShakeSwitch(String shakeSwitch){
		InvestUtils.printDebug("本地方法：setShakeSwitch未实现");
	}

	public void setTopButtonNum(String buttonNum) {
		InvestUtils.printDebug("本地方法：setTopButtonNum"+buttonNum);
		Message msg=Message.obtain();
		// The raw string is passed as obj, so turning it into a number is left to the handler.
		msg.obj=buttonNum;
		msg.what=106;
		this.handler.sendMessage(msg);
	}

	public void setTradeOrientation(String orientation) {
		InvestUtils.printDebug("本地方法：tradeOriation"+orientation);
		// Posts only a non-null, non-blank orientation; anything else is ignored.
		if(orientation!=null&&(orientation==null||orientation.trim().length()!=0)){
			Message msg=Message.obtain();
			msg.obj=orientation;
			msg.what=105;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 *showIndicator() 调用本地方法，显示等待进度条
	 */
	public void showIndicator() {
		InvestUtils.logError("本地方法:","showIndicator 实现");
		try {
			Message msg=Message.obtain();
			msg.what=97;
			this.handler.sendMessage(msg);
		} catch (Exception e) {
			
		}
	}

	public void showToast(String text) {
		InvestUtils.printDebug("本地方法：showToast");
		try {
			// Any exception from the host's toast is swallowed.
			this.context.showToast(text);
		} catch (Exception e) {
			
		}
	}

	public void showTopNavbar() {
		Message msg=Message.obtain();
		msg.what=103;
		this.handler.sendMessage(msg);
	}

	public void ukeyVerifyConfirm(String data) {
		InvestUtils.printDebug("本地方法：ukeyVerifyConfirm");
		// Only non-empty data is forwarded as obj of message 93; null and "" are dropped, and a
		// send failure is logged.
		if(data!=null){
			try {
				if(data.length()>0){
					Message msg=Message.obtain();
					msg.what=93;
					msg.obj=data;
					this.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				InvestUtils.logException(e);
			}
		}
	}
}
