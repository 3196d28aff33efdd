// Stand-in for the Dovila audio card-reader SDK (outside code): its log helper, handed on to
// android.util.Log.
package cn.com.cylalix.DovilaSDKLib;

import android.util.Log;

public class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
