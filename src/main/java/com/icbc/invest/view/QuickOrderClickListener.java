/*
 * Reports a row click to trackResultClick in the same way as the buy and sell listeners, but
 * always passes 0 as the last argument, whatever the row's stock sign.
 */
package com.icbc.invest.view;

import android.view.View;

class QuickOrderClickListener implements View.OnClickListener {
	final SearchStockAdapter adapter;
	final int position;
	final String key;
	
	QuickOrderClickListener(SearchStockAdapter adapter, int position, String key) {
		this.adapter = adapter;
		this.position = position;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		// The third argument joins key and proKind with a pipe, e.g. "k|2".
		adapter.screen.trackResultClick(adapter.screen.stockNames[position], adapter.screen.stockCodes[position],
					key + "|" + adapter.screen.proKinds[position], 0);
	}
}
