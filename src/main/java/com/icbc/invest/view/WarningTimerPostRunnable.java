/*
 * Runs on the warning handler's thread and calls requestQuoteMarket on the task's activity.
 */
package com.icbc.invest.view;

class WarningTimerPostRunnable implements Runnable {

    final WarningTimerTask task;

    WarningTimerPostRunnable(final WarningTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.requestQuoteMarket();
    }
}
