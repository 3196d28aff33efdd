/*
 * Process-wide holder that combines the URL settings with the app info for one app type. The first
 * getInstance call builds it and fixes the app type; later calls return that instance whatever
 * type they pass. Invalid settings only raise an error toast, while an unknown type falls back to
 * type 1.
 */
package com.ixlafen.about.util;

import android.content.Context;

import com.ixlafen.about.pojo.AboutSettings;
import com.ixlafen.about.pojo.AppInfo;

public class AboutConfig {
    private static AboutConfig instance;
    private AboutSettings settings;
    private AppInfo appInfo;

    private AboutConfig(Context context, int appType) {
        settings = new AboutSettings(context);
        if (!settings.isValid()) {
            String error = "应用配置信息读取有误，请正确配置res/values/ebdpabt_setting.properties文件";
            AboutUtils.showError(context, error);
        }

        appInfo = new AppInfo(context, appType);
        if (appInfo.getAppType() == -1) {
            String error = "应用配型参数有误，请正确配置getAppType()方法。";
            AboutUtils.showError(context, error);
            appInfo = new AppInfo(context, 1);
        }
    }

    public static AboutConfig getInstance(Context context, int appType) {
        if (instance == null) {
            instance = new AboutConfig(context, appType);
        }
        return instance;
    }

    public String getMoreAppsUrl() {
        return settings.getMoreAppsUrl();
    }

    public String getRobotUrlWithType() {
        // Appends the type number to the robot URL: a URL ending in "type=" with app type 2 gives
        // one ending in "type=2".
        return settings.getRobotUrl() + appInfo.getAppType();
    }

    public String getStartYear() {
        return appInfo.getStartYear();
    }
}
