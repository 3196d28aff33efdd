package com.icbc.invest.fragment;

import java.util.TimerTask;

/**
 * Timer tick; it sends message 1 to QuoteHandler, which stops the timer and the tables' refresh.
 */
class QuoteRefreshTask extends TimerTask {
	final HistoryStockFragment owner;

	QuoteRefreshTask(HistoryStockFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.messageHandler.sendEmptyMessage(1);
	}
}
