/*
 * Supplies per-market table settings; both methods ignore the market index they are given.
 */
package com.icbc.invest.util;

public class MarketUtils {

	public static boolean[] findCanSorted4Market(int currentMarketIndex) {
		// Of the 16 columns, 0, 3, 4, 7 and 8 stay false and every other column is sortable.
		boolean[] canSorted = new boolean[16];
		canSorted[1] = true;
		canSorted[2] = true;
		canSorted[5] = true;
		canSorted[6] = true;
		canSorted[9] = true;
		canSorted[10] = true;
		canSorted[11] = true;
		canSorted[12] = true;
		canSorted[13] = true;
		canSorted[14] = true;
		canSorted[15] = true;
		return canSorted;
	}

	public static int findHeaderResId4Market(int currentMarketIndex) {
		return 2131361797;
	}
}
