// Stand-in for the QQ SDK (not served by any registry here): the session that Tencent.getQQToken
// hands to UserInfo. Plain stand-in.
package com.tencent.connect.auth;

public class QQToken {
    private final String mOpenId;

    public QQToken(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }
}
