/*
 * Item-click listener that IndicatorListFragmentWithHeaders installs on its list; it holds a
 * reference to that fragment.
 */
package com.icbc.invest.view.sub;

import android.view.View;
import android.widget.AdapterView;

class ItemClickLogger implements AdapterView.OnItemClickListener {

	final IndicatorListFragmentWithHeaders fragment;

	ItemClickLogger(IndicatorListFragmentWithHeaders instance) {
		fragment = instance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String.format("Clicked item %d", position);
	}
}
