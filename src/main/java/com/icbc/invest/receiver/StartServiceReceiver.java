package com.icbc.invest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.service.WarningService;

/**
 * Starts the price-warning service when the device has booted.
 */
public class StartServiceReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        WarningService.startWarningService(context);
    }
}
