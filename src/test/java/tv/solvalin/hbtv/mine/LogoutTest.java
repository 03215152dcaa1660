/*
 * Logs in as tester, opens the settings from the Me tab and logs out. It then checks that the
 * cached login state is cleared and that the login screen is started with CLEAR_TOP. Switching
 * away from the Me tab and back must then open the login screen.
 */
package tv.solvalin.hbtv.mine;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** Logging out in the settings clears the account and shows the login screen; the Me tab then asks for a login. */
    @Test
    public void logout() {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "tester", "test123");
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_setting_ryt).performClick();
        MineSetActivity settings = TestSupport.startedActivity(MineSetActivity.class);
        settings.findViewById(R.id.out_login).performClick();
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP removes the activities above a login screen already in the back stack instead
        // of stacking a new one on top.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(CacheUtils.getBoolean("ISLOGIN"));
        assertEquals("", CacheUtils.getString("access_token"));

        // Selecting Me again after another tab shows that the cleared ISLOGIN flag now sends the
        // user to the login screen.
        main.findViewById(R.id.rb_video).performClick();
        main.findViewById(R.id.rb_mine).performClick();
        TestSupport.startedActivity(LoginActivity.class);
    }
}
