/*
 * Click listener that finishes the WebViewActivity it holds, ignoring the clicked view.
 */
package com.ixlafen.about.ui;

import android.view.View;

/**
 * 对于网页加载界面的退出按钮进行点击的事件监听器类。
 */
class ExitClickListener implements View.OnClickListener {

	/**
	 * 加载网页的界面。
	 */
	final WebViewActivity activity;
	
	/**
	 * 构造一个对于网页加载界面的退出按钮的事件监听器对象。
	 * @param activity 加载网页的界面。
	 */
	ExitClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	// 结束当前界面。
	public void onClick(View v) {
		activity.finish();
	}
}
