/*
 * Runnable that builds the owner's MarketPagerAdapter on its child fragment manager and installs
 * it on the static pager.
 */
package com.icbc.invest.fragment;

class SetAdapterTask implements Runnable {
    final MarketFragment owner;

    SetAdapterTask(MarketFragment this_) {
        owner = this_;
    }

    @Override
    public void run() {
        owner.pagerAdapter = new MarketPagerAdapter(owner, owner.childFragmentManager);
        // Keeps two pages either side of the visible one attached.
        MarketFragment.viewPager.setOffscreenPageLimit(2);
        MarketFragment.viewPager.setAdapter(owner.pagerAdapter);
    }
}
