/*
 * Zeroes the fixed header's top margin for TestExpandListView; its onScroll registers this with
 * the enclosing PullToRefreshView.
 */
package com.icbc.invest.widget.table;

import android.widget.RelativeLayout;

class TestListMarginReset implements MarginResetListener {
	
	final TestExpandListView expandList;
	
	TestListMarginReset(TestExpandListView expandList) { this.expandList = expandList; }
	
	@Override
	public void onMarginReset() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandList.fixedHeaderView.getLayoutParams();
		params.topMargin = 0;
	}
}
