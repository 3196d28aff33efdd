package com.icbc.invest.fragment;

import com.icbc.invest.widget.table.PullToRefreshView;

/**
 * A header pull sets refreshTimeDue and posts a DelayedRunnable to the UI handler.
 */
class PullRefreshListener implements com.icbc.invest.widget.table.PullRefreshListener {
	final FreeStockFragment fragment;
	
	PullRefreshListener(FreeStockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefreshed(PullToRefreshView view) {
		fragment.refreshTimeDue = true;
		fragment.uiHandler.post(new DelayedRunnable(this));
	}
}
