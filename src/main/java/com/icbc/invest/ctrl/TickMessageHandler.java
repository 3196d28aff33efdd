/*
 * Routes handler messages to the chart: a what of 0 passes its int[][] payload to refreshData, and
 * other codes are ignored.
 */
package com.icbc.invest.ctrl;

import android.os.Handler;
import android.os.Message;

class TickMessageHandler extends Handler {
	final BollChart owner;

	TickMessageHandler(BollChart chart) {
		owner = chart;
	}

	public void handleMessage(Message message)

	{
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 0x00: {
			owner.refreshData((int[][]) message.obj);
			break;
		}
		}
	}
}
