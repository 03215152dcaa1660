// Stand-in for the WeChat SDK (not served by any registry here): a request the app hands to
// IWXAPI.sendReq. Plain stand-in for sign-in and share; see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
