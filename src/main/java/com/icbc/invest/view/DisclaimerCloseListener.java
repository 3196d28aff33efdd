/*
 * Button handler of the about page's disclaimer dialog; it only dismisses and does not call into
 * the activity.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

/**
 * 关闭关于页的免责声明框
 */
class DisclaimerCloseListener implements DialogInterface.OnClickListener {
	final AboutActivityOld activity;

	DisclaimerCloseListener(AboutActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
