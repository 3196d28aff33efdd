package com.icbc.invest.view.about;

import android.view.View;

import com.icbc.invest.AppState;

class UpdateClickListener implements View.OnClickListener{
	final ActivityData activityData;
	
	UpdateClickListener(ActivityData activityData){
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		// The current updateState is used as the dialog mode, so only the values 0, 1 and 2
		// show anything.
		activityData.showUpdataDialog(v.getContext(), AppState.updateState);
	}
}
