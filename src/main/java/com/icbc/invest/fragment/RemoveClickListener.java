/*
 * Remove-button handler for one editor row, created in each getView call with that row's position.
 */
package com.icbc.invest.fragment;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	final StockEditorAdapter adapter;
	final int position;

	RemoveClickListener(StockEditorAdapter frag, int position) {
		this.adapter = frag;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The index must be stored before the dialog is shown, because DeleteConfirmListener reads
		// fragment.position when confirm is pressed.
		adapter.fragment.position = position;
		adapter.fragment.showDeleteConfirm(2);
	}
}
