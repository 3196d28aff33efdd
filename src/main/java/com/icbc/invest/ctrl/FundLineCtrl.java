/*
 * Draws a two-series line chart with a scale, a date range, and an optional cursor with a detail
 * panel. setData parses records of three ints: column 0 is shown as a date, and columns 1 and 2
 * are the two price series. setRect must run before drawing or touch, because it computes the plot
 * geometry and the hit rectangles. onDraw calls paintScale first, which stores max1 and min1 for
 * paintMinute. Touch and left or right keys move index, the cursor record, where -1 means no
 * cursor.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;

public class FundLineCtrl extends Control {

	private int position = 0;
	private int h1;
	private boolean hasInfo;
	private int[] colors = new int[5];
	private byte decLen;
	private long lastTime = 0;
	private int w0;
	private int x0;
	private int y1;
	private int msgBaseId;
	private String[] texts = { "", "", "", "", "" };
	private String stockCode;
	private String stockName;
	private Rectangle recMinute;
	private Rectangle recStar;
	private int amount;
	private int[][] data = null;
	private int length = 0;
	private int index = -1;
	private int max1 = 0;
	private int min1 = 0;
	private int max2 = 0;
	private int min2 = 0;
	private int offset = 0;
	private String[] labels = null;
	private boolean bAm = true;

	public FundLineCtrl(Context context) {
		super(context);
		labels = application.getResources().getStringArray(R.array.fund_msg_bar_item);
	}
	/**
	 * Fills zero prices in columns 1 and 2 from their neighbours. A forward pass copies the
	 * previous record's value into records 1 to length-2, then a backward pass copies the next
	 * record's value. For example, column [0, 0, 6, 8] becomes [6, 6, 6, 8]. Any exception, such
	 * as from null data, ends that pass silently.
	 */
	private void checkPriceNull() {
		try {
			for (int i = 1; i < data.length - 1; ++i)
				if (data[i] != null) {
					if (data[i][1] == 0)
						data[i][1] = data[i - 1][1];

					if (data[i][2] == 0)
						data[i][2] = data[i - 1][2];
				}

		} catch (Exception localException) {
		}

		try {
			for (int i = data.length - 1; i >= 0; --i)
				if (data[i] != null) {
					if (data[i][1] == 0)
						data[i][1] = data[(i + 1)][1];
					if (data[i][2] == 0)
						data[i][2] = data[(i + 1)][2];
				}

		} catch (Exception localException) {
		}
	}

	/**
	 * Maps a value within the range to a y offset, with 0 at the bottom and range at the top of
	 * the plot. For example, h1 = 104, value = 50 and range = 100 give y1 + 104 - 4 - 50. A
	 * range of 0, when every price is equal, maps to the bottom of the plot.
	 */
	private int getY1(int value, int range) {
		if (range == 0)
			return this.y1 + this.h1 - 4;
		return this.y1 + this.h1 - 4 - (h1 - 4) * value / range;
	}

	/**
	 * x0 reserves four digit widths on the left for scale labels, and y1 reserves one number row
	 * plus 8 above the plot. recMinute is the plot area in absolute coordinates, used for hit
	 * tests. recStar is a 50x50 square at its top-left corner that drags ignore.
	 */
	private void init() {
		this.x0 = (Drawer.NUMBER_WIDTH * 4);
		this.w0 = (width - this.x0 - 2);
		this.y1 = (Drawer.NUMBER_HEIGHT + 8);
		this.h1 = (height - this.y1 - Drawer.NUMBER_HEIGHT - 5);
		this.recMinute = new Rectangle(this.x + this.x0, this.y + y1, w0, h1);
		this.recStar = new Rectangle(this.x + this.x0, this.y + y1, 50, 50);
	}

	private void paintDate(Canvas canvas) {
		BaseFuction.mPaint2.setColor(-2236963);
		int x1 = x + x0;
		int offY = y + y1 + h1 + 2;
		// Draws the first record's column 0 under the plot's left edge and the last record's under
		// its right edge. The trailing ints are anchor codes passed to Drawer.
		Drawer.drawNumber(canvas, String.valueOf(this.data[this.offset][0]),
				x1, offY, 17);
		Drawer.drawNumber(canvas,
				String.valueOf(this.data[(-1 + this.data.length)][0]), x
						+ this.width - 2, offY, 24);
	}

	private void paintDetailMsg(Canvas g) {
		if (index == -1) {
			return;
		}
		// A record with column 0 equal to zero shows dashes instead of numbers. Only texts and
		// colors 0 to 2 are filled, and the loop reads one entry per label, so labels can have at
		// most five entries.
		if (data[index][0] == 0) {
			texts[0] = "-";
			texts[1] = "-";
			texts[2] = "-";
			colors[0] = -1;
			colors[1] = -1;
			colors[2] = -256;
		} else {
			texts[0] = String.valueOf(data[index][0]);
			texts[1] = Drawer.formatPrice(data[index][1], decLen);
			texts[2] = Drawer.formatPrice(data[index][2], decLen);
			colors[0] = -1;
			colors[1] = -1;
			colors[2] = -256;
		}

		int x1 = this.x0;
		int y1 = y + this.y1;
		int w1 = this.x0 - 1 + Drawer.NUMBER_WIDTH * 2;
		// Each panel row is a label line and a number line plus a 2-pixel gap.
		int h0 = (Drawer.NUMBER_HEIGHT + (2 + Drawer.NUMBER_HEIGHT))
				* labels.length + 4;
		// flag is the cursor's x within the plot. For example, with w0 = 200, 100 records and
		// index 60, flag is 121, which is past half of w0, so the panel moves to the left side.
		int flag = this.w0 * this.index / this.data.length + 1;
		int offX = this.width - Drawer.NUMBER_WIDTH * 5;
		// 根据依前线的坐标，放在依前线的左侧或者右侧
		if (flag > this.w0 / 2) {
			offX = x1;
		}
		BaseFuction.mPaint.setColor(-12566464);
		BaseFuction.fillRect(offX, y1, w1, h0 + 1, g);

		BaseFuction.mPaint.setColor(-6250336);
		BaseFuction.drawRect(offX, y1 - 1, w1, h0 + 2, g);
		int textX = offX + 2;
		int row = y1 + 2;
		for (int i = 0; i < labels.length; i++) {
			Drawer.paintWords(g, this.labels[i], textX, row, 20);
			row += Drawer.NUMBER_HEIGHT;
			BaseFuction.mPaint2.setColor(colors[i]);
			Drawer.drawNumber(g, texts[i], textX, row, 20);
			row += (Drawer.NUMBER_HEIGHT + 2);
		}

	}

	private void paintFrame(Canvas canvas) {
		int x1 = this.x + 1;
		int y1 = this.y + this.y1 - 1;
		int w1 = -2 + this.width;
		BaseFuction.mPaint.setColor(-4194304);
		BaseFuction.drawRect(x1, y1, w1, h1, canvas);
		x1 = this.x + this.x0 + 1;
		y1 = this.y + this.y1 - 1;
		BaseFuction.drawRect(x1, y1, w0 - 1, h1, canvas);
		BaseFuction.mPaint4.setColor(-6291456);
		// Draws three dotted lines at 1/4, 2/4 and 3/4 of the plot height, plotting a single point
		// every 3 pixels.
		for (int i = 0; i < 3; i++) {
			x1 = this.x + this.x0 + 1;
			int x2 = -1 + (this.x + this.width);
			int y2 = this.y + this.y1 + this.h1 / 4 * (i + 1);
			while (x1 < x2) {
				BaseFuction.drawLine(x1, y2, x1, y2, canvas);
				x1 += 3;
			}
		}
	}

	private void paintMinute(Canvas canvas) {
		// Each step draws a segment from the previous point to record i, so record 0 starts as a
		// zero-length segment. It relies on max1 and min1 from paintScale.
		int beginX = this.x0 + 2;
		int beginY1 = getY1(data[0][1] - min1, max1 - min1);
		int beginY2 = getY1(data[0][2] - min1, max1 - min1);
		for (int i = 0; i < this.length; i++) {
			// Spreads the records over w0 - 2 pixels. For example, with w0 = 202 and 100 records,
			// record 50 sits at x0 + 2 + 100.
			int curX = this.x0 + 2 + (w0 - 2) * i / data.length;
			int curY1 = getY1(this.data[i][1] - this.min1, max1 - min1);
			int curY2 = getY1(this.data[i][2] - this.min1, max1 - min1);
			BaseFuction.mPaint4.setColor(-256);
			BaseFuction.drawLine(this.x + beginX, beginY2 + this.y, this.x + curX,
					this.y + curY2, canvas);
			BaseFuction.mPaint4.setColor(-1);
			BaseFuction.drawLine(this.x + beginX, beginY1 + this.y, this.x + curX,
					this.y + curY1, canvas);
			beginX = curX;
			beginY1 = curY1;
			beginY2 = curY2;
		}
	}

	private void paintMoveLine(Canvas canvas) {
		if (index == -1) {
			return;
		}
		int curX = x0 + 1 + w0 * index / data.length;
		BaseFuction.mPaint4.setColor(-6250336);
		BaseFuction.drawLine(x + curX, y + y1, x + curX, y
				+ y1 + h1 - 2, canvas);
	}

	private void paintName(Canvas canvas) {

	}
	/**
	 * 计算坐标轴最大 最小值
	 * 
	 * @param canvas
	 */
	private void paintScale(Canvas canvas) {
		// Both series share one scale. The sentinel values let the first record set both limits.
		// When every price is equal, the range is 0 and getY1 draws at the bottom.
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		for (int i = 0; i < length; i++) {
			if (data[i][1] > max1)
				max1 = data[i][1];

			if (data[i][1] < min1)
				min1 = data[i][1];

			if (data[i][2] > max1)
				max1 = data[i][2];

			if (data[i][2] < min1)
				min1 = data[i][2];
		}

		paintY1(canvas, max1, min1, decLen, true);
	}

	private void paintY1(Canvas canvas, int max, int min, int decLen,
			boolean defaltPaintY2) {
		for (int index = 0; index < 5; index++) {
			// Five labels step from max down to min in quarters. For example, max 200 and min 100
			// give 200, 175, 150, 125 and 100. Negative values are not drawn.
			int value = max - (max - min) * index / 4;
			if (value >= 0) {
				int y0 = y1 + 2 + (h1 - Drawer.NUMBER_HEIGHT - 4) * index / 4;
				String s1 = Drawer.format(value, decLen);
				BaseFuction.mPaint2.setColor(-65536);
				Drawer.drawNumber(canvas, s1, x + x0 - 3, y + y0, 24);
			}
		}

		BaseFuction.mPaint2.setColor(-1);
		// The last record's column 1 is drawn above the plot's top-left corner.
		Drawer.drawNumber(canvas, Drawer.format(data[length - 1][1], decLen), x
				+ x0, y + y1 - 3, 36);
	}

	@Override
	public void cleanUp() {

	}

	public boolean getHasInfo() {
		return hasInfo;
	}

	public int getLastPositionAvgPrice() {
		try {
			// The last record's column 2. When there is no data, the resulting exception is
			// swallowed and 0 is returned.
			return this.data[(-1 + this.length)][2];
		} catch (Exception localException) {
		}
		return 0;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Clipping to the control keeps the chart from drawing outside its bounds. The frame is
		// drawn even with no data.
		BaseFuction.setClip(x, y, width, height, canvas);
		// 绘制框
		paintFrame(canvas);
		if (length == 0)
			return;
		// 绘制坐标轴
		paintScale(canvas);
		// 绘制坐标线
		paintMinute(canvas);
		// 绘制坐标轴日期
		paintDate(canvas);
		// 绘制移动线
		paintMoveLine(canvas);
		// 绘制详细信息面板
		paintDetailMsg(canvas);

	}

	@Override
	public void onLongPress(int x, int y) {
	}

	@Override
	public void onPointerDragged(int x, int y) {

		if ((recStar == null) || (recMinute == null) || (this.data == null)
				|| (this.recStar.contains(x, y))
				|| (!this.recMinute.contains(x, y)))
			return;
		// Maps x across the plot width to a record. For example, with x0 = 40, w0 = 200, 100
		// records and x = 140, this gives 101 * 100 / 200 = 50.
		setIndex((x - x0 + 1) * data.length / w0);
	}

	@Override
	public void onPointerPressed(int x, int y) {
	}

	@Override
	public void onPointerReleased(int x, int y) {
		if ((recStar == null) || (recMinute == null) || (this.data == null))
			return;

		// A release inside recStar is ignored only when hasInfo is set. Inside the plot it moves
		// the cursor, and anywhere else it clears the cursor.
		if (this.recStar.contains(x, y) && hasInfo) {
			return;
		}
		if (recMinute.contains(x, y)) {
			setIndex((x - x0 + 1) * data.length / w0);
			return;
		}
		setIndex(-1);
	}

	@Override
	public void onPressed(int key) {
		// Through setIndex's wrapping, the keys cycle through "no cursor". Left from -1 goes to
		// the last record, and right from the last record goes back to -1.
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_LEFT:// 左箭头
			setIndex(index - 1);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 右箭头
			setIndex(index + 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onReleased(int key) {

	}

	/**
	 * Reads a short record count, then three ints per record, from StructResponse in that order.
	 * Zero prices are then filled in before any drawing.
	 */
	public void setData(byte [] buff,byte decLen) {
		StructResponse resp=new StructResponse(buff);
		this.decLen = decLen;
		this.length = resp.readShort();
		this.data = new int[this.length][3];
		for(int i=0;i<this.data.length;++i){
			this.data[i][0]=resp.readInt();
			this.data[i][1]=resp.readInt();
			this.data[i][2]=resp.readInt();
		}
		checkPriceNull();
	}

	public void setIndex(int index) {
		if (length == 0)
			return;

		// Values below -1 wrap to the last record, and values at or past length become -1. For
		// example, with 10 records, -2 gives 9 and 10 gives -1.
		if (index < -1)
			index = length - 1;
		else if (index >= this.length)
			index = -1;
		this.index = index;

	}

	public void setName(String stockCode, String stockName) {
		this.stockCode = stockCode;
		this.stockName = stockName;
	}
	@Override
	public void setRect(Rectangle rect) {
		super.setRect(rect);
		// 重新计算一些宽、高
		init();
	}
}
