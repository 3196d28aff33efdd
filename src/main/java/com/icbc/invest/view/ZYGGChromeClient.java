/*
 * Chrome client for DetailActivity's WebView. It shows JavaScript alerts in its own non-cancelable
 * dialog and logs confirm and prompt messages before the default handling runs. It also hides the
 * activity's loading indicator once progress reaches 100.
 */
package com.icbc.invest.view;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * ZYGG网页加载进度条
 */
class ZYGGChromeClient extends WebChromeClient {

	final DetailActivity activity;
	
	ZYGGChromeClient(final DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	/**
	 * 页面弹出Javascript警告框回调
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		// The dialog is not cancelable, so OK is the only way out, and OK confirms the JsResult
		// the page is waiting on.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok,
				new JsAlertOkListener(this, result));
		builder.create().show();
		// Returning true tells the WebView the alert is handled here, so it shows no dialog of its
		// own.
		return true;
	}

	/**
	 * 页面弹出Javascript确认框回调
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		// The confirm message is logged here; the WebView's default handling shows the dialog.
		Log.i("leo", message);
		return super.onJsConfirm(view, url, message, result);
	}

	/**
	 * 页面弹出Javascript输入框回调
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// The prompt text is logged under the same tag, and the default handling then runs.
		Log.i("leo", message);
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Intermediate progress values leave the indicator unchanged.
		if (newProgress == 100) {
			activity.loadingIndicator.setVisibility(View.GONE);
		}
	}
}
