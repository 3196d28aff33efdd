/*
 * Hides the owning fragment's loading indicator once posted after page progress reaches 100,
 * skipping it while null.
 */
package com.icbc.invest.fragment;

import android.view.View;

class HideLoadingTask implements Runnable {

	final NewsChromeClient client;

	HideLoadingTask(NewsChromeClient chromeClient) {
		client = chromeClient;

	}

	@Override
	public void run() {
		if (client.owner.loadingView != null)
			client.owner.loadingView.setVisibility(View.GONE);
	}

}
