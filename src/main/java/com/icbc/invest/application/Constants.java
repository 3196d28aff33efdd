package com.icbc.invest.application;

/**
 * Fixed names of the app's files.
 */
public class Constants {
	/** Crash and error log, under the external storage root (see util/DiskFunctions). */
	public static final String CrashFileName = "/icbc_invest_crash.txt";
	/** Weibo app key, sent as "source" with the short-url and sign-in calls (placeholder as in ICBCShareService). */
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	/**
	 * appId is the same string as SINA_APP_KEY, so the two always change together.
	 */
	public static final String appId = SINA_APP_KEY;
}
