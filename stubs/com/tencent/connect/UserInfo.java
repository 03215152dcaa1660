// Stand-in for the QQ SDK (not served by any registry here): plain stand-in for the QQ user-info
// call. getUserInfo answers onComplete on the main looper with a profile built from the session's
// openid, with no network call.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;
    private final String mBaseUrl;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
        // Avatars are images of the app's own server (its base_url setting), as a real profile's are on QQ's.
        mBaseUrl = context.getString(context.getResources().getIdentifier("base_url", "string", context.getPackageName()));
    }

    public void getUserInfo(final IUiListener listener) {
        String openid = mToken.getOpenId();
        final JSONObject info = new JSONObject();
        try {
            info.put("nickname", openid);
            info.put("gender", "男");
            info.put("figureurl_qq_1", mBaseUrl + "/img/avatar/qq_" + openid + "_40x40.png");
            info.put("figureurl_qq_2", mBaseUrl + "/img/avatar/qq_" + openid + "_100x100.png");
            info.put("is_yellow_vip", "0");
            info.put("yellow_vip_level", "0");
            info.put("is_yellow_year_vip", "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
