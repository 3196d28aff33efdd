/*
 * Click listener that closes the ContactActivity it was built with, whichever view was clicked.
 */
package com.ixlafen.about.ui;

import android.view.View;

/**
 * 对于联系我们界面的退出按钮进行点击的事件监听器类。
 */
class ContactExitListener implements View.OnClickListener {

	/**
	 * 设定信息的界面。
	 */
	final ContactActivity activity;
	
	/**
	 * 构造一个对于联系我们界面的退出按钮进行点击的事件监听器对象。
	 * @param activity 设定信息的界面。
	 */
	ContactExitListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	// 结束当前界面。
	public void onClick(View v) {
		activity.finish();
	}
}
