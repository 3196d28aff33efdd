/*
 * Keeps the remaining-character counter of SinaShareActivity current as the user types, reading
 * the activity's inputLimit and writing remainingLength and lengthLeftText.
 */
package com.icbc.invest.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.icbc.invest.R;

class ShareTextWatcher implements TextWatcher {

	SinaShareActivity activity = null;
	
	ShareTextWatcher(SinaShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Counts the raw text length; for example, an inputLimit of 100 and 105 typed characters
		// give -5, shown in red, while exactly 0 stays black.
		activity.remainingLength = activity.inputLimit - s.length();
		if (activity.remainingLength >= 0) {
			activity.lengthLeftText.setTextColor(activity.getResources().getColor(R.color.black));
		} else {
			activity.lengthLeftText.setTextColor(activity.getResources().getColor(R.color.red));
		}
		activity.lengthLeftText.setText(activity.formatLengthLeft(activity.remainingLength));
	}

}
