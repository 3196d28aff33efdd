package com.icbc.invest.ctrl;
import android.content.res.Configuration;
import android.graphics.Canvas;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

public class KlineCtrl extends Control {

	private int[][] data;
	private int[][] dma;
	private int offset;
	int mOrientation;
	private KlineChartFragment mFragment;
	boolean isLongPressed;
	private int x0;// 左边留白
	private int decLen = 5;// 小数点后的保留位数.
	
	private int w0;
	private int h2; // 技术指标区域的高度
	private int y2; // 技术指标区域的距离顶部的高度

	private int[] colors = { 0xffaaaaaa, 0xffffcc01, 0xfff660fd,
			0xff12b7fe };
	private int size; // 屏幕上显示的K线数
	private float o; // K线实体中心点偏移
	private int upColor = 0xffd9542a; // 涨K线的颜色
	private int downColor = 0xff74bd4f; // 跌K线的颜色
	private int coordinateColor = 0xffd9542a; // 坐标文字的颜色

	private int klineWidth = KLINE_WIDTH;

	private int index = -1;

	private int dmaMax;
	private int dmaM;
	private void paintCciLine(Canvas canvas) {
		if(cci == null || cci.length < data.length ){
			return;
		}
		// Each save is undone by the restore after the label block; each later setClip is paired
		// with the next restore, so every early return also restores to keep the canvas stack
		// balanced.
		canvas.save();
		// Defaults to the last visible bar: offset plus the visible count minus one. With 100
		// bars, size 60 and offset 0 this is 0 + 100 - 40 - 1 = 59.
		int index2 = offset + data.length - Math.max(0, data.length - size) - 1;
		// -1 and -100 both mean no bar is selected by a long press, so the last visible bar is
		// used.
		if (index != -1 && index != -100) {
			index2 = index + offset;// 长按选中的点.
		}

		// Clamps the selected index so it never reads past the end of the CCI array.
		if (index2 > cci.length - 1) {
			index2 = cci.length - 1;
		}

		int fontSize = Drawer.NUMBER_WIDTH * 3 / 4;

		float xLeft,yTop;
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT ){
			yTop = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2;
			xLeft = x;
		}else{
			yTop =  y + y2 + h2;
			xLeft = x + x0*2+16;
		}
		StringBuffer sb = new StringBuffer();

		sb.append("CCI ("+mFragment.cci1+")");
		
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, sb.toString(), xLeft, yTop+Globe.gameFontHeight/2, 6);

		float cciTitleLength = BaseFuction.stringWidthWithSize(sb.toString(), fontSize)+fontSize/2;
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, "CCI:", xLeft + cciTitleLength,
				yTop+Globe.gameFontHeight/2, 6);

		float cciValueLength = BaseFuction.stringWidthWithSize("CCI:", fontSize)+fontSize/4;
		// The first cciN - 1 entries have no CCI value yet, so "--" is shown for them.
		if(index2 >= cciN - 1 ){
			Drawer.drawKNumber(canvas, Drawer.format(cci[index2], 2), xLeft + cciTitleLength + cciValueLength,
					yTop+Globe.gameFontHeight/2, 6);
		}else{
			Drawer.drawKNumber(canvas, "--", xLeft + cciTitleLength + cciValueLength,
					yTop+Globe.gameFontHeight/2, 6);
		}
		
		// The arrow is placed after the printed value plus a comma width; this reads cci[index2]
		// even when "--" was shown.
		float cciActionLength = xLeft + cciTitleLength + cciValueLength +
				BaseFuction.stringWidthWithSize(Drawer.format(cci[index2], 2)+",", fontSize);

		boolean up = false ;
		boolean hasData = false;
		// The arrow only appears during a long press. The loop steps back over equal neighbours
		// until the value changes, and it stops before reading below cciN - 1, where cci[index2 -
		// 1] has no value.
		if(index2 > cciN - 1 && isLongPressed == true ){
			//有数据
			while(index2 > cciN - 1 ){
				//花之前有数据的时候break.  保证是交易日.
				if(cci[index2] > cci[index2 - 1]){
					up = true;
					hasData = true;
					break;
				}else if(cci[index2] < cci[index2 - 1]){
					up = false;
					hasData = true;
					break;
				}
				index2--;
			}
			
			if(hasData == true ){
				if(up == true ){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑", cciActionLength,
							yTop+Globe.gameFontHeight*2/5, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓", cciActionLength,
							yTop+Globe.gameFontHeight*2/5, 6);
				}
			}
		}
		canvas.restore();

		BaseFuction.setClip(
				x + x0,
				y + y2, w0,
				h2, canvas);// 防止超出整个绘制范围.

		// Both bounds start at 0, so the range always includes zero. The midline label is
		// therefore (max + min) / 2, not the zero line.
		maxCci = minCci = 0;
		for (int i = offset; i < cci.length; i++) {
			maxCci = Math.max(cci[i], maxCci);
			minCci = Math.min(cci[i], minCci);
		}
		// The sum of the magnitudes is the full span only because zero is always in range. A zero
		// span means every value is 0, and returning here avoids dividing by zero.
		int height = Math.abs(maxCci) + Math.abs(minCci);
		if(height == 0 ){
			canvas.restore();
			return;
		}

		float tempH = 0;
		// tempH is the y offset of the zero line inside the area. For example, with h2 = 100, max
		// = 150 and min = -50, height is 200 and tempH = 100 - 25 = 75.
		if (minCci < 0) {
			tempH = h2 - h2 * Math.abs(minCci)
					/ height;
		}

		// Stops one short of the end because each segment joins point i to point i + 1.
		for (int i = offset; i < cci.length - 1; i++) {
			float xBegin = x + x0 + (i - offset) * klineWidth
					+ o; // 起点位置
			float xEnd = x + x0 + (i - offset + 1) * klineWidth
					+ o; // 终点位置
			if(i >= cciN - 1){
				BaseFuction.drawLine(xBegin, y + y2 + tempH
						- h2 * cci[i] / height, xEnd, y
						+ y2 + tempH - h2 * cci[i + 1]
						/ height, colors[0], canvas);
			}
			
		}
		canvas.restore();
		// The axis labels sit left of the plot, so this uses a wider clip starting at x instead of
		// the plot clip.
		BaseFuction.setClip(x,
				y + y2, width - w0 - 2, h2,
				canvas);// 防止超出整个绘制范围.

		BaseFuction.mPaint2.setColor(coordinateColor);
		float lineX = y + y2 + 2;
		Drawer.drawNumber(canvas, Drawer.format(maxCci, 2), x
				+ x0 - 3, lineX, 24);

		float lineY = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(minCci, 2), x
				+ x0 - 3, lineY, 40);
		
		float lineZ = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, Drawer.format((maxCci+minCci) / 2, 2), x
				+ x0 - 3, lineZ, 10);
		canvas.restore();
	}

	private void paintDMA(Canvas canvas) {
		// Requires one DMA row per K line. Column 0 starts at dmaMax - 1, and column 1 starts at
		// dmaMax + dmaM - 2.
		if(dma == null || dma.length < data.length ){
			return;
		}
		canvas.save();
		int index2 = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100) {
			index2 = index + offset;// 长按选中的点.
		}

		if (index2 > dma.length - 1) {
			index2 = dma.length - 1;
		}

		float xLeft,yTop;
		if(mOrientation == Configuration.ORIENTATION_PORTRAIT ){
			yTop = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2;
			xLeft = x;
		}else{
			yTop =  y + y2 + h2;
			xLeft = x + x0*2+16;
		}
		StringBuffer sb = new StringBuffer();

		sb.append("DMA ("+mFragment.dma1+","+mFragment.dma2+","+mFragment.dma3+")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, sb.toString(), xLeft, yTop+Globe.gameFontHeight/2, 6);

		float dma1TitleLength = BaseFuction.stringWidthWithSize(sb.toString(), Drawer.NUMBER_WIDTH * 3 / 4)+Drawer.NUMBER_WIDTH/2;
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, "DDD: ", xLeft + dma1TitleLength,
				yTop+Globe.gameFontHeight/2, 6);

		int fontSize = Drawer.NUMBER_WIDTH * 3 / 4;
		float dma1ValueLength = BaseFuction.stringWidthWithSize("DDD: ", fontSize)+Drawer.NUMBER_WIDTH/4;
		float dma1ActionLength;
		if(index2 < dmaMax - 1 ){
			Drawer.drawKNumber(canvas, "--", xLeft + dma1TitleLength + dma1ValueLength,
					yTop+Globe.gameFontHeight/2, 6);
			dma1ActionLength = xLeft + dma1TitleLength + dma1ValueLength +
					BaseFuction.stringWidthWithSize("--,", fontSize);
		}else{
			Drawer.drawKNumber(canvas, formatToUIDigit(Drawer.format(dma[index2][0], decLen), 2), xLeft + dma1TitleLength + dma1ValueLength,
					yTop+Globe.gameFontHeight/2, 6);
			dma1ActionLength = xLeft + dma1TitleLength + dma1ValueLength +
					BaseFuction.stringWidthWithSize(formatToUIDigit(Drawer.format(dma[index2][0], decLen), 2)+",", fontSize);
		}

		boolean up = false ;
		boolean hasData = false;
		if(index2 > dmaMax - 1 && isLongPressed == true ){
			//有数据
			int index3 = index2;
			while(index3 > dmaMax - 1 ){
				//花之前有数据的时候break.  保证是交易日.
				if(dma[index3][0] > dma[index3 - 1][0]){
					up = true;
					hasData = true;
					break;
				}else if(dma[index3][0] < dma[index3 - 1][0]){
					up = false;
					hasData = true;
					break;
				}
				index3--;
			}
			
			if(hasData == true ){
				if(up == true ){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑", dma1ActionLength,
							yTop+Globe.gameFontHeight*2/5, 6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓", dma1ActionLength,
							yTop+Globe.gameFontHeight*2/5, 6);
				}
				
				// Moves the comma past the arrow so the two do not overlap.
				dma1ActionLength += BaseFuction.stringWidthWithSize("↓", fontSize);
			}
		}
		
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumber(canvas, ",", dma1ActionLength,
				yTop+Globe.gameFontHeight/2, 6);

		/** dma2 */
		float dma2TitleLength = dma1ActionLength + BaseFuction.stringWidthWithSize(",", fontSize) + Drawer.NUMBER_WIDTH/2;

		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWords(canvas, "AMA: ", dma2TitleLength,
				yTop + Globe.gameFontHeight/2, colors[1], 6);

		float dma2ValueLength = BaseFuction.stringWidthWithSize("AMA: ", fontSize)+Drawer.NUMBER_WIDTH/4;
		
		float dma2ActionLength = 0;
		
		if(index2 < dmaMax + dmaM - 2 ){
			Drawer.paintKWords(canvas, "--", dma2TitleLength + dma2ValueLength,
					yTop+Globe.gameFontHeight/2, colors[1], 6);
			
			dma2ActionLength = dma2TitleLength + dma2ValueLength +
					BaseFuction.stringWidthWithSize("--,", fontSize);
		}else{
			Drawer.paintKWords(canvas, formatToUIDigit(Drawer.format(dma[index2][1], decLen), 2), dma2TitleLength + dma2ValueLength,
					yTop+Globe.gameFontHeight/2, colors[1], 6);
			
			dma2ActionLength = dma2TitleLength + dma2ValueLength +
					BaseFuction.stringWidthWithSize(formatToUIDigit(Drawer.format(dma[index2][1], decLen), 2)+",", fontSize);
		}
		
		
		// Unlike the first column, this loop steps index2 back in place. This is harmless only
		// because index2 is not read again afterwards.
		while(index2 > dmaMax + dmaM - 2 && isLongPressed == true ){
			if(dma[index2][1] > dma[index2 - 1][1]){
				BaseFuction.mPaint2.setColor(upColor);
				Drawer.paintKWords(canvas, "↑", dma2ActionLength,
						yTop+Globe.gameFontHeight*2/5, 6);
				
				break;
			}else if(dma[index2][1] < dma[index2 - 1][1]){
				BaseFuction.mPaint2.setColor(downColor);
				Drawer.paintKWords(canvas, "↓", dma2ActionLength,
						yTop+Globe.gameFontHeight*2/5, 6);
				
				break;
			}
			index2--;
		}

		canvas.restore();

		BaseFuction.setClip(
				x + x0,
				y + y2, w0,
				h2, canvas);// 防止超出整个绘制范围.

		// Holds max, unused, min. The max starts at 0, so the scale never drops below zero, while
		// the min starts at MAX_VALUE so it takes the real lowest value.
		int array[] = { 0, 0 , Integer.MAX_VALUE };
		
		for (int i = offset; i < dma.length; i++) {
			if(i >= dmaMax - 1){
				array[0] = Math.max(array[0], dma[i][0]);
				array[2] = Math.min(array[2], dma[i][0]);
			}
			if(i >= dmaMax + dmaM - 2){
				array[0] = Math.max(array[0], dma[i][1]);
				array[2] = Math.min(array[2], dma[i][1]);
			}
		}
		
		// A non-positive span means either no valid points or flat data, so drawing is skipped to
		// avoid dividing by zero.
		int minus = array[0] - array[2];
		if (minus <= 0) {
			canvas.restore();
			return;
		}

		for (int i = offset; i < dma.length - 1; i++) {

			float xBegin = x + x0 + (i - offset) * klineWidth
					+ o; // 起点位置
			float xEnd = x + x0 + (i - offset + 1) * klineWidth
					+ o; // 终点位置

			if(i >= dmaMax - 1){
				BaseFuction.mPaint4.setColor(colors[0]);
				// Linear mapping where the minimum lands at the bottom (y2 + h2) and the maximum
				// at the top. For example, with h2 = 100, range 10..30 and a value of 20, y = y2 +
				// 50.
				BaseFuction.drawLine(xBegin, y + y2 + h2-h2  * (dma[i][0] - array[2]) / minus, xEnd,
						y + y2 + h2-h2 * (dma[i + 1][0] - array[2]) / minus,
						canvas);
				if(i >= dmaMax + dmaM - 2 ){
					BaseFuction.mPaint4.setColor(colors[1]);
					BaseFuction.drawLine(xBegin, y + y2 + h2-h2  * (dma[i][1] - array[2]) / minus, xEnd,
							y + y2 + h2-h2  * (dma[i + 1][1] - array[2]) / minus,
							canvas);
				}
			}
			
			
		}
		
		canvas.restore();

		BaseFuction.setClip(x,
				y + y2, width - w0 - 2, h2,
				canvas);// 防止超出整个绘制范围.

		BaseFuction.mPaint2.setColor(coordinateColor);
		
		float lineX = y + y2 + 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format(array[0], decLen), 2), x
				+ x0 - 3, lineX, 24);

		float lineY = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format(array[2], decLen), 2), x
				+ x0 - 3, lineY, 40);
		
		float lineZ = y + y2 + h2 / 2 - 2;
		Drawer.drawNumber(canvas, formatToUIDigitNoInvalid(Drawer.format((array[0]+array[2]) / 2, decLen), 2), x
				+ x0 - 3, lineZ, 10);
		canvas.restore();
	}
	
	private int[] cci = null ;
	private int cciN = 0;
	private int maxCci = 0 ;
	private int minCci = 0 ;

}
