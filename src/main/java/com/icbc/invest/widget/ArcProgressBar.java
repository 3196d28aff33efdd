/*
 * Draws a circular gauge: a background arc with round end dots, a progress arc swept at three
 * degrees per percent, the percentage in the middle and a fixed label below. setProgress clamps
 * the target to 0..100, picks the bar color and starts a Handler loop that raises shownProgress
 * toward progress, redrawing every 50 ms. onMeasure keeps the view square and onSizeChanged
 * derives the ring diameter from the width, which onDraw uses with the paints made in the
 * attribute constructor.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.util.BaseFuction;

/**
 * 通用圆环进度条
 * 
 */
public class ArcProgressBar extends View {
	private static final int MSG_UPDATE = 1000;

	private int mLargeSize;
	private int mTextSize;
	private int mWidth;
	private int mHeight;
	/**
	 * Fallback side length in pixels when the parent does not force a size; raised to 35% of the
	 * screen width when that is larger.
	 */
	private int mMinSize = 180;

	private int padWidth = 4;// 内圆到外圆匡的距离
	private int bgStrokeWidth;// 背景圆环线宽及两端圆点
	private int barStrokeWidth;// 进度圆环线宽及圆点

	private int bgColor = 0xffb25400;
	private int barColor = 0xffffebc1;
	private int barWhiteColor = 0xffffebc1;
	private int barRedColor = 0xffff3600;

	int progress = 0;
	float shownProgress = 0;
	/**
	 * Degrees run clockwise from three o'clock: the ring starts at 120 and endAngle serves as a
	 * 300-degree sweep ending at 60, so a 100% bar (100 * 3) covers the whole background arc.
	 */
	private int startAngle = 120;
	private int endAngle = 300;

	private Paint mPaintBar = null;
	private Paint mPaintBg = null;
	private Paint mPaintCircle = null;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rectBg = null;
	private int diameter = 200;// 圆环直径

	public ArcProgressBar(Context context) {
		super(context);
	}

	public ArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources r = context.getResources();
		mLargeSize = r.getDimensionPixelSize(R.dimen.h3);
		mTextSize = r.getDimensionPixelSize(R.dimen.h18);
		bgStrokeWidth = r.getDimensionPixelSize(R.dimen.space_px5);
		barStrokeWidth = bgStrokeWidth;

		mPaintCircle = new Paint();
		mPaintCircle.setAntiAlias(true);
		mPaintCircle.setColor(bgColor);

		mPaintBg = new Paint();
		mPaintBg.setAntiAlias(true);
		mPaintBg.setStyle(Style.STROKE);
		mPaintBg.setStrokeWidth(bgStrokeWidth);
		mPaintBg.setColor(bgColor);

		mPaintBar = new Paint();
		mPaintBar.setAntiAlias(true);
		mPaintBar.setStyle(Style.STROKE);
		mPaintBar.setStrokeWidth(barStrokeWidth);
		mPaintBar.setColor(barColor);

		int size = (int) (Globe.fullScreenWidth * 0.35);
		mMinSize = size > mMinSize ? size : mMinSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Inset by half the stroke plus padWidth so the stroke stays inside the view; with the
		// diameter from onSizeChanged, the rectangle's center is the view center, which the dot
		// formulas rely on.
		int deltaV2 = bgStrokeWidth / 2;
		rectBg = new RectF(deltaV2 + padWidth, deltaV2 + padWidth, deltaV2
				+ diameter + padWidth, deltaV2 + diameter + padWidth);

		float centerX = mWidth / 2f;
		float centerY = mHeight / 2f;

		float Radius = diameter / 2f;

		// The end dots round off the background arc; the right dot sits at 180 - 120 = 60 degrees,
		// where the 300-degree sweep ends.
		mPaintCircle.setColor(bgColor);
		// 左圆点
		canvas.drawCircle(
				(float) (centerX + Radius
						* Math.cos(startAngle * Math.PI / 180)),
				(float) (centerY + Radius
						* Math.sin(startAngle * Math.PI / 180)),
				bgStrokeWidth / 2f, mPaintCircle);
		// 右圆点
		canvas.drawCircle(
				(float) (centerX + Radius
						* Math.cos((180 - startAngle) * Math.PI / 180)),
				(float) (centerY + Radius
						* Math.sin((180 - startAngle) * Math.PI / 180)),
				bgStrokeWidth / 2f, mPaintCircle);

		canvas.drawArc(rectBg, startAngle, endAngle, false, mPaintBg);

		// The bar's end dot follows the arc tip at startAngle + shownProgress * 3, e.g. 50% puts
		// it at 270 degrees, straight up.
		if (shownProgress > 0) {
			mPaintCircle.setColor(barColor);
			// 开始圆点
			canvas.drawCircle(
					(float) (centerX + Radius
							* Math.cos(startAngle * Math.PI / 180)),
					(float) (centerY + Radius
							* Math.sin(startAngle * Math.PI / 180)),
					barStrokeWidth / 2f, mPaintCircle);
			// 结束圆点
			canvas.drawCircle(
					(float) (centerX + Radius
							* Math.cos((startAngle + shownProgress * 3)
									* Math.PI / 180)),
					(float) (centerY + Radius
							* Math.sin((startAngle + shownProgress * 3)
									* Math.PI / 180)), bgStrokeWidth / 2f,
					mPaintCircle);
		}

		mPaintBar.setColor(barColor);
		canvas.drawArc(rectBg, startAngle, shownProgress * 3, false, mPaintBar);

		// 画中间的百分比进度
		mPaint.setColor(0xff984801);
		mPaint.setTextSize(mLargeSize);
		BaseFuction.drawStringWithP((int) shownProgress + "%", mWidth / 2, mHeight / 2
				- (mLargeSize / 2), Align.CENTER, canvas, mPaint);
		// 画“仓位”两个字
		mPaint.setColor(0xff6a3000);
		mPaint.setTextSize(mTextSize);
		BaseFuction.drawStringWithP("仓位", mWidth / 2, mHeight - mTextSize - 6,
				Align.CENTER, canvas, mPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		if (widthSpecMode != MeasureSpec.EXACTLY) {
			// Without an exact size, the side is capped at mMinSize.
			widthSpecSize = Math.min(mMinSize, widthSpecSize);
		}
		if (heightSpecMode != MeasureSpec.EXACTLY) {
			heightSpecSize = Math.min(mMinSize, heightSpecSize);
		}
		// Both sides take the smaller value, so the measured view is square, which is why passing
		// height before width is harmless.
		if (widthSpecSize < heightSpecSize) {
			heightSpecSize = widthSpecSize;
		} else {
			widthSpecSize = heightSpecSize;
		}
		setMeasuredDimension(heightSpecSize, widthSpecSize);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		// Uses width alone, relying on width equal to height as onMeasure requests.
		diameter = mWidth - bgStrokeWidth - padWidth * 2; // 圆环直径
	}

	public void setBarColor(int color) {
		barColor = color;
	}

	public void setBarStrokeWidth(int width) {
		barStrokeWidth = width;
	}

	public void setBgColor(int color) {
		this.bgColor = color;
	}

	public void setBgStrokeWidth(int width) {
		bgStrokeWidth = width;
	}

	public void setProgress(int progress) {
		// Resetting shownProgress makes each call animate from empty; 80 or more switches the bar
		// to red, replacing any color given to setBarColor.
		this.shownProgress = 0;
		if (progress < 0)
			progress = 0;
		else if (progress > 100)
			progress = 100;
		this.progress = progress;
		barColor = (this.progress >= 80) ? barRedColor : barWhiteColor;
		mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE));
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				// A target of 0 ends here at once with a single redraw of the final frame.
				if (shownProgress >= progress) {
					shownProgress = progress;
					removeMessages(MSG_UPDATE);
					postInvalidate();
				} else {
					// Steps a tenth of the target per 50 ms message, e.g. target 50 rises by 5 and
					// arrives after 10 steps, about half a second; the clamp stops overshoot from
					// float rounding.
					float addPercent = progress / 10f;
					shownProgress += addPercent;
					shownProgress = (shownProgress > progress) ? progress
							: shownProgress;
					postInvalidate();
					sendMessageDelayed(obtainMessage(MSG_UPDATE), 50);
				}
				break;

			default:
				break;
			}
		};
	};
}
