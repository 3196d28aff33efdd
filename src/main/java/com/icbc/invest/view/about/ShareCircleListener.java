/*
 * Popup button that calls shareByType(1) on the ShareHelper held by the popup's ActivityData, then
 * dismisses the popup.
 */
package com.icbc.invest.view.about;

import android.view.View;

class ShareCircleListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final ActivityData activityData;
	
	ShareCircleListener(SharePopupWindow popup, ActivityData activityData){
		this.popup = popup;
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		popup.activityData.shareHelper.shareByType(1);
		popup.dismiss();
	}
}
