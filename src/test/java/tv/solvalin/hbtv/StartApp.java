package tv.solvalin.hbtv;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.solvalin.hbtv.activity.GuideActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would (README: the start command): the stand-in server, then the
 * manifest's launcher activity; lets the welcome delay pass and prints each activity reached with
 * its visible texts. The first start shows the guide, whose button a user taps; the second start
 * goes to the main screen. Not a test of its own (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        TestSupport.startServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int start = 1; start <= 2; start++) {
            System.out.println("==== start " + start);
            Activity activity = Robolectric.buildActivity(launchClass(launch), launch).setup().get();
            while (activity != null) {
                TestSupport.pass(3500);
                settle();
                System.out.println("== " + activity.getClass().getName() + "\n" + TestSupport.texts(activity));
                if (activity instanceof GuideActivity) activity.findViewById(R.id.btn_guide_enter).performClick();
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                activity = next == null ? null : Robolectric.buildActivity(launchClass(next), next).setup().get();
            }
        }
    }

    /** Gives the screen's calls a second to be answered. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
