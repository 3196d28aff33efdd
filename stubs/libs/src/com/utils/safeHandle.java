// Stand-in for the secure-keyboard SDK (com.utils, outside code). The SDK's native library is not
// there, so getLoadLibraryState() answers false.
package com.utils;

import android.os.Handler;

public class safeHandle {
	private static Handler outHandler;

	public static void setOutHandler(Handler handler) {
		outHandler = handler;
	}

	public static boolean getLoadLibraryState() {
		return false;
	}
}
