package com.icbc.invest.view.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed message from showProgress by hiding the header progress and dropping any
 * pending messages 0.
 */
class ProgressHandler extends Handler {
	final MainStubFragment  fragment;
	ProgressHandler(MainStubFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.mTitle != null) {
			fragment.mTitle.hideProgress();
			removeMessages(0);
		}

	}

}
