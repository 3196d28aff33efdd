/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served by any registry; the app names its classes by their shipped short names): plain stand-in, no Weibo client or service on this host. */
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

/** Access token: token text, uid, expiry time in ms (0 = none given). */
public class b {
    private final String token;
    private final String uid;
    private final long expiresTime;

    public b(String token, long expiresTime, String uid) {
        this.token = token;
        this.expiresTime = expiresTime;
        this.uid = uid;
    }

    /** Reads access_token, expires_in (seconds from now) and uid from an authorization result. */
    public static b a(Bundle values) {
        String expiresIn = values.getString("expires_in");
        long expires = 0;
        if (!TextUtils.isEmpty(expiresIn)) {
            expires = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
        return new b(values.getString("access_token"), expires, values.getString("uid"));
    }

    /** Valid when there is a token that has not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public long d() {
        return expiresTime;
    }
}
