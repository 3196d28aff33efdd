/*
 * run() passes group -1 to the list's updateFixedHeader, whereas GroupClickListener2 always passes
 * an index of 0 or more.
 */
package com.icbc.invest.stocklist;

/**
 * 重置列表的悬浮组头
 */

class ScrollToTopRunnable implements Runnable {

    final MarketTableAdapter adapter;

    ScrollToTopRunnable(MarketTableAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.scrollTable.getmListView1().updateFixedHeader(-1, true);
    }
}
