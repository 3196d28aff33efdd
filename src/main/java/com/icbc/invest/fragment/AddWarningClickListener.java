/*
 * Opens the stock search screen when the add-warning button is pressed, so the user can pick a
 * stock for a new warning. The fragment's host activity must be a WindowsManager, because it is
 * cast to one before switching screens.
 */
package com.icbc.invest.fragment;

import android.os.Bundle;
import android.view.View;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.view.SearchStockScreen;

class AddWarningClickListener implements View.OnClickListener {

	final WarningSetFragment fragment;

	AddWarningClickListener(WarningSetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		// Only the add button reacts; any other view id reaches default and does nothing.
		switch (view.getId()) {
		// 添加预警按钮
		case R.id.add_warn_set:
			Bundle bundle = new Bundle(); // 创建Bundle
			bundle.putInt("searchType", 1); // 标识从消息预警过来的
			WindowsManager windowsManager = (WindowsManager) fragment.getActivity();
			windowsManager.changeTo(SearchStockScreen.class, bundle);
			break;
		default:
			break;
		}
	}
}
