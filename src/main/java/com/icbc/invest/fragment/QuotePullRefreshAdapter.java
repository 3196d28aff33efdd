package com.icbc.invest.fragment;

import com.icbc.invest.widget.table.PullRefreshListener;
import com.icbc.invest.widget.table.PullToRefreshView;

/**
 * Pull-down handler for the history list; it marks a refresh as needed and then refreshes the list.
 */
class QuotePullRefreshAdapter implements PullRefreshListener {
	final HistoryStockFragment owner;

	QuotePullRefreshAdapter(HistoryStockFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onHeaderRefreshed(PullToRefreshView view) {
		owner.refreshTimeDue = true;
		owner.handler.post(new QuoteRefreshRunnable(this));
	}
}
