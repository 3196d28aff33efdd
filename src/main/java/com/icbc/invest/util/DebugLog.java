/*
 * Sends debug text to standard output and error messages to the Android log, but only while
 * AppConfig.testMode is true.
 */
package com.icbc.invest.util;

import android.util.Log;

import com.icbc.invest.application.AppConfig;

public class DebugLog {

	public static void printDebug(String s) {
		if (AppConfig.testMode)
			System.out.println(s);
	}

	public static void logError(String tag, String msg) {
		if (AppConfig.testMode)
			Log.e(tag, msg);
	}
}
