/*
 * Dialog button handler that calls removeDialog(2) on the stored window manager, whichever button
 * was pressed.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class RemoveDialogClickListener implements DialogInterface.OnClickListener {
	private final WindowsManager manager;

	RemoveDialogClickListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.removeDialog(2);
	}
}
