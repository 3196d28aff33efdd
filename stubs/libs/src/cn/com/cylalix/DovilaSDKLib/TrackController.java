// Stand-in for the Dovila audio card-reader SDK (outside code): control of the output track.
package cn.com.cylalix.DovilaSDKLib;

public interface TrackController {
	void resume();

	void pause();
}
