// Stand-in for the Weibo SDK (not served by any registry here): the sign-in callback.
// Plain sign-in stand-in; see SsoHandler.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
