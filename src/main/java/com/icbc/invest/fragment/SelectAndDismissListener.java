/*
 * Switches the kline chart to the period at the clicked row's position, passing the index
 * unchanged, then closes the popup.
 */
package com.icbc.invest.fragment;

import android.view.View;
import android.widget.AdapterView;

class SelectAndDismissListener implements AdapterView.OnItemClickListener {
	final KlinechartFragment fragment;
	
	SelectAndDismissListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.switchPeriod(position);
		fragment.popupWindow.dismiss();
	}
}
