/*
 * HorizontalScrollView that scrolls only when sync is enabled; otherwise it passes all touches up
 * to its parent. With sync on, the parent is asked not to intercept, and each scroll change is
 * relayed through a ScrollSynchronizer to the views registered with bindScrollView. Optional left
 * and right arrow images are not added as children; they are measured, laid out at the current
 * scroll offset and drawn over the content. Each finger lift that reaches onTouchEvent posts a
 * ScrollSettler 100 ms later.
 */
package com.icbc.invest.widget.table;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.icbc.invest.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyHScrollView extends HorizontalScrollView {

	public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MyHScrollView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Looks for v among weak references, removing cleared ones it passes. Example: searching [A,
	 * cleared, B] for A checks B, removes the cleared entry, then finds A. Entries before a match
	 * are not pruned.
	 */
	public static boolean containsView(List<WeakReference<MyHScrollView>> list,
			MyHScrollView v) {
		// walks backwards so that cleared weak references can be removed while searching
		for (int i = list.size() - 1; i >= 0; i--) {
			MyHScrollView existing = list.get(i).get();
			if (existing == null) { // remove null references
				list.remove(i);
			} else if (existing == v) {
				return true;
			}
		}
		return false;
	}

	private boolean showArrow = false;
	private boolean scrollNeedDrawArrow = true;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private boolean syncEnabled = false;
	private ScrollSynchronizer scrollSync;

	/**
	 * Last scroll position recorded by onScrollChanged, which syncScroll sends again.
	 */
	public int scrollPosX;
	public int scrollPosY;
	int savedScrollY;
	SettleListener scrollStopListener;
	Runnable scrollStopRunnable;

	float touchSlop;
	
	private void initView() {
		setHorizontalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		leftArrow = new ImageView(getContext());
		leftArrow.setImageResource(R.drawable.cald_left);
		leftArrow.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		rightArrow = new ImageView(getContext());
		rightArrow.setImageResource(R.drawable.cald_right);
		rightArrow.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		scrollStopRunnable = new ScrollSettler(this);
	}

	/**
	 * Places the arrows at the visible edges in content coordinates and centres them vertically.
	 * Example: width 300, scrollX 120, 20x20 arrows and height 50 give a left arrow spanning
	 * 120..140 and a right arrow spanning 400..420, both at top 15.
	 */
	private void layoutArrows() {
		if (showArrow && scrollNeedDrawArrow) {
			int topArrow = (getHeight() - leftArrow.getMeasuredHeight()) / 2;
			int topRightArrow = (getHeight() - rightArrow.getMeasuredHeight()) / 2;
			leftArrow.layout(getScrollX(), topArrow, getScrollX()
					+ leftArrow.getMeasuredWidth(), topArrow
					+ leftArrow.getMeasuredHeight());
			rightArrow.layout(getScrollX() + getWidth()
					- rightArrow.getMeasuredWidth(), topRightArrow, getScrollX()
					+ getWidth(), topRightArrow + leftArrow.getMeasuredHeight());
		}
	}

	/**
	 * Records the vertical offset, then posts the settle runnable 100 ms later; each call posts
	 * the runnable again.
	 */
	public void scheduleScrollStopCheck() {
		savedScrollY = getScrollY();
		postDelayed(scrollStopRunnable, 100);
	}

	/**
	 * setSyncEnabled(true) must be called first, since scrollSync is only created there.
	 */
	public void bindScrollView(MyHScrollView sv) {
		scrollSync.register(sv);
	}

	public void setSyncEnabled(boolean enableSync) {
		syncEnabled = enableSync;
		if (syncEnabled) {
			scrollSync = new ScrollSynchronizer(this);
		}
	}

	/**
	 * Pushes the stored position to the bound views, with 0,0 as the old position.
	 */
	public void syncScroll() {
		if (scrollSync != null) {
			scrollSync.scrollAllTo(scrollPosX, scrollPosY, 0, 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showArrow && scrollNeedDrawArrow) {
			// The left arrow is drawn only once the view has scrolled from the start. The right
			// arrow is drawn only while content extends past the right edge: content 800, width
			// 300 and scrollX 500 hides it. Needs a first child.
			if (getScrollX() != 0) {
				drawChild(canvas, leftArrow, getDrawingTime());
			}
			if (getScrollX() + getWidth() < getChildAt(0).getMeasuredWidth())
				drawChild(canvas, rightArrow, getDrawingTime());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (syncEnabled) {
			// Stops ancestors such as the enclosing list from taking this horizontal drag.
			this.getParent().requestDisallowInterceptTouchEvent(true);
			ret = super.onInterceptTouchEvent(event);
		}
		return ret;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutArrows();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the arrows are not real children, so they are measured here
		if (showArrow && scrollNeedDrawArrow) {
			measureChild(leftArrow, widthMeasureSpec, heightMeasureSpec);
			measureChild(rightArrow, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		scrollPosX = l;
		scrollPosY = t;
		// Relays the change before calling super, then re-lays the arrows so they follow the new
		// offset.
		if (scrollSync != null) {
			scrollSync.scrollAllTo(l, t, oldl, oldt);
		}
		layoutArrows();
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The settle check is scheduled on each finger lift that reaches this view.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scheduleScrollStopCheck();
		}
		// Without sync, returning false hands the gesture back to the parent.
		return syncEnabled ? super.onTouchEvent(ev) : false;
	}

	public void setOnScrollStoppedListener(SettleListener listener) {
		scrollStopListener = listener;
	}

	public void setScrollNeedDrawArrow(boolean scrollNeedDrawArrow) {
		this.scrollNeedDrawArrow = scrollNeedDrawArrow;
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}
}
