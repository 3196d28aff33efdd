/*
 * On click, asks AboutActivity to dismiss its popup; the listener itself does no sharing.
 */
package com.ixlafen.about.ui;

import android.view.View;

/**
 * 点击后关闭弹出窗的事件处理实现类
 */
class ShareClickListener implements View.OnClickListener {

	final AboutActivity activity;

	ShareClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
	}
}
