/*
 * On a screen refresh callback, dismisses any popup through the kline fragment's dismissPopup.
 */
package com.icbc.invest.fragment;

import com.icbc.invest.widget.ScreenListener;

class ScreenRefreshListener implements ScreenListener {
	final KlinechartFragment fragment;
	
	ScreenRefreshListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.dismissPopup();
	}
}
