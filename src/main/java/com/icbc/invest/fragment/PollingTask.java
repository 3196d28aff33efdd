/*
 * Self-rescheduling refresh loop. While the network is available, it refreshes the owner's current
 * page under the page lock, then reposts itself after the owner's refresh interval; once offline,
 * it stops rescheduling.
 */
package com.icbc.invest.fragment;

import com.icbc.invest.AppState;

/**
 * 刷新
 *
 */
class PollingTask implements Runnable {
    final MainPageFragment owner;

    PollingTask(MainPageFragment this_) {
        owner = this_;
    }

    @Override
    public void run() {
        if (AppState.netAvailable) {
            // 刷新期间锁定当前页面
            synchronized (owner.pageLock) {
                if (owner.currentPage != null) {
                    owner.currentPage.onRefresh();
                }
            }
            owner.handler.postDelayed(this, owner.refreshInterval);
        }
    }
}
