/*
 * A LinearLayout that takes a touch gesture away from its children once the finger moves farther
 * than the system touch slop from its down point, on either axis. The down point and the
 * isScrolling flag persist between calls, so each MOVE and UP is judged against the latest DOWN.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class InterceptScrollContainer extends LinearLayout {
	private Context context;
	
	private boolean isScrolling = false;
	float downX;
	float downY;
	private int touchSlop;
	
	public InterceptScrollContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initTouchSlop();
	}

	private void initTouchSlop() {
		  ViewConfiguration configuration = ViewConfiguration.get(context);  
		  touchSlop = configuration.getScaledTouchSlop();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		System.out.println("onInterceptTouchEvent--event.getAction()------>"+ev.getAction());
		float currentX = ev.getX();  
		float currentY = ev.getY(); 
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = currentX;  
				downY = currentY;  
				isScrolling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// With a slop of 8 px, a move 10 px right and 3 px down gives xDiff 10 and is
				// intercepted; the int casts truncate, so 8.9 px counts as 8.
				int xDiff = (int) Math.abs(currentX - downX);  
				int yDiff =(int) Math.abs(currentY - downY);
				System.out.println("xDiff-------->"+xDiff);
				System.out.println("yDiff-------->"+yDiff);
				// movement beyond the touch slop takes over the gesture
				if(xDiff > touchSlop || yDiff >touchSlop){
					isScrolling = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// An UP with no earlier interception goes to the children, so taps still reach
				// them.
				if(!isScrolling){
					return false;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
