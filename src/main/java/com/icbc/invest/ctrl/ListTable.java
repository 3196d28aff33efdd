/*
 * Draws a panel of buy and sell order figures split by order size, in one of two layouts chosen by
 * application.orientation. Callers push data in through the setters. setRect sizes the rows, pie
 * and legend from Drawer.NUMBER_HEIGHT and Globe.ScreenWidth, and setmAmount gives the total that
 * the per-size counts are taken from. setstockBigTrade stores the percentage array and derives
 * both the pie angles and the eight counts, so setmAmount has to be called before it. onDraw calls
 * paintTable, which in the first layout draws the grid and count rows, the two-colour pie through
 * paintArc and its legend through paintLegend. All drawing goes through the static paints of
 * BaseFuction, whose colour, style and text size are changed here and left as set.
 */
package com.icbc.invest.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.icbc.invest.Globe;
import com.icbc.invest.Rectangle;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Drawer;
import com.icbc.invest.util.Functions;

public class ListTable extends Control  {
	private int mArcSize = 0;//扇形区域的大小
	private int mRectSize = 0;
	/**
	 * Percentages in hundredths of a percent, read by index: 2, 1, 0 and 10 feed the red slices
	 * and legend, and 5, 4, 3 and 11 feed the green ones. Indices 6 to 9 hold whole counts shown
	 * with 笔 (6 and 7 in the first layout, 8 and 9 in the other). setstockBigTrade replaces this
	 * array with the caller's reference.
	 */
	private int[] stockBigTrade = new int[16];

	private int[]  mFundFlowData = new int[14]; //资金流向数据
	/**
	 * Per-size order counts filled in setstockBigTrade. Even slots go under the red buy labels and
	 * odd slots under the green sell labels, from the largest size at 0 and 1 down to the smallest
	 * at 6 and 7.
	 */
	private int[] mStockDefiniteData = new int[8];
	/**
	 * Set in setRect to Drawer.NUMBER_HEIGHT + 4 and zero until then, so drawing before setRect
	 * collapses all rows.
	 */
	private int mSpaceHeight; // 行间距
	private int mBigTradeBuy = 0;
	private int mBigTradeSell = 0;
	/**
	 * Appended with 手/单 in the first row; it is shown as given, with no number formatting.
	 */
	private String mBigTradeBuyShou = "";
	private String mBigTradeSellShou = "";
	/**
	 * Total that the percentages are applied to; it is read only inside setstockBigTrade, so
	 * changing it later has no effect until that method runs again.
	 */
	private int mAmount = 0;
	/**
	 * Vertical step between legend rows, set in setRect so that the four rows span the pie height.
	 */
	private int mSpace;
	private float [] mSweepDegree ;//圆弧的度数 开始 为-90度 紧跟着是0度，然后继续加


	/**
	 * Index 0 is the largest size in the pie and legend, and it is also the text colour for every
	 * buy or sell cell of the table.
	 */
	private int[] mColorsGreen = new int[] { 0xFF00FF00,
			0xFF06C240, 0xFF089612, 0xFF146906 };
	private int[] mColorsRed = new int[] { 0xFFFF1818, 0xFFC24042,
			0xFF7D2B2B, 0xFF954635 };
	private String[] mLegendName = new String[] { "特","大","中","小" };
	
	public ListTable(Context context, WindowsManager windowsManager) {
		super(context);
	}

	/**
	 * Takes effect at the next draw; count is shown as 共N单 and shou as shou手/单 in the left half of
	 * the first row.
	 */
	public void setBigBuy(int count,String shou){
		mBigTradeBuy = count;
		mBigTradeBuyShou = shou;
	}
	
	public void setBigSell(int count,String shou){
		mBigTradeSell = count;
		mBigTradeSellShou = shou;
	}
	
	/**
	 * 资金流数据
	 */
	public void setFlowFund(int[] d) {
		// Keeps the caller's array itself, so later changes made by the caller are visible here.
		mFundFlowData = d;
	}

	@Override
	public void cleanUp() {
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paintTable(canvas);
	}

	/**
	 * pecent is in hundredths of a percent, so 10000 means all of totalCount. The product is
	 * formed in long, so it does not overflow int before the division. Example: total 1000 and
	 * pecent 2550 give 2550*1000/10000 = 255, and any fraction is dropped.
	 */
	private int getDefiniteCount(long totalCount, int pecent) {
		return (int) (pecent * totalCount / 10000);
	}

	private void paintTable(Canvas canvas) {
		
		// Orientation 0 draws the tall boxed layout inside the control's own bounds; any other
		// value draws the compact two-column table in the else branch.
		if(application.orientation==0){
			// Top of the box for the institution row below the pie: five rows of mSpaceHeight, the
			// pie height, and 8 pixels of padding (4 above the pie and 4 below). line8Y later
			// lands 2 pixels lower, the same text inset as line1Y.
			int arcHeight = y + (5 * mSpaceHeight + 8 + mArcSize);
				// save pairs with the restore at the end, so the clip set next does not limit
				// later drawing on this canvas.
				canvas.save();
				BaseFuction.setClip(x, y + 0,
						width, height + 1, canvas);
				BaseFuction.mPaint.setColor(0xFFFF0000);
				// 画边框列线
				BaseFuction.drawRect(x, y + 1, width - 1, (mSpaceHeight + 1),
						canvas);// 第一行边框
				// One box covers rows 2 to 5 together; the rows inside it are separated only by
				// the dotted marks drawn below.
				BaseFuction.drawRect(x, y + (mSpaceHeight),
						width - 1, (4 * mSpaceHeight), canvas);
				BaseFuction.drawRect(x, arcHeight, width - 1, (mSpaceHeight),
						canvas);
				// Column edges at quarters of the width: label, value, label, value.
				int modHorVerLineX = width / 4;
				int modHorVerLineX2 = modHorVerLineX * 2;
				int modHorVerLineX3 = modHorVerLineX * 3;
				BaseFuction.mPaint4.setColor(0xFFFF0000);
				// The quarter and three-quarter lines start one row down, so the first row is
				// split only by the middle line from y into a buy half and a sell half.
				BaseFuction.drawLine(x + modHorVerLineX, y
						+ mSpaceHeight, x + modHorVerLineX, y
						+ (mSpaceHeight * 5), canvas);
				BaseFuction.drawLine(x + modHorVerLineX2, y, x
						+ modHorVerLineX2, y + (mSpaceHeight * 5), canvas);
				BaseFuction.drawLine(x + modHorVerLineX3, y
						+ (mSpaceHeight), x + modHorVerLineX3, y
						+ (mSpaceHeight * 5), canvas);
				BaseFuction.drawLine(x + modHorVerLineX, arcHeight,
						x + modHorVerLineX, (mSpaceHeight) + arcHeight, canvas);
				BaseFuction.drawLine(x + modHorVerLineX2, arcHeight,
						x + modHorVerLineX2, (mSpaceHeight) + arcHeight, canvas);
				BaseFuction.drawLine(x + modHorVerLineX3, arcHeight,
						x + modHorVerLineX3, (mSpaceHeight) + arcHeight, canvas);
				// Each call has equal start and end points, stepping 3 pixels along the row
				// boundaries 2, 3 and 4, which gives dotted separators inside the middle box.
				for (int i = x + 1; i < x + width - 1; i += 3) {
					BaseFuction.drawLine(i, y + (mSpaceHeight * 2), i, y
							+ (mSpaceHeight * 2), canvas);
					BaseFuction.drawLine(i, y + (mSpaceHeight * 3), i, y
							+ (mSpaceHeight * 3), canvas);
					BaseFuction.drawLine(i, y + (mSpaceHeight * 4), i, y
							+ (mSpaceHeight * 4), canvas);
				}
				
				// 1-2行
				int line1Y = y + 2;
				BaseFuction.mPaint2.setColor(mColorsRed[0]);
				String buyCountText = "共" + mBigTradeBuy + "单";
				String buyShouText = mBigTradeBuyShou + "手/单";
				String sellCountText = "共" + mBigTradeSell + "单";
				String sellShouText = mBigTradeSellShou + "手/单";
				int buyCountWidth = BaseFuction.stringWidthWithSize(buyCountText, Drawer.NUMBER_HEIGHT);
				int buyWidth = BaseFuction.stringWidthWithSize(buyShouText, Drawer.NUMBER_HEIGHT) + buyCountWidth;

				int sellCountWidth = BaseFuction.stringWidthWithSize(sellCountText, Drawer.NUMBER_HEIGHT);
				int sellWidth = BaseFuction.stringWidthWithSize(sellShouText, Drawer.NUMBER_HEIGHT) + sellCountWidth;

				// Each half must fit in half the width less 9 pixels. If either pair is too wide,
				// all four strings are drawn with paintWordsDecre at one shared level, so both
				// halves are scaled alike.
				if (buyWidth <= modHorVerLineX2 - 9
						&& sellWidth <= modHorVerLineX2 - 9) {

					Drawer.paintWords2(canvas, buyCountText, x + 1 + 3, line1Y, 20);
					Drawer.paintWords2(canvas, buyShouText, x + modHorVerLineX2 - 5,
							line1Y, 24);
					BaseFuction.mPaint2.setColor(mColorsGreen[0]);

					Drawer.paintWords2(canvas, sellCountText, x + 1 + 3 + modHorVerLineX2,
							line1Y, 20);
					Drawer.paintWords2(canvas, sellShouText, x + width - 6, line1Y, 24);

				} else {
					// 文字过宽时计算需缩小的级数
					int seg = buyWidth - (modHorVerLineX2 - 9);
					// A negative seg happens when only the sell strings overflow. It is clamped to
					// 0 so that the rounding below is driven by sellWidth.
					seg = (seg < 0) ? 0 : seg;
					// ceng counts how many widths of the character 共 the buy text overflows by,
					// rounded down; the check below rounds it up against the wider side. Example:
					// 共 is 20 px wide and buy is the wider side and overflows by 45 px, so 45/20
					// gives 2, and 2.25 > 2 raises it to 3.
					int ceng = seg / BaseFuction.stringWidthHeightSize("共",
							Drawer.NUMBER_HEIGHT);

					if (buyWidth > sellWidth) {
						if ((buyWidth - (modHorVerLineX2 - 9)) * 1f
								/ BaseFuction.stringWidthHeightSize("共",
										Drawer.NUMBER_HEIGHT) > ceng) {
							ceng += 1;
						}
					} else {
						if ((sellWidth - (modHorVerLineX2 - 9)) * 1f
								/ BaseFuction.stringWidthHeightSize("共",
										Drawer.NUMBER_HEIGHT) > ceng) {
							ceng += 1;
						}
					}
					Drawer.paintWordsDecre(canvas, buyCountText, x + 1 + 3, line1Y, 20,
							ceng);
					Drawer.paintWordsDecre(canvas, buyShouText, x + modHorVerLineX2
							- 5, line1Y, 24, ceng);
					BaseFuction.mPaint2.setColor(mColorsGreen[0]);

					Drawer.paintWordsDecre(canvas, sellCountText, x + 1 + 3 + modHorVerLineX2,
							line1Y, 20, ceng);
					Drawer.paintWordsDecre(canvas, sellShouText, x + width - 6, line1Y,
							24, ceng);
				}
							
				// 2-3行
				int line2Y = line1Y + mSpaceHeight;
				BaseFuction.mPaint2.setColor(mColorsRed[0]);
				// The x value centres the label in the first quarter, taking each character as
				// Drawer.NUMBER_HEIGHT wide; that is why four-character labels use the factor 4
				// and three-character ones use 3.
				Drawer.paintWords2(canvas, "特大买单", x + 1
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 4) / 2, line2Y,
						20);
				// mStockDefiniteData
				Drawer.paintWords3(
						canvas,
						String.valueOf(mStockDefiniteData[0]),
						x + modHorVerLineX
								+ ((modHorVerLineX2 - modHorVerLineX) / 2), line2Y,
						17);
				// /////////////////////////////特大卖单
				BaseFuction.mPaint2.setColor(mColorsGreen[0]);
				// The sell side uses the same centring shifted by half the width, and its value
				// goes at the middle of the fourth column, modHorVerLineX3 plus half a quarter.
				Drawer.paintWords2(canvas, "特大卖单", x + 1 + modHorVerLineX2
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 4) / 2, line2Y,
						20);
				Drawer.paintWords3(
						canvas,
						String.valueOf(mStockDefiniteData[1]),
						x + modHorVerLineX3
								+ ((modHorVerLineX2 - modHorVerLineX) / 2), line2Y,
						17);

				// 3-4行
				int line3Y = line2Y + mSpaceHeight;
				BaseFuction.mPaint2.setColor(mColorsRed[0]);
				Drawer.paintWords2(canvas, "大买单", x + 1
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 3) / 2, line3Y,
						20);
				Drawer.paintWords3(
						canvas,
						String.valueOf(mStockDefiniteData[2]),
						x + modHorVerLineX
								+ ((modHorVerLineX2 - modHorVerLineX) / 2), line3Y,
						17);
				// ///////////////////////////大卖单
				BaseFuction.mPaint2.setColor(mColorsGreen[0]);
				Drawer.paintWords2(canvas, "大卖单", x + 1 + modHorVerLineX2
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 3) / 2, line3Y,
						20);
				Drawer.paintWords3(
						canvas,
						String.valueOf(mStockDefiniteData[3]),
						x + modHorVerLineX3
								+ ((modHorVerLineX2 - modHorVerLineX) / 2), line3Y,
						17);

				// 4-5行
				int line4Y = line3Y + mSpaceHeight;
				BaseFuction.mPaint2.setColor(mColorsRed[0]);
				Drawer.paintWords2(canvas, "中买单", x + 1
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 3) / 2, line4Y,
						20);
				Drawer.paintWords3(
						canvas,
						String.valueOf(mStockDefiniteData[4]),
						x + modHorVerLineX
								+ ((modHorVerLineX2 - modHorVerLineX) / 2), line4Y,
						17);
				// ///////////////////////////中卖单
				BaseFuction.mPaint2.setColor(mColorsGreen[0]);
				Drawer.paintWords2(canvas, "中卖单", x + 1 + modHorVerLineX2
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 3) / 2, line4Y,
						20);
				Drawer.paintWords3(
						canvas,
						String.valueOf(mStockDefiniteData[5]),
						x + modHorVerLineX3
								+ ((modHorVerLineX2 - modHorVerLineX) / 2), line4Y,
						17);

				// 5-6行
				int line5Y = line4Y + mSpaceHeight;
				BaseFuction.mPaint2.setColor(mColorsRed[0]);
				Drawer.paintWords2(canvas, "小买单", x + 1
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 3) / 2, line5Y,
						20);
				Drawer.paintWords3(
						canvas,
						String.valueOf(mStockDefiniteData[6]),
						x + modHorVerLineX
								+ ((modHorVerLineX2 - modHorVerLineX) / 2), line5Y,
						17);
				// ///////////////////////////小卖单
				BaseFuction.mPaint2.setColor(mColorsGreen[0]);
				Drawer.paintWords2(canvas, "小卖单", x + 1 + modHorVerLineX2
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 3) / 2, line5Y,
						20);
				Drawer.paintWords3(
						canvas,
						String.valueOf(mStockDefiniteData[7]),
						x + modHorVerLineX3
								+ ((modHorVerLineX2 - modHorVerLineX) / 2), line5Y,
						17);

				// 第七行初画圆弧
				int arcY = line5Y + mSpaceHeight + 4;
				// Centres the pie horizontally; the margin on each side holds one legend.
				int arcLeft = (width - mArcSize) >> 1;
				paintArc(canvas, x + arcLeft, arcY);
				// The left legend starts 4 px in and the right one at width - (arcLeft - 4), so
				// both are arcLeft - 4 wide and the right one ends at the control's right edge.
				paintLegend(canvas, x + 4, width - (arcLeft - 4), arcY,
						arcLeft - 4);

				// 第八行
				int line8Y = mArcSize + 4 + arcY;
				BaseFuction.mPaint2.setColor(0xFFFF5254);
				Drawer.paintWords2(canvas, "机构吃货", x + 1
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 4) / 2, line8Y,
						20);
				StringBuffer sb2 = new StringBuffer();
				// A zero count is shown as -- rather than 0笔.
				if (stockBigTrade[6] == 0) {
					sb2.append("--");
				} else {
					sb2.append(stockBigTrade[6]).append("笔");
				}
				Drawer.paintWords2(canvas, sb2.toString(), x + modHorVerLineX
						+ ((modHorVerLineX2 - modHorVerLineX) / 2), line8Y,
						17);

				BaseFuction.mPaint2.setColor(0xFF52FF52);
				Drawer.paintWords2(canvas, "机构吐货", x + 1 + modHorVerLineX2
						+ (modHorVerLineX - Drawer.NUMBER_HEIGHT * 4) / 2, line8Y,
						20);
				StringBuffer sb3 = new StringBuffer();
				if (stockBigTrade[7] == 0) {
					sb3.append("--");
				} else {
					sb3.append(stockBigTrade[7]).append("笔");
				}
				Drawer.paintWords2(canvas, sb3.toString(), x + modHorVerLineX3
						+ ((modHorVerLineX2 - modHorVerLineX) / 2), line8Y,
						17);

				canvas.restore();
		}else {
			// In this layout the table sits below the main menu background plus 32% of Globe.fontPercent
			// and fills the left half of the full screen. It ignores the control's own x, y, width
			// and height.
			int height = Globe.MainMenu_Bg.getHeight()+Globe.fontPercent*32/100;
			int width = (Globe.fullScreenWidth >>1) -1;
			int tableHeight = Globe.fullScreenHeight - Globe.MainMenu_Bg
							.getHeight() - Globe.fontPercent*32/100;
			// Eight equal rows; integer division leaves any spare pixels below the last row.
			int blockHeight = tableHeight / 8;
			
			
			canvas.save();
			BaseFuction.setClip(1, height, width, tableHeight,
					canvas);
			BaseFuction.mPaint.setColor(0xFFFF0000);
			BaseFuction.drawRect(1, height, width - 1, tableHeight,
					canvas);

			int mW = width / 2;
			int mH = tableHeight / 2;

			BaseFuction.mPaint4.setColor(0xFFFF0000);
			// The vertical line at half the width separates the labels from the values.
			BaseFuction.drawLine(mW + 1, height, mW + 1, height + height
					+ tableHeight, canvas);
			// A solid line at half height separates the four buy rows from the four sell rows,
			// which is why the dotted loops below skip block 4.
			BaseFuction.drawLine(1, mH + height, 1 + width, mH + height, canvas);

			for (int i = 1 + 1; i < 1 + width - 1; i += 3) {
				BaseFuction.drawLine(i, height + blockHeight, i, height
						+ blockHeight, canvas);

			}
			for (int i = 1 + 1; i < 1 + width - 1; i += 3) {
				BaseFuction.drawLine(i, height + (blockHeight * 2), i, height
						+ (blockHeight * 2), canvas);
			}
			for (int i = 1 + 1; i < 1 + width - 1; i += 3) {
				BaseFuction.drawLine(i, height + (blockHeight * 3), i, height
						+ (blockHeight * 3), canvas);
			}

			for (int i = 1 + 1; i < 1 + width - 1; i += 3) {
				BaseFuction.drawLine(i, height + (blockHeight * 5), i, height
						+ (blockHeight * 5), canvas);
			}
			for (int i = 1 + 1; i < 1 + width - 1; i += 3) {
				BaseFuction.drawLine(i, height + (blockHeight * 6), i, height
						+ (blockHeight * 6), canvas);
			}
			for (int i = 1 + 1; i < 1 + width - 1; i += 3) {
				BaseFuction.drawLine(i, height + (blockHeight * 7), i, height
						+ (blockHeight * 7), canvas);
			}
			// Text starts 6 px below the table top and steps by blockHeight. Labels go at a
			// quarter of the width and values at three quarters, the middle of each column.
			int mhh = height + 6;
			BaseFuction.mPaint2.setColor(0xFFFF0000);
			Drawer.paintWords2(canvas, "特大买单", width / 4 + 1, mhh, 17);

			// Here the rows show the formatted percentages themselves, not the counts held in
			// mStockDefiniteData.
			Drawer.paintWords3(canvas, Drawer.formatRateHuge1000(stockBigTrade[2]),
					width * 3 / 4 + 1, mhh, 17);
			mhh += blockHeight;
			BaseFuction.mPaint2.setColor(0xFFFE4644);
			Drawer.paintWords2(canvas, "大买单", width / 4 + 1, mhh, 17);
			Drawer.paintWords3(canvas, Drawer.formatRateHuge1000(stockBigTrade[1]),
					width * 3 / 4 + 1, mhh, 17);

			mhh += blockHeight;
			BaseFuction.mPaint2.setColor(0xFFFE8789);
			Drawer.paintWords2(canvas, "中买单", width * 1 / 4 + 1, mhh, 17);
			Drawer.paintWords3(canvas, Drawer.formatRateHuge1000(stockBigTrade[0]),
					width * 3 / 4 + 1, mhh, 17);
			mhh += blockHeight;
			BaseFuction.mPaint2.setColor(0xFFFF5254);
			Drawer.paintWords2(canvas, "机构吃货", width / 4 + 1, mhh, 17);
			StringBuffer sb2 = new StringBuffer();
			// Institution counts come from indices 8 and 9 in this layout, while the first layout
			// reads 6 and 7.
			if (stockBigTrade[8] == 0) {
				sb2.append("--");
			} else {
				sb2.append(stockBigTrade[8]).append("笔");
			}
			Drawer.paintWords2(canvas, sb2.toString(), width * 3 / 4 + 1, mhh, 17);
			mhh += blockHeight;
			BaseFuction.mPaint2.setColor(0xFF00FF00);
			Drawer.paintWords2(canvas, "特大卖单", width / 4 + 1, mhh, 17);
			Drawer.paintWords3(canvas, Drawer.formatRateHuge1000(stockBigTrade[5]),
					width * 3 / 4 + 1, mhh, 17);
			mhh += blockHeight;
			BaseFuction.mPaint2.setColor(0xFF42FF46);
			Drawer.paintWords2(canvas, "大卖单", width / 4 + 1, mhh, 17);
			Drawer.paintWords3(canvas, Drawer.formatRateHuge1000(stockBigTrade[4]),
					width * 3 / 4 + 1, mhh, 17);
			mhh += blockHeight;
			BaseFuction.mPaint2.setColor(0xFF89FE89);
			Drawer.paintWords2(canvas, "中卖单", width / 4 + 1, mhh, 17);
			Drawer.paintWords3(canvas, Drawer.formatRateHuge1000(stockBigTrade[3]),
					width * 3 / 4 + 1, mhh, 17);

			mhh += blockHeight;
			BaseFuction.mPaint2.setColor(0xFF52FF52);
			Drawer.paintWords2(canvas, "机构吐货", width / 4 + 1, mhh, 17);
			StringBuffer sb3 = new StringBuffer();
			if (stockBigTrade[9] == 0) {
				sb3.append("--");
			} else {
				sb3.append(stockBigTrade[9]).append("笔");
			}
			Drawer.paintWords2(canvas, sb3.toString(), width * 3 / 4 + 1, mhh, 17);
			canvas.restore();
		}
	}

	/**
	 * Draws the pie as two half discs of wedges that meet at the top. Canvas.drawArc measures
	 * angles clockwise from 3 o'clock, so 270 and -90 both point to 12 o'clock. Red wedges take
	 * negative sweeps and run anticlockwise down the left half; green wedges take positive sweeps
	 * and run down the right half. A wedge is drawn only if its source percentage is above zero,
	 * and start0 moves by each drawn sweep. Nothing is drawn until setstockBigTrade has filled
	 * mSweepDegree.
	 */
	public void paintArc(Canvas canvas, int x,
			int y) {
		if(mSweepDegree != null){
			
			float start0 = 270;
		  	// FILL stays set on the static paint after this method returns.
		  	BaseFuction.mPaint.setStyle(Paint.Style.FILL);
		  	RectF rect = new RectF(x, y, x + mArcSize, y + mArcSize);
		  	if (stockBigTrade[2] > 0) {
		  		float f1 = 0.0f - (this.mSweepDegree[0]);
		  		BaseFuction.mPaint.setColor(this.mColorsRed[0]);
		  		canvas.drawArc(rect, 270, f1, true, BaseFuction.mPaint);
		  		start0 += f1;
		  	}
		  	if (stockBigTrade[1] > 0) {
		  		float f1 = 0.0f - (this.mSweepDegree[1]);
		  		BaseFuction.mPaint.setColor(this.mColorsRed[1]);
		  		canvas.drawArc(rect, start0, f1, true, BaseFuction.mPaint);
		  		start0 += f1;
		  	}
		  	if (stockBigTrade[0] > 0) {
		  		float f1 = 0.0f - (this.mSweepDegree[2]);
		  		BaseFuction.mPaint.setColor(this.mColorsRed[2]);
		  		canvas.drawArc(rect, start0, f1, true, BaseFuction.mPaint);
		  		start0 += f1;
		  	}
		  	if (stockBigTrade[10] > 0) {
		  		float f1 = 0.0f - (this.mSweepDegree[3]);
		  		BaseFuction.mPaint.setColor(this.mColorsRed[3]);
		  		canvas.drawArc(rect, start0, f1, true, BaseFuction.mPaint);
		  	}

		  	start0 = -90.0f;
		  	if (stockBigTrade[5] > 0) {
		  		float f1 = this.mSweepDegree[4];
		  		BaseFuction.mPaint.setColor(this.mColorsGreen[0]);
		  		canvas.drawArc(rect, start0, f1, true, BaseFuction.mPaint);
		  		start0 += f1;
		  	}
		  	if (stockBigTrade[4] > 0) {
		  		float f1 = this.mSweepDegree[5];
		  		BaseFuction.mPaint.setColor(this.mColorsGreen[1]);
		  		canvas.drawArc(rect, start0, f1, true, BaseFuction.mPaint);
		  		start0 += f1;
		  	}
		  	if (stockBigTrade[3] > 0) {
		  		float f1 = this.mSweepDegree[6];
		  		BaseFuction.mPaint.setColor(this.mColorsGreen[2]);
		  		canvas.drawArc(rect, start0, f1, true, BaseFuction.mPaint);
		  		start0 += f1;
		  	}
		  	if (stockBigTrade[11] > 0) {
		  		float f1 = this.mSweepDegree[7];
		  		BaseFuction.mPaint.setColor(this.mColorsGreen[3]);
		  		canvas.drawArc(rect, start0, f1, true, BaseFuction.mPaint);
		  	}
		  }
	}

	/**
	 * 绘制饼图两侧的图例
	 * @param startLeft 右侧图例的起始位置
	 * @param keduLen 图例的宽度
	 */
	public void paintLegend(Canvas cav, int leftX, int startLeft,
			int top, int keduLen) {
		// Each side has four rows stepped by mSpace. Each row is a filled square of mRectSize in
		// the slice colour, the size label 2 px to its right, and the value right-aligned at the
		// column end. The text size set here stays on the static paint.
		BaseFuction.mPaint.setTextSize(Drawer.NUMBER_HEIGHT - 3);
		
		//左一
		BaseFuction.mPaint.setColor(mColorsRed[0]);
		
		BaseFuction.fillRect(leftX, top, mRectSize, mRectSize,
				cav);
		BaseFuction.drawString(mLegendName[0], leftX + mRectSize + 2, top, Paint.Align.LEFT, cav);
		BaseFuction.drawString(Drawer.formatRateHuge1000(stockBigTrade[2]), leftX+keduLen,top, Paint.Align.RIGHT,cav);
		
		//左二
		int mmhh = top + mSpace;
		BaseFuction.mPaint.setColor(mColorsRed[1]);
		BaseFuction.fillRect(leftX, mmhh, mRectSize, mRectSize,
				cav);
		BaseFuction.drawString(mLegendName[1], leftX + mRectSize + 2, mmhh, Paint.Align.LEFT, cav);
		BaseFuction.drawString(Drawer.formatRateHuge1000(stockBigTrade[1]), leftX+keduLen,mmhh, Paint.Align.RIGHT,cav);
		
		//左三
		mmhh = mmhh + mSpace;
		BaseFuction.mPaint.setColor(mColorsRed[2]);
		BaseFuction.fillRect(leftX, mmhh, mRectSize, mRectSize,
				cav);
		BaseFuction.drawString(mLegendName[2], leftX + mRectSize + 2, mmhh, Paint.Align.LEFT, cav);
		BaseFuction.drawString(Drawer.formatRateHuge1000(stockBigTrade[0]), leftX+keduLen,mmhh, Paint.Align.RIGHT,cav);
		
		//左四
		mmhh = mmhh + mSpace;
		BaseFuction.mPaint.setColor(mColorsRed[3]);
		BaseFuction.fillRect(leftX, mmhh, mRectSize, mRectSize,
				cav);
		BaseFuction.drawString(mLegendName[3], leftX + mRectSize + 2, mmhh, Paint.Align.LEFT, cav);
		BaseFuction.drawString(Drawer.formatRateHuge1000(stockBigTrade[10]), leftX+keduLen,mmhh, Paint.Align.RIGHT,cav);
		
		//右侧四个
		
		BaseFuction.mPaint.setColor(mColorsGreen[0]);
		
		// The right side mirrors the left one, reading indices 5, 4, 3 and 11 in the order
		// paintArc uses for the green wedges.
		BaseFuction.fillRect(startLeft, top, mRectSize, mRectSize,
				cav);
		BaseFuction.drawString(mLegendName[0], startLeft + mRectSize + 2, top, Paint.Align.LEFT, cav);
		BaseFuction.drawString(Drawer.formatRateHuge1000(stockBigTrade[5]), startLeft+keduLen,top, Paint.Align.RIGHT,cav);
		
		//右二
		mmhh = top + mSpace;
		BaseFuction.mPaint.setColor(mColorsGreen[1]);
		BaseFuction.fillRect(startLeft, mmhh, mRectSize, mRectSize,
				cav);
		BaseFuction.drawString(mLegendName[1], startLeft + mRectSize + 2, mmhh, Paint.Align.LEFT, cav);
		BaseFuction.drawString(Drawer.formatRateHuge1000(stockBigTrade[4]), startLeft+keduLen,mmhh, Paint.Align.RIGHT,cav);
		
		//右三
		mmhh = mmhh + mSpace;
		BaseFuction.mPaint.setColor(mColorsGreen[2]);
		BaseFuction.fillRect(startLeft, mmhh, mRectSize, mRectSize,
				cav);
		BaseFuction.drawString(mLegendName[2], startLeft + mRectSize + 2, mmhh, Paint.Align.LEFT, cav);
		BaseFuction.drawString(Drawer.formatRateHuge1000(stockBigTrade[3]), startLeft+keduLen,mmhh, Paint.Align.RIGHT,cav);
		
		//右四
		mmhh = mmhh + mSpace;
		BaseFuction.mPaint.setColor(mColorsGreen[3]);
		BaseFuction.fillRect(startLeft, mmhh, mRectSize, mRectSize,
				cav);
		BaseFuction.drawString(mLegendName[3], startLeft + mRectSize + 2, mmhh, Paint.Align.LEFT, cav);
		BaseFuction.drawString(Drawer.formatRateHuge1000(stockBigTrade[11]), startLeft+keduLen,mmhh, Paint.Align.RIGHT,cav);
	}

	public void setRect(Rectangle r) {
		super.setRect(r);
		// x and y are reset to 0 after the superclass stores the rectangle, so the first layout
		// draws from the origin of the canvas it is given.
		x = 0;
		y = 0;
		
		mSpaceHeight = Drawer.NUMBER_HEIGHT+4;
		// Scales a 192-pixel pie by ScreenWidth / 480; for example, a width of 720 gives 288.
		this.mArcSize = (int)(((float)Globe.ScreenWidth/(float)480)*192);
		this.mRectSize = Drawer.NUMBER_HEIGHT;
		// The gap between the four legend squares is what the pie height leaves over; adding
		// NUMBER_HEIGHT turns it into a row step. Example: pie 288 and NUMBER_HEIGHT 20 give (288
		// - 80) / 3 = 69, then 89, so the last square ends at 3*89 + 20 = 287.
		this.mSpace = (mArcSize - mRectSize*4)/3;
		if(mSpace < 0){
			mSpace = 0;
		}
		this.mSpace += Drawer.NUMBER_HEIGHT;
	}

	public void setmAmount(int mAmount) {
		this.mAmount = mAmount;
	}

	/**
	 * The array must have at least 12 entries. Call setmAmount first, because the counts below are
	 * computed only here.
	 */
	public void setstockBigTrade(int[] stockBigTrade) {
		this.stockBigTrade = stockBigTrade;
		this.mSweepDegree = new float[8];
		// The integer division runs before the multiply, so 5099 becomes 50 and then 90 degrees;
		// 10000, which is all of one side, gives 180 degrees, a half disc.
		mSweepDegree[0] = (stockBigTrade[2]/100) * (float)1.8;
    	mSweepDegree[1] = (stockBigTrade[1]/100) *(float) 1.8;
    	mSweepDegree[2] = (stockBigTrade[0]/100) *(float) 1.8;
    	mSweepDegree[3] = (stockBigTrade[10]/100) *(float) 1.8;
    	
    	//将不是0的 角度 取出来 补角
    	for(int i = 3;i >= 0;i--){
    		// Only the last non-zero angle of the group is replaced, by 180 minus the angles
    		// before it. This absorbs the fractions lost to integer division, so the half disc
    		// closes. Example: 3333, 3333, 3334 and 0 give 59.4 each for the first three, and
    		// index 2 becomes 180 - 59.4 - 59.4 = 61.2.
    		if(mSweepDegree[i]>0){
    			float a = (float)180.0;
    			for(int j = i - 1;j >= 0;j--){
    				a -= mSweepDegree[j];
    			}
    			mSweepDegree[i] = a;
    			break;
    		}
    	}
    	
		mSweepDegree[4] = (stockBigTrade[5]/100) *(float) 1.8;
		mSweepDegree[5] = (stockBigTrade[4]/100) * (float)1.8;
		mSweepDegree[6] = (stockBigTrade[3]/100) * (float)1.8;
		mSweepDegree[7] = (stockBigTrade[11]/100) * (float)1.8;
		//将不是0的 角度 取出来 补角
    	for(int i = 7;i >= 4;i--){
    		// The same closing step for the green half; j stops at 4, so red angles are not
    		// subtracted.
    		if(mSweepDegree[i]>0){
    			float a = (float)180.0;
    			for(int j = i - 1;j >= 4;j--){
    				a -= mSweepDegree[j];
    			}
    			mSweepDegree[i] = a;
    			break;
    		}
    	}
		
		
		// Each count uses whatever mAmount holds at this moment.
		mStockDefiniteData[0] = getDefiniteCount(mAmount, stockBigTrade[2]);
		mStockDefiniteData[2] = getDefiniteCount(mAmount, stockBigTrade[1]);
		mStockDefiniteData[4] = getDefiniteCount(mAmount, stockBigTrade[0]);
		// The smallest size takes the remainder, so the four buy counts always add up to mAmount.
		// Example: mAmount 1000 with 2550, 3000 and 2000 gives 255, 300 and 200, leaving 245.
		mStockDefiniteData[6] = mAmount - mStockDefiniteData[0]
				- mStockDefiniteData[2] - mStockDefiniteData[4];

		mStockDefiniteData[1] = getDefiniteCount(mAmount, stockBigTrade[5]);
		mStockDefiniteData[3] = getDefiniteCount(mAmount, stockBigTrade[4]);
		mStockDefiniteData[5] = getDefiniteCount(mAmount, stockBigTrade[3]);
		mStockDefiniteData[7] = mAmount - mStockDefiniteData[1]
				- mStockDefiniteData[3] - mStockDefiniteData[5];

		// Logs the eight percentages in pie order, red then green, followed by the total.
		Functions.Log("=== "+ stockBigTrade[2] +" " +
				      stockBigTrade[1] +" "      +
				      stockBigTrade[0] +" "      +
				      stockBigTrade[10] +" "     +
				      stockBigTrade[5] +" "      +
				      stockBigTrade[4] +" "      +
				      stockBigTrade[3] +" "      +
				      stockBigTrade[11]);
		Functions.Log("======"+mAmount);
	}
}
