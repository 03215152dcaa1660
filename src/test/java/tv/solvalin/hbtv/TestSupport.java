package tv.solvalin.hbtv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.android.volley.RequestQueue;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import server.StandInServer;
import tv.solvalin.hbtv.activity.GuideActivity;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.NetRequestTool;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests: the stand-in server in-process, and waiting on the paused main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    private static Application app;
    private static RequestQueue queue;
    private static AuthService nim;

    public static void startServer() {
        freshProcess();
        // The app's code writes under the device's /sdcard (its key file, uploads); here that is the host's.
        new java.io.File("/sdcard").mkdirs();
        try {
            StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test starts the app anew, but in the same JVM: what the app of an earlier test left
     * running is stopped as the end of its process would stop it (its requests in flight, its chat
     * session and poller, the event subscribers of its screens, its singletons and flags).
     */
    private static void freshProcess() {
        Application now = RuntimeEnvironment.getApplication();
        if (now == app) return;
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        if (nim != null) nim.logout();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the app's statics as a new process has them: no dialogs of gone screens, no flags they set
        PubUiUtils.sPubUiUtils = null;
        NetRequestTool.sNetRequestTool = null;
        LoginActivity.isLogin = false;
        LoginActivity.sIsWeixinLoginSuccess = false;
        SolvaLinApplication.pingbi.clear();
        app = now;
        queue = SolvaLinApplication.getQueue();
        nim = NIMClient.getService(AuthService.class);
    }

    /**
     * Starts the app from its launcher activity as a user does (the welcome screen registers the
     * device, the guide's button is tapped on a first start) and returns the main screen.
     */
    public static MainActivity launch() {
        startServer();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitUntil("the device registered", () -> !CacheUtils.getString("pub_key").isEmpty() && PubUiUtils.getInstance().isPybkeyExists());
        pass(3500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            Robolectric.buildActivity(GuideActivity.class, next).setup().get().findViewById(R.id.btn_guide_enter).performClick();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** From the main screen, taps the Me tab, logs in on the login screen, waits for the login and returns to the main screen. */
    public static LoginActivity login(MainActivity main, String user, String password) {
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = startedActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_nickname)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login", () -> CacheUtils.getBoolean("ISLOGIN"));
        Find.backTo(main);
        return login;
    }

    /** Runs the main looper until the condition holds; answers come from Volley's own threads. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Creates the activity that the app started last, as the system would, and checks its class. */
    public static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a user sees on the activity's screen. */
    public static String texts(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
