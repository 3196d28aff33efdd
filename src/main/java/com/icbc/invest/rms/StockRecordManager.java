/*
 * Holds the context given at construction and, on each call, broadcasts an Intent with action
 * com.android.dazhihui.action.MY_STOCK_CHANGED to receivers registered for it.
 */
package com.icbc.invest.rms;

import android.content.Context;
import android.content.Intent;

public class StockRecordManager {

    private Context mContext;

    public StockRecordManager(Context context) {
        mContext = context;
    }

    public void sendMyStockChangedBroadcast() {
        mContext.sendBroadcast(new Intent("com.android.dazhihui.action.MY_STOCK_CHANGED"));
    }
}
