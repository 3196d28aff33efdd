/*
 * Dialog cancel handler that turns table editing off by setting the shared
 * AppState.isTableEditable flag to false.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class TableEditResetCancelListener implements DialogInterface.OnCancelListener {
	private final WindowsManager manager;

	TableEditResetCancelListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppState.isTableEditable = false;
	}
}
