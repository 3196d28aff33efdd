/*
 * Prints debug messages to standard output only while Globe.debug is set.
 */
package com.icbc.invest.util;

import com.icbc.invest.Globe;

public class Logger {
	public static void Log(String msg) {
		if (Globe.debug) {
			System.out.println(msg);
		}
	}
	public static void Log(String TAG,String msg) {
		if (Globe.debug) {
		}
	}
}
