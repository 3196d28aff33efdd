package com.icbc.invest.fragment;

import com.icbc.invest.draglistview.widget.DropListener;

/**
 * Moves a dragged entry by removing it at from and inserting it at to, in the list of the
 * StockEditorFragment or of the StockEditFragment it was made for.
 */
class StockDropListener implements DropListener {
	final StockEditorFragment fragment;
	final StockEditFragment editFragment;
	
	StockDropListener(StockEditorFragment fragment) {
		this.fragment = fragment;
		this.editFragment = null;
	}

	StockDropListener(StockEditFragment _fragment) {
		this.fragment = null;
		this.editFragment = _fragment;
	}

	@Override
	public void drop(int from, int to) {
		// A drop in the same place is ignored.
		if (from != to) {
			if (fragment != null) {
				String[] item = fragment.adapter.getItemArray(from);
				fragment.adapter.removeItem(item, from);
				fragment.adapter.insertItem(item, to);
			} else {
				String[] item = editFragment.adapter.getItemFields(from);
				editFragment.adapter.removeItem(item, from);
				editFragment.adapter.insertItem(item, to);
			}
		}
	}
}
