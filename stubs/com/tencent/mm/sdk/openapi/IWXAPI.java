// Stand-in for the WeChat SDK (not served by any registry here): the API object the app keeps on
// its Application. Plain stand-in for sign-in and share; the implementation is in WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
