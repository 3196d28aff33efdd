package com.icbc.invest.fragment;

import java.util.TimerTask;

/**
 * Timer tick; it sends message 3 to the update handler, not to QuoteHandler.
 */
class QuoteRefreshTask extends TimerTask {
	final HistoryStockFragment owner;

	QuoteRefreshTask(HistoryStockFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateHandler.sendEmptyMessage(3);
	}
}
