/*
 * On the menu-downloaded broadcast, optionally shows a notification, refreshes the menu, then
 * signals the More fragment's handler to rebuild its list.
 */
package com.icbc.invest.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.menu.MenuUpdateUtil;
import com.icbc.invest.util.AppUtils;

class MenuUpdateReceiver extends BroadcastReceiver {

    final MoreFragment fragment;

    MenuUpdateReceiver(MoreFragment owner) {
        fragment = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String notificationText = AppUtils.getMobileBankData("MenuUpdateTips");
        // A notification needs both AppConfig.newMenuExist and non-blank tip text; null or
        // whitespace-only text is skipped.
        if (AppConfig.newMenuExist && notificationText != null && notificationText.trim().length() > 0) {
            AppUtils.showNotification(context, notificationText);
        }
        MenuUpdateUtil.refreshMenu();
        // Message 1 is sent after refreshMenu returns; MenuRefreshHandler then reloads through
        // MenuUtil.getMenuList.
        fragment.handler.sendEmptyMessage(1);
    }
}
