/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served by any registry; the app names its classes by their shipped short names): plain stand-in, no Weibo client or service on this host. */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Authorization result: a() cancelled, a(Bundle) done, a(WeiboException) failed. */
public interface c {
    void a();

    void a(Bundle values);

    void a(WeiboException e);
}
