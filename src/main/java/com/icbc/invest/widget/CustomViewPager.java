/*
 * Wraps ViewPager with a switch that can turn swiping off. When it is off, touch events are
 * neither intercepted nor handled, and canScroll reports true. Exceptions from the superclass
 * touch handling are swallowed.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomViewPager extends ViewPager {
	private boolean scrollable = true;
	public CustomViewPager(Context context, AttributeSet arg1) {
		super(context, arg1);
	}
	
    protected boolean isHorizontalScrollChild(View v) {
        if (v instanceof HorizontalScrollView) {
            HorizontalScrollView hsv = (HorizontalScrollView)v;
            View child = hsv.getChildAt(0);
            // A HorizontalScrollView counts only when its first child is wider than itself: e.g.
            // 800px of content in a 400px view scrolls, but 400 in 400 does not.
            boolean actuallyScrolls = child.getWidth() > v.getWidth();
            return actuallyScrolls;
        } else {
            return false;
        }
    }
    
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean scroll = super.canScroll(v, checkV, dx, x, y);
		 // checkV is false for the pager's own top-level check, so this applies to descendants: a
		 // wide HorizontalScrollView claims the drag instead of the pager.
		 if (!scroll && checkV && isHorizontalScrollChild(v)) {
	            return true;
	     }
		 // When scrolling is disabled, this non-short-circuit OR makes every check report
		 // scrollable.
		 return scroll | !scrollable;
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
		if(scrollable){
			try {
	            return super.onInterceptTouchEvent(event);
	        } catch (IllegalArgumentException ex) {
	        	// ViewPager may throw here; the event is ignored
	        } catch (ArrayIndexOutOfBoundsException e) {
	            return false;
	        }
		}
		return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(scrollable){
			try {
				super.onTouchEvent(event);
			} catch (IllegalArgumentException ex) {
	        	// ViewPager may throw here; the event is still consumed
	        } catch (ArrayIndexOutOfBoundsException e) {
	        }
			return true;
    	}
    	return false;
    }

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
