/*
 * Callback receiving the PullToRefreshView and its new l and t values.
 */
package com.icbc.invest.widget.table;

public interface PullScrollListener {
	public void onPullScrolled(PullToRefreshView ptrv,int l, int t);
}
