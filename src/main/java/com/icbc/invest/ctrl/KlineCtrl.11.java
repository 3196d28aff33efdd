package com.icbc.invest.ctrl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

public class KlineCtrl extends Control {
	private KlineChartFragment mFragment; // 所依附的主控件
	private int size; // 当前屏可视多少行k线数据
	private int offset; // 相对于k线整体的偏移
	private float o; // k线中心偏移，因为k线是有宽度的，第一根k线的中点也必须相对与屏幕边框有个偏移
	Paint p_hugetxt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int h2; // 压力线，幅图的高度
	private int y2; // 压力线，幅图的top与顶图的间距
	private int x0; // 左边距
	private int y0; // 顶边距
	private int w0; // k线图部分的宽
	private int decLen = 5; // 精度
	private int mode = 5; // 图形模式

	private int[] avgs = { 5, 10, 20, 30};//均线周期

	private int[] colors = { 0xffaaaaaa, 0xffffcc01, 0xfff660fd, 0xff12b7fe };	//均线颜色

	private int upColor = 0xffd9542a;
	private int downColor = 0xff74bd4f;
	private int coordinateColor = upColor;

	/** k线的宽度 */
	private int klineWidth = KLINE_WIDTH;
	private int index = -1;
	private int[][] data;
	private int[][] avgPrice;
	private int[][] boll;
	private int max1 = 0;
	private int min1 = 0;

	private int[][] rsi = null;
	private int rsiN1 = 0;
	private int rsiN2 = 0;
	private int rsiN3 = 0;
	int mOrientation;
	boolean isLongPressed;

	private void paintRsiLine(Canvas canvas) {
		if(rsi == null){
			return;
		}
		// RSI rows must cover every bar; a shorter array skips the whole panel, title included.
		if(rsi.length < data.length){
			return;
		}
		canvas.save();
		// End index is the last visible bar: offset + min(size, data.length) - 1; e.g. offset 10,
		// 100 bars, size 40 gives 49.
		int eIndex = offset + data.length - (Math.max(0, data.length - size)) - 1;

		// -1 and -100 both mean no touched bar; any other index is relative to offset and replaces
		// the last visible bar.
		if (index != -1 && index != -100) {
			eIndex = index + offset;
		}
		// rsi may be shorter than the bars shown, so the end index is clamped to its last row.
		if(eIndex > rsi.length - 1){
			eIndex = rsi.length -1;
		}

		int gameFontSize = Drawer.NUMBER_WIDTH * 3 / 4;
		int enter = -1;
		float startY = 0;
		float startX = 0;
		if (mOrientation == 1) {
			StringBuffer sb = new StringBuffer();
			sb.append("RSI (" + mFragment.rsi1 + "," + mFragment.rsi2 + "," + mFragment.rsi3 + ")");
			boolean isOut = false;
			for (int c = 0; c < 3; c++) {
				// Row i of RSI column k is only valid from rsiN1, rsiN2 or rsiN3 onward; earlier
				// rows print "--".
				if(c == 0 && eIndex >= rsiN1){
					sb.append("RSI1:" + Drawer.format(rsi[eIndex][0],2) + ",,↓");
				}else if(c == 1 && eIndex >= rsiN2){
					sb.append("RSI2:" + Drawer.format(rsi[eIndex][1],2) + ",,↓");
				}else if(c == 2 && eIndex >= rsiN3){
					sb.append("RSI3:" + Drawer.format(rsi[eIndex][2],2) + ",,↓");
				}else{
					sb.append("RSI2:--,,↓");
				}

				int len = BaseFuction.stringWidthWithSize(sb.toString(),
						gameFontSize);
				// In portrait, enter records the first entry whose accumulated text would overflow
				// the width; from there the legend wraps to a second line.
				if (len + (c + 1) * gameFontSize * 3 / 4 >= width) {
					isOut = true;
					enter = c;
					break;
				}
			}
			// When the legend wraps it starts half a number height higher so both lines fit above
			// the panel.
			if (isOut) {
				startY = y + y2 + h2 + Globe.gameFontHeight / 2;
			} else {
				startY = y + y2 + h2+ Drawer.NUMBER_WIDTH / 2+ Globe.gameFontHeight / 2;
			}
			startX = x;
		} else {
			startY = y + y2 + h2 + Globe.gameFontHeight / 2;
			startX = x + x0 * 2 - 16;

			StringBuffer sb = new StringBuffer();
			sb.append("RSI (" + mFragment.rsi1 + "," + mFragment.rsi2 + "," + mFragment.rsi3 + ")");

			// In landscape the font shrinks one step at a time until the whole legend fits width -
			// 3 * x0, but never below half of NUMBER_WIDTH, so the loop always ends.
			while (true) {
				int len1 = gameFontSize * 9 / 4+ BaseFuction.stringWidthWithSize(
								"RSI1:"+ Drawer.format(rsi[eIndex][0],2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
						"RSI2:"+ Drawer.format(rsi[eIndex][1],2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
						"RSI3:"+ Drawer.format(rsi[eIndex][2],2), gameFontSize)

						+ BaseFuction.stringWidthWithSize(",,↑",
						gameFontSize)
						* 3 + BaseFuction.stringWidthWithSize(sb.toString(),gameFontSize);
				if (len1 <= (width - x0 * 3)) {
					break;
				} else {
					gameFontSize--;
					if (gameFontSize < Drawer.NUMBER_WIDTH / 2) {
						gameFontSize = Drawer.NUMBER_WIDTH / 2;
						break;
					}
				}
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("RSI (" + mFragment.rsi1 + "," + mFragment.rsi2 + "," + mFragment.rsi3 + ")");
		// 打印标题
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, sb.toString(), startX, startY, gameFontSize, 6);
		// 计算RSI1的起点位置
		startX += BaseFuction.stringWidthWithSize(sb.toString(), gameFontSize) + gameFontSize / 2;
		// The wrap check runs after the title is drawn, so a wrap at entry 0 moves RSI1 to the
		// second line while the title stays on the first.
		if (enter == 0 && mOrientation == 1) {
			startX = x;
			startY = y + y2 + h2+ Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		}
		// 打印RSI1
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, "RSI1:", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize("RSI1:", gameFontSize)+ gameFontSize / 4;
		//打印rsi1RSI值
		if(eIndex >= rsiN1){
			Drawer.drawKNumberWithSize(canvas, Drawer.format(rsi[eIndex][0],2), startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize(Drawer.format(rsi[eIndex][0],2)+ ",",
					gameFontSize);
		}else{
			Drawer.drawKNumberWithSize(canvas, "--", startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize("--,",gameFontSize);
		}
		//打印rsi1上升或下降
		if(eIndex > rsiN1 && isLongPressed){
			boolean upOrFone = false;
			boolean trend = false;
			// Equal neighbours are skipped, so the arrow shows the last real change; if every
			// value back to the first valid row is equal, no arrow is drawn.
			for(int i = eIndex; i > rsiN1; i--){
				if(rsi[i][0] > rsi[i-1][0]){
					upOrFone = true;
					trend = true;
					break;
				}else if(rsi[i][0] < rsi[i-1][0]){
					upOrFone = false;
					trend = true;
					break;
				}else{
					continue;
				}
			}
			if(trend){
				if(upOrFone){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}
				startX += BaseFuction.stringWidthWithSize("↓", gameFontSize);
			}
		}

		// 加间距
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(canvas, ",", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize(",", gameFontSize) + gameFontSize / 2;
		// 打印RSI2
		if (enter == 1 && mOrientation == 1) {
			startX = x;
			startY = y + y2 + h2+ Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		}
		// 打印RSI2
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWordsWithSize(canvas, "RSI2:", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize("RSI2:", gameFontSize)+ gameFontSize / 4;
		//打印rsi2RSI值
		if(eIndex >= rsiN2){
			Drawer.drawKNumberWithSize(canvas, Drawer.format(rsi[eIndex][1],2), startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize(Drawer.format(rsi[eIndex][1],2)+ ",",
					gameFontSize);
		}else{
			Drawer.drawKNumberWithSize(canvas, "--", startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize("--,",gameFontSize);
		}
		//打印rsi2上升或下降
		if(eIndex > rsiN2 && isLongPressed){
			boolean upOrFone = false;
			boolean trend = false;
			for(int i = eIndex; i > rsiN2; i--){
				if(rsi[i][1] > rsi[i-1][1]){
					upOrFone = true;
					trend = true;
					break;
				}else if(rsi[i][1] < rsi[i-1][1]){
					upOrFone = false;
					trend = true;
					break;
				}else{
					continue;
				}
			}
			if(trend){
				if(upOrFone){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}
			}
			// Unlike RSI1, the arrow space is reserved even when no trend was found.
			startX += BaseFuction.stringWidthWithSize("↓", gameFontSize);
		}

		// 加间距
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumberWithSize(canvas, ",", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize(",", gameFontSize)	+ gameFontSize / 2;
		// 打印RSI3
		if (enter == 2 && mOrientation == 1) {
			startX = x;
			startY = y + y2 + h2+ Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		}
		// 打印RSI3
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWordsWithSize(canvas, "RSI3:", startX, startY, gameFontSize, 6);
		startX += BaseFuction.stringWidthWithSize("RSI3:", gameFontSize)+ gameFontSize / 4;
		//打印rsi3RSI值
		if(eIndex >= rsiN3){
			Drawer.drawKNumberWithSize(canvas, Drawer.format(rsi[eIndex][2],2), startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize(Drawer.format(rsi[eIndex][2],2)+ ",",
					gameFontSize);
		}else{
			Drawer.drawKNumberWithSize(canvas, "--", startX, startY, gameFontSize, 6);
			startX += BaseFuction.stringWidthWithSize("--,",gameFontSize);
		}
		//打印rsi3上升或下降
		if(eIndex > rsiN3 && isLongPressed){
			boolean upOrFone = false;
			boolean trend = false;
			// This loop steps eIndex itself backwards; nothing after it reads eIndex.
			while(true){
				if(eIndex <= rsiN3){
					break;
				}
				if(rsi[eIndex][2] > rsi[eIndex-1][2]){
					upOrFone = true;
					trend = true;
					break;
				}else if(rsi[eIndex][2] < rsi[eIndex-1][2]){
					upOrFone = false;
					trend = true;
					break;
				}else{
					eIndex -- ;
				}
			}
			if(trend){
				if(upOrFone){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", startX, startY - Globe.gameFontHeight * 1 / 10, gameFontSize, 6);
				}
			}
		}

		canvas.restore();
		// Below the legend, rows before rsiN1 have no line to draw.
		if (rsi.length < rsiN1) {
			return;
		}

		//画rsi线
		// 设置绘制裁剪，避免出界
		BaseFuction.setClip(x + x0, y + y2, w0,h2, canvas);
		int rsiMax = 0;
		int rsiMin = Integer.MAX_VALUE;

		// The scale runs from offset to the end of the data, not just the visible window, and
		// takes only rows each line has reached.
		for (int i = offset; i < rsi.length; i++) {
			if(i >= rsiN1){
				if (rsiMax < rsi[i][0]) {
					rsiMax = rsi[i][0];
				}
				if (rsiMin > rsi[i][0]) {
					rsiMin = rsi[i][0];
				}
			}
			if(i >= rsiN2){
				if (rsiMax < rsi[i][1]) {
					rsiMax = rsi[i][1];
				}
				if (rsiMin > rsi[i][1]) {
					rsiMin = rsi[i][1];
				}
			}
			if(i >= rsiN3){
				if (rsiMax < rsi[i][2]) {
					rsiMax = rsi[i][2];
				}
				if (rsiMin > rsi[i][2]) {
					rsiMin = rsi[i][2];
				}
			}
		}

		int rsiRange = rsiMax - rsiMin;
		// A flat or empty range would divide by zero in the scaling below, so nothing is drawn.
		if (rsiRange <= 0) {
			// 恢复裁剪
			canvas.restore();
			return;
		}
		float rsiPaintFrom = -1;
		float rsiPaintTo = -1;
		float startRSI = -1;
		float endRSI = -1;
		for (int i = offset; i < rsi.length - 1; i++) {
			// 循环画出rsi1、rsi2、rsi3三条线
			// 画线的起点X
			rsiPaintFrom = x + x0 + (i - offset) * klineWidth+ o;
			// 画线的终点X
			rsiPaintTo = x + x0 + (i + 1 - offset) * klineWidth;
			rsiPaintTo += o;
			//画rsi1
			if(i >= rsiN1){
				// Y maps rsiMin to the panel bottom (y + y2 + h2) and rsiMax to its top; e.g. h2
				// 100, min 2000, max 8000, value 5000 sits 50 above the bottom.
				BaseFuction.drawLine(rsiPaintFrom, y + y2+ h2 - h2 * (rsi[i][0] - rsiMin) / rsiRange,rsiPaintTo, y + y2+ h2 - h2 * (rsi[i + 1][0] - rsiMin) / rsiRange, colors[0], canvas);
			}
			//画rsi2
			if(i >= rsiN2){
				BaseFuction.drawLine(rsiPaintFrom, y + y2+ h2 - h2 * (rsi[i][1] - rsiMin) / rsiRange,rsiPaintTo, y + y2+ h2 - h2 * (rsi[i + 1][1] - rsiMin) / rsiRange, colors[1], canvas);
			}
			//画rsi3
			if(i >= rsiN3){
				startRSI = y + y2+ h2 - h2 * (rsi[i][2] - rsiMin) / rsiRange;
				// RSI3 points outside the range are pinned one pixel inside the panel edge.
				if(rsi[i][2] - rsiMin > rsiRange){
					startRSI = y + y2 + 1;
				}else if(rsi[i][2] - rsiMin < 0){
					startRSI = y + y2 + h2 - 1;
				}
				endRSI = y + y2+ h2 - h2 * (rsi[i + 1][2] - rsiMin) / rsiRange;
				if(rsi[i + 1][2] - rsiMin > rsiRange){
					endRSI = y + y2 + 1;
				}else if(rsi[i + 1][2] - rsiMin < 0){
					endRSI = y + y2 + h2 - 1;
				}
				BaseFuction.drawLine(rsiPaintFrom,startRSI ,rsiPaintTo, endRSI, colors[2], canvas);
			}

		}

		canvas.restore();
		// The scale labels sit in the left margin, so the clip is widened to the left part of the
		// panel.
		BaseFuction.setClip(x, y + y2, width - w0 - 2,h2, canvas);
		// 画坐标刻度
		BaseFuction.mPaint2.setColor(coordinateColor);
		startY = y + y2 + 2;
		float no = 0;
		Drawer.drawNumber(canvas, Drawer.formatPrice(rsiMax, 2), x + x0 - 3, startY, 24);
		no = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(rsiMin, 2), x + x0 - 3, no, 40);
		no = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.formatPrice((rsiMax + rsiMin) / 2, 2), x + x0 - 3, no, 10);
		
		// 恢复裁剪
		canvas.restore();
	}

	/**
	 * Finds the high and low of the visible bars (columns 2 and 3), plus the Bollinger values in
	 * mode 2, then draws the price axis.
	 */
	private void paintScale(Canvas canvas) {
		max1 = Integer.MIN_VALUE;
		min1 = Integer.MAX_VALUE;
		int toIndex = (offset + size) > data.length ? data.length : offset + size;
		for (int i = offset; i < toIndex; i++) {
			if (data[i][2] > max1) {
				max1 = data[i][2];
			}
			if (data[i][3] < min1) {
				min1 = data[i][3];
			}
			// A zero high is replaced with column 4, but only after max1 has already been
			// compared, so it counts from the next frame.
			if (data[i][2] == 0) {
				data[i][2] = data[i][4];
			}
			if (mode == 2 && boll != null && i < boll.length) {
				for (int k = 0; k < 3; k++) {
					if (max1 < boll[i][k]) {
						max1 = boll[i][k];
					}
					// Zero Bollinger values mean no value yet and must not pull the minimum to
					// zero.
					if (min1 > boll[i][k] && boll[i][k] != 0) {
						min1 = boll[i][k];
					}
				}
			}
		}

		// The range is kept at least 4 units so the axis never divides by a zero or tiny span.
		if (max1 - min1 < 4) {
			min1 = max1 - 4;
		}
		paintY1(canvas, max1, min1, decLen, false);
		// Moving average text is left out in mode 2, where the Bollinger bands take its place.
		if(mode != 2){
			paintShowAvgPrice(canvas);
		}
	}

	private void paintShowAvgPrice(Canvas canvas) {
		if (avgPrice == null) {
			return;
		}

		// Same visible end bar as the RSI legend, clamped to the last average row.
		int eIndex = offset + data.length - (Math.max(0, data.length - size)) - 1;
		// 更新为手指触碰点对应的index
		if (index != -1 && index != -100) {
			eIndex = index + offset;
		}
		if(eIndex > avgPrice.length - 1){
			eIndex = avgPrice.length - 1;
		}

		boolean enter = false;
		int gameFontSize = Drawer.NUMBER_WIDTH * 3 / 4;
		int gameFontHeight = Globe.gameFontHeight;
		int enter1 = -1;
		int startY = 0;
		int startX = 0;
		if (mOrientation == 1) {
			StringBuffer sb = new StringBuffer();
			for (int c = 0; c < 4; c++) {
				sb.append("MA" + avgs[c] + ": "
						+ formatToUIDigit(Drawer.formatPrice(avgPrice[eIndex][c], decLen),
												2) + ",,↓");
				int len = BaseFuction.stringWidthWithSize(sb.toString(),
						gameFontSize);
				// In portrait the average legend wraps at the first period whose running text
				// passes the width.
				if (len + c * gameFontSize / 2 > width) {
					enter = true;
					enter1 = c;
					break;
				}
			}
			if (enter) {
				startY = y + y0 + 5;
			} else {
				startY = y + y0 + 5 + Drawer.NUMBER_WIDTH / 2;
			}
			startX = x;
		} else {
			startY = y + y0 + 5;
			startY += (gameFontHeight - Drawer.NUMBER_HEIGHT) / 2;
			startX = x + x0 + 2;

			StringBuffer sb = new StringBuffer();
			while (true) {
				int len1 = gameFontSize * 3 / 2
						+ BaseFuction.stringWidthWithSize(
								"MA" + avgs[0]
										+ formatToUIDigit(
												Drawer.formatPrice(
														avgPrice[eIndex][0],
														decLen), 2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
								"MA" + avgs[1]
										+ formatToUIDigit(
												Drawer.formatPrice(
														avgPrice[eIndex][1],
														decLen), 2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
								"MA" + avgs[2]
										+ formatToUIDigit(
												Drawer.formatPrice(
														avgPrice[eIndex][2],
														decLen), 2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(
								"MA" + avgs[3]	+ formatToUIDigit(
												Drawer.formatPrice(
														avgPrice[eIndex][3],
														decLen), 2), gameFontSize)
						+ BaseFuction.stringWidthWithSize(",,↑",
								gameFontSize)
						* 4 + BaseFuction.stringWidthWithSize(sb.toString(),gameFontSize);
				// Landscape shrinks the font until all four averages fit width - 2 * x0, stopping
				// at half of NUMBER_WIDTH.
				if (len1 <= (width - x0 * 2)) {
					break;
				} else {
					gameFontSize--;
					if (gameFontSize < Drawer.NUMBER_WIDTH / 2) {
						gameFontSize = Drawer.NUMBER_WIDTH / 2;
						break;
					}
				}
			}
		}

		StringBuffer sb = new StringBuffer();
		p_hugetxt.setTypeface(Typeface.DEFAULT);
		p_hugetxt.setFakeBoldText(false);
		p_hugetxt.setTextSize(gameFontSize);
		for (int c = 0; c < 4; c++) {
			// The line break happens before the entry that overflowed, so that entry starts the
			// second line.
			if (enter1 == c && mOrientation == 1) {
				startX = x;
				startY = y + y0 + 5;
				startY += Drawer.NUMBER_WIDTH;
			}
			sb = new StringBuffer();
			sb.append("MA" + avgs[c] + ": "+ formatToUIDigit(Drawer.formatPrice(avgPrice[eIndex][c],decLen), 2));
			p_hugetxt.setColor(colors[c]);
			BaseFuction.drawStringWithP(sb.toString(), startX, startY, Paint.Align.LEFT, canvas, p_hugetxt);
			startX += BaseFuction.stringWidthWithSize(sb.toString() + ",", gameFontSize);
			// 如果处于按压状态，判断并打印出按压前一刻的ma上下标识
			if(eIndex > avgs[c] - 1 && isLongPressed){
				boolean upOrFone = false;
				boolean trend = false;
				// Unlike the RSI arrows, this search can go back to bar 0, through rows before the
				// average is valid.
				for(int i = eIndex; i > 0; i--){
					if(avgPrice[i][c] > avgPrice[i-1][c]){
						upOrFone = true;
						trend = true;
						break;
					}else if(avgPrice[i][c] < avgPrice[i-1][c]){
						upOrFone = false;
						trend = true;
						break;
					}else{
						continue;
					}
				}
				if(trend){
					if(upOrFone){
						p_hugetxt.setColor(upColor);
						BaseFuction.drawStringWithP("↑", startX, startY - gameFontSize / 10, Paint.Align.LEFT, canvas, p_hugetxt);
					}else{
						p_hugetxt.setColor(downColor);
						BaseFuction.drawStringWithP("↓", startX, startY - gameFontSize / 10, Paint.Align.LEFT, canvas, p_hugetxt);
					}
					startX += BaseFuction.stringWidthWithSize("↓", gameFontSize);
				}
			}

			// No comma after the last average, but the spacing is still added.
			if (c < 3) {
				p_hugetxt.setColor(colors[c]);
				BaseFuction.drawStringWithP(",", startX, startY, Paint.Align.LEFT,canvas, p_hugetxt);
			}
			startX += BaseFuction.stringWidthWithSize(",", gameFontSize)+ gameFontSize / 2;
		}

	}

}
