/*
 * Switches DetailActivity between its web views and its failure view from WebView callbacks, and
 * routes link clicks. onReceivedError records the failure in activity.loadFailed, and
 * onPageFinished reads that flag to pick which views to show. Links containing "default" load in
 * the same activity; all other links open a new DetailActivity.
 */
package com.icbc.invest.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ZYGG网页加载的客户端
 */
class ZYGGWebViewClient extends WebViewClient {
	
	final DetailActivity activity;
	
	ZYGGWebViewClient(final DetailActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Set to true after a page finishes without a recorded error; nothing in this class resets it.
	 */
	private boolean pageFinished = false;

	/**
	 * onPageFinished shows the page only while no load error is recorded in activity.loadFailed; it
	 * also hides the page's own .icbchead header through jQuery. After an error it keeps the
	 * failure view up.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		// loadFailed is never cleared in this class, so once an error is recorded every later page
		// finish keeps the failure view.
		if (!activity.loadFailed) {
			activity.webGroup.setVisibility(View.VISIBLE);
			activity.webView.setVisibility(View.VISIBLE);
			activity.webView.loadUrl("javascript: jQuery('.icbchead').hide()");
			activity.failView.setVisibility(View.GONE);
			pageFinished = true;
		} else {
			activity.webGroup.setVisibility(View.GONE);
			activity.webView.setVisibility(View.GONE);
			activity.failView.setVisibility(View.VISIBLE);
			activity.webGroup.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.loadFailed = true;
		view.setVisibility(View.GONE);
		activity.failView.setVisibility(View.VISIBLE);
		if (activity.loadingIndicator != null) {
			activity.loadingIndicator.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A match anywhere in the URL counts, including its query string.
		if (url.contains("default")) {
			activity.loadPage(url);
		} else {
			Intent intent = new Intent(activity, DetailActivity.class);
			// The new screen receives the URL as "href" and the fixed title "详细内容".
			intent.putExtra("href", url);
			intent.putExtra("title", "详细内容");
			activity.startActivity(intent);
		}
		
		// Returning true stops the WebView from loading the URL itself in both branches.
		return true;
	}
}
