/*
 * On any broadcast it reads the screen's current spreads and passes them to whichever of the kline
 * and minute fragments exist; the intent's contents are ignored.
 */
package com.icbc.invest.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.fragment.MinuteFragment;
import com.icbc.invest.model.Spreads;

class SpreadsChangeReceiver extends BroadcastReceiver {
	final MinuteScreen screen;

	SpreadsChangeReceiver(MinuteScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Spreads s = screen.getSpreads();
		// These null checks let a broadcast arrive before the fragments are created.
		if (screen.klineFragment != null){
			((KlinechartFragment) screen.klineFragment).setSpreads(s);
		}

		if (screen.minuteFragment != null){
			((MinuteFragment) screen.minuteFragment).refreshSpreads(s);
		}
	}

}
