/*
 * Opens the menu entry tapped in the More list. It looks the entry up by list position in
 * fragment.menuEntities and hands it to the shared MenuNavigator.
 */
package com.icbc.invest.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.menu.MenuEntity;
import com.icbc.invest.util.InvestUtils;

class MenuItemClickListener2 implements AdapterView.OnItemClickListener {

    final MoreFragment fragment;

    MenuItemClickListener2(MoreFragment src) {
        fragment = src;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuEntity menuEntity = fragment.menuEntities.get(position);
        InvestUtils.printDebug("点击菜单:" + menuEntity.getName());
        // Names containing the same marker that sets hasSplitter in buildMenuItems do nothing on
        // tap.
        if (menuEntity.getName().contains("分栏")) {
            return;
        }

        MenuNavigator navigator = MenuNavigator.getInstance();
        // setup gives the singleton the entry and the activity before dispatchDefault acts on
        // them.
        navigator.setup(menuEntity, (WindowsManager) fragment.getActivity());
        navigator.dispatchDefault();
    }
}
