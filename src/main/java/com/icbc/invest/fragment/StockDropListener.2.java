package com.icbc.invest.fragment;

/**
 * Drop监听器
 */
class StockDropListener implements com.icbc.invest.draglistview.widget.DropListener {
	final StockEditFragment fragment;

	StockDropListener(StockEditFragment _fragment) {
		fragment = _fragment;
	}

    @Override
    public void drop(int from, int to) {
        // Dropping in place changes nothing, so no remove and insert is done.
        if (from != to) {
        	String[] item = fragment.adapter.getItemFields(from);
            fragment.adapter.removeItem(item, from);
            fragment.adapter.insertItem(item, to);
        }
    }
}
