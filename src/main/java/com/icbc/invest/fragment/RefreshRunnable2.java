package com.icbc.invest.fragment;

/**
 * Posted to the UI handler so the loading state changes on the main thread.
 */
class RefreshRunnable2 implements Runnable {
	final PullRefreshAdapter owner;

	RefreshRunnable2(PullRefreshAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.onLoadingChanged(true);
	}
}
