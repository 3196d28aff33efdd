/*
 * Callback fired once a watched scroll view stops moving.
 */
package com.icbc.invest.widget.table;

public interface SettleListener {
	public void onSettled();
}
