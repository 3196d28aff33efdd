package com.icbc.invest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives alarm broadcasts, but onReceive has an empty body, so delivery has no effect.
 */
public class AlarmReciver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
