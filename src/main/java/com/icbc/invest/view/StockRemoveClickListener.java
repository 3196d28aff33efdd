/*
 * Removes a search row's product from the saved stock list and clears its added mark. Logged-in
 * users send a remove upload with operation "2" through StockDataManager when the network is up.
 * Logged-out users have the local entry deleted directly. The row is redrawn in every case.
 */
package com.icbc.invest.view;

import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.model.StockUtils;

import java.util.Vector;

/**
 * 删除自选的点击事件监听器.
 * 
 */
class StockRemoveClickListener implements View.OnClickListener {
	final SearchStockAdapter adapter;
	final int position;
	
	StockRemoveClickListener(SearchStockAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Vector<String> uploadCodes = new Vector<String>();
		uploadCodes.add(adapter.screen.stockCodes[position]);
		// The mark is cleared on every click, whichever branch follows.
		adapter.addedFlags[position] = false;
		// The remove path and the upload callback both read the row from resultIndex, so it
		// is set before either runs.
		adapter.screen.resultIndex = position;
		if (AppState.isLoggedIn()) {
			if (AppState.netAvailable) {
				StockDataManager.getInstance(adapter.screen)
						.uploadStock(adapter.screen.stockSigns[position], adapter.screen.stockCodes[position],
										adapter.screen.proKinds[position], "2", adapter.screen.searchHandler);
			} else {
				adapter.screen.showToast(R.string.net_exception);
			}
		} else {
			// The entry string uses the same code&proKind&name&sign order that
			// StockAddClickListener stores, so delFreeStock can match it.
			StockUtils.delFreeStock(adapter.screen.stockCodes[adapter.screen.resultIndex]
									+ "&"
									+ adapter.screen.proKinds[adapter.screen.resultIndex]
									+ "&"
									+ adapter.screen.stockNames[adapter.screen.resultIndex]
									+ "&"
									+ adapter.screen.stockSigns[adapter.screen.resultIndex]);
		}
		adapter.notifyDataSetChanged();
	}
}
