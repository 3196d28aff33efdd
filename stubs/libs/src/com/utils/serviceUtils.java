// Stand-in for the secure-keyboard SDK (com.utils, outside code). The SDK's own keyboard is not
// there: showing and hiding it does nothing, so the page keeps the system keyboard.
package com.utils;

import android.content.Context;
import android.os.Handler;

public class serviceUtils {

	public static void setBindActivity(boolean bind) {
	}

	public static void setCallParent(Context parent) {
	}

	public static void showSoftKeyBoard(Context context, Handler handler, String key, int id, int maxLen,
			String text, boolean[] flags, boolean encrypt, boolean ordered, int type, String finishText,
			String exitText) {
	}

	public static void hideSoftKeyBoard() {
	}
}
