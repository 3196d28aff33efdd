package com.icbc.invest.util;

/**
 * String helpers of the card services.
 */
public class ICBCStringUtils {

	/**
	 * Pads str on the left with padStr up to size characters, e.g. ("123", 5, "0") gives "00123".
	 * A longer string is returned as it is; null stays null.
	 */
	public static String leftPad(String str, int size, String padStr) {
		if (str == null) {
			return null;
		}
		StringBuilder pad = new StringBuilder();
		while (pad.length() + str.length() < size) {
			pad.append(padStr);
		}
		// Trims a multi-character pad to the gap, e.g. ("7", 4, "ab") pads "abab" to "aba" and
		// gives "aba7". A negative gap becomes 0.
		pad.setLength(Math.max(0, size - str.length()));
		return pad.append(str).toString();
	}
}
