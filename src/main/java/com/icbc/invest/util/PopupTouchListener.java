package com.icbc.invest.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.icbc.invest.storage.DatabaseManager;

/**
 * Closes a first-visit help popup at the first touch and stores 1 under its key, so the help is
 * not shown again.
 */
class PopupTouchListener implements View.OnTouchListener {
	private final String key;
	private final PopupWindow pw;

	PopupTouchListener(String key, PopupWindow pw) {
		this.key = key;
		this.pw = pw;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pw.dismiss();
			// A null key only closes the popup and stores nothing, so the help can show again.
			if (key != null) {
				DatabaseManager db = DatabaseManager.getInstance();
				db.putInt(key, 1);
				db.releaseConnections();
			}
		}
		// Not consuming the touch lets the view's own touch handling run as well.
		return false;
	}
}
