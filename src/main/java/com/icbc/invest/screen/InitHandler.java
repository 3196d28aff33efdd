package com.icbc.invest.screen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.menu.MenuUtil;

/**
 * Message 1 comes from MenuLoader once the bundled menu has been read: with a menu stored the
 * screen change goes its normal way, otherwise the main screen is opened directly.
 */
class InitHandler extends Handler {

	final NewInitScreen screen;

	InitHandler(NewInitScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// A null list means no menu was stored, so the usual choice of next screen is skipped.
			if (MenuUtil.getMenuList() != null) {
				screen.decideNextScreen();
			} else if (!screen.isFinishing()) {
				screen.startActivity(new Intent(screen, NewMainScreen.class));
				screen.finish();
			}
			return;
		}
		// Messages other than 1 get the default Handler handling.
		super.handleMessage(msg);
	}
}
