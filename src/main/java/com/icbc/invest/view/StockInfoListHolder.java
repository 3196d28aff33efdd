/*
 * Caches a row's TextView so the adapter can reuse it.
 */
package com.icbc.invest.view;

import android.widget.TextView;

class StockInfoListHolder {
	final StockInfoListAdapter adapter;
	TextView tv;

	StockInfoListHolder(StockInfoListAdapter adapter) {
		this.adapter = adapter;
	}
}
