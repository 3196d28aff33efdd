/*
 * Dialog button listener that opens the app download address through AppUtils for the owning about
 * activity, whichever button is pressed.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

import com.icbc.invest.util.AppUtils;

/**
 * 关于我们
 */
class AboutClickListener implements android.content.DialogInterface.OnClickListener {
	final AboutActivityOld owner;

	AboutClickListener(AboutActivityOld owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.openDownloadUrl(owner);
	}
}
