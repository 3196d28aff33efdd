/*
 * Click handler that finishes the WarnActivity for any button, ignoring which one was pressed.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnClickFinisher implements DialogInterface.OnClickListener {
	final WarnActivity activity;

	WarnClickFinisher(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
