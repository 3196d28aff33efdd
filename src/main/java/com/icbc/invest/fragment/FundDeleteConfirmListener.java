/*
 * Confirm-button handler for the FundEditorFragment delete dialog; it deletes the stock at the
 * index the fragment holds in position.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class FundDeleteConfirmListener implements DialogInterface.OnClickListener {
	final FundEditorFragment fragment;

	FundDeleteConfirmListener(FundEditorFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.adapter.deleteStockAt(fragment.position);
	}
}
