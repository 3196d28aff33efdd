package com.icbc.invest.view.sub;

import android.view.View;
import android.widget.AdapterView;

class ItemClickLogger implements AdapterView.OnItemClickListener {

	final IndicatorListFragmentWithHeaders self;

	ItemClickLogger(IndicatorListFragmentWithHeaders instance) {
		self = instance;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The formatted string is thrown away, so a click has no visible effect.
		String.format("Clicked item %d", position);
	}
}
