/*
 * On any click, sets the flag to 0 in both AppState.stockPondWarnFlag and DatabaseManager's
 * STOCKPOND_WARN, so memory and storage agree, releases the connections, then finishes the
 * WarnActivity.
 */
package com.icbc.invest;

import android.content.DialogInterface;

import com.icbc.invest.storage.DatabaseManager;

class StockPondWarnOffListener implements DialogInterface.OnClickListener {
	final WarnActivity activity;

	StockPondWarnOffListener(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.stockPondWarnFlag  = 0;
		DatabaseManager manager = DatabaseManager.getInstance();
		manager.putInt("STOCKPOND_WARN", 0);
		manager.releaseConnections();

		activity.finish();
	}
}
