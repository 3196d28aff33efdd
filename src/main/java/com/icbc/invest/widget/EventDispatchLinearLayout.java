/*
 * Treats a release as a click when the touch didn't move past the system touch slop. When it did
 * move past the slop, it asks the grandparent to stop intercepting so that enclosing view doesn't
 * take the gesture. The down position is recorded on ACTION_DOWN and compared on every move, and
 * all events still reach LinearLayout's handler.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class EventDispatchLinearLayout extends LinearLayout {
	private float downX, downY;
	private int touchSlop;
	private boolean isBeingDragged = false;
	private Context context;
	
	public EventDispatchLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initTouchSlop();
	}
	
	public EventDispatchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initTouchSlop();
	}
	
	private void initTouchSlop(){
		final ViewConfiguration configuration = ViewConfiguration
				.get(this.context);
		touchSlop = configuration.getScaledTouchSlop();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		System.out.println("event.getAction()------>" + ev.getAction());
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下view
			downX = x;
			downY = y;
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE: // 移动view
			// The sum test can also mark a drag when neither axis alone exceeds the slop; e.g. a
			// slop of 8 with moves of 5 and 4 gives 9, which counts as a drag.
			int xDiff = (int) Math.abs(x - downX);
			int yDiff = (int) Math.abs(y - downY);
			if (xDiff > touchSlop || yDiff > touchSlop || xDiff + yDiff > touchSlop) {
				isBeingDragged = true;
				// The request goes to the grandparent, not the parent. The flag stays true until a
				// move comes back within the slop or a new down arrives.
				this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				isBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_UP: // 松开view
			System.out.println("mIsBeingDragged----->" + isBeingDragged);
			// A release without a drag is treated as a click; the superclass then gets a cancel,
			// which clears the pressed state and pending long press without clicking again.
			if (!isBeingDragged) { // 判断是否拖动
				performClick();
				ev.setAction(MotionEvent.ACTION_CANCEL);
			} 
			break;
		}
		return super.onTouchEvent(ev);

	}
}
