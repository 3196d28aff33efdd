/*
 * Handles the launcher's messages: code 0 hands scheme handling to the activity, and code 1
 * installs a home-screen shortcut if one is still needed, opens NewInitScreen and finishes the
 * launcher activity.
 */
package com.icbc.invest.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.R;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.screen.NewInitScreen;

class LauncherHandler extends Handler {
    
    final IcbcEInvest activity;
    
    LauncherHandler(IcbcEInvest activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
        case 0x000000 :
            activity.handleScheme();// 处理scheme
            break;
        case 0x000001 :
            DatabaseManager dbManager = DatabaseManager.getInstance();
            int hascreate = dbManager.getInt("hascreateshortcut");
            dbManager.releaseConnections();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // A shortcut is installed only while the stored flag is 0 and none with the app name
            // exists; the flag is set to 1 below whether or not one was installed, so later
            // launches skip this check.
            if (hascreate == 0
                    && !activity.hasShortcut(activity, activity.getResources()
                            .getString(R.string.app_name))) {
                activity.installShortcut(activity.getResources().getString(
                        R.string.app_name));
            }
            
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                int onlineStatus = extras.getInt("onlineStatus", 0);
                // Launch extras are forwarded only when onlineStatus is 3; a missing value reads
                // as 0 and forwards nothing.
                if (onlineStatus == 3) {
                    intent.putExtras(extras);
                }
            }
            intent.setClass(activity, NewInitScreen.class);
            activity.startActivity(intent);
            // Written after the new screen is started, then connections are released again before
            // finishing.
            dbManager.putInt("hascreateshortcut", 1);
            dbManager.releaseConnections();
            activity.finish();
            break;
        }
    }

}
