/*
 * Popup list item handler that reports the tapped position to popWinItemSelected before dismissing
 * popupWindow, so the selection is handled while the popup still shows.
 */
package com.icbc.invest;

import android.view.View;
import android.widget.AdapterView;

class PopWinItemClickListener implements AdapterView.OnItemClickListener {
	private final WindowsManager manager;

	PopWinItemClickListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		manager.popWinItemSelected(position);
		manager.popupWindow.dismiss();
	}
}
