/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry): plain stand-in, no WeChat on this host. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            /** WeChat counts as installed when its package is on the device. */
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            /** No WeChat to hand the request to: nothing is sent. */
            public boolean sendReq(BaseReq req) {
                return false;
            }

            /** Only WeChat delivers requests and responses; any other intent is not handled. */
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
