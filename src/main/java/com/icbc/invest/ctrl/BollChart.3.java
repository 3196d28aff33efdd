package com.icbc.invest.ctrl;

import android.graphics.Canvas;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.Rect2;

public class BollChart extends BaseView{
	private int baseBarWidth = 5;
	private int decimalDigits = 5;
	private int[][]klineData;
	private int leftMargin;
	private int chartHeight;
	private int chartWidth;
	private int topMargin;
	private int[]colors = {0xffaaaaaa, 0xffffcc01, 0xfff660fd, 0xff12b7fe};
	private int upColor = 0xffd9542a, downColor = 0xff74bd4f, textColor = 0xffd9542a;
	private int barWidth = baseBarWidth, selectedIndex = -1;
	private double[][] macdData = null;
	private double maxPrice=0,minPrice=0;
	private void drawMacd(Canvas canvas) {
		// Every kline bar needs a row here. Columns 2, 3 and 4 hold DIFF, DEA and MACD.
		if (macdData == null ||  macdData.length < klineData.length) return;
		canvas.save();
		int macd2PInt = params.macd2Period, 
			macd1PInt = params.macd1Period, 
			mcadEPInt = params.loadIndicatorPeriods; 
		cursorX = macd2PInt; 
		cursorY = params.loadIndicatorPeriods; 
		// DIFF needs the longer of the two periods before it has a value. With periods 12 and 26,
		// DIFF starts at index 25. With a third period of 9, DEA and MACD start at index 25 + 9 -
		// 1 = 33.
		cursorMode = macd2PInt > macd1PInt ? macd2PInt : macd1PInt;
		// Defaults to the last visible bar. For example, with startIndex 10, 100 bars and 60
		// visible, the index is 10 + 100 - 40 - 1 = 69.
		int dataIndex = startIndex+klineData.length-Math.max(0, klineData.length - visibleCount)-1; 
		// Both -1 and -100 mean no bar is selected. Any other value is an offset from startIndex.
		if (selectedIndex != -1 && selectedIndex != -100)
			dataIndex = selectedIndex + startIndex; 
		// Clamp the index so a selection past the computed data cannot read outside macdData.
		if(dataIndex>macdData.length-1){
			dataIndex = macdData.length-1;
		}
		int fontSize = 3 * PriceFormatter.unitSize / 4; 
		float labelX = right,
			labelY = bottom + topMargin + chartHeight + AppState.textSize / 2; 
		// 放不下时从哪一项起换行，-1 表示不换行
		int splitCol = -1;
		// 两种布局分开处理
		if(layoutMode==1){ 
			StringBuffer testBuf = new StringBuffer();
			testBuf.append("MACD (" + macd1PInt + "," + macd2PInt + "," + mcadEPInt + ")");
			boolean isLabelSplit = false;
			for (int col = 0; col < 3; col++) {
				if (col == 0 && dataIndex >= cursorMode - 1) {
					testBuf.append("DIFF" + ":" + formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][2]), decimalDigits), 2) + ",,\u2193");
				} else if (col == 1 && dataIndex >= cursorMode + cursorY - 2) {
					testBuf.append("DEA" + ":" + formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][3]), decimalDigits), 2) + ",,\u2193");
				} else if (col == 2 && dataIndex >= cursorMode + cursorY - 2) {
					testBuf.append("MACD" + ":" + formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][4]), decimalDigits), 2) + ",,\u2193");
				} else {
					testBuf.append("DIFF" + ":--" + ",,\u2193");
				}
				// Each column also reserves about three quarters of a font size of spacing. The
				// first column whose running width reaches the panel width becomes the line break
				// point.
				if (DrawUtil.measureTextWidthAtSize(testBuf.toString(), fontSize) + (col + 1) * fontSize * 3 / 4 >= left) {
					isLabelSplit = true;
					splitCol = col;
					break;
				}
			}
			if (isLabelSplit){
				labelX = right;
				labelY = bottom + topMargin + chartHeight + AppState.textSize / 2; 
			}
			else{
				labelX = right;
				labelY = bottom + topMargin + chartHeight + 1 * PriceFormatter.unitSize / 2 + AppState.textSize / 2; 
			}
		}else{
			labelX = right;
			labelY = bottom + topMargin + chartHeight + AppState.textSize / 2; 
			labelX += leftMargin * 2 - 16; 
			StringBuffer testBuf;
			while (true) {
				testBuf = new StringBuffer();
				testBuf.append("MACD (" + macd1PInt + "," + macd2PInt + "," + mcadEPInt + ")");
				// Shrink the font one step at a time until the title and all three values fit. The
				// size never goes below half of unitSize, even if the text still does not fit.
				if ((fontSize * 9 / 4 + 
						DrawUtil.measureTextWidthAtSize("DIFF" + ":" + formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][2]), decimalDigits), 2), fontSize) +
						DrawUtil.measureTextWidthAtSize("DEA" + ":" + formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][3]), decimalDigits), 2), fontSize) +
						DrawUtil.measureTextWidthAtSize("MACD" + ":" + formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][4]), decimalDigits), 2), fontSize) +
						DrawUtil.measureTextWidthAtSize(",,\u2191", fontSize) * 3 + 
						DrawUtil.measureTextWidthAtSize(testBuf.toString(), fontSize)
					) <= left - leftMargin * 3){
					break;
				}
				fontSize--;
				if (fontSize < PriceFormatter.unitSize / 2){
					fontSize = PriceFormatter.unitSize / 2;
					break;
				}
			}
		}
		StringBuffer indLabel = new StringBuffer(); 
		indLabel.append("MACD (" + macd1PInt + "," + macd2PInt + "," + mcadEPInt + ")");
		DrawUtil.textPaint.setColor(colors[0]);	
		// The title is always drawn first in the base colour. The following items are laid out
		// from its measured width.
		PriceFormatter.drawLabel(canvas, indLabel.toString(), labelX, labelY, fontSize, 6);
		// When the break falls at this column, the next item starts again at the left edge, one
		// unitSize lower.
		if (splitCol == 0 && layoutMode == 1) {
			labelX = right;
			labelY = bottom + topMargin + chartHeight + PriceFormatter.unitSize + AppState.textSize / 2;
		} else {
			labelX += DrawUtil.measureTextWidthAtSize(indLabel.toString(), fontSize) + fontSize / 2; 
		}
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabel(canvas, "DIFF" + ":", labelX, labelY, fontSize, 6);
		labelX += DrawUtil.measureTextWidthAtSize("DIFF" + ":", fontSize) + fontSize / 4; 
		
		if (dataIndex >= cursorMode - 1) {
			PriceFormatter.drawValue(canvas, formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][2]), decimalDigits), 2), labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize(formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][2]), decimalDigits), 2) + ",", fontSize);
		} else {
			PriceFormatter.drawValue(canvas, "--", labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize("--,", fontSize);
		}
		// When every earlier DIFF value is equal, isValid stays false and no arrow is drawn.
		if (dataIndex > cursorMode - 1 && showTrend) {
			boolean isAscending = false, isValid = false;
			// Walk back past equal neighbours to the nearest change. The arrow shows that change.
			// The lower bound keeps i - 1 on a bar that already has a DIFF value.
			for (int i = dataIndex; i > cursorMode - 1; i--) {
				if (macdData[i][2] > macdData[i - 1][2]) {
					isValid = true;
					isAscending = true;
					break;
				}
				if (macdData[i][2] < macdData[i - 1][2]) {
					isValid = true;
					break;
				}
			}
			if (isValid) {
				if (isAscending) {
					DrawUtil.textPaint.setColor(upColor);	
					PriceFormatter.drawLabel(canvas, "\u2191", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "\u2193", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				}
				labelX += DrawUtil.measureTextWidthAtSize("\u2193", fontSize) + fontSize / 2; 
			}
		}
		DrawUtil.textPaint.setColor(colors[0]);	
		PriceFormatter.drawValue(canvas, ",", labelX, labelY, fontSize, 6);
		if (splitCol == 1 && layoutMode == 1) {
			labelX = right;
			labelY = bottom + topMargin + chartHeight + PriceFormatter.unitSize + AppState.textSize / 2;
		} else {
			labelX += DrawUtil.measureTextWidthAtSize(",", fontSize) + fontSize / 2; 
		}
		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawLabel(canvas, "DEA" + ":", labelX, labelY, fontSize, 6);
		labelX += DrawUtil.measureTextWidthAtSize("DEA" + ":", fontSize) + fontSize / 4; 
		
		if (dataIndex >= cursorMode + cursorY - 2) {
			PriceFormatter.drawValue(canvas, formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][3]), decimalDigits), 2), labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize(formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][3]), decimalDigits), 2) + ",", fontSize);
		} else {
			PriceFormatter.drawValue(canvas, "--", labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize("--,", fontSize);
		}
		if (dataIndex > cursorMode + cursorY - 2 && showTrend) {
			boolean isAscending = false, isValid = false;
			for (int i = dataIndex; i > cursorMode + cursorY - 2; i--) {
				if (macdData[i][3] > macdData[i - 1][3]) {
					isValid = true;
					isAscending = true;
					break;
				}
				if (macdData[i][3] < macdData[i - 1][3]) {
					isValid = true;
					break;
				}
			}
			if (isValid) {
				if (isAscending) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "\u2191", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "\u2193", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				}
				labelX += DrawUtil.measureTextWidthAtSize("\u2193", fontSize) + fontSize / 2; 
			}
		}
		DrawUtil.textPaint.setColor(colors[1]);	
		PriceFormatter.drawValue(canvas, ",", labelX, labelY, fontSize, 6);
		if (splitCol == 2 && layoutMode == 1) {
			labelX = right;
			labelY = bottom + topMargin + chartHeight + PriceFormatter.unitSize + AppState.textSize / 2;
		} else {
			labelX += DrawUtil.measureTextWidthAtSize(",", fontSize) + fontSize / 2; 
		}
		DrawUtil.textPaint.setColor(colors[2]);	
		PriceFormatter.drawLabel(canvas, "MACD" + ":", labelX, labelY, fontSize, 6);
		labelX += DrawUtil.measureTextWidthAtSize("MACD" + ":", fontSize) + fontSize / 4; 
		if (dataIndex >= cursorMode + cursorY - 2) {
			PriceFormatter.drawValue(canvas, formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][4]), decimalDigits), 2), labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize(formatFixed(PriceFormatter.formatValue(roundToInt(macdData[dataIndex][4]), decimalDigits), 2) + ",", fontSize);
		} else {
			PriceFormatter.drawValue(canvas, "--", labelX, labelY, fontSize, 6);
			labelX += DrawUtil.measureTextWidthAtSize("--,", fontSize);
		}
		if (dataIndex > cursorMode + cursorY - 2 && showTrend) {
			boolean isAscending = false, isValid = false;
			for (int i = dataIndex; i > cursorMode + cursorY - 2; i--) {
				if (macdData[i][4] > macdData[i - 1][4]) {
					isValid = true;
					isAscending = true;
					break;
				}
				if (macdData[i][4] < macdData[i - 1][4]) {
					isValid = true;
					break;
				}
			}
			if (isValid) {
				if (isAscending) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabel(canvas, "\u2191", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabel(canvas, "\u2193", labelX, labelY - AppState.textSize * 1 / 10, fontSize, 6);
				}
			}
		}
		// Restore the label state before clipping to the plot area, so the labels are not clipped.
		canvas.restore();				
		canvas.save();
		DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth, chartHeight, canvas);
		// Both extremes start at 0, so the zero line always lies inside the range. This gives max
		// >= 0 >= min.
		maxPrice = 0;minPrice=0;
		// Only the visible bars set the vertical range.
		int stopIndex = startIndex + visibleCount > macdData.length ? 
				macdData.length : startIndex + visibleCount;
		for (int i = startIndex; i < stopIndex; i++) {
			if (i >= cursorMode - 1) {
				// The histogram counts at half its value, so bars may extend past the range set by
				// the lines.
				maxPrice = Math.max(Math.max(Math.max(macdData[i][2], macdData[i][3]), macdData[i][4] / 2), maxPrice);
				minPrice = Math.min(Math.min(Math.min(macdData[i][2], macdData[i][3]), macdData[i][4] / 2), minPrice);
			}
		}
		// Because max >= 0 >= min, this sum equals max - min.
		double span = Math.abs(maxPrice) + Math.abs(minPrice);
		// A zero span would divide by zero. Too little data means nothing can be plotted. Either
		// way, restore the matching save and skip drawing.
		if (span == 0 || macdData.length < cursorMode) {
			canvas.restore();
		} else {
			float offsetY;
			// This is the pixel row of the zero value inside the plot. For example, with
			// chartHeight 200, min -1 and max 3, the span is 4 and the zero line sits at 200 - 50
			// = 150.
			if (minPrice < 0)
				offsetY = chartHeight - (int) (chartHeight * Math.abs(minPrice) / span);
			else
				offsetY = chartHeight;
			// Chart data
			for (int i = startIndex; i < macdData.length; i++) {
				float x1 = right + leftMargin + (i - startIndex) * barWidth + barOffset;
				float x2 = right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
				// The last bar has no next point, so it gets only its histogram bar and no line
				// segment.
				if (i < macdData.length - 1) {
					if (i >= cursorMode - 1) {
						DrawUtil.linePaint.setColor(colors[0]);	
						float y1 = bottom + topMargin + offsetY - (int) (chartHeight * macdData[i][2] / span);
						float y2 = bottom + topMargin + offsetY - (int) (chartHeight * macdData[i + 1][2] / span);
						DrawUtil.drawLine(x1, y1, x2, y2, canvas);
					}
					// DEA lines follow the same start rule as the DEA label.
					if (i >= cursorMode + cursorY - 2) {
						DrawUtil.linePaint.setColor(colors[1]);
						float y1 = bottom + topMargin + offsetY - (int) (chartHeight * macdData[i][3] / span);
						float y2 = bottom + topMargin + offsetY - (int) (chartHeight * macdData[i + 1][3] / span);
						DrawUtil.drawLine(x1, y1, x2, y2, canvas);
					}
				}
				if (i >= cursorMode + cursorY - 2) {
					float y = bottom + topMargin + offsetY;
					// Zero and negative values use the fourth colour.
					if (macdData[i][4] > 0){
						DrawUtil.linePaint.setColor(colors[2]);
					}else{
						DrawUtil.linePaint.setColor(colors[3]);
					}
					DrawUtil.drawLine(x1, y, x1, y - (int) (chartHeight * macdData[i][4] / span), canvas);
				}
			}
			canvas.restore();
			// Y-axis values
			canvas.save();
			// Axis labels are clipped to the margin to the left of the plot.
			DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2, chartHeight, canvas);
			DrawUtil.textPaint.setColor(textColor);
			// 最大值
			labelX = right + leftMargin - 3;
			labelY = bottom + topMargin + 2;
			PriceFormatter.drawAnchoredValue(canvas, formatSigned(PriceFormatter.formatValue(roundToInt(maxPrice), decimalDigits), 2), labelX, labelY, 24);

			// 最小值
			labelX = right + leftMargin - 3;
			labelY = bottom + topMargin + chartHeight - 2;
			PriceFormatter.drawAnchoredValue(canvas, formatSigned(PriceFormatter.formatValue(roundToInt(minPrice), decimalDigits), 2), labelX, labelY, 40);

			// 均值
			labelX = right + leftMargin - 3;
			labelY = bottom + topMargin + chartHeight / 2 - 2;
			// The middle label is the midpoint of the range, which is not necessarily zero.
			PriceFormatter.drawAnchoredValue(canvas, formatSigned(PriceFormatter.formatValue(roundToInt((maxPrice + minPrice) / 2), decimalDigits), 2), labelX, labelY, 10);
			canvas.restore();
		}
	}
	private int cursorX = 0, cursorY = 0, cursorMode = 0;
	int layoutMode;
	boolean showTrend;
	private Rect2 chartRect;
	public final String cacheDir;
	private int startIndex, visibleCount;
	private float barOffset;
	private KlinechartFragment params;
}
