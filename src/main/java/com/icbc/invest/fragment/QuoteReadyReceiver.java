/*
 * Broadcast receiver that calls setDelay and rebuilds the history fragment's stock list, but only
 * when the main screen's page index is 200.
 */
package com.icbc.invest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.invest.screen.NewMainScreen;

class QuoteReadyReceiver extends BroadcastReceiver {
	final HistoryStockFragment owner;

	QuoteReadyReceiver(HistoryStockFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (((NewMainScreen) owner.getActivity()).getPageIndex() == 200) {
			owner.mainScreen.setDelay();
			owner.rebuildStockList();
		}
	}
}
