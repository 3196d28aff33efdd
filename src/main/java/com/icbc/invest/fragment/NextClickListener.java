/*
 * Click handler that opens the fragment's index popup through showIndexPopup; the clicked view is
 * ignored.
 */
package com.icbc.invest.fragment;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final KlinechartFragment fragment;
	
	NextClickListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showIndexPopup();
	}
}
