package com.icbc.invest.view;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
	final ZYGGActivity activity;
	
	ReloadClickListener2(ZYGGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The loading flag is cleared and the error view hidden before the page reloads.
		activity.loading = false;
		activity.errorView.setVisibility(View.INVISIBLE);
		activity.webView.reload();
	}
}
