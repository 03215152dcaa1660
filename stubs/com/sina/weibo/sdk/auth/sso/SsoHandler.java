// Stand-in for the Weibo SDK (not served by any registry here): plain sign-in stand-in, no Weibo
// app is reached. authorize answers onComplete on the main looper with a Bundle that
// Oauth2AccessToken.parseAccessToken reads: uid from system property standin.weibo.user (default
// "wbuser1"), access_token "wbtoken_" + uid, expires_in, refresh_token "wbrefresh_" + uid.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        String uid = System.getProperty("standin.weibo.user", "wbuser1");
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "wbtoken_" + uid);
        values.putString("expires_in", "2592000");
        values.putString("refresh_token", "wbrefresh_" + uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The answer already went straight to the listener, so there is nothing to hand on here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
