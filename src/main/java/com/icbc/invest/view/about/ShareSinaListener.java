/*
 * Popup button that runs ActivityData.sendMultiMessage with the clicked view's context, which
 * opens SinaAuthActivity or shows a network toast, then dismisses the popup.
 */
package com.icbc.invest.view.about;

import android.view.View;

class ShareSinaListener implements View.OnClickListener {
	final SharePopupWindow popup;
	final ActivityData activityData;
	
	ShareSinaListener(SharePopupWindow popup, ActivityData activityData){
		this.popup = popup;
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		popup.activityData.sendMultiMessage(v.getContext());
		popup.dismiss();
	}
}
