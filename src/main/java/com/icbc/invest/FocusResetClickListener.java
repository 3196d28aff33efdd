/*
 * Dialog button handler that sets AppState.focusedItem to -1 for any button, the same reset done
 * when a dialog is cancelled.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class FocusResetClickListener implements DialogInterface.OnClickListener {
	private final WindowsManager manager;

	FocusResetClickListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.focusedItem = -1;
	}
}
