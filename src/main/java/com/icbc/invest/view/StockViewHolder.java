/*
 * Caches the views of one stock row: name, price, change and rate texts, plus a left and a right
 * layout each holding an icon, so a recycled row skips findViewById.
 */
package com.icbc.invest.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ListView适配器ViewHolder.
 * 
 */
class StockViewHolder {
	final SearchStockAdapter adapter;
	TextView nameText;
	TextView priceText;
	TextView changeText;
	TextView rateText;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	ImageView leftIcon;
	ImageView rightIcon;
	
	StockViewHolder(SearchStockAdapter adapter) {
		this.adapter = adapter;
	}
}
