/*
 * Handles the cancel button of the single-delete dialog by dropping the pending warning id held in
 * the fragment.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class DeleteOneCancelListener implements DialogInterface.OnClickListener {
	final WarningSetFragment fragment;

	DeleteOneCancelListener(WarningSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		fragment.selectedIds = null;
	}
}
