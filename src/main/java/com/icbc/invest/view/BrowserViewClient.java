/*
 * Intercepts navigation and page events for BrowserScreen's WebView. Each requested url becomes
 * the screen's current url, and the old one becomes its previous url; tel links may open the
 * dialer, and other links go to the screen and InvestUtils. Page start updates and resets screen
 * state and starts progress; page finish runs two JavaScript calls into window.handler and ends
 * progress.
 */
package com.icbc.invest.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.invest.R;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.UrlPathUtil;

class BrowserViewClient extends WebViewClient{

	final BrowserScreen screen;
	
	BrowserViewClient(BrowserScreen screen){
		this.screen = screen;
	}

	/**
	 * Dials the configured phone number for tel links, otherwise hands the url to the screen.
	 * @param view
	 * @param url
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		screen.previousUrl = screen.currentUrl;
		screen.currentUrl = url;
		
		String browser_tel = screen.getString(R.string.browser_tel);
		String browserphonenumber = screen.getString(R.string.browserphonenumber);
		
	// A tel-prefixed url dials only when it equals the configured number exactly; any other such
	// url gets no action.
	if(url.startsWith(browser_tel)){
		if(url.equals(browserphonenumber)){
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			screen.startActivity(intent);
		}
	}else{
		screen.handleUrl(url);
		String directory = UrlPathUtil.getUrlDirectory(view.getOriginalUrl());
		if (url.equals("http://sq.gw.com.cn/vote/index/id/28")) {
			screen.webView.loadUrl(url);
		} else {
			InvestUtils.handleUrlClick(screen,screen.webView, url, directory);
		}
	}
		// Returning true keeps the WebView from loading any url itself; loads happen only through
		// the calls above.
		return true;
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		InvestUtils.printDebug("start ");
		screen.updateUrl(url);
		screen.resetState();
		screen.recordUrl(url);
		
		screen.progress.start();
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		InvestUtils.printDebug("end ");
		screen.webView.loadUrl("javascript:window.handler.show(document.getElementById('erweima').src);");
		screen.webView.loadUrl("javascript:window.handler.show(document.title);");
		screen.progress.end();
		
	}
	
}
