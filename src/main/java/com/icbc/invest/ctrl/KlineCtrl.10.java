package com.icbc.invest.ctrl;

import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

/**
 * @info:K线控件
 */
public class KlineCtrl extends Control {

	private int decLen = 5;// 小数位数
	private int y1 = 0;// 主图的top位置
	private int y2;// 辅图的top位置
	private int colors[] = new int[] { -5592406, -13311, -630531, -15550466 };

	/**
	 * 鼠标移动线条颜色
	 */
	private int moveLineColor = -5197648;
	/**
	 * 升箭头颜色
	 */
	private int upColor = -2534358;
	/**
	 * 降箭头颜色
	 */
	private int downColor = -9126577;
	/**
	 * 坐标颜色
	 */
	private int coordinateColor = -2534358;
	/**
	 * 左边留出来的空间
	 */
	private int x0;
	private int w0;// K线图的宽度
	private int klineWidth = KLINE_WIDTH;// 每根K线的宽度

	private int[][] data;

	// 选中的K线序号
	private int index = -1;
	int mOrientation;// 横竖屏
	private float o;
	boolean isLongPressed;
	private int offset;// 第一根可见K线在数据中的序号
	private int size;

	public int delayTime;

	private int[][] avgPrice;
	private int h2;// 附图高度
	private int max1 = 0;// 主图最大值
	private int min1 = 0;// 主图最小值

	/**
	 * MACD指标
	 */
	private double[][] macd = null;// 响应数据
	private int macdM = 0; // DEA的n
	private int macdMax = 0; // 比较的步长
	private double maxMacd = 0;
	private double minMacd = 0;

	/**
	 * PSY指标
	 */

	private int[] psy = null;
	int psyN;// PSY有效数据起始序号
	private DisplayMetrics mMetrics;
	private KlineChartFragment mFragment;

	/**
	 * 移动线
	 * 
	 * @param canvas
	 */
	private void paintMoveLine(Canvas canvas) {
		// Does nothing until delayTime is positive and the averages are loaded. The 0.7dp stroke
		// set below is put back to 1dp at the end, because mPaint4 is shared.
		if (delayTime <= 0 || avgPrice == null) {
			return;
		}

		float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7f, mMetrics);

		BaseFuction.mPaint4.setStrokeWidth(strokeWidth);

		if (index != -1 && index != -100 && delayTime > 0 && isLongPressed) {
			float xx = x0 + index * klineWidth + o;
			canvas.save();
			BaseFuction.setClip(0, 0, width, height, canvas);

			BaseFuction.drawLine(xx + x, y + y1 + 1, xx + x, y + y2 + h2 - 1,
					moveLineColor, canvas);

			int i = index + offset;

			// Clamps to the averages length, and the data bounds check below returns early. In
			// that case the canvas is not restored and the stroke is not reset.
			if (i > avgPrice.length - 1) {
				i = avgPrice.length - 1;
			}
			if (i < 0 || i >= data.length) {
				return;
			}

			// Column 4 of each data row is the value the horizontal crosshair follows, scaled
			// against the main chart range min1..max1.
			int yy = getY1(data[i][4] - min1, max1 - min1);
			BaseFuction.drawLine(x + 1, y + yy, x + width - 3, yy + y, moveLineColor, canvas);

			canvas.restore();
		}

		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, mMetrics);

		BaseFuction.mPaint4.setStrokeWidth(strokeWidth);

	}

	/**
	 * 画macd线
	 * 
	 * @param canvas
	 */
	private void paintMacdLine(Canvas canvas) {
		if (macd == null || macd.length < data.length) {
			return;
		}
		canvas.save();

		// With no selection, shows the last visible bar: offset + min(data.length, size) - 1, e.g.
		// offset 40, 100 bars, size 30 gives 69.
		int i = offset + data.length - Math.max(0, data.length - size) - 1;

		// 竖屏时标题行放不下而换行的那一项，-1 表示不换行
		int wrapIndex = -1;

		// -1 and -100 both mean no bar is selected, so the values shown stay on the last visible
		// bar.
		if (index != -1 && index != -100) {
			i = index + offset;
		}
		// Keeps the value index inside macd even when the selected bar lies past the end of the
		// indicator data.
		if (i > macd.length - 1) {
			i = macd.length - 1;
		}

		float yy = 0;
		float xx = 0f;
		int fontWidth = Drawer.NUMBER_WIDTH * 3 / 4;

		if (mOrientation == 1) {
			xx = x;
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2 + Globe.gameFontHeight / 2;
			StringBuffer buffer = new StringBuffer();
			buffer.append("MACD (" + mFragment.macd1 + "," + mFragment.macd2 + "," + mFragment.macd3 + ")");
			for (int ii = 0; ii < 3; ii++) {
				// DIFF only exists from index macdMax - 1 on, and DEA and the histogram from
				// macdMax + macdM - 2 on; earlier bars show "--".
				if (ii == 0 && i >= macdMax - 1) {
					buffer.append("DIFF:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][2]), decLen), 2)
							+ ",,\u2193");
				} else if (ii == 1 && i >= macdMax + macdM - 2) {
					buffer.append("DEA:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][3]), decLen), 2) + ",,\u2193");
				} else if (ii == 2 && i >= macdMax + macdM - 2) {
					buffer.append("MACD:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][4]), decLen), 2)
							+ ",,\u2193");
				} else {
					buffer.append("DIFF:--,,\u2193");
				}
				// Measures the title row after each item and records the first item that overflows
				// the width, so later drawing starts a second line there.
				if (BaseFuction.stringWidthWithSize(buffer.toString(), fontWidth) + (ii + 1) * fontWidth
						* 3 / 4 >= width) {
					wrapIndex = ii;
					break;
				}
			}

			// When the row wraps, the first line moves up by NUMBER_WIDTH / 2, so the two lines
			// share the space under the sub-chart.
			if (wrapIndex != -1) {
				yy = y + y2 + h2 + Globe.gameFontHeight / 2;
			}
		} else {
			yy = y + y2 + h2 + Globe.gameFontHeight / 2;
			xx = x + x0 * 2 - 16;
			StringBuffer buffer = new StringBuffer();
			buffer.append("MACD (" + mFragment.macd1 + "," + mFragment.macd2 + "," + mFragment.macd3 + ")");
			// In landscape the font shrinks one step at a time until all three values fit in width
			// - x0 * 3, but never below NUMBER_WIDTH / 2. At that floor the loop stops even if the
			// text still overflows.
			while (true) {
				float len = 0;
				len += fontWidth * 9 / 4;
				len += BaseFuction.stringWidthWithSize(
						"DIFF:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][2]), decLen), 2), fontWidth);
				len += BaseFuction.stringWidthWithSize(
						"DEA:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][3]), decLen), 2), fontWidth);
				len += BaseFuction.stringWidthWithSize(
						"MACD:" + formatToUIDigit(Drawer.format(doubleToInt(macd[i][4]), decLen), 2), fontWidth);
				len += BaseFuction.stringWidthWithSize(",,\u2191", fontWidth) * 3;
				len += BaseFuction.stringWidthWithSize(buffer.toString(), fontWidth);

				if (len <= width - x0 * 3) {
					break;
				}
				fontWidth--;
				if (fontWidth < Drawer.NUMBER_WIDTH / 2) {
					fontWidth = Drawer.NUMBER_WIDTH / 2;
					break;
				}
			}

		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("MACD (" + mFragment.macd1 + "," + mFragment.macd2 + "," + mFragment.macd3 + ")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, buffer.toString(), xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize(buffer.toString(), fontWidth);
		xx += fontWidth / 2;

		if (wrapIndex == 0 && mOrientation == 1) {
			xx = x;
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		}

		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, "DIFF:", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize("DIFF:", fontWidth);
		xx += fontWidth / 4;

		if (i >= macdMax - 1) {
			Drawer.drawKNumberWithSize(canvas, formatToUIDigit(Drawer.format(doubleToInt(macd[i][2]), decLen), 2), xx,
					yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize(
					formatToUIDigit(Drawer.format(doubleToInt(macd[i][2]), decLen), 2) + ",", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, "--", xx, yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize("--,", fontWidth);
		}

		// Walks back past equal values to the nearest bar whose DIFF differs, so the arrow follows
		// the last real change. If every earlier value is equal, no arrow is drawn.
		if (i > macdMax - 1 && isLongPressed) {
			int j = i;
			boolean flag1 = false;
			boolean flag2 = true;
			while (true) {
				if (j <= macdMax - 1) {
					break;
				} else {
					if (macd[j][2] > macd[j - 1][2]) {
						flag1 = true;
						break;
					} else if (macd[j][2] < macd[j - 1][2]) {
						flag2 = false;
						flag1 = true;
						break;
					} else {
						j--;
					}
				}
			}
			if (flag1) {
				if (flag2) {
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "\u2191", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				} else {
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "\u2193", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				}
				xx += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
			}
		}

		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(canvas, ",", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize(",", fontWidth);
		xx += fontWidth / 2;

		if (wrapIndex == 1 && mOrientation == 1) {
			xx = x;
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		}

		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWordsWithSize(canvas, "DEA:", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize("DEA:", fontWidth);
		xx += fontWidth / 4;

		if (i >= macdMax + macdM - 2) {
			Drawer.drawKNumberWithSize(canvas, formatToUIDigit(Drawer.format(doubleToInt(macd[i][3]), decLen), 2), xx,
					yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize(
					formatToUIDigit(Drawer.format(doubleToInt(macd[i][3]), decLen), 2) + ",", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, "--", xx, yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize("--,", fontWidth);
		}

		if (i > macdMax + macdM - 2 && isLongPressed) {
			int j = i;
			boolean flag1 = false;
			boolean flag2 = true;
			while (true) {
				if (j <= macdMax + macdM - 2) {
					break;
				} else {
					if (macd[j][3] > macd[j - 1][3]) {
						flag1 = true;
						break;
					} else if (macd[j][3] < macd[j - 1][3]) {
						flag2 = false;
						flag1 = true;
						break;
					} else {
						j--;
					}
				}
			}
			if (flag1) {
				if (flag2) {
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "\u2191", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				} else {
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "\u2193", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				}
				xx += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
			}
		}

		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumberWithSize(canvas, ",", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize(",", fontWidth);
		xx += fontWidth / 2;

		if (wrapIndex == 2 && mOrientation == 1) {
			xx = x;
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;

		}

		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWordsWithSize(canvas, "MACD:", xx, yy, fontWidth, 6);

		xx += BaseFuction.stringWidthWithSize("MACD:", fontWidth);
		xx += fontWidth / 4;

		if (i >= macdMax + macdM - 2) {
			Drawer.drawKNumberWithSize(canvas, formatToUIDigit(Drawer.format(doubleToInt(macd[i][4]), decLen), 2), xx,
					yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize(
					formatToUIDigit(Drawer.format(doubleToInt(macd[i][4]), decLen), 2) + ",", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, "--", xx, yy, fontWidth, 6);
			xx += BaseFuction.stringWidthWithSize("--,", fontWidth);
		}

		// This walk changes i itself, which is safe only because no later code reads i.
		if (i > macdMax + macdM - 2 && isLongPressed) {
			boolean flag1 = false;
			boolean flag2 = true;
			while (true) {
				if (i <= macdMax + macdM - 2) {
					break;
				} else {
					if (macd[i][4] > macd[i - 1][4]) {
						flag1 = true;
						break;
					} else if (macd[i][4] < macd[i - 1][4]) {
						flag2 = false;
						flag1 = true;
						break;
					} else {
						i--;
					}
				}
			}
			if (flag1) {
				if (flag2) {
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "\u2191", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				} else {
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "\u2193", xx, yy - Globe.gameFontHeight * 1 / 10, fontWidth, 6);
				}
			}
		}

		canvas.restore();

		// The clip is set right after the restore and outside any save, so the restores near the
		// end of this method balance it.
		BaseFuction.setClip(x + x0, y + y2, w0, h2, canvas);

		// Zero is always kept inside the range, so the zero axis stays on screen. The histogram
		// counts at half height so its bars do not set the scale.
		maxMacd = 0;
		minMacd = 0;
		for (int j = offset; j < macd.length; j++) {
			if (j >= macdMax - 1) {
				double macdTmp = Math.max(macd[j][2], macd[j][3]);

				macdTmp = Math.max(macdTmp, macd[j][4] / 2);

				maxMacd = Math.max(macdTmp, maxMacd);
				minMacd = Math.min(Math.min(Math.min(macd[j][2], macd[j][3]), macd[j][4] / 2), minMacd);
			}
		}
		// The scale spans |max| + |min|. A flat-zero series would divide by zero, so nothing is
		// drawn.
		double rexultHeight = Math.abs(maxMacd) + Math.abs(minMacd);
		if (rexultHeight == 0) {
			canvas.restore();
			return;
		}
		if (macd.length < macdMax) {
			canvas.restore();
			return;
		}
		float rexultY = 0;
		int startY = h2;
		if (minMacd < 0) {
			// Puts the zero line min/(|max|+|min|) of the height up from the bottom, e.g. h2 100,
			// max 3, min -1 gives startY 75.
			startY = h2 - (int) (h2 * Math.abs(minMacd) / rexultHeight);
		}
		for (int j = offset; j < macd.length; j++) {

			float xstart = x + x0 + (j - offset) * klineWidth + o;
			float xend = x + x0 + (j + 1 - offset) * klineWidth + o;
			// Line segments join bar j to bar j+1, so the last bar only gets its histogram bar.
			if (j < macd.length - 1) {
				if (j >= macdMax - 1) {
					BaseFuction.mPaint4.setColor(colors[0]);
					BaseFuction.drawLine(xstart, y + y2 + startY - (int) (h2 * macd[j][2]
							/ rexultHeight), xend, y + y2 + startY
							- (int) (h2 * macd[j + 1][2] / rexultHeight), canvas);
				}
				if (j >= macdMax + macdM - 2) {
					BaseFuction.mPaint4.setColor(colors[1]);
					BaseFuction.drawLine(xstart, y + y2 + startY - (int) (h2 * macd[j][3]
							/ rexultHeight), xend, y + y2 + startY
							- (int) (h2 * macd[j + 1][3] / rexultHeight), canvas);
				}
			}

			if (j >= macdMax + macdM - 2) {
				xstart = x + x0 + (j - offset) * klineWidth + o;
				rexultY = y + y2 + startY;
				// Positive histogram values use colors[2] and zero or negative values use
				// colors[3]; the same formula draws bars up or down from the zero line.
				if (macd[j][4] > 0) {
					BaseFuction.mPaint4.setColor(colors[2]);
					BaseFuction.drawLine(xstart, rexultY, xstart, rexultY
							- (int) (h2 * macd[j][4] / rexultHeight), canvas);
				} else {
					BaseFuction.mPaint4.setColor(colors[3]);
					BaseFuction.drawLine(xstart, rexultY, xstart, rexultY
							- (int) (h2 * macd[j][4] / rexultHeight), canvas);
				}
			}

		}

		canvas.restore();
		canvas.save();

		// The axis labels sit in the left margin outside the plot clip, so a new clip is set for
		// them.
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
		BaseFuction.mPaint2.setColor(coordinateColor);
		float cy = y + y2 + 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format(doubleToInt(maxMacd), decLen), 2), x
				+ x0 - 3, cy, 24);

		cy = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format(doubleToInt(minMacd), decLen), 2), x
				+ x0 - 3, cy, 40);

		cy = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas,
				formatToUIDigitNoInvalid(Drawer.format(doubleToInt((maxMacd + minMacd) / 2), decLen), 2), x + x0
						- 3, cy, 10);

		canvas.restore();
	}

	/**
	 * 画PSY线
	 * 
	 * @param canvas
	 */
	private void paintPSY(Canvas canvas) {
		// The indicator arrays must cover every bar, because indices into data are used on them
		// directly.
		if (psy == null || psy.length < data.length) {
			return;
		}
		canvas.save();
		int i = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100) {
			i = index + offset;
		}
		if (i > psy.length - 1) {
			i = psy.length - 1;
		}
		float yy = 0;
		float xx = 0f;
		int fontWidth = Drawer.NUMBER_WIDTH * 3 / 4;
		if (mOrientation == 1) {
			yy = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2;
			xx = x;
		} else {
			yy = y + y2 + h2;
			xx = x + x0 * 2 + 16;
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		StringBuffer buffer = new StringBuffer();
		buffer.append("PSY (" + mFragment.psy1 + ")");
		Drawer.paintKWords(canvas, buffer.toString(), xx, Globe.gameFontHeight / 2 + yy, 6);
		xx += BaseFuction.stringWidthWithSize(buffer.toString(), fontWidth);
		xx += fontWidth / 2;

		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, "PSY:", xx, Globe.gameFontHeight / 2 + yy, 6);

		xx += BaseFuction.stringWidthWithSize("PSY:", fontWidth);
		xx += fontWidth / 4;

		// Bars before psyN have no PSY value yet.
		if (i < psyN) {
			Drawer.drawKNumber(canvas, "--", xx, Globe.gameFontHeight / 2 + yy, 6);
		} else {
			Drawer.drawKNumber(canvas, Drawer.format(psy[i], 2), xx, Globe.gameFontHeight / 2 + yy, 6);
		}

		// The advance always uses the formatted psy[i], even when "--" was drawn, so the arrow
		// position does not depend on which text was shown.
		xx += BaseFuction.stringWidthWithSize(Drawer.format(psy[i], 2) + ",", fontWidth);

		if (i > psyN && isLongPressed) {
			boolean flag = false;
			boolean flag2 = true;
			while (true) {
				if (i <= psyN) {
					break;
				} else {
					if (psy[i] > psy[i - 1]) {
						flag = true;
						break;
					} else if (psy[i] < psy[i - 1]) {
						flag2 = false;
						flag = true;
						break;
					} else {
						i--;
					}
				}
			}
			if (flag) {
				if (flag2) {
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "\u2191", xx, yy + Globe.gameFontHeight * 2 / 5, 6);
				} else {
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "\u2193", xx, yy + Globe.gameFontHeight * 2 / 5, 6);
				}
			}
		}

		canvas.restore();
		BaseFuction.setClip(x + x0, y + y2, w0, h2, canvas);
		// These local max1 and min1 hide the main-chart fields, so the PSY scale does not change
		// the price scale.
		int max1 = 0;
		int min1 = Integer.MAX_VALUE;
		for (int j = offset; j < psy.length; j++) {
			if (j >= psyN) {
				max1 = Math.max(psy[j], max1);
				min1 = Math.min(psy[j], min1);
			}

		}
		int between = max1 - min1;
		// A flat or empty series would divide by zero, so the lines and labels are skipped.
		if (between <= 0) {
			canvas.restore();
			return;
		}
		for (int j = offset; j < psy.length - 1; j++) {
			float xstart = x + x0 + (j - offset) * klineWidth + o;
			float xend = x + x0 + (j + 1 - offset) * klineWidth + o;
			if (j >= psyN) {
				BaseFuction.mPaint4.setColor(colors[0]);
				// Integer math: y = bottom - h2 * (v - min) / range, e.g. h2 100, min 20, range
				// 40, v 30 gives 25 pixels above the bottom.
				BaseFuction.drawLine(xstart, y + y2 + h2 - h2 * (psy[j] - min1)
						/ between, xend, y + y2 + h2 - h2 * (psy[j + 1] - min1)
						/ between, canvas);
			}
		}
		canvas.restore();
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);

		BaseFuction.mPaint2.setColor(coordinateColor);
		float cy = y + y2 + 2;
		Drawer.drawNumber(canvas, Drawer.format(max1, 2), x + x0 - 3, cy, 24);

		cy = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(min1, 2), x + x0 - 3, cy, 40);

		cy = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.format((max1 + min1) / 2, 2), x + x0 - 3, cy, 10);

		canvas.restore();
	}

}
