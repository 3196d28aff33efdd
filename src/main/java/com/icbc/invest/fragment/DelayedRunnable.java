/*
 * Runnable that, when run, makes the fragment held by a PullRefreshListener reload its data.
 */
package com.icbc.invest.fragment;

class DelayedRunnable implements Runnable {
    final PullRefreshListener target;

    DelayedRunnable(PullRefreshListener this_) {
        target = this_;
    }

    @Override
    public void run() {
        target.fragment.refreshData();
    }
}
