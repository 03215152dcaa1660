/*
 * Thin static wrappers that pass a tag and message straight to Android's Log at error, info and
 * warning level.
 */
package tv.solvalin.hbtv.utiltools;

import android.util.Log;

/**
 * 日志输出
 */
public class SolvaLinLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
