/*
 * Click handler that calls toggleFavorite on the kline fragment each time the view is clicked.
 */
package com.icbc.invest.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final KlinechartFragment fragment;
	
	RefreshClickListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleFavorite();
	}
}
