/*
 * Adapts a ListView to sit inside another scrolling container. On a down event it asks the parent
 * not to intercept. Up and cancel release that request, and in onTouchEvent a move releases it
 * too. onTouchEvent lets the superclass scroll, then always returns true so the rest of the
 * gesture comes here.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class HomeZxllList extends ListView{

	public HomeZxllList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Keeps the parent from intercepting touches while a gesture starts in this list.
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	};
	float lastX,lastY;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		getLastVisiblePosition();
		getCount();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			lastX = ev.getX();
			lastY = ev.getY();;
			break;
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move allows interception again, so the parent can take over once the gesture
			// moves.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		super.onTouchEvent(ev);
		// Returning true whatever super returns keeps the later events of the gesture coming to
		// this view.
		return true;
	}
	
}
