/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry): plain stand-in, no WeChat on this host. */
package com.tencent.mm.sdk.openapi;

public class ShowMessageFromWX {

    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        public int getType() {
            return 4;
        }
    }
}
