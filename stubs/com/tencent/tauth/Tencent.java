// Stand-in for the QQ SDK (not served by any registry here): plain sign-in and share stand-in, no
// QQ app is reached. login answers onComplete with {openid, access_token, expires_in} (openid from
// system property standin.qq.user, default "qquser1"); shareToQQ/shareToQzone record the Bundle
// and answer onComplete. Answers come on the main looper. The session holds what the app sets
// with setAccessToken/setOpenId.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** For tests: the Bundles passed to shareToQQ and shareToQzone, oldest first. */
    public static final List<Bundle> sharedBundles = new ArrayList<Bundle>();

    private String mAccessToken;
    private String mOpenId;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String openid = System.getProperty("standin.qq.user", "qquser1");
        final JSONObject answer = new JSONObject();
        try {
            answer.put("openid", openid);
            answer.put("access_token", "qqtoken_" + openid);
            answer.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer);
        return 0;
    }

    public void logout(Context context) {
        mAccessToken = null;
        mOpenId = null;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public QQToken getQQToken() {
        return new QQToken(mOpenId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sharedBundles.add(params);
        complete(listener, new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        sharedBundles.add(params);
        complete(listener, new JSONObject());
    }

    public void releaseResource() {
    }

    /** Answers already come straight to the listener, so there is nothing to hand on here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void complete(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
