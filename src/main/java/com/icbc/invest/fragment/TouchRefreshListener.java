/*
 * Touch handler that toggles the favorite on each press-down.
 */
package com.icbc.invest.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchRefreshListener implements View.OnTouchListener {
	final KlinechartFragment fragment;
	
	TouchRefreshListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.toggleFavorite();
			// Stops the parent from intercepting the gesture while the finger is down; up or
			// cancel hands interception back.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// Every event is consumed, so v's own touch handling never sees it.
		return true;
	}
}
