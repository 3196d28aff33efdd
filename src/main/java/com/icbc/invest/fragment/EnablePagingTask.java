/*
 * Runnable that turns swiping back on for the ViewPager shared statically by MarketFragment.
 */
package com.icbc.invest.fragment;

class EnablePagingTask implements Runnable {
    final MarketFragment owner;

    EnablePagingTask(MarketFragment this_) {
        owner = this_;
    }

    @Override
    public void run() {
        MarketFragment.viewPager.setPagingEnabled(true);
    }
}
