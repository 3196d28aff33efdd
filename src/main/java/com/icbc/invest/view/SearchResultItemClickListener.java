/*
 * Turns a tap on a search result into a move to AddWarningScreen. It passes the chosen product's
 * sign, name and code, plus a fixed screenId, in a Bundle, then closes the search screen.
 */
package com.icbc.invest.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.icbc.invest.vo.SearchStockVo;

import java.util.ArrayList;

/**
 * ListView的Cell点击事件处理.
 * 
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchStockWarnScreen screen;
	ArrayList<SearchStockVo> results;
	
	public SearchResultItemClickListener(SearchStockWarnScreen screen, ArrayList results) {
		this.screen = screen;
		// results must be the same list the adapter shows so that position maps to the tapped row;
		// SearchResultHandler replaces both together.
		this.results = results;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("screenId", 8001);
		bundle.putString("market_sign", results.get(position).getStockSign());
		bundle.putString("name", results.get(position).getStockName());
		bundle.putString("code", results.get(position).getStockCode());
		screen.changeTo(AddWarningScreen.class, bundle);
		// finish runs after changeTo, so the search screen closes once the next screen has been
		// requested.
		screen.finish();
	}
}
