/*
 * Opens the child menu entry tapped in the expandable sub-menu. The entry is taken from its
 * group's menus, and MenuNavigator is set up with it and the WindowsManager instance before
 * running its default dispatch.
 */
package com.icbc.invest.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.fragment.MenuNavigator;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.util.InvestUtils;

class SubMenuChildClickListener implements ExpandableListView.OnChildClickListener {
	final SubMenuActivity activity;
	
	SubMenuChildClickListener(SubMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupPosition and childPosition index validMenus directly, so that list must match the
		// adapter's groups and children.
		MenuEntity menu = activity.validMenus.get(groupPosition).getMenus().get(childPosition);
		InvestUtils.printDebug("点击菜单:" + menu.getName());
		
		MenuNavigator navigator = MenuNavigator.getInstance();
		navigator.setup(menu, WindowsManager.getInstance());
		navigator.dispatchDefault();
		
		// Returning false reports the click as not consumed.
		return false;
	}
}
