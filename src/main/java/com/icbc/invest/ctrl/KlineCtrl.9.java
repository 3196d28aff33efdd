package com.icbc.invest.ctrl;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

/**
 * Draws the candlestick chart, its frame and grid, and the KDJ indicator pane with its value
 * header and scale.
 */
public class KlineCtrl extends Control {
	private KlineChartFragment mFragment;
	int mOrientation;
	private DisplayMetrics mMetrics;
	Paint p_hugetxt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int x0;// 左边距
	private int uiDigit = 2;
	private int[] colors = new int[] { -5592406, -13311, -630531, -15550466 };
	private int frameLineColor = -10000537;

	private int upColor = -2534358;
	private int downColor = -9126577;
	private int coordinateColor = -2534358;
	private int KLINE_WIDTH = 5;
	private int klineWidth = KLINE_WIDTH;
	private int max1 = 0, min1 = 0;
	private int h1;// 主图区高度
	private int h2;// 指标图区高度
	private int y2;// 指标图区Y坐标
	private int h5;// DDE区高度
	private int y5;// DDE区Y坐标
	private int y1;// 主图区Y坐标
	private int w0;// 图区宽度(不包括坐标数值位)
	private int size;// 显示K线数
	private int[][] data;
	private int decLen = 5;
	private long[][] kdj = null;
	private int kdjN = 0, kdjNK = 0, kdjND = 0;
	private int index = -1;
	private int offset;
	private float o;// 蜡烛柱中线相对柱左边的偏移
	private boolean mShowDDE = false;
	boolean isLongPressed;
	private void paintFrame(Canvas canvas) {
		BaseFuction.mPaint4.setAntiAlias(true);
		BaseFuction.mPaint4.setStyle(Paint.Style.STROKE);
		float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5F, mMetrics);
		BaseFuction.mPaint4.setStrokeWidth(lineWidth);
		BaseFuction.mPaint.setStrokeWidth(lineWidth);
		BaseFuction.mPaint.setColor(frameLineColor);
		// 主图区和指标图区外框
		BaseFuction.drawRect(x + 1, y + y1 - 1, width - 2, h1 + 2 + h2, frameLineColor, canvas);
		BaseFuction.mPaint4.setColor(frameLineColor);
		BaseFuction.drawLine(x + 1, y + y2 - 1, x + width - 1, y + y2 - 1, canvas);
		BaseFuction.drawLine(x + x0 - 1, y + y1, x + x0 - 1, y + y2 + h2, canvas);
		if (mShowDDE) {
			BaseFuction.drawRect(x, y + y5 - 1, width - 2, h5 + 2, frameLineColor, canvas);
			BaseFuction.drawLine(x + x0 - 1, y + y5, x + x0 - 1, y + y5 + h5, canvas);
		} else {
			BaseFuction.drawLine(x + 1, y + y5, x + width - 1, y + y5, canvas);
		}
		// 虚线网格的Y坐标，最后一条属于DDE区
		int[] gridY = { y + y1 + h1 / 4, y + y1 + h1 / 2, y + y1 + h1 * 3 / 4, y + y2 + h2 / 2, y + y5 + h5 / 2 };
		int count = gridY.length;
		// Without the DDE area its dotted centre line is left out.
		if (!mShowDDE)
			count--;
		for (int i = 0; i < count; i++) {
			int lineY = gridY[i];
			// Draws one dot every 3 pixels to make the dashed grid.
			for (int dotX = x + x0 + 1; dotX < width - 1; dotX += 3) {
				BaseFuction.drawLine(dotX, lineY, dotX, lineY, canvas);
			}
		}
		// The shared paints are reset, because other drawing code uses the same static Paint
		// objects.
		BaseFuction.mPaint.setStrokeWidth(0.0F);
		float defaultWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, mMetrics);
		BaseFuction.mPaint4.setStrokeWidth(defaultWidth);
	}
	private void paintKLine(Canvas canvas) {
		// 设置剪切区域
		canvas.save();
		int top = y + y1;
		BaseFuction.setClip(x, top, width, height, canvas);
		// The last drawn bar is capped at data.length when fewer than size bars remain after
		// offset.
		int end = size + offset > data.length ? data.length : size + offset;
		int[][] max2 = new int[2][3];
		int txtSize = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 6, mMetrics);
		// Label text grows in steps with the bar width; KLINE_WIDTH - 2 and - 1 fall through to
		// the next branch, the same as widths up to KLINE_WIDTH + 4.
		if(klineWidth <= KLINE_WIDTH - 3){
			p_hugetxt.setTextSize(txtSize);
		}else if(klineWidth == KLINE_WIDTH){
			p_hugetxt.setTextSize(txtSize+4);
		}else if(klineWidth<=KLINE_WIDTH+4){
			p_hugetxt.setTextSize(txtSize+8);
		}else if(klineWidth<=KLINE_WIDTH+12){
			p_hugetxt.setTextSize(txtSize+14);
		}else{
			p_hugetxt.setTextSize(txtSize+18);
		}
		for (int i = offset; i < end; i++) {
			int x1 = x0 + (i - offset) * klineWidth;// 蜡烛柱左边位置坐标
			// Columns 1 to 4 are open, high, low and close; a bar that closes at or above its open
			// is counted as rising.
			boolean ptRise = data[i][1] <= data[i][4];// 上涨
			int baseColor =  ptRise? upColor : downColor;
			BaseFuction.mPaint.setColor(baseColor);
			BaseFuction.mPaint4.setColor(baseColor);
			//画上下两个针
			int[] y2 = new int[4];
			for (int idx = 0; idx < 4; idx++)
				y2[idx] = getY1(data[i][idx + 1] - min1, max1 - min1);
			if (data[i][1] != 0) {
				float oldStrokeWidth = 0;
				// 针的粗细随K线宽度变化
				if(klineWidth <= KLINE_WIDTH - 3){
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 0.6F, mMetrics);
				}else if(klineWidth<= KLINE_WIDTH + 4){
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1F, mMetrics);
				}else if(klineWidth<= KLINE_WIDTH + 8){
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1.2F, mMetrics);
				}else if(klineWidth== KLINE_WIDTH + 10){
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1.4F, mMetrics);
				}else {
					oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1.6F, mMetrics);
				}
				BaseFuction.mPaint4.setStrokeWidth(oldStrokeWidth);
				// Upper wick from the high to the low of the body range, then a second segment
				// from the low to the close, both drawn on the candle's centre line.
				BaseFuction.drawLine(x + x1 + o,
						y + y2[0], x + x1 + o,
						y + y2[2], canvas);
				BaseFuction.drawLine(x + x1 + o,
						y + y2[1], x + x1 + o,
						y + y2[3], canvas);
				// The stroke is put back to 1dp so that later lines are not drawn with the wick
				// width.
				oldStrokeWidth = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1F, mMetrics);
				BaseFuction.mPaint4.setStrokeWidth(oldStrokeWidth);
			}
			// Despite the name, max2[0] tracks the lowest low (column 3) and max2[1] the highest
			// high (column 2); a stored 0 means "not yet set", so a real price of 0 is overwritten
			// by the next bar.
			if (max2[0][0] == 0 || max2[0][0] >= data[i][3]) {
				max2[0][0] = data[i][3];
				max2[0][1] = (int) (x + x1 + o);
				max2[0][2] = y + y2[2];
			}
			if (max2[1][0] == 0 || max2[1][0] <= data[i][2]) {
				max2[1][0] = data[i][2];
				max2[1][1] = (int) (x + x1 + o);
				max2[1][2] = y + y2[1];
			}
			if (ptRise) {
				// A bar with an open of 0 ends the whole pass: later bars are not drawn and the
				// low/high labels below are skipped, since the method returns before them.
				if (data[i][1] == 0) {
					canvas.restore();
					return;
				}
				// 柱子宽度至少为1
				int drawWidth = klineWidth - 1;
				if (drawWidth <= 0)
					drawWidth = 1;
	        	BaseFuction.fillRect(x + x1, y + y2[3], drawWidth, y2[0] - y2[3]+ 1, baseColor,canvas);
			} else {
				if (data[i][1] == 0) {
					canvas.restore();
					return;
				}
				int drawWidth = klineWidth - 1;
				if (drawWidth <= 0)
					drawWidth = 1;
	        	BaseFuction.fillRect(x + x1, y + y2[0], drawWidth, y2[3] - y2[0]+ 1, baseColor,canvas);
			}
		}
		// 最低值、最高值标注
		BaseFuction.mPaint4.setColor(colors[1]);
		int w = (int)getResources().getDimension(2131099699);
		String max2Str = formatToUIDigit(Drawer.formatPrice(max2[0][0], decLen), uiDigit);
		int max2W = BaseFuction.stringWidthWithSize(max2Str, Globe.subMenuFontWidth);
		p_hugetxt.setTextSize(Globe.subMenuFontWidth);
		p_hugetxt.setColor(colors[1]);
		int fontHeight = (int)p_hugetxt.getTextSize();
		// The label goes right of the extreme bar's wick when it fits inside the view width,
		// otherwise it flips to the left and aligns right.
		if (max2W + w+ max2[0][1]  < width)
		{
			BaseFuction.drawLine(max2[0][1], max2[0][2], max2[0][1] + w, max2[0][2]-(fontHeight)/2, canvas);
			BaseFuction.drawStringWithP(max2Str, max2[0][1] + w,max2[0][2] - fontHeight, Paint.Align.LEFT, canvas,p_hugetxt);

		} else {
			BaseFuction.drawLine(max2[0][1], max2[0][2], max2[0][1] - w, max2[0][2]- (fontHeight)/2, canvas);
			BaseFuction.drawStringWithP(max2Str, max2[0][1] - w, max2[0][2]-fontHeight, Paint.Align.RIGHT, canvas,p_hugetxt);
		}
		String max3Str = formatToUIDigit(Drawer.format(max2[1][0], decLen), uiDigit);
		int max3W = BaseFuction.stringWidthWithSize(max3Str, Globe.subMenuFontWidth);
		if (max3W + w+ max2[1][1]  < width)
		{
			BaseFuction.drawLine(max2[1][1], max2[1][2], max2[1][1] + w, max2[1][2] + (fontHeight )/2, canvas);
			BaseFuction.drawStringWithP(max3Str, max2[1][1] + w,max2[1][2] + 1, Paint.Align.LEFT, canvas, p_hugetxt);

		} else {
			BaseFuction.drawLine(max2[1][1], max2[1][2], max2[1][1] - w, max2[1][2] + (fontHeight)/2, canvas);
			BaseFuction.drawStringWithP(max3Str, max2[1][1] - w, max2[1][2] + 1, Paint.Align.RIGHT, canvas, p_hugetxt);

		}
		canvas.restore();
	}
	private void paintKdjLine(Canvas canvas) {
		// Indicator rows must line up with price rows, so a shorter kdj array draws nothing.
		if (kdj == null||kdj.length <data.length) {
			return;
		}
		canvas.save();
		// Index of the last bar on screen: offset + size - 1 when there are more bars than fit,
		// else offset + data.length - 1.
		int len = offset + data.length - Math.max(0, data.length - size) - 1;// 最后画出的数据的偏移量
		// index -1 and -100 both mean no bar is selected, so the last visible bar is used.
		if (index != -1 && index != -100)
			len = index + offset;// index数据偏移量
		// Clamped so that the kdj lookups below stay inside the array.
		if(len>kdj.length-1) len = kdj.length - 1;
		float writeY ,writeX;
		if(mOrientation ==Configuration.ORIENTATION_PORTRAIT){
			writeY = y+y2 +h2 + Drawer.NUMBER_WIDTH/2;
			writeX = x;
		}else{
			writeY = y+y2 +h2;
			writeX = x +x0*2 + 16;
		}
		int numberWidth = Drawer.NUMBER_WIDTH *3/4;
		StringBuffer textStr2=new StringBuffer();
		textStr2.append("KDJ ("+mFragment.kdj1 + ","+mFragment.kdj2 + ","+mFragment.kdj3+")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, textStr2.toString(),writeX, writeY +Globe.gameFontHeight/2,6);
		writeX+=numberWidth/2+BaseFuction.stringWidthWithSize(textStr2.toString(),numberWidth);
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, "K:",writeX, writeY +Globe.gameFontHeight/2,6);
		writeX+=numberWidth/4+BaseFuction.stringWidthWithSize("K:",numberWidth);
		int tKdj = len;
		final float textFontsize = Globe.gameFontHeight/2;	
		// K is only shown once the index reaches kdjN + kdjNK - 2; earlier rows are printed as
		// "--". With kdjN = 9 and kdjNK = 3 the first shown row is 10.
		if(tKdj>=kdjN+kdjNK - 2  ){
			Drawer.drawKNumber(canvas, Drawer.format((int)kdj[tKdj][0], 2), writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize(Drawer.format((int)kdj[tKdj][0], 2)+",",numberWidth);
		}else{
			Drawer.drawKNumber(canvas, "--", writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize("--,",numberWidth);
		}
		/* 长按时，数值上升显示上箭头，下降显示下箭头 */
		if(tKdj> kdjN+kdjNK - 2 && isLongPressed){
			int backdate = tKdj;
			boolean dotDraw = false;
			boolean drawUpTag = true;
			// Walks back past equal values until the first change, so a flat run still shows the
			// direction of the last move; if every value back to the start is equal, no arrow is
			// drawn.
			while(backdate>kdjN+kdjNK - 2){
				if(kdj[backdate][0] > kdj[backdate-1][0]){
					dotDraw = true;
					drawUpTag = true;
					break;
				}else if(kdj[backdate][0] < kdj[backdate-1][0]){
					dotDraw = true;
					drawUpTag = false;
					break;
				}
				backdate --;
			}
			if(dotDraw){
				if(drawUpTag){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}
				writeX+=BaseFuction.stringWidthWithSize("↓",numberWidth);
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumber(canvas, ",",writeX, writeY+textFontsize,6);
		writeX+=BaseFuction.stringWidthWithSize(",",numberWidth)+numberWidth/2;
		
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWords(canvas, "D:",writeX, writeY +textFontsize,6);
		writeX+=BaseFuction.stringWidthWithSize("D:",numberWidth)+numberWidth/4;
		// D and J need one more smoothing period, so they start at kdjND + kdjNK + kdjN - 3; with
		// 9, 3, 3 that is row 12.
		if(tKdj >=kdjND + kdjNK +kdjN - 3  ){
			Drawer.drawKNumber(canvas, Drawer.format((int)kdj[tKdj][1], 2), writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize(Drawer.format((int)kdj[tKdj][1], 2)+",",numberWidth);
		}else{
			Drawer.drawKNumber(canvas, "--", writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize("--,",numberWidth);
		}
		if(tKdj> kdjND + kdjNK +kdjN - 3 && isLongPressed){
			int backdate = tKdj;
			boolean dotDraw = false;
			boolean drawUpTag = true;
			while(backdate>kdjND + kdjNK +kdjN - 3){
				if(kdj[backdate][1] > kdj[backdate-1][1]){
					dotDraw = true;
					drawUpTag = true;
					break;
				}else if(kdj[backdate][1] < kdj[backdate-1][1]){
					dotDraw = true;
					drawUpTag = false;
					break;
				}
				backdate --;
			}
			if(dotDraw){
				if(drawUpTag){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}
				writeX+=BaseFuction.stringWidthWithSize("↓",numberWidth);
			}
		}
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumber(canvas, ",",writeX, writeY+textFontsize,6);
		writeX+=BaseFuction.stringWidthWithSize(",",numberWidth)+numberWidth/2;
		
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWords(canvas, "J:",writeX, writeY +textFontsize,6);
		writeX+=BaseFuction.stringWidthWithSize("J:",numberWidth)+numberWidth/4;
		if(tKdj >= kdjND + kdjNK +kdjN - 3 ){
			Drawer.drawKNumber(canvas, Drawer.format((int)kdj[tKdj][2], 2), writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize(Drawer.format((int)kdj[tKdj][2], 2)+",",numberWidth);
		}else{
			Drawer.drawKNumber(canvas, "--", writeX,writeY+textFontsize,6);
			writeX+=BaseFuction.stringWidthWithSize("--,",numberWidth);
		}
		if(tKdj> kdjND + kdjNK +kdjN - 3 && isLongPressed){
			int backdate = tKdj;
			boolean dotDraw = false;
			boolean drawUpTag = true;
			while(backdate>kdjND + kdjNK +kdjN - 3){
				if(kdj[backdate][2] > kdj[backdate-1][2]){
					dotDraw = true;
					drawUpTag = true;
					break;
				}else if(kdj[backdate][2] < kdj[backdate-1][2]){
					dotDraw = true;
					drawUpTag = false;
					break;
				}
				backdate --;
			}
			if(dotDraw){
				if(drawUpTag){
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}else{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓",writeX, writeY +Globe.gameFontHeight*2/5,6);
				}
			}
		}
		if(	kdj.length >= kdjN + kdjNK -1	){
			int maxKdj = 0;
			int minKdj = Integer.MAX_VALUE;
			// The range runs from offset to the end of kdj, not just the visible bars, so the
			// scale stays the same while the selection moves.
			for (int idx = this.offset; idx < kdj.length; idx++) {
				if(idx>=kdjN + kdjNK - 2){	
					if (maxKdj < kdj[idx][0])	maxKdj = (int) kdj[idx][0];
					if (minKdj > kdj[idx][0])	minKdj = (int) kdj[idx][0];
				}
				if(idx>=kdjN + kdjNK + kdjND - 3){				
					if (maxKdj < kdj[idx][1])	maxKdj = (int) kdj[idx][1];
					if (minKdj > kdj[idx][1])	minKdj = (int) kdj[idx][1];
				}
				if(idx>=kdjN + kdjNK + kdjND - 3){				
					if (maxKdj < kdj[idx][2])	maxKdj = (int) kdj[idx][2];
					if (minKdj > kdj[idx][2])	minKdj = (int) kdj[idx][2];
				}
			}
			int diff = maxKdj - minKdj;
			// A flat or empty range would divide by zero when scaling, so nothing is drawn; the
			// save from above is restored first.
			if(diff<=0){
				canvas.restore();
				return;
			}
			// Clipped to the indicator plot so that lines past the visible bars are cut off.
			BaseFuction.setClip(x + x0, y + this.y2, this.w0,this.h2, canvas);// 剪切绘图区
			// Each segment joins bar i to bar i + 1, so the loop stops one short of the end.
			for (int i = offset; i < kdj.length - 1; i++) {
				float px1 = x + x0 + (i - offset) * klineWidth +o;
				float px2 = x + x0 + (i + 1 - offset) * klineWidth +o;
				if(i>=kdjN + kdjNK - 2	)	
					BaseFuction.drawLine(px1, (int) (y + y2 + h2 - h2
								* (kdj[i][0] - minKdj) / diff), px2, (int) (y
								+ y2 + h2 - h2
								* (kdj[i + 1][0] - minKdj) / diff), colors[0], canvas);
				if(i>=kdjN + kdjNK + kdjND - 3	)	
					BaseFuction.drawLine(px1, (int) (y + y2 + h2 - h2
							* (kdj[i][1] - minKdj) / diff), px2, (int) (y
							+ y2 + h2 - h2
							* (kdj[i + 1][1] - minKdj) / diff), colors[1], canvas);
				if(i>=kdjN + kdjNK + kdjND - 3	){				
					float startY = (int) (y + y2 + h2 - h2
							* (kdj[i][2] - minKdj) / diff);
					// J can go outside the K/D range, so points beyond it are pinned one pixel
					// inside the top or bottom edge.
					if(kdj[i][2] -minKdj>diff)	startY = y+y2 + 1;
					else if(kdj[i][2] -minKdj <0)	startY = y+y2+h2 - 1;
					float stopY = (int) (y + y2 + h2 - h2
							* (kdj[i + 1][2] - minKdj) / diff);
					if(kdj[i + 1][2] -minKdj>diff)	stopY = y+y2 + 1;
					else if(kdj[i + 1][2] -minKdj <0)	stopY = y+y2+h2 - 1;
					BaseFuction.drawLine(px1,startY, px2,
							stopY, colors[2], canvas);
				}
			}
			// This restore ends the plot clip; the label clip below relies on the save made at the
			// start of the method, which the second restore ends.
			canvas.restore();
			/* kdj刻度 */
			BaseFuction.setClip(x,y+y2, width-this.w0 - 2,h2, canvas);			
			BaseFuction.mPaint2.setColor(coordinateColor);
			float dy = y + y2+2;
			Drawer.drawNumber(canvas, Drawer.formatPrice(maxKdj, 2), x+x0-3, dy,24);
			
			dy = y + y2 + h2-2;
			Drawer.drawNumber(canvas, Drawer.format(minKdj, 2), x+x0-3, dy,40);
			
			// 中线刻度为最大值与最小值的中间值
			dy = y + y2 + h2/2-2;
			Drawer.drawNumber(canvas, Drawer.formatPrice((maxKdj+minKdj)/2, 2), x+x0-3, dy,10);
			canvas.restore();
		}else{
			canvas.restore();
		}
	}

}
