package com.icbc.invest.ctrl;

import android.graphics.Canvas;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.PriceFormatter;

public class BollChart extends BaseView {
	
	private int colors[]  = { 0xFFAAAAAA, 0xFFFFCC01, 0xFFF660FD, 0xFF12B7FE };
	private int downColor = 0xFF74BD4F;
	private int upColor = 0xFFD9542A;
	private int textColor = 0xFFD9542A;
	private KlinechartFragment params;
	private int startIndex;
	private int klineData[][];
	int layoutMode;
	private int barWidth = needRefresh;
	private float barOffset;
	private int visibleCount;
	private int hoverIndex = 0;
	private int dPeriod = 0;
	private int jPeriod = 0;
	private int selectedIndex = -1;
	private long kdjData[][] = null; 
	private int leftMargin;
	
	boolean showTrend;

	private int chartWidth;
	private int chartHeight;
	private int topMargin;

	// Draws the KDJ indicator panel: title, current K/D/J values with trend arrows, the three lines and the scale labels
	private void drawKdj(Canvas canvas) {
		if (kdjData == null) {
			return;
		} else if( kdjData.length >= klineData.length ) {}
		  else
			  return;
		
		canvas.save();

		// kdj2Period and kdj3Period are raised to at least 2 on the shared params object, so the
		// title and every start-index test below use the adjusted values.
		if(params.kdj2Period < 2) {params.kdj2Period = 2;}
		if(params.kdj3Period < 2) {params.kdj3Period = 2;}
		hoverIndex = params.kdj1Period;
		dPeriod = params.kdj2Period;
		jPeriod = params.kdj3Period;

		int no = 0;
        // Index of the last visible bar: startIndex plus the visible count, capped at the data
        // length, minus one. With 200 rows, 60 visible and startIndex 140, no is 199.
        no = startIndex + klineData.length -
		(klineData.length - visibleCount > 0 ? klineData.length - visibleCount : 0) - 1;
		// -1 and -100 both mean no bar is selected; any other value is an offset from startIndex.
		if (selectedIndex != -1 && selectedIndex != -100) {
			no = selectedIndex + startIndex;
		}

		// Keeps no inside kdjData when the selection or scroll runs past the end.
		if (no > kdjData.length - 1) {
			no = kdjData.length - 1;
		}
		// Paint indicator area
		float leftx = 0, lefty = 0;
		if( layoutMode == 1 ) {
			leftx = right;
			lefty = bottom + topMargin + chartHeight + PriceFormatter.unitWidth / 2;
		} else {
			leftx = right + leftMargin * 2 + 16;
			lefty = bottom + topMargin + chartHeight;
		}
		// Title with the KDJ parameters
		int fontSize = PriceFormatter.unitWidth *3/4;
		StringBuffer sb = new StringBuffer();
		sb.append("KDJ (" + params.kdj1Period + "," + params.kdj2Period + ","
				+ params.kdj3Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawText(canvas, sb.toString(), leftx, lefty
				+ AppState.textSize / 2, 0x06);
		// Repaint indicator name and line color and value
		leftx += DrawUtil.measureTextWidthAtSize(sb.toString(), fontSize) + fontSize/2;
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawText(canvas, "K:", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize("K:", fontSize) + fontSize/4;
		// K is drawn only once index no reaches kdj1Period + kdj2Period - 2; before that "--"
		// stands in for the value. With periods 9,3,3 the first K is at index 10.
		if (no < hoverIndex + dPeriod - 2) {
			PriceFormatter.drawValueText(canvas, "--", leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize("--" + ",", fontSize);
		} else {
			PriceFormatter.drawValueText(canvas, PriceFormatter.formatValue((int) kdjData[no][0], 2),
					leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatValue((int) kdjData[no][0], 2) + ",", fontSize);
		}
		// Repaint the state of K-value rise and fall
		if (no > hoverIndex + dPeriod - 2 && showTrend) {
			boolean before = false, increase = false;
			// Walks back from no until a bar differs from the one before it, so a run of equal K
			// values takes the direction of the last change. If every value down to the first
			// valid index is equal, no arrow is drawn.
			for (int i = no; i > hoverIndex + dPeriod - 2; i--) {
				if (kdjData[i][0] > kdjData[i - 1][0]) {
					before = true;
					increase = true;
					break;
				}
				if (kdjData[i][0] < kdjData[i - 1][0]) {
					before = true;
					increase = false;
					break;
				}
			}
			if (before) {
				if (increase) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawText(canvas,"↑", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawText(canvas,"↓", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				}
				leftx += DrawUtil.measureTextWidthAtSize("↓", fontSize) + fontSize/2;
			}
		}
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawValueText(canvas, ",", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize(",", fontSize) + fontSize/2;
		// Repaint indicator line color and value
		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawText(canvas, "D:", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize("D:", fontSize) + fontSize/4;
		// D and J start one period later than K, at kdj1Period + kdj2Period + kdj3Period - 3; with
		// 9,3,3 that is index 12.
		if (no < dPeriod + jPeriod + hoverIndex - 3) {
			PriceFormatter.drawValueText(canvas, "--", leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize("--" + ",", fontSize);
		} else {
			PriceFormatter.drawValueText(canvas, PriceFormatter.formatValue((int) kdjData[no][1], 2),
					leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatValue((int) kdjData[no][1], 2) + ",", fontSize);
		}
		// Repaint the state of D-value rise and fall
		if (no > dPeriod + jPeriod + hoverIndex - 3 && showTrend) {
			boolean before = false, increase = false;
			for (int i = no; i > dPeriod + jPeriod + hoverIndex - 3; i--) {
				if (kdjData[i][1] > kdjData[i - 1][1]) {
					before = true;
					increase = true;
					break;
				}
				if (kdjData[i][1] < kdjData[i - 1][1]) {
					before = true;
					increase = false;
					break;
				}
			}
			if (before) {
				if (increase) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawText(canvas,	"↑", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawText(canvas, "↓", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				}
				leftx += DrawUtil.measureTextWidthAtSize("↓", fontSize) + fontSize/2;
			}
		}
		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawValueText(canvas, ",", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize(",", fontSize) + fontSize/2;
		// Repaint indicator line color and value
		DrawUtil.textPaint.setColor(colors[2]);
		PriceFormatter.drawText(canvas, "J:", leftx, lefty + AppState.textSize / 2, 0x06);
		leftx += DrawUtil.measureTextWidthAtSize("J:", fontSize) + fontSize/4;
		if (no < dPeriod + jPeriod + hoverIndex - 3) {
			PriceFormatter.drawValueText(canvas, "--", leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize("--" + ",", fontSize);
		} else {
			PriceFormatter.drawValueText(canvas, PriceFormatter.formatValue((int) kdjData[no][2], 2),
					leftx, lefty + AppState.textSize / 2, 0x06);
			leftx += DrawUtil.measureTextWidthAtSize(PriceFormatter.formatValue((int) kdjData[no][2], 2) + ",", fontSize);
		}
		// Repaint the state of J rise and fall
		if (no > dPeriod + jPeriod + hoverIndex - 3 && showTrend) {
			boolean before = false, increase = false;
			for (int i = no; i > dPeriod + jPeriod + hoverIndex - 3; i--) {
				if (kdjData[i][2] > kdjData[i - 1][2]) {
					before = true;
					increase = true;
					break;
				}
				if (kdjData[i][2] < kdjData[i - 1][2]) {
					before = true;
					increase = false;
					break;
				}
			}
			if (before) {
				if (increase) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawText(canvas, "↑", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawText(canvas, "↓", leftx, lefty + AppState.textSize * 2 / 5, 0x06);
				}
			}
		}

		// Too few rows for any K value, so the lines and scale are skipped.
		if (kdjData.length < hoverIndex + dPeriod - 1) {
			canvas.restore();
			return;
		}

		// The range covers only visible bars and only lines past their start index, so the leading
		// undefined values do not stretch the scale.
		int kmax_value = 0, kmin_value = Integer.MAX_VALUE;
		int kcrossover = visibleCount + startIndex;
		if (kcrossover > kdjData.length) {
			kcrossover = kdjData.length;
		}

 		for (int i = startIndex; i < kcrossover; i++) {
			if (i >= hoverIndex + dPeriod - 2) {
				if ( kmax_value < kdjData[i][0]) {
					kmax_value = (int) kdjData[i][0];
				}
				if ( kmin_value > kdjData[i][0] ) {
					kmin_value = (int) kdjData[i][0];
				}
			}
			if (i >= hoverIndex + dPeriod + jPeriod - 3) {
				if ( kmax_value < kdjData[i][1]) {
					kmax_value = (int) kdjData[i][1];
				}
				if ( kmin_value > kdjData[i][1]) {
					kmin_value = (int) kdjData[i][1];
				}
			}
			if (i >= hoverIndex + dPeriod + jPeriod - 3) {
				if ( kmax_value < kdjData[i][2] ) {
					kmax_value = (int) kdjData[i][2];
				}
				if ( kmin_value > kdjData[i][2] ) {
					kmin_value = (int) kdjData[i][2];
				}
			}
		}

		int fixheight = kmax_value - kmin_value;
		// Flat or empty data would divide by zero in the y mapping, so nothing is plotted.
		if (fixheight <= 0) {
			canvas.restore();
			return;
		}

		DrawUtil.clipRect(right + leftMargin, bottom + topMargin, chartWidth,chartHeight, canvas);
		// Each segment joins bar i to bar i + 1, so the loop stops one short of the end; segments
		// past the visible width are cut off by the clip set above.
		for (int i = startIndex; i < kdjData.length - 1; i++) {
			float leftBarX = 0;
			float rightBarX = 0;
			float leftBarK0 = 0;
			
			float rightBarK0 = 0;
			
			float leftBarK1 = 0;
			float rightBarK1 = 0;
			
			// With barWidth 10, barOffset 5 and i - startIndex 3, the segment runs from x offset
			// 35 to 45 past right + leftMargin.
			leftBarX = right + leftMargin + (i - startIndex) * barWidth + barOffset;
			rightBarX =right + leftMargin + (i + 1 - startIndex) * barWidth + barOffset;
			// K line
			if (i >= hoverIndex + dPeriod - 2) {
				// Maps kmin_value to the panel bottom and kmax_value to the top. With chartHeight
				// 100, kmin_value 0, kmax_value 100 and a value of 25, y lands 75 px below the
				// panel top.
				leftBarK0 = (int) (bottom + topMargin + chartHeight - chartHeight
						* (kdjData[i][0] - kmin_value) / fixheight);
				rightBarK0 = (int) (bottom + topMargin + chartHeight - chartHeight
						* (kdjData[i + 1][0] - kmin_value) / fixheight);
				DrawUtil.drawColoredLine(leftBarX, leftBarK0, rightBarX, rightBarK0,
						colors[0], canvas);
			}
			// D line
			if (i >= hoverIndex + dPeriod + jPeriod - 3) {
				leftBarK1 = (int) (bottom + topMargin + chartHeight - chartHeight
						* (kdjData[i][1] - kmin_value) / fixheight);
				rightBarK1 = (int) (bottom + topMargin + chartHeight - chartHeight
						* (kdjData[i + 1][1] - kmin_value) / fixheight);
				DrawUtil.drawColoredLine(leftBarX, leftBarK1, rightBarX, rightBarK1,
						colors[1], canvas);
			}
			// J line, kept inside the panel when out of range
			if (i >= hoverIndex + dPeriod + jPeriod - 3) {
				float leftBar;
				// J values outside [kmin_value, kmax_value] are clamped one pixel inside the panel
				// edge instead of being mapped off the panel.
				if( kdjData[i][2] - kmin_value > fixheight )
				  	leftBar = bottom + topMargin + 1;
				else if( kdjData[i][2] - kmin_value < 0 )
						leftBar = bottom + topMargin + chartHeight - 1;
					 else
					  leftBar = (int) (bottom + topMargin + chartHeight - chartHeight * 
							(kdjData[i][2] - kmin_value) / fixheight);
	
				float rightBar;
				if( kdjData[i + 1][2] - kmin_value > fixheight )
					rightBar = bottom + topMargin + 1;
				else if( kdjData[i + 1][2] - kmin_value < 0 )
				     	 rightBar = bottom + topMargin + chartHeight - 1;
					  else	 
				             rightBar = (int) (bottom + topMargin + chartHeight - chartHeight * 
						   (kdjData[i + 1][2] - kmin_value) / fixheight);
				
				DrawUtil.drawColoredLine(leftBarX, leftBar, rightBarX, rightBar,
						colors[2], canvas);
			}
		 }
		// Ends the line clip before the scale labels, which need their own clip over the label
		// column.
		canvas.restore();
		// Paint the maximum, middle and minimum scale labels
		canvas.save();
		DrawUtil.clipRect(right, bottom + topMargin, left - chartWidth - 2,	chartHeight, canvas);
		DrawUtil.textPaint.setColor(textColor);
		// The top and middle labels use formatCount while the bottom one uses formatValue.
		PriceFormatter.drawLabel(canvas, PriceFormatter.formatCount(kmax_value, 2),
				leftMargin + right - 3, bottom + topMargin + 2, 0x18);
		PriceFormatter.drawLabel(canvas, PriceFormatter.formatValue(kmin_value,	2), 
		right + leftMargin - 3, bottom + topMargin	+ chartHeight - 2, 0x28);
		PriceFormatter.drawLabel(canvas, PriceFormatter.formatCount((kmax_value + kmin_value) / 2, 2),
				right + leftMargin	- 3, bottom + topMargin	+ chartHeight / 2 - 2, 0x0A);
		canvas.restore();
	}

}
