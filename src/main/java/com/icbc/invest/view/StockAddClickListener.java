/*
 * Adds the product on one search row to the saved stock list. It caps the list at 60 entries,
 * refuses a logged-in user any product whose Spreads entry is not online, stores the entry
 * locally, marks the row as added and redraws it. Logged-in users also need a network connection,
 * and their add is uploaded with operation "1" through StockDataManager, which reports back to the
 * screen's searchHandler.
 */
package com.icbc.invest.view;

import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.model.StockDataManager;
import com.icbc.invest.model.StockUtils;

import java.util.Vector;

/**
 * 添加自选的点击事件监听器.
 * 
 */
class StockAddClickListener implements View.OnClickListener {
	final SearchStockAdapter adapter;
	final int position;
	
	StockAddClickListener(SearchStockAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Adding is ignored entirely unless the results are ready.
		if (adapter.screen.resultsReady) {
			// The cap counts the visitor list when logged out and the login list when logged in.
			// At 60 or more a toast is shown and nothing is added.
			int optionalStockCount = 0;
			if (!AppState.isLoggedIn()) {
				optionalStockCount = AppState.visitorFreeStocks.size();
			} else {
				optionalStockCount = AppState.loginFreeStocks.size();
			}
			if (optionalStockCount >= 60) {
				adapter.screen.showToast("自选行情总数已达60条上限！");
				return;
			}
			// proKinds and stockSigns must hold numeric strings, or parseInt throws
			// NumberFormatException.
			Spreads spreads = SpreadsManager.getInstance()
					.getmSpreads(adapter.screen.stockCodes[position], Integer.parseInt(adapter.screen.proKinds[position]),
									Integer.parseInt(adapter.screen.stockSigns[position]));
			// The Spreads check applies only when logged in; on refusal the row is redrawn and
			// nothing is stored.
			if (AppState.isLoggedIn() && spreads.getOnLine() != 1) {
				adapter.screen.showToast("该产品在该帐号地区下暂不支持");
				adapter.notifyDataSetChanged();
				return;
			}
			if (!AppState.isLoggedIn()) {
				// Entries are stored as code&proKind&name&sign; e.g. code "A1", kind "1", name
				// "N", sign "S" gives "A1&1&N&S".
				if (StockUtils.addFreeStock(adapter.screen.stockCodes[position]
						+ "&"
						+ adapter.screen.proKinds[position]
						+ "&"
						+ adapter.screen.stockNames[position]
						+ "&"
						+ adapter.screen.stockSigns[position])) {
					// The entry is saved and the row marked only when addFreeStock returns true; a
					// false result leaves everything unchanged.
					StockUtils.saveFreeStock();
					Vector<String> uploadCodes = new Vector<String>();
					uploadCodes.add(adapter.screen.stockCodes[position]);
					adapter.addedFlags[position] = true;
					adapter.notifyDataSetChanged();
				}
			} else {
				if (AppState.netAvailable) {
					if (StockUtils.addFreeStock(adapter.screen.stockCodes[position]
							+ "&"
							+ adapter.screen.proKinds[position]
							+ "&"
							+ adapter.screen.stockNames[position]
							+ "&"
							+ adapter.screen.stockSigns[position])) {
						StockUtils.saveFreeStock();
						Vector<String> uploadCodes = new Vector<String>();
						uploadCodes.add(adapter.screen.stockCodes[position]);
						// The row is marked added before the upload is requested, so it shows as
						// added without waiting for the server reply.
						adapter.addedFlags[position] = true;
						StockDataManager.getInstance(adapter.screen)
								.uploadStock(adapter.screen.stockSigns[position], adapter.screen.stockCodes[position],
												adapter.screen.proKinds[position], "1", adapter.screen.searchHandler);
						adapter.notifyDataSetChanged();
					}
				} else {
					// When logged in and offline, nothing is stored and a network toast is shown.
					adapter.screen.showToast(R.string.net_exception);
				}
			}
		}
	}
}
