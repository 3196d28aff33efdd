package com.icbc.invest.fragment;

/**
 * Removes the row at which from the list when the drag list reports a remove.
 */
class StockRemoveListener implements com.icbc.invest.draglistview.widget.RemoveListener {
	final StockEditFragment fragment;
	StockRemoveListener(StockEditFragment _fragment){
		fragment = _fragment;
	}
    @Override
    public void remove(int which) {
    	// getItemFields is called first so removeItem receives a non-null item.
    	String[] item = fragment.adapter.getItemFields(which);
        fragment.adapter.removeItem(item, which);
    }
}
