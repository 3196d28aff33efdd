package com.icbc.invest.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices: double sums and rounding through BigDecimal.
 */
public class Arith {

	public static double add(double v1, double v2) {
		// Double.toString gives the short decimal form, so 0.1 plus 0.2 gives 0.3, not
		// 0.30000000000000004. NaN or infinity throw NumberFormatException.
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** Rounds half up to scale decimals. */
	public static double round(double v, int scale) {
		// round(2.345, 2) gives 2.35, because the decimal text "2.345" is rounded, not the binary
		// double.
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
