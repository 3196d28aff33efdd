/*
 * When the dialog is confirmed, applies the colour style, rebuilds the settings items, refreshes
 * the header and theme, and then broadcasts a style-change intent.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 风格切换点击事件监听器.
 * 
 */
class StyleChangeDialogListener implements DialogInterface.OnClickListener {
	final SystemSettingsActivity activity;
	
	StyleChangeDialogListener(SystemSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The theme object is updated before the refresh calls that follow.
		activity.colorTheme.applyStyle(activity.activity);
		// update ui
		activity.loadSettingItems();
		activity.header.refresh();
		activity.applyTheme();
		
		Intent intent = new Intent("com.icbc.invest.CHANGE_COLOR_STYLE");
		activity.sendBroadcast(intent);
	}
}
