package com.icbc.invest.fragment;

/**
 * Posted to the UI handler to turn the loading state off.
 */
class RefreshOnceRunnable implements Runnable {
	final GoldMarketFragment owner;

	RefreshOnceRunnable(GoldMarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onLoadingChanged(false);
	}
}
