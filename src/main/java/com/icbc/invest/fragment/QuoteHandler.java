/*
 * Main-thread handler for the history fragment. Message 0 shows or hides the empty notice by
 * recent-code count and rebuilds the list. Message 1 cancels the refresh timer and ends the header
 * refresh on both tables; other codes do nothing.
 */
package com.icbc.invest.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.icbc.invest.AppState;

class QuoteHandler extends Handler {
	final HistoryStockFragment owner;

    QuoteHandler(HistoryStockFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (AppState.recentCodes.size() <= 0) {
				// 显示无自选股
				owner.noStockView.setVisibility(View.VISIBLE);
			} else {
				owner.noStockView.setVisibility(View.GONE);
			}
			owner.rebuildStockList();
			break;
		case 1:
			// 取消刷新定时器
			if (owner.refreshTimer != null) {
				owner.refreshTimer.cancel();
			}
			// 结束下拉刷新
			owner.portTable.onHeaderRefreshComplete();
			owner.landTable.onHeaderRefreshComplete();
			break;
		}
	}

}
