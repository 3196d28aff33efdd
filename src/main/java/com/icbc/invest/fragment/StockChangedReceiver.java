package com.icbc.invest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the add/remove watch-list button when the my-stock list changes elsewhere.
 */
class StockChangedReceiver extends BroadcastReceiver {
	/**
	 * Held strongly, so the fragment stays reachable until this receiver is unregistered.
	 */
	final MinuteFragment fragment;

	StockChangedReceiver(MinuteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's content is not read; every delivered broadcast triggers an update.
		fragment.updateAddStockButton();
	}
}
