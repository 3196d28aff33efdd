/*
 * Click handler that opens the fragment's kline popup through showKlinePopup, whichever view was
 * clicked.
 */
package com.icbc.invest.fragment;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
	final KlinechartFragment fragment;
	
	PrevClickListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showKlinePopup();
	}
}
