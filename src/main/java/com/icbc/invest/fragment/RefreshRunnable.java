/*
 * Posted with a delay, it sends what=1 to page.refreshHandler, which starts the next refresh
 * round; obtainMessage reuses a pooled Message.
 */
package com.icbc.invest.fragment;

import android.os.Message;

class RefreshRunnable implements Runnable {

    final MinuteFragment page;

    RefreshRunnable(MinuteFragment owner) {
        page = owner;
    }

    public void run() {
        Message msg = page.refreshHandler.obtainMessage();
        msg.what = 1;
        page.refreshHandler.sendMessage(msg);
    }
}
