package com.icbc.invest.widget.slideretrun;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 包住界面内容的滑动返回层：从左边缘向右拖动内容，松手时拖过三分之一宽度（或快速右滑）即关闭界面，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

	/** 左边缘 */
	public static final int EDGE_LEFT = 1;

	private Activity activity;
	private View contentView;
	private int edgeFlags;
	private boolean enabled = true;
	private final int edgeSize;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float downX;
	private boolean tracking;
	private boolean dragging;
	private boolean finishing;

	public SwipeBackLayout(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		edgeSize = (int) (20 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		minFlingVelocity = (int) (400 * density);
		scroller = new Scroller(context);
	}

	/** 允许从哪些边缘开始拖动（EDGE_LEFT） */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlags = edgeFlags;
	}

	public void setEnableGesture(boolean enable) {
		this.enabled = enable;
	}

	/** 把界面的内容移进本层，本层放进窗口；窗口原来的背景改画在内容上 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		if (background != 0 && content.getBackground() == null) {
			content.setBackgroundResource(background);
		}
		decor.removeView(content);
		addView(content);
		contentView = content;
		decor.addView(this);
	}

	/** 把内容滑出屏幕并关闭界面 */
	public void scrollToFinishActivity() {
		settle(getWidth(), true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enabled || contentView == null || (edgeFlags & EDGE_LEFT) == 0 || finishing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			tracking = downX < edgeSize;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking && ev.getX() - downX > touchSlop) {
				startDrag();
			}
			break;
		default:
			tracking = false;
		}
		return dragging;
	}

	private void startDrag() {
		dragging = true;
		Utils.convertActivityToTranslucent(activity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return super.onTouchEvent(ev);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging && dx > touchSlop) {
				startDrag();
			}
			if (dragging) {
				contentView.setTranslationX(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			boolean finish = dragging && (dx > getWidth() / 3 || velocityTracker.getXVelocity() > minFlingVelocity);
			velocityTracker.recycle();
			velocityTracker = null;
			tracking = false;
			dragging = false;
			settle(finish ? getWidth() : 0, finish);
			break;
		}
		return true;
	}

	private void settle(int target, boolean finish) {
		finishing = finish;
		int from = (int) contentView.getTranslationX();
		scroller.startScroll(from, 0, target - from, 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			contentView.setTranslationX(scroller.getCurrX());
			postInvalidate();
		} else if (finishing && activity != null && !activity.isFinishing()) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		} else if (!finishing && contentView != null && contentView.getTranslationX() == 0) {
			Utils.convertActivityFromTranslucent(activity);
		}
	}
}
