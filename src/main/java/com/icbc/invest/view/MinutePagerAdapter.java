/*
 * Supplies the screen's three pages in fixed order, with the overview at 0, the minute chart at 1
 * and the kline chart at 2, reusing fragment instances the screen already holds.
 */
package com.icbc.invest.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class MinutePagerAdapter extends FragmentPagerAdapter {
	final MinuteScreen screen;

	public MinutePagerAdapter(MinuteScreen activity, FragmentManager fm) {
		super(fm);
		this.screen = activity;

	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return screen.overviewFragment;
		} else if (position == 1) {
			return screen.minuteFragment;
		} else if (position == 2) {
			return screen.klineFragment;
		}
		// Positions outside 0 to 2 return null; because getCount returns 3, the pager never
		// requests them.
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// setPageTag runs before the superclass looks up or adds the fragment.
		screen.setPageTag(container.getId(), getItemId(position), position);
		return super.instantiateItem(container, position);
	}

}
