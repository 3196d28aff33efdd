/*
 * Captures microphone audio on one thread and feeds it to a native decoder on another. start
 * creates a 44.1 kHz mono 16-bit AudioRecord and launches RecordTask and DecodeTask, both paused.
 * resume starts recording and unpauses both tasks, pause stops recording and drops queued samples,
 * and release ends both threads and frees the recorder. The package-private flags, queue and
 * filter are the state the two tasks read. Decoder results reach the caller's IReceiveDataCallBack
 * through the JNIDecodeFilter.
 */
package com.icbc.mpay.driver;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class AudioRecorder {
    boolean decodeStopped = false;
    boolean decodePaused = true;
    private Thread decodeThread = null;
    boolean recordStopped = false;
    AudioRecord audioRecord = null;
    private Thread recordThread = null;
    boolean recordPaused = true;
    int bufferSize = 0;
    private Runnable recordTask = new RecordTask(this);
    private Runnable decodeTask = new DecodeTask(this);
    AudioCodec sink = new AudioCodec(this);
    BlockingQueue sampleQueue = new LinkedBlockingQueue();

    JNIDecodeFilter filter;


    /**
     * Every result the decoder filter reports is delivered to this callback.
     */
    public AudioRecorder(IReceiveDataCallBack callBack){
        filter = new JNIDecodeFilter(callBack);
    }

    public final void init() {
        filter.setInit();
    }

    public final void resetFirstData() {
        filter.initIsFirstData();
    }

    /**
     * start must be called first, since audioRecord is used without a null check. Returns false
     * when the AudioRecord failed to initialise, and then both tasks stay paused.
     */
    public final boolean resume() {
        boolean result;
        if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            this.recordPaused = false;
            audioRecord.startRecording();
            filter.setAnalysis();
            this.decodePaused = false;
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Clearing the queue means samples captured before the pause are not decoded after the next
     * resume.
     */
    public final void pause() {
        this.recordPaused = true;
        this.decodePaused = true;

        if (this.audioRecord != null) {
            if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                this.audioRecord.stop();
            }
        }
        this.sampleQueue.clear();
    }

    /**
     * Does nothing if a recorder or either thread already exists, so repeated calls start no extra
     * threads.
     */
    public final void start() {
        if (this.audioRecord == null && this.recordThread == null && decodeThread == null) {
            // bufferSize also sets how many samples RecordTask asks for in each read.
            bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

            filter.setDiffVal(2000);
            this.recordThread = new Thread(recordTask);
            this.recordStopped = false;
            this.recordPaused = true;
            this.recordThread.start();

            this.decodeThread = new Thread(decodeTask);
            this.decodeStopped = false;
            this.decodePaused = true;
            this.decodeThread.start();
        }
    }

    /**
     * Sets the stop flags, wakes both threads and waits for them to exit, then drops the
     * references.
     */
    public final void release() {
        // Does nothing unless start has run.
        if (this.audioRecord != null && this.recordThread != null && decodeThread != null) {
            this.recordPaused = true;
            this.recordStopped = true;
            this.decodeStopped = true;

            if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                this.audioRecord.stop();
            }
            // Interrupting cuts short the 100 ms sleeps so each loop sees its stop flag. The joins
            // then wait for both threads to end before the AudioRecord they use is released.
            this.recordThread.interrupt();
            this.decodeThread.interrupt();
            try {
                this.recordThread.join();
                this.decodeThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.audioRecord.release();
            this.audioRecord = null;
            this.recordThread = null;
            this.decodeThread = null;
            sampleQueue.clear();

            System.gc();
        }
    }
}
