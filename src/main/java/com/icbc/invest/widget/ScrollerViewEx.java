package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that keeps its parent from intercepting while it scrolls, and gives the gesture back
 * at its edges.
 */
public class ScrollerViewEx extends ScrollView {
	private float xDistance, yDistance, xLast, yLast; 

    public ScrollerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Keep the parent from intercepting while this view handles the gesture
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        // Let the parent intercept again once the gesture ends
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                
                xDistance = curX - xLast;
                yDistance = curY - yLast;
                xLast = curX;
                yLast = curY;
                // At the top and dragging down: lets the parent intercept so it can show its
                // header again.
                if (this.getScrollY() <= 0 && yDistance > 0){
                	getParent().requestDisallowInterceptTouchEvent(false);
                	break;
                }
                // At the bottom and dragging further up: hand the events back to the parent
                if (this.getChildAt(0).getMeasuredHeight() <= this.getHeight() + this.getScrollY() && yDistance < 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Always consumes the event so it keeps getting the rest of the gesture even when the
        // parent may take over.
        super.onTouchEvent(ev);
        return true;
    }
}
