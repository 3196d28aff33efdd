package com.icbc.mpay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * 监听耳机插拔广播，把耳机状态（1 插入，0 拔出）作为消息what发给handler
 */
public class ReceiverHelper extends BroadcastReceiver {
    private final Context context;
    private final Handler handler;

    public ReceiverHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler != null && intent.hasExtra("state")) {
            handler.sendEmptyMessage(intent.getIntExtra("state", 0));
        }
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }
}
