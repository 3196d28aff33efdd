package com.icbc.invest.adapter;

import android.content.Context;

/**
 * 搜索和预警列表Adapter of the quote search page: the same name list as Search_WarnAdapter1.
 */
public class Search_WarnAdapter2 extends Search_WarnAdapter1 {

	public Search_WarnAdapter2(Context context) {
		// Adds nothing to Search_WarnAdapter1, so both pages list names the same way.
		super(context);
	}
}
