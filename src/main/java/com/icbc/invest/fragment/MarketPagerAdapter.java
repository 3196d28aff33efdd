/*
 * Supplies MarketFragment's ViewPager with its tab pages: the page count and titles come from the
 * static tabNames array, and each page is the prebuilt fragment at the same index in the owner's
 * tabFragments. Before the framework attaches a page, the owner is given the container id and item
 * id so it can record that fragment's tag.
 */
package com.icbc.invest.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * 行情主界面多个标签页的适配器
 *
 */
class MarketPagerAdapter extends FragmentPagerAdapter {
    final MarketFragment owner;

    /**
     * 构造一个新的page adapter
     *
     * @param tabs The market fragment
     * @param fm   The fragment manager
     */
    public MarketPagerAdapter(MarketFragment tabs, FragmentManager fm) {
        super(fm);
        owner = tabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return MarketFragment.tabNames.length;
    }

    @Override
    public Fragment getItem(int position) {
        // tabFragments must hold at least tabNames.length entries, or requesting a later page
        // throws.
        return owner.tabFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return MarketFragment.tabNames[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // update the container id and the id of the tab
        owner.setFragmentTag(container.getId(), getItemId(position));
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

}
