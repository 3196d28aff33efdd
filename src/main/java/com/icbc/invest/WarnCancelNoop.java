/*
 * Cancel handler that does nothing, so the WarnActivity stays open when its dialog is cancelled.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnCancelNoop implements DialogInterface.OnCancelListener {
	final WarnActivity activity;

	WarnCancelNoop(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
