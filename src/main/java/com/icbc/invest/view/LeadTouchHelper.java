/*
 * Set on the last guide page's button by LeadGalleryAdapter; the choice is left to
 * exitOrEnterMain.
 */
package com.icbc.invest.view;

import android.view.View;

/**
 * 引导页最后一页的按钮：进入主界面或退出
 */
class LeadTouchHelper implements View.OnClickListener {
	final LeadScreen screen;

	LeadTouchHelper(LeadScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.exitOrEnterMain();
	}
}
