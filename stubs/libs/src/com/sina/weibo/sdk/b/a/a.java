/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served by any registry; the app names its classes by their shipped short names): plain stand-in, no Weibo client or service on this host. */
package com.sina.weibo.sdk.b.a;

import org.json.JSONException;
import org.json.JSONObject;

/** Error body of a Weibo API failure: {"error": ..., "error_code": ...}. */
public class a {
    public String error;
    public String error_code;

    public static a a(String json) {
        a info = new a();
        try {
            JSONObject o = new JSONObject(json);
            info.error = o.optString("error");
            info.error_code = o.optString("error_code");
        } catch (JSONException e) {
            info.error = json;
        }
        return info;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code;
    }
}
