/*
 * Click listener for the about screen's new-feature entry; it logs a debug line and starts
 * NewFeatureIntroActivity with the clicked view's context.
 */
package com.icbc.invest.view.about;

import android.content.Intent;
import android.view.View;

import com.icbc.invest.util.InvestUtils;

class NewFeatureClickListener implements View.OnClickListener{
	final ActivityData activityData;
	
	NewFeatureClickListener(ActivityData activityData){
		this.activityData = activityData;
	}

	@Override
	public void onClick(View v) {
		InvestUtils.printDebug("新功能介绍");
		Intent intent = new Intent(v.getContext(), NewFeatureIntroActivity.class);
		v.getContext().startActivity(intent);
	}
	
}
