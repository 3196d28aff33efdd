/*
 * Closes the KlinechartFragment's popup window whenever any row of a list in it is clicked; which
 * row was chosen makes no difference.
 */
package com.icbc.invest.fragment;

import android.view.View;
import android.widget.AdapterView;

class ClosePopupOnItemClickListener implements AdapterView.OnItemClickListener {
	final KlinechartFragment fragment;
	
	ClosePopupOnItemClickListener(KlinechartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.popupWindow.dismiss();
	}
}
