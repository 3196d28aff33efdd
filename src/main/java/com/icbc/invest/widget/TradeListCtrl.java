/*
 * Draws a trade panel split by a horizontal line, with a sell summary row and a grid of sell-list
 * numbers in the top half and the same for buys in the bottom half. Callers pass arrays in through
 * setBuySellTenItem and setTradeList. onDraw reads them against the size stored by onSizeChanged
 * and draws each half only when its data array is non-null. Row gaps are recomputed from the
 * height on every draw, and column gaps come from measured text widths.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.icbc.invest.R;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;

public class TradeListCtrl extends View{
	private int mSupTextSize =0 , mTextSize = 0;
	private String[] buy,sell,buydata,selldata,buyList,sellList;
	private int[] colorBuy,colorSell;  //买一、卖一值内容颜色。
	/**
	 * 控件宽、高。
	 */
	private int mWidth,mHeight;
	/**
	 * Screen metrics that onMeasure uses to size the view when the parent gives no exact size.
	 */
	private DisplayMetrics mDisplayMetrics =null;
	/**
	 * Vertical gap between grid rows; each half of onDraw recomputes it, so between draws it holds
	 * the last half's value.
	 */
	private int offTradeh = 1;
	
	public TradeListCtrl(Context context) {
		this(context,null,0);
	}
	
	public TradeListCtrl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TradeListCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WindowManager windowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDisplayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		Resources res = context.getResources();
		mSupTextSize = res.getDimensionPixelSize(R.dimen.hqctrl_posText_size);
		mTextSize = res.getDimensionPixelSize(R.dimen.tl_daudio_tempSize);
	}

	/**
	 * Returns totalprice / totalcount with one decimal, or "-" when either is "-" or the count is
	 * "0". The quotient is scaled by 10 with integer division: 1234 and 100 give av 123, shown as
	 * "12.3"; 5 and 100 give av 0, shown as "0.0"; 500 and 3 give av 1666, above 999, shown as
	 * "166" with no decimal. Non-numeric text makes parseInt throw.
	 */
	private String getAverage(String totalprice, String totalcount) {

		String res = "-";
		if (totalprice.equals("-") || totalcount.equals("-")
				|| totalcount.equals("0")) {
			return res;
		}
		int av = Integer.parseInt(totalprice) * 10 / Integer.parseInt(totalcount);
		if(av>999){
			res = String.valueOf(av/10);
		}else if(av>9){
			StringBuffer sb = new StringBuffer();
			sb.append(av/10).append(".").append(av % 10);
			res = sb.toString();
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append("0.").append(av);
			res = sb.toString();
		}
		return res;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		BaseFuction.setClip(0, 0, mWidth, mHeight, canvas);
		BaseFuction.mPaint.setColor(0xFF262626);
		int sub = 2;
		int top = 0;
		//绘制买一卖一:
		int x = 0 + mWidth / 2;
		// Centres the sell label in the top half; the shift binds looser than the minus, so the
		// whole difference is halved: with mHeight 202, sub 2 and mSupTextSize 20, y = (100 - 20)
		// >> 1 = 40.
		int y = top + 0 + ( (mHeight -sub) / 2 - mSupTextSize >>1);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(mSupTextSize);
		p.setColor(0xFF292929);
		p.setFakeBoldText(true);
		BaseFuction.drawStringWithP("卖 一", x, y, Paint.Align.CENTER, canvas,p);
		// The buy label is offset by half the height so it sits in the bottom half.
		y = top + 0 + ( (mHeight -sub) / 2 - mTextSize >>1) + (mHeight -sub) / 2 ;
		BaseFuction.drawStringWithP("买 一", x, y, Paint.Align.CENTER, canvas,p);
		
		BaseFuction.mPaint4.setColor(0xFF676767);
		// The divider sits at half of the height less sub, the same line the buy grid starts from.
		BaseFuction.drawLine(0, top + 0 + ( (mHeight -sub) / 2), 0 + mWidth - sub, top + 0 + ( (mHeight -sub) / 2), canvas);
		p.setTextSize(mTextSize);
		p.setFakeBoldText(false);
		if (selldata != null) {
			String average = getAverage(sell[19], selldata[1])+ "手/笔";
			int m1 = BaseFuction.stringWidthWithSize("卖一" + selldata[0],mTextSize);
			int m2 = BaseFuction.stringWidthWithSize(sell[19] + "",mTextSize);
			int m3 = BaseFuction.stringWidthWithSize(selldata[1] + "笔",mTextSize);
			int m4 = BaseFuction.stringWidthWithSize(average,mTextSize);	
			
			offTradeh = 1;
			// Finds the largest gap g with 7 * g + 7 * mTextSize no more than half the height.
			// With half height 100 and mTextSize 10, the loop stops at 5 and the decrement gives
			// 4. If the half is too short, the result is 0.
			while (((mHeight- sub) / 2 - (offTradeh * 7)- 7 * mTextSize ) >= 0) {
				offTradeh++;
			}
			offTradeh--;
			int rowHeight = offTradeh + mTextSize;

			// Splits the leftover width into five gaps around the four texts. When the texts
			// already fill the width, the text shrinks by 2 px and the gap becomes 2, though m1 to
			// m4 were measured at full size.
			int mgap = (mWidth - m1 - m2 - m3 - m4) / 5;
			if (mgap <= 0) {
				p.setTextSize(mTextSize - 2);
				mgap = 2;
			}
			// Places the sell row just above the middle line.
			int cm = mHeight / 2 - mTextSize - 5;
			//买一卖一
			p.setColor(0xFFC0C0C0);
			BaseFuction.drawStringWithP("卖一", 0 + mgap, top + 0 + cm, Paint.Align.LEFT, canvas,p);
			// Reads colorSell[9] and sell[19], so setBuySellTenItem must already have supplied at
			// least 10 colours and 20 values.
			p.setColor(colorSell[9]);
			// Skips the width of the two-character label before drawing the price.
			BaseFuction.drawStringWithP(selldata[0], mgap + mTextSize * 2, top + 0 + cm, Paint.Align.LEFT, canvas,p);
			p.setColor(0xFFFFFF52);
			BaseFuction.drawStringWithP(sell[19] + "", mgap * 2 + m1, top + 0 + cm, Paint.Align.LEFT,canvas,p);
			p.setColor(0xFFC0C0C0);
			BaseFuction.drawStringWithP(selldata[1] + "笔", mgap * 3 + m1 + m2, top + 0 + cm, Paint.Align.LEFT, canvas,p);
			p.setColor(0xFFC0C0C0);
			BaseFuction.drawStringWithP(average, mgap * 4 + m1 + m2 + m3, top + 0 + cm, Paint.Align.LEFT,canvas,p);
			if(sellList!=null){
				int cell = 0;
				// Stops at 24 cells or at the end of the list, whichever comes first; each column
				// is a quarter of the width, starting 10 px in.
				while(cell<24 && cell<sellList.length ){
					BaseFuction.mPaint2.setColor(0xFF00FF00);
					// The column is cell % 4 and the row is cell / 4, so 24 entries
					// fill six rows of four.
					Drawer.drawNumber(canvas, sellList[cell], cell%4*(mWidth/4) + 10, offTradeh + 0 + ((cell/4)%7)*rowHeight, 20, mTextSize);
					
					cell++;
				}
			}
		}
		if (buydata != null) {
			String buyAverage = getAverage(buy[1], buydata[1]) + "手/笔";
			int m1 = BaseFuction
					.stringWidthWithSize("买一" + buydata[0],mTextSize);
			int m2 = BaseFuction.stringWidthWithSize(buy[1] + "",mTextSize);
			int m3 = BaseFuction.stringWidthWithSize(buydata[1] + "笔",mTextSize);
			int m4 = BaseFuction.stringWidthWithSize(buyAverage,mTextSize);
			
			
			offTradeh = 1;
			while (((mHeight- sub)/ 2 - (offTradeh * 7)- 7 * mTextSize) >= 0) {
				offTradeh++;
			}
			offTradeh--;
			int rowHeight = offTradeh + mTextSize;

			//Draw Buy List
			int mgap = (mWidth - m1 - m2 - m3 - m4) / 5;
			if (mgap <= 0) {
				p.setTextSize(mTextSize - 2);
				mgap = 2;
			}
			// Places the buy row 5 px below the middle.
			int cm = mHeight / 2 + 5;
			p.setColor(0xFFC0C0C0);
			BaseFuction.drawStringWithP("买一", 0 + mgap, cm, Paint.Align.LEFT, canvas,p);
			// Reads colorBuy[0] and buy[1], so the buy half also depends on setBuySellTenItem
			// having run.
			p.setColor(colorBuy[0]);
			BaseFuction.drawStringWithP(buydata[0], mgap + mTextSize * 2, cm, Paint.Align.LEFT, canvas,p);
			p.setColor(0xFFFFFF52);
			BaseFuction.drawStringWithP(buy[1], mgap * 2 + m1, cm, Paint.Align.LEFT, canvas,p);
			p.setColor(0xFFC0C0C0);
			BaseFuction.drawStringWithP(buydata[1] + "笔", mgap * 3 + m1 + m2, cm, Paint.Align.LEFT, canvas,p);
			p.setColor(0xFFC0C0C0);
			BaseFuction.drawStringWithP(buyAverage, mgap * 4 + m1 + m2 + m3, cm, Paint.Align.LEFT, canvas,p);
			if(buyList!=null){
				int cell = 0;
				while(cell<24 && cell<buyList.length ){
					BaseFuction.mPaint2.setColor(0xFFFF5252);
					// Buy rows start one row height below the divider, while sell rows start
					// offTradeh from the top.
					Drawer.drawNumber(canvas, buyList[cell], cell%4*(mWidth/4) + 10, ((cell/4)%7)*rowHeight + rowHeight + 0 + (mHeight - sub)/2, 20, mTextSize);
					
					cell++;
				}
			}
			
		}
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;
		if (widthMode == MeasureSpec.EXACTLY) {
			// Parent has told us how big to be. So be it.
			width = widthSize;
		} else {
			// With no exact size, the view takes 65% of the screen width, and its height is 60% of
			// the screen width; the width is capped by the parent's size, the height only at most.
			width = Math.min((int) (mDisplayMetrics.widthPixels * 0.65), widthSize);

		}
		if (heightMode == MeasureSpec.EXACTLY) {
			// Parent has told us how big to be. So be it.
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min( (int) (mDisplayMetrics.widthPixels * 0.6) , heightSize);
		} else {
			// With an unspecified mode the height has no cap.
			height = (int) (mDisplayMetrics.widthPixels * 0.6);

		}
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// onDraw lays out against these; before the first size change both are 0.
		mWidth = w;
		mHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);

	}
	
	/**
	 * Keeps references to the caller's arrays; no invalidate is called here.
	 */
	public void setBuySellTenItem(String[] tenbuy,int[] colorbuy,String[] tensell,int[] colorsell){
		buy = tenbuy;
		colorBuy = colorbuy;
		sell = tensell;
		colorSell = colorsell;
	}
	
	/**
	 * A null data array makes onDraw skip that half, and a null list skips only its grid.
	 */
	public void setTradeList(String[] sellTenItems,String[] selllist,String[] buyTenItems,String[] buylist){
		selldata = sellTenItems;
		sellList = selllist;
		buydata = buyTenItems;
		buyList = buylist;
	}
	
	

}
