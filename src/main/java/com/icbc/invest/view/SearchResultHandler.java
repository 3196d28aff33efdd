/*
 * Applies search results on the thread of the given Looper. A message with what 0 carries an
 * ArrayList of results, which is shown in the result list; what 1 shows a not-found toast and asks
 * the screen to refresh its adapter.
 */
package com.icbc.invest.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.icbc.invest.vo.SearchStockVo;

import java.util.ArrayList;

/**
 * 刷新ListView的Handler.
 * 
 */
@SuppressWarnings("unchecked")
class SearchResultHandler extends Handler {
	final SearchStockWarnScreen screen;
	
	public SearchResultHandler(SearchStockWarnScreen screen, Looper looper) {
		super(looper);
		this.screen = screen;
	}

	/** 接收消息 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 局部更新表
			// msg.obj must be an ArrayList<SearchStockVo>; the cast is unchecked.
			ArrayList<SearchStockVo> list = (ArrayList<SearchStockVo>) msg.obj;
			// The first result list creates and attaches the adapter, and later lists reuse it.
			if (screen.resultAdapter == null) {
				screen.resultAdapter = new SearchResultAdapter(screen, list);
				screen.resultList.setAdapter(screen.resultAdapter);
			} else {
				screen.resultAdapter.updateItems(list);
			}
			// 点击事件对象
			screen.resultClickListener = new SearchResultItemClickListener(screen, list);
			screen.resultList.setOnItemClickListener(screen.resultClickListener);
			break;
		case 1:
			screen.showToast("查询不到该产品哦~");
			screen.refreshAdapter();
			break;
		}
	}
}
