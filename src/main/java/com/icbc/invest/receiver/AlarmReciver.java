package com.icbc.invest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.service.WarningService;

/**
 * Receives the alarm that WarningService sets when it is destroyed and starts the service again.
 */
public class AlarmReciver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        WarningService.startWarningService(context);
    }
}
