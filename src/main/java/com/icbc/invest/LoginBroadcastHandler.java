/*
 * Sends the login action broadcast through the owner's context when a message arrives and
 * AppState.loginBroadcastPending is set, clearing the flag first so one pending request yields one
 * broadcast.
 */
package com.icbc.invest;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 登录广播处理Handler
 */
class LoginBroadcastHandler extends Handler {

	final BootstrapManager owner;

	LoginBroadcastHandler(BootstrapManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (AppState.loginBroadcastPending) {
			AppState.loginBroadcastPending = false;
			Intent intent = new Intent();
			intent.setAction("com.android.dazhihui.action.login");
			owner.context.sendBroadcast(intent);
		}
	}
}
