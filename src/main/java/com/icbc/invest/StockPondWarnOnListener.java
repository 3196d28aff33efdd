/*
 * On any click, sets the flag to 1 in both AppState.stockPondWarnFlag and DatabaseManager's
 * STOCKPOND_WARN, so memory and storage agree, releases the connections, then finishes the
 * WarnActivity.
 */
package com.icbc.invest;

import android.content.DialogInterface;

import com.icbc.invest.storage.DatabaseManager;

class StockPondWarnOnListener implements DialogInterface.OnClickListener {
	final WarnActivity activity;

	StockPondWarnOnListener(WarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.stockPondWarnFlag  = 1;
		DatabaseManager manager = DatabaseManager.getInstance();
		manager.putInt("STOCKPOND_WARN", 1);
		manager.releaseConnections();


		activity.finish();
	}
}
