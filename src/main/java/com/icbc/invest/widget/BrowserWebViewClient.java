/*
 * Connects a WebView's page events to a BrowserView. Page start and finish are passed to the
 * view's listener. After each finished load, two script URLs bind the elements with ids nm and cn
 * to the window.click callbacks. Every link is intercepted: telPrefix URLs open the dialer, and
 * all other URLs go to InvestUtils.handleUrlClick together with the directory of the page's
 * original URL.
 */
package com.icbc.invest.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.UrlPathUtil;

/**
 * 网页内容处理
 */
class BrowserWebViewClient extends WebViewClient {
	/**
	 * Owner view, whose listener and context are read on every callback.
	 */
	final BrowserView browserView;
	final String telPrefix;
	
	BrowserWebViewClient(BrowserView view, String prefix) {
		browserView = view;
		telPrefix = prefix;
	}
	/**
	 * 页面加载完成时的回调
	 * @param view
	 * @param url  url
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		//忙处理
		InvestUtils.printDebug("end ");
		if (browserView.listener != null) {
			browserView.listener.pageFinished();
		}
		
		//页面加载完成后，将点击事件绑定到相应的元素，通知native层
		String nmJS = "javascript:(function(){document.getElementById('nm').onclick=function(){window.click.nmOnClick();}})()";
		// If the page has no element with id nm or cn, that script fails in the page and only that
		// click is left unbound.
		String cnJS = "javascript:(function(){document.getElementById('cn').onclick=function(){window.click.cnOnClick();}})()";
		view.loadUrl(nmJS);
		view.loadUrl(cnJS);
	}
	/**
	 * 页面开始加载时的回调
	 * @param view
	 * @param url  即将打开的url
	 * @param favicon
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		//忙处理
		InvestUtils.printDebug("start ");
		if (browserView.listener != null) {
			browserView.listener.pageStarted();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {		
		//点击电话号码时会到这里
		if (url.startsWith(telPrefix)) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			// ACTION_DIAL only fills in the number in the dialer; the user still has to place the
			// call.
			browserView.context.startActivity(it);
		} else {
			//当前父url 
			String parentUrl = UrlPathUtil.getUrlDirectory(view.getOriginalUrl());
			InvestUtils.handleUrlClick(browserView.context, browserView, url, parentUrl);
		}
		// Returning true for every URL means the WebView never navigates by itself; all navigation
		// goes through the branches above.
		return true;
	}
}
