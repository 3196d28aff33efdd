// Stand-in for the Dovila audio card-reader SDK (outside code): plays the output track built by
// AudioUtils.createTrack.
package cn.com.cylalix.DovilaSDKLib;

import android.media.AudioTrack;

public class AudioTrackController implements TrackController {
	private final AudioTrack track;

	public AudioTrackController(AudioParams params) {
		track = AudioUtils.createTrack(params);
	}

	public void resume() {
		if (track != null) {
			track.play();
		}
	}

	public void pause() {
		if (track != null) {
			track.pause();
		}
	}
}
