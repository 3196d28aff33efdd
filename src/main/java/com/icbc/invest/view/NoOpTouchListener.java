/*
 * Touch listener that never consumes events: returning false leaves every touch to the WebView's
 * own handling.
 */
package com.icbc.invest.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 无触摸事件监听器
 * 
 */
class NoOpTouchListener implements View.OnTouchListener {
	final ProductInfoFragment owner;

	NoOpTouchListener(ProductInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
