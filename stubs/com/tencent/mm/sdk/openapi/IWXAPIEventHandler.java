// Stand-in for the WeChat SDK (not served by any registry here): the callback the app's
// activities implement. Plain stand-in for sign-in and share.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
