/*
 * Negative button of the delete question: it only closes the dialog, leaving the warning and
 * deleteEnabled as they were.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

/**
 * 取消删除预警：关闭询问框
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
	final MessageWarnScreen screen;

	CancelDeleteListener(MessageWarnScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
