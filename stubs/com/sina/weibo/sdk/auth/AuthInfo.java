// Stand-in for the Weibo SDK (not served by any registry here): the app key, redirect address and
// scope of a sign-in, which the plain sign-in stand-in (SsoHandler) has no use for.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
