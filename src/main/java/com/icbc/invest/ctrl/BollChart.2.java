package com.icbc.invest.ctrl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.PriceFormatter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BollChart extends BaseView {

	public int delayTime;
	public int maxCacheIndex;
	boolean cacheEnabled;
	private int[][] klineData;
	private int[][] backData;
	private int visibleCount;// 可见Item个数
	private int startIndex;
	private float barOffset;
	private int[][] bollData;
	private int[][] maData;
	private int leftMargin;
	private int maLabelTop;
	private int mainTop;
	private int mainHeight;
	private int topMargin;
	private int chartHeight;
	private RandomAccessFile cacheFile; //缓存文件
	private int baseBarWidth = 5;
	Paint paint = new Paint(1);
	private int chartType = 5;
	private int precision = 5;
	private int decimalDigits = 2;
	private String[] labels = null;
	private int[] maPeriods = { 5, 10, 20, 30 };
	private int[] colors = { -5592406, -13311, -630531, -15550466 };
	private int borderColor = -5197648;
	private int upColor = -2534358;
	private int downColor = -9126577;
	private int highlightColor = -3866610;
	private int decreaseColor = -11229395;
	private int flatColor = -7171438;
	private int barWidth = baseBarWidth;
	private int selectedIndex = -1;
	private int firstVisible = 0;
	private int lastVisible = 0;
	private String[] displayDates = null;
	private int[] valueBuffer = null;
	private String logTag;
	int layoutMode; // 布局方式
	private SimpleDateFormat dateFormat; // 用来格式化日期格式。
	public int cacheIndex;
	private int cacheBeginTime;// 缓存起始时间
	boolean showTrend; // 是否显示趋势箭头
	private KlinechartFragment params;
	private DisplayMetrics displayMetrics;

    /**
     * 从数据末尾裁掉 cutNum 条数据；当前为最新缓存块时，先把末尾一块数据写入缓存文件。
     * @param cutNum 裁掉的数据条数
     */
    private void trimRight(int cutNum) {
 		if (cacheEnabled) { 
 			Log.e(logTag, "WriteToCacheFileRight() begin：" + "back_data.length = " + backData.length
 					+ ";cacheIndex = " + cacheIndex + ";maxCacheIndex = " + maxCacheIndex);
 			Log.e(logTag, "WriteToCacheFileRight()　cutNum　= " + cutNum);
 			
    		// Assumes 0 <= cutNum <= backData.length and that labels is at least as long as
    		// cutNum; otherwise the array sizes go negative.
    		int[][] mKlineData = new int[backData.length - cutNum][];
    		System.arraycopy(backData, 0, mKlineData, 0, backData.length - cutNum);
    		String[] mLabels = new String[labels.length - cutNum];
			System.arraycopy(labels, 0, mLabels, 0, labels.length - cutNum);
	    	if(cacheIndex == maxCacheIndex){	    		   		
	    		IntByteWriter m_writer = new IntByteWriter(this);
	    		// Only on the newest cache block (cacheIndex == maxCacheIndex) are the last
	    		// AppState.chartHeight rows written out; older blocks are assumed already on disk.
	    		// This needs backData.length >= AppState.chartHeight, or the start index goes
	    		// negative.
	    		cacheBeginTime = backData[backData.length - AppState.chartHeight][0];
	    		Log.e(logTag, "WriteToCacheFileRight() cacheBeginTime = " + cacheBeginTime);
	    		for(int j = backData.length - AppState.chartHeight; j < backData.length; j++){
	    			m_writer.writeInts(backData[j]);
	    		}	
	    		byte[] bs = m_writer.toByteArray();
	    		m_writer.close();	   
	        	try { //用RandomAccessFile是为了可以修改指定区段数据。  
            		cacheFile = new RandomAccessFile(getCacheDirectory(), "rw");   
            		// Each block occupies chartHeight * 36 bytes and block N starts at N *
            		// chartHeight * 36, so every row must encode to exactly 36 bytes for the
            		// offsets to line up. For example, with chartHeight 100, block 2 starts at
            		// byte 7200.
            		cacheFile.seek(AppState.chartHeight * (cacheIndex) * 36 );  
        			// Writes a whole block, so bs must hold at least chartHeight * 36 bytes.
        			cacheFile.write(bs, 0, AppState.chartHeight * 36);
            		cacheFile.close();
            		Log.e(logTag, "WriteToCacheFileRight()：write success--maxCacheIndex == maxCacheIndex=" + maxCacheIndex);
        		}catch (IOException e) {  
        			e.printStackTrace();
        		} finally{  
        			try {
        				cacheFile.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
            	}   
	    	}
			// klineData and backData share one array, and labels and displayDates share another,
			// so a later write through either name is seen by both.
			backData = mKlineData;
			klineData = mKlineData;
			labels = mLabels;
			displayDates = mLabels;
			// The indicators are recomputed on the shortened data before cacheIndex moves on.
			calculateIndicators();
			// cacheIndex counts blocks trimmed from the right; maxCacheIndex keeps the furthest
			// block reached so far.
			cacheIndex++;
			if (maxCacheIndex < cacheIndex) {
				maxCacheIndex = cacheIndex;
			}
 			Log.e(logTag, "WriteToCacheFileRight() end：" + "back_data.length = " + backData.length
 					+ ";cacheIndex = " + cacheIndex + ";maxCacheIndex = " + maxCacheIndex);
 		}
    }
	
	private void drawCrosshair(Canvas canvas) {
		if (delayTime > 0 && maData != null) {
			float thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7f, displayMetrics);
			DrawUtil.linePaint.setStrokeWidth(thickness);

			// -1 and -100 both mean no bar is selected.
			if (selectedIndex != -1 && selectedIndex != -100 && delayTime > 0 && showTrend) { // 显示十字指示线
				float tempIdex = leftMargin + selectedIndex * barWidth + barOffset;

				canvas.save();
				DrawUtil.clipRect(0, 0, left, top, canvas);// 裁剪左边框来做边界
				// 竖线
				DrawUtil.drawColoredLine(right + tempIdex, bottom + mainTop + 1, tempIdex + right, bottom + topMargin + chartHeight - 1, borderColor, canvas);

				// 横线
				int index = selectedIndex + startIndex;
				// Clamps to the last indicator row so a touch past the data still shows a line.
				if (index > maData.length - 1) {
					index = maData.length - 1;
				}

				if (index < 0 || index >= klineData.length) {
					return;
				}
				// Price is mapped into the range lastVisible (low) to firstVisible (high), and
				// column 4 is the close.
				int u = valueToYTop((double) (klineData[index][4] - lastVisible), (double) (firstVisible - lastVisible));
				DrawUtil.drawColoredLine(leftMargin + 1, bottom + u, right + left - 3, u + bottom, borderColor, canvas);
				canvas.restore();
			}
			thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
			DrawUtil.linePaint.setStrokeWidth(thickness);
		}
	}
	
	/**
	 * 计算可视区间的最高、最低值并绘制价格刻度。
	 */
	private void drawMainChart(Canvas cv) {
		int n = 0;
		// firstVisible holds the visible maximum and lastVisible the visible minimum; they start
		// at opposite extremes so the first bar sets both.
		firstVisible = Integer.MIN_VALUE;
		lastVisible = Integer.MAX_VALUE;
		// The end index is clamped to the data length, so a partly filled screen still works.
		int ll = startIndex + visibleCount > klineData.length ? klineData.length : startIndex + visibleCount;
		for (n = startIndex; n < ll; n++) {
			if (klineData[n][2] > firstVisible) {
				firstVisible = klineData[n][2];
			}
			if (klineData[n][3] < lastVisible) {
				lastVisible = klineData[n][3];
			}
			
			// A zero high is filled from the close. This runs after the max test, so it only
			// changes what later drawing sees.
			if (klineData[n][2] == 0) {
				klineData[n][2] = klineData[n][4];
			}
			
			if (chartType == 2 && bollData != null && n < bollData.length) {//BOLL线
				for (int j = 0; j < 3; j++) {
					if (firstVisible < bollData[n][j]) {
						firstVisible = bollData[n][j];
					}
					// Zero BOLL values mark periods with too little data and must not drag the
					// minimum down to 0.
					if (lastVisible > bollData[n][j] && bollData[n][j] != 0) {
						lastVisible = bollData[n][j];
					}
				}
			}		
		}

		for (n = startIndex; n < ll; n++) {
			for (int m = 0; m < maData[n].length; m++) {
				// This checks startIndex rather than n against the period, so once a line
				// qualifies, all of its visible values count. It assumes maData rows have no more
				// columns than maPeriods.
				if (startIndex >= maPeriods[m] - 1 && maData[n][m] > firstVisible) {// 有均线出界
					firstVisible = maData[n][m];
				}
				if (startIndex >= maPeriods[m] - 1 && maData[n][m] < lastVisible) {// 有均线出界
					lastVisible = maData[n][m];
				}
			}
		}
		// Widens the range to at least 4 units. For example, high 100 and low 98 become 100 and
		// 96, which keeps the scale from being too tight.
		if (firstVisible != lastVisible && firstVisible - lastVisible < 4) { // 上下求差错
			lastVisible = firstVisible - 4;
		}
		// 股价没有振幅
		if (firstVisible == lastVisible) {
			lastVisible = 0;
		}

		drawYAxisLabels(cv, firstVisible, lastVisible, precision, false);
		
		// BOLL线模式下不绘制均线说明
		if (chartType != 2 ) {
			drawMaLabels(cv);// 绘制均线说明
		}
	}
	
    /** 判断日期是否相同 */
    private boolean isSameDay(int date, int lastDate){
    	// Dates are in seconds; the long literal keeps the multiply from overflowing int.
    	String left = dateFormat.format(new Date(date * 1000l));//转化为标准毫秒
    	String right = dateFormat.format(new Date(lastDate * 1000l));
    	if(left.equals(right)){
    		return true;
    	}else{
    		return false;
    	}
    }
		
	/**
	 * 获取开盘或收盘价相比前一分钟价格上升/平/下降
	 * 
	 * @param index
	 *            索引
	 * @param item
	 *            比较的项，开盘传入1，收盘传入4
	 */
	private int getChangeColor(int index, int item) {
		// The first bar has no previous close, so it is shown as flat.
		if (index == 0) {
			return flatColor;
		}
		return getDiffColor(klineData[index][item], klineData[index - 1][4]);
	}
	
	/**
	 * 绘制均线说明（各均线当前值及涨跌箭头）。
	 */
	private void drawMaLabels(Canvas canvas) {
		if (maData == null)
			return;

		// 当前指示的K线索引
		int y = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
		if (selectedIndex != -1 && selectedIndex != -100) {
			y = selectedIndex + startIndex;
		}
		if (y > maData.length - 1) {
			y = maData.length - 1;
		}
		// 均线属性设置
		int mFontSize = PriceFormatter.fontSize * 3 / 4;
		// 判断两行还是一行
		boolean biline = false;
		int ps = -1; // 折行位置
		int startx = 0, starty = 0;
		if (layoutMode == 1) {
			StringBuffer sb2 = new StringBuffer();
			// Each label is measured cumulatively; the first label whose addition exceeds the
			// width becomes the point where the text wraps to a second line.
			for (int temp = 0; temp < 4; temp++) {
				sb2.append("MA" + maPeriods[temp] + ": " + 
						formatValueOrDash(PriceFormatter.formatPrice(maData[y][temp], precision), 2) + ",,\u2193");
				int fw = DrawUtil.measureTextWidthAtSize(sb2.toString(), mFontSize);
				if (fw + temp * mFontSize / 2 > left) {// 超过X坐标线
					biline = true;
					ps = temp;
					break;
				}
			}
			if (biline) {
				starty = bottom + maLabelTop + 5;
			} else {
				starty = bottom + maLabelTop + 5 + PriceFormatter.fontSize / 2;
			}
			startx = right;
		} else {// 一行摆放，根据宽度自动缩小字号
			starty = bottom + maLabelTop + 5 + (AppState.textSize - PriceFormatter.fontHeight) / 2;
			startx = right + leftMargin + 2;
			StringBuffer sb2 = new StringBuffer();
			// 拼接4条均线值的长度+ 4组标签长度，再与（分时线宽度-左右边距）比较，如果大则缩小字号。
			do {
				int fw = DrawUtil.measureTextWidthAtSize("MA" + maPeriods[0] + formatValueOrDash(PriceFormatter.formatPrice(maData[y][0], precision), 2), mFontSize) 
					   + DrawUtil.measureTextWidthAtSize("MA" + maPeriods[1] + formatValueOrDash(PriceFormatter.formatPrice(maData[y][1], precision), 2), mFontSize)
					   + DrawUtil.measureTextWidthAtSize("MA" + maPeriods[2] + formatValueOrDash(PriceFormatter.formatPrice(maData[y][2], precision), 2), mFontSize)
					   + DrawUtil.measureTextWidthAtSize("MA" + maPeriods[3] + formatValueOrDash(PriceFormatter.formatPrice(maData[y][3], precision), 2), mFontSize)
					   + DrawUtil.measureTextWidthAtSize(",,\u2191", mFontSize) * 4
					   + DrawUtil.measureTextWidthAtSize(sb2.toString(), mFontSize);
				// In single-line mode the font shrinks one unit at a time until the text fits, but
				// never below half the base size, and the text never wraps.
				if (fw + mFontSize * 3/2 > (left - leftMargin * 2)) {// 超过X坐标线或右侧边沿
					mFontSize--;// 缩小字号重新算
					if (mFontSize < PriceFormatter.fontSize / 2) {// 最多缩小一半
						mFontSize = PriceFormatter.fontSize / 2;
						ps = -1;
						break;
					}
				} else {
					ps = -1;
					break;
				}
			} while (true);
		}

		// This result is discarded and has no effect.
		new StringBuffer();

		paint.setTypeface(Typeface.DEFAULT);
		paint.setFakeBoldText(false);
		paint.setTextSize(mFontSize);
		for (int temp = 0; temp < 4; temp++) {
			if (ps == temp && layoutMode == 1) {// 折行，重新设置坐标位置。
				startx = right;
				starty = bottom + maLabelTop + 5 + PriceFormatter.fontSize;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("MA" + maPeriods[temp] + ": " + 
							formatValueOrDash(PriceFormatter.formatPrice(maData[y][temp], precision), 2));
			paint.setColor(colors[temp]);// 单独的每条均线用各自的颜色显示
			DrawUtil.drawTextWithPaint(sb.toString(), startx, starty, Paint.Align.LEFT, canvas, paint);
			int nextxpos = startx + DrawUtil.measureTextWidthAtSize(sb.toString() + ",", mFontSize);
			boolean hasTrend = false; // 是否找到涨跌变化
			boolean isupornean = true; // 箭头显示上升或下降
			// The arrow shows the direction of the most recent change before y, skipping any flat
			// stretch; if the line is flat all the way back to index 0, no arrow is drawn.
			if (y > maPeriods[temp] - 1 && showTrend) {
				for (int m = y; m > 0; m--) {
					if (maData[m][temp] > maData[m - 1][temp]) {
						hasTrend = true;
						isupornean = true;
						break;
					}
					if (maData[m][temp] < maData[m - 1][temp]) {
						hasTrend = true;
						isupornean = false;
						break;
					}
				}
				
				if (hasTrend) {
					if (isupornean) {
						paint.setColor(upColor);
						DrawUtil.drawTextWithPaint("\u2191", nextxpos, starty - mFontSize / 10, Paint.Align.LEFT, canvas, paint);
					} else {
						paint.setColor(downColor);
						DrawUtil.drawTextWithPaint("\u2193", nextxpos, starty - mFontSize / 10, Paint.Align.LEFT, canvas, paint);
					}
					nextxpos += DrawUtil.measureTextWidthAtSize("\u2193", mFontSize) + mFontSize/2;// 为了与前后各个均线区分开
				}
			}
			if (temp < 3) {
				paint.setColor(colors[temp]);
				DrawUtil.drawTextWithPaint(",", nextxpos, starty, Paint.Align.LEFT, canvas, paint);	// 均线之间逗号字符颜色要与均线数值颜色保持一致
			}
			startx = nextxpos + (DrawUtil.measureTextWidthAtSize(",", mFontSize) + mFontSize/2); // 为了与前后各个均线区分开
		}
	}

	/** 根据两个数据比较大小，通知颜色 */
	private int getDiffColor(int leftData, int rightData) {
		int diff = leftData - rightData;
		return ((diff) == 0) ? flatColor : (((diff) > 0) ? highlightColor : decreaseColor);
	}

	/**
	 * 画蜡烛
	 */
	private void drawCandles(Canvas canvas) {
		canvas.save();
		DrawUtil.clipRect(right, bottom + mainTop, left, top, canvas);// 裁剪边框来做边界
		int end = startIndex + visibleCount > klineData.length ? klineData.length : startIndex + visibleCount;

		int[][] maxminPoint = new int[2][3];// 可视区间最低、最高点的价格及坐标

		int textsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
		// The text size steps up with the bar width; barWidth values between baseBarWidth-2 and
		// baseBarWidth-1 fall into the baseBarWidth+4 branch.
		if (barWidth <= baseBarWidth - 3) {// 由于字体设置，所以需要更精确地控制
			paint.setTextSize(textsize);
		} else if (barWidth == baseBarWidth) {
			paint.setTextSize(textsize + 4);
		} else if (barWidth <= baseBarWidth + 4) {
			paint.setTextSize(textsize + 8);
		} else if (barWidth <= baseBarWidth + 12) {
			paint.setTextSize(textsize + 14);
		} else {
			paint.setTextSize(textsize + 18);
		}

		for (int j = startIndex; j < end; j++) {
			int startX = leftMargin + (j - startIndex) * barWidth;

			// A bar with close >= open counts as rising, so doji bars use the up color.
			boolean up = klineData[j][1] <= klineData[j][4] ? true : false;

			int color = up ? upColor : downColor;
			DrawUtil.strokePaint.setColor(color);
			DrawUtil.linePaint.setColor(color);

			int[] pointY = new int[4];

			// 开、高、低、收四个值的纵坐标
			for (int m = 0; m < 4; m++) {
				pointY[m] = valueToYTop((double) (klineData[j][m + 1] - lastVisible), (double) (firstVisible - lastVisible));
			}

			float borderWidth = 0;
			// A zero open marks an invalid bar; its wick is skipped.
			if (klineData[j][1] != 0) {
				if (barWidth <= baseBarWidth - 3) {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.6f, displayMetrics);
				} else if (barWidth <= baseBarWidth + 4) {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics);
				} else if (barWidth <= baseBarWidth + 8) {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, displayMetrics);
				} else if (barWidth == baseBarWidth + 10) {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f, displayMetrics);
				} else {
					borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6f, displayMetrics);
				}
				DrawUtil.linePaint.setStrokeWidth(borderWidth);
				// 开低
				DrawUtil.drawLine(right + startX + barOffset, bottom + pointY[0], right + startX + barOffset, bottom + pointY[2], canvas);
				// 高收
				DrawUtil.drawLine(right + startX + barOffset, bottom + pointY[1], right + startX + barOffset, bottom + pointY[3], canvas);

				float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
				DrawUtil.linePaint.setStrokeWidth(lineWidth);
			}
			// 找出可视区间最大和最小点
			if (maxminPoint[0][0] == 0 || maxminPoint[0][0] >= klineData[j][3]) {
				maxminPoint[0][0] = klineData[j][3];
				maxminPoint[0][1] = (int) (right + startX + barOffset);
				maxminPoint[0][2] = bottom + pointY[2];
			}
			if (maxminPoint[1][0] == 0 || maxminPoint[1][0] <= klineData[j][2]) {
				maxminPoint[1][0] = klineData[j][2];
				maxminPoint[1][1] = (int) (right + startX + barOffset);
				maxminPoint[1][2] = bottom + pointY[1];
			}
			if (up) {
				// Drawing stops at the first invalid bar, and the clip is restored before
				// returning so the save and restore stay balanced.
				if (klineData[j][1] == 0) {// 排除垃圾数据
					canvas.restore();
					return;
				}
				// Leaves a one-pixel gap between candles, but the body is always at least one
				// pixel wide.
				int rectwidth = (barWidth - 1 <= 0 ? 1 : barWidth - 1);

				// The fill style applies only to rising candles; falling candles are always
				// filled.
				if (params.getThemeManager().isSolidCandle()) {
					DrawUtil.fillRectColor((float) (right + startX), (float) (bottom + pointY[3]), (float) rectwidth,
							(float) (pointY[0] - pointY[3] + 1), color, canvas);
				} else {
					DrawUtil.drawStrokeRect(right + startX, bottom + pointY[3], rectwidth, pointY[0] - pointY[3] + 1,
						color, borderWidth, canvas);
				}
			} else {// 下跌
				if (klineData[j][1] == 0) {// 排除垃圾数据
					canvas.restore();
					return;
				}
				
				int rectwidth = (barWidth - 1 <= 0 ? 1 : barWidth - 1);
				
				DrawUtil.fillRectColor((float) (right + startX), (float) (bottom + pointY[0]), (float) rectwidth,
						(float) (pointY[3] - pointY[0] + 1), color, canvas);
			}
		}
		
		// 画最大、最小标识
		DrawUtil.linePaint.setColor(colors[1]);
		int lineLen = ((int) getResources().getDimension(com.icbc.invest.R.dimen.dip15));// 值直线的长度.
		int pw = DrawUtil.measureTextWidthAtSize(formatValueOrDash(PriceFormatter.formatPrice(maxminPoint[0][0], precision), decimalDigits), AppState.borderWidth);
		paint.setTextSize(AppState.borderWidth);
		paint.setColor(colors[1]);
		int moveY = (int) paint.getTextSize();
		// 最小值，在屏幕内
		if (pw + lineLen + maxminPoint[0][1] < left) {
			DrawUtil.drawLine((float) maxminPoint[0][1], (float) maxminPoint[0][2], 
					(float) (maxminPoint[0][1] + lineLen), (float) (maxminPoint[0][2] - moveY/2), canvas);
			DrawUtil.drawTextWithPaint(formatValueOrDash(PriceFormatter.formatPrice(maxminPoint[0][0], precision), decimalDigits), 
					maxminPoint[0][1] + lineLen, maxminPoint[0][2] - moveY, Paint.Align.LEFT, canvas, paint);
		} else {
			DrawUtil.drawLine((float) maxminPoint[0][1], (float) maxminPoint[0][2], (float) (maxminPoint[0][1] - lineLen),
					(float) (maxminPoint[0][2] - moveY/2), canvas);
			DrawUtil.drawTextWithPaint(formatValueOrDash(PriceFormatter.formatPrice(maxminPoint[0][0], precision), decimalDigits), 
					maxminPoint[0][1] - lineLen, maxminPoint[0][2] - moveY, Paint.Align.RIGHT, canvas, paint);
		}
		
		// 最大值，在屏幕内
		if (DrawUtil.measureTextWidthAtSize(
				formatValueOrDash(PriceFormatter.formatPriceValue(maxminPoint[1][0], precision), decimalDigits), AppState.borderWidth) + lineLen + maxminPoint[1][1] < left) {
			DrawUtil.drawLine((float) maxminPoint[1][1], (float) maxminPoint[1][2], (float) (maxminPoint[1][1] + lineLen),
					(float) (maxminPoint[1][2] + moveY / 2), canvas);

			DrawUtil.drawTextWithPaint(formatValueOrDash(PriceFormatter.formatPriceValue(maxminPoint[1][0], precision), decimalDigits), maxminPoint[1][1] + lineLen,
					maxminPoint[1][2] + 1, Paint.Align.LEFT, canvas, paint);
		} else {
			DrawUtil.drawLine((float) maxminPoint[1][1], (float) maxminPoint[1][2], (float) (maxminPoint[1][1] - lineLen),
					(float) (maxminPoint[1][2] + moveY / 2), canvas);
			DrawUtil.drawTextWithPaint(formatValueOrDash(PriceFormatter.formatPriceValue(maxminPoint[1][0], precision), decimalDigits), maxminPoint[1][1] - lineLen,
					maxminPoint[1][2] + 1, Paint.Align.RIGHT, canvas, paint);
		}

		canvas.restore();
	}
	
	/**
	 * 得到蜡烛缓存文件 
	 * @throws IOException
	 */
	private File getCacheDirectory() throws IOException {
		// Creates the file if it is missing, so opening it with "rw" always has a target.
		File cacheFile = new File(params.getActivity().getCacheDir()+"/.KlineCache");
		if(!cacheFile.exists()){
			cacheFile.createNewFile();
		}
		return cacheFile;
	}

	/**
	 * 按照相关属性画几条均线。
	 */
	private void drawMovingAverages(Canvas canvas) {
		// 如果是BOLL线不画均线
		if (chartType == 13 || chartType == 2) {
			return;
		}
		// 画均线
		if (maData == null || maData.length < klineData.length) {
			return;
		}

		canvas.save();
		DrawUtil.clipRect(right, bottom+mainTop, left, mainHeight, canvas);// 裁剪边框来做边界

		for (int i = 0; i < colors.length; i++) {
			// 数据条数小于该均线周期时不画
			if (klineData.length < maPeriods[i]) {
				continue;
			}
			DrawUtil.linePaint.setColor(colors[i]);

			// Drawing starts at the first index where that period has a value.
			int startK = Math.max(startIndex, maPeriods[i] - 1);
			float x1 = right + leftMargin + (startK - startIndex) * barWidth;

			float x2 = barOffset + x1;
			float y1 = bottom + valueToYPrecise((long) (maData[startK][i] - lastVisible), (long) (firstVisible - lastVisible));
			for (int j = startK; j < klineData.length; j++) {
				float x3 = right + leftMargin + (j - startIndex) * barWidth;
				float x4 = barOffset + x3;
				float y2 = bottom + valueToYPrecise((long) (maData[j][i] - lastVisible), (long) (firstVisible - lastVisible));
				// A zero average marks an undefined value; the segment is skipped, but the
				// position still moves forward.
				if (maData[j][i] > 0) {
					DrawUtil.drawLine(x2, y1, x4, y2, canvas);
				}
				y1 = y2;
				x2 = x4;
			}
		}
		canvas.restore();
	}
	
}
