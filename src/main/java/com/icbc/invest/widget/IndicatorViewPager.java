/*
 * A ViewPager that reports each scroll change to an optional FlowIndicator attached through
 * setFlowIndicator.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class IndicatorViewPager extends ViewPager{

	 private FlowIndicator mIndicator;

	    public IndicatorViewPager(Context context) {
	        super(context);
	    }

	    public IndicatorViewPager(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    @Override
	    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	        super.onScrollChanged(l, t, oldl, oldt);

	        // No indicator attached means scrolling works without reporting; otherwise the
	        // horizontal scroll offset and the pager width are passed on.
	        if (null != mIndicator) {
	            mIndicator.onScrolled(l, getWidth());
	        }
	    }

	    public void setFlowIndicator(FlowIndicator indicator) {
	        this.mIndicator = indicator;
	    }
}
