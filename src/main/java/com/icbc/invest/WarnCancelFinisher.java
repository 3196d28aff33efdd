/*
 * Cancel handler that finishes the WarnActivity when its dialog is cancelled, so the activity does
 * not outlive it.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnCancelFinisher implements DialogInterface.OnCancelListener {
	final WarnActivity activity;

	WarnCancelFinisher(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
