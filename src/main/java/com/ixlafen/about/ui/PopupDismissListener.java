/*
 * When a popup window closes, sets the AboutActivity window's alpha back to 1, which is fully
 * opaque.
 */
package com.ixlafen.about.ui;

import android.widget.PopupWindow;

/**
 * 弹出窗消失的监听事件实现类
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final AboutActivity activity;

	PopupDismissListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.setWindowAlpha(1f);
	}
}
