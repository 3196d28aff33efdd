package com.icbc.invest.view;

class WarningTimerPostRunnable implements Runnable {

    final WarningTimerTask task;

    WarningTimerPostRunnable(final WarningTimerTask activity) {
        this.task = activity;
    }

    @Override
    public void run() {
        // Requests a fresh quote on each timer tick.
        task.activity.requestQuoteMarket();
    }
}
