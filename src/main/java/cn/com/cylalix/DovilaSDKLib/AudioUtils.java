/*
 * Sets up Android audio playback and capture at one sample rate and then pauses or resumes both
 * together. prepare builds a shared AudioParams, wraps it in a track controller and a record
 * controller, starts recording and waits for the recorder to report readiness. createTrack and
 * createRecord size their buffers from the platform minimums, write the chosen sizes back into the
 * AudioParams they receive, and cache the created object in a static field. All state is static,
 * so the process holds a single audio session.
 */
package cn.com.cylalix.DovilaSDKLib;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.SystemClock;

public class AudioUtils {
    private static String logTag = "AudioUtils";
    static private int trackMinBufferSize = 0;
    /**
     * Floor for the record buffer: shifting recordBufferKb left by 10 multiplies it by 1024, so 4
     * becomes 4096 bytes.
     */
    static private int recordMinBufferSize = AudioConstants.recordBufferKb << 10; /* kilobytes to bytes */
    static private TrackController trackController = null;
    static private AudioTrack audioTrack = null;
    static private boolean active = false;
    public static Object trackLock = new Object();
    public static Object recordLock = new Object();
    private static AudioParams audioParams = null;
    private static RecordController recordController = null;
    private static AudioRecord audioRecord = null;
    public static long timestamp;

    /**
     * Returns 1 once the recorder reports state 3, -5 if that takes more than 2000 ms, and -6 if
     * building either controller or starting recording throws. Each call replaces the static
     * params and both controllers.
     */
    static synchronized public int prepare(int sampleRates) {
        Logger.debug(AudioUtils.logTag, "AudioUtils prepare " + sampleRates);
        int iRet;

        audioParams = new AudioParams(sampleRates);

        try {
            trackController = new AudioTrackController(audioParams);
            recordController = new AudioRecordController(audioParams);

            recordController.startRecording();
            final long start = SystemClock.elapsedRealtime();

            // wait up to 2 seconds for the record controller to reach state 3
            while (recordController.getRecordState() != 3) {
                // The loop polls without sleeping, so the caller keeps the class lock and stays
                // busy until the state changes or 2000 ms pass.
                if (SystemClock.elapsedRealtime() - start > 2000) {
                    Logger.debug(AudioUtils.logTag, "wait for startRecordState too long!");
                    return -5;
                }
            }

            iRet = 1;
            Logger.debug(AudioUtils.logTag, "AudioUtils create Track AND Record Objects!");

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(AudioUtils.logTag, "create AudioTrack or AudioRecord err! samplerates:"
                    + sampleRates);
            return -6;
        }

        return iRet;
    }

    static AudioTrack createTrack(AudioParams params) {
        // An unsupported rate, channel or format combination makes this return a negative error
        // code instead of a size; that case yields null with trackBufferSize reset to 0.
        trackMinBufferSize = AudioTrack.getMinBufferSize(params.trackSampleRate, params.trackChannelConfig,
                params.trackAudioFormat);
        params.trackBufferSize = trackMinBufferSize;
        if ((params.trackBufferSize == AudioTrack.ERROR) || (params.trackBufferSize == AudioTrack.ERROR_BAD_VALUE)) {
            params.trackBufferSize = 0;
            return null;
        }
        AudioTrack track = null;

        try {
            // The track asks for trackBufferMultiple times the minimum, for example 3 × 4096 =
            // 12288 bytes, while params.trackBufferSize keeps only the minimum.
            track = new AudioTrack(params.streamType, params.trackSampleRate, params.trackChannelConfig,
                    params.trackAudioFormat,
                    trackMinBufferSize * AudioConstants.trackBufferMultiple,
                    params.trackMode);
        } catch (IllegalArgumentException excep) {
            track = null;
        }

        if ((track == null) || (track.getState() != AudioTrack.STATE_INITIALIZED)) {
            if (track != null) {
                track.release();
                track = null;
            }
        }

        // The cached field is overwritten even on failure, so a failed call leaves audioTrack
        // null.
        audioTrack = track;
        return audioTrack;
    }

    static public void setActive(boolean bActive) {
        active = bActive;
    }

    static public boolean isActive() {
        return active;
    }

    static AudioRecord createRecord(AudioParams params) {
        recordMinBufferSize = AudioConstants.recordBufferKb << 10; /* kilobytes to bytes */
        // The platform minimum is raised to the floor below it; a 1920-byte minimum with a
        // 4096-byte floor requests 4096 bytes.
        params.recordBufferSize = AudioRecord.getMinBufferSize(params.recordSampleRate, params.recordChannelConfig,
                params.recordAudioFormat);

        if (params.recordBufferSize < recordMinBufferSize) {
            params.recordBufferSize = recordMinBufferSize;
        }

        if ((params.recordBufferSize == AudioRecord.ERROR) || (params.recordBufferSize == AudioRecord.ERROR_BAD_VALUE)) {
            return null;
        }

        try {
            audioRecord = new AudioRecord(params.audioSource, params.recordSampleRate, params.recordChannelConfig,
                    params.recordAudioFormat,
                    params.recordBufferSize);

            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return null;
            }
        } catch (IllegalArgumentException excep) {
            audioRecord = null;
        }
        return audioRecord;
    }

    synchronized static public TrackController getTrackController() {
        return trackController;

    }

    static public RecordController getRecordController() {
        return recordController;
    }

    static public void updateTimestamp() {
        timestamp = SystemClock.elapsedRealtime();
    }

    /**
     * The track resumes first; if that throws, the record controller is not resumed and false is
     * returned.
     */
    synchronized static public boolean start() {
        try {
            if (trackController != null)
                trackController.resume();
            if (recordController != null)
                recordController.resume();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Pauses in the same order as start with the same early exit, and logs the controllers only
     * after both pauses succeed.
     */
    synchronized static public boolean stop() {
        try {
            if (trackController != null)
                trackController.pause();
            if (recordController != null)
                recordController.pause();
            Logger.debug(AudioUtils.logTag, "mAudioTrackAccess:" + trackController);
            Logger.debug(AudioUtils.logTag, "mAudioRecordAccess:" + recordController);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
