package com.icbc.invest.fragment;

/**
 * Posted to the UI handler to refresh the list once, not as a user refresh.
 */
class RefreshOnceRunnable implements Runnable {
	final GoldMarketFragment owner;

	RefreshOnceRunnable(GoldMarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshList(false);
	}
}
