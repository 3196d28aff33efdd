/*
 * Draws a quote panel from values pushed in through setters. Prices are ints that PriceFormatter
 * turns into text with mDecLen decimals, and each price row's colour comes from comparing that
 * price with a reference price. The setters only store values and leave redrawing to the caller;
 * initData clears the quote values and posts a redraw itself.
 */
package com.icbc.invest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.icbc.invest.model.Spreads;
import com.icbc.invest.util.PriceFormatter;
import com.icbc.invest.util.theme.ChartThemeColors;

/**
 * 分时图旁的盘口：五档买卖（价格数组前一半为买一至买五、后一半为卖一至卖五，成交量数组同序），
 * 其下为最新、开盘、最高、最低、昨收（有昨结算时为昨结）、成交量、成交额。
 * 价格按 mDecLen 位小数显示，高于参考价（昨结算，没有时为昨收）用涨色，低于用跌色。
 */
public class MinuteWordsCtrl extends View {

	private static final String[] LEVELS = { "一", "二", "三", "四", "五" };

	/**
	 * Bids first, then asks, in matching index order with cjlArray.
	 */
	private int[] priceArray;
	private int[] cjlArray;
	private int currentPrice, openPrice, closePrice, highPrice, lowPrice, zjs, zfTag, cjl, market;
	private long cje;
	/**
	 * Number of decimal places passed to PriceFormatter; 2 until setmDecLen changes it.
	 */
	private int mDecLen = 2;
	private Spreads spreads;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MinuteWordsCtrl(Context context) {
		this(context, null);
	}

	public MinuteWordsCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
	}

	/** 清空数据 */
	public void initData() {
		priceArray = null;
		cjlArray = null;
		// market, mDecLen and spreads are kept; only the quote values are cleared.
		currentPrice = openPrice = closePrice = highPrice = lowPrice = zjs = zfTag = cjl = 0;
		cje = 0;
		postInvalidate();
	}

	public void reset() {
		initData();
	}

	public void setPriceArray(int[] priceArray) {
		this.priceArray = priceArray;
	}

	public void setcjlArray(int[] cjlArray) {
		this.cjlArray = cjlArray;
	}

	public void setCurrentPrice(int currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setOpenPrice(int openPrice) {
		this.openPrice = openPrice;
	}

	public void setClosePrice(int closePrice) {
		this.closePrice = closePrice;
	}

	public void setHighLow(int high, int low) {
		this.highPrice = high;
		this.lowPrice = low;
	}

	public void setMaxData(int max, int min) {
		setHighLow(max, min);
	}

	public void setzjs(int zjs) {
		this.zjs = zjs;
	}

	public void setzfTag(int zfTag) {
		this.zfTag = zfTag;
	}

	public void setCjl(int cjl) {
		this.cjl = cjl;
	}

	public void setCje(long cje) {
		this.cje = cje;
	}

	public void setmDecLen(int decLen) {
		this.mDecLen = decLen;
	}

	public void setMarket(int market) {
		this.market = market;
	}

	public void setSpreads(Spreads spreads) {
		this.spreads = spreads;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ChartThemeColors colors = new ChartThemeColors(getContext());
		// Reference price: yesterday's settlement when non-zero, otherwise yesterday's close.
		int base = zjs != 0 ? zjs : closePrice;
		// Rows are 1.3 font spacings apart, and the first baseline is one row below the top.
		float lineHeight = paint.getFontSpacing() * 1.3f;
		float y = lineHeight;
		// Depth is the smaller of five levels and half the price array; an array of 6 gives 3
		// levels, and null gives none.
		int levels = priceArray == null ? 0 : Math.min(5, priceArray.length / 2);
		// Asks are drawn from the deepest level down, so the fifth ask is on top and the first ask
		// sits just above the first bid.
		for (int i = levels - 1; i >= 0; i--) {
			// Ask prices start right after the bids. Example with 5 levels: i=4 reads
			// priceArray[9], and i=0 reads priceArray[5].
			drawRow(canvas, colors, "卖" + LEVELS[i], priceArray[levels + i], volume(levels + i), base, y);
			y += lineHeight;
		}
		for (int i = 0; i < levels; i++) {
			drawRow(canvas, colors, "买" + LEVELS[i], priceArray[i], volume(i), base, y);
			y += lineHeight;
		}
		String[] labels = { "最新", "开盘", "最高", "最低", zjs != 0 ? "昨结" : "昨收" };
		// The reference price is shown as the last row and equals base, so it is always drawn in
		// the neutral colour.
		int[] prices = { currentPrice, openPrice, highPrice, lowPrice, base };
		for (int i = 0; i < labels.length; i++) {
			drawRow(canvas, colors, labels[i], prices[i], null, base, y);
			y += lineHeight;
		}
		// Volume and amount are printed as raw numbers in the plain font colour, without price
		// formatting.
		drawText(canvas, colors.fontColor, colors.fontColor, "成交量", String.valueOf(cjl), null, y);
		y += lineHeight;
		drawText(canvas, colors.fontColor, colors.fontColor, "成交额", String.valueOf(cje), null, y);
	}

	private String volume(int i) {
		// A missing or shorter volume array leaves that row without a volume column instead of
		// throwing.
		return cjlArray != null && i < cjlArray.length ? String.valueOf(cjlArray[i]) : null;
	}

	private void drawRow(Canvas canvas, ChartThemeColors colors, String label, int price, String volume, int base,
			float y) {
		// A zero price counts as no data and gets the neutral colour, the same as a price equal to
		// the reference.
		int color = price == 0 || price == base ? colors.priceNormalColor
				: price > base ? colors.priceUpColor : colors.priceDownColor;
		drawText(canvas, colors.fontColor, color, label, PriceFormatter.formatPrice(price, mDecLen), volume, y);
	}

	private void drawText(Canvas canvas, int labelColor, int color, String label, String value, String volume,
			float y) {
		paint.setColor(labelColor);
		// The label goes at the left padding, the value is centred at 55% of the width, and the
		// volume is right-aligned at the right padding.
		canvas.drawText(label, getPaddingLeft(), y, paint);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(value, getWidth() * 0.55f, y, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		if (volume != null) {
			canvas.drawText(volume, getWidth() - getPaddingRight(), y, paint);
		}
		// Alignment is reset to LEFT because the shared paint draws the next label at its left
		// edge.
		paint.setTextAlign(Paint.Align.LEFT);
	}
}
