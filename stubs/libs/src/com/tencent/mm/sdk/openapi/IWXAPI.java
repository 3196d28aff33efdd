/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry): plain stand-in, no WeChat on this host. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
