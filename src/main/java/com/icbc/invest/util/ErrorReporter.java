package com.icbc.invest.util;

/**
 * Writes errors with their time to the crash log file on the SD card (see DiskFunctions).
 */
public class ErrorReporter {

	/**
	 * Both forms only pass the message on to DiskFunctions.Log.
	 */
	public static void report(String message) {
		DiskFunctions.Log(message);
	}

	public static void report(String message, Exception e) {
		DiskFunctions.Log(message, e);
	}
}
