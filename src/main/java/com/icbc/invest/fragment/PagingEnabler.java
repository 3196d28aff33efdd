/*
 * Turns swiping back on for the shared pager, with no condition checked.
 */
package com.icbc.invest.fragment;

class PagingEnabler implements Runnable {

	final StockTabFragment owner;
	
	PagingEnabler(StockTabFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		StockTabFragment.viewPager.setPagingEnabled(true);
	}
}
