/*
 * Menu-list item handler that passes the current menu title and the tapped position to
 * onOptionMenuSelect, then cancels menuDialog once the selection has been handled.
 */
package com.icbc.invest;

import android.view.View;
import android.widget.AdapterView;

class OptionMenuClickListener implements AdapterView.OnItemClickListener {
	private final WindowsManager manager;

	OptionMenuClickListener(WindowsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		manager.onOptionMenuSelect(manager.str_MenuTitle, position);
		manager.menuDialog.cancel();
	}
}
