/*
 * Dismisses the dialog, then calls deleteAll on the screen it was built with, whatever button
 * index arrives in which.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

/**
 * 确认清空自选：清空本地和服务器存储的自选行情
 */
class ClearConfirmListener implements DialogInterface.OnClickListener {
	final MStockEditorScreen screen;

	ClearConfirmListener(MStockEditorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		screen.deleteAll();
	}
}
