/*
 * Positive button of the delete question: closes the kept MessageDialog rather than the interface
 * passed in, clears deleteEnabled, then asks the screen to delete the warning at position.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

import com.icbc.invest.widget.MessageDialog;

/**
 * 确认删除预警：锁住删除，直到服务器应答或超时
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final MessageWarnScreen screen;
	final MessageDialog dialog;
	final int position;

	ConfirmDeleteListener(MessageWarnScreen screen, MessageDialog dialog, int position) {
		this.screen = screen;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		screen.deleteEnabled = false;
		screen.requestDelete(position);
	}
}
