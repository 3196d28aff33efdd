/*
 * Closes the share popup when clicked; the stored screen reference is never read in onClick.
 */
package com.icbc.invest.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final MinuteScreen screen;
	CancelClickListener(SharePopupWindow popup, MinuteScreen screen) {
		this.popup = popup;
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
