/*
 * Broadcast receiver that NewMainScreen.init registers for the trade-menu-downloaded action. It
 * shows the stored update tip as a notification only when a new menu exists and the tip is
 * non-blank. It refreshes the menu on every broadcast.
 */
package com.icbc.invest.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.menu.MenuUpdateUtil;
import com.icbc.invest.util.AppUtils;

class MenuUpdateReceiver extends BroadcastReceiver {
    final NewMainScreen screen;

    MenuUpdateReceiver(NewMainScreen newmainscreen) {
        super();
        screen = newmainscreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = AppUtils.getMobileBankData("MenuUpdateTips");
        if ((AppConfig.newMenuExist) && (message != null && message.trim().length() > 0)) {
            AppUtils.showNotification(context, message);
        }
        MenuUpdateUtil.refreshMenu();
    }
}
