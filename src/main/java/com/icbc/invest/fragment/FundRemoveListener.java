/*
 * Handles a remove gesture on the fund list: it fetches the row's fields at which and removes that
 * index through the adapter.
 */
package com.icbc.invest.fragment;

import com.icbc.invest.draglistview.widget.RemoveListener;

class FundRemoveListener implements RemoveListener {
	final FundEditorFragment fragment;

	FundRemoveListener(FundEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void remove(int which) {
		fragment.adapter.removeItem(fragment.adapter.getItemFields(which), which);
	}
}
