/*
 * Scrolls its stacked children vertically by finger drags and, on a fast vertical release,
 * animates a snap to the top or the bottom of the content. Layout fixes the scroll range, and two
 * offsets (pixels left to the bottom, pixels already scrolled) clamp each drag in scrollDelta and
 * jump to their end values when a snap starts. A registered rectangle is shifted with each scroll
 * so it stays over the same content. Touches starting inside it are not intercepted, and a tap
 * inside it is not consumed. Snaps run through a Scroller that computeScroll steps on each redraw.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.icbc.invest.Rectangle;
import com.icbc.invest.util.Functions;

public class WorkScroll extends ScrollView {
	public static final String TAG = "WorkScroll";
	public View mScrollChild;
	private static final int STATE_MOVING = 5327;
	private static final int STATE_REMAIN = 5328;
	private static final int STATE_FLIGING = 5329;
	private static final int STATE_INIT = 5330;
	/**
	 * Full scroll range from the first layout. It is static, like fliging_state and currentState,
	 * so it is shared by every instance of this view.
	 */
	private static int sOffsetDown;
	private VelocityTracker mVelocityTracker;
	private Scroller mScroller;
	private float mLastMotionY;
	private float mLastMotionX;
	/**
	 * Pixels still left to scroll down. Each drag step moves pixels from this offset to mOffsetUp
	 * or back.
	 */
	private int mOffsetDown;
	private int mOffsetUp;
	private int mViewHeight;
	private int mContentHeight;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	private float mLeft;
	private float mRight;

	private static int fliging_state = STATE_INIT;
	private static int currentState = STATE_REMAIN;
	private boolean isMeasured;
	/**
	 * Region in view coordinates that a child handles itself. mSlidRect_org keeps its starting
	 * bounds.
	 */
	private Rectangle mSlidRect;
	private Rectangle mSlidRect_org;
	private boolean isIn;
	private int mTouchSlop;
	private static final int MINIMUM_FLING_VELOCITY = 50;

	private static final int MAXIMUM_FLING_VELOCITY = 4000;

	public WorkScroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WorkScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mScroller = new Scroller(context);
		this.mOffsetUp = 0;
		mContentHeight = 0;
		isMeasured = false;
		isIn = false;

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		final float density = context.getResources().getDisplayMetrics().density;
		mTouchSlop = configuration.getScaledTouchSlop();
		// The fling threshold is in pixels per second and is not scaled by density, while the cap
		// below is. At density 2.0 the cap is 4000 * 2.0 + 0.5, truncated to 8000.
		mMinimumVelocity = 500;
		mMaximumVelocity = (int) (MAXIMUM_FLING_VELOCITY * density + 0.5f);
	}

	/**
	 * Moves the rectangle opposite to the scroll, so scrolling 30 pixels further down lifts the
	 * region 30 pixels and it stays over the same content.
	 */
	private void changeByDeltaY(int deltaY) {

		if (mSlidRect != null) {
			int newY = mSlidRect.y - deltaY;
			mSlidRect.setBounds(mSlidRect.x, newY, mSlidRect.width,
					mSlidRect.height);
		}

	}

	/**
	 * With no rectangle registered, no touch point is excluded.
	 */
	private void checkIn(int x, int y) {
		if (mSlidRect == null) {
			isIn = false;
		} else {
			if (mSlidRect.contains(x, y)) {
				isIn = true;
			} else {
				isIn = false;
			}
		}
	}

	private void resetRect() {
		if (mSlidRect != null) {
			mSlidRect.setBounds(mSlidRect_org);
		}
	}

	/**
	 * Applies one drag step, positive to reveal lower content, clamped at both ends. With
	 * mOffsetDown 100 and deltaY 150, deltaY becomes 100, mOffsetDown becomes 0 and mOffsetUp
	 * grows by 100. With mOffsetUp 40 and deltaY -60, deltaY becomes -40.
	 */
	private void scrollDelta(int deltaY) {
		if (deltaY > 0) {
			if (mOffsetDown - deltaY < 0) {
				deltaY = mOffsetDown;
			}

		} else {
			if ((mOffsetUp + deltaY) < 0) {
				if (mOffsetUp > 0) {
					deltaY = -mOffsetUp;
				} else {
					deltaY = 0;
				}

			}
		}
		// A negative offset means the content is shorter than the view, so nothing scrolls.
		if (mOffsetUp < 0 || mOffsetDown < 0) {
			return;
		}
		mOffsetDown -= deltaY;
		mOffsetUp += deltaY;
		scrollBy(0, deltaY);

		changeByDeltaY(deltaY);
	}

	private void slidToBottom() {
		fliging_state = STATE_FLIGING;
		// The duration is two milliseconds per pixel, so a 300-pixel snap takes 600 ms.
		int dy = sOffsetDown - getScrollY();
		mScroller.startScroll(0, getScrollY(), 0, dy, Math.abs(dy) * 2);
		// The offsets take their final values at once while the Scroller animates, so a drag after
		// the snap is clamped against the end position.
		mOffsetDown = 0;
		mOffsetUp = sOffsetDown;
		changeByDeltaY(dy);
		fliging_state = STATE_INIT;
		invalidate();
	}

	private void slidToTop() {
		fliging_state = STATE_FLIGING;
		int dy = 0 - getScrollY();
		mScroller.startScroll(0, getScrollY(), 0, dy, Math.abs(dy) * 2);
		mOffsetUp = 0;
		mOffsetDown = sOffsetDown;
		resetRect();
		fliging_state = STATE_INIT;
		invalidate();
	}

	/**
	 * While the Scroller runs, each draw moves to its current position and requests another frame
	 * until the snap ends.
	 */
	public void computeScroll() {
		if (this.mScroller.computeScrollOffset()) {
			scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		// Once a gesture is moving, later moves are taken from the children unless the touch is
		// inside the rectangle.
		if (action == MotionEvent.ACTION_MOVE
				&& currentState != STATE_REMAIN) {
			Functions.Log(TAG, "intercept action return");

			return !isIn;
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			checkIn(x, y);
			mLastMotionX = x;
			mLastMotionY = y;
			// A down during a running snap counts as moving, so the gesture goes straight to
			// onTouchEvent.
			this.currentState = this.mScroller.isFinished() ? STATE_REMAIN
					: STATE_MOVING;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.currentState = STATE_REMAIN;
			break;

		case MotionEvent.ACTION_MOVE:

			checkIn(x, y);
			int deltaY = (int) Math.abs(mLastMotionY - y);
			Functions.Log(TAG, "yDiff = " + deltaY + "; mTouchSlop = "
					+ mTouchSlop);
			if (deltaY > mTouchSlop) {

				this.currentState = STATE_MOVING;

				mLastMotionY = y;
				mLastMotionX = x;
			}
			break;

		}
		// Touches inside the rectangle are never intercepted. Other touches are intercepted once a
		// drag has begun.
		return isIn ? false : currentState != STATE_REMAIN;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mViewHeight = b - t;
		int childTop = 0;
		// Stacks visible children top to bottom at their measured sizes. childTop ends as the
		// total content height.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childW = child.getMeasuredWidth();
				int childH = child.getMeasuredHeight();
				child.measure(MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
				child.layout(0, childTop, childW, childTop + childH);
				childTop += childH;
			}
		}
		// The scroll range is captured only on the first layout. For example, a content height of
		// 1800 and a view height of 1200 give sOffsetDown 600. reload() clears isMeasured so the
		// next layout computes it again.
		if (!isMeasured) {
			mContentHeight = childTop;
			mOffsetDown = mContentHeight - mViewHeight;
			sOffsetDown = mOffsetDown;
		}
		isMeasured = true;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// A fixed scroll range needs bounded dimensions, so UNSPECIFIED is rejected for both axes.
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			throw new IllegalStateException(
					"ScrollLayout can't run at UNSPECIFIED mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			throw new IllegalStateException(
					"ScrollLayout can't run at UNSPECIFIED mode!");
		}
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int height = getMeasuredHeight();
			// A child shorter than this view is measured again at exactly the view's height, so
			// the content fills at least one screen.
			if (child.getMeasuredHeight() < height) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child
						.getLayoutParams();
				int childWidthMeasureSpec = getChildMeasureSpec(
						widthMeasureSpec, 0, params.width);
				int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(
						height, MeasureSpec.EXACTLY);
				child.measure(childWidthMeasureSpec, childheightMeasureSpec);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is obtained lazily and fed every event. It is recycled only after a moving
		// release or cancel.
		if (this.mVelocityTracker == null) {
			this.mVelocityTracker = VelocityTracker.obtain();
		}
		this.mVelocityTracker.addMovement(event);
		final int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Finishes a running snap at its end position so that the drag continues from there.
			if (!this.mScroller.isFinished()) {
				this.mScroller.abortAnimation();
				scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
			}
			currentState = STATE_REMAIN;
			mLastMotionY = y;
			mLastMotionX = x;

			break;
		case MotionEvent.ACTION_MOVE:

			int deltaX = (int) (mLastMotionX - x);
			int deltaY = (int) (mLastMotionY - y);
			mLastMotionX = x;
			mLastMotionY = y;
			// Mostly horizontal moves are dropped. The delta is taken from the previous event, so
			// a finger rising 12 pixels gives deltaY 12 and scrolls 12 pixels further down.
			if (Math.abs(deltaY) > Math.abs(deltaX)) {

				scrollDelta(deltaY);

			}
			break;
		case MotionEvent.ACTION_UP:
			if ((currentState == STATE_MOVING)
					&& (fliging_state != STATE_FLIGING)) {
				final VelocityTracker velocityTracker = this.mVelocityTracker;
				// Velocity is in pixels per second, capped at mMaximumVelocity. An upward flick is
				// negative and snaps to the bottom, a downward one snaps to the top, and anything
				// within 500 either way leaves the content where the drag put it.
				velocityTracker.computeCurrentVelocity(1000,
						this.mMaximumVelocity);
				int initialVelocity = (int) velocityTracker.getYVelocity();
				if (initialVelocity < -mMinimumVelocity) {
					slidToBottom();
				} else if (initialVelocity > mMinimumVelocity) {
					slidToTop();

				}
				if (this.mVelocityTracker != null) {
					this.mVelocityTracker.recycle();
					this.mVelocityTracker = null;
				}
			} else if (currentState == STATE_REMAIN && isIn) {
				return false;
			}
			currentState = STATE_REMAIN;

			break;
		case MotionEvent.ACTION_CANCEL:
			deltaX = (int) (mLastMotionX - x);
			deltaY = (int) (mLastMotionY - y);
			mLastMotionX = x;
			mLastMotionY = y;

			// A cancel is handled like a release, except that a resting gesture inside the
			// rectangle applies its last step as a drag.
			if ((currentState == STATE_MOVING)
					&& (fliging_state != STATE_FLIGING)) {
				final VelocityTracker velocityTracker = this.mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000,
						this.mMaximumVelocity);
				int initialVelocity = (int) velocityTracker.getYVelocity();
				Functions.Log(TAG, "deltaY = " + deltaY + "; deltaX = "
						+ deltaX);
				Functions.Log(TAG, "up velocityY = " + initialVelocity);
				if (initialVelocity < -mMinimumVelocity) {
					slidToBottom();
				} else if (initialVelocity > mMinimumVelocity) {
					slidToTop();

				}

			} else if (currentState == STATE_REMAIN && isIn) {
				if (Math.abs(deltaY) > Math.abs(deltaX)) {

					scrollDelta(deltaY);

				}
			}
			if (currentState == STATE_MOVING) {
				if (this.mVelocityTracker != null) {
					this.mVelocityTracker.recycle();
					this.mVelocityTracker = null;
				}
				currentState = STATE_REMAIN;
			}
			break;

		default:

		}
		return true;

	}

	/**
	 * Zeroing the range means that, until the next layout, every drag toward lower content is
	 * clamped to nothing.
	 */
	public void reload() {
		scrollTo(0, 0);
		mOffsetDown = 0;
		sOffsetDown = 0;
		isMeasured = false;
	}

	public void reset() {
		slidToTop();
	}

	public void setScrollChild(final View scrollChild) {
		mScrollChild = scrollChild;
	}

	/**
	 * slidToTop restores the saved copy, so these bounds should describe the region when scrolled
	 * to the top.
	 */
	public void setSlidViewInfo(int left, int top, int width, int height) {
		mLeft = left;
		mRight = width + left;
		mSlidRect = new Rectangle(left, top, width, height);
		mSlidRect_org = new Rectangle();
		mSlidRect_org.setBounds(mSlidRect);
	}

}
