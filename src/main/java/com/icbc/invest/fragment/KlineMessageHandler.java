/*
 * Handler for the kline fragment: a message whose what is 100 refreshes the period text, and every
 * other code is ignored.
 */
package com.icbc.invest.fragment;

import android.os.Handler;
import android.os.Message;

class KlineMessageHandler extends Handler {
	final KlinechartFragment fragment;
	
	KlineMessageHandler(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			fragment.refreshPeriodText();
			break;

		}
	}
}
