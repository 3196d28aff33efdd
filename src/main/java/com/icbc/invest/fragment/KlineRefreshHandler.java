/*
 * Calls sendUpdate(false) on the fragment for every message it receives, whatever its what code.
 */
package com.icbc.invest.fragment;

import android.os.Handler;
import android.os.Message;

class KlineRefreshHandler extends Handler {
	final KlinechartFragment fragment;
	
	KlineRefreshHandler(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		fragment.sendUpdate(false);
	}
}
