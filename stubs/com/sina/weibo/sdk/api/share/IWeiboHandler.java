// Stand-in for the Weibo SDK (not served by any registry here): the share callback the app's
// activities implement. Plain stand-in for share.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
