/*
 * Finishes the owning AboutActivity when the attached view is clicked, which closes the about
 * screen.
 */
package com.ixlafen.about.ui;

import android.view.View;

/**
 * “关闭”按钮的点击事件处理实现类
 */
class CloseClickListener implements View.OnClickListener {

	final AboutActivity activity;

	CloseClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
