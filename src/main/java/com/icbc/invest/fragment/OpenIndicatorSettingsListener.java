/*
 * On click, starts the SettingKlineIndicator activity from the fragment's activity, then dismisses
 * the popup.
 */
package com.icbc.invest.fragment;

import android.content.Intent;
import android.view.View;

import com.icbc.invest.view.sub.SettingKlineIndicator;

class OpenIndicatorSettingsListener implements View.OnClickListener {
	final KlinechartFragment fragment;
	
	OpenIndicatorSettingsListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				SettingKlineIndicator.class);
		fragment.startActivity(intent);
		// The null check lets the click work even when no popup was ever created.
		if (fragment.popupWindow != null) {
			fragment.popupWindow.dismiss();
		}
	}
}
