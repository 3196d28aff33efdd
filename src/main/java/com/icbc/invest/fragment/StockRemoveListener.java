package com.icbc.invest.fragment;

import com.icbc.invest.draglistview.widget.RemoveListener;

/**
 * Removes the swiped entry from the list of the StockEditorFragment or of the StockEditFragment
 * it was made for.
 */
class StockRemoveListener implements RemoveListener {
	final StockEditorFragment fragment;
	final StockEditFragment editFragment;
	
	StockRemoveListener(StockEditorFragment fragment) {
		this.fragment = fragment;
		this.editFragment = null;
	}

	StockRemoveListener(StockEditFragment _fragment) {
		this.fragment = null;
		this.editFragment = _fragment;
	}

	@Override
	public void remove(int which) {
		if (fragment != null) {
			fragment.adapter.removeItem(fragment.adapter.getItemArray(which), which);
		} else {
			// getItemFields is called first so removeItem receives a non-null item.
			String[] item = editFragment.adapter.getItemFields(which);
			editFragment.adapter.removeItem(item, which);
		}
	}
}
