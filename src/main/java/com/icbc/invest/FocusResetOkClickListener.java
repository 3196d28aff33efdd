/*
 * Dialog button handler whose only effect is setting AppState.focusedItem to -1, whatever button
 * index it receives.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class FocusResetOkClickListener implements DialogInterface.OnClickListener {
	private final WindowsManager manager;

	FocusResetOkClickListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.focusedItem = -1;
	}
}
