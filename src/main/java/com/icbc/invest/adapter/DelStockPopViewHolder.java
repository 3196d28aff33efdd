/*
 * Keeps the one label of a DelStockPopAdapter row so that a recycled row needs no view lookup.
 */
package com.icbc.invest.adapter;

import android.widget.TextView;

class DelStockPopViewHolder {
	final DelStockPopAdapter adapter;
	TextView bankName;

	DelStockPopViewHolder(DelStockPopAdapter adapter) {
		this.adapter = adapter;
	}
}
