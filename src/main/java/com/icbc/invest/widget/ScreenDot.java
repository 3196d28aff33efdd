/*
 * Page indicator that draws a centered row of dots, one per page, filling the current dot with the
 * selected paint and the rest with the inactive paint. setInitData sets the dot radius, count and
 * gap ratio and derives the row width, and setColor sets the colors and alphas. onLayout records
 * the view size. setCurrentIndex, goToNext and goToPre move the page index, and each schedules a
 * redraw.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScreenDot extends View {

	private int mHeight;
	private int mWidth;
	private float mStartX;
	private float mStartTop;
	private int mInitColor;
	private int mSelectedColor;
	/**
	 * One-based current page; getCurrentIndex and setCurrentIndex convert it to and from
	 * zero-based indexes.
	 */
	private int mCurrentScreen;
	private int mScreenCount;
	private float mRadius;
	private float mCountWidth;
	private float mDividTimes;
	private float mDivideWidth;
	/**
	 * Alpha fraction for inactive dots, while alpha2 is for the selected dot. Both start at 0, so
	 * the dots are fully transparent until setColor supplies values.
	 */
	private float alpha1;
	// 渐隐-
	private float alpha2;

	public ScreenDot(Context context) {
		this(context, null);
	}

	public ScreenDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private int mShadowColor;
	private RectF mViewRect;
	private Paint selectedPaint;
	private Paint inactivePaint;

	private void drawDot(Canvas canvas) {
		try {

			// Alpha is applied again on each draw because setColor and setInitData create new
			// Paint objects.
			inactivePaint.setAlpha((int) (alpha1 * 255.0f));
			selectedPaint.setAlpha((int) (alpha2 * 255.0f));

			// Row centering example: with radius 5, count 3 and gap ratio 1, the gap is 10 and the
			// row is 50 px wide. In a 100 px view the first center is (100 - 50) / 2 + 5 = 30, and
			// the others follow at 50 and 70. mStartTop works out to half the height.
			mStartX = (mWidth - mCountWidth) / 2 + mRadius;
			mStartTop = (mHeight - mRadius * 2) / 2 + mRadius;

			for (int i = 1; i <= mScreenCount; i++) {
				float centerX = mStartX + (i - 1) * (mRadius * 2 + mDivideWidth);
				if (i == mCurrentScreen) {
					canvas.drawCircle(centerX, mStartTop, mRadius, selectedPaint);

				} else {
					canvas.drawCircle(centerX, mStartTop, mRadius, inactivePaint);
				}
			}
		} catch (Exception e) {

		}
	}

	public int getCurrentIndex() {
		return mCurrentScreen - 1;
	}

	public void goToNext() {
		mCurrentScreen++;
		// Clamped to the last page, so stepping past the end keeps the last dot selected.
		if (mCurrentScreen > mScreenCount) {
			mCurrentScreen = mScreenCount;
		}
		postInvalidate();
	}

	public void goToPre() {
		mCurrentScreen--;
		if (mCurrentScreen <= 0) {
			mCurrentScreen = 1;
		}
		postInvalidate();
	}

	private void init() {
		mStartTop = 0;
		mInitColor = Color.GRAY;
		mSelectedColor = Color.WHITE;
		mRadius = 0;
		mScreenCount = 0;
		mCurrentScreen = 1;
		mCountWidth = 0;
		initPaint();
	}

	private void initPaint() {
		try {
			inactivePaint = new Paint();
			selectedPaint = new Paint();

			inactivePaint.setColor(mInitColor);
			selectedPaint.setColor(mSelectedColor);

			inactivePaint.setStyle(Style.FILL);
			selectedPaint.setStyle(Style.FILL);

			if (mShadowColor > 0) {
				selectedPaint.setShadowLayer(mRadius, 0.25f, 0.25f, mShadowColor);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before the first layout, with a zero radius, or with fewer than two
		// pages.
		if (mViewRect == null || mWidth <= 0 || mHeight <= 0 || mCurrentScreen <= 0 || mRadius <= 0
				|| mScreenCount <= 1 || mCountWidth < 0 || inactivePaint == null || selectedPaint == null) {
			return;
		}
		canvas.save();
		drawDot(canvas);
		canvas.restore();
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		mWidth = right - left;
		mHeight = bottom - top;
		mViewRect = new RectF(0, 0, mWidth, mHeight);
		super.onLayout(changed, left, top, right, bottom);
	}

	private void refresh() {
		postInvalidate();
	}

	public void setColor(int inactive, int selected, double disTran, double calibre) {
		try {
			mInitColor = inactive;
			mSelectedColor = selected;
			mShadowColor = 0;
			alpha1 = (float) disTran;
			alpha2 = (float) calibre;
			if (alpha1 < 0) {
				alpha1 = 0F;
			}
			if (alpha2 < 0) {
				alpha2 = 0F;
			}
		} catch (Exception e) {
		}
		initPaint();
		postInvalidate();
	}

	public void setCurrentIndex(int index) {
		mCurrentScreen = index + 1;
		postInvalidate();
	}

	public void setInitData(float radius, int count, float dividTimes) {
		try {
			mRadius = radius;
			mScreenCount = count;
			mDividTimes = dividTimes;
			if (mScreenCount > 1) {
				// The gap between dots is the diameter times dividTimes, and the row width adds
				// count-1 gaps to count diameters. With one page or fewer, the previous widths
				// stay.
				mDivideWidth = 2 * mRadius * mDividTimes;
				mCountWidth = (mScreenCount - 1) * mDivideWidth + mScreenCount * 2 * mRadius;
			}
			// An existing selected paint is rebuilt with the selected color and fill style; its
			// alpha is set again at draw time.
			if (selectedPaint != null) {
				selectedPaint = new Paint();
				selectedPaint.setColor(mSelectedColor);
				selectedPaint.setStyle(Style.FILL);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		refresh();
	}

	/**
	 * Same as the float overload, but takes the gap ratio as a double.
	 */
	public void setInitData(float radius, int count, double dividTimes) {
		try {
			this.mRadius = radius;
			mScreenCount = count;
			mDividTimes = (float) dividTimes;
			if (mScreenCount > 1) {
				mDivideWidth = 2 * mRadius * mDividTimes;
				mCountWidth = (mScreenCount - 1) * mDivideWidth + mScreenCount * 2 * mRadius;
			}
			if (selectedPaint != null) {
				selectedPaint = new Paint();
				selectedPaint.setColor(mSelectedColor);
				selectedPaint.setStyle(Style.FILL);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		refresh();
	}

}
