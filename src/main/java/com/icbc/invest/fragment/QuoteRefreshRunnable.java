package com.icbc.invest.fragment;

/**
 * Posted to the fragment handler so the list refresh runs on the main thread.
 */
class QuoteRefreshRunnable implements Runnable {
	final QuotePullRefreshAdapter owner;

	QuoteRefreshRunnable(QuotePullRefreshAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.refreshList(true);
	}
}
