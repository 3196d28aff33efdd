/*
 * Feeds the ViewPager from the screen's arrays. The page count and titles come from tabTitles and
 * the fragments from pages, so both arrays must cover the same positions.
 */
package com.icbc.invest.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * ViewPager适配器，加载各标签之下的Tab内容.
 * 
 */
class SearchPagerAdapter extends FragmentPagerAdapter {
	final SearchStockWarnScreen screen;
	
	public SearchPagerAdapter(SearchStockWarnScreen screen, FragmentManager fm) {
		super(fm);
		this.screen = screen;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		// The count follows tabTitles, so a pages array shorter than tabTitles makes getItem throw
		// ArrayIndexOutOfBoundsException.
		return screen.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the prebuilt fragment. FragmentPagerAdapter calls getItem only when it holds no
		// fragment for that position yet.
		return screen.pages[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return screen.tabTitles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
}
