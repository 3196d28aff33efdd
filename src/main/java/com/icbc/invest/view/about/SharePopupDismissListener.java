/*
 * Attached to the popup's whole content view, so a tap on it outside the buttons dismisses the
 * share popup.
 */
package com.icbc.invest.view.about;

import android.view.View;

class SharePopupDismissListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final ActivityData activityData;

	SharePopupDismissListener(SharePopupWindow popup,
			ActivityData activityData) {
		this.popup = popup;
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
