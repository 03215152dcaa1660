// Stand-in for the Weibo SDK (not served by any registry here): a shared message.
// Plain stand-in for share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
