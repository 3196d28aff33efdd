/*
 * Dialog button handler with an empty onClick, so a click has no effect beyond the dialog's own
 * handling.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	private final WindowsManager manager;

	NoOpClickListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
