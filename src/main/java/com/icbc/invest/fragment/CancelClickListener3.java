/*
 * Dialog button handler that only cancels the dialog it was clicked in.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {
	final FreeStockFragment owner;

	CancelClickListener3(FreeStockFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
