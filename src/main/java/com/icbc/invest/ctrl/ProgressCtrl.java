/*
 * Draws a gray track filled from the left in yellow by percentage. start shows it at 0,
 * setProgress stores a value and requests a redraw, and end sets 100 and hides it.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.icbc.invest.util.BaseFuction;

public class ProgressCtrl extends Control {
	private int progress;

	public ProgressCtrl(Context context) {
		super(context);
		// Hidden until start is called.
		super.visible = false;
	}

	@Override
	public void cleanUp() {
	}

	public void end() {
		this.progress = 100;
		this.visible = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (super.visible) {
			// The clip is undone by the matching restore.
			canvas.save();
			super.onDraw(canvas);
			BaseFuction.setClip(x, y, width, height, canvas);
			BaseFuction.fillRect(x, y, width, height, Color.GRAY, canvas);
			// Fill width is width * progress / 100, e.g. 200 at 50 gives 100. The rectangle begins
			// 6 px left and the clip trims that part, while the rounded rectangle gives the fill a
			// rounded right end.
			BaseFuction.fillRect(x - 6, y, width * (100 * progress / 100)
					/ 100, height, Color.YELLOW, canvas);
			BaseFuction.fillRoundRect(x, y, width * (100 * progress / 100)
					/ 100, height, 6, 6, Color.YELLOW, canvas);
			canvas.restore();
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void start() {
		this.progress = 0;
		this.visible = true;
	}
}
