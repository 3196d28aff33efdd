/*
 * Listener for the popup's cancel button; a click only dismisses the share popup and starts no
 * share action.
 */
package com.icbc.invest.view.about;

import android.view.View;

class SharePopupCancelListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final ActivityData activityData;

	SharePopupCancelListener(SharePopupWindow popup,
			ActivityData activityData) {
		this.popup = popup;
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
