/*
 * Popup dismiss callback for the kline fragment; it takes no action when the popup closes.
 */
package com.icbc.invest.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements  PopupWindow.OnDismissListener {
	final KlinechartFragment fragment;
	
	PopupDismissListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {

	}
}
