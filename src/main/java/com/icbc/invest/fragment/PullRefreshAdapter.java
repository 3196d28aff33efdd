package com.icbc.invest.fragment;

import com.icbc.invest.widget.table.PullRefreshListener;
import com.icbc.invest.widget.table.PullToRefreshView;

/**
 * Pull-down handler: it marks a refresh as due and then refreshes the list on the UI thread.
 */
class PullRefreshAdapter implements PullRefreshListener {
	final GoldMarketFragment owner;

	PullRefreshAdapter(GoldMarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onHeaderRefreshed(PullToRefreshView pullToRefreshView) {
		// Set before posting, so the flag is already true when the list refreshes.
		owner.refreshTimeDue = true;
		owner.uiHandler.post(new RefreshRunnable2(this));
	}

}
