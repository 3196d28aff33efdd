/*
 * On a Menu key-down (action 0 is ACTION_DOWN), dismisses the manager's popup if it exists and is
 * showing; returning false leaves every key unconsumed for other handlers.
 */
package com.icbc.invest;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
	private final WindowsManager manager;

	PopupKeyListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if (manager.popupWindow != null && manager.popupWindow.isShowing())
					manager.popupWindow.dismiss();
				break;
			default:
				break;
			}
		}

		return false;
	}
}
