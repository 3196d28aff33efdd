/*
 * Feeds the owner's two pre-built tab fragments to the pager. Count and titles come from
 * tabTitles, and pages come from tabFragments by position. Before each item is instantiated, the
 * adapter records its fragment tag in the owner, so the owner can find the same fragments after it
 * is recreated.
 */
package com.icbc.invest.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class StockTabPagerAdapter extends FragmentPagerAdapter {

	final StockTabFragment stockTabs;
	
	public StockTabPagerAdapter(StockTabFragment stockTabs, FragmentManager fm) {
		super(fm);
		this.stockTabs = stockTabs;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return stockTabs.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// The fragment comes from the owner's array, not a new instance. That array must be filled
		// before the pager asks for position 0 or 1.
		return stockTabs.tabFragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return stockTabs.tabTitles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// getItemId defaults to the position, so the tag's id is 0 or 1 and also indexes tagNames
		// in the owner.
		stockTabs.setFragmentTag(container.getId(), getItemId(position));
		      
		return super.instantiateItem(container, position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
}
