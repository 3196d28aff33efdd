/*
 * Forwards each touch event to the fragment's gesture detector and ignores the detector's result.
 */
package com.icbc.invest.view;

import android.view.MotionEvent;

/**
 * 触摸监听器
 */
class MinuteTouchListener implements TouchListener {
	ProductInfoFragment owner;

	MinuteTouchListener(ProductInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTouch(MotionEvent event) {
		owner.gestureDetector.onTouchEvent(event);
	}
}
