package com.icbc.invest.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the pager's interception back on when the delayed message after a gesture arrives.
 */
class ScrollResetHandler extends Handler {

    final StockChartViewPage pager;

    ScrollResetHandler(StockChartViewPage pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        pager.interceptEnabled = true;
    }
}
