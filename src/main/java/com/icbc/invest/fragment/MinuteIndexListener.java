/*
 * When the index value changes, asks the hosting activity, which must be a MinuteScreen, to switch
 * to the stock at that index.
 */
package com.icbc.invest.fragment;

import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.widget.IntValueListener;

class MinuteIndexListener implements IntValueListener {
	final KlinechartFragment fragment;
	
	MinuteIndexListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIndexChanged(int idx) {
		((MinuteScreen) fragment.getActivity()).switchStock(idx);
	}
}
