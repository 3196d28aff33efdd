/*
 * Handles dialogs and progress for NewsFragment's web view, so alert, confirm and prompt never
 * show a dialog and the loading indicator clears once loading completes.
 */
package com.icbc.invest.fragment;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsChromeClient extends WebChromeClient {

	final NewsFragment owner;

	NewsChromeClient(NewsFragment fragment) {
		owner = fragment;
	}
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Confirming and returning true accepts the alert without showing a dialog.
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		Log.i("newsweb", message);
		// Cancel makes confirm() answer false in the page.
		result.cancel();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		Log.i("newsweb", message);
		result.cancel();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			// Waits 400 ms on the web view's queue before HideLoadingTask hides the indicator.
			owner.webView.postDelayed(new HideLoadingTask(this), 400L);
		}

	}

}
