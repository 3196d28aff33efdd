/*
 * Returns false for every touch, so the web view still handles scrolling and taps itself.
 */
package com.icbc.invest.fragment;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {

	final NewsFragment fragment;

	NoopTouchListener(NewsFragment newsFragment) {
		fragment = newsFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
