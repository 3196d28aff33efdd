/*
 * Opens sharing through the screen's openShare and then closes the popup, without filling share
 * info first.
 */
package com.icbc.invest.view;

import android.view.View;

class SinaShareClickListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final MinuteScreen screen;
	SinaShareClickListener(SharePopupWindow popup, MinuteScreen screen) {
		this.popup = popup;
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		popup.screen.openShare();
		popup.dismiss();
	}
}
