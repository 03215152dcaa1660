// Stand-in for the Weibo SDK (not served by any registry here): a request handed to
// IWeiboShareAPI.sendRequest. Plain stand-in for share.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
