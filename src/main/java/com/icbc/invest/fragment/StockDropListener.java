package com.icbc.invest.fragment;

import com.icbc.invest.draglistview.widget.DropListener;

/**
 * Moves a dragged entry by removing it at from and inserting it at to.
 */
class StockDropListener implements DropListener {
	final StockEditorFragment fragment;
	
	StockDropListener(StockEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void b(int from, int to) {
		// A drop in the same place is ignored.
		if (from != to) {
			String[] item = fragment.adapter.getItemArray(from);
			fragment.adapter.removeItem(item, from);
			fragment.adapter.insertItem(item, to);
		}
	}
}
