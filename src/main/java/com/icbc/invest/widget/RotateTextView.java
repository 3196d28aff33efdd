/*
 * Draws a single line of text turned to run vertically, laid along a path instead of a normal
 * baseline. Text, color, size and direction come from the verticaltextview styled attributes by
 * index. Measuring swaps the text's axes, using the font size as the width and the text's measured
 * length as the height. onDraw then lays the text along a vertical path chosen by direction.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.icbc.invest.R;

// 旋转的文字
public class RotateTextView extends View {

	Rect text_bounds;
	static final int DEFAULT_TEXT_SIZE = 15;
	static final int DEFAULT_TEXT_COLOR = 0xFF000000;
	private TextPaint mTextPaint;
	private String mText = "";
	private int mTextSize;
	private int direction;

	public RotateTextView(Context context) {
		this(context, null);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text_bounds = new Rect();
		init();
		// Attributes are read by position in the styleable: 0 is the text, 1 the color, 2 the size
		// and 3 the direction. A missing size falls back to 15 px, and only a positive size
		// replaces the paint's size.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.verticaltextview);
		CharSequence s = a.getString(0);
		if (s != null) {
			mText = s.toString();
		}
		mTextSize = a.getDimensionPixelOffset(2, DEFAULT_TEXT_SIZE);
		if (mTextSize > 0) {
			mTextPaint.setTextSize(mTextSize);
		}
		mTextPaint.setColor(a.getColor(1, DEFAULT_TEXT_COLOR));
		direction = a.getInt(3, 0);
		a.recycle();
		requestLayout();
		invalidate();
	}

	private final void init() {
		mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(DEFAULT_TEXT_SIZE);
		mTextPaint.setColor(0xFF000000);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Without an exact height, the width of the text's bounds becomes the height, because
			// the text runs vertically.
			result = text_bounds.width();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// The width is the configured text size in pixels, which spans one line of the turned
			// text.
			result = mTextSize;
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int w = getWidth();
		final int h = getHeight();

		Path path = new Path();

		// Direction 0 draws the path bottom to top along x = width, so the text reads upward. Any
		// other value runs the path top to bottom at width/2 plus half the text size, so the text
		// reads downward. The -5 vertical offset moves the glyphs 5 px off the path.
		if (direction == 0) {
			final int b = getWidth();
			final int left = b;
			final int right = b;
			path.moveTo(right, h);
			path.lineTo(left, 0);
		} else {
			final float x = (getWidth() >> 1) + (mTextSize >> 1);
			float top = 0;
			float bottom = h;
			path.moveTo(x, top);
			path.lineTo(x, bottom);
		}
		canvas.drawTextOnPath(mText, path, 0, -5, mTextPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		String text = null;
		// An empty or null text is measured as a placeholder string, so the view keeps a nonzero
		// height.
		text = (mText != null && !mText.equals("")) ? mText : "000";
		mTextPaint.getTextBounds(text, 0, text.length(), text_bounds);

		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	public void setText(String text) {
		mText = text;
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
	}

	public void setTextSize(int size) {
		mTextPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}
}
