/*
 * Wraps one private SharedPreferences file, opened through the application instance. Typed getters
 * return a default for missing keys, and each setter applies a single change. clearString and
 * setIntClear are setString and setInt with a fixed or given value. clearData wipes the whole file
 * through the passed context.
 */
package tv.solvalin.hbtv.utiltools;

import android.content.Context;
import android.content.SharedPreferences;

import tv.solvalin.hbtv.SolvaLinApplication;

/**
 * 本地缓存: the application's SharedPreferences. A missing key reads as "", false or 0.
 */
public class CacheUtils {

    private static final String CACHE_NAME = "solvalin_cache";

    private static SharedPreferences getPreferences() {
        // Going through the application singleton means callers need no Context, but the
        // application instance must exist before any call.
        return SolvaLinApplication.getInstance().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void setString(String key, String value) {
        // apply writes to disk asynchronously, but the next get sees the new value at once.
        getPreferences().edit().putString(key, value).apply();
    }

    /** 用 value 覆盖 key 原来的值 */
    public static void clearString(String key, String value) {
        // Nothing is removed: the key keeps the given value, so getString later returns that value
        // rather than the missing-key default.
        setString(key, value);
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /** 把 key 的值清为 0 */
    public static void setIntClear(String key) {
        setInt(key, 0);
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    public static void setLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /** 清除所有缓存数据 */
    public static void clearData(Context context) {
        // Uses the same file name as getPreferences, so every key set through this class is
        // removed.
        context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
