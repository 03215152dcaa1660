// Stand-in for the Weibo SDK (not served by any registry here): the token that a sign-in answer
// carries (Bundle keys uid, access_token, expires_in in seconds, refresh_token, phone_num).
// Plain sign-in stand-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid;
    private String mToken;
    private String mRefreshToken;
    private String mPhoneNum;
    private long mExpiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mUid = bundle.getString("uid");
        token.mToken = bundle.getString("access_token");
        token.mRefreshToken = bundle.getString("refresh_token");
        token.mPhoneNum = bundle.getString("phone_num");
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    /** Expiry as milliseconds since the epoch. */
    public long getExpiresTime() {
        return mExpiresTime;
    }
}
