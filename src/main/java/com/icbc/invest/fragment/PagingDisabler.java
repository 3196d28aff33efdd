/*
 * Turns off swiping on the shared pager, but only while the owner reports no page scroll under
 * way.
 */
package com.icbc.invest.fragment;

class PagingDisabler implements Runnable {

	final StockTabFragment owner;
	
	PagingDisabler(StockTabFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.scrollIdle) {
			StockTabFragment.viewPager.setPagingEnabled(false);
		}
	}
}
