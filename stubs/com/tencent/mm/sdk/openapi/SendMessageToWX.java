// Stand-in for the WeChat SDK (not served by any registry here): the share request.
// Plain stand-in for share; WXAPIFactory answers it with a BaseResp (ERR_OK).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
