/*
 * Popup button that calls shareByType(0) on the ShareHelper that ShareClickListener stored on
 * ActivityData, then dismisses the popup.
 */
package com.icbc.invest.view.about;

import android.view.View;

class ShareWeixinListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final ActivityData activityData;
	
	ShareWeixinListener(SharePopupWindow popup, ActivityData activityData){
		this.popup = popup;
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		popup.activityData.shareHelper.shareByType(0);
		popup.dismiss();
	}
}
