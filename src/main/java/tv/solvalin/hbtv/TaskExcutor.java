package tv.solvalin.hbtv;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread, now or after a delay.
 */
public class TaskExcutor {

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    public static void executeOnUiThread(Runnable runnable) {
        sUiHandler.post(runnable);
    }

    public static void executeOnUiThread(Runnable runnable, long delayMs) {
        sUiHandler.postDelayed(runnable, delayMs);
    }
}
