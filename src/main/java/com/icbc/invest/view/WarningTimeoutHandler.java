/*
 * On any message, hides the header's loading indicator and removes pending what-0 messages from
 * this handler, provided the screen's header exists.
 */
package com.icbc.invest.view;

import android.os.Handler;
import android.os.Message;

class WarningTimeoutHandler extends Handler {

    final AddWarningScreen activity;

    WarningTimeoutHandler(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.mHeader != null) {
            activity.mHeader.hideLoading();
            removeMessages(0);
        }
    }
}
