/*
 * Handles a row's delete button: while the network is up, it asks the adapter's screen to confirm
 * deleting the row at the stored position.
 */
package com.icbc.invest.view;

import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.util.DebugLog;

// 删除事件
class DeleteClickListener implements View.OnClickListener {
	/**
	 * Captured when the row was bound, so it is the row's list index at that bind.
	 */
	final int position;
	final MessageWarnAdapter adapter;

	DeleteClickListener(MessageWarnAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 网络不可用时不执行删除
		if (!AppState.netAvailable) {
			adapter.screen.showToast("网络不给力，请检查网络设置。");
			DebugLog.logError("zxg", "网络不给力，请检查网络设置。");
			return;
		}
		adapter.screen.confirmDelete(position);
	}
}
