package com.icbc.invest.util;

/**
 * Chart font sizes (set with PriceFormatter.init) and the fixed-point format.
 */
public class FormatUtil {
	/** Height of a chart text line. */
	public static int lineHeight;
	/** Width of a chart character. */
	public static int charWidth;

	/** value with point decimals, e.g. 12345 and 2 give 123.45. */
	public static String toDecimal(int value, int point) {
		// point counts decimals, and the formatting itself is Drawer.format's.
		return Drawer.format(value, point);
	}
}
