/*
 * Agree button of the disclaimer dialog in BulletScreen.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

import com.icbc.invest.GameConst;
import com.icbc.invest.storage.DatabaseManager;

/**
 * 免责声明"同意"：记下 FIRST_WARN = 1 后按确认处理
 */
class DisclaimerAgreeListener implements DialogInterface.OnClickListener {
	final BulletScreen screen;

	DisclaimerAgreeListener(BulletScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike BulletConfirmListener, it stores the flag on any click without checking
		// actionType, and it does not dismiss the dialog itself.
		DatabaseManager manager = DatabaseManager.getInstance();
		manager.putInt(GameConst.FIRST_WARN, 1);
		manager.releaseConnections();
		screen.handleAction(0);
	}
}
