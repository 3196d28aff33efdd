/*
 * Dialog cancel handler that clears the shared focused-item selection by setting
 * AppState.focusedItem to -1.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class FocusResetCancelListener implements DialogInterface.OnCancelListener {
	private final WindowsManager manager;

	FocusResetCancelListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppState.focusedItem = -1;
	}
}
