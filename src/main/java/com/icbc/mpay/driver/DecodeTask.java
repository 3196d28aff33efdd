/*
 * Decoder thread that, while unpaused, takes sample buffers from the recorder's queue. Each buffer
 * goes to the native filter with the last 20 samples of the previous buffer in front of it. The
 * thread returns once decodeStopped is set.
 */
package com.icbc.mpay.driver;

import java.util.concurrent.TimeUnit;

final class DecodeTask implements Runnable {
    private AudioRecorder recorder;

    DecodeTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        // Starts as zeros, so the first window begins with 20 silent samples.
        short[] previousTail = new short[20];
        while (true) {
            if (!recorder.decodeStopped) {
                if (recorder.decodePaused) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else{
                    short[] shortData = null;
                    try {
                        // Waits up to 100 ms. An interrupt from release leaves shortData null, and
                        // the loop then rechecks the flags.
                        shortData = (short[]) recorder.sampleQueue.poll(100,
                                TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (shortData == null || shortData.length == 0) {

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }

                    } else {
                        // Example: a 3584-sample buffer gives a 3604-sample window. Each buffer
                        // must hold at least 20 samples for the tail copy.
                        short[] window = new short[20 + shortData.length];
                        System.arraycopy(previousTail, 0, window, 0, 20);
                        System.arraycopy(shortData, 0, window, 20, shortData.length);
                        System.arraycopy(shortData, shortData.length - 20, previousTail, 0, 20);
                        recorder.filter.decodeFilter(window.length, window);
                    }
                }
            } else {
                return;
            }
        }
    }
}
