/*
 * Dialog button handler that calls BindConfirm(1) on the stored window manager, whichever button
 * was pressed.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class BindConfirmOneListener implements DialogInterface.OnClickListener {
	private final WindowsManager manager;

	BindConfirmOneListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.BindConfirm(1);
	}
}
