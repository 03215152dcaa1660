// Stand-in for the Weibo SDK (not served by any registry here): the share answer handed to
// IWeiboHandler.Response. Plain stand-in for share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
