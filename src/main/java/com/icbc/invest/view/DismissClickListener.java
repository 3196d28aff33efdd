package com.icbc.invest.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final MinuteScreen screen;
	DismissClickListener(SharePopupWindow popup, MinuteScreen screen) {
		this.popup = popup;
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		// Tapping the backdrop closes the sheet.
		popup.dismiss();
	}
}
