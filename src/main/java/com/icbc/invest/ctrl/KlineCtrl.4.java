package com.icbc.invest.ctrl;

import android.graphics.Canvas;

import com.icbc.invest.Globe;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.view.KlineChartFragment;

public class KlineCtrl extends Control{
	
	private KlineChartFragment mFragment;
	/**k线颜色*/
	private int[] colors = new int[]{0xFFAAAAAA,0xFFFFCC01,0xFFF660FD,0xFF12B7FE};
	private int upColor = 0xFFD9542A;
	private int downColor = 0xFF74BD4F;
	private int coordinateColor = 0xFFD9542A;
	/**指标线横向偏移*/
	private float o;
	private int klineWidth = KLINE_WIDTH;
	/**绘图区宽度*/
	private int w0;
	/**指标区高度*/
	private int h2;
	/**指标区顶部位置*/
	private int y2;
	/**左边距*/
	private int x0;
	
	/**偏移量***/
	private int offset;
	
	/**要绘制的k线数目****/
	private int size;
	/**原始行情数据*/
	private int[][] data;

	
	/********************************-----BIAS 指标------*******************************************/
	
	/**指标板块上次触屏位置,-1表示没有***/
	private int index = -1;
	/**BIAS数据**/
	private int[][] bias = null;
	
	/**最大最小值**/
	private int maxBias = 0,minBias = 0;

	/**三条BIAS线的参数n1~n3*/
	private int  biasN1 = 0,biasN2 = 0, biasN3 = 0;
	
	/********************************-----ARBR 指标------*******************************************/
	
	/**ARBR数据**/
	private int[][] arbr = null;

	/**AR,BR指标的参数n**/
	private int  arbrN = 0;
	
	/**行情模式，横竖屏**/
	int mOrientation;
	boolean isLongPressed;
	
	
	/**
	 * Draws the ARBR panel: a caption row with the AR and BR values for the selected bar, then
	 * both lines scaled into the indicator area, then the max, mid and min labels on the left
	 * axis. It does nothing until arbr has at least one row per row of data.
	 */
	private void paintARBR(Canvas canvas) {
		
		if(arbr == null || arbr.length < data.length)
			return;
		
		canvas.save();
		
		// With no touch, the chosen bar is the last one on screen. For example, offset 10, 100
		// bars and size 60 give 10 + 100 - 40 - 1 = 69.
		int id = offset + data.length - Math.max(0, data.length - size) - 1;
		// Both -1 and -100 mean there is no touch position. Any other index counts from offset.
		if (index != -1 && index != -100)
			id = index + offset;
		// The index is clamped so a touch past the last bar still shows the last value.
		if (id > arbr.length - 1)
			id = arbr.length - 1;
		
		float lastX;
		float lastY;
		// When mOrientation is 1, the caption sits half a digit width below the panel at the left
		// edge. Otherwise it is shifted right by twice the left margin plus 16.
		if (mOrientation == 1) {
			lastY = y + y2 + h2 + Drawer.NUMBER_WIDTH / 2;
			lastX = x;
		} else {
			lastY = y + y2 + h2;
			lastX = x + x0 * 2 + 16;
		}
		int textWidth = Drawer.NUMBER_WIDTH * 3/4;
		
		StringBuffer buf = new StringBuffer();
		buf.append("ARBR ("+mFragment.arbr1+")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, buf.toString(), lastX, lastY + Globe.gameFontHeight / 2 , 6);
		lastX += BaseFuction.stringWidthWithSize(buf.toString(), textWidth) + textWidth / 2;
		
		String arDate, arInput, brDate, brInput;
		arDate = "AR:";
		
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWords(canvas, arDate, lastX, lastY + Globe.gameFontHeight / 2 , 6);
		lastX += BaseFuction.stringWidthWithSize(arDate, textWidth) + textWidth / 4;
		// AR has a value from row arbrN - 1 on, one row earlier than BR. Rows before that show
		// "--".
		if(id < arbrN - 1)//数据不足
		{
			arInput = "--";
			Drawer.drawKNumber(canvas, arInput, lastX, lastY + Globe.gameFontHeight / 2 , 6);
			lastX += BaseFuction.stringWidthWithSize(arInput + ",", textWidth);
		}
		else
		{
			arInput = Drawer.format(arbr[id][0],2);
			Drawer.drawKNumber(canvas, arInput, lastX, lastY + Globe.gameFontHeight / 2 , 6);
			lastX += BaseFuction.stringWidthWithSize(arInput + ",", textWidth);
				
		}
		//动态箭头
		if(id > arbrN - 1 && isLongPressed)
		{
			int cur = id;
			boolean arSlopPersent = true;
			boolean isArrow = true;
			// The loop walks back over equal values to the nearest change, and the arrow follows
			// that change. If every value back to the first valid row is equal, no arrow is drawn.
			while(cur > arbrN - 1)
			{
				if(arbr[cur][0] > arbr[cur-1][0] )
				{
					isArrow = true;
					arSlopPersent = true;
					break;
				}else if (arbr[cur][0] < arbr[cur-1][0]) {
					isArrow = true;
					arSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(arSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑", lastX, lastY + Globe.gameFontHeight * 2/5 , 6);
				}else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓", lastX, lastY + Globe.gameFontHeight * 2/5 , 6);
				}
				lastX += BaseFuction.stringWidthWithSize("↓", textWidth);
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumber(canvas, ",", lastX, lastY + Globe.gameFontHeight / 2, 6);
		lastX += BaseFuction.stringWidthWithSize(",", textWidth) + textWidth / 2 ;

		
		brDate = "BR: ";
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWords(canvas, brDate, lastX, lastY + Globe.gameFontHeight / 2 , 6);
		lastX += BaseFuction.stringWidthWithSize(brDate, textWidth) + textWidth / 4;
		// BR needs one more row than AR, so its threshold is arbrN, not arbrN - 1.
		if(id < arbrN)//数据不足
		{
			brInput = "--";
			Drawer.paintKWords(canvas, brInput,lastX,lastY + Globe.gameFontHeight / 2 , 6);
			lastX += BaseFuction.stringWidthWithSize(brInput + ",", textWidth);
		}
		else
		{
			brInput = Drawer.format(arbr[id][1],2);
			Drawer.paintKWords(canvas, brInput,lastX,lastY + Globe.gameFontHeight / 2 , 6);
			lastX += BaseFuction.stringWidthWithSize(brInput + ",", Drawer.NUMBER_WIDTH * 3/4);
		}
		//动态箭头
		if(id > arbrN && isLongPressed)
		{
			int cur = id;
			boolean brSlopPersent = true;
			boolean isArrow = true;
			while(cur > arbrN)
			{
				if(arbr[cur][1] > arbr[cur-1][1])
				{
					isArrow = true;
					brSlopPersent = true;
					break;
				}else if (arbr[cur][1] < arbr[cur-1][1]) {
					isArrow = true;
					brSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(brSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWords(canvas, "↑", lastX, lastY + Globe.gameFontHeight * 2/5 , 6);
				}
				else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWords(canvas, "↓", lastX, lastY + Globe.gameFontHeight * 2/5 , 6);
				}
			}
		}
		canvas.restore();
		
		
		BaseFuction.setClip(x + x0, y +y2,
				w0, h2, canvas);
		// The range covers both lines from offset on and skips rows that have no value yet. It
		// ends at the array end, not at the last visible bar.
		int max = 0, min = Integer.MAX_VALUE;
		for (int i = offset; i < arbr.length; ++i) {
			/*AR,BR*/
			if (i >= arbrN - 1) {
				if (max < arbr[i][0])
					max = arbr[i][0];
				if (min > arbr[i][0])
					min = arbr[i][0];
			}
			if (i >= arbrN) {
				if (max < arbr[i][1])
					max = arbr[i][1];
				if (min > arbr[i][1])
					min = arbr[i][1];
			}
		}
		int h = max - min;
		
		// A flat or empty range gives h of 0 or less, so the method returns early instead of
		// dividing by zero. The clip set just above is still undone first.
		if (h <= 0) {
			canvas.restore();
			return;
		}
		
		// Each segment joins bar i to bar i + 1, so the loop stops one row short of the end.
		for (int i = offset; i < arbr.length - 1; ++i) {
			float x2 = x + x0 + (i - offset) * klineWidth + o;
			float x1 = x + x0 + (i + 1 - offset) * klineWidth + o;
			
			/*AR*/
			if (i >= arbrN  - 1) {
				BaseFuction.mPaint4.setColor(colors[0]);
				// Values map linearly, with min at the panel bottom and max at the top. The math
				// is integer, so fractions of a pixel are dropped. For example, h2 100, min 50,
				// max 150 and value 100 land 50 px above the bottom.
				BaseFuction.drawLine(x2, y + y2 + h2 - h2 * (arbr[i][0] - min) / h,
						x1, y + y2 + h2 - h2 * (arbr[i + 1][0] - min) / h, canvas);
			}
			
			/*BR*/
			if (i >= arbrN) {
				BaseFuction.mPaint4.setColor(colors[1]);
				BaseFuction.drawLine(x2, y + y2 + h2 - h2 * (arbr[i][1] - min) / h,
						x1, y + y2 + h2 - h2 * (arbr[i + 1][1] - min) / h, canvas);
			}
		}
		
		
		canvas.restore();
		// The second clip covers the strip left of the chart, which holds the axis labels.
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
		
		BaseFuction.mPaint2.setColor(coordinateColor);
		
		float paintY = y + y2 + 2;
		Drawer.drawNumber(canvas, Drawer.format(max,2), x + x0 -3,paintY, 24);

		paintY = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(min,2), x + x0 -3, paintY, 40);

		paintY = y + y2 + h2 / 2 - 2;
		// The middle label is the integer average of max and min, not a sampled value.
		Drawer.drawNumber(canvas, Drawer.format((max+min)/2,2), x + x0 -3, paintY, 10);

		canvas.restore();
		return;
		
	}
	
	/**
	 * Draws the BIAS panel: a caption with the three BIAS values for the selected bar, then the
	 * three lines around a zero baseline, then the axis labels.
	 */
	private void paintBiasLine(Canvas canvas) {

		if(bias == null || bias.length < data.length)
			return;
		canvas.save();
		
		int id = offset + data.length - Math.max(0, data.length - size) - 1;
		if (index != -1 && index != -100)
			id = index + offset;
		if (id > bias.length - 1)
			id = bias.length - 1;
		float lastX = 0;
		float lastY = 0;
		int BIAS_FONT_WIDTH = Drawer.NUMBER_WIDTH * 3/4;

		// 换行位置(0~2)，-1表示不换行
		int count = -1;
		// In mode 1, the caption is built up one segment at a time until it is wider than the
		// view. Count then holds the segment after which the line breaks, or -1 if it never
		// breaks.
		if (mOrientation == 1) {
			StringBuffer lineBuf = new StringBuffer();
			lineBuf.append("BIAS (" + mFragment.bias1 + "," + mFragment.bias2
					+ "," + mFragment.bias3 + ")");
			boolean wrap = false;
			count = 0;
			while(count < 3)
			{
				// Each segment is measured with its arrow and commas, so the break point allows
				// for the widest text.
				if(count == 0 && id >= biasN1 - 1)
				{
					lineBuf.append("BIAS1:" + Drawer.format(bias[id][0],2) + ",,↓");
				}else if(count == 1 && id >= biasN2 - 1)
				{
					lineBuf.append("BIAS2:" + Drawer.format(bias[id][1],2) + ",,↓");
				}else if(count == 2 && id >= biasN3 - 1)
				{
					lineBuf.append("BIAS3:" + Drawer.format(bias[id][2],2) + ",↓");
				}else
				{
					lineBuf.append("BIAS2:--,,↓");
				}
				if (BaseFuction.stringWidthWithSize(lineBuf.toString(), BIAS_FONT_WIDTH)
						+ (count + 1) * BIAS_FONT_WIDTH * 3 / 4 > width)
				{
					wrap = true;
					break;
				}
				count++;
			}
			if (!wrap)
				count = -1;
			// A wrapped caption starts higher so that its second line still fits.
			lastY = wrap ? (float) (y + y2 + h2 + Globe.gameFontHeight / 2)
					: y + y2 + h2 + Drawer.NUMBER_WIDTH / 2 + Globe.gameFontHeight / 2;
			lastX = x;
			
		} else {
			lastX = x + x0 * 2 - 16;
			lastY = y + y2 + h2 + Globe.gameFontHeight / 2 ;
			// In the other mode, the font shrinks one unit at a time until the whole caption fits
			// in width - x0 * 3. It never goes below half a digit width, and at that size it stops
			// even if the caption still does not fit.
			while (true) {
				int w = BIAS_FONT_WIDTH * 9/4
						+ BaseFuction.stringWidthWithSize("BIAS1:"+ Drawer.format(bias[id][0],2), BIAS_FONT_WIDTH)
						+ BaseFuction.stringWidthWithSize("BIAS2:"+ Drawer.format(bias[id][1],2), BIAS_FONT_WIDTH)
						+ BaseFuction.stringWidthWithSize("BIAS3:"+ Drawer.format(bias[id][2],2), BIAS_FONT_WIDTH)
						+ BaseFuction.stringWidthWithSize(",,↑", BIAS_FONT_WIDTH) * 3  
						+ BaseFuction.stringWidthWithSize("BIAS (" + mFragment.bias1 + "," + mFragment.bias2
								+ "," + mFragment.bias3 + ")" , BIAS_FONT_WIDTH);
				if (w <= width - x0 * 3)
					break;
				--BIAS_FONT_WIDTH;
				if (BIAS_FONT_WIDTH < Drawer.NUMBER_WIDTH / 2) {
					BIAS_FONT_WIDTH = Drawer.NUMBER_WIDTH / 2;
					break;
				}
			}
		}
		StringBuffer buf = new StringBuffer();
		buf.append("BIAS (" + mFragment.bias1 + "," + mFragment.bias2
				+ "," + mFragment.bias3 + ")");
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, buf.toString(), lastX, lastY,
				BIAS_FONT_WIDTH, 6);
		// Count 0 puts the BIAS1 segment on a second line, starting again at x and one digit
		// height lower. Count 1 and count 2 do the same for BIAS2 and BIAS3 below.
		if (count == 0 && mOrientation == 1) {
			lastX = x;
			lastY = y + y2 + h2 + Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		} 
		else
		{
			lastX += BaseFuction.stringWidthWithSize(buf.toString(), BIAS_FONT_WIDTH)
					   + BIAS_FONT_WIDTH / 2;
		}
		String bias1Date,bias1Input;
		bias1Date = "BIAS1:";
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.paintKWordsWithSize(canvas, bias1Date, lastX, lastY,
				BIAS_FONT_WIDTH, 6);
		lastX += BaseFuction.stringWidthWithSize(bias1Date, BIAS_FONT_WIDTH)
				   + BIAS_FONT_WIDTH / 4;
		// Line k has values from row biasNk - 1 on. Rows before that show "--".
		if (id >= biasN1 - 1) {
			bias1Input = Drawer.format(bias[id][0],2);
			Drawer.drawKNumberWithSize(canvas, bias1Input, lastX, lastY
					, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias1Input + ",", BIAS_FONT_WIDTH);
		} else
		{
			bias1Input = "--";
			Drawer.drawKNumberWithSize(canvas, bias1Input,  lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias1Input + ",", BIAS_FONT_WIDTH);
		}
		//动态箭头
		if(id > biasN1 - 1 && isLongPressed)
		{
			int cur = id;
			boolean biasSlopPersent = true;
			boolean isArrow = true;
			// The arrow logic works the same way as for ARBR. It follows the nearest earlier
			// change, and no arrow is drawn if the values are flat back to the first valid row.
			while(cur > biasN1 - 1)
			{
				if(bias[cur][0] > bias[cur-1][0] )
				{
					isArrow = true;
					biasSlopPersent = true;
					break;
				}else if (bias[cur][0] < bias[cur-1][0]) {
					isArrow = true;
					biasSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(biasSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}				
				lastX += BaseFuction.stringWidthWithSize("↓", BIAS_FONT_WIDTH);
			}
		}
		BaseFuction.mPaint2.setColor(colors[0]);
		Drawer.drawKNumberWithSize(canvas, ",", lastX, lastY, BIAS_FONT_WIDTH, 6);
		if (count == 1 && mOrientation == 1) {
			lastX = x;
			lastY = y + y2 + h2 + Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		} else
			lastX += BaseFuction.stringWidthWithSize(",", BIAS_FONT_WIDTH)
					   + BIAS_FONT_WIDTH / 2;

		String bias2Date,bias2Input;
		bias2Date = "BIAS2:";
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.paintKWordsWithSize(canvas, bias2Date, lastX, lastY, BIAS_FONT_WIDTH, 6);

		lastX += BaseFuction.stringWidthWithSize(bias2Date, BIAS_FONT_WIDTH)
					+ BIAS_FONT_WIDTH / 4;
		if(id >= biasN2 - 1)
		{
			bias2Input = Drawer.format(bias[id][1],2);
			Drawer.drawKNumberWithSize(canvas, bias2Input,  lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias2Input + ",", BIAS_FONT_WIDTH);
		}else
		{
			bias2Input = "--";
			Drawer.drawKNumberWithSize(canvas, bias2Input,  lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias2Input + ",", BIAS_FONT_WIDTH);
		}
		//动态箭头
		if(id > biasN2 - 1 && isLongPressed)
		{
			int cur = id;
			boolean biasSlopPersent = true;
			boolean isArrow = true;
			while(cur > biasN2 - 1)
			{
				if(bias[cur][1] > bias[cur-1][1] )
				{
					isArrow = true;
					biasSlopPersent = true;
					break;
				}else if (bias[cur][1] < bias[cur-1][1]) {
					isArrow = true;
					biasSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(biasSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}
				else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}
				lastX += BaseFuction.stringWidthWithSize("↓", BIAS_FONT_WIDTH);
			}
		}
		BaseFuction.mPaint2.setColor(colors[1]);
		Drawer.drawKNumberWithSize(canvas, ",", lastX, lastY, BIAS_FONT_WIDTH, 6);
		if (count == 2 && mOrientation == 1) {
			lastX = x;
			lastY = y + y2 + h2 + Drawer.NUMBER_WIDTH+ Globe.gameFontHeight / 2;
		} 
		else
		lastX += BaseFuction.stringWidthWithSize(",", BIAS_FONT_WIDTH)
				   + BIAS_FONT_WIDTH / 2;

		String bias3Date,bias3Input;
		bias3Date = "BIAS3:";
		BaseFuction.mPaint2.setColor(colors[2]);
		Drawer.paintKWordsWithSize(canvas, bias3Date, lastX, lastY, BIAS_FONT_WIDTH, 6);

		lastX += BaseFuction.stringWidthWithSize(bias3Date, BIAS_FONT_WIDTH)
					+ BIAS_FONT_WIDTH / 4;
		if(id >= biasN3 - 1)
		{
			bias3Input = Drawer.format(bias[id][2],2);
			Drawer.drawKNumberWithSize(canvas, bias3Input,  lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias3Input + ",", BIAS_FONT_WIDTH);
		}else
		{
			bias3Input = "--";
			Drawer.drawKNumberWithSize(canvas, bias3Input, lastX, lastY, BIAS_FONT_WIDTH, 6);
			lastX += BaseFuction.stringWidthWithSize(bias3Input + ",", BIAS_FONT_WIDTH);
		}
		//动态箭头
		if(id > biasN3 - 1 && isLongPressed)
		{
			int cur = id;
			boolean biasSlopPersent = true;
			boolean isArrow = true;
			while(cur > biasN3 - 1)
			{
				if(bias[cur][2] > bias[cur-1][2] )
				{
					isArrow = true;
					biasSlopPersent = true;
					break;
				}else if (bias[cur][2] < bias[cur-1][2]) {
					isArrow = true;
					biasSlopPersent = false;
					break;
				}else
				{
					isArrow = false;
					cur -= 1;
				}
			}
			if(isArrow)
			{
				if(biasSlopPersent)
				{
					BaseFuction.mPaint2.setColor(upColor);
					Drawer.paintKWordsWithSize(canvas, "↑", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}
				else
				{
					BaseFuction.mPaint2.setColor(downColor);
					Drawer.paintKWordsWithSize(canvas, "↓", lastX, lastY - Globe.gameFontHeight * 1 / 10 , BIAS_FONT_WIDTH, 6);
				}
				
			}
		}
		canvas.restore();
		
		BaseFuction.setClip(x + x0, y +y2,
				w0, h2, canvas);
		// Both limits start at 0, so zero is always inside the range. Because maxBias is at least
		// 0 and minBias at most 0, h is simply maxBias minus minBias.
		maxBias = 0;
		minBias = 0;
		// The range scans all three columns from offset on, including rows before biasN, without
		// checking each line's threshold.
		for (int i = offset; i < bias.length; ++i )
		{
			maxBias = Math.max(maxBias,Math.max(Math.max(bias[i][0],bias[i][1]),bias[i][2]));
			minBias = Math.min(minBias,Math.min(Math.min(bias[i][0],bias[i][1]), bias[i][2]));
		}
		int h = Math.abs(maxBias)  + Math.abs(minBias);
		// When every value is zero, the method returns before the lines are scaled, so it never
		// divides by zero.
		if (h == 0) {
			canvas.restore();
			return;
		}
		float b;
		// b is the distance of the zero line from the panel top. For example, h2 100, max 30 and
		// min -10 give h 40 and b 75, and the value 30 maps to 75 - 75 = 0, the top.
		if(minBias < 0 )
			b = h2 - h2 * Math.abs(minBias) / h;
		else
			b = h2;
		// Values above zero are drawn above the baseline b and values below zero below it. Each
		// line starts at its own first valid row.
		for (int i = offset; i < bias.length - 1; ++ i) {
			float x2 =  x + x0 + (i - offset) * klineWidth + o;
			float x1 =  x + x0 + (i + 1 - offset) * klineWidth + o;
			if(i >= biasN1 - 1)
			{
				BaseFuction.drawLine(x2, y + y2 + b - h2 * bias[i][0] / h,
						x1,y + y2 + b - h2 * bias[i + 1][0] / h, colors[0], canvas);
			}
			if(i >= biasN2 - 1)
			{
				BaseFuction.drawLine(x2, y + y2 + b - h2 * bias[i][1] / h,
						x1,y + y2 + b - h2 * bias[i + 1][1] / h, colors[1], canvas);
			}
			if(i >= biasN3 - 1)
			{
				BaseFuction.drawLine(x2, y + y2 + b - h2 * bias[i][2] / h,
						x1,y + y2 + b - h2 * bias[i + 1][2] / h, colors[2], canvas);
			}
		}

		canvas.restore();
		BaseFuction.setClip(x, y + y2, width - w0 - 2, h2, canvas);
		BaseFuction.mPaint2.setColor(coordinateColor);
		
		float paintY = y + y2 + 2;
		Drawer.drawNumber(canvas, Drawer.format(maxBias,2), x + x0 -3,paintY, 24);
		
		paintY = y + y2 + h2 - 2;
		Drawer.drawNumber(canvas, Drawer.format(minBias,2), x + x0 -3, paintY, 40);
		
		paintY = y + y2 + h2 / 2 - 2;
		// The mid label is the integer average of the limits, so it is not always zero.
		Drawer.drawNumber(canvas, Drawer.format((maxBias+minBias)/2,2), x + x0 -3, paintY, 10);
		canvas.restore();
		return;
	}
	

}
