package com.icbc.invest.fragment;

import com.icbc.invest.AppState;
import com.icbc.invest.model.StockDataManager;

/**
 * Runs one refresh for FreeStockFragment; refreshType 1 reloads the list, any other value reloads
 * the data.
 */
class StockRefreshTask implements Runnable {

	final FreeStockFragment owner;
	final int refreshType;
	
	
	StockRefreshTask(FreeStockFragment owner, int refreshType) {
		this.owner = owner;
		this.refreshType = refreshType;
	}
	
	@Override
	public void run() {
		StockDataManager dataManager = StockDataManager
				.getInstance(owner.getActivity());
		
		dataManager.setHandler(owner.refreshHandler);

		// With a login, the app in the foreground and the areaSwitched flag set, the static data is
		// downloaded instead and the flag is cleared, so this only happens once.
		if (AppState.isLoggedIn() && AppState.netAvailable
				&& AppState.areaSwitched) {

			owner.loadStaticData();
			StockDataManager.getInstance(owner.getActivity())
					.sendDownLoadRequest(owner.staticDataMap);
			// 恢复定位的标志
			AppState.areaSwitched = false;
		} else if (AppState.isLoggedIn() && AppState.netAvailable
				&& !AppState.areaSwitched) {
			if (refreshType == 1) {
				owner.refreshStockList();
			} else {
				// 刷新静态数据
				owner.refreshStockData();
			}
		} else {
			if (refreshType == 1) {
				owner.refreshStockList();
			} else {
				owner.refreshStockData();
			}
		}
		

	}
}
