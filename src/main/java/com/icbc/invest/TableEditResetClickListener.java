/*
 * Dialog button handler that sets AppState.isTableEditable to false for any button, the same reset
 * done on cancel.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class TableEditResetClickListener implements DialogInterface.OnClickListener {
	private final WindowsManager manager;

	TableEditResetClickListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.isTableEditable = false;
	}
}
