/*
 * Turns horizontal scroll changes into listener calls, comparing each new scroll x with the one
 * stored after the previous change.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScroller extends HorizontalScrollView {
	
	private HeaderActionListener listener = null;
	/**
	 * Scroll x recorded on the previous scroll change.
	 */
	private int lastScrollX = 0;


	public CustomHorizontalScroller(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CustomHorizontalScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(listener != null){
			int x = this.getScrollX();
			if(x == 0){
				listener.onClose();
			}else if(lastScrollX == x && lastScrollX != 0){
				listener.onRefresh();
			}else{
				listener.onOpen();
			}
			lastScrollX = x;
		}
	}
	public void setScrollListener(HeaderActionListener l){
		this.listener = l;
	}

}
