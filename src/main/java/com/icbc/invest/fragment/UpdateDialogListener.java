/*
 * Handles the upgrade reminder dialog. Whatever button it serves, it ignores which one was pressed
 * and opens the app download address through the navigator's current window.
 */
package com.icbc.invest.fragment;

import android.content.DialogInterface;

import com.icbc.invest.util.AppUtils;

class UpdateDialogListener implements DialogInterface.OnClickListener {

	final MenuNavigator navigator;

	UpdateDialogListener(MenuNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.openDownloadUrl(navigator.windowManager);
	}

}
