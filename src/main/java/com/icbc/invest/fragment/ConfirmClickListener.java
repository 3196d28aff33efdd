/*
 * Confirm-button handler for the removal dialog: a click deletes the row at the fragment's
 * pendingRemovePosition through the fragment's adapter.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final StockEditFragment fragment;

	ConfirmClickListener(StockEditFragment _fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.adapter.deleteStockAt(fragment.pendingRemovePosition);
	}
}
