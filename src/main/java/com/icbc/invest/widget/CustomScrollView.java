/*
 * A ScrollView that declines to pass focus to its children and calls a registered OnBottomListener
 * when a scroll puts its bottom edge at the end of its first child.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	OnBottomListener mBottomListener;
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
            Rect previouslyFocusedRect) {
        // Returning false keeps any descendant from taking focus through this request.
        return false;
    }
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires only on exact equality, e.g. offset 1200 plus height 800 equal to a child height
		// of 2000.
		if(t+getHeight()==getChildAt(0).getHeight() && mBottomListener!=null){
			mBottomListener.onBottom();
		}
	}
	
	public void setBottomListener(OnBottomListener listener){
		mBottomListener = listener;
	}

	/**
	 * 给scrollview用
	 * 当下拉到底部的时候用
	 *
	 */
	public interface OnBottomListener {
		void onBottom();
	}
}
