package com.icbc.invest.ctrl;

import android.graphics.Canvas;
import android.util.Log;

import com.icbc.invest.AppState;
import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.Rect2;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BollChart extends BaseView {
	public int delayTime;
	public int maxCacheIndex;// 临时--写后台数据文件的index--历史数据

	private RandomAccessFile cache_file;

	public Rect2 chartPainter;

	private int[][] backData; // 用于保存历史数据的数组
	private int[][] klineData;

	private int precision = 5;// 设定的精度
	private String[] labels = null; // 时间

	private int colors[] = { 0xFFAAAAAA, 0xFFFFCC01, 0xFFF660FD, 0xFF12B7FE }; // 几个线的颜色
	private int upColor = 0xFFD9542A;// 上升线的颜色--
	private int downColor = 0xFF74BD4F;// 下降线的颜色
	private int textColor = 0xFFD9542A;// 轴上的文字颜色

	private int barWidth = initBarWidth;// K线线的宽度
	public int pageIndex = 0;
	private int[][] dmaData;
	private int[][] wrData;
	private int dmaLevelOne;
	private int dmaLevelTwo;
	private int minIndex;
	private int maxIndex;

	private int selectedIndex = -1; // 选中的索引，-1 和 -100 表示未选中
	private String[] displayDates = null;

	private int[] cacheBuffer = null;

	private int chartHeight;
	private int chartWidth;
	public boolean animate = true;
	private int topMargin;
	private int leftMargin;
	private float barOffset;// 中心偏离的长度

	private KlinechartFragment params;

	private int cacheBeginTime;

	private int visibleCount;// 显示的画面个数

	private int startIndex;

	int layoutMode;

	private String logTag;

	private int[][] cacheDataB;

	boolean showTrend;

	// 把多出的整页数据写入缓存文件，内存中只保留最后两页
	private void writeToCacheFile() {
		Log.e(logTag,
				"WriteToCacheFileLeft() back_data.len=" + backData.length);
		/*----------存入之前对它进行整理-------------*/
		Log.e(logTag,
				"WriteToCacheFileLeft() cacheBeginTime="
						+ cacheBeginTime + ";back_data[back_data.length - 1][0]="
						+ backData[backData.length - 1][0]);
		// Paging only runs when a cache start time is set and is later than the time in the newest
		// row (column 0); otherwise nothing is written, but the trim below still runs.
		if (cacheBeginTime != 0
				&& cacheBeginTime > backData[backData.length - 1][0]) {
			int tag = backData.length;
			// Example with chartHeight 100 and 250 rows: pageNum = 2 and cutNum = 50. Rows 0..49
			// go to cacheDataB, and pages are rows 150..249 and 50..149.
			final int pageNum = tag / AppState.chartHeight;
			final int cutNum = tag - AppState.chartHeight * pageNum;
			final int[][] ncacheDataB = new int[cutNum][];
			System.arraycopy(backData, 0, ncacheDataB, 0,
					cutNum);
			cacheDataB = ncacheDataB;

			Log.e(logTag, "WriteToCacheFileLeft():cutNum = "
					+ cutNum);
			if (pageNum > 0) {
				Log.e(logTag, "WriteToCacheFileLeft():pageNum = "
						+ pageNum);
				// The cache now starts at the first row that goes into a full page.
				cacheBeginTime = backData[cutNum][0];

				// Pages are written newest first: page i covers rows tag-(i+1)*H up to, but not
				// including, tag-i*H. Each one lands in the next slot maxCacheIndex.
				for (int i = 0; i < pageNum; i++) {
					final IntByteWriter iwt = new IntByteWriter(this);
					for (int j = tag - (i + 1) * AppState.chartHeight; j < tag
							- AppState.chartHeight * i; j++) {
						iwt.writeInts(backData[j]);
					}
					final byte[] b = iwt.toByteArray();
					iwt.close();
					try {
						cache_file = new RandomAccessFile(
								getCacheDirectory(), "rw");
						// Each slot is chartHeight records of 36 bytes. The byte offset is slot *
						// chartHeight * 36, so the record size here must match what IntByteWriter
						// writes per row.
						cache_file.seek(AppState.chartHeight
								* maxCacheIndex
								* 36);
						cache_file.write(b, 0,
								AppState.chartHeight * 36);
						cache_file.close();
						// The slot counter only advances after a successful write, so a failed
						// page is overwritten by the next one.
						maxCacheIndex++;
						Log.e(logTag,
								"WriteToCacheFileLeft():maxCacheIndex++ = "
										+ maxCacheIndex);
					} catch (final IOException e) {
						e.printStackTrace();
					} finally {
						try {
							cache_file.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// This runs whether or not pages were written. It keeps the last 2 * chartHeight rows and
		// labels, with klineData and displayDates sharing the same arrays.
		int tag = backData.length;
		final int[][] nbackData = new int[AppState.chartHeight * 2][];
		System.arraycopy(backData, tag - nbackData.length, nbackData,
				0, nbackData.length);
		final String[] nlabels = new String[AppState.chartHeight * 2];
		System.arraycopy(labels, tag - nlabels.length, nlabels, 0,
				nlabels.length);
		backData = nbackData;
		klineData = nbackData;
		labels = nlabels;
		displayDates = nlabels;
		Log.e(logTag, "WriteToCacheFileLeft()  offset=" + startIndex);
		// Shifts the viewport by the number of dropped rows so the same bars stay on screen,
		// clamped at 0. Example: 250 rows trimmed to 200 and startIndex 120 gives startIndex 70.
		if (startIndex - (tag - nbackData.length) > 0) {
			startIndex -= tag - nbackData.length;
		} else {
			startIndex = 0;
		}
		// Indicator arrays are indexed like klineData, so they must be rebuilt after the trim.
		calculateIndicators();

		Log.e(logTag,
				"WriteToCacheFileLeft() back_data.len="
						+ backData.length
						+ ";offset="
						+ startIndex);
	}

	/**
	 * Draws the DMA header text, both DMA lines and the scale labels. Nothing is drawn until
	 * dmaData covers every kline row.
	 */
	private void drawDma(Canvas canvas) {
		if (dmaData == null || dmaData.length < klineData.length) {
			return;
		}
		canvas.save();
		dmaLevelTwo = params.dma3Period;
		dmaLevelOne = params.dma2Period > params.dma1Period
				? params.dma2Period : params.dma1Period;
		// Defaults to the last visible bar. Example: startIndex 10, 100 rows and 40 visible gives
		// 10 + 100 - 60 - 1 = 49. A selected bar (any value but -1 or -100) overrides this, and
		// the result is clamped to the last dmaData row.
		int resetIndex = startIndex + klineData.length
				- Math.max(0, klineData.length - visibleCount) - 1;
		if (selectedIndex != -1 && selectedIndex != -100) {
			resetIndex = selectedIndex + startIndex;
		}
		if (resetIndex > dmaData.length - 1) {
			resetIndex = dmaData.length - 1;
		}

		float leftIndicatorX;
		float leftIndicatorY;
		if (layoutMode == 1) {
			leftIndicatorX = right;
			leftIndicatorY = bottom
					+ topMargin
					+ chartHeight
					+ PriceFormatter.charSize / 2;
		} else {
			leftIndicatorX = right + leftMargin * 2 + 16;
			leftIndicatorY = bottom + topMargin + chartHeight;
		}
		StringBuffer dmaText = new StringBuffer();
		dmaText.append("DMA (" + params.dma1Period
				+ "," + params.dma2Period + "," + params.dma3Period + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabelText(canvas, dmaText.toString(),
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize(dmaText.toString(),
						PriceFormatter.charSize * 3 / 4)
				+ PriceFormatter.charSize / 2);

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabelText(canvas, "DDD: ",
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("DDD: ",
						PriceFormatter.charSize * 3 / 4)
				+ PriceFormatter.charSize / 4);

		// DDD has no value before index dmaLevelOne - 1, the longer of the first two periods, so
		// "--" is shown.
		if (resetIndex < dmaLevelOne - 1) {
			PriceFormatter.drawValueText(canvas, "--",
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX
					+ DrawUtil.measureTextWidthAtSize("--,",
							PriceFormatter.charSize * 3 / 4);
		} else {
			PriceFormatter.drawValueText(canvas,
					formatValueOrDash(
							PriceFormatter.formatPrice(dmaData[resetIndex][0],
									precision), 2),
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX
					+ DrawUtil.measureTextWidthAtSize(
							formatValueOrDash(
									PriceFormatter.formatPrice(
											dmaData[resetIndex][0], precision), 2)
									+ ",",
									PriceFormatter.charSize * 3 / 4);
		}
		// 向前查找最近一次变化，决定显示上升还是下降箭头
		if (resetIndex > dmaLevelOne - 1 && showTrend) {
			int tempIndex = resetIndex;
			boolean showTrendArrow = false;
			boolean isUpTrend = true;
			while (tempIndex > dmaLevelOne - 1) {
				if (dmaData[tempIndex][0] > dmaData[tempIndex - 1][0]) {
					showTrendArrow = true;
					isUpTrend = true;
					break;
				}
				if (dmaData[tempIndex][0] < dmaData[tempIndex - 1][0]) {
					showTrendArrow = true;
					isUpTrend = false;
					break;
				}
				tempIndex--;
			}
			if (showTrendArrow) {
				if (isUpTrend) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabelText(canvas,
							"" + (char) 0x2191,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabelText(canvas,
							"" + (char) 0x2193,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				}
				leftIndicatorX += DrawUtil.measureTextWidthAtSize("" + (char) 0x2193,
						PriceFormatter.charSize * 3 / 4);
			}
		}

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawValueText(canvas, ",",
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize(",",
						PriceFormatter.charSize * 3 / 4) + PriceFormatter.charSize / 2);

		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawColoredText(canvas,
				"AMA: ", leftIndicatorX,
				  leftIndicatorY +
						AppState.textSize / 2, colors[1], 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("AMA: ",
						PriceFormatter.charSize * 3 / 4)
				+ PriceFormatter.charSize / 4);

		// AMA averages DDD over dmaLevelTwo more bars, so its first value is at dmaLevelOne +
		// dmaLevelTwo - 2. Example: periods 10, 50 and 10 give a first DDD at 49 and a first AMA
		// at 58.
		if (resetIndex < dmaLevelOne + dmaLevelTwo - 2) {
			PriceFormatter.drawColoredText(canvas,
					"--", leftIndicatorX,
					  leftIndicatorY
							+ AppState.textSize / 2, colors[1], 6);
			leftIndicatorX = DrawUtil.measureTextWidthAtSize("--,",
							PriceFormatter.charSize * 3 / 4)
					+ leftIndicatorX;
		} else {
			PriceFormatter.drawColoredText(canvas, formatValueOrDash(
					PriceFormatter.formatPrice(dmaData[resetIndex][1], precision), 2),
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, colors[1], 6);
			leftIndicatorX = DrawUtil.measureTextWidthAtSize(
							formatValueOrDash(
									PriceFormatter.formatPrice(dmaData[resetIndex][1],
											precision), 2) + ",",
											PriceFormatter.charSize * 3 / 4)
					+ leftIndicatorX;
		}
		if (resetIndex > dmaLevelOne + dmaLevelTwo - 2 && showTrend) {
			int tempIndex = resetIndex;
			boolean showTrendArrow = false;
			boolean isUpTrend = true;
			while (tempIndex > dmaLevelOne + dmaLevelTwo - 2) {
				if (dmaData[tempIndex][1] > dmaData[tempIndex - 1][1]) {
					showTrendArrow = true;
					isUpTrend = true;
					break;
				}
				if (dmaData[tempIndex][1] < dmaData[tempIndex - 1][1]) {
					showTrendArrow = true;
					isUpTrend = false;
					break;
				}
				tempIndex--;
			}
			if (showTrendArrow) {
				if (isUpTrend) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabelText(canvas, "" + (char) 0x2191,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabelText(canvas, "" + (char) 0x2193,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				}
			}
		}
		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(
				right + leftMargin, bottom + topMargin, chartWidth, chartHeight,
				canvas);
		// The scale is taken only from visible bars and only from indices where each series is
		// defined.
		int low = Integer.MAX_VALUE;
		int end = startIndex + visibleCount > dmaData.length
				? dmaData.length : startIndex + visibleCount;
		int high = 0;
		for (int i = startIndex; i < end; i++) {
			if (i >= dmaLevelOne - 1) {
				if (high < dmaData[i][0]) {
					high = dmaData[i][0];
				}
				if (low > dmaData[i][0]) {
					low = dmaData[i][0];
				}
			}
			if (i >= dmaLevelOne + dmaLevelTwo - 2) {
				if (high < dmaData[i][1]) {
					high = dmaData[i][1];
				}
				if (low > dmaData[i][1]) {
					low = dmaData[i][1];
				}
			}
		}
		int range = high - low;
		// A flat or empty range would divide by zero in the y mapping, so the lines and axis
		// labels are skipped.
		if (range <= 0) {
			canvas.restore();
			return;
		}
		float sX;
		float eX;
		// Lines are drawn past the visible window up to the last row and are cut off by the clip
		// rectangle set above. Segment i joins bar i to bar i+1.
		for (int i = startIndex; i < dmaData.length - 1; i++) {
			sX = right + leftMargin
					+ (i - startIndex) * barWidth + barOffset;
			eX = right + leftMargin
					+ (i + 1 - startIndex) * barWidth + barOffset;

			if (i >= dmaLevelOne - 1) {
				DrawUtil.linePaint.setColor(colors[0]);
				// y = bottom of plot - chartHeight * (v - low) / range, using integer math.
				// Example: chartHeight 100, low 0, range 200 and v 50 gives 25 px above the plot
				// bottom.
				DrawUtil.drawLine(sX,
						  bottom + topMargin + chartHeight
								- chartHeight * (dmaData[i][0] - low) / range,
						eX,
						  bottom + topMargin + chartHeight
								- chartHeight * (dmaData[i + 1][0] - low)
								/ range, canvas);
				// AMA segments are drawn only where DDD is also drawn, since the AMA start is
				// never earlier.
				if (i >= dmaLevelOne + dmaLevelTwo - 2) {
					DrawUtil.linePaint.setColor(colors[1]);
					DrawUtil.drawLine(sX,
							  bottom + topMargin + chartHeight
									- chartHeight * (dmaData[i][1] - low) / range,
							eX,
							  bottom + topMargin + chartHeight
									- chartHeight * (dmaData[i + 1][1] - low)
									/ range, canvas);
				}
			}
		}
		canvas.restore();

		// Axis labels: high at the top, low at the bottom and the integer midpoint (high + low) /
		// 2 in the middle, drawn in the left margin area.
		canvas.save();
		DrawUtil.clipRect(right,  bottom + topMargin,
				left - chartWidth - 2, chartHeight,
				canvas);
		DrawUtil.textPaint.setColor(textColor);
		float h = bottom + topMargin + 2;
		PriceFormatter.drawCenteredText(canvas,
				formatFixed(PriceFormatter.formatPrice(high, precision), 2),
				right + leftMargin
				- 3, h, 24);
		h = bottom + topMargin + chartHeight - 2;
		PriceFormatter.drawCenteredText(canvas,
				formatFixed(PriceFormatter.formatPrice(low, precision), 2),
				right + leftMargin
				- 3, h, 40);
		h = bottom + topMargin + chartHeight / 2 - 2;
		PriceFormatter.drawCenteredText(
				canvas,
				formatFixed(
						PriceFormatter.formatPrice((high + low) / 2, precision), 2),
				right + leftMargin - 3
				, h, 10);
		canvas.restore();
	}

	/**
	 * Draws the W&R header, two W&R lines and the scale. It mirrors drawDma, except values are
	 * formatted with 2 decimals instead of precision, and the two lines are gated independently.
	 */
	private void drawWr(Canvas canvas) {
		if (wrData == null || wrData.length < klineData.length) {
			return;
		}
		canvas.save();
		// minIndex and maxIndex hold the first and second W&R periods, which are also shown in the
		// header. Each series is valid from its period - 1.
		minIndex = params.initChartCtrl;
		maxIndex = params.initIndicatorState;
		// Same last-visible-bar or selected-bar rule as in drawDma, clamped to the last wrData
		// row.
		int dataIndex = startIndex + klineData.length
				- Math.max(0, klineData.length - visibleCount) - 1;
		if (selectedIndex != -1 && selectedIndex != -100) {
			dataIndex = selectedIndex + startIndex;
		}
		if (dataIndex > wrData.length - 1) {
			dataIndex = wrData.length - 1;
		}

		float leftIndicatorX;
		float leftIndicatorY;
		if (layoutMode == 1) {
			leftIndicatorX = right;
			leftIndicatorY = bottom
					+ topMargin
					+ chartHeight
					+ PriceFormatter.charSize / 2;
		} else {
			leftIndicatorX = right + leftMargin * 2 + 16;
			leftIndicatorY = bottom + topMargin + chartHeight;
		}
		int tempInt = PriceFormatter.charSize * 3 / 4;
		StringBuffer wrText = new StringBuffer();
		wrText.append("W&R (" + params.initChartCtrl
				+ "," + params.initIndicatorState + ")");
		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabelText(canvas, wrText.toString(),
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize(wrText.toString(), tempInt)
				+ tempInt / 2);

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawLabelText(canvas, "WR1:",
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("WR1:", tempInt) + tempInt / 4);

		if (dataIndex >= minIndex - 1) {
			PriceFormatter.drawValueText(canvas, PriceFormatter
					.formatPrice(wrData[dataIndex][0], 2),
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX
					+ DrawUtil.measureTextWidthAtSize(
							PriceFormatter.formatPrice(wrData[dataIndex][0], 2) + ",", tempInt);
		} else {
			PriceFormatter.drawValueText(canvas, "--",
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX + DrawUtil.measureTextWidthAtSize("--,", tempInt);
		}
		// 向前查找最近一次变化，决定显示上升还是下降箭头
		if (dataIndex > minIndex - 1 && showTrend) {
			int tempIndex = dataIndex;
			boolean showTrendArrow = false;
			boolean isUpTrend = true;
			while (tempIndex > minIndex - 1) {
				if (wrData[tempIndex][0] > wrData[tempIndex - 1][0]) {
					showTrendArrow = true;
					isUpTrend = true;
					break;
				}
				if (wrData[tempIndex][0] < wrData[tempIndex - 1][0]) {
					showTrendArrow = true;
					isUpTrend = false;
					break;
				}
				tempIndex--;
			}
			if (showTrendArrow) {
				if (isUpTrend) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabelText(canvas,
							"" + (char) 0x2191,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabelText(canvas,
							"" + (char) 0x2193,
							leftIndicatorX,
							AppState.textSize * 2 / 5 + leftIndicatorY,
							6);
				}
				leftIndicatorX += (float) DrawUtil.measureTextWidthAtSize("\u2193",
						PriceFormatter.charSize * 3 / 4);
			}
		}

		DrawUtil.textPaint.setColor(colors[0]);
		PriceFormatter.drawValueText(canvas, ",",
				leftIndicatorX,   leftIndicatorY
						+ AppState.textSize / 2, 6);
		// The advance after the comma is measured with the arrow glyph's width rather than the
		// comma's.
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("\u2193", tempInt) + tempInt / 2);

		DrawUtil.textPaint.setColor(colors[1]);
		PriceFormatter.drawLabelText(canvas,
				"WR2:", leftIndicatorX,
				  leftIndicatorY +
						AppState.textSize / 2, 6);
		leftIndicatorX = leftIndicatorX
				+ (DrawUtil.measureTextWidthAtSize("WR2:", tempInt) + tempInt / 4);

		// WR2 is only defined from maxIndex - 1 onward.
		if (dataIndex >= maxIndex - 1) {
			PriceFormatter.drawLabelText(canvas,
					PriceFormatter.formatPrice(wrData[dataIndex][1], 2),
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX
					+ DrawUtil.measureTextWidthAtSize(
							PriceFormatter.formatPrice(
									wrData[dataIndex][1], 2) + ",", tempInt);
		} else {
			PriceFormatter.drawLabelText(canvas, "--",
					leftIndicatorX,   leftIndicatorY
							+ AppState.textSize / 2, 6);
			leftIndicatorX = leftIndicatorX + DrawUtil.measureTextWidthAtSize("--,", tempInt);
		}
		if (dataIndex > maxIndex - 1 && showTrend) {
			int tempIndex = dataIndex;
			boolean showTrendArrow = false;
			boolean isUpTrend = true;
			while (tempIndex > maxIndex - 1) {
				if (wrData[tempIndex][1] > wrData[tempIndex - 1][1]) {
					showTrendArrow = true;
					isUpTrend = true;
					break;
				}
				if (wrData[tempIndex][1] < wrData[tempIndex - 1][1]) {
					showTrendArrow = true;
					isUpTrend = false;
					break;
				}
				tempIndex--;
			}
			if (showTrendArrow) {
				if (isUpTrend) {
					DrawUtil.textPaint.setColor(upColor);
					PriceFormatter.drawLabelText(canvas, "" + (char) 0x2191,
							leftIndicatorX,
							leftIndicatorY + AppState.textSize * 2 / 5,
							6);
				} else {
					DrawUtil.textPaint.setColor(downColor);
					PriceFormatter.drawLabelText(canvas, "" + (char) 0x2193,
							leftIndicatorX,
							leftIndicatorY + AppState.textSize * 2 / 5,
							6);
				}
			}
		}

		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(
				right + leftMargin, bottom + topMargin, chartWidth, chartHeight,
				canvas);
		// The range covers visible bars only. high starts at 0, so a window holding only negative
		// values gives range <= 0 and nothing is plotted.
		int low = Integer.MAX_VALUE;
		int end = startIndex + visibleCount > wrData.length
				? wrData.length : startIndex + visibleCount;
		int high = 0;
		for (int i = startIndex; i < end; i++) {
			if (i >= minIndex - 1) {
				if (high < wrData[i][0]) {
					high = wrData[i][0];
				}
				if (low > wrData[i][0]) {
					low = wrData[i][0];
				}
			}
			if (i >= maxIndex - 1) {
				if (high < wrData[i][1]) {
					high = wrData[i][1];
				}
				if (low > wrData[i][1]) {
					low = wrData[i][1];
				}
			}
		}
		int range = high - low;
		if (range <= 0) {
			canvas.restore();
			return;
		}
		float sX;
		float eX;
		// WR1 and WR2 segments are each drawn once their own period is reached. As with DMA,
		// drawing continues beyond the window and relies on clipping.
		for (int i = startIndex; i < wrData.length - 1; i++) {
			sX = right + leftMargin
					+ (i - startIndex) * barWidth + barOffset;
			eX = right + leftMargin
					+ (i + 1 - startIndex) * barWidth + barOffset;
			if (i >= minIndex - 1) {
				DrawUtil.linePaint.setColor(colors[0]);
				DrawUtil.drawLine(sX,
						  bottom + topMargin + chartHeight
								- chartHeight * (wrData[i][0] - low) / range,
						eX,
						  bottom + topMargin + chartHeight
								- chartHeight * (wrData[i + 1][0] - low)
								/ range, canvas);
			}
			if (i >= maxIndex - 1) {
				DrawUtil.linePaint.setColor(colors[1]);
				DrawUtil.drawLine(sX,
						  bottom + topMargin + chartHeight
								- chartHeight * (wrData[i][1] - low) / range,
						eX,
						  bottom + topMargin + chartHeight
								- chartHeight * (wrData[i + 1][1] - low)
								/ range, canvas);
			}
		}
		canvas.restore();

		canvas.save();
		DrawUtil.clipRect(
				right, bottom + topMargin, left - chartWidth
				- 2, chartHeight,
				canvas);
		DrawUtil.textPaint.setColor(textColor);
		float h = bottom + topMargin + 2;
		PriceFormatter.drawCenteredText(canvas,
				PriceFormatter.formatPrice(high, 2),
				right + leftMargin
				- 3, h, 24);
		h = bottom + topMargin + chartHeight
				- 2;
		PriceFormatter.drawCenteredText(canvas,
				PriceFormatter.formatPrice(low, 2),
				right + leftMargin
				- 3, h, 40);
		h = bottom + topMargin + chartHeight / 2
				- 2;
		PriceFormatter.drawCenteredText(canvas,
				PriceFormatter.formatPrice((high + low) / 2, 2),
				right + leftMargin
				- 3, h, 10);
		canvas.restore();
	}

}
