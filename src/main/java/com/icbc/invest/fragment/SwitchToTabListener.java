/*
 * Click handler that moves the fragment's view pager to page index 1; it does nothing while
 * viewPager is null.
 */
package com.icbc.invest.fragment;

import android.view.View;

class SwitchToTabListener implements View.OnClickListener {
	final KlinechartFragment fragment;
	
	SwitchToTabListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.viewPager != null) {
			fragment.viewPager.setCurrentItem(1);
		}
	}
}
