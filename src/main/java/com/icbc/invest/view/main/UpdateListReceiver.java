/*
 * HisStockFragment registers this for the spreads-completed broadcast; it resends the fragment's
 * full request only when the host activity's current index equals 200.
 */
package com.icbc.invest.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.invest.view.screen.NewMainScreen;

class UpdateListReceiver extends BroadcastReceiver {
	
	final HisStockFragment fragment ;

	UpdateListReceiver(HisStockFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (((NewMainScreen)fragment.getActivity()).getCurrentIndex()==200) {
			fragment.sendHisStockRequest(true);
		}
	}
}
