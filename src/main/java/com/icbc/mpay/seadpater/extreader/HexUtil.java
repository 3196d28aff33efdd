/*
 * Formats bytes as hex text and holds version strings.
 */
package com.icbc.mpay.seadpater.extreader;

public class HexUtil {

	private static final byte[] hexChars = { 0x30, 0x31, 0x32, 0x33, 0x34,
			0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };

	/**
	 * Returns null for a null or empty array or a non-positive length. length must not exceed
	 * b.length. Each byte becomes two lowercase digits, padded with a zero, so 0x05 gives 05 and
	 * -1 gives ff.
	 */
	public static String bytesToHex(byte[] b, int length) {

		StringBuilder sb = new StringBuilder("");
		if (b == null || b.length <= 0 || length <= 0) {
			return null;
		} else {
			for (int i = 0; i < length; i++) {
				String hexString = Integer.toHexString(b[i] & 0xFF);
				if (hexString.length() < 2) {
					sb.append(0);
				}
				sb.append(hexString);
			}
			return sb.toString();
		}

	}

	private static boolean isTest = true;

	public static String version="2.0";
	public static String fullVersion="2.0R1018";

}
