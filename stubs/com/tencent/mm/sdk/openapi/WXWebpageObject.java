// Stand-in for the WeChat SDK (not served by any registry here): a shared web page.
// Plain stand-in for share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {
    public String webpageUrl;
}
