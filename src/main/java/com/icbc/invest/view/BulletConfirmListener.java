/*
 * Dialog click handler tied to one BulletScreen, whose actionType it reads and whose handleAction
 * it calls.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

import com.icbc.invest.GameConst;
import com.icbc.invest.storage.DatabaseManager;

/**
 * 公告窗口"确定"：风险提示（类型 10）确认后记下 FIRST_WARN = 1，再按确认处理
 */
class BulletConfirmListener implements DialogInterface.OnClickListener {
	final BulletScreen screen;

	BulletConfirmListener(BulletScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only actionType 10 sets the flag; any other type goes straight to handleAction(0).
		if (screen.actionType == 10) {
			DatabaseManager manager = DatabaseManager.getInstance();
			manager.putInt(GameConst.FIRST_WARN, 1);
			manager.releaseConnections();
		}
		screen.handleAction(0);
	}
}
