/*
 * Shows an image with a triangle arrow drawn over it, centred above one of five equal slots across
 * the padded width. setState picks slot 1 to 5, and a value of 0 or below draws no arrow.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.icbc.invest.Globe;
import com.icbc.invest.R;

public class CsyStateView extends ImageView {
	private int mState = -1;
	private int width;
	private int height;
	private int arrow_width = 30;
	private int arrow_height = 35;
	private Drawable mArrow = getResources().getDrawable(R.drawable.triangle_x);

	public CsyStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(10, 5, 10, 0);
		arrow_width = (int)(arrow_width*Globe.scal);
		arrow_height=(int)(arrow_height*Globe.scal);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mState > 0) {
			int dWidth = (width - getPaddingLeft() - getPaddingRight()) / 5;
			// Example: width 500, padding 10+10 and a 30 px arrow give dWidth 96; state 3 gives
			// 192+48+10-15 = 235.
			int left = dWidth * (mState - 1) + dWidth / 2 + getPaddingLeft() - arrow_width / 2;
			mArrow.setBounds(left, 0, left + arrow_width, arrow_height);
			mArrow.draw(canvas);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;

	}

	public void setState(int s) {
		// Only stores the slot; the arrow is placed from it on the next onDraw.
		mState = s;
	}
}
