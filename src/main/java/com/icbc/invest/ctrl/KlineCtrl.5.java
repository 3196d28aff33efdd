package com.icbc.invest.ctrl;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

public class KlineCtrl extends Control {

	private KlineChartFragment mFragment;
	int mOrientation;
	private int h1;
	private int h2;
	private int x0;
	private int bollN;

	private int offset;
	private int size;
	private float o;
	private int w0;
	private int y0;
	private int y1;
	private int y2;
	Paint p_hugetxt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int decLen = 5;
	private int[] colors = { 0xffaaaaaa, 0xffffcc01, 0xfff660fd, 0xff12b7fe };
	private int upColor = 0xffd9542a;
	private int downColor = 0xff74bd4f;
	private int coordinateColor = 0xffd9542a;
	private int klineWidth = KLINE_WIDTH;
	private int index = -1;
	boolean isLongPressed;
	private int[][] data;
	private int[][] boll;
	private int max1 = 0;
	private int min1 = 0;

	/**
	 * Draws the BOLL legend twice, below the sub-chart and above the main chart, then the three
	 * BOLL lines in both areas. Nothing is drawn unless boll has at least one row per data row.
	 */
	private void paintBoll(Canvas c) {
		if (boll != null && boll.length >= data.length) {
			c.save();
			// With no selection this picks the last visible bar. Example: offset 10, 50 rows, size
			// 40 gives 10 + 50 - 10 - 1 = 49.
			int cIndex = offset + data.length - Math.max(0, data.length - size) - 1;
			// -1 and -100 both mean no bar is selected, so the latest visible bar is kept.
			if (index != -1 && index != -100) {
				cIndex = index + offset;
			}
			// Clamped so a selection past the last BOLL row still reads a valid row.
			if (cIndex > boll.length - 1) {
				cIndex = boll.length - 1;
			}
			boolean hasSpecial = false;
			int specialIndex = -1;
			int specialFontSize = Drawer.NUMBER_WIDTH * 3 / 4;
			String[] ss = { "MID: ", "UPPER: ", "LOWER: " };
			int py = 0;
			int px = 0;
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				StringBuffer sb1 = new StringBuffer();
				sb1.append("BOLL (" + mFragment.boll2 + "," + mFragment.boll1 + ")");
				// In portrait, finds the first value (0 MID, 1 UPPER, 2 LOWER) whose text would
				// pass the width. From that value on, the legend wraps to a second line.
				for (int i = 0; i < 3; i++) {
					sb1.append(ss[i] + formatToUIDigit(Drawer.formatPrice(boll[cIndex][i], decLen), 2) + ",," + "\u2193");
					if (BaseFuction.stringWidthWithSize(sb1.toString(), specialFontSize) + (i + 1) * specialFontSize / 2 > width) {
						hasSpecial = true;
						specialIndex = i;
						break;
					}
				}
				px = this.x;
				if (hasSpecial) {
					// When the legend wraps it starts half a number-width higher, so both lines
					// fit.
					py = y + y2 + h2 + 2;
				} else {
					py = y + y2 + h2 + 2 + Drawer.NUMBER_WIDTH / 2;
				}
			} else {
				py = y + y2 + h2 + 2 + (Globe.gameFontHeight - Drawer.NUMBER_HEIGHT) / 2;
				px = this.x + x0 * 2 - 16;
				StringBuffer sb1 = new StringBuffer();
				sb1.append("BOLL (" + mFragment.boll2 + "," + mFragment.boll1 + ")");
				// In landscape the legend stays on one line, so the font shrinks by 1 until
				// everything fits within width - 3 * x0. It never goes below half of NUMBER_WIDTH,
				// even if the text still overflows.
				while (specialFontSize * 3 / 2 + BaseFuction.stringWidthWithSize(ss[0] + formatToUIDigit(Drawer.formatPrice(boll[cIndex][0], decLen), 2), specialFontSize)
						+ BaseFuction.stringWidthWithSize(ss[1] + formatToUIDigit(Drawer.formatPrice(boll[cIndex][1], decLen), 2), specialFontSize)
						+ BaseFuction.stringWidthWithSize(ss[2] + formatToUIDigit(Drawer.formatPrice(boll[cIndex][2], decLen), 2), specialFontSize)
						+ BaseFuction.stringWidthWithSize(",," + "\u2191", specialFontSize) * 3 + BaseFuction.stringWidthWithSize(sb1.toString(), specialFontSize) > width - x0 * 3) {
					specialFontSize--;
					if (specialFontSize < Drawer.NUMBER_WIDTH / 2) {
						specialFontSize = Drawer.NUMBER_WIDTH / 2;
						break;
					}
				}
			}
			// 画单个信息
			p_hugetxt.setTypeface(Typeface.DEFAULT);
			p_hugetxt.setFakeBoldText(false);
			p_hugetxt.setTextSize(specialFontSize);
			p_hugetxt.setColor(colors[0]);
			StringBuffer sb = new StringBuffer();
			sb.append("BOLL (" + mFragment.boll2 + "," + mFragment.boll1 + ")");
			BaseFuction.drawStringWithP(sb.toString(), px, py, Paint.Align.LEFT, c, p_hugetxt);
			px += BaseFuction.stringWidthWithSize(sb.toString(), (int) p_hugetxt.getTextSize()) + specialFontSize / 2;
			// 画下面的信息
			for (int i = 0; i < 3; i++) {
				// The wrap only happens in portrait. The value that overflowed starts a new line
				// one number-width lower, at the left edge.
				if (specialIndex == i && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
					px = this.x;
					py = y + y2 + h2 + 2 + Drawer.NUMBER_WIDTH;
				}
				sb = new StringBuffer();
				p_hugetxt.setColor(colors[i]);
				sb.append(ss[i]);
				sb.append(formatToUIDigit(Drawer.formatPrice(boll[cIndex][i], decLen), 2));
				BaseFuction.drawStringWithP(sb.toString(), px, py, Paint.Align.LEFT, c, p_hugetxt);
				px += BaseFuction.stringWidthWithSize(sb.toString() + ",", (int) p_hugetxt.getTextSize());
				boolean paintRiseFall = false;
				boolean isRise = true;
				// Arrows are shown only while long-pressed and only once cIndex has reached bollN.
				if (cIndex >= bollN) {
					if (isLongPressed) {
						// Walks back to the nearest bar whose value differs, so flat runs take the
						// direction of the last real move. If every earlier value is equal, no
						// arrow is drawn.
						for (int z = cIndex; z > 0; z--) {
							if (boll[z][i] > boll[z - 1][i]) {
								isRise = true;
								paintRiseFall = true;
								break;
							} else if (boll[z][i] < boll[z - 1][i]) {
								isRise = false;
								paintRiseFall = true;
								break;
							}
						}
						if (paintRiseFall) {
							if (isRise) {
								p_hugetxt.setColor(upColor);
								BaseFuction.drawStringWithP("\u2191", px, py - Globe.gameFontHeight * 1 / 10, Paint.Align.LEFT, c, p_hugetxt);
							} else {
								p_hugetxt.setColor(downColor);
								BaseFuction.drawStringWithP("\u2193", px, py - Globe.gameFontHeight * 1 / 10, Paint.Align.LEFT, c, p_hugetxt);
							}
							px += BaseFuction.stringWidthWithSize("\u2193", (int) p_hugetxt.getTextSize());
						}
					}
				}
				// The trailing comma is left off after LOWER, but its width is still added to px.
				if (i < 2) {
					p_hugetxt.setColor(colors[i]);
					BaseFuction.drawStringWithP(",", px, py, Paint.Align.LEFT, c, p_hugetxt);
				}
				px += BaseFuction.stringWidthWithSize(",", (int) p_hugetxt.getTextSize());
				px += specialFontSize / 2;
			}
			// 画上面的信息
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
				if (hasSpecial) {
					py = y + y0 + 5;
				} else {
					py = y + y0 + 5 + Drawer.NUMBER_WIDTH / 2;
				}
				px = this.x;
			} else {
				// This legend lines up with the main chart; only the top offset y0 differs from
				// the block below the sub-chart.
				py = y + y0 + 5 + (Globe.gameFontHeight - Drawer.NUMBER_HEIGHT) / 2;
				px = this.x + x0 + 2;
			}
			p_hugetxt.setColor(colors[0]);
			sb = new StringBuffer();
			sb.append("BOLL (" + mFragment.boll2 + "," + mFragment.boll1 + ")");
			BaseFuction.drawStringWithP(sb.toString(), px, py, Paint.Align.LEFT, c, p_hugetxt);
			px += BaseFuction.stringWidthWithSize(sb.toString(), (int) p_hugetxt.getTextSize()) + Drawer.NUMBER_WIDTH / 2;
			for (int i = 0; i < 3; i++) {
				if (specialIndex == i && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
					px = this.x;
					py = y + y0 + 5 + Drawer.NUMBER_WIDTH;
				}
				sb = new StringBuffer();
				p_hugetxt.setColor(colors[i]);
				sb.append(ss[i]);
				sb.append(formatToUIDigit(Drawer.formatPrice(boll[cIndex][i], decLen), 2));
				BaseFuction.drawStringWithP(sb.toString(), px, py, Paint.Align.LEFT, c, p_hugetxt);
				px += BaseFuction.stringWidthWithSize(sb.toString() + ",", (int) p_hugetxt.getTextSize());
				boolean paintRiseFall = false;
				boolean isRise = true;
				if (cIndex >= bollN) {
					if (isLongPressed) {
						for (int z = cIndex; z > 0; z--) {
							if (boll[z][i] > boll[z - 1][i]) {
								isRise = true;
								paintRiseFall = true;
								break;
							} else if (boll[z][i] < boll[z - 1][i]) {
								isRise = false;
								paintRiseFall = true;
								break;
							}
						}
						if (paintRiseFall) {
							if (isRise) {
								p_hugetxt.setColor(upColor);
								BaseFuction.drawStringWithP("\u2191", px, py - Globe.gameFontHeight * 1 / 10, Paint.Align.LEFT, c, p_hugetxt);
							} else {
								p_hugetxt.setColor(downColor);
								BaseFuction.drawStringWithP("\u2193", px, py - Globe.gameFontHeight * 1 / 10, Paint.Align.LEFT, c, p_hugetxt);
							}
							px += BaseFuction.stringWidthWithSize("\u2193", (int) p_hugetxt.getTextSize());
						}
					}
				}
				if (i < 2) {
					p_hugetxt.setColor(colors[i]);
					BaseFuction.drawStringWithP(",", px, py, Paint.Align.LEFT, c, p_hugetxt);
				}
				px += BaseFuction.stringWidthWithSize(",", (int) p_hugetxt.getTextSize());
				px += Drawer.NUMBER_WIDTH / 2;
			}

			c.restore();
			// Lines are drawn only when there are more BOLL rows than the period.
			if (boll.length > bollN) {
				// 画副图BOLL线和刻度，再画主图BOLL线
				{
					BaseFuction.setClip(this.x + x0, y + y2, w0, h2, c);
					int max = Integer.MIN_VALUE;
					int min = Integer.MAX_VALUE;
					for (int i = offset; i < boll.length; i++) {
						// Rows before bollN - 1 have no full period and are left out of the scale.
						if (i >= bollN - 1) {
							if (max < boll[i][0]) {
								max = boll[i][0];
							}
							if (max < boll[i][1]) {
								max = boll[i][1];
							}
							if (max < boll[i][2]) {
								max = boll[i][2];
							}
							if (min > boll[i][0]) {
								min = boll[i][0];
							}
							if (min > boll[i][1]) {
								min = boll[i][1];
							}
							if (min > boll[i][2]) {
								min = boll[i][2];
							}
						}
					}
					// An empty or flat range would make the scale divide by zero, so drawing
					// stops. The clip set just above is restored before returning.
					if (max - min <= 0) {
						c.restore();
						return;
					}

					for (int k = 0; k < 3; k++) {
						if (data.length >= bollN) {
							BaseFuction.mPaint4.setColor(colors[k]);
							// Drawing starts at the first visible row that has a full period.
							int i = Math.max(offset, bollN - 1); // 算BOLL是 下标是大于或者等于BOLL的
							if (i > boll.length || i < 0) {
								continue;
							}
							float sx = this.x + x0 + (i - offset) * klineWidth + o;
							// The first point seeds sx/sy, so the first segment has zero length.
							float sy = y + getY2(boll[i][k] - min, max - min);
							for (; i < boll.length; i++) {
								float ex = this.x + x0 + (i - offset) * klineWidth + o;
								float ey = y + getY2(boll[i][k] - min, max - min);
								// Non-positive values are treated as having no value: the pen
								// still moves, but no segment is drawn.
								if (boll[i][k] > 0) {
									BaseFuction.drawLine(sx, sy, ex, ey, c);
								}
								sx = ex;
								sy = ey;
							}
						}
					}
					c.restore();
					// The clip now covers the axis labels to the left of the sub-chart: max at the
					// top, min at the bottom, midpoint in the middle. The midpoint uses integer
					// division.
					BaseFuction.setClip(this.x, y + y2, width - w0 - 2, h2, c);
					BaseFuction.mPaint2.setColor(coordinateColor);
					int tempy = y + y2 + 2;
					Drawer.drawNumber(c, formatToUIDigitNoInvalid(Drawer.formatPrice(max, decLen), 2), this.x + x0 - 3, tempy, 24);
					tempy = y + y2 + h2 - 2;
					Drawer.drawNumber(c, formatToUIDigitNoInvalid(Drawer.formatPrice(min, decLen), 2), this.x + x0 - 3, tempy, 40);
					tempy = y + y2 + h2 / 2 - 2;
					Drawer.drawNumber(c, formatToUIDigitNoInvalid(Drawer.formatPrice((min + max) / 2, decLen), 2), this.x + x0 - 3, tempy, 10);
					c.restore();
					
					BaseFuction.setClip(this.x + x0, y + y1, w0, h1, c);
					for (int k = 0; k < 3; k++) {
						if (data.length >= bollN) {
							BaseFuction.mPaint4.setColor(colors[k]);
							int i = Math.max(offset, bollN - 1); // 算BOLL是 下标是大于或者等于BOLL的
							if (i > boll.length || i < 0) {
								continue;
							}
							float sx = this.x + x0 + (i - offset) * klineWidth + o;
							// The main chart reuses max1/min1 from the candle scale, so the BOLL
							// lines share the price axis. Their range is not checked here.
							float sy = y + getY1(boll[i][k] - min1, max1 - min1);
							for (; i < boll.length; i++) {
								float ex = this.x + x0 + (i - offset) * klineWidth + o;
								float ey = y + getY1(boll[i][k] - min1, max1 - min1);
								if (boll[i][k] > 0) {
									BaseFuction.drawLine(sx, sy, ex, ey, c);
								}
								sx = ex;
								sy = ey;
							}
						}
					}
					c.restore();
				}
			}
		}
	}
}
