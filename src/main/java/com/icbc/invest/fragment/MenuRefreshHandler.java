/*
 * Reloads the More page's menu entries when message 1 arrives, which MenuUpdateReceiver sends
 * after a menu download; other messages are ignored.
 */
package com.icbc.invest.fragment;

import android.os.Handler;
import android.os.Message;

import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.util.InvestUtils;

class MenuRefreshHandler extends Handler {

    final MoreFragment fragment;

    MenuRefreshHandler(MoreFragment src) {
        fragment = src;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                InvestUtils.printDebug("菜单有更新，更新列表");
                fragment.menuEntities = MenuUtil.getMenuList();
                // menuEntities is replaced first because buildMenuItems iterates it to rebuild
                // menuItems, theme and adapter.
                fragment.buildMenuItems();
                break;
            }
            default: {
                break;
            }
        }
    }
}
