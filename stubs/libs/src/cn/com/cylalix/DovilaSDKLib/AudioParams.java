// Stand-in for the Dovila audio card-reader SDK (outside code): the audio settings AudioUtils
// builds its AudioTrack and AudioRecord from (mono 16-bit PCM at the given sample rate).
package cn.com.cylalix.DovilaSDKLib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

public class AudioParams {
	public int streamType = AudioManager.STREAM_MUSIC;
	public int trackSampleRate;
	public int trackChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
	public int trackAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	public int trackBufferSize;
	public int trackMode = AudioTrack.MODE_STREAM;
	public int audioSource = MediaRecorder.AudioSource.MIC;
	public int recordSampleRate;
	public int recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
	public int recordAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	public int recordBufferSize;

	public AudioParams(int sampleRate) {
		trackSampleRate = sampleRate;
		recordSampleRate = sampleRate;
	}
}
