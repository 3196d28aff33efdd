/*
 * A ListView that decides, gesture by gesture, whether its parent may take over touch events. It
 * claims the gesture on down. While the finger moves, it hands control back to the parent when the
 * drag is more sideways than vertical, or when the list is already at its bottom or top edge in
 * the drag direction. It releases the gesture on up. The lastX/lastY values recorded on
 * ACTION_DOWN in onTouchEvent are the reference for every move comparison.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 
 * 可处理上下滑动与左右滑动冲突的  ListView
 *
 */
public class CustomListView extends ListView {  
	
    /**
     * Touch position at ACTION_DOWN; each move is measured from here, not from the previous move
     * event, so the direction test uses the whole drag so far.
     */
    float lastX;  
  
    float lastY;  
      
    public CustomListView(Context context, AttributeSet attrs) {  
       super(context, attrs);  
    }  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent event) {  
       switch (event.getAction()) { 
       case MotionEvent.ACTION_DOWN: 
           // Blocks parent interception from the first event so the list sees the moves;
           // onTouchEvent may release it later.
           getParent().requestDisallowInterceptTouchEvent(true);
           break; 
       case MotionEvent.ACTION_UP: 
       case MotionEvent.ACTION_CANCEL: 
           getParent().requestDisallowInterceptTouchEvent(false);
           break;
       }
        return super.onInterceptTouchEvent(event);  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        int top = 0;  
        int height = 0;  
        int firstPosition = getFirstVisiblePosition();  
        int lastPosition = getLastVisiblePosition();  
        int count = getCount();  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN: {  
           getParent().requestDisallowInterceptTouchEvent(true);
           lastX = event.getX();  
           lastY = event.getY();  
           break;  
        }  
        case MotionEvent.ACTION_MOVE: {  
           float x = event.getX();  
           float y = event.getY();  
           float distanceX = Math.abs(x - lastX);
           float distanceY = Math.abs(y - lastY);
           // Example: 30 px sideways and 10 px down gives 30 > 10, so the parent may intercept. An
           // empty list also gives up the gesture.
           if (distanceX > distanceY || getChildCount() == 0) {  
              getParent().requestDisallowInterceptTouchEvent(false);  
              break;  
           }  
//                滚到底
           if (lastPosition == count - 1 && ((y - lastY) < 0)) {  
              View bottomChildView = getChildAt(getChildCount() - 1);  
              top = bottomChildView.getTop();  
              height = bottomChildView.getHeight();  
              if (top + height > getHeight() + 1) {  
                 getParent().requestDisallowInterceptTouchEvent(true);  
              } else {  
                 getParent().requestDisallowInterceptTouchEvent(false);  
              }  
//                   滚到顶部
           } else if (firstPosition == 0 && y - lastY > 0) {  
              View topChildView = getChildAt(0);  
              top = topChildView.getTop();  
              if (top < 0) {  
                 getParent().requestDisallowInterceptTouchEvent(true);  
              } else {  
                 getParent().requestDisallowInterceptTouchEvent(false);  
              }  
           } else {  
              getParent().requestDisallowInterceptTouchEvent(true);  
           }  
           break;  
        }  
        case MotionEvent.ACTION_UP: 
           getParent().requestDisallowInterceptTouchEvent(false);  
           break;  
        } 
        // Returns true whatever super returns, so the list goes on receiving the rest of the
        // gesture.
        super.onTouchEvent(event);  
        return true;  
    }
}
