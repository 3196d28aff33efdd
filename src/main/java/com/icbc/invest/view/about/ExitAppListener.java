/*
 * Dialog button listener that exits the app by calling ActivityData.onExitApp with the context it
 * was built with; showUpdataDialog uses it as the exit button of the forced-update dialog.
 */
package com.icbc.invest.view.about;

import android.content.Context;
import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {

	final ActivityData activityData;
	final Context context;
	
	ExitAppListener(ActivityData activityData, Context context){
		this.activityData = activityData;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activityData.onExitApp(context);
	}
	
}
