/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served by any registry; the app names its classes by their shipped short names): plain stand-in, no Weibo client or service on this host. */
package com.sina.weibo.sdk.openapi.legacy;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.f;

/** Posting a status. */
public class a {
    public a(b token) {
    }

    /** There is no Weibo service here, so the post fails. */
    public void a(String status, Bitmap image, f listener) {
        listener.a(new WeiboException("{\"error\":\"weibo service not available\",\"error_code\":\"10001\"}"));
    }

    public void a(String status, f listener) {
        a(status, null, listener);
    }
}
