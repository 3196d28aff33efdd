/*
 * Holds shared static settings: the run mode, a picture directory path, and a server address.
 */
package com.taldenor;

import java.io.File;

public final class Constants {

	public final static ModeType mode = ModeType.Product;

	public final static String pictureDirPath = File.separator + "icbcim" + File.separator + "picture" + File.separator;
	
	/**
	 * Not final, unlike the other fields, so it may be reassigned at runtime.
	 */
	public static String serverAddress = "http://203.0.113.10:10060";

	public enum ModeType {
		Product,
		Test
	}
}
