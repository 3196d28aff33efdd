/*
 * Grid that measures its height as AT_MOST a very large bound, so it reports the full height of
 * all its rows instead of scrolling itself, and an outer scroll container scrolls it.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 
 * 类名称：MyGridView 
 * 类描述：自定义的GridView从而使嵌套在ScrollView中的GridView更加完美
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 让gridview以wrap_content的形式显示，其中Integer.MAX_VALUE>>2的目的就是设置一个较大的量，让其高度自适应，同时不至于溢出
		int wrapSpec_Height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Width is passed through unchanged; only the height constraint is replaced.
		super.onMeasure(widthMeasureSpec, wrapSpec_Height);
	}
}
