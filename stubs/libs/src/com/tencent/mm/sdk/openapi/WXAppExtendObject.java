/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry): plain stand-in, no WeChat on this host. */
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
