/*
 * Persists the fields of an Oauth2AccessToken into a private SharedPreferences file, and can wipe
 * that file.
 */
package tv.solvalin.hbtv.utiltools;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权的 token
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        // getExpiresTime is stored under the key expires_in, so readers must use these same key
        // names.
        editor.putLong("expires_in", token.getExpiresTime());
        // apply updates the in-memory values at once and writes the file to disk asynchronously.
        editor.apply();
    }

    public static void clear(Context context) {
        // Removes every key in this preferences file only; other preference files are untouched.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
