/*
 * Routes a tap in the minute fragment's popup menu to the shared MenuNavigator, then closes the
 * popup.
 */
package com.icbc.invest.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.menu.MenuEntity;

import java.util.ArrayList;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MinuteFragment owner;
	final ArrayList menuEntities;
	MenuItemClickListener(MinuteFragment owner, ArrayList menuEntities){
		this.owner = owner;
		this.menuEntities = menuEntities;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each list entry must be a MenuEntity; the raw list is cast one item at a time, using
		// position as the index.
		MenuEntity menuEntity = (MenuEntity) this.menuEntities.get(position);
		MenuNavigator menuNavigator = MenuNavigator.getInstance();
		// The host activity must be a WindowsManager. Setup replaces whatever entry and window the
		// singleton held before, and dispatchDefault then runs with no options.
		menuNavigator.setup(menuEntity, (WindowsManager)owner.getActivity());
		menuNavigator.dispatchDefault();
		owner.menuPopup.dismiss();
	}
}
