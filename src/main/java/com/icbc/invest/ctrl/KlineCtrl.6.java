package com.icbc.invest.ctrl;
import android.graphics.Canvas;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

public class KlineCtrl extends Control {
	private KlineChartFragment mFragment;

	int mOrientation;

	private int w0;

	private int offset;

	private int size;

	private int[][] data;

	private int x0;

	boolean isLongPressed;

	private int klineWidth = KLINE_WIDTH;

	private int upColor = -2534358;
	private int downColor = -9126577;

	private int coordinateColor = upColor;

	private float o;

	/**
	 * CR颜色
	 */
	private int[] colors = { 0xFFAAAAAA, 0xFFFFCC01, 0xFFF660FD, 0xFF12B7FE };
	private int index = -1;

	private int crN;
	private int[] cr = null;
	private int crM1;
	private int[] MA1 = null;
	private int crM2;
	private int[] MA2 = null;
	private int crM3;
	private int[] MA3 = null;

	private int y2;
	private int h2;

	/**
	 * 绘制CR函数
	 */
	private void paintCR(Canvas c) {
		// Nothing is drawn until the CR series exists and covers every data bar, so indexing cr by
		// bar position stays in range.
		if (cr == null) {
			return;
		}
		if (cr.length < data.length) {
			return;
		}
		int crInict = 0;
		c.save();
		// Bar whose values are labelled when nothing is selected: with more bars than size it is
		// offset + size - 1, otherwise offset + data.length - 1, the last drawn bar.
		int index2 = this.offset + data.length - Math.max(0, data.length - size) - 1;
		int fontSize = (int) (Drawer.NUMBER_WIDTH * 0.75);
		int highindex = 0;
		// 竖屏时需要换行显示的指标序号, -1 表示不换行
		int wrapIndex = -1;
		float x2 = x, textY;
		// A selected bar (index other than -1 and -100) overrides the default; index is relative
		// to offset, so it is shifted to an absolute position.
		if (index != -1 && index != -100)
			index2 = index + this.offset;
		// Clamped so the label arrays are never read past their end; nothing raises a negative
		// index2.
		if (index2 > cr.length - 1) {
			index2 = cr.length - 1;
		}
		if (mOrientation == 1) {
			StringBuffer textBuffer = new StringBuffer();
			textBuffer.append("CR (" + mFragment.cr1 + "," + mFragment.cr2 + "," + mFragment.cr3 + "," + mFragment.cr4 + ")");
			for (int i = 0; i < 4; i++) {
				// In portrait the label text is built only to measure it; wrapIndex records the
				// first item that pushes the line past width, and drawing later starts a second
				// row at that item.
				if (i == crInict && index2 >= this.crN)
					textBuffer.append("CR:" + Drawer.format(cr[index2], 2) + ",," + "↓");
				else if (i == 1 && index2 >= crN + crM1 - 1 + (int) (crM1 / 2.5) + 1) {
					textBuffer.append("MA1:" + Drawer.format(MA1[index2], 2) + ",,↓");
				} else if (i == 2 && index2 >= crN + crM2 - 1 + (int) (crM2 / 2.5) + 1) {
					textBuffer.append("MA2:" + Drawer.format(MA2[index2], 2) + ",,↓");
				} else if (i == 3 && index2 >= crN + crM3 - 1 + (int) (crM3 / 2.5) + 1) {
					textBuffer.append("MA3:" + Drawer.format(MA3[index2], 2) + ",↓");
				} else{
					textBuffer.append("MA2:--,,↓");
				}
				if (BaseFuction.stringWidthWithSize(textBuffer.toString(), fontSize) + (i + 1) * fontSize * 3 / 4 > width) {
					highindex = 1;
					wrapIndex = i;
					break;
				}
			}
			// When the line wraps, the labels start half a number width higher so that both rows
			// fit above the chart area.
			if (highindex == 1)
				textY = y + y2 + h2 + Globe.gameFontHeight / 2;
			else {
				textY = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2 + Globe.gameFontHeight / 2;
			}
		} else {
			textY = y + y2 + h2 + Globe.gameFontHeight / 2;
			x2 = x + x0 * 2 - 16;
			StringBuffer textBuffer = new StringBuffer();
			textBuffer.append("CR (" + mFragment.cr1 + "," + mFragment.cr2 + "," + mFragment.cr3 + "," + mFragment.cr4 + ")");
			// In landscape the font shrinks one step at a time until all four labels fit in width
			// - x0 * 3, but never below half of NUMBER_WIDTH. This reads MA1..MA3 at index2
			// without checking their warm-up, so those arrays must be non-null and at least as
			// long as cr.
			while (true) {
				if (fontSize * 3 + BaseFuction.stringWidthWithSize("CR:" + Drawer.format(cr[index2], 2), fontSize)
						+ BaseFuction.stringWidthWithSize("MA1:" + Drawer.format(MA1[index2], 2), fontSize)
						+ BaseFuction.stringWidthWithSize("MA2:" + Drawer.format(MA2[index2], 2), fontSize)
						+ BaseFuction.stringWidthWithSize("MA3:" + Drawer.format(MA3[index2], 2), fontSize)
						+ BaseFuction.stringWidthWithSize(",,↑", fontSize) * 4
						+ BaseFuction.stringWidthWithSize(textBuffer.toString(), fontSize) <= this.width - x0 * 3) {
					break;
				}
				fontSize--;
				if (fontSize < Drawer.NUMBER_WIDTH / 2) {
					fontSize = Drawer.NUMBER_WIDTH / 2;
					break;
				}
			}
		}
		StringBuffer textBuffer = new StringBuffer();
		textBuffer.append("CR (" + mFragment.cr1 + "," + mFragment.cr2 + "," + mFragment.cr3 + "," + mFragment.cr4 + ")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(c, textBuffer.toString(), x2, textY, fontSize, 6);
		if (wrapIndex == crInict && mOrientation == 1) {
			x2 = x;
			textY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else
			x2 += BaseFuction.stringWidthWithSize(textBuffer.toString(), fontSize) + fontSize / 2;
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.paintKWordsWithSize(c, "CR:", x2, textY, fontSize, 6);
		x2 += BaseFuction.stringWidthWithSize("CR:", fontSize) + fontSize / 4;
		// CR has no value for the first crN bars, so "--" is shown there.
		if (index2 < this.crN) {
			Drawer.drawKNumberWithSize(c, "--", x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize("--,", fontSize);
		} else {
			Drawer.drawKNumberWithSize(c, Drawer.format(this.cr[index2], 2), x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize(Drawer.format(this.cr[index2], 2) + ",", fontSize);
		}
		// On long press an arrow shows the direction of the latest change: the scan walks back
		// past equal neighbours until it finds a rise or a fall. It stops at crN, so k - 1 never
		// drops below crN.
		if (index2 > this.crN && isLongPressed) {
			for (int k = index2; ; k--) {
				boolean isM11 = false, isRise = true;
				if (k <= this.crN) {
					break;
				} else if (this.cr[k] > this.cr[k - 1]) {
					isM11 = true;
					isRise = true;
				} else if (this.cr[k] < this.cr[k - 1]) {
					isM11 = true;
					isRise = false;
				} else {
					continue;
				}
				if (isM11) {
					if (isRise) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(c, "↑", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(c, "↓", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					}
					x2 += BaseFuction.stringWidthWithSize("↓", fontSize);
				}
				break;
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(c, ",", x2, textY, fontSize, 6);

		crInict = 1;
		if (wrapIndex == crInict && mOrientation == 1) {
			x2 = x;
			textY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else
			x2 += BaseFuction.stringWidthWithSize(",", fontSize) + fontSize / 2;
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.paintKWordsWithSize(c, "MA1:", x2, textY, fontSize, 6);
		x2 += BaseFuction.stringWidthWithSize("MA1:", fontSize) + fontSize / 4;
		// An MA line starts after CR's warm-up plus its own period and a look-back shift of
		// (int)(m / 2.5) + 1. For example, crN = 26 and crM1 = 10 give 26 + 9 + 4 + 1 = 40, so
		// bars below 40 show "--".
		if (index2 < crN + crM1 - 1 + (int) (crM1 / 2.5) + 1) {
			Drawer.drawKNumberWithSize(c, "--", x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize("--,", fontSize);
		} else {
			Drawer.drawKNumberWithSize(c, Drawer.format(MA1[index2], 2), x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize(Drawer.format(MA1[index2], 2) + ",", fontSize);
		}
		if (index2 > crN + crM1 - 1 + (int) (crM1 / 2.5) + 1 && isLongPressed) {
			for (int k = index2; ; k--) {
				// The arrow scan for an MA may walk back into bars whose MA is not yet valid,
				// because its lower bound leaves out the period term used in the label threshold.
				if (k <= crN + (int) (crM1 / 2.5) + 1) {
					break;
				}
				boolean isM11 = false, isRise = true;
				if (this.MA1[k] > this.MA1[k - 1]) {
					isM11 = true;
					isRise = true;
				} else if (this.MA1[k] < this.MA1[k - 1]) {
					isM11 = true;
					isRise = false;
				} else {
					continue;
				}
				if (isM11) {
					if (isRise) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(c, "↑", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(c, "↓", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					}
					x2 += BaseFuction.stringWidthWithSize("↓", fontSize);
				}
				break;
			}
		}
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.drawKNumberWithSize(c, ",", x2, textY, fontSize, 6);

		crInict = 2;
		if (wrapIndex == crInict && mOrientation == 1) {
			x2 = x;
			textY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else
			x2 += BaseFuction.stringWidthWithSize(",", fontSize) + fontSize / 2;
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.paintKWordsWithSize(c, "MA2:", x2, textY, fontSize, 6);
		x2 += BaseFuction.stringWidthWithSize("MA2:", fontSize) + fontSize / 4;
		if (index2 < crN + crM2 - 1 + (int) (crM2 / 2.5) + 1) {
			Drawer.drawKNumberWithSize(c, "--", x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize("--,", fontSize);
		} else {
			Drawer.drawKNumberWithSize(c, Drawer.format(MA2[index2], 2), x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize(Drawer.format(MA2[index2], 2) + ",", fontSize);
		}
		if (index2 > crN + crM2 - 1 + (int) (crM2 / 2.5) + 1 && isLongPressed) {
			for (int k = index2; ; k--) {
				if (k <= crN + (int) (crM2 / 2.5) + 1) {
					break;
				}
				boolean isM11 = false, isRise = true;
				if (this.MA2[k] > this.MA2[k - 1]) {
					isM11 = true;
					isRise = true;
				} else if (this.MA2[k] < this.MA2[k - 1]) {
					isM11 = true;
					isRise = false;
				} else {
					continue;
				}
				if (isM11) {
					if (isRise) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(c, "↑", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(c, "↓", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					}
					x2 += BaseFuction.stringWidthWithSize("↓", fontSize);
				}
				break;
			}
		}
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.drawKNumberWithSize(c, ",", x2, textY, fontSize, 6);

		crInict = 3;
		if (wrapIndex == crInict && mOrientation == 1) {
			x2 = x;
			textY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else
			x2 += BaseFuction.stringWidthWithSize(",", fontSize) + fontSize / 2;
		BaseFuction.mPaint2.setColor(colors[crInict]);
		Drawer.paintKWordsWithSize(c, "MA3:", x2, textY, fontSize, 6);
		x2 += BaseFuction.stringWidthWithSize("MA3:", fontSize) + fontSize / 4;
		if (index2 < crN + crM3 - 1 + (int) (crM3 / 2.5) + 1) {
			Drawer.drawKNumberWithSize(c, "--", x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize("--,", fontSize);
		} else {
			Drawer.drawKNumberWithSize(c, Drawer.format(MA3[index2], 2), x2, textY, fontSize, 6);
			x2 += BaseFuction.stringWidthWithSize(Drawer.format(MA3[index2], 2) + ",", fontSize);
		}
		// Unlike the other three, the MA3 arrow does not advance x2, because nothing is drawn
		// after it.
		if (index2 > crN + crM3 - 1 + (int) (crM3 / 2.5) + 1 && isLongPressed) {
			for (int k = index2; ; k--) {
				boolean isM11 = false, isRise = true;
				if (k <= crN + (int) (crM3 / 2.5) + 1) {
					break;
				} else if (this.MA3[k] > this.MA3[k - 1]) {
					isM11 = true;
					isRise = true;
				} else if (this.MA3[k] < this.MA3[k - 1]) {
					isM11 = true;
					isRise = false;
				} else {
					continue;
				}
				if (isM11) {
					if (isRise) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(c, "↑", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(c, "↓", x2, textY - Globe.gameFontHeight * 1 / 10, fontSize,
								6);
					}
				}
				break;
			}
		}
		c.restore();
		// The lines are clipped to the plot area, which starts x0 to the right of the label column
		// and is w0 wide.
		BaseFuction.setClip(x + x0, y + y2, w0, h2, c);
		// Max and min cover only the valid part of each series from offset to the end, so warm-up
		// zeros do not flatten the scale.
		int max = 0;
		int min = Integer.MAX_VALUE;
		for (int i = this.offset; i < cr.length; i++) {
			if (i >= this.crN) {
				if (max < this.cr[i]) {
					max = this.cr[i];
				}
				if (min > this.cr[i]) {
					min = this.cr[i];
				}
			}
			if (i >= (this.crN + crM1 - 1 + (int) (crM1 / 2.5) + 1)) {
				if (max < this.MA1[i]) {
					max = this.MA1[i];
				}
				if (min > this.MA1[i]) {
					min = this.MA1[i];
				}
			}
			if (i >= (this.crN + crM2 - 1 + (int) (crM2 / 2.5) + 1)) {
				if (max < this.MA2[i]) {
					max = this.MA2[i];
				}
				if (min > this.MA2[i]) {
					min = this.MA2[i];
				}
			}
			if (i >= (this.crN + crM3 - 1 + (int) (crM3 / 2.5) + 1)) {
				if (max < this.MA3[i]) {
					max = this.MA3[i];
				}
				if (min > this.MA3[i]) {
					min = this.MA3[i];
				}
			}
		}

		int div = max - min;
		// A flat or empty range would divide by zero in the scaling below, so no lines or axis
		// labels are drawn.
		if (div <= 0) {
			c.restore();
			return;
		}
		// Each segment joins bar i to bar i + 1, one klineWidth apart and shifted by o. A value v
		// maps to y + y2 + h2 - h2 * (v - min) / div. With h2 = 100, min = 50 and div = 100, v =
		// 100 lands 50 pixels above the bottom.
		for (int i = this.offset; i < cr.length - 1; i++) {
			float startX = x + x0 + (i - this.offset) * klineWidth + o;
			float endX = x + x0 + (i + 1 - this.offset) * klineWidth + o;
			if (i >= this.crN) {
				BaseFuction.mPaint4.setColor(colors[0]);
				BaseFuction.drawLine(startX, y + y2 + h2 - h2
						* (this.cr[i] - min) / div, endX, y + y2 + h2 - h2
						* (this.cr[i + 1] - min) / div, c);
				// The MA checks are nested, so MA2 and MA3 are drawn only while the earlier MA's
				// threshold is also met. This assumes the thresholds grow from MA1 to MA3.
				if (i >= (crN + crM1 - 1 + (int) (crM1 / 2.5) + 1)) {
					BaseFuction.mPaint4.setColor(colors[1]);
					BaseFuction
							.drawLine(
									startX,
									y + y2 + h2 - h2 * (this.MA1[i] - min) / div,
									endX,
									y + y2 + h2
											- h2 * (this.MA1[i + 1] - min) / div, c);
					if (i >= (crN + crM2 - 1 + (int) (crM2 / 2.5) + 1)) {
						BaseFuction.mPaint4.setColor(colors[2]);
						BaseFuction
								.drawLine(
										startX,
										y + y2 + h2 - h2
												* (this.MA2[i] - min) / div,
										endX,
										y + y2 + h2 - h2
												* (this.MA2[i + 1] - min) / div, c);
						if (i >= (crN + crM3 - 1 + (int) (crM3 / 2.5) + 1)) {
							BaseFuction.mPaint4.setColor(colors[3]);
							BaseFuction
									.drawLine(
											startX,
											y + y2 + h2 - h2
													* (this.MA3[i] - min) / div,
											endX,
											y + y2 + h2 - h2
													* (this.MA3[i + 1] - min) / div, c);
						}
					}
				}
			}
		}

		// Axis labels are clipped to the left margin, outside the plot area. They show the top
		// value, the bottom value and the integer midpoint (max + min) / 2.
		c.restore();
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, c);
		BaseFuction.mPaint2.setColor(coordinateColor);
		float coordinateY = y + y2 + 2;
		Drawer.drawNumber(c, Drawer.format(max, 2), x + x0 - 3, coordinateY, 24);

		coordinateY = y + y2 + h2 - 2;
		Drawer.drawNumber(c, Drawer.format(min, 2), x + x0 - 3, coordinateY, 40);

		coordinateY = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(c, Drawer.format((max + min) / 2, 2), x + x0 - 3, coordinateY, 10);
		c.restore();
	}
}
