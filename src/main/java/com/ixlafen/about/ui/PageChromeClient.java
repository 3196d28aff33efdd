/*
 * Chrome client that follows page load progress and tells its WebViewActivity to hide the loading
 * indicator.
 */
package com.ixlafen.about.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 对于网页加载过程进行处理的事件监听器类。
 */
class PageChromeClient extends WebChromeClient {

	/**
	 * 加载网页的界面。
	 */
	final WebViewActivity activity;
	
	/**
	 * 构造一个对于网页加载过程进行处理的事件监听器对象。
	 * @param activity 加载网页的界面。
	 */
	PageChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}
	
	// 网页加载完毕后，去掉等待图像。
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Only a progress of exactly 100 hides the indicator. Intermediate values leave it
		// showing.
		if (newProgress == 100) {
			activity.hideLoading();
		}
	}
}
