/*
 * Dialog button listener that calls AboutActivityOld.onExitApp for whichever button is pressed.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

/**
 * 退出对话框按钮的点击监听器
 */
class ExitAppClickListener implements DialogInterface.OnClickListener {
	
	final AboutActivityOld activity;
	
	ExitAppClickListener(final AboutActivityOld activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onExitApp();
	}
}
