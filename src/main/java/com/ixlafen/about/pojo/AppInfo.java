/*
 * Reads an XML resource and keeps the type and start year of the first app element whose numeric
 * type attribute equals the requested one. Parsing stops at that element. If none matches or
 * parsing fails, appType stays -1 and startYear stays null; AboutConfig treats that as an unknown
 * type.
 */
package com.ixlafen.about.pojo;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixlafen.about.AboutRawIds;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppInfo {
    public static final int APP_INFO_RES_ID = AboutRawIds.ebdpabt_app_info;
    private int appType = -1;
    private String startYear;

    public AppInfo(Context context, int appType) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(APP_INFO_RES_ID);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
                    int type;
                    try {
                        // A missing or non-numeric type attribute throws here and is treated as
                        // -1, so such an element matches only a request for -1.
                        type = Integer.valueOf(parser.getAttributeValue(null, "type"));
                    } catch (Exception e) {
                        type = -1;
                    }
                    if (type == appType) {
                        this.appType = type;
                        startYear = parser.getAttributeValue(null, "startyear");
                        break;
                    }
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after the break out of the loop, so the parser is
            // always closed.
            if (parser != null)
                parser.close();
        }
    }

    public int getAppType() {
        return appType;
    }

    public String getStartYear() {
        return startYear;
    }
}
