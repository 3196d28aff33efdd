/*
 * Reloads the web view's current URL when tapped, after clearing loadFailed and hiding the failure
 * view.
 */
package com.icbc.invest.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final NewsFragment fragment;

	RetryClickListener(NewsFragment newsFragment) {
		fragment = newsFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.loadFailed = false;
		fragment.failView.setVisibility(View.INVISIBLE);
		fragment.loadUrl(fragment.webView.getUrl());
	}
}
