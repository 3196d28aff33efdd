/*
 * Handles JavaScript dialogs and browser callbacks for a WebView shown in a WindowsManager screen.
 * Page script calls native features through prompt(): the message is the method name and the
 * default value is its argument. onJsPrompt first offers the call to an ICBCCustomWebView,
 * otherwise handleOldJsInterface dispatches it to three lazily created proxies for common tasks,
 * portal requests and the secure keyboard. Alerts and confirms appear as non-cancelable native
 * dialogs that complete the JsResult. Load progress is forwarded to the screen, and reaching 100
 * posts message 96 on the shared handler.
 */
package com.icbc.invest.view.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.util.InvestUtils;

import java.util.HashMap;

public class ICBCWebChromeClient extends WebChromeClient {
	private WindowsManager context;
	private Handler handler;
	/**
	 * These proxies are created on the first prompt and reused afterwards. The portal and keyboard
	 * proxies keep the WebView passed on that first call.
	 */
	private NativeWebViewCommonProxy nativeWebViewCommonProxy;
	private NativeWebViewPortalRequestProxy nativeWebViewPortalRequestProxy;
	private NativeWebViewSafeKeyBoard nativeWebViewSafeKeyBoard;


	public ICBCWebChromeClient(WindowsManager context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 处理非自定义的协议
	 * 
	 * @param view
	 * @param method
	 * @param content
	 * @param result
	 * @return
	 */
	private boolean handleOldJsInterface(WebView view, String method,
			String content, JsPromptResult result) {
		if (nativeWebViewCommonProxy == null) {
			nativeWebViewCommonProxy = new NativeWebViewCommonProxy(context,
					handler);
		}
		if (nativeWebViewPortalRequestProxy == null) {
			nativeWebViewPortalRequestProxy = new NativeWebViewPortalRequestProxy(
					context, view, handler);
		}
		if (nativeWebViewSafeKeyBoard == null) {
			nativeWebViewSafeKeyBoard = new NativeWebViewSafeKeyBoard(context,
					view);
		}
		// Method names are compared exactly. An unknown name falls through to result.confirm()
		// with nothing done.
		if ("returnBack".equals(method)) {
			nativeWebViewCommonProxy.returnBack();
		} else
		if ("executeNativeRequest".equals(method)) {
			nativeWebViewPortalRequestProxy.executeNativeRequest(content);
		} else if ("submitOrder".equals(method)) {
			// content must be a JSON object of strings. Missing fields are passed as null.
			HashMap<String, String> hashMap = JSONObject.parseObject(content,
					new TypeReference<HashMap<String, String>>() {
					});
			nativeWebViewPortalRequestProxy.submitOrder(hashMap
					.get("interfaceName"), hashMap.get("interfaceVersion"),
					hashMap.get("tranData"), hashMap.get("merSignMsg"),
					hashMap.get("merCert"), hashMap.get("clientType"));
		} else if ("saveThirdApp".equals(method)) {
			nativeWebViewPortalRequestProxy.saveThirdApp(content);
		} else if ("merLogin".equals(method)) {
			nativeWebViewPortalRequestProxy.merLogin(content);
		} else if (method.equals("callsoftKeyBoard")) {
			nativeWebViewSafeKeyBoard.callSoftKeyBoard(content);

		} else if (method.equals("callNewAmountKeyBoard")) {
			nativeWebViewSafeKeyBoard.callNewAmountKeyBoard(content);

		} else if (method.equals("callAmountKeyBoard")) {
			// The retired keyboard call only warns in test mode and otherwise does nothing.
			if (AppConfig.testMode) {
				context.showToast("仅测试环境提示：callAmountKeyBoard已废弃，请使用callNewAmountKeyBoard");
			}

		} else if (method.equals("callCustomAmountKeyBoard")) {
			nativeWebViewSafeKeyBoard.callCustomAmountKeyBoard(content);

		} else if (method.equals("callCleanAmountKeyBoard")) {
			nativeWebViewSafeKeyBoard.callCleanAmountKeyBoard();

		} else if (method.equals("hideSystemKeyBoard")) {
			nativeWebViewSafeKeyBoard.hideSystemKeyBoard();
		} else if (method.equals("nativeGetConfig")) {
			// Only nativeGetConfig returns text to the page, because confirm(item) becomes
			// prompt()'s return value. The other branches confirm with no text.
			String item = nativeWebViewCommonProxy.getConfig(content);
			result.confirm(item);
			return true;
		} else if ("nativeSaveConfig".equals(method)) {
			HashMap<String, String> hashMap = JSONObject.parseObject(content,
					new TypeReference<HashMap<String, String>>() {
					});
			nativeWebViewCommonProxy.saveConfig(hashMap.get("key"), hashMap
					.get("value"));
		} else if (method.equals("portalRequestServiceCallPhoneNumber")) {
			nativeWebViewPortalRequestProxy.callPhoneNumber(content);
		} else if (method.equals("portalRequestServiceSavePicToAlbum")) {
			nativeWebViewPortalRequestProxy.savePicToAlbum(content);
		} else if (method.equals("portalRequestServiceBrowseExternalURL")) {
			nativeWebViewPortalRequestProxy.browseExternalURL(content);
		} else if (method.equals("portalRequestServiceGetJsonData")) {
			HashMap<String, String> hashMap = JSONObject.parseObject(content,
					new TypeReference<HashMap<String, String>>() {
					});
			nativeWebViewPortalRequestProxy.getJsonData(
					hashMap.get("url"),
					hashMap.get("functionName"));
		}
		// Every prompt must be completed with confirm or cancel, or the page's script stays
		// blocked waiting for prompt().
		result.confirm();
		return true;
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota,
				estimatedSize, totalUsedQuota, quotaUpdater);
		// Grants twice the estimated size, so a 5 MB estimate yields a 10 MB quota.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// Grants location access to every origin. Passing retain false means the grant is not
		// remembered.
		callback.invoke(origin, true, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {
		// The dialog is non-cancelable, so OK is the only way to close it, and OK confirms the
		// result.
		new AlertDialog.Builder(context).setTitle("中国工商银行").setIcon(
				R.drawable.icon).setMessage(message).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setCancelable(false).create().show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		// OK makes the page's confirm() return true; Cancel or the cancel listener makes it return
		// false.
		b.setTitle("中国工商银行").setMessage(message).setIcon(R.drawable.icon)
				.setPositiveButton("确定",
						new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						}).setNeutralButton("取消",new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								result.cancel();
							}
						});
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});
		b.setCancelable(false);
		b.create();
		b.show();
		return true;
	}

	/**
	 * 拦截工行的口子
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		try {
			// A custom view gets the first chance at the call. When it reports it handled the
			// call, result is left untouched here.
			if (view instanceof ICBCCustomWebView) {
				boolean isCustomHandleJsInterface = ((ICBCCustomWebView) view)
						.handleJsInterface(view, url, message, defaultValue,
								result);

				if (!isCustomHandleJsInterface) {
					return handleOldJsInterface(view, message, defaultValue,
							result);
				}
			} else {
				return handleOldJsInterface(view, message, defaultValue,
						result);
			}
		} catch (Exception e) {
			// Any exception from dispatch, such as malformed JSON, is logged and the prompt is
			// cancelled, so the script gets null instead of hanging.
			InvestUtils.logException(e);
			result.cancel();
			return true;
		}
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// newProgress runs from 0 to 100 and is multiplied by 100, so 50 becomes 5000, giving a
		// 0–10000 range.
		context.setProgress(newProgress * 100);
		
		if(newProgress == 100){
			try{
				// 通知页面加载完成
				Message m = Message.obtain();
				// A failure while sending is swallowed so that progress callbacks never throw.
				m.what = 96;
				handler.sendMessage(m);
			} catch (Exception e) {}
		
		}
	}
}
