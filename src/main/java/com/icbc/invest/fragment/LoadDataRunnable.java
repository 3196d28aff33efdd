package com.icbc.invest.fragment;

/**
 * Posted to the UI handler; running it calls onWarnDismissed.
 */
class LoadDataRunnable implements Runnable {
	final GoldMarketFragment owner;

	LoadDataRunnable(GoldMarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onWarnDismissed();
	}
}
