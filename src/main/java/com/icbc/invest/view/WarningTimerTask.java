/*
 * Timer callback that posts a WarningTimerPostRunnable to activity.warningHandler. This makes the
 * quote request run on that handler's thread instead of the timer thread.
 */
package com.icbc.invest.view;

import java.util.TimerTask;

class WarningTimerTask extends TimerTask {

    final AddWarningScreen activity;

    WarningTimerTask(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.warningHandler.post(new WarningTimerPostRunnable(this));
    }
}
