/*
 * Draws a row of page dots plus one active dot slid to the current page. onSwitched records the
 * parent's width and the page's scroll offset, and onDraw converts that offset back into dot
 * pitches, so the active dot lands on dot number position. With a positive fadeOutTime, resetTimer
 * runs a FadeTimer task that counts milliseconds and then starts a fade-out animation; its end,
 * reported through this view as listener, hides the view, and onSwitched shows it again.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.icbc.invest.R;

/**
 * 圆点页面指示器，标示当前所在的页.
 */
public class CircleDotIndicator extends View implements Animation.AnimationListener {

	/**
	 * Used when the layout gives no dot count.
	 */
	private final static int COUNT_DEFAULT = 4;
	private final static int STYLE_STROKE = 0;
	private final static int STYLE_FILL = 1;
	private float radius = 4;
	private float spacing = 4;

	private int mCount;
	int fadeOutTime = 0;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int currentScroll = 0;
	private int flowWidth = 0;
	Animation animation;
	public Animation.AnimationListener animationListener = this;
	private FadeTimer timer;
	// 是否居中显示
	private boolean mCentered = false;

	public CircleDotIndicator(Context context) {
		super(context);
		initColors(0xffffffff, 0xffffffff, STYLE_FILL, STYLE_STROKE);
	}

	/**
	 * Reads the CircleFlowIndicator attributes; unset values fall back to a white filled active
	 * dot, translucent white outlined inactive dots, radius and spacing 4, no fade and four dots.
	 */
	public CircleDotIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleFlowIndicator);
		int activeStyle = typeArray.getInt(R.styleable.CircleFlowIndicator_cfi_active,
				STYLE_FILL);
		int activeColor = typeArray.getColor(
				R.styleable.CircleFlowIndicator_cfi_color_active, 0xffffffff);
		int inctiveStyle = typeArray.getInt(
				R.styleable.CircleFlowIndicator_cfi_inactive, STYLE_STROKE);
		int inctiveColor = typeArray.getColor(
				R.styleable.CircleFlowIndicator_cfi_color_inactive, 0x44ffffff);
		radius = typeArray.getDimension(R.styleable.CircleFlowIndicator_cfi_radius,
				4);
		spacing = typeArray.getDimension(R.styleable.CircleFlowIndicator_cfi_spacing,
				4);
		fadeOutTime = typeArray.getInt(
				R.styleable.CircleFlowIndicator_cfi_fadeOut, 0);
		mCentered = typeArray.getBoolean(
				R.styleable.CircleFlowIndicator_cfi_centered, false);
		mCount = typeArray.getInt(R.styleable.CircleFlowIndicator_cfi_count,
				COUNT_DEFAULT);
		initColors(activeColor, inctiveColor, activeStyle, inctiveStyle);
	}

	private void initColors(int colorActive, int colorInactive,
			int activeStype, int inactiveStype) {

		// Unknown style values default to outline for inactive dots and fill for the active dot.
		switch (inactiveStype) {
			case STYLE_FILL:
				mPaintInactive.setStyle(Style.FILL);
				break;
			case STYLE_STROKE:
			default:
				mPaintInactive.setStyle(Style.STROKE);
				break;
		}
		mPaintInactive.setColor(colorInactive);

		switch (activeStype) {
			case STYLE_STROKE:
				mPaintActive.setStyle(Style.STROKE);
				break;
			case STYLE_FILL:
			default:
				mPaintActive.setStyle(Style.FILL);
				break;
		}
		mPaintActive.setColor(colorActive);

	}

	private int measureHeight(int heightMeasureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Content height is one diameter plus padding and a pixel of slack; AT_MOST caps it at
			// the offered size.
			result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureWidth(int widthMeasureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Width is n diameters plus n-1 gaps, e.g. 4 dots of radius 4 with spacing 4 give 32 +
			// 12 + 1 = 45 pixels before padding.
			result = (int) (mCount * 2 * radius + (mCount - 1) * spacing
					+ getPaddingLeft() + getPaddingRight() + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int count = mCount;
		final float pitch = radius * 2 + spacing;
		float dX = getPaddingLeft();
		float cY;
		dX += (radius);
		cY = radius;

		for (int iLoop = 0; iLoop < count; iLoop++) {
			canvas.drawCircle(dX + pitch * iLoop, getPaddingTop() + cY, radius,
					mPaintInactive);
		}

		// currentScroll is flowWidth * position, so this reduces to pitch * position, e.g. page 2
		// with pitch 12 gives 24; a zero flowWidth leaves the active dot on the first position.
		float distance = flowWidth != 0 ? (currentScroll * (radius * 2 + spacing))
				/ flowWidth
				: 0;
		canvas.drawCircle(dX + distance, getPaddingTop() + cY, radius,
				mPaintActive);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private void resetTimer() {
		if (fadeOutTime > 0) {
			// An AsyncTask runs only once, so a finished timer is replaced by a new task, while a
			// running one just restarts its count.
			if (timer != null && timer._run) {
				timer.resetTimer();
			} else {
				timer = new FadeTimer(this);
				timer.execute();
			}
		}
	}

	public void onScrolled(int horizontalPosition, int pagerWidth,
			int offsetPixels, int currentPage) {
	}

	public void onSwitched(int position) {
		setVisibility(View.VISIBLE);
		// The parent must be a ViewGroup; its width serves as one page width.
		flowWidth = ((ViewGroup) getParent()).getWidth();
		currentScroll = flowWidth * position;
		invalidate();
	}

	public void onAnimationEnd(Animation animation) {
		this.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	public void setFillColor(int color) {
		mPaintActive.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mPaintInactive.setColor(color);
		invalidate();
	}

	/**
	 * Background countdown for the fade; timer and _run are shared between the worker thread and
	 * the main thread.
	 */
	static class FadeTimer extends AsyncTask<Void, Void, Void> {
		final CircleDotIndicator indicator;
		private int timer = 0;
		boolean _run = true;

		FadeTimer(CircleDotIndicator indicator) {
			this.indicator = indicator;
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (_run) {
				try {
					// Each step sleeps at least 1 ms, so the fade starts no sooner than
					// fadeOutTime ms; an interrupted sleep skips the increment and the loop goes
					// round again.
					Thread.sleep(1);
					timer++;
					if (timer == indicator.fadeOutTime) {
						_run = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the main thread after the count ends, loading the platform fade_out
			// animation and starting it on the indicator.
			indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(),
					android.R.anim.fade_out);
			indicator.animation.setAnimationListener(indicator.animationListener);
			indicator.startAnimation(indicator.animation);
		}

		public void resetTimer() {
			timer = 0;
		}
	}
}
