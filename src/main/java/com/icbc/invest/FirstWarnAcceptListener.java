/*
 * On any click, sets the first-warning flag to 1 in AppState and under FIRST_WARN in
 * DatabaseManager, releases the connections, then finishes the WarnActivity.
 */
package com.icbc.invest;

import android.content.DialogInterface;

import com.icbc.invest.storage.DatabaseManager;

class FirstWarnAcceptListener implements DialogInterface.OnClickListener {
	final WarnActivity activity;

	FirstWarnAcceptListener(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.firstWarnFlag  = 1;
		DatabaseManager manager = DatabaseManager.getInstance();
		manager.putInt("FIRST_WARN", 1);
		manager.releaseConnections();
		activity.finish();
	}
}
