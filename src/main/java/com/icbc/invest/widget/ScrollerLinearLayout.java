/*
 * Lays out a header child above a second child that is stretched to this layout's own height, and
 * scrolls the whole layout vertically so the header can be pushed off screen. onSizeChanged
 * resizes the second child. onInterceptTouchEvent decides whether a vertical drag belongs to this
 * layout or to the ViewPager page inside it. onTouchEvent turns drags into short Scroller
 * animations and fast releases into flings, and computeScroll applies each Scroller step. Both
 * touch methods share lastX and lastY.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollerLinearLayout extends LinearLayout {
	float lastX;
	float lastY;
	private Scroller mScroller;
	private static final int SNAP_VELOCITY = 600;
	private VelocityTracker mVelocityTracker;

	public ScrollerLinearLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mScroller = new Scroller(context);
	}

	// Returns false only when the current ViewPager page's content is scrolled to its top.
	private boolean ChildcanScroll() {

		View viewPager = getChildAt(1);
		if (viewPager instanceof ViewGroup) {
			View vis = ((ViewGroup) viewPager).getChildAt(1);
			if (vis instanceof ViewPager) {
				for (int i = 0; i < ((ViewPager) vis).getChildCount(); i++) {
					View view = ((ViewPager) vis).getChildAt(i);
					// A page's index is its left edge divided by the page width, so left 2160 with
					// width 1080 gives page 2, which is matched against the current item.
					if ((view.getLeft() / view.getWidth()) == ((ViewPager) vis)
							.getCurrentItem()) {
						if (view instanceof ViewGroup
								&& ((ViewGroup) view).getChildAt(0)
										.getScrollY() == 0) {
							return false;
						} else {
							return true;
						}
					}
				}
			}
		}
		return true;
	}

	private void setViewPagerHeight() {
		if (this.getChildCount() == 2) {
			View view2 = getChildAt(1);
			ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
			// Layout params are replaced only when the height differs, because setLayoutParams
			// requests a new layout each time.
			if (layoutParams.height != this.getHeight()) {
				layoutParams.height = this.getHeight();
				view2.setLayoutParams(layoutParams);
			}
		} else {
			throw new RuntimeException(
					"scrollerlinearlayout must has two child");
		}

	}

	@Override
	public void computeScroll() {
		// While the Scroller is animating, each frame moves to its current position and posts
		// another invalidate so computeScroll runs again.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();

		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs(lastY-ev.getY());
			float dx = Math.abs(lastX-ev.getX());
			if (dy > dx) {
				// Intercept while the header is not fully scrolled away, or when dragging down
				// while the current page is at its top.
				if(getScrollY()!=getChildAt(0).getHeight()
						||(lastY-ev.getY()<0&&!ChildcanScroll())){
					flag = true;
				}else{
					flag=super.onInterceptTouchEvent(ev);
				}
			} else {
				flag = super.onInterceptTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			flag = super.onInterceptTouchEvent(ev);
			break;
		default:
			flag = super.onInterceptTouchEvent(ev);
			break;
		}

		return flag;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setViewPagerHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int offset = 0;
		int totalHeight = 0;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final float x1 = event.getX();
		final float y1 = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			lastX = x1;
			lastY = y1;
			break;
		case MotionEvent.ACTION_MOVE:

			final int deltaY = (int) (lastY - y1);

			lastY = y1;

			totalHeight = getChildAt(0).getHeight()
					+ getChildAt(1).getHeight();
			// Subtracting this view's height gives the largest scrollY. With a 300 px header and
			// the second child sized to this 1000 px layout, 1300 - 1000 leaves 300, the header
			// height.
			totalHeight -= getHeight();
			// Clamp the scroll between the top and the bottom of the content
			if (deltaY < -getScrollY()) {
				offset = -getScrollY();
			} else if (deltaY > (totalHeight - getScrollY())) {

				offset = totalHeight - getScrollY();

			} else {
				offset = deltaY;
			}
			// Each move is played as a 10 ms Scroller animation that computeScroll applies.
			mScroller.startScroll(0, getScrollY(), 0, offset, 10);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int initialVelocity = (int) velocityTracker.getYVelocity();
			if ((Math.abs(initialVelocity) > SNAP_VELOCITY)) {
				totalHeight = getChildAt(0).getHeight();
				// A downward finger velocity is positive but must decrease scrollY, so it is
				// negated. The fling stays between 0 and the header height.
				mScroller.fling(0, getScrollY(), 0, -initialVelocity, 0, 0, 0,
						totalHeight);
				invalidate();
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
		}
			break;
		}
		// Returning true keeps later events of the gesture coming to this view even when no
		// child consumed the down event.
		return true;
	}
}
