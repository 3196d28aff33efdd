/*
 * Hides the owning fragment's loading indicator when run, reaching it through the chrome client's
 * owner and skipping a null indicator.
 */
package com.icbc.invest.view;

import android.view.View;

/**
 * 隐藏等待页面
 * 
 */
class HideLoadingRunnable implements Runnable {
	final ProductWebChromeClient owner;

	HideLoadingRunnable(ProductWebChromeClient owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.loadingIndicator != null) {
			owner.owner.loadingIndicator.setVisibility(View.GONE);
		}
	}
}
