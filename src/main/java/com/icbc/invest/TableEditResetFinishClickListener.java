/*
 * Button handler that ends table editing by clearing AppState.isTableEditable, then finishes the
 * window manager unless it is a NewMainScreen, which stays open.
 */
package com.icbc.invest;

import android.content.DialogInterface;

import com.icbc.invest.screen.NewMainScreen;

class TableEditResetFinishClickListener implements DialogInterface.OnClickListener {
	private final WindowsManager manager;

	TableEditResetFinishClickListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.isTableEditable = false;

		if (!(manager instanceof NewMainScreen)) {
			manager.finish();
		}
	}
}
