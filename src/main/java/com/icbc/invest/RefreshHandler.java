package com.icbc.invest;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新消息处理Handler
 */
class RefreshHandler extends Handler {

	final BootstrapManager owner;

	RefreshHandler(BootstrapManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what == 0 clears the net manager's queues; every other code is ignored.
		switch (msg.what) {
		case 0:
			BaseThread.getInstance().getNetManager().clearQueues();
			break;
		}
	}
}
