/*
 * Capture thread that, while unpaused, reads microphone samples and queues them for DecodeTask.
 * While paused it empties the queue and sleeps 100 ms. It runs until recordStopped is set.
 */
package com.icbc.mpay.driver;

final class RecordTask implements Runnable {
    private AudioRecorder recorder;

    RecordTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        while (!recorder.recordStopped) {
            if (recorder.recordPaused) {
                if (recorder.sampleQueue.size() != 0) {
                    recorder.sampleQueue.clear();
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Only the samples actually read are copied into an exact-size array. Zero or
                // negative results, which AudioRecord uses for errors, queue nothing.
                short[] nextBuffer = new short[recorder.bufferSize];

                int read = recorder.audioRecord.read(nextBuffer, 0, nextBuffer.length);

                if (read > 0) {
                    short[] buf = new short[read];
                    System.arraycopy(nextBuffer, 0, buf, 0, read);
                    recorder.sink.enqueue(buf);
                }
            }
        }
    }
}
