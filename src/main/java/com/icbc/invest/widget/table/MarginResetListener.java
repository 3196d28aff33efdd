/*
 * Callback for a margin reset; implementors here zero the fixed header's top margin.
 */
package com.icbc.invest.widget.table;

public interface MarginResetListener {
	public void onMarginReset();
}
