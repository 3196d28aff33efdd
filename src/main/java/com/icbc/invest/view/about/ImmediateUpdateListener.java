/*
 * Button action for the optional update dialog: it opens the download url through
 * AppUtils.openDownloadUrl, checking no storage state and leaving the app running, unlike the
 * forced path.
 */
package com.icbc.invest.view.about;

import android.content.Context;
import android.content.DialogInterface;

import com.icbc.invest.util.AppUtils;

class ImmediateUpdateListener implements DialogInterface.OnClickListener {

	final ActivityData activityData;
	final Context context;
	
	ImmediateUpdateListener(ActivityData activityData, Context context){
		this.activityData = activityData;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.openDownloadUrl(context);
	}
	
}
