package com.icbc.invest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.invest.util.DebugLog;

/**
 * 刷新表格 UpdateList
 * 
 */
class UpdateListReceiver extends BroadcastReceiver {
	/**
	 * Refreshes the table when the list update is broadcast, unless there is no tab.
	 */
	final GoldMarketFragment owner;

	UpdateListReceiver(GoldMarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.logError("quotelog", "---------UpdateListReceiver--------------onReceive----------------------");
		if (!owner.isTabNull) {
			// While a refresh request is out, the update is only marked pending instead of being run now.
			if (owner.isRequesting) {
				owner.refreshXmlPending = true;
			} else {
				owner.uiHandler.post(new UpdateListRunnable(this));
			}
		}
	}
}
