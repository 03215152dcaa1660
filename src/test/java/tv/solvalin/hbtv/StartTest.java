/*
 * Drives the app's start through WelcomeActivity on TestSupport's paused looper. The next started
 * activity is popped from the shadow application to see where each start leads. State carries
 * across restarts in a test through CacheUtils and the key file on the host's /sdcard, so the
 * order of steps matters: launch, log in, restart, change a cached value, restart again. The
 * in-process server's user objects are read directly to check what the app uploaded.
 */
package tv.solvalin.hbtv;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.Backend;
import tv.solvalin.hbtv.activity.GuideActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device registration, location upload, first-run guide: the start as a user sees it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The key file written when the device registers; the first test compares its contents with
     * the cached pub_key.
     */
    private static final File KEY = new File("/sdcard/HBTV/test.pem");

    /** Starts the launcher activity again and returns the screen it opens after its delay. */
    private static Intent restart() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // 3500 ms covers the welcome screen's delay before it opens the next screen.
        TestSupport.pass(3500);
        // Pops the intent started last, or null when the welcome screen started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String keyFile() throws Exception {
        // Trimmed, so whitespace around the key in the file doesn't spoil the comparison with the
        // cached value.
        return KEY.exists() ? new String(Files.readAllBytes(KEY.toPath()), StandardCharsets.UTF_8).trim() : "";
    }

    @Test
    public void registersTheDeviceFetchesTheKeyAndLogsTheGuestIn() throws Exception {
        // Removes any key file from an earlier test so the file read in the wait below comes from
        // this launch's registration.
        KEY.delete();
        MainActivity main = TestSupport.launch();
        TestSupport.waitUntil("the key file", () -> keyFile().equals(CacheUtils.getString("pub_key")));
        // Before any login, the app caches a guest name for the device.
        assertTrue(CacheUtils.getString("NoLogUserName").startsWith("guest"));
        // The guest's IM login is only visible as a success message that WelcomeActivity logs, so
        // the test polls that tag's log.
        TestSupport.waitUntil("the guest IM login", () -> ShadowLog.getLogsForTag("WelcomeActivity").stream()
                .anyMatch(l -> l.msg.contains("云信登录成功")));

        TestSupport.login(main, "tester", "test123");
        // The display name is cached from the server's login answer for the seeded account.
        assertEquals("测试员", CacheUtils.getString("display_name"));
        // the next start keeps the user and the key, and goes straight to the main screen
        assertEquals(MainActivity.class.getName(), restart().getComponent().getClassName());
        assertTrue(CacheUtils.getBoolean("ISLOGIN"));

        // another channel code than the cached one: the user is logged out and the app starts afresh
        CacheUtils.setString("channel_id_key", "old_channel");
        // With the cached channel code no longer matching the app's own, the start is expected to
        // go to the guide, as on a first start.
        assertEquals(GuideActivity.class.getName(), restart().getComponent().getClassName());
        assertFalse(CacheUtils.getBoolean("ISLOGIN"));
        assertEquals("", CacheUtils.getString("display_name"));
        // The cached channel code is overwritten with the app's current one.
        assertEquals("standin", CacheUtils.getString("channel_id_key"));
    }

    @Test
    public void uploadsTheLocationOfTheFix() {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "newbie", "test123");
        // The server-side user found by the cached token, so the waits can watch its city field
        // change.
        Backend.User newbie = Backend.userByToken(CacheUtils.getString("access_token"));
        try {
            // These properties set the location fix the app gets on the next welcome screen, which
            // uploads it; the coordinates are expected to resolve to the city checked below.
            System.setProperty("standin.lat", "30.5728");
            System.setProperty("standin.lng", "104.0668");
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            TestSupport.waitUntil("the location upload", () -> "成都市".equals(newbie.city));
        } finally {
            // newbie's seeded place
            System.setProperty("standin.lat", "31.2304");
            System.setProperty("standin.lng", "121.4737");
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            TestSupport.waitUntil("the location upload", () -> "上海市".equals(newbie.city));
            System.clearProperty("standin.lat");
            System.clearProperty("standin.lng");
        }
    }

    @Test
    public void firstStartShowsTheGuideAndTheNextOneTheMainScreen() {
        // Only the server is started, with no launch, so the restart below is the app's first
        // start and must lead to the guide.
        TestSupport.startServer();
        Intent guide = restart();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertTrue(TestSupport.texts(activity).contains("看直播, 玩互动游戏"));
        activity.findViewById(R.id.btn_guide_enter).performClick();
        assertTrue(activity.isFinishing());
        // Pops and builds the MainActivity that the guide's button started.
        TestSupport.startedActivity(MainActivity.class);

        assertEquals(MainActivity.class.getName(), restart().getComponent().getClassName());

        // backing out of the welcome screen before its delay opens nothing
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // 1000 ms is well short of the 3500 ms delay; after the back press and teardown, 3000 ms
        // more brings the total to 4000 ms, past the delay, yet nothing may have been started.
        TestSupport.pass(1000);
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        TestSupport.pass(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
