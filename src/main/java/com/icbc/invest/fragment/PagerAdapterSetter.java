/*
 * Builds the tab pager adapter on the owner's child fragment manager and installs it on the shared
 * static pager. The offscreen limit of 2 keeps both tab pages alive.
 */
package com.icbc.invest.fragment;

class PagerAdapterSetter implements Runnable {

	final StockTabFragment owner;
	
	PagerAdapterSetter(StockTabFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.pagerAdapter=new StockTabPagerAdapter(owner, owner.fragmentManager);
		
		StockTabFragment.viewPager.setOffscreenPageLimit(2);
		
	    StockTabFragment.viewPager.setAdapter(owner.pagerAdapter);
	}
}
