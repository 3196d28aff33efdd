/*
 * Draws a panel of up to three stock entries, each a cell with a small chart beside a framed text
 * block holding name, code, current price and four labelled rows (time, entry price, change,
 * return). init sizes the grid from the screen orientation: portrait stacks the cells vertically
 * and landscape sets them side by side. The caller feeds data through setData_Word, setType,
 * setKlineLen/setMinuteLen, setClosePrice, setDataLen and setInStockPond before each setData_MK
 * call, which builds a SmallMinuteCtrl or a SmallKLineCtrl for that entry. onDraw paints frames,
 * then text, then the child charts, while touches and keys update selectId and state.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.KeyEvent;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.util.BaseFuction;

public class StockPondCtrl extends Control{

	private final static int DIR_UPDOWN = 1;
	private final static int DIR_LEFTRIGHT = 2;
	
	/**
	 * Reset to 0 on each key press while words exist, then set to 2 by CtrlFlingDown or to 3 by
	 * CtrlFlingUp just before application.clickSpecItem runs.
	 */
	public int state;
	/**
	 * Row of words picked by the last press inside the rect, clamped to 0..words.length-1; read by
	 * getSelectIndex and getSelectItem.
	 */
	private int selectId;
	
	/**
	 * In portrait gridW1 is the chart column and gridW2 the text block beside it; in landscape
	 * gridW2 is the whole width of one cell. gridH is the height of the text row of a cell.
	 */
	private int gridW1, gridW2, gridH;
	/**
	 * gridX2 is the left edge of the text block and gridX3 the split between the name/price column
	 * and the four label rows, each gridH2 high; gridY1..gridY4 are row tops.
	 */
	private int gridX2,gridY1, gridY2, gridY3,gridY4,gridX3,gridH2;


	private int pressKeyCode;
	/**
	 * Next free slots in klineCtrl and minuteCtrl, advanced by setData_MK and cleared by
	 * resetIndex.
	 */
	private int klineIndex,minIndex;
	private SmallKLineCtrl klineCtrl[];
	private SmallMinuteCtrl minuteCtrl[];
	
	/**
	 * In portrait kLine_y holds each chart's top y; in landscape it holds each cell's left x and
	 * kLine_x the shared top y, so setData_MK swaps the two when building the Rectangle.
	 */
	private int kLine_x,kLine_y[],kLine_h,kLine_w;
	private int closePrice[];
	/**
	 * Must be true for CtrlFlingUp to act.
	 */
	private boolean moreInfo;
	private int lastAction_x,lastAction_y;

	/**
	 * One row per entry with at least seven strings: name, code, price, time, entry price, change,
	 * return; colors holds the matching paint colour for each.
	 */
	private String[][] words = null;// 行-列
	private int[][] colors = null;
	private Paint paintBig = new Paint(Paint.ANTI_ALIAS_FLAG);// 大字体
	private Paint paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);// 正常
	private Paint paintSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Per-entry values handed on to the child chart built for that entry.
	 */
	private String[][]inStockPondName;
	private int[][]inStockPondTime;
	/**
	 * realDataLen and the close prices are only read for minute charts; type[i] == 1 picks a
	 * minute chart for entry i, any other value a k-line chart.
	 */
	private int []realDataLen;
	private int []type;
	
	public StockPondCtrl(Context context) {
		super(context);
		init();
	}

	@Override
	public void cleanUp() {
		
	}
	/**
	 * setRect runs first because x, y and height below come from the rect. Example in portrait:
	 * with gridH 100 the rows start at y, y+100, y+200, y+300 and gridH2 = (100-3)/4 = 24, giving
	 * four label rows inside each 97-pixel frame.
	 */
	public void init()
	{
		super.setRect(Globe.rec_Table_StockPond);
		//根据横竖屏设置值（0 竖屏）
		if(application.orientation==0)
		{
			gridW1 = Globe.widthPercent*124/100;
			gridW2 =Globe.widthPercent*196/100;
			gridH = Globe.heightPercent*100/100;
			
			gridY1= y;
			gridY2 = gridY1 + gridH;
			gridY3 = gridY2 + gridH;
			gridY4 = gridY3 + gridH;
			
			gridX2  = x + gridW1+1;
			gridX3 = gridX2 + Globe.stockPondFontBig * 4 -5;
			gridH2 = (gridH - 3) / 4;

			kLine_x = x+2;
			kLine_y = new int[3];
			kLine_y[0]= y+2;
			kLine_y[1] = kLine_y[0] + gridH;
			kLine_y[2] = kLine_y[1] + gridH;
			kLine_w = gridW1 -3;
			kLine_h = gridH -3;
		}
		else{
			gridW1 = Globe.landscapeWidthPercent*75/100;
			gridW2 =Globe.landscapeWidthPercent*160/100;
			gridH = Globe.fontPercent*85/100;
			
			gridH2 = (gridH - 3) / 4;
			gridY1= y;
			gridY2 = gridY1 + gridH;
			
			gridX2 = x + gridW1;
			gridX3 = x + gridW1;
			// In landscape the charts sit below the text row: they start 2 px under gridY2 and
			// take the rest of the height, less 3 px.
			kLine_x = gridY2 + 2;
			kLine_y = new int[3];

			kLine_y[0] = x;
			kLine_y[1] = x + gridW2;
			kLine_y[2] = kLine_y[1] + gridW2;
			kLine_w = gridW2;
			kLine_h = height - gridH-3;
		}
		paintBig.setTextSize(Globe.stockPondFontBig);
		paintBig.setFakeBoldText(true);
		paintNormal.setTextSize(Globe.stockPondFontNormal);
		paintSmall.setTextSize(Globe.subMenuFontWidth);
		klineIndex = 0;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Frames and text are painted first so the child charts are drawn over them.
		paintWordFrame(canvas);
		paintWords(canvas);
		if(klineCtrl!=null)
			for(int i=0;i<klineCtrl.length;i++)
				if(klineCtrl[i]!=null)
					klineCtrl[i].onDraw(canvas);
		if(minuteCtrl!=null)
			for(int i=0;i<minuteCtrl.length;i++)
				if(minuteCtrl[i]!=null)
					minuteCtrl[i].onDraw(canvas);
	}

	@Override
	public void onLongPress(int x, int y) {
		// Only the position is checked here; the selected row stays whatever the last
		// onPointerPressed set.
		if(rect.contains(x, y))
		{
			application.goToMinute();
		}
	}

	@Override
	public void onPointerDragged(int x, int y) {
	}

	@Override
	public void onPointerPressed(int x, int y) {
		if(rect.contains(x, y))
		{
			lastAction_y = y;
			lastAction_x = x;
			if (words != null) {
				// Portrait divides the offset from the rect top by the row height, e.g. gridH 100
				// and a touch 250 px below the top gives row 2; landscape divides the raw x by the
				// cell width.
				if(application.orientation==0)
					selectId = (y - rect.getY()) / gridH;
				else selectId = x / gridW2;
				if (selectId < 0) selectId = 0;
				if (selectId > words.length - 1) selectId = Math.max(words.length - 1, 0);
			}
		}
	}

	@Override
	public void onPointerReleased(int x, int y) {

	}

	@Override
	public void onPressed(int keycode) {
		if (words != null) {
			pressKeyCode = keycode;
			state = 0;
			// The up key leads to CtrlFlingDown (state 2) and the down key to CtrlFlingUp (state
			// 3); other keys leave state at 0.
			switch (pressKeyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				CtrlFlingDown();
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				CtrlFlingUp();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onReleased(int keycode) {
		pressKeyCode = 0;
	}

	public void CtrlFlingDown() {
		if (words != null) {
			state = 2;
			application.clickSpecItem();
		}
	}

	public void CtrlFlingUp() {
		if (words != null&&moreInfo) {
			state = 3;
			application.clickSpecItem();
		}
	}
	/**
	 * Three frames are always painted, however many rows words holds.
	 */
	public void paintWordFrame(Canvas canvas)
	{
		int xx = gridX2;
		int yy = gridY1+2;
		if(application.orientation==0)
		{
			paintWordFrame_Grid(canvas, xx, yy, gridW2-3, gridH - 3);
			yy += gridH;
			paintWordFrame_Grid(canvas, xx, yy, gridW2-3, gridH - 3);
			yy += gridH;
			paintWordFrame_Grid(canvas, xx, yy, gridW2-3, gridH - 3);
		}
		else
		{
			int x = this.x;
			paintWordFrame_Grid(canvas, x, yy, gridW2, gridH - 3);
			x += gridW2;
			paintWordFrame_Grid(canvas, x, yy, gridW2, gridH - 3);
			x += gridW2;
			paintWordFrame_Grid(canvas, x, yy, gridW2, gridH - 3);
		}
	}
	
	/**
	 * Draws the outer rectangle, a vertical split at gridX3 (portrait) or x+gridW1 (landscape),
	 * then three horizontal lines from the split to the right edge, one every gridH2, giving four
	 * label rows. Both shared BaseFuction paints are set to gray first.
	 */
	public void paintWordFrame_Grid(Canvas canvas,int x,int y,int w,int h)
	{
		BaseFuction.mPaint.setColor(Color.GRAY);
		BaseFuction.mPaint4.setColor(Color.GRAY);
		BaseFuction.drawRect(x, y, w, h, canvas);
		int xSplit = gridX3;
		if(application.orientation==1)	xSplit = x+gridW1;
		BaseFuction.drawLine(xSplit, y, xSplit, y+h, canvas);
		y+= gridH2;
		BaseFuction.drawLine(xSplit, y, x+w, y, canvas);
		y+= gridH2;
		BaseFuction.drawLine(xSplit, y, x+w, y, canvas);
		y+= gridH2;
		BaseFuction.drawLine(xSplit, y, x+w, y, canvas);
	}
	/**
	 * Paints row i into the frame whose top-left is (x, y). Code is drawn at the same x as the
	 * name, which is centred by its measured width; the price is centred in the left column. Each
	 * label row draws its label at x1 and its value nLen (three small-font widths + 1) to the
	 * right, and the labels of the last three rows share colors[i][4].
	 */
	public void paintWord_Grid(Canvas canvas,int i,int x,int y)
	{
		int x1=0;
		if(application.orientation==0)
		{
			x1 = x+((gridX3-gridX2-BaseFuction.stringWidthWithSize(words[i][0], Globe.stockPondFontNormal))>>1);
			paintNormal.setColor(colors[i][0]);
			BaseFuction.drawStringWithP(words[i][0], x1, y+8, Align.LEFT, canvas, paintNormal);
			paintNormal.setColor(colors[i][1]);
			BaseFuction.drawStringWithP(words[i][1], x1, y+8+Globe.stockPondFontNormal, Align.LEFT, canvas, paintNormal);
			x1 = gridX2+((gridX3-gridX2)>>1);
			paintBig.setColor(colors[i][2]);//当前价
			BaseFuction.drawStringWithP(words[i][2], x1, y+gridH-Globe.stockPondFontBig-8, Align.CENTER, canvas, paintBig);

			x1 = gridX3+1;
			// Moves y to the text position inside the first label row; each later row adds gridH2.
			y = y+gridH2-Globe.stockPondFontSmall;

			int nLen = Globe.stockPondFontSmall*3+1;
			paintSmall.setColor(colors[i][3]);
			BaseFuction.drawStringWithP("时    间",x1, y, Align.LEFT, canvas, paintSmall);
			BaseFuction.drawStringWithP(words[i][3], x1+nLen, y, Align.LEFT, canvas, paintSmall);
			y+=gridH2;
			paintSmall.setColor(colors[i][4]);
			BaseFuction.drawStringWithP("进入价",x1, y, Align.LEFT, canvas, paintSmall);
			BaseFuction.drawStringWithP(words[i][4], x1+nLen, y, Align.LEFT, canvas, paintSmall);
			y+=gridH2;
			paintSmall.setColor(colors[i][4]);
			BaseFuction.drawStringWithP("涨    幅",x1, y, Align.LEFT, canvas, paintSmall);
			paintSmall.setColor(colors[i][5]);
			BaseFuction.drawStringWithP(words[i][5], x1+nLen, y, Align.LEFT, canvas, paintSmall);
			y+=gridH2;
			paintSmall.setColor(colors[i][4]);
			BaseFuction.drawStringWithP("收    益",x1, y, Align.LEFT, canvas, paintSmall);
			paintSmall.setColor(colors[i][6]);
			BaseFuction.drawStringWithP(words[i][6], x1+nLen, y, Align.LEFT, canvas, paintSmall);
			
		}
		else
		{
			// Landscape centres within gridW1 measured from the cell's own x and uses the sub-menu
			// font size for the label rows.
			x1 = x+((gridW1-BaseFuction.stringWidthWithSize(words[i][0], Globe.stockPondFontNormal))>>1);
			paintNormal.setColor(colors[i][0]);
			BaseFuction.drawStringWithP(words[i][0], x1, y+6, Align.LEFT, canvas, paintNormal);
			paintNormal.setColor(colors[i][1]);
			BaseFuction.drawStringWithP(words[i][1], x1, y+6+Globe.stockPondFontNormal, Align.LEFT, canvas, paintNormal);
			x1 = x+(gridW1>>1);
			paintBig.setColor(colors[i][2]);//当前价
			BaseFuction.drawStringWithP(words[i][2], x1, y+gridH-Globe.stockPondFontBig-1, Align.CENTER, canvas, paintBig);

			x1 = gridW1+x+1;
			y = y+gridH2-Globe.subMenuFontWidth;

			int nLen = Globe.subMenuFontWidth*3+1;
			paintSmall.setColor(colors[i][3]);
			BaseFuction.drawStringWithP("时    间",x1, y, Align.LEFT, canvas, paintSmall);
			BaseFuction.drawStringWithP(words[i][3], x1+nLen, y, Align.LEFT, canvas, paintSmall);
			y+=gridH2;
			paintSmall.setColor(colors[i][4]);
			BaseFuction.drawStringWithP("进入价",x1, y, Align.LEFT, canvas, paintSmall);
			BaseFuction.drawStringWithP(words[i][4], x1+nLen, y, Align.LEFT, canvas, paintSmall);
			y+=gridH2;
			paintSmall.setColor(colors[i][4]);
			BaseFuction.drawStringWithP("涨    幅",x1, y, Align.LEFT, canvas, paintSmall);
			paintSmall.setColor(colors[i][5]);
			BaseFuction.drawStringWithP(words[i][5], x1+nLen, y, Align.LEFT, canvas, paintSmall);
			y+=gridH2;
			paintSmall.setColor(colors[i][4]);
			BaseFuction.drawStringWithP("收    益",x1, y, Align.LEFT, canvas, paintSmall);
			
			paintSmall.setColor(colors[i][6]);
			BaseFuction.drawStringWithP(words[i][6], x1+nLen, y, Align.LEFT, canvas, paintSmall);
		}
	}
	/**
	 * Portrait rows start at gridY1+4+gridH*i; landscape cells start at x+gridW2*i.
	 */
	public void paintWords(Canvas canvas)
	{
		if(words!=null)
		{	
			for(int i=0;i<words.length;i++)
			{
				if(application.orientation==0)
					paintWord_Grid(canvas,i,gridX2,gridY1+4+gridH*i);
				else paintWord_Grid(canvas,i,x+gridW2*i,gridY1);
			}
		}
	}

	public void resetIndex()
	{
		minIndex = 0;
		klineIndex = 0;
	}
	public void setClosePrice(int cp[]) {
		closePrice = cp;
	}

	public void setDataLen(int dl[]) {
		realDataLen = dl;
	}
	/**
	 * Entries past index 2 are ignored because only three chart slots exist. Example with type
	 * {1,0,1}: entry 0 goes to minuteCtrl[0], entry 1 to klineCtrl[0] and entry 2 to
	 * minuteCtrl[1], each placed in its own cell. The arrays must be sized by
	 * setMinuteLen/setKlineLen to at least the count of each kind.
	 */
	public void setData_MK(int i,int data[][], int dataLen)
	{
		if(i>2)return;
		if(type[i]==1)
		{
			minuteCtrl[minIndex] = new SmallMinuteCtrl();
			minuteCtrl[minIndex].setDataLen(realDataLen[i]);
			minuteCtrl[minIndex].setClosePrice(closePrice[i]);
			minuteCtrl[minIndex].setInStockPond(inStockPondName[i],inStockPondTime[i]);
			minuteCtrl[minIndex].setData(data,dataLen);
			if(application.orientation==0)
				minuteCtrl[minIndex].setRect(new Rectangle(kLine_x,kLine_y[i],kLine_w,kLine_h));
			else minuteCtrl[minIndex].setRect(new Rectangle(kLine_y[i],kLine_x,kLine_w,kLine_h));
			minIndex++;
		}
		else
		{
			klineCtrl[klineIndex] = new SmallKLineCtrl();
			if(application.orientation==0)
				klineCtrl[klineIndex].setRect(new Rectangle(kLine_x,kLine_y[i],kLine_w,kLine_h));
			else klineCtrl[klineIndex].setRect(new Rectangle(kLine_y[i],kLine_x,kLine_w,kLine_h));
			klineCtrl[klineIndex].setInStockPond(inStockPondName[i],inStockPondTime[i]);
			klineCtrl[klineIndex].setData(data, dataLen);
			klineIndex++;
		}
		
	}
	/**设置文字数据：过长的名称截短，代码去掉市场前缀*/
	public void setData_Word(String[][] words, int[][] colors) {
		this.words = words;
		this.colors = colors;
		// Same text width for both orientations; a name is cut one character at a time while too
		// wide, but never below four characters.
		int width = gridX3-gridX2;
		for(int i=0;i<this.words.length;i++)
		{
			while(BaseFuction.stringWidth(this.words[i][0])>width && this.words[i][0].length()>4)
				this.words[i][0] = this.words[i][0].substring(0, this.words[i][0].length() - 1);
			// Only codes longer than two characters that begin with one of the listed two-letter
			// prefixes lose them, e.g. "SH600000" becomes "600000".
			if(this.words[i][1].length()>2)
			{
				String s= this.words[i][1].substring(0, 2);
				if(s.equals("SZ")||s.equals("SH")
				||s.equals("BI")||s.equals("SC")
				||s.equals("DC")||s.equals("ZC")
				||s.equals("SF")||s.equals("SG")
				||s.equals("FE")
				)
				{
					s = this.words[i][1].substring(2, this.words[i][1].length());
					this.words[i][1] = s;
				}
			}
		}
		// Only klineIndex is cleared here; minIndex is cleared by resetIndex.
		klineIndex = 0;
	}

	public void setInStockPond(String[][] name,int[][] time){
		this.inStockPondTime = time;
		this.inStockPondName = name;
	}
	
	public void setKlineLen(int size) {
		// Capped at 3 to match the three chart cells.
		if(size>3) size=3;
		klineCtrl = new SmallKLineCtrl[size];
	}
	public void setType(int type[])
	{
		this.type = type;
	}

	public void setMinuteLen(int size)
	{
		// Capped at 3 for the same three cells.
		if(size>3)size = 3;
		minuteCtrl = new SmallMinuteCtrl[size];
	}
	public void setMoreInfo(boolean b) {
		moreInfo = b;
	}
	
	
	public int getSelectIndex() {
		return selectId;
	}
	
	public String[] getSelectItem() {
		// With no data, returns a one-element array whose entry is null.
		if(words==null)return new String[1];
		return words[selectId];
	}
}
