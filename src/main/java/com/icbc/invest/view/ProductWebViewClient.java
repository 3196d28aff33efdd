/*
 * Reacts to page loading events for ProductInfoFragment by switching its web group, fail view and
 * loading indicator and by setting and reading its loadFailed flag. An error sets the flag, so a
 * later onPageFinished hides the web group; an SSL error instead leaves for the error page.
 */
package com.icbc.invest.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.invest.view.webview.ICBCWebViewActivity.WebViewErrorType;

/**
 * 页面加载
 */
class ProductWebViewClient extends WebViewClient {
	ProductInfoFragment owner;

	ProductWebViewClient(ProductInfoFragment owner) {
		this.owner = owner;
	}

	/**
	 * Every navigation is loaded in this same WebView; returning true stops the system from
	 * handling the URL itself.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		owner.webGroup.setVisibility(View.VISIBLE);
		owner.webView.setVisibility(View.VISIBLE);
		// After a successful load a script hides the page's header elements by class.
		if (!owner.loadFailed) {
			owner.webView.loadUrl("javascript: jQuery('.icbchead').hide()");
		} else {
			owner.webGroup.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (owner.progressDialog == null) {
			owner.progressDialog = new ProgressDialog(owner.getActivity(), 0);
			owner.progressDialog.setMessage("正在加载，请稍候...");
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		owner.loadFailed = true;
		owner.webGroup.setVisibility(View.GONE);
		owner.failView.setVisibility(View.VISIBLE);
		if (owner.loadingIndicator != null) {
			owner.loadingIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		owner.showErrorPage(WebViewErrorType.SSlError);
	}
}
