/*
 * Handles the JavaScript dialogs and load progress of ProductInfoFragment's WebView. Alerts get a
 * non-cancelable dialog whose OK button confirms the result, while confirm and prompt are logged
 * and cancelled at once. When progress reaches 100 the header, if set, is notified and the loading
 * indicator is hidden 400 ms later.
 */
package com.icbc.invest.view;

import android.app.AlertDialog;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WEBChrome控制
 */
class ProductWebChromeClient extends WebChromeClient {
	ProductInfoFragment owner;

	ProductWebChromeClient(ProductInfoFragment owner) {
		this.owner = owner;
	}

	/**
	 * Returning true tells the WebView this code answers the alert; the dialog cannot be dismissed
	 * another way, so the result is confirmed through JsConfirmListener.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(owner.getActivity());
		localBuilder.setMessage(message);
		localBuilder.setCancelable(false);
		localBuilder.setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result));
		localBuilder.create().show();
		return true;
	}

	/**
	 * Returning true after cancelling the result means the page gets a negative answer
	 * to the confirm.
	 */
	@Override
	public boolean onJsConfirm(WebView arg0, String url, String message, JsResult result) {
		Log.i("leo", message);
		result.cancel();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView arg0, String url, String message, String defaultValue, JsPromptResult result) {
		Log.i("leo", message);
		result.cancel();
		return true;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onProgressChanged(WebView view, int newProcess) {
		if (newProcess == 100) {
			if (owner.header != null) {
				owner.header.onPageLoaded();
			}
			owner.webView.postDelayed(new HideLoadingRunnable(this), 400L);
		}
	}
}
