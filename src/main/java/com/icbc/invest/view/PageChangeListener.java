/*
 * Keeps the screen in step with its view pager. Selecting a page shows pending overview content or
 * hides the tabs, recolours the tab strip, runs page-specific loading and notifies the header.
 * Scrolling closes the kline popup, and settling on the overview refreshes it.
 */
package com.icbc.invest.view;

import android.content.res.Configuration;
import android.support.v4.view.ViewPager;

import com.icbc.invest.fragment.KlinechartFragment;
import com.icbc.invest.fragment.MinuteFragment;
import com.icbc.invest.util.InvestUtils;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MinuteScreen screen;

	PageChangeListener(MinuteScreen screen) {
		this.screen = screen;
	}

	/**
	 * Resets all three tabs to the top colour and then paints only the selected tab; page 0 also
	 * reloads product data using marketSign, which must parse as an integer.
	 */
	private void highlightTab(int pos) {
		screen.tabsLayout.setBackgroundColor(screen.themeConfig.topBackColor);

		// 重置所有tab背景
		screen.tabView1.setBackgroundColor(screen.themeConfig.topBackColor);
		screen.tabView2.setBackgroundColor(screen.themeConfig.topBackColor);
		screen.tabView3.setBackgroundColor(screen.themeConfig.topBackColor);

		int themeColor = screen.themeConfig.topIndicatorColor;

		switch (pos) {
		case 0:
			screen.tabView1.setBackgroundColor(themeColor);
			((ProductInfoFragment)screen.overviewFragment).loadProduct(InvestUtils.marketCodeFromId(Integer.parseInt(screen.marketSign)), screen.proKind);
			break;
		case 1:
			screen.tabView2.setBackgroundColor(themeColor);
			if (screen.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				((MinuteFragment) screen.minuteFragment).showHelpPopup();
			break;
		case 2:
			screen.tabView3.setBackgroundColor(themeColor);
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		InvestUtils.logError("MinuteScreenChanged", state + "");
		
		// Refreshes only when scrolling settles with page 0 current, not on intermediate states.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (screen.viewPager.getCurrentItem() == 0) {
				((ProductInfoFragment)screen.overviewFragment).onRefresh2();
			}
		}

	}

	/**
	 * Called on every scroll frame, so the kline popup closes as soon as a swipe begins.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		((KlinechartFragment)screen.klineFragment).dismissPopup();
		InvestUtils.logError("MinuteScreen", "arg0:" + arg0 + "arg1:" + arg1 + "arg2:" + arg2);
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			if (screen.pendingItem != null) {
				screen.showPendingItem(screen.pendingItem);
			}
		} else {
			screen.hideTabs();
		}
		highlightTab(position);
		screen.headerView.onPageChanged();
	}
}
