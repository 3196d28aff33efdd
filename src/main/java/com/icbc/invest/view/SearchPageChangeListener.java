/*
 * Keeps the screen's tab strip in step with the ViewPager and makes each newly selected page
 * reload its search list; the scroll callbacks do nothing.
 */
package com.icbc.invest.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.icbc.invest.fragment.SearchStockFragment1;
import com.icbc.invest.fragment.SearchStockFragment2;

/**
 * ViewPager滑动监听.
 * 
 */
class SearchPageChangeListener implements OnPageChangeListener {
	final SearchStockWarnScreen screen;
	
	SearchPageChangeListener(SearchStockWarnScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The tab highlight is updated first. Pages 0 and 1 are then cast to their concrete
		// fragment types, so pages must hold those classes or a ClassCastException follows. Any
		// other position only moves the tab.
		screen.selectTab(position);
		switch (position) {
		case 0:
			((SearchStockFragment1) screen.pages[0]).loadSearchList();
			break;
		case 1:
			((SearchStockFragment2) screen.pages[1]).loadSearchList();
			break;
		}
	}
}
