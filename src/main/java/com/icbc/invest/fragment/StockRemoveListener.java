package com.icbc.invest.fragment;

import com.icbc.invest.draglistview.widget.RemoveListener;

/**
 * Removes the swiped entry from the list.
 */
class StockRemoveListener implements RemoveListener {
	final StockEditorFragment fragment;
	
	StockRemoveListener(StockEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int which) {
		fragment.adapter.removeItem(fragment.adapter.getItemArray(which), which);
	}
}
