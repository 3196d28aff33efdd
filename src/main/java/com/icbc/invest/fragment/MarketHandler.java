/*
 * Handler that, on any incoming message, hides the loading indicator in its MainPageFragment's
 * header once the header exists.
 */
package com.icbc.invest.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 自定义Handler
 *
 */
class MarketHandler extends Handler {
    final MainPageFragment owner;

    MarketHandler(MainPageFragment this_) {
        owner = this_;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.header != null) {
            owner.header.hideLoading();
            // Clears any further queued what-0 messages so they do not hide the header again.
            removeMessages(0);
        }
    }
}
