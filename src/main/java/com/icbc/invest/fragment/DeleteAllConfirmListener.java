/*
 * Handles the confirm button of the delete-all dialog; it only clears the fragment's pending
 * selection of warning ids and changes nothing else.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

	final WarningSetFragment fragment;

	DeleteAllConfirmListener(WarningSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if(fragment.selectedIds != null){
			fragment.selectedIds = null;
		}
	}
}
