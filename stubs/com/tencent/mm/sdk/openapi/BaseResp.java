// Stand-in for the WeChat SDK (not served by any registry here): the answer handed to
// IWXAPIEventHandler.onResp. Plain stand-in for sign-in and share; see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
