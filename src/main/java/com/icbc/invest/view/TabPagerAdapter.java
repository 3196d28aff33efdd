/*
 * Pager adapter whose pages and titles both come from the screen's arrays, so tabFragments needs
 * at least as many entries as tabTitles, and both must be set before the pager asks for pages.
 */
package com.icbc.invest.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * 自选编辑页三个标签的页面，取 MStockEditorScreen 中已建好的 ListFragment
 */
class TabPagerAdapter extends FragmentPagerAdapter {

	final MStockEditorScreen screen;

	TabPagerAdapter(MStockEditorScreen screen, FragmentManager fm) {
		super(fm);
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return screen.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return screen.tabFragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return screen.tabTitles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 记下 FragmentPagerAdapter 使用的标签，重建后据此找回页面
		screen.setFragmentTag(container.getId(), position);
		// The tag is recorded before the superclass looks up or adds the fragment for this
		// position.
		return super.instantiateItem(container, position);
	}
}
