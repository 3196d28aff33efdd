/*
 * Click handler for one search-result row: it reports the row's name, code, the key joined with
 * the row's product kind, and a direction flag to the screen's trackResultClick.
 */
package com.icbc.invest.view;

import android.view.View;

class BuyOrderClickListener implements View.OnClickListener {
	final SearchStockAdapter adapter;
	final int position;
	final String key;
	
	BuyOrderClickListener(SearchStockAdapter adapter, int position, String key) {
		this.adapter = adapter;
		this.position = position;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		// The flag is 1 when the row's stock sign equals "12871" and 0 otherwise, which is the
		// reverse of SellOrderClickListener; e.g. key "k" with proKind "1" sends "k|1".
		adapter.screen.trackResultClick(adapter.screen.stockNames[position], adapter.screen.stockCodes[position],
					key + "|" + adapter.screen.proKinds[position], adapter.screen.stockSigns[position].equals("12871") ? 1 : 0);
	}
}
