/*
 * Reacts to headset broadcasts on behalf of a VeReaderAdapter by writing straight into its fields.
 * A plug event with state 1 sets the media volume to maximum and marks the headset plugged. An
 * AUDIO_BECOMING_NOISY event notifies state 0 and clears the plugged, button and reading flags. It
 * then releases the adapter and stops its audio and transport.
 */
package com.icbc.mpay.seadpater.extreader.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class HeadsetReceiver extends BroadcastReceiver {
    private VeReaderAdapter adapter;

    HeadsetReceiver(VeReaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.HEADSET_PLUG")) {
            if (intent.hasExtra("state")) {
                // Other state values, such as 0 for unplugged, change nothing here; unplugging is
                // handled by the becoming-noisy branch.
                if (intent.getIntExtra("state", 0) == 1) {
                    // 耳机插入时把媒体音量调到最大
                    AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                    // Stream 3 is AudioManager.STREAM_MUSIC; flag 0 changes the volume without
                    // showing any UI.
                    audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3), 0);
                    this.adapter.headsetPlugged = true;
                }
            }
        } else if (action.equals("android.media.AUDIO_BECOMING_NOISY")) {
            // 耳机拔出时停止音频通讯
            this.adapter.notifyState(0);
            this.adapter.headsetPlugged = false;
            this.adapter.buttonPressed = this.adapter.reading = false;

            this.adapter.release(context);
            this.adapter.audio.setStopped(true);

            this.adapter.audio.stop();

            this.adapter.transport.close();
        }
    }
}
