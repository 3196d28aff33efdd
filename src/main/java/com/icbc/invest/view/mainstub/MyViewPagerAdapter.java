/*
 * Supplies the pager with MineStockHomeFragment's two prebuilt pages, taking the count and titles
 * from its tabs and the pages from its fragmentList. It reports each page's tag back through
 * setFragmentTag.
 */
package com.icbc.invest.view.mainstub;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class MyViewPagerAdapter extends FragmentPagerAdapter{
	final MineStockHomeFragment homeFragment;
	public MyViewPagerAdapter(MineStockHomeFragment homeFragment, Fragment cur) {
		// Uses the given fragment's child manager, the same kind of manager onActivityCreated
		// passes to the other constructor.
		super(cur.getChildFragmentManager());
		this.homeFragment = homeFragment;
	}
	
	public MyViewPagerAdapter(MineStockHomeFragment homeFragment, FragmentManager fm) {
		super(fm);
		this.homeFragment = homeFragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return homeFragment.tabs.length;
	}

	@Override
	public Fragment getItem(int index) {
		return homeFragment.fragmentList[index];
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return homeFragment.tabs[position];
	}

	/*
	 * ViewPager 的id和Fragment的位置组成一个唯一的字符串作为Fragment 的 Tag，
	 * 记录下来以便重新创建时按Tag找回之前的Fragment
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		// getItemId is not overridden, so it returns the index. The tag is recorded before super
		// so it is saved whether the page is created or reused.
		homeFragment.setFragmentTag(container.getId(), getItemId(index));
		return super.instantiateItem(container, index);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
}
