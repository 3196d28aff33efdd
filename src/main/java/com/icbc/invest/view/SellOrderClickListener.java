/*
 * Reports a row click to trackResultClick in the same way as BuyOrderClickListener, with the
 * direction flag inverted.
 */
package com.icbc.invest.view;

import android.view.View;

class SellOrderClickListener implements View.OnClickListener {
	final SearchStockAdapter adapter;
	final int position;
	final String key;
	
	SellOrderClickListener(SearchStockAdapter adapter, int position, String key) {
		this.adapter = adapter;
		this.position = position;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		// The flag is 0 when the row's stock sign equals "12871" and 1 otherwise; e.g. sign
		// "13127" sends 1.
		adapter.screen.trackResultClick(adapter.screen.stockNames[position], adapter.screen.stockCodes[position],
					key + "|" + adapter.screen.proKinds[position], adapter.screen.stockSigns[position].equals("12871") ? 0 : 1);
	}
}
