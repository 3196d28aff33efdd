package com.icbc.invest.util;

import java.math.BigDecimal;

/**
 * Decimal rounding of prices through BigDecimal, so that 2.675 rounds to 2.68.
 */
public class MathUtil {

	/** Rounds half up to scale decimals. */
	public static double round(double v, int scale) {
		return Arith.round(v, scale);
	}

	/**
	 * Same as round(v, scale).
	 */
	public static double roundTo(double v, int scale) {
		return Arith.round(v, scale);
	}

	/** v1 / v2 rounded half up to scale decimals. */
	public static double roundTo(double v1, double v2, int scale) {
		// Double.toString gives the shortest decimal form, so 2.675 stays 2.675 instead of its
		// binary value just below it. A v2 of 0 makes divide throw ArithmeticException.
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** v1 / v2 rounded half up to scale decimals. */
	public static double divide(double v1, double v2, int scale) {
		return roundTo(v1, v2, scale);
	}

	/** A change given times 100 over its base, as a percent rounded to scale decimals. */
	public static double percentChange(double change, double base, int scale) {
		// Plain division with no factor of 100, e.g. change 250 over base 50 gives 5.00.
		return roundTo(change, base, scale);
	}

	/** Below 0, 0 or above 0 as v1 is less than, equal to or more than v2. */
	public static int compare(double v1, double v2) {
		// compareTo ignores scale, so 1.0 equals 1.00. NaN or infinity makes the BigDecimal
		// constructor throw.
		return new BigDecimal(Double.toString(v1)).compareTo(new BigDecimal(Double.toString(v2)));
	}
}
