/*
 * On each timer tick, sends message code 3 to the owner's refresh handler, so the work runs on
 * that handler's thread.
 */
package com.icbc.invest.fragment;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

	final FreeStockFragment owner;
	
	RefreshTimerTask(FreeStockFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.refreshHandler.sendEmptyMessage(3);
	}
}
