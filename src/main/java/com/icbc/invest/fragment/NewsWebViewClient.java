/*
 * Guides NewsFragment's web view through loads: it routes links, records failures in the fragment
 * and decides after each page whether the content or the failure view stays shown.
 */
package com.icbc.invest.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.DetailActivity;

class NewsWebViewClient extends WebViewClient {

	final NewsFragment fragment;
	private boolean headerHidden = false;

	NewsWebViewClient(NewsFragment newsFragment) {
		fragment = newsFragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.webGroup.setVisibility(View.VISIBLE);
		fragment.webView.setVisibility(View.VISIBLE);

		headerHidden = false;
		if (!fragment.loadFailed) {
			// Hides the page's own header elements through jQuery, which is why JavaScript is
			// enabled.
			fragment.webView.loadUrl("javascript: jQuery('.icbchead').hide()");
			headerHidden = true;
		} else {
			// The group was just made visible, so after a failed load it must be hidden again to
			// leave failView in front.
			fragment.webGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		fragment.loadFailed = true;
		fragment.webGroup.setVisibility(View.GONE);
		fragment.failView.setVisibility(View.VISIBLE);
		if (fragment.loadingView != null)
			fragment.loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		InvestUtils.printDebug("跳转链接："+url);
		// Example: a link ending in default1.htm contains "default" and loads in place with the
		// loading indicator, while any other link opens DetailActivity under the "href" extra.
		// Returning true stops the web view from loading it itself.
		if (url.contains("default")) {
			fragment.loadUrl(url);
		} else {
			Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
			intent.putExtra("href", url);
			fragment.startActivity(intent);
		}
		return true;
	}
}
