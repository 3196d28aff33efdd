package com.icbc.invest.fragment;

/**
 * Posted to the UI handler; running it calls refreshXmlAndList.
 */
class LoadDataRunnable implements Runnable {
	final GoldMarketFragment owner;

	LoadDataRunnable(GoldMarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshXmlAndList();
	}
}
