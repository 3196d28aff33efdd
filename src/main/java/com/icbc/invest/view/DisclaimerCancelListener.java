/*
 * Cancel callback of the disclaimer dialog, run when it is cancelled rather than answered; action
 * 1 is the cancel path.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

/**
 * 对话框被取消时按取消处理
 */
class DisclaimerCancelListener implements DialogInterface.OnCancelListener {
	final BulletScreen screen;

	DisclaimerCancelListener(BulletScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		screen.handleAction(1);
	}
}
