/*
 * On a click, opens the minute screen for its product through the owning StockListAdapter's
 * stockData, with no debounce or market-sign check.
 */
package com.icbc.invest.stocklist;

import android.view.View;

import com.icbc.invest.vo.DynaData808B;

class ProductDetailClickListener implements View.OnClickListener {
	final StockListAdapter owner;

	final DynaData808B product;

	ProductDetailClickListener(StockListAdapter owner, DynaData808B product) {
		this.owner = owner;
		this.product = product;
	}

	public void onClick(View view) {
		this.owner.stockData.openMinuteScreen(this.product);
	}
}
