/*
 * Applies search and favourite results to SearchStockScreen on the given looper, chosen by message
 * code. Code 1 creates the list adapter on the first result and only updates its arrays
 * afterwards; 2 reports no match; 900 and 901 report added and removed favourites, 901 first
 * deleting the entry at resultIndex. Any other code, like 1, marks results ready.
 */
package com.icbc.invest.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.icbc.invest.model.StockUtils;

class SearchStockHandler extends Handler {
	final SearchStockScreen screen;

	public SearchStockHandler(SearchStockScreen owner, Looper looper) {
		super(looper);
		this.screen = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (screen.resultAdapter == null) {
				screen.resultAdapter = new SearchStockAdapter(screen, screen.displayCodes, screen.stockNames, screen.freeFlags, screen.proKinds);
				screen.resultList.setAdapter(screen.resultAdapter);
			} else {
				screen.resultAdapter.updateData(screen.displayCodes, screen.stockNames, screen.freeFlags, screen.proKinds);
			}
			screen.resultsReady = true;
			break;
		case 2:
			screen.showToast("查询不到该产品哦~");
			screen.showAdapter();
			break;
		case 900: // 自选成功添加
			screen.showToast("自选已添加,并同步到您的账户下");
			break;
		case 901: // 自选成功删除
			// The key is code&kind&name&sign at resultIndex, e.g. C, K, N and S give C&K&N&S.
			StockUtils.delFreeStock(screen.stockCodes[screen.resultIndex] + "&" + screen.proKinds[screen.resultIndex] + "&" + screen.stockNames[screen.resultIndex] + "&" + screen.stockSigns[screen.resultIndex]);
			screen.showToast("自选已删除,并同步到您的账户下");
			break;
		default:
			screen.resultsReady = true;
			break;
		}
	}
}
