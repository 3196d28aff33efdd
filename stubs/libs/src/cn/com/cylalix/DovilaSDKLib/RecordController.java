// Stand-in for the Dovila audio card-reader SDK (outside code): control of the input record.
package cn.com.cylalix.DovilaSDKLib;

public interface RecordController {
	void startRecording();

	int getRecordState();

	void resume();

	void pause();
}
