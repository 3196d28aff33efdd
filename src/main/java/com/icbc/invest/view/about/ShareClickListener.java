/*
 * Share-button action: it creates a new ShareHelper for the clicked view's context on ActivityData
 * and then opens SharePopupWindow, whose buttons read that helper.
 */
package com.icbc.invest.view.about;

import android.view.View;

import com.icbc.invest.share.ShareHelper;
import com.icbc.invest.util.InvestUtils;

class ShareClickListener implements View.OnClickListener{
	final ActivityData activityData;
	
	ShareClickListener(ActivityData activityData){
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		activityData.shareHelper = new ShareHelper(v.getContext());
		InvestUtils.printDebug("分享");
		// Constructing the popup is enough to show it, so no reference is kept.
		new SharePopupWindow(activityData, v.getContext(), v);
	}
}
