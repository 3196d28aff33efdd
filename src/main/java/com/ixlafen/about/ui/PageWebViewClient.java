package com.ixlafen.about.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlafen.about.util.AboutUtils;

/**
 * 对于网页加载进行处理的事件监听器类。
 */
class PageWebViewClient extends WebViewClient {

	/**
	 * 加载网页的界面。
	 */
	final WebViewActivity activity;
	
	/**
	 * 构造一个对于网页加载进行处理的事件监听器对象。
	 * @param activity 加载网页的界面。
	 */
	PageWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}
	
	// 显示等待图像。
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.showLoading();
	}
	
	// 如果要访问的是邮箱或者电话，则不做任何操作；否则，地址通过 AboutUtils.isAllowedUrl 时才加载该地址上的网页。
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// mailto and tel links are consumed with no action; any other URL loads in this same
		// WebView only when it passes AboutUtils.isAllowedUrl. Returning true always blocks the
		// default handling.
		if (url.startsWith("mailto:") || url.startsWith("tel:")) {
		} else if (AboutUtils.isAllowedUrl(url)) {
			view.loadUrl(url);
		}
		return true;
	}
}
