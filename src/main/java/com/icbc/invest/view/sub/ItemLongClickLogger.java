/*
 * Long-click listener that IndicatorListFragmentWithHeaders installs on its list; it holds that
 * fragment.
 */
package com.icbc.invest.view.sub;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickLogger implements AdapterView.OnItemLongClickListener {
	final IndicatorListFragmentWithHeaders fragment;

	ItemLongClickLogger(IndicatorListFragmentWithHeaders indicatorListFragmentWithHeaders) {
		fragment = indicatorListFragmentWithHeaders;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		String.format("Long-clicked item %d", position);
		// Returning true consumes the long click, so the list takes no further action on it.
		return true;
	}
}
