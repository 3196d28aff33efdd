/*
 * Drives the widget poll: each message calls refresh on the service, then posts message 0 to
 * service.mHandler after refreshInterval, so the loop keeps repeating.
 */
package com.icbc.invest.marketwidget;

import android.os.Handler;
import android.os.Message;

 class RefreshHandler extends Handler {
    final MarketWidgetService service;

    @Override
    public void handleMessage(Message msg) {
        service.refresh();
        service.mHandler.sendEmptyMessageDelayed(0, service.refreshInterval);
    }

    RefreshHandler(MarketWidgetService service1) {
        super();
        service = service1;
    }
}
