// Stand-in for the Dovila audio card-reader SDK (cn.com.cylalix.DovilaSDKLib, outside code). No
// reader is plugged into the headset jack here: powering it fails and a command gets no reply
// (0 bytes), which the app's ExtReaderAdapter treats as "no reader".
package cn.com.cylalix.DovilaSDKLib;

import android.content.Context;

public class AudioDevice {

	public static boolean setPower(Context context, boolean on) {
		return false;
	}

	public static void start() {
	}

	public static void stop() {
	}

	public static int transmit(byte[] cmd, int length, byte[] response) {
		return 0;
	}
}
