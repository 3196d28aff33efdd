/*
 * Bridges calls from page JavaScript to the hosting activity. Public methods receive string
 * parameters and do one of three things: close the activity, start a dial or view intent, or fetch
 * JSON and push it back into the page. Results reach the page only by loading a javascript: URL on
 * the stored web view. For that reason, returned text is escaped before it is spliced into a
 * single-quoted call.
 */
package com.icbc.invest.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.http.wap.WapJsonRequest;
import com.icbc.invest.util.InvestUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * JS调用Android方法,对于以下function,需要自己实现
 * 
 */
public class NativeWebViewPortalRequestProxy {

	private WindowsManager thisActivity;
	private Handler injectHandler;
	private ICBCCustomWebView webView;

	public NativeWebViewPortalRequestProxy(WindowsManager thisActivity,
			WebView webView, Handler injectHandler) {
		this.thisActivity = thisActivity;
		// The cast requires the supplied view to be an ICBCCustomWebView; any other WebView makes
		// construction throw ClassCastException.
		this.webView = (ICBCCustomWebView) webView;
		this.injectHandler = injectHandler;
	}

	private void callJavaScript(ArrayList<String> myParams) {
		String callscript = "";
		for (String s : myParams) {
			// Each token is read as key=value, and the last callscript value wins. For example,
			// "a=1" then "callscript=done" loads javascript:done().
			String[] tmparr = s.split("=");
			callscript = tmparr[0].equals("callscript") ? tmparr[1]
					: callscript;
		}
		if (!callscript.equals("")) {
			webView.loadUrl("javascript:" + callscript + "()");
		}
	}
	
	/**
	 * 无respFun
	 *
	 */
	public void executeNativeRequest(String values){
		if(values == null || "".equalsIgnoreCase(values)){
			return;
		}
		// Only the first &-separated token decides whether the activity closes. For example,
		// "returnMenu=1&x=2" closes it with RESULT_OK.
		ArrayList<String> myParams = new ArrayList<String>(Arrays.asList(values.split("&")));
		
		if (("returnMenu=1").equals(myParams.get(0))) {
			// The result must be set before finish so the caller receives RESULT_OK. returnMenu=2
			// finishes without setting one.
			thisActivity.setResult(Activity.RESULT_OK);
			thisActivity.finish();
		} else if (("returnMenu=2").equals(myParams.get(0))) {
			thisActivity.finish();
		}else {
			if (myParams.contains("InjectToApp=1")) {
				InvestUtils.printDebug(" executeNativeRequest InjectToApp=1未实现");
			} else if (myParams.contains("enterEReg=1")) {
				InvestUtils.printDebug(" executeNativeRequest enterEReg=1未实现");
			}
		}
	}


	public void getJsonData(String invoke, String respFun) {
		String ret = WapJsonRequest.send(invoke);
		// The response is quoted as one argument. For example, a reply of it's becomes
		// respFun('it\'s').
		webView.loadUrl("javascript:" + respFun + "(" + "'" + escapeJsString(ret) + "')");
	}

	/**
	 * Keeps the text inside one JavaScript string literal. A null reply yields null, which the
	 * caller places in quotes. Turning < into \x3c keeps any </script> sequence out of the page.
	 * U+2028 and U+2029 are line terminators inside older JavaScript string literals.
	 */
	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\x3c"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void merLogin(String invoke) {
		InvestUtils.printDebug("merLogin未实现");
	}
	
	public void callPhoneNumber(String mobileStr){
		try {
			Uri uri = Uri.parse("tel:" + mobileStr);
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent tel = new Intent(Intent.ACTION_DIAL, uri);
			thisActivity.startActivity(tel);
		} catch (Exception e) {
		}
	}
	
	public void browseExternalURL(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			thisActivity.startActivity(intent);
		} catch (Exception e) {
			InvestUtils.logException(e);
		}
	}
	
	public void savePicToAlbum(String url){
		InvestUtils.printDebug("savePicToAlbum未实现");
	}
	
	public void saveThirdApp(String invoke){
		InvestUtils.printDebug("saveThirdApp未实现");
	}
	
	public void submitOrder(String actiontype, String orderuuid, 
			String accountId, String accountAlias, String validateType,
			String termsRead){
		InvestUtils.printDebug("submitOrder未实现");
	}
}
