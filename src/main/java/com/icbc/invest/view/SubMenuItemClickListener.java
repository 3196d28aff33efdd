/*
 * Opens the tapped top-level sub-menu entry through MenuNavigator's default dispatch.
 */
package com.icbc.invest.view;

import android.view.View;
import android.widget.AdapterView;

import com.icbc.invest.fragment.MenuNavigator;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.util.InvestUtils;

class SubMenuItemClickListener implements AdapterView.OnItemClickListener {
	final SubMenuActivity activity;
	
	SubMenuItemClickListener(SubMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View filterBtn, int filterIndex, long id) {
		MenuEntity menu = activity.validMenus.get(filterIndex);
		InvestUtils.printDebug("点击菜单:" + menu.getName());

		MenuNavigator navigator = MenuNavigator.getInstance();
		// The navigator is set up with this activity, whereas the child-click listener passes the
		// WindowsManager instance.
		navigator.setup(menu, activity);
		navigator.dispatchDefault();
	}
}
