/*
 * Handles the confirm button of the single-delete dialog; it only clears the fragment's pending
 * warning id array.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class DeleteOneConfirmListener implements DialogInterface.OnClickListener {

	final WarningSetFragment fragment;

	DeleteOneConfirmListener(WarningSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if(fragment.selectedIds != null){
			fragment.selectedIds = null;
		}
	}
}
