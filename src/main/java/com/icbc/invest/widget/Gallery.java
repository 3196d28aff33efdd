/*
 * Extends the platform Gallery so that an exception thrown while handling a touch is printed and
 * the event is reported as unconsumed instead of propagating.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class Gallery extends android.widget.Gallery {

	public Gallery(Context context) {
		super(context);
	}

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Gallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
