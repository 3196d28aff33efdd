/*
 * Dispatches screen messages: what 2 opens sharing, and any other value makes the header view
 * handle a timeout and removes pending messages with what 0, but only if the header exists.
 */
package com.icbc.invest.view;

import android.os.Handler;
import android.os.Message;

class MinuteHandler extends Handler {

	final MinuteScreen screen;

	MinuteHandler(MinuteScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
			screen.openShare();
		}
			break;
		default: {
			if (screen.headerView != null) {
				screen.headerView.handleTimeout();
				removeMessages(0);
			}
		}
			break;
		}
	}
}
