/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served by any registry; the app names its classes by their shipped short names): plain stand-in, no Weibo client or service on this host. */
package com.sina.weibo.sdk.a.a;

import android.app.Activity;

import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.exception.WeiboException;

/** Authorization through the Weibo client. */
public class a {
    public a(Activity activity, String appKey, String redirectUrl, String scope) {
    }

    /** There is no Weibo client here, so authorization fails. */
    public void a(c listener) {
        listener.a(new WeiboException("{\"error\":\"weibo client not available\",\"error_code\":\"21301\"}"));
    }
}
