/*
 * Draws one row of text cells, one per item, each centred in an equal share of the width. setData
 * and initData replace the lists under the view's lock, and onDraw reads them under the same lock.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * 分时图十字线所指那一分钟的明细条：各项文字等宽横排，第 i 项用第 i 个颜色（颜色不够时用最后一个）。
 */
public class MinuteDetailCtrl extends View {

	private final ArrayList<String> items = new ArrayList<String>();
	private final ArrayList<Integer> colors = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MinuteDetailCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Copies the given lists, so the caller's later changes do not reach the drawing; no redraw is
	 * requested here. A null list leaves that side empty.
	 */
	public synchronized void setData(ArrayList<String> items, ArrayList<Integer> colors) {
		this.items.clear();
		this.colors.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		if (colors != null) {
			this.colors.addAll(colors);
		}
	}

	/** 清空明细 */
	public synchronized void initData() {
		items.clear();
		colors.clear();
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int n = items.size();
		if (n == 0) {
			return;
		}
		// Example: a width of 300 with 4 items gives 75 px cells, centred at 37.5, 112.5, 187.5
		// and 262.5.
		float cell = (float) getWidth() / n;
		// Moves the baseline by half of ascent plus descent so the text sits centred vertically.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		for (int i = 0; i < n; i++) {
			// Gray is used when no colours were given at all.
			int color = colors.isEmpty() ? Color.GRAY : colors.get(Math.min(i, colors.size() - 1));
			paint.setColor(color);
			canvas.drawText(items.get(i), cell * i + cell / 2f, y, paint);
		}
	}
}
