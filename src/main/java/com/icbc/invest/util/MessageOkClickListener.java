package com.icbc.invest.util;

import android.content.DialogInterface;

/**
 * OK button of a message dialog: it only closes the dialog.
 */
class MessageOkClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		// Ignores which, so any button wired to this only closes the dialog.
		dialog.dismiss();
	}
}
