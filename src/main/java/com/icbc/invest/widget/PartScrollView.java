/*
 * ScrollView that can leave horizontal drags to its children. With horCal set, it records where
 * each gesture starts and does not intercept a move that has gone further sideways than up or
 * down. It also reports each touch and each scroll to optional listeners.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 竖向滚动的图表容器。setHorCal(true) 时横向为主的拖动不被拦截，留给里面的图表；
 * 滚动时通知 ScreenListener，触摸时通知 PartScrollViewListener。
 */
public class PartScrollView extends ScrollView {

	/** 触摸事件的回调 */
	public interface PartScrollViewListener {
		void onScrollViewTouchEvent(MotionEvent evt);
	}

	private boolean horCal;
	private float downX, downY;
	private ScreenListener listener;
	private PartScrollViewListener touchListener;

	public PartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHorCal(boolean horCal) {
		this.horCal = horCal;
	}

	public void setListener(ScreenListener listener) {
		this.listener = listener;
	}

	public void setListener(PartScrollViewListener listener) {
		this.touchListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (horCal) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down point is recorded for every gesture, so each move is measured from
				// where the current touch began.
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: a move of 30 px across and 10 px down returns false, leaving the drag
				// to the child; equal distances fall through to the ScrollView.
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
					return false;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchListener != null) {
			// Receives every event that reaches this view's own touch handling, before the
			// ScrollView scrolls.
			touchListener.onScrollViewTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Called on every change of scroll position, so the listener runs many times during
			// one fling.
			listener.onRefresh();
		}
	}
}
