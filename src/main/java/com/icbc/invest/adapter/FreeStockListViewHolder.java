/*
 * Keeps the views of one FreeStockList_VecAdapter row: the name and margin labels, and for the
 * sale and buy areas a container plus the labels a price is split into.
 */
package com.icbc.invest.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class FreeStockListViewHolder {
	final FreeStockList_VecAdapter adapter;

	TextView productName;
	TextView priceMargin;
	LinearLayout saleRect;
	TextView saleName;
	TextView saleInt;
	TextView salePoint;
	TextView saleFraction1;
	TextView saleFraction2;
	LinearLayout buyRect;
	TextView buyName;
	TextView buyInt;
	TextView buyPoint;
	TextView buyFraction1;
	TextView buyFraction2;
	View itemDivider;
	
	FreeStockListViewHolder(FreeStockList_VecAdapter adapter) {
		this.adapter = adapter;
	}
}
