/*
 * Loads key/value settings from a raw resource, read as UTF-8 text, into a Properties table and
 * exposes two URLs from it. The table is static, so building a new instance reloads it for every
 * instance. A load failure is only logged, which leaves an empty or partial table whose lookups
 * fall back to the empty string.
 */
package com.ixlafen.about.pojo;

import android.content.Context;

import com.ixlafen.about.AboutSettingIds;
import com.ixlafen.about.util.AboutUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

public class AboutSettings {
    public static final int SETTINGS_RES_ID = AboutSettingIds.ebdpabt_setting;

    private static Properties properties;

    public AboutSettings(Context context) {
        properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(SETTINGS_RES_ID);
            properties.load(new InputStreamReader(inputStream, Charset.forName("utf-8")));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getMoreAppsUrl() {
        return properties.getProperty("MoreIcbcAppUrl", "");
    }

    public String getRobotUrl() {
        return properties.getProperty("RobotUrl", "");
    }

    public boolean isValid() {
        // Valid only when both URLs are http or https with a host that passes
        // AboutUtils.isAllowedUrl. A missing key yields "", which fails that check.
        return getMoreAppsUrl() != null && AboutUtils.isAllowedUrl(getMoreAppsUrl()) && getRobotUrl() != null
                && AboutUtils.isAllowedUrl(getRobotUrl());

    }

}
