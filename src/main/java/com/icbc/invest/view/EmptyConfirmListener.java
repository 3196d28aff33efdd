/*
 * Dialog button handler of the watch-list editor; a click only dismisses the dialog, whichever
 * button was pressed.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

/**
 * 关闭自选编辑页的提示框
 */
class EmptyConfirmListener implements DialogInterface.OnClickListener {
	final MStockEditorScreen screen;

	EmptyConfirmListener(MStockEditorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
