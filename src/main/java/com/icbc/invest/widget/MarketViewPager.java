/*
 * ViewPager whose swipe paging can be turned off while page changes made from code still work.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 行情页的 ViewPager：setPagingEnabled(false) 时不响应滑动翻页，只能由代码切换页面。
 */
public class MarketViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public MarketViewPager(Context context) {
		super(context);
	}

	public MarketViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When paging is off, touches are neither intercepted nor consumed, so they go to the
		// child pages or up to the parents.
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns false while paging is off, so the pager itself never handles the drag.
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
