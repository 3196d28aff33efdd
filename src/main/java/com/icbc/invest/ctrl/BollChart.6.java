package com.icbc.invest.ctrl;
import android.graphics.Canvas;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.Rect2;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BollChart extends BaseView{
	private int[][] klineData;
	private int[][] backData;
	private String[] labels = null;//K线图日期数据	
	String[] labels2 = null;
	private int[] colors = {0xFFAAAAAA,0xFFFFCC01,0xFFF660FD,0xFF12B7FE}; //四条信号线的颜色
	private int upColor = 0xFFD9542A;
	private int downColor = 0xFF74BD4F;
	private int textColor = 0xFFD9542A;
	private int barWidth = baseBarWidth;
	private int visibleCount;
	private int startIndex;
	private int selectedIndex = -1;	
	private String[] displayDates = null;
	private float barOffset;
	private int leftMargin;
	private int chartWidth;
	private int topMargin;
	private int chartHeight;
	public Rect2 chartPainter;
	private int[][] biasData = null;
	private int biasMax = 0;
	private int biasMin = 0;
	private int bias1Period = 0;
	private int bias2Period = 0;
	private int bias3Period = 0;
	private int[] cciData = null;
	private int cciPeriod = 0;
	private int cciMax = 0;
	private int cciMin = 0;
	private SimpleDateFormat dateFormat;
	private DateFormat fullDateFormat;	
	boolean showTrend;
	boolean cacheEnabled;
	private KlinechartFragment params;
	int layoutMode;
	private void drawBias(Canvas canvas) {

		// Bias rows are read by the same index as K-line bars, so a series shorter than klineData
		// is not drawn at all rather than partly drawn.
		if (biasData == null || biasData.length < klineData.length) {
			return;
		}
		canvas.save();
		bias1Period = params.bias1Period;
		bias2Period = params.bias2Period;
		bias3Period = params.bias3Period;

		// Defaults to the last visible bar: startIndex + min(length, visibleCount) - 1. Example:
		// 100 bars, visibleCount 60, startIndex 40 gives 40 + 100 - 40 - 1 = 99.
		int drawIndex = startIndex + klineData.length
				- Math.max(0, klineData.length - visibleCount) - 1;
		// Both -1 and -100 mean no bar is selected, so the default index stands.
		if ((selectedIndex != -1) && (selectedIndex != -100)) {
			drawIndex = startIndex + selectedIndex;
		}
		// Clamped so a selection past the end of the bias data reads the last row instead of
		// overrunning.
		if (drawIndex > biasData.length - 1)
			drawIndex = biasData.length - 1;

		int fontsize = PriceFormatter.textHeight * 3 / 4;
		float xx = 0;
		float yy = 0;

		int count = 3;
		int needOverLine = -1;
		if (layoutMode == 1) {
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					/ 2 + AppState.textSize / 2;
			StringBuffer buf = new StringBuffer();
			buf.append("BIAS (" + params.bias1Period + "," + params.bias2Period
					+ "," + params.bias3Period + ")");
			// 找出需要换行的位置
			for (int i = 0; i < count; i++) {
				if (i == 0 && drawIndex >= bias1Period - 1) {
					buf.append("BIAS1:"
							+ PriceFormatter.formatValue(biasData[drawIndex][0],
									2) + ",,↓");
				} else if (i == 1 && drawIndex >= bias2Period - 1) {
					buf.append("BIAS2:"
							+ PriceFormatter.formatValue(biasData[drawIndex][1],
									2) + ",,↓");
				} else if (i == 2 && drawIndex >= bias3Period - 1) {
					buf.append("BIAS3:"
							+ PriceFormatter.formatValue(biasData[drawIndex][2],
									2) + ",↓");
				} else {
					buf.append("BIAS2:--,,↓");
				}
				int width = DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				// The spacing allowance grows with each item: (i + 1) * 3/4 of the font size.
				if ((width + (i + 1) * fontsize * 3 / 4) > left) {
					needOverLine = i;
					break;
				}
			}
			if (needOverLine != -1) {
				xx = right;
				yy = bottom + topMargin + chartHeight + AppState.textSize / 2;
			} else {
				xx = right;
			}

		} else {
			yy = bottom + topMargin + chartHeight + AppState.textSize / 2;
			xx = right + leftMargin * 2 - 16;
			StringBuffer buf = new StringBuffer();
			buf.append("BIAS (" + params.bias1Period + "," + params.bias2Period
					+ "," + params.bias3Period + ")");			
			// 缩小字号直到整行文字能放下
			while (true) {
				int allWidth = 0;
				buf = new StringBuffer();
				buf.append("BIAS1:"
						+ PriceFormatter.formatValue(biasData[drawIndex][0], 2));
				allWidth += DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				buf = new StringBuffer();
				buf.append("BIAS2:"
						+ PriceFormatter.formatValue(biasData[drawIndex][1], 2));
				allWidth += DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				buf = new StringBuffer();
				buf.append("BIAS3:"
						+ PriceFormatter.formatValue(biasData[drawIndex][2], 2));
				allWidth += DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				allWidth += DrawUtil.measureTextWidthAtSize(",,↑", fontsize) * 3;
				allWidth += fontsize * 9 / 4;
				buf = new StringBuffer();
				buf.append("BIAS (" + params.bias1Period + ","
						+ params.bias2Period + "," + params.bias3Period + ")");
				allWidth += DrawUtil.measureTextWidthAtSize(buf.toString(),
						fontsize);
				// The legend must fit in `left` minus three left margins.
				if (allWidth <= left - leftMargin * 3) {
					break;
				} else {
					fontsize--;
					if (fontsize < PriceFormatter.textHeight / 2) {
						fontsize = PriceFormatter.textHeight / 2;
						break;
					}
				}
			}
		}

		int anchor = 6;
		StringBuffer buf = new StringBuffer();
		buf.append("BIAS (" + params.bias1Period + "," + params.bias2Period
				+ "," + params.bias3Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, buf.toString(), xx, yy, fontsize, anchor);

		
		// In layout 1 an item wraps by resetting x to `right` and moving y down one text height.
		// Otherwise x advances past the previous text plus half a font of gap.
		if (needOverLine == 0 && layoutMode == 1) {
			xx = right;
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					+ AppState.textSize / 2;
		} else {
			xx = xx + DrawUtil.measureTextWidthAtSize(buf.toString(), fontsize)
					+ fontsize / 2;
		}
		

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, "BIAS1:", xx, yy, fontsize, anchor);
		xx += fontsize / 4 + DrawUtil.measureTextWidthAtSize("BIAS1:", fontsize);
		if (drawIndex >= bias1Period - 1) {
			PriceFormatter.drawText(canvas,
					PriceFormatter.formatValue(biasData[drawIndex][0], 2), xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize(
					PriceFormatter.formatValue(biasData[drawIndex][0], 2) + ",",
					fontsize);
		} else {
			PriceFormatter.drawText(canvas, "--", xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize("--,", fontsize);

		}

		// Trend arrow: the scan walks back from drawIndex to the first neighbouring pair that
		// differ, skipping runs of equal values. If every value back to the period start is equal,
		// no arrow is drawn and x does not advance.
		if (drawIndex > bias1Period - 1 && showTrend) {
			boolean flag = true;
			boolean upFlug = true;
			// i stays above bias1Period - 1, so i - 1 never falls below the first valid BIAS1
			// index.
			for (int i = drawIndex; i > bias1Period - 1; i--) {
				if (biasData[i][0] > biasData[i - 1][0]) {
					flag = false;
					upFlug = true;
					break;
				} else if (biasData[i][0] < biasData[i - 1][0]) {
					flag = false;
					upFlug = false;
					break;
				}
			}
			if (flag == false) {
				if (upFlug) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "↑", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "↓", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				}
				xx += DrawUtil.measureTextWidthAtSize("↓", fontsize)
						+ fontsize / 2;
			}
		}

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawText(canvas, ",", xx, yy, fontsize, anchor);

		if (needOverLine == 1 && layoutMode == 1) {
			xx = right;
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					+ AppState.textSize / 2;
		} else {
			xx = xx + DrawUtil.measureTextWidthAtSize(",", fontsize) + fontsize
					/ 2;
		}
		
		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawLabel(canvas, "BIAS2:", xx, yy, fontsize, anchor);
		xx += fontsize / 4 + DrawUtil.measureTextWidthAtSize("BIAS2:", fontsize);
		if (drawIndex >= bias2Period - 1) {
			PriceFormatter.drawText(canvas,
					PriceFormatter.formatValue(biasData[drawIndex][1], 2), xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize(
					PriceFormatter.formatValue(biasData[drawIndex][1], 2) + ",",
					fontsize);
		} else {
			PriceFormatter.drawText(canvas, "--", xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize("--,", fontsize);

		}

		if (drawIndex > bias2Period - 1 && showTrend) {
			boolean flag = true;
			boolean upFlug = true;
			for (int i = drawIndex; i > bias2Period - 1; i--) {
				if (biasData[i][1] > biasData[i - 1][1]) {
					flag = false;
					upFlug = true;
					break;
				} else if (biasData[i][1] < biasData[i - 1][1]) {
					flag = false;
					upFlug = false;
					break;
				}
			}
			if (flag == false) {
				if (upFlug) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "↑", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "↓", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				}
				xx += DrawUtil.measureTextWidthAtSize("↓", fontsize)
						+ fontsize / 2;
			}
		}

		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawText(canvas, ",", xx, yy, fontsize, anchor);
		

		if (needOverLine == 2 && layoutMode == 1) {
			xx = right;
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					+ AppState.textSize / 2;
		} else {
			xx = xx + DrawUtil.measureTextWidthAtSize(",", fontsize) + fontsize
					/ 2;
		}
		
		
		DrawUtil.textPaint.setColor(colors[2]);
		PriceFormatter.drawLabel(canvas, "BIAS3:", xx, yy, fontsize, anchor);
		xx += fontsize / 4 + DrawUtil.measureTextWidthAtSize("BIAS3:", fontsize);
		if (drawIndex >= bias3Period - 1) {
			PriceFormatter.drawText(canvas,
					PriceFormatter.formatValue(biasData[drawIndex][2], 2), xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize(
					PriceFormatter.formatValue(biasData[drawIndex][2], 2) + ",",
					fontsize);
		} else {
			PriceFormatter.drawText(canvas, "--", xx, yy,
					fontsize, anchor);
			xx += DrawUtil.measureTextWidthAtSize("--,", fontsize);

		}

		if (drawIndex > bias3Period - 1 && showTrend) {
			boolean flag = true;
			boolean upFlug = true;
			for (int i = drawIndex; i > bias3Period - 1; i--) {
				if (biasData[i][2] > biasData[i - 1][2]) {
					flag = false;
					upFlug = true;
					break;
				} else if (biasData[i][2] < biasData[i - 1][2]) {
					flag = false;
					upFlug = false;
					break;
				}
			}
			if (flag == false) {
				if (upFlug) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "↑", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "↓", xx,
							yy - AppState.textSize * 1 / 10, fontsize, anchor);
				}
			}
		}
		
		// Lines are clipped to the plot area. Segments for bars outside the visible window are
		// drawn but cut off here.
		DrawUtil.clipRect(right
				+ leftMargin, bottom
				+ topMargin, chartWidth, chartHeight, canvas);
		// Starting at 0 keeps the zero level inside the scale, so biasMax >= 0 >= biasMin. That
		// makes |max| + |min| the full value span.
		biasMax = 0;
		biasMin = 0;
		int endIndex;
		// 取得绘制数据的结束索引
		if ((startIndex + visibleCount) > biasData.length) {
			endIndex = biasData.length;
		} else {
			endIndex = startIndex + visibleCount;
		}
		for (int i = startIndex; i < endIndex; i++) {
			biasMax = Math.max(Math.max(Math.max(biasData[i][0], biasData[i][1]),
					biasData[i][2]), biasMax);
			biasMin = Math.min(Math.min(Math.min(biasData[i][0], biasData[i][1]),
					biasData[i][2]), biasMin);
		}
		int allLen = Math.abs(biasMax) + Math.abs(biasMin);
		// All visible values are zero, so there is nothing to scale and the method returns early.
		// The saved canvas state is restored first so save/restore stays balanced.
		if (allLen == 0) {
			canvas.restore();
			return;
		}
		float chartY = 0;
		// chartY is the pixel offset of the zero line from the top. Example: chartHeight 100, min
		// -20, max 60 gives allLen 80 and chartY = 100 - 100*20/80 = 75.
		if (biasMin < 0 ) {
			chartY = chartHeight - chartHeight * Math.abs(biasMin) / allLen;
		}else {
			chartY = chartHeight;
		}
		// Each segment joins bar i to bar i+1, so the loop stops one before the end. Points before
		// a series' period are not drawn.
		for (int  i = startIndex; i < biasData.length - 1; i++) {
			float startX = right + leftMargin + (i - startIndex)
					* barWidth + barOffset;
			float startY = bottom + topMargin
					+ chartY - chartHeight * biasData[i][0] / allLen;			
			float endX = right + leftMargin + (i + 1 - startIndex)
					* barWidth + barOffset;
			float endY = bottom + topMargin
					+ chartY - chartHeight * biasData[i + 1][0] / allLen;		
			if (i >= bias1Period - 1) {
				DrawUtil.drawColoredLine(startX, startY, endX, endY, colors[0], canvas);
			}
			startY = bottom + topMargin
					+ chartY - chartHeight * biasData[i][1] / allLen;			
			endY = bottom + topMargin
					+ chartY - chartHeight * biasData[i + 1][1] / allLen;		
			if (i >= bias2Period - 1) {
				DrawUtil.drawColoredLine(startX, startY, endX, endY, colors[1], canvas);
			}
			startY = bottom + topMargin
					+ chartY - chartHeight * biasData[i][2] / allLen;			
			endY = bottom + topMargin
					+ chartY - chartHeight * biasData[i + 1][2] / allLen;		
			if (i >= bias3Period - 1) {
				DrawUtil.drawColoredLine(startX, startY, endX, endY, colors[2], canvas);
			}
		}

		// The plot clip is dropped before the axis-value strip to its left gets its own clip.
		canvas.restore();
		canvas.save();
		DrawUtil.clipRect(right, bottom
				+ topMargin, left - chartWidth - 2, chartHeight, canvas);
		DrawUtil.textPaint.setColor(textColor);

		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(biasMax, 2), right
				+ leftMargin - 3, bottom + topMargin + 2,
				24);
		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(biasMin, 2), right
				+ leftMargin - 3, bottom + topMargin + chartHeight - 2,
				40);
		// The middle label is the integer midpoint of max and min.
		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(
				(biasMax + biasMin) / 2, 2), right + leftMargin
				- 3, bottom + topMargin + chartHeight / 2 - 2,
				10);
		canvas.restore();
	}

	/**
	 * Rebuilds klineData and displayDates from backData. Empty rows are removed first. Returns the
	 * number of bars, or 0 when no data is left.
	 */
	private int exchangeKlineDate2() {
		InvestUtils.logError("IcbcInvest", "exchangeKlineDate() begin");
		removeEmptyRows();
		int count = 0;
		if (backData == null || backData.length < 1)
			return count;
		int[][] arrData = new int[backData.length][9];
		count = arrData.length;
		// Only exchange types 3 and 4 merge rows. Every other type uses backData and labels
		// directly, sharing the same arrays.
		if (params.exchangeType != 3 && params.exchangeType != 4) {
			klineData = backData;
			displayDates = labels;
		} else {
			long lastTime = 0;
			count = 0;
			// 合并同一周期的数据
			for (int i = 0; i < backData.length; i++) {
				long time = (long) backData[i][0];
				// The first row always opens a new bar. Each later row opens one only when its
				// time falls outside the previous row's period; otherwise it is merged into the
				// current bar. This assumes rows are in time order.
				if (i == 0 || (!isSamePeriod(lastTime, time))) {
					count++;
					System.arraycopy(backData[i], 0, arrData[count - 1], 0,
							backData[i].length);
				} else {
					mergeItem(arrData[count - 1], backData[i]);
				}
				lastTime = time;
			}

			// arrData was sized for the unmerged row count. Only the first `count` merged rows are
			// kept.
			klineData = new int[count][9];
			displayDates = new String[count];
			for (int i = 0; i < count; i++) {
				long time = (long) arrData[i][0];
				if (time == 0) {
					displayDates[i] = "--";
				} else {
					// Column 0 holds seconds, so it is scaled to milliseconds for Date.
					Date tempDate = new Date(((long) time) * 1000);
					String tempStr = dateFormat.format(tempDate);
					// The first two characters of the formatted date are dropped. When caching is
					// on, the full format replaces this.
					displayDates[i] = tempStr.substring(2, tempStr.length());
					if (cacheEnabled) {
						displayDates[i] = fullDateFormat.format(tempDate);
					}
				}
			}
			System.arraycopy(arrData, 0, klineData, 0, count);
		}
		InvestUtils.logError("IcbcInvest", "exchangeKlineDate() end,newCount = " + count);
		return count;
	}

	private void drawCci(Canvas canvas) {

		// Same length guard as drawBias: CCI values are indexed by K-line bar.
		if (cciData == null || cciData.length < klineData.length) {
			return;
		}
		canvas.save();
		cciPeriod = params.cci1Period;
		int drawIndex = startIndex + klineData.length
				- Math.max(0, klineData.length - visibleCount) - 1;
		if ((selectedIndex != -1) && (selectedIndex != -100)) {
			drawIndex = startIndex + selectedIndex;
		}
		if (drawIndex > cciData.length - 1)
			drawIndex = cciData.length - 1;

		int fontsize = PriceFormatter.textHeight * 3 / 4;
		int anchor = 6;
		float xx = 0;
		float yy = 0;

		if (layoutMode == 1) {
			yy = bottom + topMargin + chartHeight + PriceFormatter.textHeight
					/ 2;
			xx = right;
		} else {
			yy = bottom + topMargin + chartHeight;
			xx = right + leftMargin * 2 + 16;
		}

		StringBuffer buf = new StringBuffer();
		buf.append("CCI (" + params.cci1Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, buf.toString(), xx, yy + AppState.textSize / 2, anchor);

		
		xx = xx + DrawUtil.measureTextWidthAtSize(buf.toString(), fontsize)
				+ fontsize / 2;
		
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, "CCI:", xx, yy + AppState.textSize / 2, anchor);
		xx += fontsize / 4 + DrawUtil.measureTextWidthAtSize("CCI:", fontsize);
		if (drawIndex >= cciPeriod - 1) {
			PriceFormatter.drawTextCenter(canvas,
					PriceFormatter.formatValue(cciData[drawIndex], 2), xx, yy + AppState.textSize / 2,
					anchor);
		} else {
			PriceFormatter.drawTextCenter(canvas, "--", xx, yy + AppState.textSize / 2,
					anchor);
		}
		xx += DrawUtil.measureTextWidthAtSize(
				PriceFormatter.formatValue(cciData[drawIndex], 2) + ",", fontsize);
		if (drawIndex > cciPeriod - 1 && showTrend) {
			boolean flag = true;
			boolean upFlug = true;
			for (int i = drawIndex; i > cciPeriod - 1; i--) {
				if (cciData[i] > cciData[i - 1]) {
					flag = false;
					upFlug = true;
					break;
				} else if (cciData[i] < cciData[i - 1]) {
					flag = false;
					upFlug = false;
					break;
				}
			}
			if (flag == false) {
				if (upFlug) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "↑", xx,
							yy + AppState.textSize * 2 / 5, anchor);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "↓", xx,
							yy + AppState.textSize * 2 / 5, anchor);
				}
			}
		}
		
		DrawUtil.clipRect(right
				+ leftMargin, bottom
				+ topMargin, chartWidth, chartHeight, canvas);
		// The range is built only from indices at or past the CCI period, because earlier values
		// are not meaningful and are not drawn.
		cciMax = Integer.MIN_VALUE;
		cciMin = Integer.MAX_VALUE;
		int endIndex;
		// 取得绘制数据的结束索引
		if ((startIndex + visibleCount) > cciData.length) {
			endIndex = cciData.length;
		} else {
			endIndex = startIndex + visibleCount;
		}
		for (int i = startIndex; i < endIndex; i++) {
			if (i >= cciPeriod - 1) {
				cciMax = Math.max(cciData[i], cciMax);
				cciMin = Math.min(cciData[i], cciMin);
			}
		}
		// Unlike bias, the CCI scale is fitted to its own min and max. A flat series (span 0)
		// returns early to avoid dividing by zero.
		int allLen = cciMax - cciMin;
		if (allLen == 0) {
			canvas.restore();
			return;
		}
		for (int  i = startIndex; i < cciData.length - 1; i++) {
			float startX = right + leftMargin + (i - startIndex)
					* barWidth + barOffset;
			// The value is mapped so cciMin sits at the bottom edge and cciMax at the top.
			float startY = bottom + topMargin
					+ chartHeight - chartHeight * (cciData[i] - cciMin) / allLen;			
			float endX = right + leftMargin + (i + 1 - startIndex)
					* barWidth + barOffset;
			float endY = bottom + topMargin
				+ chartHeight - chartHeight * (cciData[i + 1] - cciMin) / allLen;		
			if (i >= cciPeriod - 1) {
				DrawUtil.drawColoredLine(startX, startY, endX, endY, colors[0], canvas);
			}
		}

		canvas.restore();
		canvas.save();
		DrawUtil.clipRect(right, bottom
				+ topMargin, left - chartWidth - 2, chartHeight, canvas);
		DrawUtil.textPaint.setColor(textColor);

		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(cciMax, 2), right
				+ leftMargin - 3, bottom + topMargin + 2,
				24);
		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(cciMin, 2), right
				+ leftMargin - 3, bottom + topMargin + chartHeight - 2,
				40);
		PriceFormatter.drawValue(canvas, PriceFormatter.formatValue(
				(cciMax + cciMin) / 2, 2), right + leftMargin - 3, bottom + topMargin
				+ chartHeight / 2 - 2, 10);
		canvas.restore();
	}
	
	/**
	 * Removes rows whose time column is 0. labels must stay parallel to backData, so both are
	 * shortened at the same index. Each call removes the first such row and then recurses until
	 * none remain, so recursion depth equals the number of empty rows.
	 */
	private void removeEmptyRows() {
		int count = backData.length;
		int emptyRow = -1;// 第一条空数据的索引
		for (int i = 0; i < count; i++) {
			if (backData[i][0] == 0) {
				emptyRow = i;
				break;
			}
		}

		if (emptyRow > -1) {
			// An empty row that is also the only row leaves no data: both arrays become null, and
			// callers must check for that.
			if (count > 1) {
				int[][] arrData = new int[backData.length - 1][];
				System.arraycopy(backData, 0, arrData, 0, emptyRow);
				System.arraycopy(backData, emptyRow + 1, arrData, emptyRow,
						backData.length - emptyRow - 1);

				String[] arrLabels = new String[count - 1];
				System.arraycopy(labels, 0, arrLabels, 0, emptyRow);
				System.arraycopy(labels, emptyRow + 1, arrLabels, emptyRow,
						count - emptyRow - 1);

				backData = arrData;
				labels = arrLabels;
				removeEmptyRows();
			} else {
				backData = null;
				labels = null;

			}
		}
	}
}
