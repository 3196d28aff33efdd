// Stand-in for the Dovila audio card-reader SDK (outside code): records through the AudioRecord
// built by AudioUtils.createRecord.
package cn.com.cylalix.DovilaSDKLib;

import android.media.AudioRecord;

public class AudioRecordController implements RecordController {
	private final AudioRecord record;

	public AudioRecordController(AudioParams params) {
		record = AudioUtils.createRecord(params);
	}

	public void startRecording() {
		if (record != null) {
			record.startRecording();
		}
	}

	public int getRecordState() {
		return record == null ? AudioRecord.RECORDSTATE_STOPPED : record.getRecordingState();
	}

	public void resume() {
		startRecording();
	}

	public void pause() {
		if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			record.stop();
		}
	}
}
