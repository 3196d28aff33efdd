package com.icbc.invest.fragment;

/**
 * Posted to the UI handler so the list refresh, marked as the user's, runs on the main thread.
 */
class RefreshRunnable2 implements Runnable {
	final PullRefreshAdapter owner;

	RefreshRunnable2(PullRefreshAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.refreshList(true);
	}
}
