package com.icbc.invest.fragment;

/**
 * Same action as LoadDataRunnable; running it calls refreshXmlAndList.
 */
class ReloadDataRunnable implements Runnable {
	final GoldMarketFragment owner;

	ReloadDataRunnable(GoldMarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshXmlAndList();
	}
}
