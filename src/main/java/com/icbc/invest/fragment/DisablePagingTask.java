/*
 * Posted task that turns off swipe paging on the shared market pager, but only when the owner's
 * scrolling is idle.
 */
package com.icbc.invest.fragment;

class DisablePagingTask implements Runnable {
    final MarketFragment owner;

    DisablePagingTask(MarketFragment this_) {
        owner = this_;
    }

    @Override
    public void run() {
        // 仅在页面未滑动时禁止按页滑动
        if (owner.scrollIdle
                ) {
            MarketFragment.viewPager.setPagingEnabled(false);
        }
    }
}
