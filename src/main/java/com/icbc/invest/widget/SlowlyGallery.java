package com.icbc.invest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 引导页的 Gallery：一次滑动只翻一页。
 */
@SuppressWarnings("deprecation")
public class SlowlyGallery extends Gallery {

	public SlowlyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int key = e2.getX() > e1.getX() ? android.view.KeyEvent.KEYCODE_DPAD_LEFT
				: android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(key, null);
		return true;
	}
}
