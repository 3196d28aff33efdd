package com.icbc.invest.ctrl;
import android.graphics.Canvas;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.PriceFormatter;

public class BollChart extends BaseView {
	private KlinechartFragment params;
	private int visibleCount = 0, startIndex = 0;
	private int barWidth = baseBarWidth;
	private int selectedIndex = -1;
	private float barOffset = 0;
	private int topMargin = 0, chartWidth = 0, chartHeight = 0;
	
	private double[][] jcValues = null; 
	private int[][] klineData;
	boolean showTrend;
	int layoutMode;
	int[] primarySeries = null;
	int[] secondarySeries = null;
	private int upColor = 0xFFD9542A, downColor = 0xFF74BD4F, textColor = 0xFFD9542A;

	private long[] obvData = null;
	private double[] amountValues = null;
	private int[] colors = new int[] {0xFFAAAAAA, 0xFFFFCC01, 0xFFF660FD, 0xFF12B7FE}; 
	private int leftMargin;
	private int pendingIndex;
	
	private void drawObv(Canvas canvas) {
		if (obvData != null) {
			if (obvData.length < klineData.length) return;
			
			canvas.save();
			
			// With no selection this picks the last visible bar, e.g. startIndex 10, 100 bars,
			// visibleCount 40 gives 10 + 100 - 60 - 1 = 49; with fewer bars than visibleCount it
			// is the last bar.
			int currentValueIndex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
			// Both -1 and -100 mean nothing is selected; any other value is an offset from
			// startIndex.
			if (selectedIndex != -1 && selectedIndex != -100) {
				currentValueIndex = selectedIndex + startIndex;
			}
			
			// Clamp so the value array is never read past its end when the selection or window
			// reaches beyond it.
			if (currentValueIndex > obvData.length - 1) {
				currentValueIndex = obvData.length - 1;
			}
			
			float currentX = 0, currentY = bottom + topMargin + chartHeight + PriceFormatter.unit / 2;
			int onceIncrease = 3 * PriceFormatter.unit / 4;
			if (layoutMode == 1) {
				currentX = right;
			} else {
				currentX = right + leftMargin * 2 + 16;
				currentY = bottom + topMargin + chartHeight;
			}

			DrawUtil.textPaint.setColor(colors[0]);
			PriceFormatter.drawText(canvas, "OBV ",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize("PSY:", onceIncrease) + onceIncrease / 4;
			if (currentValueIndex < 1) {
				PriceFormatter.drawValue(canvas, "--",
						currentX, currentY + AppState.textSize / 2, 6);
			} else {
				PriceFormatter.drawValue(canvas, InvestUtils.formatDecimalPlaces(obvData[currentValueIndex], 2),
						currentX, currentY + AppState.textSize / 2, 6);
			}
			currentX = currentX + DrawUtil.measureTextWidthAtSize(InvestUtils.formatDecimalPlaces(obvData[currentValueIndex], 2), onceIncrease);
			
			if(!(currentValueIndex <= 1) && showTrend == true) {
				boolean show = false, isUp = true;
				// Walks back past equal values to the nearest change, so a flat run still shows
				// the direction of the last real move; the walk stops at pendingIndex.
				for (int i = currentValueIndex; i > pendingIndex;) {
					if (obvData[i] > obvData[i - 1]) {
						show = true;
						isUp = true;
						break;
					} else if (obvData[i] < obvData[i - 1]) {
						show = true;
						isUp = false;
						break;
					}
					i--;
				}
				if (show) {
					if (isUp) {
						DrawUtil.textPaint.setColor(upColor);
						PriceFormatter.drawText(canvas, "↑",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						
					} else {
						DrawUtil.textPaint.setColor(downColor);
						PriceFormatter.drawText(canvas, "↓",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
					}
				}
			}
			canvas.restore();

	        canvas.save();
			DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth, chartHeight, canvas);
			
			// Extremes cover only the visible window and skip index 0, which is also never drawn
			// below.
			long maxValue = 0;
			long minValue = 2147483647;
			int lastIndex = startIndex + visibleCount > obvData.length ? obvData.length : startIndex + visibleCount;
			
			for (int i = startIndex; i < lastIndex; i++) {
				if (i >= 1) {
					maxValue = Math.max(obvData[i], maxValue);
					minValue = Math.min(obvData[i], minValue);
				}
			}
			long range = maxValue - minValue;
			// A flat or empty window would divide by zero in the y mapping; restore keeps the
			// save/restore pairs balanced on this early exit.
			if (range <= 0){
				canvas.restore();
				return;
			}
			// Each pass draws the segment from bar i to bar i + 1, so the loop stops one short of
			// the end; bars past the window are cut off by the clip.
			for (int i = startIndex; i < obvData.length - 1; i ++) {
				// Bars are barWidth apart from the chart's left edge, e.g. barWidth 8 and i -
				// startIndex = 3 gives 24 to 32 px plus barOffset.
				float startX = right + leftMargin + (i - startIndex) * barWidth + barOffset;
				float stopX = right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
				if(i >= 1) {
					DrawUtil.linePaint.setColor(colors[0]);
					// The minimum maps to the bottom edge and the maximum to the top, e.g.
					// chartHeight 100, range 200, value - min 50 gives 25 px above the bottom. The
					// math is long arithmetic, so the offset is truncated to whole pixels before
					// it becomes a float.
					float startY = bottom + topMargin + chartHeight - chartHeight * (obvData[i] - minValue) / range;
					float stopY = bottom + topMargin + chartHeight - chartHeight * (obvData[i + 1] - minValue) / range;
					DrawUtil.drawLine(startX, startY, stopX, stopY, canvas);
				}
			}
            canvas.restore();
            
            canvas.save();
            
			// Labels go in the column to the left of the plot, clipped apart from the line area.
			DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2, chartHeight, canvas);
			DrawUtil.textPaint.setColor(textColor);
			
			float y = bottom + topMargin + 2;
			// Top, bottom and middle labels show max, min and their integer midpoint.
			PriceFormatter.drawLabel(canvas, PriceFormatter.formatValue(maxValue, 0),
					right + leftMargin - 3, y, 24);
			
			y = bottom + topMargin + chartHeight - 2;
			PriceFormatter.drawLabel(canvas, PriceFormatter.formatValue(minValue, 0),
					right + leftMargin - 3, y, 40);
			
			y = bottom + topMargin + chartHeight / 2 - 2;
			PriceFormatter.drawLabel(canvas, PriceFormatter.formatValue((maxValue + minValue) / 2, 0),
					right + leftMargin - 3, y, 10);
			
			canvas.restore();
			
		}
	}

	private void drawZljc(Canvas canvas) {
		if (amountValues != null) {
			if (amountValues.length < klineData.length) return;
			
			canvas.save();
			
			// Same default and selection rule as the OBV panel.
			int currentValueIndex = startIndex + klineData.length - Math.max(0, klineData.length - visibleCount) - 1;
			if (selectedIndex != -1 && selectedIndex != -100) {
				currentValueIndex = selectedIndex + startIndex;
			}
			
			if (currentValueIndex > amountValues.length - 1) {
				currentValueIndex = amountValues.length - 1;
			}
			
			float currentX = 0, currentY = bottom + topMargin + chartHeight + PriceFormatter.unit / 2;
			int onceIncrease = 3 * PriceFormatter.unit / 4;
			if (layoutMode == 1) {
				currentX = right;
			} else {
				currentX = right + leftMargin * 2 + 16;
				currentY = bottom + topMargin + chartHeight;
			}
			StringBuffer sb = new StringBuffer();
			// The header shows both moving periods taken from the fragment.
			sb.append("ZLJC ("+params.jcmPeriod+","+params.jclPeriod+")");

			DrawUtil.textPaint.setColor(colors[0]);
			PriceFormatter.drawText(canvas, sb.toString(),
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize(sb.toString(), onceIncrease) + onceIncrease / 2;
			DrawUtil.textPaint.setColor(colors[0]);
			PriceFormatter.drawText(canvas, "JCS:",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize("JCS:", onceIncrease) + onceIncrease / 4;
			
			// JCS has no warm-up, so it always prints a number, unlike JCM and JCL.
			PriceFormatter.drawValue(canvas, String.format("%.2f", amountValues[currentValueIndex]),
					currentX, currentY + AppState.textSize / 2, 6);
			currentX = currentX + DrawUtil.measureTextWidthAtSize(String.format("%.2f", amountValues[currentValueIndex])+",", onceIncrease);
			
			// Same backward scan as for OBV, but it runs down to index 1.
			if(currentValueIndex > 0 && showTrend == true) {
				boolean show = false, isUp = true;
				for (int i = currentValueIndex; i > 0; i--) {
					if (amountValues[i] > amountValues[i - 1]) {
						show = true;
						isUp = true;
						break;
					} else if (amountValues[i] < amountValues[i - 1]) {
						show = true;
						isUp = false;
						break;
					}
				}
				if (show) {
					if (isUp) {
						DrawUtil.textPaint.setColor(upColor);
						PriceFormatter.drawText(canvas, "↑",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						currentX = currentX + DrawUtil.measureTextWidthAtSize("↓", onceIncrease) + onceIncrease / 2;
						
					} else {
						DrawUtil.textPaint.setColor(downColor);
						PriceFormatter.drawText(canvas, "↓",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						currentX = currentX + DrawUtil.measureTextWidthAtSize("↓", onceIncrease) + onceIncrease / 2;
					}
				}
			}
			
			DrawUtil.textPaint.setColor(colors[0]);
			PriceFormatter.drawValue(canvas, ",",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize(",", onceIncrease) + onceIncrease / 2;
			
			DrawUtil.textPaint.setColor(colors[1]);
			PriceFormatter.drawText(canvas, "JCM:",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize("JCM:", onceIncrease) + onceIncrease / 4;
			
			// JCM exists only from index jcmPeriod - 1 on, e.g. period 5 makes index 4 the first
			// value; earlier bars print "--".
			if(currentValueIndex >= (params.jcmPeriod-1)) {
				PriceFormatter.drawValue(canvas, String.format("%.2f", jcValues[currentValueIndex][0]),
					currentX, currentY + AppState.textSize / 2, 6);
				currentX = currentX + DrawUtil.measureTextWidthAtSize(String.format("%.2f", jcValues[currentValueIndex][0])+",", onceIncrease);
			} else {
				PriceFormatter.drawValue(canvas, "--",
						currentX, currentY + AppState.textSize / 2, 6);
				currentX = currentX + DrawUtil.measureTextWidthAtSize("--,", onceIncrease);
			}
			// The trend scan stops at the first valid JCM index so it never compares with an
			// undefined value.
			if(currentValueIndex > params.jcmPeriod - 1 && showTrend == true) {
				boolean show = false, isUp = true;
				for (int i = currentValueIndex; i > (params.jcmPeriod-1);) {
					if (jcValues[i][0] > jcValues[i - 1][0]) {
						show = true;
						isUp = true;
						break;
					} else if (jcValues[i][0] < jcValues[i - 1][0]) {
						show = true;
						isUp = false;
						break;
					}
					i --;
				}
				if (show) {
					if (isUp) {
						DrawUtil.textPaint.setColor(upColor);
						PriceFormatter.drawText(canvas, "↑",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						currentX = currentX + DrawUtil.measureTextWidthAtSize("↓", onceIncrease) + onceIncrease / 2;
						
					} else {
						DrawUtil.textPaint.setColor(downColor);
						PriceFormatter.drawText(canvas, "↓",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						currentX = currentX + DrawUtil.measureTextWidthAtSize("↓", onceIncrease) + onceIncrease / 2;
					}
				}
			}
			DrawUtil.textPaint.setColor(colors[1]);
			PriceFormatter.drawValue(canvas, ",",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize(",", onceIncrease) + onceIncrease / 2;

			DrawUtil.textPaint.setColor(colors[2]);
			PriceFormatter.drawText(canvas, "JCL:",
					currentX, currentY + AppState.textSize / 2, 6);
			currentX += DrawUtil.measureTextWidthAtSize("JCL:", onceIncrease) + onceIncrease / 4;
			// JCL uses the same warm-up rule with jclPeriod.
			if(currentValueIndex >= (params.jclPeriod-1)) {
				PriceFormatter.drawValue(canvas, String.format("%.2f", jcValues[currentValueIndex][1]),
						currentX, currentY + AppState.textSize / 2, 6);
				currentX = currentX + DrawUtil.measureTextWidthAtSize(String.format("%.2f", jcValues[currentValueIndex][1])+",", onceIncrease);
			} else {
				PriceFormatter.drawValue(canvas, "--",
						currentX, currentY + AppState.textSize / 2, 6);
				currentX = currentX + DrawUtil.measureTextWidthAtSize("--,", onceIncrease);
			}
			// Stops at the first valid JCL index, as for JCM.
			if(currentValueIndex > params.jclPeriod - 1 && showTrend == true) { 
				boolean show = false, isUp = true;
				for (int i = currentValueIndex; i > (params.jclPeriod-1);) {
					if (jcValues[i][1] > jcValues[i - 1][1]) {
						show = true;
						isUp = true;
						break;
					} else if (jcValues[i][1] < jcValues[i - 1][1]) {
						show = true;
						isUp = false;
						break;
					}
					i --;
				}
				if (show) {
					if (isUp) {
						DrawUtil.textPaint.setColor(upColor);
						PriceFormatter.drawText(canvas, "↑",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
						
					} else {
						DrawUtil.textPaint.setColor(downColor);
						PriceFormatter.drawText(canvas, "↓",
								currentX, currentY + AppState.textSize * 2 / 5, 6);
					}
				}
			}
			
			// Starting from the int bounds makes any real value replace them on the first pass.
			double maxValue = Integer.MIN_VALUE;
			double minValue = Integer.MAX_VALUE;
			int lastIndex = startIndex + visibleCount > amountValues.length ? amountValues.length : startIndex + visibleCount;
			
			for (int i = startIndex; i < lastIndex; i++) {
				if (maxValue < amountValues[i]) { maxValue = amountValues[i]; }
				if (minValue > amountValues[i]) { minValue = amountValues[i]; }
				// i > period - 2 is the same as i >= period - 1, so warm-up values stay out of the
				// scale.
				if (i > params.jcmPeriod-2 ) {
					if (maxValue < jcValues[i][0]) { maxValue = jcValues[i][0]; }
					if (minValue > jcValues[i][0]) { minValue = jcValues[i][0]; }
				}
				if (i > params.jclPeriod - 2) {
					if (maxValue < jcValues[i][1]) { maxValue = jcValues[i][1]; }
					if (minValue > jcValues[i][1]) { minValue = jcValues[i][1]; }
				}
			}
			
			// All three series share one scale, so a flat window over all of them returns early
			// and draws nothing.
			double range = maxValue - minValue;
			if (range <= 0){
				canvas.restore();
				return;
			}
			
			// The clip is set only after the header, so the header text lies outside it.
			DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth, chartHeight, canvas);
			for (int i = startIndex; i < amountValues.length - 1; i ++) {
				float startX = right + leftMargin + (i - startIndex) * barWidth + barOffset;
				float stopX = right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
				DrawUtil.drawColoredLine(startX, (float) (bottom + topMargin + chartHeight - chartHeight * (amountValues[i] - minValue) / range),
						stopX, (float) (bottom + topMargin + chartHeight - chartHeight * (amountValues[i + 1] - minValue) / range),
						colors[0], canvas);
				// Warm-up bars draw no JCM segment, so its line starts at its first valid index.
				if (i > params.jcmPeriod - 2) {
					DrawUtil.drawColoredLine(startX, (float) (bottom + topMargin + chartHeight - chartHeight * (jcValues[i][0] - minValue) / range),
							stopX, (float) (bottom + topMargin + chartHeight - chartHeight * (jcValues[i + 1][0] - minValue) / range), colors[1], canvas);
				}
				if (i > params.jclPeriod - 2) {
					
					// JCL points outside the scanned window can lie beyond the scale; they are
					// pinned 1 px inside the top or bottom edge.
					float y0 = (float) (bottom + topMargin + chartHeight - chartHeight * (jcValues[i][1] - minValue) / range);
					if(jcValues[i][1] - minValue > range) {
						y0 = bottom + topMargin + 1;
					} else if(jcValues[i][1] - minValue < 0) {
						y0 = bottom + topMargin + chartHeight - 1 ;
					}
					float y1 = (float) (bottom + topMargin + chartHeight - chartHeight * (jcValues[i + 1][1] - minValue) / range);
					if(jcValues[i + 1][1] - minValue > range) {
						y1 = bottom + topMargin + 1;
					} else if(jcValues[i + 1][1] - minValue < 0) {
						y1 = bottom + topMargin + chartHeight - 1 ;
					}
					DrawUtil.drawColoredLine(startX, y0, stopX, y1,
							colors[2], canvas);
				}
				
			}
			
            canvas.restore();
            canvas.save();
			DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2, chartHeight, canvas);
			DrawUtil.textPaint.setColor(textColor);
			
			float y = bottom + topMargin + 2;
			
			PriceFormatter.drawLabel(canvas, String.format("%.2f", maxValue), right + leftMargin - 3, y, 24);
			
			y = bottom + topMargin + chartHeight - 2;
			
			PriceFormatter.drawLabel(canvas, String.format("%.2f", minValue), right + leftMargin - 3, y, 40);
			
			y = (float) (bottom + topMargin + chartHeight / 2 - 2);
			
			// The middle label is the midpoint of the shared scale, printed with two decimals like
			// the others.
			PriceFormatter.drawLabel(canvas, String.format("%.2f", (maxValue - minValue) / 2 + minValue), right + leftMargin - 3, y, 10);
			
			canvas.restore();
			
		}
	}
}
