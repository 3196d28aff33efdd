/*
 * Forwards WebView chrome events to the owning BrowserScreen: JavaScript alerts become long
 * toasts, load progress drives the screen's progress bar, and each received page title goes to the
 * title view, with the screen's default title used when the title is null or empty.
 */
package com.icbc.invest.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.icbc.invest.util.InvestUtils;

class BrowserChromeClient extends WebChromeClient{

	final BrowserScreen screen;
	
	BrowserChromeClient(BrowserScreen screen){
		this.screen= screen;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Toast.makeText(screen.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		// Cancelling the result and returning true tells the WebView the alert is handled, so no
		// native dialog appears.
		result.cancel();
		return true;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		InvestUtils.printDebug("progress= " + newProgress);
		screen.progress.setProgress(newProgress);
		
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if(title!=null && !title.equals("")){
			screen.titleView.setText(title);
		}else{
			screen.titleView.setText(screen.defaultTitle);
		}
		System.out.println("title: "+title);
	}
}
