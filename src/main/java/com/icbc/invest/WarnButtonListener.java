/*
 * Dialog button handler that branches on the action code given at construction, and every branch
 * ends by finishing the WarnActivity. Action 5 reopens NewMainScreen; actions 7 and 25 also finish
 * WarnActivity.parentWindow. Codes 10, 11, 27, 33 and any other code only finish the WarnActivity.
 */
package com.icbc.invest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.view.BrowserScreen;

class WarnButtonListener implements DialogInterface.OnClickListener {
	final WarnActivity activity;
	final int action;

	WarnButtonListener(WarnActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(action == 5){
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.setClass(activity, NewMainScreen.class);
			intent.putExtras(bundle);
			// CLEAR_TOP removes the activities above an existing NewMainScreen instead of stacking
			// a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			activity.startActivity(intent);
		} else if( action == 10
				|| action == 11 ){
		} else if( action == 7
				|| action == 25){
			if(action == 7){
				// Only action 7 notifies the last view, and only when that view is a
				// BrowserScreen.
				if(WindowsManager.lastView instanceof BrowserScreen){
					((BrowserScreen)WindowsManager.lastView).onWarnConfirmed();
				}
			}
			WarnActivity.parentWindow.finish();
		} else if (action == 27){

		} else if (action == 33) {
		}
		activity.finish();
	}
}
