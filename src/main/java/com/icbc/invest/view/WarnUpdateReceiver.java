/*
 * Broadcast receiver held by MessageWarnScreen; it ignores the intent's contents and reloads the
 * whole warning list through refreshWarnings.
 */
package com.icbc.invest.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 "com.icbc.invest.updateWarnings" 广播时重新加载预警列表
 */
class WarnUpdateReceiver extends BroadcastReceiver {
	final MessageWarnScreen screen;

	WarnUpdateReceiver(MessageWarnScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		screen.refreshWarnings();
	}
}
