/*
 * Watches the search box. Each edit stores the keyword, warns when offline, and switches between
 * the tab pages and the result list. After each change it marks a search as pending and records
 * when the input happened.
 */
package com.icbc.invest.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.R;

/**
 * 搜索框输入事件监听器.
 * 
 */
class SearchTextWatcher implements TextWatcher {
	final SearchStockWarnScreen screen;
	
	SearchTextWatcher(SearchStockWarnScreen screen) {
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// searchPending and lastInputTime record that the text changed and when, in milliseconds
		// since the epoch.
		screen.searchPending = true;
		screen.lastInputTime = System.currentTimeMillis();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		screen.keyword = s;
		// The offline warning is shown only for a non-empty keyword, so clearing the box stays
		// silent.
		if (screen.keyword.length() > 0) {
			if (!AppState.netAvailable) {
				screen.showToast(R.string.net_exception);
			}
		}
		// Results replace the tabs only while there is text and the box has focus. An empty box or
		// lost focus brings the tabs and pager back and hides the clear button and result views.
		if (s.length() > 0 && screen.searchEdit.hasFocus()) {
			screen.clearButton.setVisibility(View.VISIBLE);
			screen.tabLayout.setVisibility(View.GONE);
			screen.viewPager.setVisibility(View.GONE);
			screen.resultList.setVisibility(View.VISIBLE);
			screen.searchResultView.setVisibility(View.VISIBLE);
		} else {
			screen.clearButton.setVisibility(View.INVISIBLE);
			screen.tabLayout.setVisibility(View.VISIBLE);
			screen.viewPager.setVisibility(View.VISIBLE);
			screen.resultList.setVisibility(View.GONE);
			screen.searchResultView.setVisibility(View.GONE);
		}
	}
}
