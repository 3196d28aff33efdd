/*
 * Measures the list with a near-unbounded AT_MOST height, so it shows every item and can sit
 * inside a ScrollView.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 兼容ScrollView ListView
 * 
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits MeasureSpec's 30-bit size field.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
