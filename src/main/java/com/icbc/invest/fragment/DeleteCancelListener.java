/*
 * Cancel-button handler for the StockEditorFragment delete dialog; it does nothing, so the list is
 * left unchanged.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final StockEditorFragment fragment;
	
	DeleteCancelListener(StockEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
