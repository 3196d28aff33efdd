/*
 * Dialog click handler that asks the given WindowsManager to exit the app, whichever button was
 * pressed.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
	final WindowsManager manager;

	ExitAppListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.onExitApp();
	}
}
