package com.icbc.invest.view;

import android.os.AsyncTask;

import com.icbc.invest.AppState;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.StockVo;

import java.util.ArrayList;
import java.util.List;

public class StockLoadTask extends AsyncTask<String, Integer, Integer> {
	final MinuteScreen screen;

	public StockLoadTask(MinuteScreen screen) {
		this.screen = screen;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Runs only for a logged-in user while pageState is not 1. Every path ends with
		// pageState at -1.
		if (AppState.isLoggedIn() && screen.pageState != 1) {
			// 当前选中的组合，取不到时用集合中第一个
			StockVo selectedVo = null;
			if (AppState.stockList.size() != 0) {
				// selectedStockIndex indexes the selected group. With a single group, or an index at or
				// above the size, the first group is used.
				if (AppState.stockList.size() != 1
						&& AppState.stockList.size() > AppState.selectedStockIndex) {
					selectedVo = AppState.stockList.get(AppState.selectedStockIndex);
				} else {
					selectedVo = AppState.stockList.get(0);
				}
			}
			List<StockVo> onlineStocks = new ArrayList<StockVo>();
			for (int i = 0; i < AppState.stockList.size(); i++) {
				StockVo tempVo = AppState.stockList.get(i);// 获取当前组合
				InvestUtils.logError("tempVo", tempVo.getName());

				// 依次循环一个组合中的每一个品种是否在线或者可以被请求
				int containState = SpreadsManager.getInstance().contains(tempVo.getProKind(), tempVo.getSign());
				Spreads spreads = SpreadsManager.getInstance().getmSpreads(tempVo.getCode(),Integer.parseInt(tempVo.getProKind()), Integer.parseInt(tempVo.getSign()));
				// A group is kept only when contains() is not 2 and its spreads exist and are
				// online.
				if (containState != 2 && spreads != null && spreads.getOnLine() == 1) {
					onlineStocks.add(tempVo);
				}
			}
			// 有符合条件的
			if (onlineStocks.size() > 0) {
				AppState.stockList.clear();
				// 重新定位当前选中的组合，找不到时选第一个
				AppState.selectedStockIndex = 0;
				for (int i = 0; i < onlineStocks.size(); i++) {
					StockVo tempVo  = onlineStocks.get(i);
					// Returns if the screen is destroyed, possibly leaving stockList partly
					// rebuilt.
					if (screen.destroyed) {
						return null;
					}
					AppState.stockList.add(tempVo);

					if (selectedVo.getCode().equals(tempVo.getCode())
							&& selectedVo.getProKind().equals(tempVo.getProKind())) {
						AppState.selectedStockIndex = i;
					}
				}
			}
		}

		screen.pageState = -1;
		return null;
	}
}
