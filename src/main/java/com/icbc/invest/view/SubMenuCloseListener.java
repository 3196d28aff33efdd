/*
 * Closes the sub-menu activity when the bound view is clicked.
 */
package com.icbc.invest.view;

import android.view.View;

class SubMenuCloseListener implements View.OnClickListener {
	final SubMenuActivity activity;
	
	SubMenuCloseListener(SubMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
