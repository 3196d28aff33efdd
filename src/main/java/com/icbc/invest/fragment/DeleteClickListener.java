/*
 * Starts the deletion of one warning: it records that warning's id as the fragment's pending
 * selection, then opens the single-delete confirmation dialog.
 */
package com.icbc.invest.fragment;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final WarningAdapter adapter;
	/**
	 * A new listener is built for each row bind in getView, so this id always belongs to the item
	 * the row currently shows.
	 */
	final int warningId;
	DeleteClickListener(WarningAdapter adapter, int warningId){
		this.adapter = adapter;
		this.warningId =warningId;
	}
	
	@Override
	public void onClick(View view) {
		// 以防多次点击
		if (adapter.fragment.deleteDialog == null || !adapter.fragment.deleteDialog.isShowing()) {
			adapter.fragment.selectedIds = new int[] { warningId };
			// The code 102 selects the single-delete dialog in showDeleteDialog, which also stores
			// that dialog as deleteDialog for the check above.
			adapter.fragment.showDeleteDialog(102);
		}
	}
}
