/*
 * Lets a list's rows and a separate title bar scroll sideways together while the list still
 * scrolls up and down. On the first move after a press, onTouchEvent decides whether the gesture
 * is horizontal or vertical. Vertical gestures go to ListView. Horizontal ones shift the title's
 * titleContent layout and each visible row's titleContentBottom view, then pass the offset to the
 * adapter. A fast release starts a Scroller that computeScroll steps each frame, kept between 0
 * and mMaxScrollX, while the title's left and right arrows are switched at the edges.
 * setTitleContent and setMaxScrollX need to run before a horizontal drag, and the adapter has to
 * implement DragAdapter.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.icbc.invest.R;

public class VHDragListView extends ListView {
    /**
     * Last state given to the listener; together with mLastTouchMode it suppresses repeated
     * reports of the same state.
     */
    private int mLastScrollState;
    /**
     * Current gesture phase: DOWN on press, X or Y once a move shows a direction, FLING_X or
     * FLING_Y after release.
     */
    private int                       mTouchMode;
    public final static int           TOUCH_MODE_DOWN    = 0;
    public final static int           TOUCH_MODE_X       = 1;
    public final static int           TOUCH_MODE_FLING_X = 2;
    public final static int           TOUCH_MODE_FLING_Y = 3;
    public final static int           TOUCH_MODE_Y       = 4;
    public final static int           TOUCH_MODE_NONE    = 5;
    public static final int           TOUCH_FAST_MODE    = 6;

    /**
     * Pointer position at the previous event; each move takes its delta from here and then
     * replaces it.
     */
    private float                     mLastMotionX;
    private float                     mLastMotionY;

    private int                       mLastTouchMode     = 0;

    private OnScrollListener          mOnScrollListener;
    private int                       mCellWidth         = 100;

    private Display                   mDisplay;
    private DisplayMetrics            mDisplayMetrics;

    /**
     * titleContentBottom view of the first visible row, captured on each move; computeScroll reads
     * its offset as the current horizontal position.
     */
    private View                      mItemContent;

    private LinearLayout              mTitleContent;
    private WindowManager             mWindowManager;
    private Scroller                  mScroller;
    private DragTitle                 mDragTitle;

    private float                     mMinimumVelocity;
    private float                     mMaximumVelocity;
    private VelocityTracker           mVelocityTracker;

    /**
     * Largest horizontal offset; stays -1 until setMaxScrollX is called.
     */
    private int                       mMaxScrollX        = -1;
    private int                       mScrollX;

    
    /**
     * Clamps mScrollX to 0..mMaxScrollX and updates the arrows, e.g. with a maximum of 300 an
     * offset of 320 becomes 300 and the right arrow is disabled; at an edge only that side's arrow
     * changes.
     */
    private void availableScroll()
    {
        if(mScrollX <= 0){
            mScrollX = 0;
            mDragTitle.setArrowLeftEnable(false);
        }else if(mScrollX >= mMaxScrollX){
            mScrollX = mMaxScrollX;
            mDragTitle.setArrowRightEnable(false);
        }else{
            mDragTitle.setArrowLeftEnable(true);
            mDragTitle.setArrowRightEnable(true);  
        }
    }

    public void setTitleContent(DragTitle dragTitle)
    {
        mDragTitle = dragTitle;
        mTitleContent = (LinearLayout) dragTitle.findViewById(R.id.titleContent);
    }
    
    private void reportScrollStateChange(int newState)
    {
        // A touch mode change alone also counts, so DOWN turning into X reports TOUCH_SCROLL
        // again; the remembered values only advance when a listener is set.
        if (newState != mLastScrollState || mLastTouchMode != mTouchMode) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, newState);
                mLastScrollState = newState;
                mLastTouchMode = mTouchMode;
            }
        }
    }

    /**
     * Moves the title and every visible row to the same absolute offset, then tells the adapter so
     * rows bound later can start at it; each row needs a titleContentBottom view.
     */
    private void scrollTo(int scrollX)
    {
        if (mTitleContent != null) {
            mTitleContent.scrollTo(scrollX, 0);
        }

        // The loop reaches one index past the last child, where getChildAt gives null and the
        // check below skips it.
        for (int i = 0; i <= getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                View titleBottom = childView.findViewById(R.id.titleContentBottom);
                titleBottom.scrollTo(scrollX, 0);
            }
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.modifyScrollDelta(scrollX);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        // A reference is kept here so reportScrollStateChange can call the listener directly.
        this.mOnScrollListener = listener;
        super.setOnScrollListener(listener);
    }

    public VHDragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getMetrics(mDisplayMetrics);

        mScroller = new Scroller(context);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Converts 100 dp to pixels, e.g. density 2.0 gives 200.
        mCellWidth = (int) (mCellWidth * mDisplayMetrics.density);
    }

    @Override
    public void computeScroll()
    {
        // While a fling runs, reaching either edge stops the animation and snaps there; otherwise
        // the Scroller's position is applied.
        if (mScroller.computeScrollOffset()) {
            if(mItemContent.getScrollX() <= 0){
                mScroller.abortAnimation();
                scrollTo(0);
                mDragTitle.setArrowLeftEnable(false);
            }else if(mItemContent.getScrollX() >= mMaxScrollX){
                mScroller.abortAnimation();
                scrollTo(mMaxScrollX);
                mDragTitle.setArrowRightEnable(false);
            }else{
                scrollTo(mScroller.getCurrX());
                reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
                mDragTitle.setArrowLeftEnable(true);
                mDragTitle.setArrowRightEnable(true);                
            }
            // Schedules another frame so computeScroll runs again until the Scroller finishes.
            postInvalidate();
        } else {
            // The horizontal fling has just ended, so the listener hears IDLE once.
            if (mTouchMode == TOUCH_MODE_FLING_X) {
                reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
            }
            if(mItemContent!=null && mItemContent.getScrollX() <= 0){
                mDragTitle.setArrowLeftEnable(false);
            }else if(mItemContent!=null && mItemContent.getScrollX() >= mMaxScrollX){
                mDragTitle.setArrowRightEnable(false);
            }
        }
    }

    /**
     * Starts a horizontal fling from mScrollX, bounded by 0..mMaxScrollX, only after a horizontal
     * drag; otherwise it returns FLING_Y and leaves the vertical fling to ListView. The result
     * becomes the new touch mode.
     */
    public int fling(int velocityX, int velocityY)
    {
        int motionMode = 0;
        if (getChildCount() > 0 && mTouchMode == TOUCH_MODE_X) {

            mScroller.fling(mScrollX, 0, velocityX, 0, 0, mMaxScrollX, 0, 0);
            motionMode = TOUCH_MODE_FLING_X;
            invalidate();
        } else {
            motionMode = TOUCH_MODE_FLING_Y;
        }
        return motionMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean ret = true;
        if (getChildCount() > 0) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);

            // Vertical gestures in progress are left entirely to the list
            if ((event.getAction() != MotionEvent.ACTION_DOWN)
                & (event.getAction() != MotionEvent.ACTION_UP) & ((mTouchMode == TOUCH_MODE_Y)|(mTouchMode==TOUCH_MODE_FLING_Y))) {
                ret = super.onTouchEvent(event);
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchMode = TOUCH_MODE_DOWN;
                        // A press catches a running fling at its current position.
                        if (!mScroller.isFinished()) {
                            mScroller.abortAnimation();
                        }
                        mLastMotionX = event.getX();
                        mLastMotionY = event.getY();
                        reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                        // ListView still gets the press so it can handle taps and vertical
                        // scrolling.
                        ret = super.onTouchEvent(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        final float x = event.getX(0);
                        final float y = event.getY(0);
                        final int deltaX = (int) (mLastMotionX - x);
                        final int deltaY = (int) (mLastMotionY - y);
                        mLastMotionX = x;
                        mLastMotionY = y;
                        // Direction is settled by the first move with unequal deltas, e.g. deltaX
                        // 5 and deltaY 2 gives X; equal deltas stay DOWN but still shift
                        // horizontally below.
                        if (mTouchMode == TOUCH_MODE_DOWN) {
                            if (Math.abs(deltaY) < Math.abs(deltaX)) {
                                mTouchMode = TOUCH_MODE_X;
                                reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                                // The cancel makes ListView drop the pressed row and any scroll it
                                // began, so the drag isn't taken as a click.
                                MotionEvent cancelEvent = MotionEvent.obtain(event);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                super.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            } else if (Math.abs(deltaY) > Math.abs(deltaX)) {
                                mTouchMode = TOUCH_MODE_Y;
                                reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                                ret = super.onTouchEvent(event);
                                // Leaving here skips the horizontal shift for vertical gestures.
                                break;
                            }
                            else
                            {
                                mTouchMode = TOUCH_MODE_DOWN;
                            }
                        } 

                        // All rows share one offset, so the first visible row serves as the
                        // reference.
                        mItemContent = getChildAt(0).findViewById(R.id.titleContentBottom);
                        mScrollX = mItemContent.getScrollX();
                        // A finger moving left raises the offset, e.g. x from 200 to 180 gives
                        // deltaX 20 and adds 20.
                        mScrollX += deltaX;                     
                        availableScroll();
                        scrollTo(mScrollX);

                        break;

                    case MotionEvent.ACTION_UP:
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity in pixels per second, capped at the platform maximum.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        int initialVelocityX = (int) velocityTracker.getXVelocity();
                        int initialVelocityY = (int) velocityTracker.getYVelocity();

                        if (Math.abs(initialVelocityX) > mMinimumVelocity
                                || Math.abs(initialVelocityY) > mMinimumVelocity) {
                            // Velocities are negated because a leftward finger (negative velocity)
                            // has to increase the offset.
                            mTouchMode = fling(-initialVelocityX, -initialVelocityY);
                        } else {
                            reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                        }
                        // Vertical flings are left to ListView, so only this view's own report
                        // goes to IDLE here; for horizontal flings computeScroll reports IDLE when
                        // they end.
                        if (mTouchMode == TOUCH_MODE_FLING_Y) {
                            reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                        }
                        if (mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }
                        // Horizontal gestures keep the release from ListView so it triggers no
                        // click; presses that never chose a direction still pass it on.
                        if (!((mTouchMode == TOUCH_MODE_X) | (mTouchMode == TOUCH_MODE_FLING_X))) {
                            ret = super.onTouchEvent(event);
                        }

                        break;

                    default:
                        // Other actions, such as cancel, go straight to ListView.
                        ret = super.onTouchEvent(event);
                }
            }
        } else {
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    public void setMaxScrollX(int maxScrollX)
    {
       mMaxScrollX = maxScrollX;
    }

    /**
     * Lets other code check the current gesture phase.
     */
    public int getmTouchMode()
    {
        return mTouchMode;
    }

    /**
     * Adapter of a VHDragListView, told the current horizontal scroll position.
     */
    public interface DragAdapter {

        /**
         * Receives the absolute offset passed to scrollTo, not a change.
         */
        public void modifyScrollDelta(int scrollDelta);
    }

    /**
     * Title of a VHDragListView, scrolled together with the rows.
     */
    public interface DragTitle {

        /**
         * Used to find the titleContent layout that scrolls with the rows.
         */
        public <T extends View> T findViewById(int id);

        /**
         * Disabled when the offset reaches 0 and enabled again once it moves between the edges.
         */
        public void setArrowLeftEnable(boolean bEnable);

        /**
         * Disabled when the offset reaches mMaxScrollX.
         */
        public void setArrowRightEnable(boolean bEnable);
    }

}
