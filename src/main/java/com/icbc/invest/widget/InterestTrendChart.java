/*
 * Draws a scrollable bar-and-line chart for two integer series, data1 and data2, whose rows are
 * read as column 0 for a date label, column 1 for bar height and column 2 for the red line. Only
 * the rows from offset to offset+size are shown. onLayout sets the geometry and calls init, which
 * moves this window to the last rows, so data and setMax should be supplied before layout.
 * Horizontal drags shift the window one row per move event. FlingUp and FlingDown change the slot
 * width. A long press or a tap on a shown indicator picks a row, draws a vertical line on it for
 * SHOWTIME draws after release, and reports the row to the parent InterestView.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

/**
 * Among the gesture callbacks, only onLongPress does any work; the others return false or do
 * nothing.
 */
public class InterestTrendChart extends View implements OnGestureListener{
	private String TAG = "ITC";
	/**
	 * mMaxId chooses the series that supplies the date labels (0 for data1, 1 for data2). mMaxNum
	 * is the row count that bounds the window when drawing, dragging and picking an index.
	 */
	private int mMaxId;
	private int mMaxNum;
	// 数据交互
	protected GestureDetector mGestureDetector = new GestureDetector(this);
	private static final int SWIPE_MIN_DISTANCE = 80;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	/**用户MOVE事件,最初移动的偏移量,确定滑动方向*/
	private float mLastMotionY;
	/**
	 * Both last-motion fields are rewritten on each ACTION_DOWN and on each accepted drag step, so
	 * the drag deltas are measured per event, not from where the touch started.
	 */
	private float mLastMotionX;
	/**是否MOVE*/
	private boolean mIsBeingDragged = false;
	
	/**滑动方向*/
	private int mDir;
	/**
	 * scroll sets mDir. Only DIR_LEFT and DIR_RIGHT change the offset.
	 */
	private int DIR_STOP = 0;
	private int DIR_UP = 1;
	private int DIR_DOWN = 2;
	private int DIR_LEFT = 3;
	private int DIR_RIGHT = 4;
	
	// 区域矩形
	private Rectangle rect_Content;
	
	/**
	 * textPaint draws the date and axis labels. linePaint draws the red line and point, and is
	 * switched to gray in paintLine for the indicator.
	 */
	private Paint textPaint; 
	private Paint linePaint;
	
	/**
	 * The yellow drawable is the data2 bar in the right half of each slot. The blue drawable is
	 * the data1 bar in the left half.
	 */
	private Drawable mDrawable_YellowRect;
	private Drawable mDrawable_BlueRect;
	
	private static final int FIRST_SHOW_RECT_NUM = 5;
	private int mFirstRectWidth;
	private int mEle_Rect_Width = 10;
	private int mEle_Space;
	private int mEle_Width;
	/**
	 * X of the first slot. It stays 0 until init or a fling sets it, and onLongPress ignores
	 * presses while it is 0.
	 */
	private int mBeginX;
	private int offset; // 滑窗起始位置；
	private int size; // 显示元素个数，滑窗尺寸；

	private InterestView mInterestView;
	private boolean mInit;
	private int chartLeft;
	private int plotLeft;
	private int plotRight;
	private int plotTop;
	private int labelBaseY;
	private int priceLabelWidth;
	private int leftLabelWidth;
	private int plotWidth;
	private int plotHeight;
	
	/**
	 * Each row needs at least three columns. data1 comes from setRegionData and data2 from
	 * setStockData.
	 */
	private int[][] data1;
	private int[][] data2;
	/**
	 * Decimal lengths passed to Drawer.formatPrice for the right-hand labels. decLen2 is used when
	 * mStockType is 1.
	 */
	private int decLen;
	private int decLen2;
	/**
	 * A value of 1 makes data2 drive the line, its scale and the window bounds. Any other value
	 * makes data1 drive them.
	 */
	private int mStockType;

	private static final int MAXNUMBER = 100;
	/**
	 * Masking the action with 0xff drops the pointer-index bits, so multi-touch actions compare
	 * equal to the basic constants.
	 */
	private static final int MASK = 0xff;
	/**
	 * Number of draws the indicator line stays visible after the finger lifts, counted down in
	 * paintLine.
	 */
	private static final int SHOWTIME = 30;
	private int index;
	private int ShowLineTime = 0;
	
	public InterestTrendChart(Context context) {
		this(context,null);
	}

	public InterestTrendChart(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	/**
	 * The label widths are measured from sample strings at the small font size to reserve the left
	 * and right margins. mInit is set so that the first layout places the window at the end of the
	 * data.
	 */
	public InterestTrendChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint = new Paint();

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		priceLabelWidth = BaseFuction.stringWidthWithSize("8.888", Globe.stockPondFontSmall);
		leftLabelWidth = BaseFuction.stringWidthWithSize("88888", Globe.stockPondFontSmall);

		mDrawable_YellowRect = BaseFuction.createDrawable(getResources(),
				R.drawable.interest_yellow_rect);
		mDrawable_BlueRect = BaseFuction.createDrawable(getResources(),
				R.drawable.interest_blue_rect);
		
		mInit = true;
	}
	
	/**
	 * Maps d in 0..range to a pixel offset from the plot top, with 0 at the bottom. For example,
	 * plotHeight 102, range 50 and d 25 give 100 - 50 = 50. A range of 0 becomes 1 to avoid
	 * dividing by zero.
	 */
	private int getY1(int d, int range) {
		// 验证range
		if (range == 0) {
			range = 1;
		}
		return (plotHeight - 2) - ((plotHeight - 2) * d) / range;
	}

	/**
	 * Narrows each slot by 2 px while it is wider than 3, so more rows fit. The width change is
	 * subtracted from offset so the right edge of the window stays close to where it was. For
	 * plotWidth 300 and width 9→7, size goes 33→42 and offset drops by 9. The offset is then
	 * clamped to 0..length-size-1 of the active series.
	 */
	public void FlingDown() {
		int oldSize = size;
		
		ShowLineTime = 0;
		if (mEle_Width > 3) {
			mEle_Width = mEle_Width - 2;
		}
		size = (plotWidth) / mEle_Width;
		offset += oldSize - size;
		int maxSize = 0;
		if(mStockType==1){
			if(data2 != null)
				maxSize = Math.max(0, data2.length - size - 1);
		}else{
			if(data1 != null)
				maxSize = Math.max(0, data1.length - size - 1);
		}
		if (offset < 0) {
			offset = 0;
		} else if (offset > maxSize) {
			offset = maxSize;
		}

		mBeginX = plotLeft;
	}

	/**
	 * Widens each slot by 2 px only while it is below 9, so the largest width it reaches is 10.
	 * The offset is then shifted and clamped the same way as in FlingDown.
	 */
	public void FlingUp() {
		int oldSize = size;
		
		ShowLineTime = 0;
		if (mEle_Width < 9) {
			mEle_Width = mEle_Width + 2;
		}
		size = (plotWidth) / mEle_Width;
		offset += oldSize - size;
		int maxSize = 0;
		if(mStockType==1){
			if(data2 != null)
				maxSize = Math.max(0, data2.length - size - 1);
		}else{
			if(data1 != null)
				maxSize = Math.max(0, data1.length - size - 1);
		}
		if (offset < 0) {
			offset = 0;
		} else if (offset > maxSize) {
			offset = maxSize;
		}

		mBeginX = plotLeft;
	}

	/**
	 * Returns the plot width from onLayout, or 0 before the first layout.
	 */
	public int getRectWidth() {
		return plotWidth;
	}

	/**
	 * Runs only while mInit is set. It puts the window on the last size rows of the active series,
	 * for example length 40 and size 5 give offset 35. mInit is cleared only when that series
	 * exists, so a later layout retries.
	 */
	public void init() {
		if (mInit) {
			if(mStockType==1){
				if(data2 != null){
					offset = Math.max(0, data2.length - size);
					mInit = false;
				}
			}else{
				if(data1 != null){
					offset = Math.max(0, data1.length - size);
					mInit = false;
				}
			}
			mBeginX = plotLeft;
			Functions.Log(TAG, "offset = "+offset);
		}
	}

	/**
	 * The setters ignore null and empty arrays, so once a series is set this stays false for that
	 * type.
	 */
	public boolean isNull() {
		boolean isNull = false;
		if(mStockType==1){
			if(data2 == null)
				isNull = true;
		}else{
			if(data1 == null)
				isNull = true;
		}
		return isNull;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * The order matters: frame first, then bars, line and labels, then the indicator on top.
	 * paintLine also advances the indicator countdown.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		paintFrame(canvas);
		paintInterestRect(canvas);
		paintLine(canvas);
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	
	private int mTouchSlop;
	private boolean mIsPointReleased;
	/**
	 * Decides whether the gesture is a drag. Inside the content rectangle, the axis that moved
	 * more since the last recorded point must exceed the touch slop, for example slop 8 with dx 10
	 * and dy 3. Once dragging, MOVE returns true at once, so the drag lasts until UP or CANCEL
	 * even outside the rectangle.
	 */
	public boolean onInterceptTouch(MotionEvent event) {
		final int action = event.getAction();
		/* 已处于拖动状态时的MOVE事件直接返回TRUE */
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mIsBeingDragged))
			return true;

		final int y = (int) event.getY();
		final int x = (int) event.getX();

		switch (action & MASK) {
		case MotionEvent.ACTION_MOVE:
			if (rect_Content.contains(x,y)) {
				int spanX = (int) Math.abs(x - mLastMotionX);
				int spanY = (int) Math.abs(y - mLastMotionY);
				if(spanX > spanY){
					 if(spanX > mTouchSlop)
							mIsBeingDragged = true;
				} else if(spanX <= spanY){
					if (spanY > mTouchSlop)
						mIsBeingDragged = true;
				}
			} else {
				// Reached only when not yet dragging: a move outside the plot cannot start a drag.
				mIsBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}

		/**
		 * 判断是否是用户滑动：移动距离超过最小滑动值才视为拖动
		 */
		return mIsBeingDragged;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Recomputes the geometry when the bounds change or while init has not yet succeeded. The
		// left margin holds the bar-scale labels, the right margin the line-scale labels, and the
		// bottom keeps the mini font height plus 2 for the date row.
		if(changed || mInit){
			chartLeft = 0;
			plotLeft = chartLeft + leftLabelWidth + 1;
			plotRight = chartLeft + r - l - priceLabelWidth - 1;
			plotWidth = plotRight - plotLeft;
			plotTop = 0;
			plotHeight = b - t - Globe.stockPondFontMini - 2;
			labelBaseY = plotTop + plotHeight + 2;
			rect_Content = new Rectangle(plotLeft-1, plotTop, plotWidth + 2, plotHeight);

			// Example: plotWidth 300 gives a rect width of 20, a space of (300-200)/5 = 20, a slot
			// width of 2*20+20 = 60, and so size 5.
			mFirstRectWidth = (plotWidth) / (3 * FIRST_SHOW_RECT_NUM);
			mEle_Rect_Width = mFirstRectWidth;
			mEle_Space = (plotWidth - 10 * mEle_Rect_Width)
					/ FIRST_SHOW_RECT_NUM;
			if (mEle_Space < 0)
				mEle_Space = 0;
			mEle_Width = 2 * mEle_Rect_Width + mEle_Space;

			Functions.Log("init = " + plotWidth + ";"
					+ "mEle_Space = " + mEle_Space + ";" + "mEle_Width = "
					+ mEle_Width);

			// size must be set before init because init computes offset as length minus size.
			size = (plotWidth) / mEle_Width;
			init();
		}
	}

	/**
	 * The detector passes the DOWN event, so the action check holds. The press must be on a slot
	 * between mBeginX and the plot's right edge.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		int action =  event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		Functions.Log("x="+x+";y="+y);
		//如果在绘制区域则调用子控件的设置索引方法
		if(action==MotionEvent.ACTION_DOWN&&mBeginX!=0&&x>=mBeginX&&x<=plotLeft+plotWidth){
			setIndex(x, y);
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * Feeds the gesture detector first so that long presses are seen. It returns true for every
	 * event except a DOWN that touches a screen edge.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		// Returning false for an edge DOWN means Android sends this view none of the rest of that
		// gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			return handled;
		}

		final int action = event.getAction();
		final int y = (int) event.getY();
		final int x = (int) event.getX();
		
		mGestureDetector.onTouchEvent(event);

		switch (action & MASK) {
		case MotionEvent.ACTION_DOWN:
			mIsPointReleased = false;
			// This resets the drag state and records the start point. The same point is stored
			// again just below.
			onInterceptTouch(event);

			mLastMotionX = x;
			mLastMotionY = y;
			
			if (ShowLineTime > 0) {
				setIndex(x, y);
				handled = true;
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			mIsPointReleased = false;
			if (onInterceptTouch(event)&&mIsBeingDragged) {
				final int deltaX = (int) (-mLastMotionX + x);
				final int deltaY = (int) (-mLastMotionY + y);

				mLastMotionX = x;
				mLastMotionY = y;
				// The window start cannot pass mMaxNum - size, for example 40 - 5 = 35, and it is
				// never below 0.
				int maxSize = (mMaxNum-size>0?mMaxNum-size:0);
				Functions.Log(TAG, "deltaX = " + deltaX + ";ShowLineTime = " + ShowLineTime);
				if (ShowLineTime > 0) {
					setIndex(x, y);
					handled = true;
				} else{
					// 左右方向偏移量大于上下
					if (Math.abs(deltaY) < Math.abs(deltaX))
						if ((deltaX > 0 && offset - 1 <= 0)){
							offset = 0;
							mDir = DIR_STOP;
						} else if ((deltaX < 0 && offset + 1 >= maxSize)){
							offset = maxSize;
							mDir = DIR_STOP;
						} else
							scroll(deltaX, 0);
				}
			}
			handled = true;
		}
			break;
		case MotionEvent.ACTION_UP:
			// Lets paintLine start counting ShowLineTime down. While the finger is held, the
			// indicator does not expire.
			mIsPointReleased = true;
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}

		if (!handled) {
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Sets the color on BaseFuction's static paints, then draws the plot border and three dotted
	 * lines at quarter heights. Each dot is a one-pixel line placed every 3 px, so a 300 px plot
	 * gets 100 dots per line.
	 */
	public void paintFrame(Canvas canvas) {
		// 绘制边框
		BaseFuction.mPaint.setColor(0xFF6C6C6C);
		BaseFuction.drawRect(plotLeft, plotTop + 1, plotWidth, plotHeight, canvas);
		BaseFuction.mPaint4.setColor(0xFF6C6C6C);
		int[] yLine = new int[] { plotTop + plotHeight / 4,
				plotTop + plotHeight / 2, plotTop + plotHeight * 3 / 4 };
		for (int y : yLine) {
			for (int x = plotLeft + 1; x < plotLeft + plotWidth; x = x + 3) {
				BaseFuction.drawLine(x, y, x, y, canvas);
			}
		}
	}

	/**
	 * Computes the line scale from column 2 of the active series over the window, and one bar
	 * scale from column 1 of both series together. It then draws the bars, date labels and line
	 * path, and finally five labels on each side.
	 */
	public void paintInterestRect(Canvas canvas) {
		// 绘制元素矩形边框及数据；
		int max = 0,min = 0;
		// A local copy so that stock type 1 can switch to decLen2 without changing the field.
		int decLen = this.decLen;
		if(mStockType==1){
			if(data2 != null&&data2.length!=0){
				int end = (offset + size > data2.length) ? data2.length : offset
						+ size;
				for (int i = offset; i < end; i++) {
					// The first row of the window seeds min and max. Column-2 values 50, 80 and 30
					// give min 30 and max 80.
					if (i == offset) {
						min = data2[i][2];
						max = min;
					} else {
						if(data2[i][2] > max) {
							max = data2[i][2];
						}
						if(data2[i][2] < min) {
							min = data2[i][2];
						}
					}
				} 
			} 
			decLen = this.decLen2;
		} else {
			if(data1 != null&&data1.length!=0){
				int end = (offset + size > data1.length) ? data1.length : offset
						+ size;
				for (int i = offset; i < end; i++) {
					if (i == offset) {
						min = data1[i][2];
						max = min;
					} else {
						if(data1[i][2] > max) {
							max = data1[i][2];
						}
						if(data1[i][2] < min) {
							min = data1[i][2];
						}
					}
				} 
			} 
		}
		if(data1 == null && data2 == null){
			max = 0;
			min = 0;
		}
		// 最大值的两边留出多画的一点边距
		max = max + (int)(max*0.1);
		min = min - (int)(min*0.1);
		if(min<0) min = 0;
		
		// Midpoints for the label rows. With 88 and 27, h1 is 57, centerH1 is 72 and centerL1 is
		// 42.
		int h1 = ((max + min) >> 1);
		int centerH1 = ((max + h1) >> 1);
		int centerL1 = ((min + h1) >> 1);
		
		int max2 = 0, min2 = 0;
		// 为true时表示max2/min2尚未由data2初始化
		boolean isFirstSet = true;
		if(data2 != null&&data2.length!=0){
			int end = (offset + size > data2.length) ? data2.length : offset
					+ size;
			for (int i = offset; i < end; i++) {
				if (i == offset) {
					min2 = data2[i][1];
					max2 = min2;
				} else {
					if(data2[i][1] > max2) {
						max2 = data2[i][1];
					}
					if(data2[i][1] < min2) {
						min2 = data2[i][1];
					}
				}
			} 
			isFirstSet = false;
		}

		if(data1 != null&&data1.length!=0){
			int end = (offset + size > data1.length) ? data1.length : offset
					+ size;
			for (int i = offset; i < end; i++) {
				// data1 seeds the range only when data2 did not, so data1 values widen the shared
				// bar scale instead of replacing it.
				if (i == offset&&isFirstSet) {
					min2 = data1[i][1];
					max2 = min2;
				} else {
					if(data1[i][1] > max2) {
						max2 = data1[i][1];
					}
					if(data1[i][1] < min2) {
						min2 = data1[i][1];
					}
				}
			} 
		}
		
		// 最大值的两边留出多画的一点边距
		max2 = max2 + (int)(max2*0.1);
		min2 = min2 - (int)(min2*0.1);
		if(min2<0) min2 = 0;
		
		int h3 = ((max2 + min2) >> 1);
		int centerH3 = ((max2 + h3) >> 1);
		int centerL3 = ((min2 + h3) >> 1);
		
		
		Path path = new Path();
		canvas.save();

		// The clip includes the date row below the plot, so labels draw while slots past the plot
		// width are cut off.
		BaseFuction.setClip(plotLeft,plotTop,plotWidth,labelBaseY+Globe.stockPondFontMini, canvas);
		// The visible window ends at mMaxNum, not at the array lengths, so rows past the end of an
		// array are skipped.
		int end = (offset  + size > mMaxNum) ? mMaxNum : offset
				+ size;
		// k is the absolute row and index is the slot position. With plotLeft 50 and slot width
		// 60, index 2 gives x = 170.
		for (int k = offset , index = 0; k <= end - 1; k++, index++) {
			int x = plotLeft + mEle_Width
					* index;
			if(mStockType==1&&data2 != null&&k < data2.length){
				// Each slot is laid out as half a space, the blue bar, the yellow bar, then half a
				// space. With space 20, rect 20 and x 170, the blue bar spans 180–200 and the
				// yellow bar 200–220, and the line point sits at 200.
				int left = (mEle_Space >> 1) + x + mEle_Rect_Width;
				int y = getY1(data2[k][2] - min, max - min);
				// The first slot starts the path and each later slot extends it.
				if(index==0)
					path.moveTo(left, plotTop + 1 + y);
				else
					path.lineTo(left, plotTop + 1 + y);

						// Yellow bar height comes from column 1 on the shared bar scale, and its
						// bottom is the plot bottom.
						int top = getY1(data2[k][1] - min2, max2 - min2);
						left = (mEle_Space >> 1) + x + mEle_Rect_Width;
						int right = left + mEle_Rect_Width;
						mDrawable_YellowRect.setBounds(new Rect(left,top+(plotTop + 1),right,plotTop + plotHeight));
						mDrawable_YellowRect.draw(canvas);
						
						// When the window ends after one row, the path is a lone moveTo and draws
						// nothing, so a 2 px red point marks the value.
						if(end==1){
							linePaint.setStyle(Style.STROKE);
							linePaint.setStrokeWidth(2);
							linePaint.setColor(Color.RED);
							canvas.drawPoint(left, plotTop+ 1 + y, linePaint);
						}
			}else if(mStockType!=1&&data1 != null&&k < data1.length){
				int left = (mEle_Space >> 1) + x + mEle_Rect_Width;
				int y = getY1(data1[k][2] - min, max - min);
				if(index==0)
					path.moveTo(left, plotTop + 1 + y);
				else
					path.lineTo(left, plotTop + 1 + y);
				
				if(end==1){
					linePaint.setStyle(Style.STROKE);
					linePaint.setStrokeWidth(2);
					linePaint.setColor(Color.RED);
					canvas.drawPoint(left, plotTop+ 1 + y, linePaint);
				}
			}
			
			// Blue bars come from data1 whatever the stock type.
			if(data1 != null&&k < data1.length){
				int top = getY1(data1[k][1] - min2, max2 - min2);
				int left = (mEle_Space >> 1) + x;
				mDrawable_BlueRect.setBounds(new Rect(left,top+(plotTop + 1),left+mEle_Rect_Width,plotTop + plotHeight));
				mDrawable_BlueRect.draw(canvas);
			}
			
			String myDate = "";
			// Takes characters 4 to 7 of the decimal value and splits them with a slash: 12345678
			// becomes "56/78". The value needs at least eight digits. Otherwise the label stays
			// empty.
			if (mMaxId == 0 && data1 != null && k < data1.length) {
				myDate = String.valueOf(data1[k][0]).substring(4, 8);
				myDate = myDate.substring(0, 2) + '/' + myDate.substring(2);
			} else if (mMaxId == 1 && data2 != null && k < data2.length) {
				myDate = String.valueOf(data2[k][0]).substring(4, 8);
				myDate = myDate.substring(0, 2) + '/' + myDate.substring(2);
			}
			
			textPaint.setTextSize(Globe.stockPondFontMini);//默认是迷你字号
			textPaint.setColor(Color.WHITE);
			int labelWidth = BaseFuction.stringWidthWithPaint(myDate,textPaint);
			// Centers the label in its slot at x + (slot width - label width) / 2.
			BaseFuction.drawStringWithP(myDate, (x + ((mEle_Width - labelWidth) >> 1)), labelBaseY,
					Align.LEFT, canvas, textPaint);

		}
		
		canvas.restore();
		
		canvas.save();
		// The path gets its own clip limited to the plot, so the line cannot spill into the date
		// row. It is drawn after the bars so it lies on top.
		BaseFuction.setClip(plotLeft,plotTop,plotWidth,plotHeight, canvas);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.RED);
		canvas.drawPath(path, linePaint);
		
		canvas.restore();
		
		int centerTop = plotTop;
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(Drawer.NUMBER_HEIGHT);
		int labelWidth = BaseFuction.stringWidthWithSize(Drawer.formatPrice(max,decLen), Drawer.NUMBER_HEIGHT);
		// If the formatted max is as wide as the reserved right margin, both sides switch to the
		// mini font.
		if(labelWidth >= priceLabelWidth){
			textPaint.setTextSize(Globe.stockPondFontMini);
		}
		// Bar-scale values are right-aligned at plotLeft and line-scale prices left-aligned at
		// plotRight, in rows a quarter plot height apart.
		BaseFuction.drawStringWithP("" + max2, plotLeft, centerTop, Align.RIGHT, canvas,textPaint);
		BaseFuction.drawStringWithP(Drawer.
				formatPrice(max, decLen),plotRight,centerTop,Align.LEFT,canvas,textPaint);
		
		centerTop += plotHeight / 4;
		BaseFuction.drawStringWithP("" + centerH3, plotLeft, centerTop, Align.RIGHT, canvas,textPaint);
		BaseFuction.drawStringWithP(Drawer.
				formatPrice(centerH1, decLen),plotRight,centerTop,Align.LEFT,canvas,textPaint);
		
		centerTop += plotHeight / 4;
		BaseFuction.drawStringWithP("" + h3, plotLeft, centerTop, Align.RIGHT, canvas,textPaint);
		BaseFuction.drawStringWithP(Drawer.
				formatPrice(h1, decLen),plotRight,centerTop,Align.LEFT,canvas,textPaint);
		
		centerTop += plotHeight / 4;
		BaseFuction.drawStringWithP("" + centerL3, plotLeft, centerTop, Align.RIGHT, canvas,textPaint);
		BaseFuction.drawStringWithP(Drawer.
				formatPrice(centerL1, decLen),plotRight,centerTop,Align.LEFT,canvas,textPaint);
		
		// The bottom row is raised by the text height. With plotHeight 200 and size 12, it sits at
		// 188.
		centerTop += (plotHeight / 4 - textPaint.getTextSize());
		BaseFuction.drawStringWithP("" + min2, plotLeft, centerTop, Align.RIGHT, canvas,textPaint);
		BaseFuction.drawStringWithP(Drawer.
				formatPrice(min, decLen),plotRight,centerTop,Align.LEFT,canvas,textPaint);
	}

	// 画线
	public void paintLine(Canvas canvas) {
		// 绘制竖直指示线
		if (ShowLineTime > 0) {
			// Uses the same x formula as the line points, so the indicator passes through the
			// selected point.
			linePaint.setColor(0xFF6C6C6C);
			int x = mBeginX + index
					* mEle_Width + (mEle_Space >> 1) + mEle_Rect_Width;
			canvas.drawLine(x, plotTop + 1, x, plotTop
					+ plotHeight, linePaint);
		} 
		// One step per draw after release. With SHOWTIME 30, the line is gone after 30 draws.
		if (mIsPointReleased) {
			ShowLineTime--;
		} 

		if (ShowLineTime < 0) {
			ShowLineTime = 0;
		}

	}

	/**
	 * Restores the first rect width and re-arms init, so the window jumps back to the last rows
	 * using the current size.
	 */
	public void reset() {
		mEle_Rect_Width = mFirstRectWidth;
		mInit = true;
		init();
	}

	/**
	 * Only the sign of xVel matters: right steps offset back one row and left steps it forward one
	 * row. A non-zero yVel selects up or down, which moves nothing. Bounds are left to the caller.
	 */
	public void scroll(int xVel, int yVel) {
		if (xVel != 0) {

			if (yVel > 0)
				mDir = DIR_DOWN;
			else if (yVel < 0)
				mDir = DIR_UP;
			else if (xVel > 0) {
				mDir = DIR_RIGHT;
			} else {
				mDir = DIR_LEFT;
			}

			Functions.Log(TAG, "scrollBy = "+mDir);
			if (mDir == DIR_RIGHT)
				this.scrollTo(offset - 1);
			else if (mDir == DIR_LEFT)
				this.scrollTo(offset + 1);
		}

	}
	
	/**
	 * Sets offset with no bounds check and does not ask for a redraw.
	 */
	public void scrollTo(int o) {
		if (offset != o) {
			offset = o;
			Functions.Log(TAG, "offset = "+offset);
		}
	}	


	/**
	 * Must be set before any setIndex call, because setIndex reports the chosen row to it.
	 */
	public void setFatherNode(InterestView interestView) {
		this.mInterestView = interestView;
	}

	/**
	 * Converts x to a slot: mBeginX 50, width 60 and x 200 give index 2, reported as row offset+2.
	 * Past the last occupied slot, the indicator is hidden and nothing is reported.
	 */
	public void setIndex(int x, int y) {
		ShowLineTime = SHOWTIME;
		
		//当该条数据最大个数小于所能容纳的个数时，最大个数为数组最后一个位置
		int myMaxSize;
		if (mMaxNum < size) {
			myMaxSize = mMaxNum - offset - 1;
		} else {
			myMaxSize = size - 1;
		}
		index = ((x - mBeginX) / mEle_Width);
		/** 操作越界防护 **/
		if(index < 0 ) index = 0;
		else if(index > myMaxSize) {
			index = myMaxSize;
			ShowLineTime = 0;
			return ;
		}
		mInterestView.setDetailMsg(offset+index);

		Functions.Log(TAG, "index=" + index + "ShowLineTime = " + ShowLineTime);
	}
	
	/**
	 * id picks the label series and mMaxNum bounds the window.
	 */
	public void setMax(int id, int mMaxNum){
		this.mMaxId = id;
		this.mMaxNum = mMaxNum;
	}

	/**
	 * Null or empty input is ignored, keeping the previous series. Nothing here moves the window.
	 */
	public void setRegionData(int[][] data,int decLen) {
		if(data == null
				||data.length == 0)
			return ;
		
		this.data1 = data;
		this.decLen = decLen;
	}
	
	/**
	 * Same rules as setRegionData, for the series used when the stock type is 1.
	 */
	public void setStockData(int[][] data,int decLen) {
		if(data == null
				||data.length == 0)
			return ;
		
		this.data2 = data;
		this.decLen2 = decLen;
	}
	
	public void setStockType(int stockType) {
		this.mStockType = stockType;
	}
}
