package com.icbc.invest.ctrl;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.colorSchemer.ICBCKLineSchemer;
import com.icbc.invest.view.KlineChartFragment;
import java.text.DateFormat;
import java.util.Date;

public class KlineCtrl extends Control {
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔
	Paint p_hugetxt = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int delayTime;
	private int decLen = 5;
	private int uiDigit = 2;
	String[] labels = null;
	boolean isLongPressed;
	private int colors[] = new int[] { 0xffaaaaaa, 0xffffcc01, 0xfff660fd, 0xff12b7fe };
	private int upColor = 0xffd9542a;
	private int downColor = 0xff74bd4f;
	private int coordinateColor = 0xffd9542a;
	private int textColor = 0xff323232;
	private int priceNormalTextColor = 0xff929292; // 普通价格字体颜色
	private int detailMessBackGroundColor = 0xffffffff; // 详细信息背景色
	private int detailMessEdgeColor = 0xffcccccc; // 详细信息背景框色
	private int klineWidth = KLINE_WIDTH;
	private int x0; // 左侧区域宽度, K线部分从 x + x0 开始
	private int index = -1;
	private int[][] data; // 全部数据
	private String[] days = null;
	private int[][] avgPrice;
	private int size;
	private int offset; // data[]的起始点
	private int w0; // K线部分的宽度

	private float o; // K线中心的水平偏移

	private DateFormat format;
	private DateFormat format1;

	private KlineChartFragment mFragment;
	boolean isMin;
	private int h5; // 日期区域高度

	private int y1; // 主图顶部
	private int y2; // 指标区域顶部
	private int h2; // 指标区域高度
	private int y5; // 日期区域顶部

	int[] PDI;
	int[] ADX;
	int[] ADXR;
	int dmiN; // DI 周期
	int[] MDI;
	int dmiM; // ADX 周期
	int mOrientation;

	private void paintDMI(Canvas canvas) {
		// Requires PDI to hold at least one value per bar; MDI, ADX and ADXR are indexed by the
		// same s, so they must be at least as long.
		if (PDI == null || PDI.length < data.length)
			return;
		canvas.save();
		// Last bar drawn when nothing is selected: offset plus the visible count, where the
		// visible count is data.length when that is under size, else size. Example: 200 bars, size
		// 60, offset 140 gives 140 + 200 - 140 - 1 = 199.
		int s = offset + data.length - Math.max(0, data.length - size) - 1;
		// Index -1 and -100 both mean no bar is selected; any other value is relative to offset.
		if (index != -1 && index != -100)
			s = index + offset;
		// Clamps s so the PDI/MDI/ADX/ADXR reads below stay inside the arrays.
		if (s > PDI.length - 1)
			s = PDI.length - 1;

		float sx;
		int fontWidth = Drawer.NUMBER_WIDTH * 3 / 4;
		float baseY = y + y2 + h2 + Globe.gameFontHeight / 2;
		// 竖屏时标签放不下一行, 从第 change 项开始换行
		int change = -1;

		// Portrait: builds the labels one at a time and records the first one that would overflow
		// width, so drawing can wrap from there.
		if (mOrientation == 1) {
			StringBuffer sb = new StringBuffer();
			sb.append("DMI (" + mFragment.dmi1 + "," + mFragment.dmi2 + ")");
			for (int i = 0; i < 4; i++) {
				if (i == 0 && s >= dmiN) {
					sb.append("PDI:" + Drawer.format(PDI[s], 2) + ",,");
					sb.append("\u2193");
				} else if (i == 1 && s >= dmiN) {
					sb.append("MDI:" + Drawer.format(MDI[s], 2) + ",,");
					sb.append("\u2193");
				} else if (i == 2 && s >= dmiN + dmiM - 1) {
					sb.append("ADX:" + Drawer.format(ADX[s], 2) + ",,");
					sb.append("\u2193");
				} else if (i == 3 && s >= dmiN + dmiM * 2 - 1) {
					sb.append("ADXR:" + Drawer.format(ADXR[s], 2) + ",");
					sb.append("\u2193");
				} else {
					sb.append("ADX:--,,");
					sb.append("\u2193");
				}
				// Adds a gap of 3/4 fontWidth per item already appended, matching the gaps placed
				// between items when drawing.
				if (BaseFuction.stringWidthWithSize(sb.toString(), fontWidth) + (i + 1) * fontWidth * 3 / 4 > width) {
					change = i;
					break;
				}
			}
			// With no wrap the single line is shifted down half a digit width; with a wrap the
			// first line keeps baseY and the wrapped part goes one digit width lower.
			if (change != -1) {
				sx = x;
			} else {
				sx = x;
				baseY += Drawer.NUMBER_WIDTH / 2;
			}

		} else {
			sx = x + x0 * 2 - 16;

			StringBuffer sb = new StringBuffer();
			sb.append("DMI (" + mFragment.dmi1 + "," + mFragment.dmi2 + ")");
			// 横屏时缩小字号直到全部标签放得下
			while (true) {
				if (BaseFuction.stringWidthWithSize("PDI:" + Drawer.format(PDI[s], 2), fontWidth) + fontWidth * 3
						+ BaseFuction.stringWidthWithSize("MDI:" + Drawer.format(MDI[s], 2), fontWidth)
						+ BaseFuction.stringWidthWithSize("ADX:" + Drawer.format(ADX[s], 2), fontWidth)
						+ BaseFuction.stringWidthWithSize("ADXR:" + Drawer.format(ADXR[s], 2), fontWidth)
						+ BaseFuction.stringWidthWithSize(",,↑", fontWidth) * 4
						+ BaseFuction.stringWidthWithSize(sb.toString(), fontWidth) > width - x0 * 3) {
					fontWidth--;
					if (fontWidth < Drawer.NUMBER_WIDTH / 2) {
						fontWidth = Drawer.NUMBER_WIDTH / 2;
						break;
					}
				} else {
					break;
				}
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		StringBuffer sb = new StringBuffer();
		sb.append("DMI (" + mFragment.dmi1 + "," + mFragment.dmi2 + ")");
		// The header is drawn before the values; each later label starts where the previous one
		// ended.
		Drawer.paintKWordsWithSize(canvas, sb.toString(), sx, baseY, fontWidth, 6);

		// When wrapping starts at this item it moves to the left edge of the second line and every
		// later item follows on that line.
		if (change == 0 && mOrientation == 1) {
			sx = x;
			baseY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else {
			sx = sx + (BaseFuction.stringWidthWithSize(sb.toString(), fontWidth) + fontWidth / 2);
		}

		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, "PDI:", sx, baseY, fontWidth, 6);
		sx += BaseFuction.stringWidthWithSize("PDI:", fontWidth) + fontWidth / 4;
		float endX;
		// PDI and MDI have no value before index dmiN, ADX before dmiN + dmiM - 1, and ADXR before
		// dmiN + 2*dmiM - 1; below those thresholds "--" is shown.
		if (s < dmiN) {
			Drawer.drawKNumberWithSize(canvas, "--", sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize("--,", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, Drawer.format(PDI[s], 2), sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize(Drawer.format(PDI[s], 2) + ",", fontWidth);
		}

		// While long-pressed, steps back past equal values to the last change and shows an up or
		// down arrow for it; if no change is found back to the first valid index, no arrow is
		// drawn.
		if (s > dmiN) {
			if (isLongPressed) {
				int back = s;
				boolean isNeedArrow = false;
				boolean isUpArrow = false;
				while (true) {
					if (back <= dmiN) {
						isUpArrow = true;
						isNeedArrow = false;
						break;
					} else if (PDI[back] > PDI[back - 1]) {
						isUpArrow = true;
						isNeedArrow = true;
						break;
					} else if (PDI[back] < PDI[back - 1]) {
						isUpArrow = false;
						isNeedArrow = true;
						break;
					} else {
						back--;
						continue;
					}
				}

				if (isNeedArrow) {
					if (isUpArrow) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(canvas, "\u2191", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(canvas, "\u2193", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					}
					// Moves past the arrow so the comma after it does not overlap.
					endX += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
				}
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(canvas, ",", endX, baseY, fontWidth, 6);

		if (change == 1 && mOrientation == 1) {
			sx = x;
			baseY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else {
			sx = endX + (BaseFuction.stringWidthWithSize(",", fontWidth) + fontWidth / 2);
		}
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWordsWithSize(canvas, "MDI:", sx, baseY, fontWidth, 6);
		sx += BaseFuction.stringWidthWithSize("MDI:", fontWidth) + fontWidth / 4;
		if (s < dmiN) {
			Drawer.drawKNumberWithSize(canvas, "--", sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize("--,", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, Drawer.format(MDI[s], 2), sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize(Drawer.format(MDI[s], 2) + ",", fontWidth);
		}

		if (s > dmiN) {
			if (isLongPressed) {
				int back = s;
				boolean isNeedArrow = false;
				boolean isUpArrow = false;
				while (true) {
					if (back <= dmiN) {
						isUpArrow = true;
						isNeedArrow = false;
						break;
					} else if (MDI[back] > MDI[back - 1]) {
						isUpArrow = true;
						isNeedArrow = true;
						break;
					} else if (MDI[back] < MDI[back - 1]) {
						isUpArrow = false;
						isNeedArrow = true;
						break;
					} else {
						back--;
						continue;
					}
				}

				if (isNeedArrow) {
					if (isUpArrow) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(canvas, "\u2191", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(canvas, "\u2193", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					}
					endX += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
				}
			}
		}
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumberWithSize(canvas, ",", endX, baseY, fontWidth, 6);

		if (change == 2 && mOrientation == 1) {
			sx = x;
			baseY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else {
			sx = endX + (BaseFuction.stringWidthWithSize(",", fontWidth) + fontWidth / 2);
		}
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWordsWithSize(canvas, "ADX:", sx, baseY, fontWidth, 6);
		sx += BaseFuction.stringWidthWithSize("ADX:", fontWidth) + fontWidth / 4;
		if (s < dmiN + dmiM - 1) {
			Drawer.drawKNumberWithSize(canvas, "--", sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize("--,", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, Drawer.format(ADX[s], 2), sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize(Drawer.format(ADX[s], 2) + ",", fontWidth);
		}

		if (s > dmiN + dmiM - 1) {
			if (isLongPressed) {
				int back = s;
				boolean isNeedArrow = false;
				boolean isUpArrow = false;
				while (true) {
					if (back <= dmiN + dmiM - 1) {
						isUpArrow = true;
						isNeedArrow = false;
						break;
					} else if (ADX[back] > ADX[back - 1]) {
						isUpArrow = true;
						isNeedArrow = true;
						break;
					} else if (ADX[back] < ADX[back - 1]) {
						isUpArrow = false;
						isNeedArrow = true;
						break;
					} else {
						back--;
						continue;
					}
				}

				if (isNeedArrow) {
					if (isUpArrow) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(canvas, "\u2191", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(canvas, "\u2193", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					}
					endX += BaseFuction.stringWidthWithSize("\u2193", fontWidth);
				}
			}
		}
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.drawKNumberWithSize(canvas, ",", endX, baseY, fontWidth, 6);

		if (change == 3 && mOrientation == 1) {
			sx = x;
			baseY = y + y2 + h2 + Drawer.NUMBER_WIDTH + Globe.gameFontHeight / 2;
		} else {
			sx = endX + (BaseFuction.stringWidthWithSize(",", fontWidth) + fontWidth / 2);
		}
		BaseFuction.mPaint2.setColor(colors[3]);
		Drawer.paintKWordsWithSize(canvas, "ADXR:", sx, baseY, fontWidth, 6);
		sx += BaseFuction.stringWidthWithSize("ADXR:", fontWidth) + fontWidth / 4;
		if (s < dmiN + dmiM * 2 - 1) {
			Drawer.drawKNumberWithSize(canvas, "--", sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize("--,", fontWidth);
		} else {
			Drawer.drawKNumberWithSize(canvas, Drawer.format(ADXR[s], 2), sx, baseY, fontWidth, 6);
			endX = sx + BaseFuction.stringWidthWithSize(Drawer.format(ADXR[s], 2) + ",", fontWidth);
		}

		if (s > dmiN + dmiM * 2 - 1) {
			if (isLongPressed) {
				int back = s;
				boolean isNeedArrow = false;
				boolean isUpArrow = false;
				while (true) {
					if (back <= dmiN + dmiM * 2 - 1) {
						isUpArrow = true;
						isNeedArrow = false;
						break;
					} else if (ADXR[back] > ADXR[back - 1]) {
						isUpArrow = true;
						isNeedArrow = true;
						break;
					} else if (ADXR[back] < ADXR[back - 1]) {
						isUpArrow = false;
						isNeedArrow = true;
						break;
					} else {
						back--;
						continue;
					}
				}

				if (isNeedArrow) {
					if (isUpArrow) {
						BaseFuction.mPaint2.setColor(upColor);
						Drawer.paintKWordsWithSize(canvas, "\u2191", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					} else {
						BaseFuction.mPaint2.setColor(downColor);
						Drawer.paintKWordsWithSize(canvas, "\u2193", endX, baseY - Globe.gameFontHeight * 1 / 10,
								fontWidth, 6);
					}
				}
			}
		}
		// Balances the save at the start; each setClip below is paired with its own restore.
		canvas.restore();

		BaseFuction.setClip(x + x0, y + y2, w0, h2, canvas);
		int max = 0;
		int min = Integer.MAX_VALUE;
		// The range covers every bar from offset to the end, not only the visible ones, and each
		// series counts only from its first valid index.
		for (int m = offset; m < PDI.length; m++) {
			if (m >= dmiN) {
				if (max < PDI[m])
					max = PDI[m];
				if (max < MDI[m])
					max = MDI[m];
				if (min > PDI[m])
					min = PDI[m];
				if (min > MDI[m])
					min = MDI[m];
			}
			if (m >= dmiN + dmiM - 1) {
				if (max < ADX[m])
					max = ADX[m];
				if (min > ADX[m])
					min = ADX[m];
			}

			if (m >= dmiN + dmiM * 2 - 1) {
				if (max < ADXR[m])
					max = ADXR[m];
				if (min > ADXR[m])
					min = ADXR[m];
			}
		}
		// A flat or empty range would divide by zero in the scaling; returning here also restores
		// the clip set above.
		int delta = max - min;
		if (delta <= 0) {
			canvas.restore();
			return;
		}
		for (int m = offset; m < PDI.length - 1; m++) {
			// Segment m runs from bar m to bar m+1, one klineWidth apart, with o centring it on
			// the bar.
			float x1 = x + x0 + (m - offset) * klineWidth + o;
			float x2 = x + x0 + (m - offset + 1) * klineWidth + o;
			if (m >= dmiN) {
				BaseFuction.mPaint4.setColor(colors[0]);
				// Maps a value into the panel: min sits at the bottom edge y+y2+h2 and max at the
				// top edge y+y2, so delta must be positive.
				BaseFuction.drawLine(x1, y + y2 + h2 - h2 * (PDI[m] - min) / delta,
						x2, y + y2 + h2 - h2 * (PDI[m + 1] - min) / delta, canvas);

				BaseFuction.mPaint4.setColor(colors[1]);
				BaseFuction.drawLine(x1, y + y2 + h2 - h2 * (MDI[m] - min) / delta,
						x2, y + y2 + h2 - h2 * (MDI[m + 1] - min) / delta, canvas);
				if (m >= dmiN + dmiM - 1) {
					BaseFuction.mPaint4.setColor(colors[2]);
					BaseFuction.drawLine(x1, y + y2 + h2 - h2 * (ADX[m] - min) / delta,
							x2, y + y2 + h2 - h2 * (ADX[m + 1] - min) / delta,
							canvas);
					if (m >= dmiN + dmiM * 2 - 1) {
						BaseFuction.mPaint4.setColor(colors[3]);
						BaseFuction.drawLine(x1,
								y + y2 + h2 - h2 * (ADXR[m] - min) / delta, x2,
								y + y2 + h2 - h2 * (ADXR[m + 1] - min) / delta,
								canvas);
					}
				}
			}
		}

		canvas.restore();

		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
		BaseFuction.mPaint2.setColor(coordinateColor);
		float top = y + y2 + 2;
		// 锚点: 24 右上, 40 右下, 10 右中
		Drawer.drawNumber(canvas, Drawer.format(max, 2), x + x0 - 3, top, 24);
		top = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(min, 2), x + x0 - 3, top, 40);
		top = y + y2 + h2 / 2 - 2;
		// Midline label is the integer average, so an odd sum rounds toward zero.
		Drawer.drawNumber(canvas, Drawer.format((max + min) / 2, 2), x + x0 - 3, top, 10);

		canvas.restore();
	}

	private void paintDate(Canvas canvas) {
		canvas.save();
		BaseFuction.setClip(x, y, width, height, canvas);
		String left_text;
		String right_text;
		// The first column of a row holds seconds and is turned into milliseconds for Date; the
		// long multiply stops int overflow.
		long left_l = data[offset][0] * 1000L;
		String left_ls = String.valueOf(left_l);
		if (isMin) {
			left_text = format1.format(new Date(left_l));
		} else {
			left_text = format.format(new Date(left_l));
		}

		p_hugetxt.setTextSize(Globe.subMenuFontWidth);
		p_hugetxt.setColor(textColor);
		// 画起始日期
		if (left_l != 0) {
			BaseFuction.drawStringWithP(left_text, x + x0, y + y5 + h5 + 3, Paint.Align.CENTER,
					canvas, p_hugetxt);
		}

		// Last visible bar, clamped when fewer than size bars remain after offset.
		int startIndex = offset + size - 1;
		if (startIndex > data.length - 1) {
			startIndex = data.length - 1;
		}

		long right_l = data[startIndex][0] * 1000L;
		String right_ls = String.valueOf(right_l);
		if (isMin) {
			right_text = format1.format(new Date(right_l));
		} else {
			right_text = format.format(new Date(right_l));
		}

		// 画终止日期
		if (right_l != 0) {
			BaseFuction.drawStringWithP(right_text, x + width - 10, y + y5 + h5 + 3, Paint.Align.RIGHT,
					canvas, p_hugetxt);
		}

		canvas.restore();
	}

	private void paintDetailMsg(Canvas canvas) {
		if (delayTime <= 0) {
			return;
		}
		if (this.avgPrice == null) {
			return;
		}
		// One row per label; the fill below writes indices 0 to 6, so labels needs at least seven
		// entries.
		String[] txt = new String[labels.length];
		String[] title = labels;
		int[] txtColor = new int[txt.length];
		if (index != -1 && index != -100) {
			if (delayTime > 0) {
				int s = index + offset;
				// Clamps to the last average-price entry, then gives up if s is still outside data
				// or days.
				if (s > avgPrice.length - 1)
					s = avgPrice.length - 1;
				if (s < 0 || s >= this.data.length || s >= days.length)
					return;

				txt[0] = days[s];
				
				txt[1] = formatToUIDigit(Drawer.formatPrice(data[s][1], decLen),uiDigit); // 开盘价
				txt[2] = formatToUIDigit(Drawer.formatPrice(data[s][2], decLen),uiDigit); // 最高价
				txt[3] = formatToUIDigit(Drawer.formatPrice(data[s][3], decLen),uiDigit); // 最低价

				txt[4] = formatToUIDigit(Drawer.formatPrice(data[s][4], decLen),uiDigit); // 收盘价
				txtColor[0] = new ICBCKLineSchemer(application).priceNormalColor;
				txtColor[1] = getColor(s, 1);
				txtColor[2] = getColor(s, 2);

				txtColor[3] = getColor(s, 3);
				txtColor[4] = getColor(s, 4);
				// Change and percentage need the previous close, so the first bar shows "--".
				if (s > 0) {
					txt[5] = formatUpsAndDowns(Drawer.formatDelta(data[s][4], data[s - 1][4], decLen), uiDigit);
					txtColor[5] = getPriceTextColor(data[s][4], data[s - 1][4]);
				} else {
					txt[5] = "--";
					txtColor[5] = priceNormalTextColor;
				}
				if (s > 0) {
					txt[6] = formatIncrease(data[s][4], data[s - 1][4]);
					txtColor[6] = getPriceTextColor(data[s][4], data[s - 1][4]);
				} else {
					txt[6] = "--";
					txtColor[6] = priceNormalTextColor;
				}
			}

			int h = (h2 + y2 - y1);
			// Each row takes two steps, title then value, so the box height is split into 2*rows
			// slots. Example: h = 280 with 7 rows gives step = 20.
			int step = (h) / (txt.length * 2);
			BaseFuction.fillRect(x + 1, y + y1, x0 - 2, h, detailMessBackGroundColor, canvas);
			BaseFuction.drawRect(x + 1, y + y1, x0 - 2, h, detailMessEdgeColor, canvas);
			int x_s = x + 2;
			int y_s = y + y1 + step / 2;

			float fontWidth = 4 * Drawer.NUMBER_WIDTH / 5;
			if (mOrientation != 1) {
				fontWidth = 3 * Drawer.NUMBER_WIDTH / 5;
			}

			for (int i = 0; i < txt.length; i++) {
				paint.setColor(textColor);
				// Anchor 20 draws the title from the left; anchor 24 right-aligns the value at the
				// box's right edge x+x0-2.
				paintWords(canvas, title[i], x_s, y_s + 1, 20, fontWidth);
				y_s += step;
				paint.setColor(txtColor[i]);
				paintWords(canvas, txt[i], x + x0 - 2, y_s + 1, 24, fontWidth);
				y_s += step;
			}
		} else {
			// Once the selection is cleared, delayTime is reset so the box stays hidden until it
			// is set again.
			delayTime = 0;
		}

	}
}
