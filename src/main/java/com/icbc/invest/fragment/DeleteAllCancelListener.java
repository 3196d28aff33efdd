/*
 * Handles the cancel button of the delete-all dialog by dropping the fragment's pending selection
 * of warning ids.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class DeleteAllCancelListener implements DialogInterface.OnClickListener {
	final WarningSetFragment fragment;

	DeleteAllCancelListener(WarningSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		fragment.selectedIds = null;
	}
}
