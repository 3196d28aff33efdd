/*
 * Handles the menu-download broadcast by parsing the JSON extra into the shared static market menu
 * and relabelling the three tab headers. It then rewrites each tab fragment's arguments with its
 * index and whether its menu list is empty. Tabs that are already added are re-initialised with
 * those arguments and scrolled to the top. The others read the updated arguments when they attach.
 */
package com.icbc.invest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.MarketMenu;

import java.util.ArrayList;

/**
 * 接受菜单通知
 */
class MenuReceiver extends BroadcastReceiver {

    final MarketFragment owner;

    MenuReceiver(MarketFragment this_) {
        owner = this_;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String menuJson = intent.getStringExtra("menu_data");
        InvestUtils.logError("menuJson", menuJson.toString());

        MarketMenu menu = MenuUtil.parseMarketMenu(menuJson, AppConfig.marketMenuUpdated);
        owner.updateMenu(menu);
        // The parsed menu must hold at least three tabs; tabs 0 to 2 name the oil, metal and
        // exchange headers.
        owner.oilName.setText(MarketFragment.marketMenu.getTabs().get(0).getTabName());
        owner.metalName.setText(MarketFragment.marketMenu.getTabs().get(1).getTabName());
        owner.exchangeName.setText(MarketFragment.marketMenu.getTabs().get(2).getTabName());

        ArrayList<MarketMenu.MarketTab> marketTabs = MarketFragment.marketMenu.getTabs();

        for (int i = 0; i < owner.tabFragments.length; i++) {

            // the tab's own arguments: its later re-inits (initFragment(null)) read them
            Bundle bundle = owner.tabFragments[i].getArguments();
            // The fragment's own argument bundle is changed in place rather than replaced.
            bundle.putInt("market_tab_index", i);

            ArrayList<MarketMenu.Menu> mMenus = marketTabs.get(i).getMenus();
            // A null or empty menu list marks the tab as empty.
            if (mMenus == null || mMenus.size() == 0) {
                bundle.putBoolean("IS_TAB_NULL", true);
            } else {
                bundle.putBoolean("IS_TAB_NULL", false);
            }

            // a tab not attached yet (the pager's adapter is set 100 ms after the receiver) sets
            // itself up from these arguments when it is
            if (!owner.tabFragments[i].isAdded()) {
                continue;
            }
            ((GoldMarketFragment) owner.tabFragments[i]).initFragment(bundle);
            ((GoldMarketFragment) owner.tabFragments[i]).scrollToTop();
        }
    }
}
