/*
 * Shows a toast on the service's application context: what 0 after the app has logged in and gone
 * to the background, what 1 after it has only gone to the background.
 */
package com.icbc.service;

import android.os.Handler;
import android.os.Message;

import com.icbc.invest.util.AppUtils;

class MonitorMessageHandler extends Handler {
	final ICBCMonitorService service;

	MonitorMessageHandler(ICBCMonitorService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AppUtils.showToast(service
					.getApplicationContext(), "您的理财助手已登录，并切换到后台");
			break;
		case 1:
			AppUtils.showToast(service
					.getApplicationContext(), "理财助手已经切换到后台");
			break;
		}
	}
}
