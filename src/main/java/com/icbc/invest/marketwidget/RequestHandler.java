/*
 * Each message sends a quote request through the service, then posts message 0 to service.mHandler
 * after refreshInterval, so the next tick runs on whichever handler that field holds.
 */
package com.icbc.invest.marketwidget;

import android.os.Handler;
import android.os.Message;

 class RequestHandler extends Handler {
    final MarketWidgetService service;

    @Override
    public void handleMessage(Message msg) {
        service.requestQuotes();
        service.mHandler.sendEmptyMessageDelayed(0, service.refreshInterval);
    }

    RequestHandler(MarketWidgetService service1) {
        super();
        service = service1;
    }
}
