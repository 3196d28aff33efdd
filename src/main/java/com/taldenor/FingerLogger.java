/*
 * Writes info messages to the Android log under the tag finger, gated by a shared static level.
 */
package com.taldenor;

import android.util.Log;

public class FingerLogger {

    public static int logLevel;
    public static boolean debugMode;
    public static boolean verboseMode;
    public static boolean showThreadName;

    static {
        logLevel = 256;
        debugMode = false;
        verboseMode = false;
        showThreadName = false;
    }

    private static String threadName() {
        return Thread.currentThread().getName();
    }

    public static void log(String str) {
        // logLevel starts at 256, so nothing is logged until it is lowered to 1 or less. With
        // showThreadName set, a message run on the main thread gets the prefix [main].
        if (logLevel <= 1) {
            if (showThreadName) {
                str = "[" + threadName() + "]" + str;
            }
            Log.i("finger", str);
        }
    }
}
