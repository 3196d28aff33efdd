/*
 * Shows the results of favorites actions for the kline fragment. Code 900 reports an add. Code 901
 * deletes the entry locally and reports the removal, and both of these clear addStockPending. Code
 * 1 reports the 60-entry limit.
 */
package com.icbc.invest.fragment;

import android.os.Handler;
import android.os.Message;

import com.icbc.invest.model.StockUtils;

class StockEditHandler extends Handler {
	final KlinechartFragment fragment;
	
	StockEditHandler(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 900:
			fragment.showText("自选已添加,并同步到您的账户下");
			fragment.addStockPending = false;
			break;
		case 901:
			// The local key joins code, product kind, name and market sign with "&", in the same
			// field order StockEditorAdapter reads after parsing (0 code, 1 kind, 2 name, 3 market
			// sign).
			StockUtils.delFreeStock(fragment.stockCode + "&"
					+ fragment.proKind + "&" + fragment.stockName
					+ "&" + fragment.marketSign);
			fragment.showText("自选已删除,并同步到您的账户下");
			fragment.addStockPending = false;
			break;
		// This case leaves addStockPending as it was.
		case 1:
			fragment.showText("自选行情总数已达60条上限！");
			break;
		}
	}
}
