/*
 * Wraps a call to the activity's submitAdvice in a Runnable so the call can be posted and run
 * later.
 */
package com.taldenor;

class DelayedRefreshTask implements Runnable {

    final AdviceFeedOnActivity activity;

    DelayedRefreshTask(AdviceFeedOnActivity adviceFeedOnActivity) {
        this.activity = adviceFeedOnActivity;
    }

    @Override
    public void run() {
        this.activity.submitAdvice();
    }
}
