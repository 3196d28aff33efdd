/*
 * Confirm-button handler for the StockEditorFragment delete dialog; it deletes the entry at the
 * index the fragment holds in position.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final StockEditorFragment fragment;
	
	DeleteConfirmListener(StockEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			fragment.adapter.deleteItem(fragment.position);
	}
}
