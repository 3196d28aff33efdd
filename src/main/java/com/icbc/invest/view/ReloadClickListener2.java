/*
 * Retry handler for the detail page: it clears the activity's failure flag, hides the failure view
 * and reloads the web view.
 */
package com.icbc.invest.view;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
	final DetailActivity activity;
	
	ReloadClickListener2(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFailed = false;
		activity.failView.setVisibility(View.INVISIBLE);
		activity.webView.reload();
	}
}
