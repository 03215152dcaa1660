// Stand-in for the Weibo SDK (not served by any registry here): a shared web page.
// Plain stand-in for share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
