/*
 * Broadcast receiver that calls setDelay and refreshes the free-stock list only when the main
 * screen's page index is 200; on other pages the broadcast is ignored.
 */
package com.icbc.invest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.invest.screen.NewMainScreen;

class MarketReadyReceiver extends BroadcastReceiver {
	final FreeStockFragment owner;

	MarketReadyReceiver(FreeStockFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (((NewMainScreen) owner.getActivity()).getPageIndex() == 200) {
			owner.mainScreen.setDelay();
			owner.refreshStockList();
		}
	}

}
