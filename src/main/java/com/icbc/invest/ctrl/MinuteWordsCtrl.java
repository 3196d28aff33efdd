/*
 * Draws a panel of quote figures, picking its layout from type and mode: an index summary, two
 * futures views, or for other types a five-level book, a ten-level book with level-one order
 * queues, a detail list, a tick list or an order-size breakdown. Setters store arrays in fields
 * and onDraw reads them later, so data must be set before the next draw. setRect must run before
 * drawing because it derives the row steps, headerHeight and cellWidth from the control's height.
 * Colours go into shared static paints in BaseFuction right before each draw call.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;

public class MinuteWordsCtrl extends Control {
	
	/**
	 * Two strings per buy level: buy[i*2] is drawn in colorBuy[i] and buy[i*2+1] is right-aligned
	 * beside it. Level one comes first, so the trade list reads buy[1] and colorBuy[0] for it.
	 */
	private String[] buy;
	private int[] colorBuy;
	/**
	 * Same pair layout as buy, but level one is the last entry. The trade list assumes ten levels
	 * and reads sell[19] and colorSell[9].
	 */
	private String[] sell;
	private int[] colorSell;
	/**
	 * Gap between book rows. paintSellTen recomputes it on every draw and paintBuyTen reuses that
	 * value, so the sell side has to be painted first.
	 */
	private int iBuySellh = 0;
	/**
	 * Width of the book column on the right (orientation 0) or beside the centre line (other
	 * orientations). setRect derives it from Globe percentages.
	 */
	private int cellWidth = 0;
	
	private int type = 0; //0大盘 7、8、17期货 其他为个股
	private int mode = 0; //0五档 1十档 2详细 3分笔成交 5DDE
	private int market = 0; //市场代码
	/**
	 * Value texts for the index and detail views, with colours in the parallel iOneColor. Readers
	 * index up to 12, so both arrays need at least 13 entries.
	 */
	private String[] sOneDetail = null;
	private int[] iOneColor = null;
	/**
	 * Five-level book data: colours hold sell levels then buy levels, and texts hold two strings
	 * per level in that same order.
	 */
	private String[] sTwoDetail = null;
	private int[] iTwoColor = null;
	/**
	 * Row gap for the five-level book. paintTheStockDetail recomputes it before use.
	 */
	private int iOffh=0;
	/**
	 * Tick rows of [time, price, volume]. iThreeColor colours the price and iThreeColor2 the
	 * volume, both indexed by row.
	 */
	private String[][] sThreeDetail = null;
	private int[] iThreeColor = null;
	private int[] iThreeColor2 = null;
	/**
	 * Fourteen values for the order-size breakdown, indexed 0 to 13 in paintTheStockDDE.
	 */
	private String[] sSixDetail = null;
	
	/**
	 * Height of the tab strip, the tab bitmap height plus one. setRect sets it.
	 */
	private int headerHeight = 0;
	/**
	 * Row step for the detail view. space3 serves the index and futures columns, and space2 the
	 * order-size view. Each keeps the NUMBER_HEIGHT + 2 default until setRect replaces it.
	 */
	private int space = Drawer.NUMBER_HEIGHT + 2;
	private int space3 = Drawer.NUMBER_HEIGHT + 2;
	private int space2 = Drawer.NUMBER_HEIGHT + 2;
	/**
	 * Tab captions. Tab 0 is highlighted in mode 0, and tab i (i > 0) when mode equals i + 1.
	 */
	private String[] sign = {"盘","详","明"};
	/**
	 * Numerals for the five-level labels. Only five exist, so the five-level view can label at
	 * most five levels per side.
	 */
	private String[] number = {"一","二","三","四","五"};
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Colours by order size, largest size at index 0. The green set pairs with sell rows and the
	 * red set with buy rows in the breakdown view.
	 */
	private int[] mColorsGreen = {0xff00ff00, 0xff06C240,0xff089612, 0xff146906};
	private int[] mColorsRed = {0xffFF1818, 0xffC24042,0xff7D2B2B, 0xff954635};
	
	/**
	 * Fixed futures parameters. setFutureMoveData reads indexes 1, 3, 4, 5, 6 and 7 and does
	 * nothing while this is null.
	 */
	private int[] iFutureStaticData = null;
	/**
	 * Fifteen texts and colours per futures view, rebuilt as new arrays on each setFutureMoveData
	 * call.
	 */
	public String[] sFutureOneDetail = null;
	public int[] iFutureOneColor = null;
	public String[] sFutureTwoDetail = null;
	public int[] iFutureTwoColor = null;
	
	/**
	 * Gap between queue rows. paintTradeList resets it to 1 before each search, so it carries
	 * nothing between draws.
	 */
	private int offTradeh = 1;
	/**
	 * Level-one summary: entry 0 is drawn beside the circled "1", and entry 1 is the order count,
	 * which must be an integer string or "-".
	 */
	private String[] buydata;
	/**
	 * Per-order entries queued at the buy level one, drawn in a grid that is truncated when full.
	 */
	private String[] buyList;
	/**
	 * Vertical offset for the book views. setRect resets it to 0.
	 */
	private int topMargin = 0;
		
	private String[] selldata;
	private String[] sellList;	
	
	/**
	 * Starts as a non-index, non-futures type in mode 0, so a fresh control draws the five-level
	 * book once data arrives.
	 */
	public MinuteWordsCtrl(Context ctx) {
		super(ctx);
		mode = 0;
		type = 1;
		paint.setTextSize(Globe.subMenuFontWidth);
	}
	
	/**
	 * Holds nothing to release.
	 */
	@Override
	public void cleanUp() {
		
	}
	
	/**
	 * Drops the last four digits and, when fewer than six remain, adds a point and the digits that
	 * follow from the original text. "12345678" keeps "1234", and sizeNew is 4, so ".56" is
	 * appended, giving "1234.56". "123456789" gives "12345.6". With ten or more digits no point is
	 * added. The text needs at least six characters for the substring; the only caller passes
	 * seven or more.
	 */
	private String StringToBill(String data){
		int size = data.length();
		StringBuffer buffer = new StringBuffer(data);
		buffer.delete(size-4,size);
		int sizeNew =buffer.length();
		if(sizeNew<6){
			buffer.append(".");
			buffer.append(data.substring(sizeNew,6));
		}
		return buffer.toString();
	}

	/**
	 * Average of total per tradeCount with one decimal digit, computed in integer arithmetic from
	 * ten times the quotient.
	 */
	private String getAverage(String total, String tradeCount){
		String averh="-";	
		// A "-" on either side, or a zero count, gives "-" and so avoids parsing a dash or
		// dividing by zero.
		if (total.equals("-")||tradeCount.equals("-")||tradeCount.equals("0")){
			averh="-";
		}else{	
			
			int temp=Integer.parseInt(total)*10/Integer.parseInt(tradeCount);//12.1-->121
			// At 1000 or more the decimal is dropped: 5000 over 4 gives 12500, shown as "1250".
			// From 10 to 999 one decimal is kept: 121 over 10 gives 121, shown as "12.1". Below 10
			// a leading "0." is added: 3 over 10 gives 3, shown as "0.3".
			if (temp>999){
				averh=String.valueOf(temp/10);
				
			}
			else if (temp>9){
				StringBuffer buf= new StringBuffer();
				buf.append(temp/10);
				buf.append(".");
				buf.append(temp%10);
				averh=buf.toString();
			}
			else{
				StringBuffer buf= new StringBuffer();
				buf.append("0.");
				buf.append(temp);
				averh=buf.toString();
			}
		}
		return averh;
		
	}
	
	/**
	 * Draws the buy levels under the middle divider. Row i sits at buyy + iBuySellh/2 +
	 * i*(NUMBER_HEIGHT + iBuySellh), with the level number, the price in the level's colour and
	 * the second value right-aligned.
	 */
	private void paintBuyTen(Canvas canvas){
		
		if (colorBuy==null){
			return;
		}
		canvas.save();
		BaseFuction.setClip(x, y, width, height, canvas);
		int temp ;
		if (application.orientation == 0){
			int buywidth=width-cellWidth;
			int buyheight=this.height-2;
			int buyx=this.x+buywidth;
			int buyy=this.y+buyheight/2+3+topMargin;
			int cellWidthTmp = cellWidth;
			// Splits the half-height minus four text heights into five gaps, to stack the two
			// caption characters. With half-height 200 and NUMBER_HEIGHT 20, temp is 24: the first
			// character lands at 64 and the second at 132.
			temp = (buyheight/2-Drawer.NUMBER_HEIGHT*4)/5;
			
			int tempW=Drawer.NUMBER_HEIGHT*2+temp;
			Drawer.paintWords(canvas, "买", buyx+1, buyy+tempW, 20);
			tempW=Drawer.NUMBER_HEIGHT+temp*2+Drawer.NUMBER_HEIGHT*2+temp;
			Drawer.paintWords(canvas, "盘", buyx+1, buyy+tempW, 20);
			int buytempx=buyx+4+Drawer.NUMBER_HEIGHT*2;
			for (int i = 0; i < colorBuy.length; i++) {
				paint.setColor(0xffC0C0C0);
				BaseFuction.drawStringWithP(""+(i+1), buytempx, Drawer.NUMBER_HEIGHT*i+buyy+(iBuySellh/2)+iBuySellh*i, Paint.Align.RIGHT, canvas, paint);
				BaseFuction.drawStringWithP(""+buy[i*2+1], buyx+cellWidthTmp-4, Drawer.NUMBER_HEIGHT*i+buyy+(iBuySellh/2)+iBuySellh*i, Paint.Align.RIGHT, canvas, paint);
				paint.setColor(colorBuy[i]);
				BaseFuction.drawStringWithP(buy[i*2], buytempx+Drawer.NUMBER_WIDTH-6, Drawer.NUMBER_HEIGHT*i+buyy+(iBuySellh/2)+iBuySellh*i, Paint.Align.LEFT, canvas, paint);
			}
		}else{
			int buyx=this.x+ width/2 ;
			int buyy=this.y+3+topMargin;
			int cellWidthTmp = cellWidth;
			
			Drawer.paintWords(canvas, "买盘", (width>>2)*3, buyy,  17);
			buyy += Drawer.NUMBER_HEIGHT+2;
			int buytempx=buyx+1+Drawer.NUMBER_HEIGHT;
			for (int i = 0; i < colorBuy.length; i++) {
				BaseFuction.mPaint2.setColor(0xffC0C0C0);
				Drawer.drawNumber(canvas, ""+(i+1), buytempx, Drawer.NUMBER_HEIGHT*i+buyy+iBuySellh*i, 24);
				Drawer.drawNumber(canvas, ""+buy[i*2+1], buyx+cellWidthTmp-4, Drawer.NUMBER_HEIGHT*i+buyy+iBuySellh*i, 24);
				BaseFuction.mPaint2.setColor(colorBuy[i]);
				Drawer.drawNumber(canvas, buy[i*2], buytempx+Drawer.NUMBER_WIDTH-6, Drawer.NUMBER_HEIGHT*i+buyy+iBuySellh*i, 20);
			}
			
		}
		canvas.restore();
	}
	
	private void paintFrame(Canvas canvas){
		// The outline is shifted down by topMargin and shortened by the same amount.
		BaseFuction.drawRect(x, y+topMargin, width-2, height-1-topMargin, 0xFF676767, canvas);
	}
	
	/**
	 * Right-aligned values placed on the rows laid out by paintFutureModeOne. Both methods start
	 * at space3 - NUMBER_HEIGHT and use the same half-step after each separator, so values line up
	 * with labels by position.
	 */
	private void paintFutrueOneModeDetail(Canvas canvas){
		if(sFutureOneDetail == null) return;
		
		int h = space3 - Drawer.NUMBER_HEIGHT;
		int i = 0;
		
		// Only k 0, 1, 4 and 5 draw and advance h, giving four rows. The first two rows show two
		// values each (entries 0–1 and 2–3), the left one moved two number widths left. The next
		// two show entries 4 and 5.
		for(int k=0; k<6; k++){
			if(k<2){
				BaseFuction.mPaint2.setColor(iFutureOneColor[k*2]);
				Drawer.drawNumber(canvas, sFutureOneDetail[k*2], x + width - 4 - Drawer.NUMBER_WIDTH*2, y+h, 24);
				
				BaseFuction.mPaint2.setColor(iFutureOneColor[k*2+1]);
				Drawer.drawNumber(canvas, sFutureOneDetail[k*2+1], x + width - 4, y+h, 24);
				
				h += space3;
			}
			
			else if(k>=4){
				BaseFuction.mPaint2.setColor(iFutureOneColor[k]);
				Drawer.drawNumber(canvas, sFutureOneDetail[k], x + width - 4, y+h, 24);
				
				h += space3;
			}
		}
		
		i=6;
		// Five entries (6 to 10), then four (11 to 14), each group starting a half-step below the
		// last row, as the label column does after its dotted separator.
		int hb = h + space3 - Drawer.NUMBER_HEIGHT;
		for(int k=i; k<i+5; k++){
			BaseFuction.mPaint2.setColor(iFutureOneColor[k]);
			Drawer.drawNumber(canvas, sFutureOneDetail[k], x + width - 4, y+hb, 24);
			
			hb+=space3;
		}
		
		i=11;
		hb = hb+space3 - Drawer.NUMBER_HEIGHT;
		for(int k=i; k<i+4; k++){
			BaseFuction.mPaint2.setColor(iFutureOneColor[k]);
			Drawer.drawNumber(canvas, sFutureOneDetail[k], x + width - 4, y+hb, 24);
			
			hb+=space3;
		}
	}
	
	/**
	 * Same row layout as the first futures view, filled from sFutureTwoDetail and its colours, to
	 * match paintFutureModeTwo.
	 */
	private void paintFutrueTwoModeDetail(Canvas canvas){
		if(sFutureTwoDetail == null) return;
		
		int h = space3 - Drawer.NUMBER_HEIGHT;
		int i = 0;
		
		for(int k=0; k<6; k++){
			if(k<2){
				BaseFuction.mPaint2.setColor(iFutureTwoColor[k*2]);
				Drawer.drawNumber(canvas, sFutureTwoDetail[k*2], x + width - 4 - Drawer.NUMBER_WIDTH*2, y+h, 24);
				
				BaseFuction.mPaint2.setColor(iFutureTwoColor[k*2+1]);
				Drawer.drawNumber(canvas, sFutureTwoDetail[k*2+1], x + width - 4, y+h, 24);
				
				h += space3;
			}
			
			else if(k>=4){
				BaseFuction.mPaint2.setColor(iFutureTwoColor[k]);
				Drawer.drawNumber(canvas, sFutureTwoDetail[k], x + width - 4, y+h, 24);
				
				h += space3;
			}
		}
		
		i=6;
		int hb = h + space3 - Drawer.NUMBER_HEIGHT;
		for(int k=i; k<i+5; k++){
			BaseFuction.mPaint2.setColor(iFutureTwoColor[k]);
			Drawer.drawNumber(canvas, sFutureTwoDetail[k], x + width - 4, y+hb, 24);
			
			hb+=space3;
		}
		
		i=11;
		hb = hb+space3 - Drawer.NUMBER_HEIGHT;
		for(int k=i; k<i+4; k++){
			BaseFuction.mPaint2.setColor(iFutureTwoColor[k]);
			Drawer.drawNumber(canvas, sFutureTwoDetail[k], x + width - 4, y+hb, 24);
			
			hb+=space3;
		}
	}
	
	/**
	 * Labels for the first futures view: four rows, a separator, five rows, a separator, four
	 * rows. Each row advances space3. Every check against height stops drawing once the next row
	 * would fall below the panel.
	 */
	private void paintFutureModeOne(Canvas canvas){
		int h = space3 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(canvas, "卖出", x + 1, y + h, 20);
		h += space3;
		Drawer.paintWords(canvas, "买入", x + 1, y + h, 20);
		h += space3;
		Drawer.paintWords(canvas, "最新", x + 1, y + h, 20);
		h += space3;
		Drawer.paintWords(canvas, "涨幅", x + 1, y + h, 20);
		h += space3;
		
		if(h > height) return;
		
		BaseFuction.mPaint.setColor(0xFF676767);
		BaseFuction.mPaint4.setColor(0xFF676767);
		// One zero-length line every three pixels across the width, the separator used between
		// label groups throughout this class.
		for(int i=x+1; i<x+width-1; i+=3){
			BaseFuction.drawLine(i, y+h, i, y+h, canvas);
		}
		// After a separator the next text sits only space3 - NUMBER_HEIGHT lower. This matches the
		// 13-row, 16-gap split setRect uses for space3.
		h = h + space3 - Drawer.NUMBER_HEIGHT;
		if(h > height) return;
		Drawer.paintWords(canvas, "涨跌", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "均价", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "总手", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "现手", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "持仓", x + 1, y + h, 20);
		h += space3;
		
		if(h > height) return;
		
		BaseFuction.mPaint.setColor(0xFF676767);
		for(int i=x+1; i<x+width-1; i+=3){
			BaseFuction.drawLine(i, y+h, i, y+h, canvas);
		}
		h = h + space3 - Drawer.NUMBER_HEIGHT;
		if(h > height) return;
		Drawer.paintWords(canvas, "增仓", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "日增", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "结算", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "前结", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
	}
	
	/**
	 * Labels for the second futures view, in the same 4/5/4 grouping and bottom-edge checks as the
	 * first, matched by paintFutrueTwoModeDetail.
	 */
	private void paintFutureModeTwo(Canvas canvas){
		int h = space3 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(canvas, "卖出", x + 1, y + h, 20);
		h += space3;
		Drawer.paintWords(canvas, "买入", x + 1, y + h, 20);
		h += space3;
		Drawer.paintWords(canvas, "最新", x + 1, y + h, 20);
		h += space3;
		Drawer.paintWords(canvas, "涨幅", x + 1, y + h, 20);
		h += space3;
		
		if(h > height) return;
		
		BaseFuction.mPaint.setColor(0xFF676767);
		BaseFuction.mPaint4.setColor(0xFF676767);
		for(int i=x+1; i<x+width-1; i+=3){
			BaseFuction.drawLine(i, y+h, i, y+h, canvas);
		}
		h = h + space3 - Drawer.NUMBER_HEIGHT;
		if(h > height) return;
		Drawer.paintWords(canvas, "最高", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "最低", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "昨收", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "振幅", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "量比", x + 1, y + h, 20);
		h += space3;
		
		if(h > height) return;
		
		BaseFuction.mPaint.setColor(0xFF676767);
		for(int i=x+1; i<x+width-1; i+=3){
			BaseFuction.drawLine(i, y+h, i, y+h, canvas);
		}
		h = h + space3 - Drawer.NUMBER_HEIGHT;
		if(h > height) return;
		Drawer.paintWords(canvas, "内盘", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "外盘", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "涨停", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
		Drawer.paintWords(canvas, "跌停", x + 1, y + h, 20);
		h += space3;
		if(h > height) return;
	}
	
	/**
	 * Grid for the ten-level view. In orientation 0 it draws two vertical lines at the right
	 * column, a full-width divider at mid-height, and two short rules about one text line above
	 * and below it across the left area. In other orientations it draws a centre line, lines
	 * cellWidth either side of it, a rule under the caption row and one more rule a row lower on
	 * each outer side.
	 */
	private void paintLevel2Frame(Canvas canvas){
		canvas.save();
		BaseFuction.setClip(x, y, width,height, canvas);
		BaseFuction.mPaint4.setColor(0xFF676767);
		if(application.orientation == 0){

			BaseFuction.drawLine(x+width-cellWidth+2+Drawer.NUMBER_HEIGHT, y+topMargin, x+width-cellWidth+2+Drawer.NUMBER_HEIGHT, y+height-1, canvas);
			BaseFuction.drawLine(x+width-cellWidth, y+topMargin, x+width-cellWidth, y+height-1, canvas);
			BaseFuction.drawLine(x+1, y+height/2+topMargin, x+width-2, y+height/2+topMargin, canvas);
			BaseFuction.drawLine(x+1, y+height/2-Drawer.NUMBER_HEIGHT-2+topMargin, x+width-cellWidth, y+height/2-Drawer.NUMBER_HEIGHT-2+topMargin, canvas);
			BaseFuction.drawLine(x+1, y+height/2+Drawer.NUMBER_HEIGHT+3+topMargin, x+width-cellWidth, y+height/2+Drawer.NUMBER_HEIGHT+3+topMargin, canvas);
		}
		else{
			BaseFuction.drawLine(x+width/2, y+topMargin, x+width/2, y+height-1, canvas);
			BaseFuction.drawLine(x+width/2-cellWidth, y+topMargin+2+Drawer.NUMBER_HEIGHT, x+width/2-cellWidth, y+height-1, canvas);
			BaseFuction.drawLine(x+width/2+cellWidth, y+topMargin+2+Drawer.NUMBER_HEIGHT, x+width/2+cellWidth, y+height-1, canvas);
			BaseFuction.drawLine(x+1, y+topMargin+2+Drawer.NUMBER_HEIGHT, x+width-2, y+topMargin+2+Drawer.NUMBER_HEIGHT, canvas);
			BaseFuction.drawLine(x+1, y+topMargin+(Drawer.NUMBER_HEIGHT+2)*2, x+width/2-cellWidth, y+topMargin+(Drawer.NUMBER_HEIGHT+2)*2, canvas);
			BaseFuction.drawLine(x+width/2+cellWidth, y+topMargin+(Drawer.NUMBER_HEIGHT+2)*2, x+width-2, y+topMargin+(Drawer.NUMBER_HEIGHT+2)*2, canvas);
		}
		canvas.restore();
	}
	
	/**
	 * Draws the sell levels above the divider (orientation 0) or in the left half (other
	 * orientations). Labels count down from colorSell.length, so the last entry, level one, sits
	 * next to the divider or at the bottom.
	 */
	private void paintSellTen(Canvas canvas){
		if(colorSell == null) return;
		canvas.save();
		BaseFuction.setClip(x, y, width, height, canvas);
		int temp;
		if (application.orientation == 0){
			int sellx = this.x+width-cellWidth;
			int selly = this.y+2+topMargin;
			int cellWidthTmp = cellWidth;
			// Gap shared with paintBuyTen: half of height - 2, minus one text height per level and
			// 4 pixels, split over the levels. With height 402, NUMBER_HEIGHT 16 and five levels:
			// (200 - 80 - 4) / 5 = 23. colorBuy supplies the count, so it must be set as well.
			iBuySellh = ((height-2)/2-colorBuy.length*Drawer.NUMBER_HEIGHT-4) / colorBuy.length;
			int buyheight=this.height-2;
			BaseFuction.mPaint.setColor(0xFF676767);
			BaseFuction.mPaint4.setColor(0xFF676767);
			BaseFuction.drawLine(sellx+2+Drawer.NUMBER_WIDTH, selly, sellx+2+Drawer.NUMBER_WIDTH, selly+(buyheight/2)-1, canvas);
			temp = ((buyheight/2)-Drawer.NUMBER_HEIGHT*4)/5;
			
			int tempW = Drawer.NUMBER_HEIGHT*2+temp;
			Drawer.paintWords(canvas, "卖", sellx+1, selly+tempW, 20);
			tempW = Drawer.NUMBER_HEIGHT+temp*2+Drawer.NUMBER_HEIGHT*2+temp;
			Drawer.paintWords(canvas, "盘", sellx+1, selly+tempW, 20);
			int selltempx=sellx+4+Drawer.NUMBER_WIDTH*2;
			for (int i = 0; i < colorSell.length; i++) {
				paint.setColor(0xffC0C0C0);
				BaseFuction.drawStringWithP(""+(colorSell.length-i), selltempx, Drawer.NUMBER_HEIGHT*i+selly+iBuySellh/2+iBuySellh*i, Paint.Align.RIGHT, canvas, paint);
				BaseFuction.drawStringWithP(""+sell[i*2+1], sellx+cellWidthTmp-4, Drawer.NUMBER_HEIGHT*i+selly+iBuySellh/2+iBuySellh*i, Paint.Align.RIGHT, canvas, paint);
				paint.setColor(colorSell[i]);
				BaseFuction.drawStringWithP(sell[i*2], selltempx+Drawer.NUMBER_WIDTH-6, Drawer.NUMBER_HEIGHT*i+selly+iBuySellh/2+iBuySellh*i, Paint.Align.LEFT, canvas, paint);
				
				}
		}else{
			int sellx=this.x+width/2-cellWidth;
			int selly=this.y+3+topMargin;
			int cellWidthTmp = cellWidth;
			// The full height is used here, minus one extra text line for the caption row.
			iBuySellh=(height-2-(colorBuy.length+1)*Drawer.NUMBER_HEIGHT-4)/colorBuy.length;
			
			Drawer.paintWords(canvas, "卖盘", (width>>2), selly, 17);
			selly += Drawer.NUMBER_HEIGHT+2;
			
			int selltempx=sellx+1+Drawer.NUMBER_WIDTH;
			for (int i = 0; i < colorSell.length; i++) {
				BaseFuction.mPaint2.setColor(0xffC0C0C0);
				Drawer.drawNumber(canvas, ""+(colorSell.length-i), selltempx, Drawer.NUMBER_HEIGHT*i+selly+iBuySellh*i, 24);
				Drawer.drawNumber(canvas, ""+sell[i*2+1], sellx+cellWidthTmp-4, Drawer.NUMBER_HEIGHT*i+selly+iBuySellh*i, 24);
				BaseFuction.mPaint2.setColor(colorSell[i]);
				Drawer.drawNumber(canvas, sell[i*2], selltempx+Drawer.NUMBER_WIDTH-6, Drawer.NUMBER_HEIGHT*i+selly+iBuySellh*i, 20);
			}
			
		}
		canvas.restore();
	}
	
	/**
	 * Draws the tab strip, except in modes 1 and 5 where the book or breakdown uses the whole
	 * area.
	 */
	private void paintSign(Canvas canvas){
		if(mode == 1 || mode == 5)
			return;
		
		for(int i=0; i<sign.length; i++){
			// Tab 0 lights up for mode 0, tab 1 for mode 2 and tab 2 for mode 3. The tab
			// background is stretched over a third of the width.
			if((i == 0 && mode == 0) || (i > 0 && i == mode-1)){
				int sx = x + (width / 3)*i+1;
				if(sx < x) sx = x;
				
				BaseFuction.drawBitmap(Globe.img_bxm_bg, new Rect(0, 0, Globe.img_bxm_bg.getWidth(), Globe.img_bxm_bg.getHeight()), new Rect(sx, y+1, sx+(width / 3), y+1+ Globe.img_bxm_bg.getHeight()), canvas);
			}
			// Each caption is centred in its third of the width and drawn on the header's bottom
			// line.
			Drawer.paintWords(canvas, sign[i], x + (width / 3)*i+(width / 6), y+headerHeight-1, 0xffffffff, 33);
		}
		BaseFuction.drawLine(x, y+headerHeight, x+width-2, y+headerHeight, 0xFF676767, canvas);
	}
	
	/**
	 * Labels for the index view in groups of six, four and three rows with dotted separators. Each
	 * nested check stops once the next row would pass the panel bottom. The last group adds a unit
	 * character at the right edge.
	 */
	private void paintTheIndex(Canvas canvas){
		int th = 0;
		paint.setColor(0xFFFFFFFF);
		th = space3 - Drawer.NUMBER_HEIGHT;
		BaseFuction.drawStringWithP("今开", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
		th += space3;
		BaseFuction.drawStringWithP("涨跌", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
		th += space3;
		BaseFuction.drawStringWithP("涨幅", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
		th += space3;
		BaseFuction.drawStringWithP("成交额", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
		th += space3;
		BaseFuction.drawStringWithP("最高", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
		th += space3;
		BaseFuction.drawStringWithP("最低", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
		th += space3;
		
		if(th <= height) {
			BaseFuction.mPaint.setColor(0xFF676767);
			BaseFuction.mPaint4.setColor(0xFF676767);
			for(int i=x+1; i<x+width-1; i+=3){
				BaseFuction.drawLine(i, y+th, i, y+th, canvas);
			}
			
			th = th + space3 - Drawer.NUMBER_HEIGHT;
			if(th <= height) {
				BaseFuction.drawStringWithP("总市值", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
				th += space3;
				if(th <= height) {
					BaseFuction.drawStringWithP("流通市", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
					th += space3;
					if(th <= height) {
						BaseFuction.drawStringWithP("均价", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
						th += space3;
						if(th <= height) {
							BaseFuction.drawStringWithP("加权均价", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
							th += space3;
							if(th <= height) {
								BaseFuction.mPaint.setColor(0xFF676767);
								for(int i=x+1; i<x+width-1; i+=3){
									BaseFuction.drawLine(i, y+th, i, y+th, canvas);
								}
								th = th + space3 - Drawer.NUMBER_HEIGHT;
								if(th <= height) {
									BaseFuction.drawStringWithP("上涨", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
									BaseFuction.drawStringWithP("家", x+width-Drawer.NUMBER_HEIGHT-2, y + th, Paint.Align.LEFT, canvas, paint);
									th += space3;
									if(th <= height) {
										BaseFuction.drawStringWithP("平盘", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
										BaseFuction.drawStringWithP("家", x+width-Drawer.NUMBER_HEIGHT-2, y+th, Paint.Align.LEFT, canvas, paint);
										th += space3;
										if(th <= height) {
											BaseFuction.drawStringWithP("下跌", x + 1, y + th, Paint.Align.LEFT, canvas, paint);
											BaseFuction.drawStringWithP("家", x+width-Drawer.NUMBER_HEIGHT-2, y + th, Paint.Align.LEFT, canvas, paint);
											th += space3;
											if(th > height) return;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Values for the index view on the same rows as paintTheIndex: entries 0 to 5, then 6 to 9,
	 * then 10 to 12. The last group is moved left by NUMBER_HEIGHT to clear the unit character.
	 */
	private void paintTheIndexDetail(Canvas canvas){
		if(sOneDetail == null) return;
		
		int h = space3 - Drawer.NUMBER_HEIGHT;
		int i = 0;
		for(int k=i; k<i+6; k++){
			paint.setColor(iOneColor[k]);
			// Entry 3 gets a unit. Seven or more characters are scaled by StringToBill and shown
			// with the larger unit, so "12345678" becomes "1234.56" plus 亿. Shorter text keeps the
			// smaller unit 万.
			if (k==3){
				if (sOneDetail[k].length()>=7){
					BaseFuction.drawStringWithP((StringToBill(sOneDetail[k]))+"亿", x + width - 4, y + h, Paint.Align.RIGHT, canvas, paint);
				}
				else{
					BaseFuction.drawStringWithP(sOneDetail[k]+"万", x + width - 4, y + h, Paint.Align.RIGHT, canvas, paint);
				}
			}else{
				BaseFuction.drawStringWithP(sOneDetail[k], x + width - 4, y + h, Paint.Align.RIGHT, canvas, paint);	
			}
			h += space3;
		}
		
		i=6;
		h = h + space3 - Drawer.NUMBER_HEIGHT;
		for(int k=i; k<i+4; k++){
			paint.setColor(iOneColor[k]);
			BaseFuction.drawStringWithP(sOneDetail[k], x + width - 4, y + h, Paint.Align.RIGHT, canvas, paint);	
			h += space3;
		}
		
		i=10;
		h = h + space3 - Drawer.NUMBER_HEIGHT;
		for(int k=i; k<i+3; k++){
			paint.setColor(iOneColor[k]);
			BaseFuction.drawStringWithP(sOneDetail[k], x + width-Drawer.NUMBER_HEIGHT- 4, y + h, Paint.Align.RIGHT, canvas, paint);	
			h += space3;
		}
	}
	
	/**
	 * Only the divider halfway down the area below the header. paintTheStockDetail draws the
	 * five-level rows around it.
	 */
	private void paintTheStock(Canvas canvas){
		canvas.drawLine(x + 1, y+headerHeight+(height-headerHeight)/2, x+width-2, y+headerHeight+(height-headerHeight)/2, BaseFuction.mPaint);
		
	}
	
	/**
	 * Order-size breakdown. Labels are drawn first in groups of 2, 2, 2 and 8 with three
	 * separators. Then h restarts and sSixDetail entries 0 to 13 are placed on the same rows. The
	 * last eight values are drawn left of a right-edge unit character, in the colour of their
	 * label. There is no bottom-edge check, so setRect's space2 must leave room.
	 */
	private void paintTheStockDDE(Canvas canvas){
		
		int h = space2 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(canvas, "总卖", x + 1, y + h, 20);
		h += space2;
		Drawer.paintWords(canvas, "均价", x + 1, y + h, 20);
		h += space2;
		
		BaseFuction.mPaint.setColor(0xFFFF0000);
		BaseFuction.mPaint4.setColor(0xFF676767);
		for(int i=x+1; i<x+width-1; i+=3){
			BaseFuction.drawLine(i, y+h, i, y+h, canvas);
		}
		h = h + space2 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(canvas, "总买", x + 1, y + h, 20);
		h += space2;
		Drawer.paintWords(canvas, "均价", x + 1, y + h, 20);
		h += space2;
		
		for(int i=x+1; i<x+width-1; i+=3){
			BaseFuction.drawLine(i, y+h, i, y+h, canvas);
		}
		h = h + space2 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(canvas, "ddx", x + 1, y + h, 20);
		h += space2;
		Drawer.paintWords(canvas, "单数差", x + 1, y + h, 20);
		h += space2;
		
		for(int i=x+1; i<x+width-1; i+=3){
			BaseFuction.drawLine(i, y+h, i, y+h, canvas);
		}
		h = h + space2 - Drawer.NUMBER_HEIGHT;
		Drawer.paintWords(canvas, "特大买单", x + 1, y + h, mColorsRed[0],20);
		h += space2;
		Drawer.paintWords(canvas, "特大卖单", x + 1, y + h, mColorsGreen[0],20);
		h += space2;
		Drawer.paintWords(canvas, "大买单", x + 1, y + h, mColorsRed[1],20);
		h += space2;
		Drawer.paintWords(canvas, "大卖单", x + 1, y + h, mColorsGreen[1],20);
		h += space2;
		Drawer.paintWords(canvas, "中买单", x + 1, y + h, mColorsRed[2],20);
		h += space2;
		Drawer.paintWords(canvas, "中卖单", x + 1, y + h, mColorsGreen[2],20);
		h += space2;
		Drawer.paintWords(canvas, "小买单", x + 1, y + h, mColorsRed[3],20);
		h += space2;
		Drawer.paintWords(canvas, "小卖单", x + 1, y + h, mColorsGreen[3],20);
		h += space2;
		
		// Without values only the labels appear.
		if(sSixDetail == null) return;
		
		h = space2 - Drawer.NUMBER_HEIGHT;
		BaseFuction.mPaint2.setColor(0xFFFFFF00);
		Drawer.drawNumber(canvas, sSixDetail[0], x + width - 4, y + h, 24);
		h += space2;
		BaseFuction.mPaint2.setColor(0xFF52FF52);
		Drawer.drawNumber(canvas, sSixDetail[1], x + width - 4, y + h, 24);
		h += space2;
		
		h = h + space2 - Drawer.NUMBER_HEIGHT;
		BaseFuction.mPaint2.setColor(0xFFFFFF00);
		Drawer.drawNumber(canvas, sSixDetail[2], x + width - 4, y + h, 24);
		h += space2;
		BaseFuction.mPaint2.setColor(0xFFFF5254);
		Drawer.drawNumber(canvas, sSixDetail[3], x + width - 4, y + h, 24);
		h += space2;
		
		h = h + space2 - Drawer.NUMBER_HEIGHT;
		BaseFuction.mPaint2.setColor(0xFFFFFFFF);
		Drawer.drawNumber(canvas, sSixDetail[4], x + width - 4, y + h, 24);
		h += space2;
		Drawer.drawNumber(canvas, sSixDetail[5], x + width - 4, y + h, 24);
		h += space2;
		
		h = h + space2 - Drawer.NUMBER_HEIGHT;
		BaseFuction.mPaint2.setColor(mColorsRed[0]);
		Drawer.drawNumber(canvas, sSixDetail[6], x + width - 6-Drawer.NUMBER_HEIGHT, y + h, 24);
		Drawer.paintWords(canvas, "笔",  x + width - 4 - Drawer.NUMBER_HEIGHT,y+h-(Drawer.NUMBER_HEIGHT-Drawer.NUMBER_HEIGHT)/2, 20);
		h += space2;
		
		BaseFuction.mPaint2.setColor(mColorsGreen[0]);
		Drawer.drawNumber(canvas, sSixDetail[7], x + width - 6-Drawer.NUMBER_HEIGHT, y + h, 24);
		Drawer.paintWords(canvas, "笔", x + width - 4 - Drawer.NUMBER_HEIGHT,y+h-(Drawer.NUMBER_HEIGHT-Drawer.NUMBER_HEIGHT)/2, 20);
		h += space2;
		
		BaseFuction.mPaint2.setColor(mColorsRed[1]);
		Drawer.drawNumber(canvas, sSixDetail[8], x + width - 6-Drawer.NUMBER_HEIGHT, y + h, 24);
		Drawer.paintWords(canvas, "笔", x + width - 4 - Drawer.NUMBER_HEIGHT,y+h-(Drawer.NUMBER_HEIGHT-Drawer.NUMBER_HEIGHT)/2, 20);
		h += space2;
		
		BaseFuction.mPaint2.setColor(mColorsGreen[1]);
		Drawer.drawNumber(canvas, sSixDetail[9], x + width - 6-Drawer.NUMBER_HEIGHT, y + h, 24);
		Drawer.paintWords(canvas, "笔", x + width - 4 - Drawer.NUMBER_HEIGHT,y+h-(Drawer.NUMBER_HEIGHT-Drawer.NUMBER_HEIGHT)/2, 20);
		h += space2;
		
		BaseFuction.mPaint2.setColor(mColorsRed[2]);
		Drawer.drawNumber(canvas, sSixDetail[10], x + width - 6-Drawer.NUMBER_HEIGHT, y + h, 24);
		Drawer.paintWords(canvas, "笔", x + width - 4 -Drawer.NUMBER_HEIGHT,y+h-(Drawer.NUMBER_HEIGHT-Drawer.NUMBER_HEIGHT)/2, 20);
		h += space2;
		
		BaseFuction.mPaint2.setColor(mColorsGreen[2]);
		Drawer.drawNumber(canvas, sSixDetail[11], x + width - 6-Drawer.NUMBER_HEIGHT, y + h, 24);
		Drawer.paintWords(canvas, "笔", x + width - 4 -Drawer.NUMBER_HEIGHT,y+h-(Drawer.NUMBER_HEIGHT-Drawer.NUMBER_HEIGHT)/2, 20);
		h += space2;
		
		BaseFuction.mPaint2.setColor(mColorsRed[3]);
		Drawer.drawNumber(canvas, sSixDetail[12], x + width - 6-Drawer.NUMBER_HEIGHT, y + h,24);
		Drawer.paintWords(canvas, "笔", x + width - 4 -Drawer.NUMBER_HEIGHT,y+h-(Drawer.NUMBER_HEIGHT-Drawer.NUMBER_HEIGHT)/2, 20);
		h += space2;
		
		BaseFuction.mPaint2.setColor(mColorsGreen[3]);
		Drawer.drawNumber(canvas, sSixDetail[13], x + width - 6-Drawer.NUMBER_HEIGHT,  y+h , 24);
		Drawer.paintWords(canvas, "笔", x + width - 4 -Drawer.NUMBER_HEIGHT,y+h-(Drawer.NUMBER_HEIGHT-Drawer.NUMBER_HEIGHT)/2, 20);
	}
	
	/**
	 * Five-level book: sell rows fill the upper half of the area below the header, buy rows the
	 * lower half. Sell labels count down so 卖一 sits nearest the divider; buy labels count up from
	 * 买一.
	 */
	private void paintTheStockDetail(Canvas canvas){
		int temp;
		if (iTwoColor==null){
			return;
		}
		canvas.save();
		BaseFuction.setClip(x, y, width, height, canvas);

		temp = x+ 4;
		// Spreads each half over five rows: with a half of 150 and NUMBER_HEIGHT 20, iOffh is (150
		// - 100) / 5 = 10. tempW centres the rest, (150 - 100 - 40) / 2 = 5, and is held at least
		// at 1.
		iOffh=((height-headerHeight)/2-Drawer.NUMBER_HEIGHT*5)/(5);
		int tempW=((height-headerHeight)/2-Drawer.NUMBER_HEIGHT*5-iOffh*4)/2;
		if (tempW<=0){
			tempW=1;
		}
		for (int i=0;i<iTwoColor.length/2; i++) {
			paint.setColor(0xffC0C0C0);
			BaseFuction.drawStringWithP("卖"+number[iTwoColor.length/2-i-1], temp, y + headerHeight+(iOffh+Drawer.NUMBER_HEIGHT)*i+tempW, Paint.Align.LEFT, canvas, paint);
			BaseFuction.drawStringWithP(""+sTwoDetail[i*2+1], x+width-4, y + headerHeight+(iOffh+Drawer.NUMBER_HEIGHT)*i+tempW, Paint.Align.RIGHT, canvas, paint);
			paint.setColor(iTwoColor[i]);
			BaseFuction.drawStringWithP(sTwoDetail[i*2], temp+Drawer.NUMBER_WIDTH*2+2, y + headerHeight+(iOffh+Drawer.NUMBER_HEIGHT)*i+tempW, Paint.Align.LEFT, canvas, paint);
		}
		for (int i=iTwoColor.length/2;i<iTwoColor.length; i++) {
			paint.setColor(0xffC0C0C0);
			// Buy rows are positioned by (i - 5), which assumes five sell levels before them.
			BaseFuction.drawStringWithP("买"+number[i-iTwoColor.length/2+1-1], temp, y + headerHeight+height/2+(iOffh+Drawer.NUMBER_HEIGHT)*(i-5)+tempW-8, Paint.Align.LEFT, canvas, paint);
			BaseFuction.drawStringWithP(""+sTwoDetail[i*2+1], x+width-4, y + headerHeight+height/2+(iOffh+Drawer.NUMBER_HEIGHT)*(i-5)+tempW-8, Paint.Align.RIGHT, canvas, paint);
			paint.setColor(iTwoColor[i]);
			BaseFuction.drawStringWithP(sTwoDetail[i*2], temp+Drawer.NUMBER_WIDTH*2+2, y + headerHeight+height/2+(iOffh+Drawer.NUMBER_HEIGHT)*(i-5)+tempW-8, Paint.Align.LEFT, canvas, paint);
		}
		canvas.restore();
	}
	
	/**
	 * Tick list under a 时/价/量 caption row. It shows as many of the last rows as fit, spreading
	 * them over the height left below the caption rule.
	 */
	private void paintTheStockThree(Canvas canvas){
		int temp = y + headerHeight;
		BaseFuction.mPaint.setColor(0xFF676767);
		Drawer.paintWords(canvas, "时", x + 1 + Drawer.NUMBER_HEIGHT, temp+2, 20);
		Drawer.paintWords(canvas, "价", x + 1 + width/2, temp+2, 17);
		Drawer.paintWords(canvas, "量", x + width - 1, temp+2, 24);
		temp +=2+Drawer.NUMBER_HEIGHT+2;

		canvas.drawLine(x+1, y+headerHeight+Drawer.NUMBER_HEIGHT+2+2, x+width-2, y+headerHeight+Drawer.NUMBER_HEIGHT+2+2, BaseFuction.mPaint);
		temp +=2+1;

		if(sThreeDetail == null || sThreeDetail.length == 0) return;
		
		int dis = (height - (temp - y));
		int spacey = 7;
		// m is the row count that fits at the starting gap of 7; size is the number of rows held.
		int m = dis / (Drawer.NUMBER_HEIGHT+spacey) , size = sThreeDetail.length;
		
		// 求出能让 m 行排满可用高度的最大行距
		while(m > 1 && dis-spacey*(m-1) - Drawer.NUMBER_HEIGHT*m >= 0){
			spacey++;
		}
		// The loop stops one step past the widest gap that fits, so it steps back. With dis 300
		// and NUMBER_HEIGHT 20: m is 11, gap 8 leaves 0, gap 9 leaves -10, so the gap used is 8.
		// With m at most 1 the loop is skipped and the gap becomes 6.
		spacey--;
		
		int i = 0;
		// When rows overflow, drawing starts at size - m so the last m rows are shown.
		if(size - m > 0)
		{
			i = size - m;
		}
		// 首行只有分钟时，往前找完整时间补上
		int k = i;
		// Rows carrying only a minute part have fewer than four characters. The search walks back
		// to the nearest full time so the first visible row shows one. If it runs off the start, k
		// is -1 and no time is substituted.
		while(sThreeDetail[k][0].length()<4){
			k--;
			if(k < 0)
				break;
		}
		// Only a time longer than four characters is copied. It replaces the first visible row's
		// text in the stored array itself, so the change remains for later draws.
		if(k >= 0 && sThreeDetail[k][0].length() > 4)
		{
			sThreeDetail[i][0] = sThreeDetail[k][0];
		}
		for(int n=i; n<m+i; n++){	
			if(n<sThreeDetail.length) {
				// Short (minute-only) times are yellow and moved one number width right. Full
				// times are grey at the left edge.
				if (sThreeDetail[n][0].length()<4){
					paint.setColor(0xffffff00);
					BaseFuction.drawStringWithP(sThreeDetail[n][0], x+2+Drawer.NUMBER_WIDTH*1, temp, Paint.Align.LEFT, canvas, paint);
				}else{
					paint.setColor(0xFFC0C0C0);
					BaseFuction.drawStringWithP(sThreeDetail[n][0], x+2, temp, Paint.Align.LEFT, canvas, paint);
				}
				paint.setColor(iThreeColor[n]);
				BaseFuction.drawStringWithP(sThreeDetail[n][1], x+2+Globe.subMenuFontWidth*3, temp, Paint.Align.LEFT, canvas, paint);
				paint.setColor(iThreeColor2[n]);
				BaseFuction.drawStringWithP(sThreeDetail[n][2], x+width-4, temp, Paint.Align.RIGHT, canvas, paint);
				temp +=Drawer.NUMBER_HEIGHT + spacey;
			}
		}
	}
	
	/**
	 * Labels for the detail view. Outside orientation 0 there are two columns split by a dotted
	 * vertical line, in groups of two, two and three rows. In orientation 0 there is one column of
	 * six, four and three rows with checks against the panel bottom. Rows advance space, which
	 * setRect sizes for each orientation.
	 */
	private void paintTheStockTwo(Canvas canvas){
		
		if (application.orientation != 0){
			
			BaseFuction.mPaint4.setColor(0xFF676767);
			for(int i=y+headerHeight+1; i<y+height-2; i+=3){
				BaseFuction.drawLine(x+(width>>1), i, x+(width>>1), i,canvas);
			}
			int h = space - Drawer.NUMBER_HEIGHT;
			int top = y + headerHeight;
			Drawer.paintWords(canvas, "最新", x + 1, top + h, 20);
			Drawer.paintWords(canvas, "涨跌", x + (width>>1) + 1, top + h, 20);

			h += space;
			Drawer.paintWords(canvas, "均价", x + 1, top + h, 20);
			Drawer.paintWords(canvas, "涨幅", x + (width>>1) + 1, top + h, 20);
			h += space;
			
			if(h > height) return;
			
			BaseFuction.mPaint4.setColor(0xFF676767);
			for(int i=x+1; i<x+width-1; i+=3){
				BaseFuction.drawLine(i, top + h, i, top + h, canvas);
			}
			h = h + space - Drawer.NUMBER_HEIGHT;
			if(h > height) return;
			Drawer.paintWords(canvas, "总手", x + 1, top+h, 20);
			Drawer.paintWords(canvas, "换手", x + (width>>1) + 1, top+h,  20);
			h += space;
			Drawer.paintWords(canvas, "现手", x + 1, top + h, 20);
			Drawer.paintWords(canvas, "量比", x + (width>>1) + 1, top+h,  20);
			h += space;
			
			if(h > height) return;
			
			BaseFuction.mPaint4.setColor(0xFF676767);
			for(int i=x+1; i<x+width-1; i+=3){
				BaseFuction.drawLine(i, top + h, i, top + h, canvas);
			}
			
			h = h + space - Drawer.NUMBER_HEIGHT;
			if(h > height) return;
			Drawer.paintWords(canvas, "内盘", x + 1, top+h, 20);
			Drawer.paintWords(canvas, "最高", x + (width>>1) + 1, top+h,  20);
			h += space;

			Drawer.paintWords(canvas, "外盘", x + 1, top + h, 20);
			Drawer.paintWords(canvas, "最低", x + (width>>1) + 1, top+h,  20);
			h += space;
			
			Drawer.paintWords(canvas, "昨收", x + 1, top + h, 20);
		}else{
			int h = space - Drawer.NUMBER_HEIGHT;
			int top = y + headerHeight;
			BaseFuction.drawStringWithP("今开", x + 1, top + h, Paint.Align.LEFT, canvas, paint);
			h += space;
			BaseFuction.drawStringWithP("均价", x + 1, top + h, Paint.Align.LEFT, canvas, paint);
			h += space;
			BaseFuction.drawStringWithP("涨跌", x + 1, top + h, Paint.Align.LEFT, canvas, paint);
			h += space;
			BaseFuction.drawStringWithP("涨幅", x + 1, top + h, Paint.Align.LEFT, canvas, paint);
			h += space;
			
			BaseFuction.drawStringWithP("总手", x + 1, top+h, Paint.Align.LEFT, canvas, paint);
			h += space;
			BaseFuction.drawStringWithP("现手", x + 1, top + h, Paint.Align.LEFT, canvas, paint);
			h += space;
			
			if(h > height) return;
			
			BaseFuction.mPaint4.setColor(0xFF676767);
			for(int i=x+1; i<x+width-1; i+=3){
				BaseFuction.drawLine(i, top + h, i, top + h, canvas);
			}
			h = h + space - Drawer.NUMBER_HEIGHT;
			if(h > height) return;
			BaseFuction.drawStringWithP("换手", x + 1, top+h, Paint.Align.LEFT, canvas, paint);
			h += space;
			if(h > height) return;
			BaseFuction.drawStringWithP("量比", x + 1, top+h, Paint.Align.LEFT, canvas, paint);
			h += space;
			if(h > height) return;
			BaseFuction.drawStringWithP("内盘", x + 1, top+h, Paint.Align.LEFT, canvas, paint);
			h += space;
			if(h > height) return;
			BaseFuction.drawStringWithP("外盘", x + 1, top+h, Paint.Align.LEFT, canvas, paint);
			h += space;
			
			if(h > height) return;
			
			BaseFuction.mPaint.setColor(0xFF676767);
			for(int i=x+1; i<x+width-1; i+=3){
				BaseFuction.drawLine(i, top + h, i, top + h, canvas);
			}
			h = h + space - Drawer.NUMBER_HEIGHT;
			if(h > height) return;
			BaseFuction.drawStringWithP("最高", x + 1, top+h, Paint.Align.LEFT, canvas, paint);
			h += space;
			if(h > height) return;
			BaseFuction.drawStringWithP("最低", x + 1, top+h, Paint.Align.LEFT, canvas, paint);
			h += space;
			if(h > height) return;
			BaseFuction.drawStringWithP("昨收", x + 1, top+h, Paint.Align.LEFT, canvas, paint);
		}
	}
	
	/**
	 * Values for the detail view placed by position. Orientation 0 uses one column of entries 0–5,
	 * 6–9 and 10–12. Otherwise each row pairs entry k on the left with k + 2 on the right, for k
	 * in 0–1, 4–5 and 8–9, and entry 12 stands alone at the end.
	 */
	private void paintTheStockTwoDetail(Canvas canvas){
		if(sOneDetail == null) return;
		
		if (application.orientation == 0){
			int h = space - Drawer.NUMBER_HEIGHT;
			int top = this.y + headerHeight;
			int i = 0;
			for(int k=i; k<i+6; k++){
				paint.setColor(iOneColor[k]);
				BaseFuction.drawStringWithP(sOneDetail[k], x + width - 4, top + h, Paint.Align.RIGHT, canvas, paint);
				h += space;
			}
			
			i= 6;
			h = h + space - Drawer.NUMBER_HEIGHT;
			for(int k=i; k<i+4; k++){
				paint.setColor(iOneColor[k]);
				BaseFuction.drawStringWithP(sOneDetail[k], x + width - 4, top + h, Paint.Align.RIGHT, canvas, paint);
				h += space;
			}
			
			i= 10;
			h = h + space - Drawer.NUMBER_HEIGHT;
			for(int k=i; k<i+3; k++){
				paint.setColor(iOneColor[k]);
				BaseFuction.drawStringWithP(sOneDetail[k], x + width - 4, top + h, Paint.Align.RIGHT, canvas, paint);
				h += space;
			}
		}
		else{
			int h = space - Drawer.NUMBER_HEIGHT;
			int top = this.y + headerHeight;
		
			for(int k=0; k<2; k++){
				BaseFuction.mPaint2.setColor(iOneColor[k]);
				Drawer.drawNumber(canvas, sOneDetail[k], x + (width>>1)-2, top + h, 24);
				
				BaseFuction.mPaint2.setColor(iOneColor[k+2]);
				Drawer.drawNumber(canvas, sOneDetail[k+2], x + width - 2, top + h, 24);
				
				h += space;
			}
			
			h = h + space - Drawer.NUMBER_HEIGHT;
			for(int k=4; k<6; k++){
				BaseFuction.mPaint2.setColor(iOneColor[k]);
				Drawer.drawNumber(canvas, sOneDetail[k], x + (width>>1)-2, top + h, 24);
				
				BaseFuction.mPaint2.setColor(iOneColor[k+2]);
				Drawer.drawNumber(canvas, sOneDetail[k+2], x + width - 2, top + h, 24);
				
				h += space;
			}	
			h = h + space - Drawer.NUMBER_HEIGHT;
			for(int k=8; k<10; k++){
				BaseFuction.mPaint2.setColor(iOneColor[k]);
				Drawer.drawNumber(canvas, sOneDetail[k], x + (width>>1)-2, top + h, 24);
				
				BaseFuction.mPaint2.setColor(iOneColor[k+2]);
				Drawer.drawNumber(canvas, sOneDetail[k+2], x + width - 2, top + h, 24);
				
				h += space;
			}
			
			BaseFuction.mPaint2.setColor(iOneColor[12]);
			Drawer.drawNumber(canvas, sOneDetail[12], x + (width>>1)-2, top + h, 24);
		}
	}
	
	/**
	 * Level-one order queues for the ten-level view. In orientation 0 the left area is split at
	 * mid-height, sell above and buy below. In other orientations sell takes the left half and buy
	 * the area right of the book column. Each side shows a summary row, an average lots-per-order
	 * figure and a grid of queued orders.
	 */
	private void paintTradeList(Canvas canvas){
		int by = y + topMargin;
		
		canvas.save();
		BaseFuction.setClip(x, by, width, height, canvas);
		BaseFuction.mPaint.setColor(0xFF262626);
				
		if (application.orientation == 0){
			int buywidth=width-cellWidth;		
			int buyheight=this.height-2;
			int buyy=by;
			int sellx=this.x;
			int selly=by;
			int temp= buyheight/2;
			
			int filFontGameFontHuge = Globe.gameFontHuge;
			Paint paintLocal = new Paint(Paint.ANTI_ALIAS_FLAG);  
			paintLocal.setTextSize(filFontGameFontHuge);
			paintLocal.setColor(0xFF292929);
			paintLocal.setFakeBoldText(true);
			// ">>" binds looser than "-", so this halves what is left of the half-height after the
			// font size, centring the faint caption vertically.
			BaseFuction.drawStringWithP("卖 一", sellx+buywidth/2, selly+(buyheight/2-filFontGameFontHuge>>1), Paint.Align.CENTER, canvas, paintLocal);
			BaseFuction.drawStringWithP("买 一", sellx+buywidth/2, buyy+temp+(buyheight/2-filFontGameFontHuge>>1), Paint.Align.CENTER, canvas, paintLocal);
			BaseFuction.mPaint4.setColor(0xFF676767);
			BaseFuction.drawLine(x,temp+by, x+buywidth-2, temp+by, canvas);
			int back = buyheight/2;
			if (selldata!=null){
				offTradeh=1;	
				// Rows that fit at a 1-pixel gap; the search below widens the gap for this fixed
				// row count.
				int rowh = temp/(Drawer.NUMBER_HEIGHT+offTradeh);
				// 增大行间距直到放不下，再退回一格
				while(true){
					if (temp-offTradeh*(rowh+1)-Drawer.NUMBER_HEIGHT*rowh>=0){
						offTradeh+=1;
					}else{
						break;
					}
				}
				offTradeh-=1;
				// Leftover height split above and below. With temp 200 and NUMBER_HEIGHT 20: rowh
				// is 9, the search stops at 3 and steps back to 2, and leftover 200 - 20 - 180 = 0
				// gives tempoff 0 and rowHeight 22.
				int tempoff=(temp-offTradeh*(rowh+1)-Drawer.NUMBER_HEIGHT*rowh)/2;
				int rowHeight = offTradeh + Drawer.NUMBER_HEIGHT;
				BaseFuction.mPaint2.setColor(colorSell[9]);
				// The summary row sits one rowHeight above the divider: circled "1", price,
				// level-one volume centred on its length, order count and unit.
				Drawer.drawNumber(canvas,"1", sellx+6, by+back+2-rowHeight, 20);
				BaseFuction.mPaint.setColor(colorSell[9]);
				BaseFuction.drawArc(sellx+3, by+back-7+Drawer.NUMBER_HEIGHT/2-rowHeight, Drawer.NUMBER_HEIGHT+1, Drawer.NUMBER_HEIGHT+1, 0, 360, canvas);
						
					Drawer.drawNumber(canvas,selldata[0], sellx+Drawer.NUMBER_WIDTH+4, by+back+2-rowHeight, 20);

					BaseFuction.mPaint2.setColor(0xFFFFFF52);
					Drawer.drawNumber(canvas,sell[19],sellx+(buywidth-Drawer.NUMBER_WIDTH*6-Drawer.NUMBER_HEIGHT)/2+Drawer.NUMBER_WIDTH*5-Drawer.NUMBER_WIDTH*sell[19].length()/2, by+back+2-rowHeight, 20);

					BaseFuction.mPaint2.setColor(0xFF8A8A8A);
					Drawer.drawNumber(canvas,selldata[1],sellx+buywidth-6-Drawer.NUMBER_HEIGHT, by+back+2-rowHeight, 24);
				
					Drawer.paintWords(canvas,"笔",sellx+buywidth-3-Drawer.NUMBER_HEIGHT,by+back+2-rowHeight, 20);
				//平均手
					Drawer.drawNumber(canvas,""+getAverage(sell[19], selldata[1]),sellx+buywidth-Drawer.NUMBER_HEIGHT*2-4-Drawer.NUMBER_WIDTH,by+back+2-rowh*rowHeight-tempoff, 24);
					Drawer.paintWords(canvas,"手",sellx+buywidth-Drawer.NUMBER_HEIGHT*2-2-Drawer.NUMBER_WIDTH, by+back-rowh*rowHeight-tempoff, 20);
					Drawer.drawNumber(canvas,"/",sellx+buywidth-Drawer.NUMBER_HEIGHT-3, by+back+2-rowh*rowHeight-tempoff, 24);
					Drawer.paintWords(canvas,"笔",sellx+buywidth-Drawer.NUMBER_HEIGHT-2, by+back-rowh*rowHeight-tempoff, 20);
						
					
						if (sellList!=null){
							// Each column is three number widths wide. The grid holds (rowh - 1) *
							// col entries, since the summary row takes one row.
							int col=buywidth/(Drawer.NUMBER_WIDTH*3);
							for (int i = 0; i < (rowh-1)*col; i++) {
								if (i>=sellList.length){
									// Once the list runs out, an ellipsis marks that the order
									// count in selldata[1] is larger than the number of entries
									// listed. That value must be an integer string or "-".
									if (!selldata[1].equals("-") && Integer.parseInt(selldata[1])>i){
										Drawer.drawNumber(canvas,"...",sellx-5+((i%col)+1)*(buywidth/col),by+back+2-((i/col)%rowh+2)*rowHeight-tempoff, 24);
									}								
									break;
								}else{
									BaseFuction.mPaint2.setColor(0xFF00FF00);
										// A full grid keeps its last three slots for an ellipsis.
										// With rowh 9 and col 6 the grid holds 48: at 47 or more
										// entries, entries 0 to 44 are drawn, slot 45 shows "..."
										// and 46 and 47 stay blank.
										if (sellList.length>=(rowh-1)*col-1&&i>=(rowh-1)*col-3){
											if (i==(rowh-1)*col-3){
												Drawer.drawNumber(canvas,"...",sellx-5+((i%col)+1)*(buywidth/col),by+back+2-((i/col)%rowh+2)*rowHeight-tempoff, 24);
												
											}
										}else{
											// Slots fill left to right. Each entry is
											// right-aligned 5 pixels before its column's edge, and
											// rows rise from the divider starting two rows above
											// it.
											Drawer.drawNumber(canvas,sellList[i], sellx-5+((i%col)+1)*(buywidth/col),by+back+2-((i/col)%rowh+2)*rowHeight-tempoff, 24);
										}
								}		
							}
					
						}
					
			}
			
			// Buy side mirrors the sell side below the divider. It uses level one from colorBuy[0]
			// and buy[1], and its grid rows descend from the summary row.
			if (buydata!=null){
				offTradeh=1;
				
				int rowh = temp/(Drawer.NUMBER_HEIGHT+offTradeh);
				while(true){
					if (temp-offTradeh*(rowh+1)-Drawer.NUMBER_HEIGHT*rowh>=0){
						offTradeh+=1;
					}else{
						break;
					}
				}
				offTradeh-=1;
				int tempoff=(temp-offTradeh*(rowh+1)-Drawer.NUMBER_HEIGHT*rowh)/2;
				int rowHeight = offTradeh + Drawer.NUMBER_HEIGHT;
				BaseFuction.mPaint2.setColor(colorBuy[0]);
				Drawer.drawNumber(canvas,"1", sellx+6, by+back+2+offTradeh, 20);
				
				BaseFuction.mPaint.setColor(colorBuy[0]);
				BaseFuction.drawArc(sellx+3, by+back-7+offTradeh+Drawer.NUMBER_HEIGHT/2, Drawer.NUMBER_HEIGHT+1, Drawer.NUMBER_HEIGHT+1, 0, 360, canvas);
				
					Drawer.drawNumber(canvas, buydata[0], sellx+Drawer.NUMBER_WIDTH+4, by+back+2+offTradeh, 20);
					
					BaseFuction.mPaint2.setColor(0xFFFFFF52);
					Drawer.drawNumber(canvas, buy[1], sellx+(buywidth-Drawer.NUMBER_WIDTH*6-Drawer.NUMBER_HEIGHT)/2+Drawer.NUMBER_WIDTH*5-Drawer.NUMBER_WIDTH*buy[1].length()/2, by+back+2+offTradeh, 20);
			
					BaseFuction.mPaint2.setColor(0xFF8A8A8A);
					Drawer.drawNumber(canvas, buydata[1], sellx+buywidth-6-Drawer.NUMBER_HEIGHT, by+back+2+offTradeh, 24);
					
					Drawer.paintWords(canvas, "笔", sellx+buywidth-3-Drawer.NUMBER_HEIGHT,by+back+2+offTradeh, 20);
					//平均手					
					Drawer.drawNumber(canvas, ""+getAverage(buy[1], buydata[1]), sellx+buywidth-Drawer.NUMBER_HEIGHT*2-4-Drawer.NUMBER_WIDTH,by+back+(rowh-1)*rowHeight+tempoff+5, 24);
					
					Drawer.paintWords(canvas, "手", sellx+buywidth-Drawer.NUMBER_HEIGHT*2-2-Drawer.NUMBER_WIDTH, by+back+(rowh-1)*rowHeight+tempoff+3,  20);
					Drawer.drawNumber(canvas, "/", sellx+buywidth-Drawer.NUMBER_HEIGHT-3, by+back+(rowh-1)*rowHeight+tempoff+5,  24);
					Drawer.paintWords(canvas, "笔", sellx+buywidth-Drawer.NUMBER_HEIGHT-2, by+back+(rowh-1)*rowHeight+tempoff+3,  20);
												
						
						if (buyList!=null){
							int col=buywidth/(Drawer.NUMBER_WIDTH*3);
							for (int i = 0; i < (rowh-1)*col; i++) {
								if (i>=buyList.length){
									if (!buydata[1].equals("-") && Integer.parseInt(buydata[1])>i){
										Drawer.drawNumber(canvas,"...", sellx-5+((i%col)+1)*(buywidth/col),by+tempoff+back+2+((i/col)%rowh+1)*rowHeight+3, 24);
									}
									
									break;
								}else{
									BaseFuction.mPaint2.setColor(0xFFFF5252);
										if (buyList.length>=(rowh-1)*col-1&&i>=(rowh-1)*col-3){
											if (i==(rowh-1)*col-3){
												Drawer.drawNumber(canvas, "...", sellx-5+((i%col)+1)*(buywidth/col),by+tempoff+back+2+((i/col)%rowh+1)*rowHeight+3, 24);
												
											}
										}else{
											Drawer.drawNumber(canvas, buyList[i], sellx-5+((i%col)+1)*(buywidth/col),by+tempoff+back+2+((i/col)%rowh+1)*rowHeight+3, 24);
										}
								
								}					
							}
					
						}
					
			}
		}else{
			
			// Outside orientation 0 each side is half the width minus cellWidth and spans the
			// height minus the caption row. Both sides start below that row and lay the grid
			// downward.
			int buywidth=width/2-cellWidth;		
			int buyheight=height-2-Drawer.NUMBER_HEIGHT;
			int buyx=this.x+width/2+cellWidth;
			int sellx=this.x;
			int selly=by+Drawer.NUMBER_HEIGHT+2;
			
			int filFontGameFontHuge = Globe.gameFontHuge;
			Paint paintLocal = new Paint(Paint.ANTI_ALIAS_FLAG);  
			paintLocal.setTextSize(filFontGameFontHuge);
			paintLocal.setColor(0xFF292929);
			paintLocal.setFakeBoldText(true);
			BaseFuction.drawStringWithP("卖 一", sellx+buywidth/2, by+(buyheight-filFontGameFontHuge>>1), Paint.Align.CENTER, canvas, paintLocal);
			BaseFuction.drawStringWithP("买 一", buyx+buywidth/2,  by+(buyheight-filFontGameFontHuge>>1), Paint.Align.CENTER, canvas, paintLocal);
			
			if (selldata!=null){
				offTradeh=1;	
				int rowh = buyheight/(Drawer.NUMBER_HEIGHT+offTradeh);
				int back=selly;
				while(true){
					if (buyheight-offTradeh*(rowh+1)-Drawer.NUMBER_HEIGHT*rowh>=0){
						offTradeh+=1;
					}else{
						break;
					}
				}
				offTradeh-=1;
				int tempoff=(buyheight-offTradeh*(rowh+1)-Drawer.NUMBER_HEIGHT*rowh)/2;
				int rowHeight = offTradeh + Drawer.NUMBER_HEIGHT;
				BaseFuction.mPaint2.setColor(colorSell[9]);
				Drawer.drawNumber(canvas,"1",sellx+6, back+offTradeh+2, 20);
				BaseFuction.mPaint.setColor(colorSell[9]);
				BaseFuction.drawArc(sellx+3,back-7+offTradeh+Drawer.NUMBER_HEIGHT/2, Drawer.NUMBER_HEIGHT+1, Drawer.NUMBER_HEIGHT+1, 0, 360, canvas);
				
				Drawer.drawNumber(canvas,selldata[0], sellx+Drawer.NUMBER_WIDTH+5, back+offTradeh+2, 20);

				BaseFuction.mPaint2.setColor(0xFFFFFF52);	
					
				// The level-one volume sits at a fixed offset after the price instead of being
				// centred.
				Drawer.drawNumber(canvas,sell[19],sellx+Drawer.NUMBER_WIDTH+5+Drawer.NUMBER_WIDTH*2+Drawer.NUMBER_WIDTH/2, back+offTradeh+2, 20);
				BaseFuction.mPaint2.setColor(0xFF8A8A8A);
				
				Drawer.drawNumber(canvas,selldata[1],sellx+buywidth-6-Drawer.NUMBER_HEIGHT, back+offTradeh+2, 24);
					
				Drawer.paintWords(canvas,"笔",sellx+buywidth-3-Drawer.NUMBER_HEIGHT,back+offTradeh+2, 20);
					Drawer.drawNumber(canvas,""+getAverage(sell[19], selldata[1]),sellx+buywidth-Drawer.NUMBER_HEIGHT*2-4-Drawer.NUMBER_WIDTH, back+(rowh-1)*rowHeight+tempoff+2,24);
					Drawer.paintWords(canvas,"手",sellx+buywidth-Drawer.NUMBER_HEIGHT*2-2-Drawer.NUMBER_WIDTH,back+(rowh-1)*rowHeight+tempoff,20);
					Drawer.drawNumber(canvas,"/",sellx+buywidth-Drawer.NUMBER_HEIGHT-3, back+(rowh-1)*rowHeight+tempoff+2, 24);
					Drawer.paintWords(canvas,"笔",sellx+buywidth-Drawer.NUMBER_HEIGHT-2, back+(rowh-1)*rowHeight+tempoff, 20);
						
					
						if (sellList!=null){
							int col=buywidth/(Drawer.NUMBER_WIDTH*3);
							for (int i = 0; i < (rowh-1)*col; i++) {
								if (i>=sellList.length){
									if (!selldata[1].equals("-") && Integer.parseInt(selldata[1])>i){
										Drawer.drawNumber(canvas,"...",sellx-5+(i%col+1)*(buywidth/col),back+tempoff+2+(i/col%rowh+1)*rowHeight, 24);
									}								
									break;
								}else{
									BaseFuction.mPaint2.setColor(0xFF00FF00);
										if (sellList.length>=(rowh-1)*col-1&&i>=(rowh-1)*col-3){
											if (i==(rowh-1)*col-3){
												Drawer.drawNumber(canvas,"...",sellx-5+((i%col)+1)*(buywidth/col),back+tempoff+2+((i/col)%rowh+1)*rowHeight, 24);
												
											}
										}else{
											Drawer.drawNumber(canvas,sellList[i],sellx-5+((i%col)+1)*(buywidth/col),back+tempoff+2+((i/col)%rowh+1)*rowHeight, 24);
										}		
								}	
							}		
						}			
			}
			
			if (buydata!=null){
				offTradeh=1;
				int rowh = buyheight/(offTradeh+Drawer.NUMBER_HEIGHT);
				int back=selly;
				while(true){
					if ((buyheight-offTradeh*(rowh+1))-Drawer.NUMBER_HEIGHT*rowh>=0){
						offTradeh+=1;
					}else{
						break;
					}
				}
				offTradeh-=1;
				int tempoff=(buyheight-offTradeh*(rowh+1)-Drawer.NUMBER_HEIGHT*rowh)/2;
				int rowHeight = offTradeh + Drawer.NUMBER_HEIGHT;
				BaseFuction.mPaint2.setColor(colorBuy[0]);
				Drawer.drawNumber(canvas, "1", buyx+6, back+offTradeh+2, 20);
				BaseFuction.mPaint.setColor(colorBuy[0]);
				BaseFuction.drawArc(buyx+3, back-7+offTradeh+Drawer.NUMBER_HEIGHT/2, Drawer.NUMBER_HEIGHT+1, Drawer.NUMBER_HEIGHT+1, 0, 360, canvas);
			
					Drawer.drawNumber(canvas, buydata[0], buyx+Drawer.NUMBER_WIDTH+5, back+offTradeh+2, 20);

					BaseFuction.mPaint2.setColor(0xFFFFFF52);
					Drawer.drawNumber(canvas, buy[1], buyx+Drawer.NUMBER_WIDTH+5+Drawer.NUMBER_WIDTH*2+Drawer.NUMBER_WIDTH/2, back+offTradeh+2, 20);
					BaseFuction.mPaint2.setColor(0xFF8A8A8A);
					Drawer.drawNumber(canvas, buydata[1], buyx+buywidth-6-Drawer.NUMBER_HEIGHT, back+offTradeh+2, 24);
				
						Drawer.paintWords(canvas, "笔", buyx+buywidth-3-Drawer.NUMBER_HEIGHT,back+offTradeh+2, 20);
						Drawer.drawNumber(canvas, ""+getAverage(buy[1], buydata[1]), buyx+buywidth-Drawer.NUMBER_HEIGHT*2-4-Drawer.NUMBER_WIDTH,back+(rowh-1)*rowHeight+tempoff+2, 24);
						Drawer.paintWords(canvas, "手", buyx+buywidth-Drawer.NUMBER_HEIGHT*2-2-Drawer.NUMBER_WIDTH, back+(rowh-1)*rowHeight+tempoff, 20);
						Drawer.drawNumber(canvas, "/", buyx+buywidth-Drawer.NUMBER_HEIGHT-3, back+(rowh-1)*rowHeight+tempoff+2, 24);
						Drawer.paintWords(canvas, "笔",buyx+buywidth-Drawer.NUMBER_HEIGHT-2, back+(rowh-1)*rowHeight+tempoff, 20);
						
						if (buyList!=null){
							int col=buywidth/(Drawer.NUMBER_WIDTH*3);
							for (int i = 0; i < (rowh-1)*col; i++) {
								if (i>=buyList.length){
									if (!buydata[1].equals("-") && Integer.parseInt(buydata[1])>i){
										Drawer.drawNumber(canvas, "...", buyx-5+(i%col+1)*(buywidth/col),back+tempoff+2+(i/col%rowh+1)*rowHeight, 24);
									}									
									break;
								}else{
									BaseFuction.mPaint2.setColor(0xFFFF5252);
										if (buyList.length>=(rowh-1)*col-1&&i>=(rowh-1)*col-3){
											if (i==(rowh-1)*col-3){
												Drawer.drawNumber(canvas,"...",buyx-5+((i%col)+1)*(buywidth/col),back+tempoff+2+((i/col)%rowh+1)*rowHeight, 24);
												
											}
										}else{
											Drawer.drawNumber(canvas,buyList[i],buyx-5+((i%col)+1)*(buywidth/col),back+tempoff+2+((i/col)%rowh+1)*rowHeight, 24);
										}	
								}	
							}
				
						}
				
				
			}
		}
		canvas.restore();	
	}
	
	/**
	 * Picks painters from type and mode after drawing the frame. Index and stock views also
	 * require sOneDetail to be set, even for modes that do not read it. The tabs are drawn last.
	 * Modes with no case draw only the frame, plus the tabs for stock types.
	 */
	@Override 
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Sets the shared paint's text size before any helper draws with it.
		BaseFuction.mPaint.setTextSize(Globe.gameFontHeight);
		
		paintFrame(canvas);
	
		if(type == 0){
			if(sOneDetail != null)
				if(mode == 0){
					paintTheIndex(canvas);
					paintTheIndexDetail(canvas);
				}
					
		}else if(type == 7 || type == 8 || type == 17){
				switch (mode) {
						case 0:
							paintFutureModeOne(canvas);
							paintFutrueOneModeDetail(canvas);
							break;
						case 1:
							paintFutureModeTwo(canvas);
							paintFutrueTwoModeDetail(canvas);
							break;
				}
		}
		else{
			if(sOneDetail != null){
				switch (mode) 
				{
					case 0:
						paintTheStock(canvas);
						paintTheStockDetail(canvas);
						break;
					case 1:
						paintLevel2Frame(canvas);
						// Sell before buy: paintSellTen computes the row gap paintBuyTen uses.
						paintSellTen(canvas);
						paintBuyTen(canvas);
						paintTradeList(canvas);
						break;
					case 2:
						paintTheStockTwo(canvas);
						paintTheStockTwoDetail(canvas);
						break;
					case 3:
						paintTheStockThree(canvas);
						break;
					case 5:
						paintTheStockDDE(canvas);
						break;
				}	
				
				paintSign(canvas);
			}
		}
	}
	
	/**
	 * Touch input is ignored; the pointer handlers do nothing.
	 */
	@Override
	public void onPointerDragged(int x, int y) {
	}
	@Override
	public void onPointerPressed(int x, int y) {
	}
	@Override
	public void onPointerReleased(int x, int y) {
		
	}
	
	/**
	 * Keeps the given arrays by reference. Each string array needs two entries per colour, and the
	 * trade list needs ten sell levels.
	 */
	public void setBuySellTenItem(String[] buy,int[] colorBuy,String[] sell,int[] colorSell){
		this.buy = buy;
		this.colorBuy = colorBuy;
		this.sell = sell;
		this.colorSell = colorSell;
	}
	
	/**
	 * Keeps references to both sides' summaries and queues; a null summary skips that side in
	 * paintTradeList.
	 */
	public void setTradeList(String[] selldata,String[] sellist,String[] buydata,String[] buyList){
		this.selldata = selldata;
		this.sellList = sellist;
		this.buydata = buydata;
		this.buyList = buyList;
	}
	
	public int getMode() {
		return mode;
	}

	/**
	 * The new mode takes effect on the next onDraw; values with no case there leave the book area
	 * empty.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setType(int type){
		this.type = type;
	}

	/**
	 * Passing null hides everything except the frame for index and stock types, because onDraw
	 * checks this array first.
	 */
	public void setModeOneData(String[] detail, int[] color){
		sOneDetail = detail;
		iOneColor = color;
	}

	/**
	 * A null colour array is ignored and the previous book stays. The gap computed here is
	 * replaced by paintTheStockDetail before drawing.
	 */
	public void setModeTwoData(String[] detail, int[] color){
		if (color==null){
			return;
		}
		sTwoDetail = detail;
		iTwoColor = color;
		iOffh=(height-Drawer.NUMBER_HEIGHT*(iTwoColor.length/2))/(iTwoColor.length/2+1);
	}
	
	public void setModeThreeData(String[][] detail, int[] color, int[] color2){
		sThreeDetail = detail;
		iThreeColor = color;
		iThreeColor2 = color2;
	}
	
	public void setModeSixData(String[] detail){
		sSixDetail = detail;
	}
	
	public void setFutureStaticData(int[] data){
		this.iFutureStaticData = data;
	}
	
	/**
	 * Rebuilds both futures views from one quote and the book array. The reference value coff is
	 * static entry 7, or entry 3 when that is zero; it drives the colours and rates. quote must
	 * hold at least 13 entries. Entries 0 to 5 are shared by both views; the rest differ. Colour
	 * -1 is 0xFFFFFFFF, -256 is 0xFFFFFF00 and -174 is 0xFFFFFF52.
	 */
	public void setFutureMoveData(int quote[], int[] gear){
		if(iFutureStaticData == null) return;
		
		int coff = 0;
		
		int[] iData = quote;
		int data = 0;
		sFutureOneDetail = new String[15];
		sFutureTwoDetail = new String[15];
		iFutureOneColor = new int[15];
		iFutureTwoColor = new int[15];
		
		data = iData[0];
		if(iFutureStaticData[7] == 0)
			coff = iFutureStaticData[3];
		else
			coff = iFutureStaticData[7];
		
		sFutureTwoDetail[4] = sFutureOneDetail[4] = Drawer.format(data, iFutureStaticData[1]);
		iFutureTwoColor[4] = iFutureOneColor[4] = Drawer.getColor(data, coff);
		sFutureTwoDetail[5] = sFutureOneDetail[5] = Drawer.formatRate(data, coff);
		iFutureTwoColor[5] = iFutureOneColor[5] = iFutureOneColor[4];
		sFutureOneDetail[6] = Drawer.formatDelta(data, coff, iFutureStaticData[1]);
		iFutureOneColor[6] = iFutureOneColor[5];
		sFutureTwoDetail[6] = Drawer.format(iData[2], iFutureStaticData[1]);
		iFutureTwoColor[6] = Drawer.getColor(iData[2], coff);
		sFutureTwoDetail[7] = Drawer.format(iData[3], iFutureStaticData[1]);
		iFutureTwoColor[7] = Drawer.getColor(iData[3], coff);
		sFutureTwoDetail[8] = Drawer.format(iFutureStaticData[3], iFutureStaticData[1]);
		iFutureTwoColor[8] = -1;
		sFutureTwoDetail[9] = Drawer.formatPercent(iData[2]-iData[3], coff);
		iFutureTwoColor[9] = -1;
		sFutureOneDetail[8] = String.valueOf(iData[4]);
		iFutureOneColor[8] = -174;
		sFutureTwoDetail[11] = String.valueOf(iData[6]);
		iFutureTwoColor[11] = -16711936;
		data = iData[4] - iData[6];
		sFutureTwoDetail[12] = String.valueOf(data);
		iFutureTwoColor[12] = -65536;
		sFutureOneDetail[9] = String.valueOf(iData[7]);
		iFutureOneColor[9] = -174;
		sFutureOneDetail[7] = Drawer.format(iData[8], iFutureStaticData[1]);
		iFutureOneColor[7] = -1;
		int totalmoeny = iData[9];
		int totalvol = iData[10];
		int nowvol = iData[11];
		sFutureOneDetail[13] = Drawer.format(totalmoeny, iFutureStaticData[1]);
		iFutureOneColor[13] = -1;
		sFutureOneDetail[10] = Drawer.formatVolumn(totalvol);
		iFutureOneColor[10] = -1;
		sFutureOneDetail[11] = Drawer.formatVolumn(nowvol);
		iFutureOneColor[11] = -1;
		sFutureOneDetail[12] = Drawer.formatDelta(totalvol, iFutureStaticData[6], 0);
		iFutureOneColor[12] = -1;
		sFutureTwoDetail[10] = Drawer.format(iData[12], 2);
		iFutureTwoColor[10] = -1; 
		
		// gear holds price/volume pairs for both sides, so a quarter of its length is the levels
		// per side. With 20 entries that is 5, so rows 0–1 read gear[8] and gear[9], and rows 2–3
		// read gear[10] and gear[11], the pairs either side of the midpoint.
		data = gear.length >> 2;
		sFutureTwoDetail[0] = sFutureOneDetail[0] = Drawer.format(gear[(data-1)*2], iFutureStaticData[1]);
		iFutureOneColor[0] = iFutureTwoColor[0] = Drawer.getColor(gear[(data-1)*2], coff);
		sFutureTwoDetail[1] = sFutureOneDetail[1] = String.valueOf(gear[(data-1)*2+1]);
		iFutureTwoColor[1] = iFutureOneColor[1] = -256;
		sFutureTwoDetail[2] = sFutureOneDetail[2] = Drawer.format(gear[data*2], iFutureStaticData[1]);
		iFutureOneColor[2] = iFutureTwoColor[2] = Drawer.getColor(gear[data*2], coff);
		sFutureTwoDetail[3] = sFutureOneDetail[3] = String.valueOf(gear[data*2+1]);
		iFutureTwoColor[3] = iFutureOneColor[3] = -256;
		sFutureOneDetail[14] = Drawer.format(iFutureStaticData[7], iFutureStaticData[1]);
		iFutureOneColor[14] = -1;
		sFutureTwoDetail[13] = Drawer.format(iFutureStaticData[4], iFutureStaticData[1]);
		iFutureTwoColor[13] = -65536;
		sFutureTwoDetail[14] = Drawer.format(iFutureStaticData[5], iFutureStaticData[1]);
		iFutureTwoColor[14] = -16711936;
	}

	/**
	 * Derives row steps so label groups fill the height exactly. A view with r rows and s
	 * separators needs r + s + 1 equal gaps, and the step is gap plus NUMBER_HEIGHT. With height
	 * 400 and NUMBER_HEIGHT 16, space3 is (400 - 208) / 16 + 16 = 28.
	 */
	@Override
	public void setRect(Rectangle rectangle) {
		super.setRect(rectangle);
		headerHeight = Globe.img_bxm_bg.getHeight()+1;
		
		if(application.orientation == 0){
			// 13 rows with 2 separators give 16 gaps in orientation 0; the two-column layout has 7
			// rows, so 10 gaps.
			space = (rect.height - headerHeight - (Drawer.NUMBER_HEIGHT * 13)) / 16;
			space += Drawer.NUMBER_HEIGHT;
			cellWidth=Globe.widthPercent*130/100;
		}else{
			space = (rect.height - headerHeight - (Drawer.NUMBER_HEIGHT * 7)) / 10;
			space += Drawer.NUMBER_HEIGHT;
			cellWidth =Globe.fontPercent*105/100;
		}
		// The breakdown view's 14 rows and 3 separators need 18 gaps.
		space2 = (rect.height - (Drawer.NUMBER_HEIGHT * 14)) / 18;
		space2 += Drawer.NUMBER_HEIGHT;
		
		space3 = (rect.height - (Drawer.NUMBER_HEIGHT * 13)) / 16;
		space3 += Drawer.NUMBER_HEIGHT;
		topMargin = 0;
	}

	public void setMarket(int market) {
		this.market = market;
	}
}
