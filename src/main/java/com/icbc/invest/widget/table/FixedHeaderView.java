/*
 * Vertical LinearLayout that takes over a touch gesture from its children once a drag moves
 * sideways past the system touch slop. Every event it sees, both while deciding whether to
 * intercept and in its own onTouchEvent, is copied to the one listener stored by
 * setOnTouchListener, with a null view argument.
 */
package com.icbc.invest.widget.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class FixedHeaderView extends LinearLayout {

	public FixedHeaderView(Context context) {
		super(context);
		initView();
	}

	public FixedHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private boolean intercepting = false;

	float downX;
	float downY;
	float touchSlop;

	private View.OnTouchListener touchListener;

	private void initView() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = true;
		// Once a gesture has been claimed, Android sends later events to onTouchEvent instead, and
		// that method forwards them to the listener.
		if ((ev.getAction() == MotionEvent.ACTION_MOVE) && intercepting) {
			ret = true;
			intercepting = true;

		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
				intercepting = false;
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// Only horizontal travel counts. With a 16 px slop, a down at x=100 followed by a
				// move to x=117 sets intercepting, while vertical travel is left to the children.
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					intercepting = true;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				intercepting = false;

			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				intercepting = false;
			}
			if (touchListener != null) touchListener.onTouch(null, ev);
			ret = intercepting;
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchListener != null) touchListener.onTouch(null, ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// The listener is stored instead of being registered with View, so View itself never calls
		// it; only the two forwarding calls above do.
		touchListener = l;
	}
}
