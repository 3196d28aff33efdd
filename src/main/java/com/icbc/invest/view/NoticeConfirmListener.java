/*
 * Positive button of the notice dialog; unlike BulletConfirmListener, it neither dismisses the
 * dialog nor stores any flag.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;

/**
 * 公告"确定"：按确认处理
 */
class NoticeConfirmListener implements DialogInterface.OnClickListener {
	final BulletScreen screen;

	NoticeConfirmListener(BulletScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.handleAction(0);
	}
}
