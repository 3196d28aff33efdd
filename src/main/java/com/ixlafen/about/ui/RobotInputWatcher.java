/*
 * Text watcher that updates the ContactActivity hint view with how many of 60 characters remain
 * after each edit. Only afterTextChanged does any work.
 */
package com.ixlafen.about.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 对于在线客服输入框进行观察的事件监听器类。
 */
class RobotInputWatcher implements TextWatcher {

	/**
	 * 设定信息的界面。
	 */
	final ContactActivity activity;
	
	/**
	 * Holds the character count from the most recent edit, capped at 60.
	 */
	private int textLength;

	/**
	 * 构造一个对于在线客服输入框的事件监听器对象。
	 * @param activity 设定信息的界面。
	 */
	RobotInputWatcher(ContactActivity activity) {
		this.activity = activity;
		this.textLength = 0;
	}

	// 发觉在线客服输入框文本变化时，提示还可以继续输入的字数。
	public void afterTextChanged(Editable s) {
		textLength = s.length();
		// The cap keeps the remaining count from going negative. For example, 75 characters show 0
		// and 12 show 48. The watcher does not itself stop input beyond 60.
		if (textLength > 60) {
			textLength = 60;
		}
		int leftLength = 60 - textLength;
		activity.robotHintView.setText("您还可以输入" + leftLength + "个字");
	}

	// 什么也不需要做。
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	// 什么也不需要做。
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
