/*
 * Gives each HttpRespResultType ordinal a switch case number: OK is 1, FAILED is 2, and any other
 * value is 0.
 */
package com.icbc.invest.http;

import com.icbc.invest.waphttp.HttpRespEntity.HttpRespResultType;

class HttpRespResultTypeSwitchMap {
	static final int[] ordinalMap = new int[HttpRespResultType
			.values().length];
	static {
		try {
			ordinalMap[HttpRespResultType.HTTP_REQUEST_OK.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[HttpRespResultType.HTTP_REQUEST_FAILED.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
