/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served by any registry; the app names its classes by their shipped short names): plain stand-in, no Weibo client or service on this host. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Result of a Weibo API request: a(String) response body, a(WeiboException) failure. */
public interface f {
    void a(String response);

    void a(WeiboException e);
}
