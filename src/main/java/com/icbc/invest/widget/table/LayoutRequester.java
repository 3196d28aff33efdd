/*
 * Posted task that requests a new layout of the list's fixed header.
 */
package com.icbc.invest.widget.table;

class LayoutRequester implements Runnable {
	
	final MyExpandListView expandList;
	
	LayoutRequester(MyExpandListView lst) { expandList = lst; }

	@Override
	public void run() {
		expandList.fixedHeaderView.requestLayout();
	}

}
