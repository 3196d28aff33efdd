/*
 * Key handler of the notice dialog.
 */
package com.icbc.invest.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 对话框上按返回键按取消处理
 */
class NoticeKeyListener implements DialogInterface.OnKeyListener {
	final BulletScreen screen;

	NoticeKeyListener(BulletScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
			screen.handleAction(1);
			return true;
		}
		// BACK on key down also returns true, so it is consumed, and handleAction(1) runs once, on
		// key up.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
