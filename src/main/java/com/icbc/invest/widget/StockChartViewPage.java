/*
 * Arbitrates touch gestures between a stock chart pager and its parent. Down and move events seen
 * during interception are passed straight to onTouchEvent, which asks the parent not to intercept
 * while the first page takes a mostly horizontal drag or while the last page is showing. When a
 * gesture ends or is cancelled, interceptEnabled is cleared and a message is sent to resetHandler
 * 600 ms later. The superclass touch handling is wrapped so that its IllegalArgumentException and
 * ArrayIndexOutOfBoundsException are dropped.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class StockChartViewPage extends ViewPager {

    /**
     * While false, onInterceptTouchEvent claims every event at once; it is cleared on up or
     * cancel.
     */
    boolean interceptEnabled;
    private Handler resetHandler;
    private float interceptDownY;
    private boolean overscrolled;
    private boolean pageDragged;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays 0, so
     * any horizontal move larger than the vertical one is claimed.
     */
    private int touchSlop;
    private float touchDownX, touchDownY;
    private float lastX;
    private boolean enabled;

    private void init() {
        enabled = true;
        interceptEnabled = true;
        resetHandler = new ScrollResetHandler(this);
        touchDownX = touchDownY = 0;
    }

    public StockChartViewPage(Context context) {
        super(context);
        init();
    }

    public StockChartViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here sends the rest of the gesture to onTouchEvent.
        if (!interceptEnabled) {
            return true;
        }
        Log.d("StockView", ev.getAction() + "");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Passing the down event on here sets touchDownX, touchDownY and lastX before any
                // move is judged.
                onTouchEvent(ev);
                getParent().requestDisallowInterceptTouchEvent(true);
                interceptDownY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                overscrolled = false;
                pageDragged = false;
                lastX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(false);
                // reset this control when complete
                resetHandler.sendMessageDelayed(Message.obtain(), 600);

                interceptEnabled = false;
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                onTouchEvent(ev);
                final float x = ev.getX();
                final float y = ev.getY();
                // Example: lastX 100, x 130 and a vertical move of 10 give xDiff 30 and yDiff 10;
                // with a touch slop of 24 the gesture is claimed.
                final int xDiff = (int) Math.abs(x - lastX);
                final int yDiff = (int) Math.abs(y - interceptDownY);
                if (xDiff > touchSlop && xDiff > yDiff) {
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // if first item is reached and user wants to go backward
        // if last item is reach and user wants to go farther forward

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                this.lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                resetHandler.sendMessageDelayed(Message.obtain(), 600);
                interceptEnabled = false;
                this.lastX = ev.getX();
                overscrolled = false;
                pageDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first and last pages change the parent's interception; middle pages
                // leave the earlier request in place.
                if (this.getCurrentItem() == 0) {
                    // 当前位置为0的时候，如果是向下滑动，则分发到parent view，
                    float deltaX = Math.abs(ev.getX() - touchDownX);
                    float deltaY = Math.abs(ev.getY() - touchDownY);
                    // Slope from the down point: deltaX 50 and deltaY 20 give 0.4, so the drag
                    // counts as horizontal and stays with the pager. With no movement, 0/0 is NaN,
                    // the comparison is false and the parent may intercept.
                    if (deltaY / deltaX < 0.6) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        pageDragged = true;
                        this.lastX = ev.getX();
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (this.getCurrentItem() == (this.getAdapter().getCount() - 1)) {
                    // 当选中项是最后一项的时候，主动接管消息

                    if (this.lastX < ev.getX() || overscrolled) {
                        overscrolled = true;
                        this.lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetHandler.sendMessageDelayed(Message.obtain(), 600);
                interceptEnabled = false;
                break;
            default:
                break;
        }

        // Exceptions from ViewPager's own handling are dropped, and true is returned for every
        // event so this view keeps receiving the gesture.
        try {
            super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {

        } catch (ArrayIndexOutOfBoundsException ex) {

        }
        return true;
    }
}
