/*
 * Callback invoked with the PullToRefreshView whose header has refreshed.
 */
package com.icbc.invest.widget.table;

public interface PullRefreshListener {
	public void onHeaderRefreshed(PullToRefreshView ptrv);
}
