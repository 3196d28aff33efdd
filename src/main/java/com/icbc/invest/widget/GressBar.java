/*
 * Draws a horizontal bar from three nine-patch images: a background, a red part growing from the
 * left in proportion to upCount/allCount, and a blue part growing from the right in proportion to
 * downCount/allCount. setData normalises the counts and onLayout records the size; every onDraw
 * rebuilds the patches and clip rectangles in initInfo, then paints background, red and blue in
 * that order. The red and blue patches are drawn full width and cut down by their clip rectangles.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.icbc.invest.R;

/**
 * 进度条
 */
public class GressBar extends View {
	private DisplayMetrics dm = new DisplayMetrics();
	private Paint mUpPaint;
	private Paint mDownPaint;
	private RectF mUpRect;
	private RectF mDownRect;
	private int mWidth;
	private int mHeight;
	private Bitmap bgBmp, upBmp, downBmp;
	private int mUpCount,mDownCount,mAllCount;
	private Paint mInitPaint;
	private NinePatch initPatch;
	private NinePatch upPatch;
	private NinePatch downPatch;
	private int mContentWidth;
	private int mContentHeight;
	private int x, y;

	public GressBar(Context context) {
		this(context, null);
	}

	public GressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		mInitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgBmp = BitmapFactory.decodeResource(getResources(), R.drawable.stockinfo_gressbar_bg_5);
		upBmp = BitmapFactory.decodeResource(getResources(), R.drawable.stockinfo_gressbar_red);
		downBmp = BitmapFactory.decodeResource(getResources(), R.drawable.stockinfo_gressbar_blue);
	}
	private void drawDown(Canvas canvas) {
	    if(downBmp != null && mDownRect != null) {
	      canvas.save();
	      canvas.clipRect(mDownRect);
	      downPatch.draw(canvas, new Rect(x, y, mContentWidth, y + mContentHeight), mDownPaint);
	      canvas.restore();
	    }
	  }
	private void drawInit(Canvas canvas) {
		if(bgBmp != null) {
			canvas.save();
			initPatch.draw(canvas, new Rect(x, y, mContentWidth, y + mContentHeight), mInitPaint);
			canvas.restore();
		}
	}
	private void drawUp(Canvas canvas) {
		if(upBmp != null && mUpRect != null) {
			canvas.save();
			canvas.clipRect(mUpRect);
			upPatch.draw(canvas, new Rect(x, y, mContentWidth, y + mContentHeight), mUpPaint);
			canvas.restore();
		}
	}

	private void initInfo() {
		if (bgBmp != null) {
			// Guards the divisions below when setData has not yet run.
			if(mAllCount ==0) {
				mAllCount =1;
			}
			mContentHeight = bgBmp.getHeight();
			initPatch = new NinePatch(bgBmp, bgBmp.getNinePatchChunk(), null);
			upPatch = new NinePatch(upBmp, upBmp.getNinePatchChunk(), null);
			downPatch = new NinePatch(downBmp, downBmp.getNinePatchChunk(), null);
			// Example: setData(10, 3, 2) on a 200px view gives content width 198, so red is
			// clipped to x 0 to 59.4 and blue to x 158.4 to 198.
			mUpRect = new RectF(0, 0, (mUpCount * 1f / mAllCount) * mContentWidth, mHeight);
			mDownRect = new RectF(mContentWidth - (mDownCount*1f / mAllCount)* mContentWidth, 0, mContentWidth, mHeight);
		} else {// 竟然没取到图
			// With no background bitmap the rectangles are not built here, so drawUp and drawDown
			// skip while they are still null.
			mContentHeight = 0;
		}
		x = 1;
		// Patches span x 1 to mContentWidth and are centred vertically on the background bitmap's
		// height.
		y = (mHeight - mContentHeight) / 2;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		initInfo();
		drawInit(canvas);
		drawUp(canvas);
		drawDown(canvas);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mWidth = right - left;
		mHeight = bottom - top;
		mContentWidth = mWidth - 2;
		postInvalidate();
	}
	/**
	 * @param allCount 总量
	 * @param upCount 红色所占量
	 * @param downCount 蓝色所占量
	 */
	public void setData(int allCount, int upCount, int downCount) {
		if(allCount ==0) {
			allCount =1;
		}
		if(upCount<0) {
			upCount = 0;
		}
		if(downCount<0) {
			downCount =0;
		}
		// When up and down together exceed the total, the total is raised to their sum so the two
		// parts cannot overlap: (10, 8, 5) uses 13.
		if(upCount+downCount> allCount) {
			mAllCount = upCount+downCount;
		}else {
			mAllCount = allCount;
		}
		mUpCount = upCount;
		mDownCount = downCount;
		postInvalidate();
	}
}
