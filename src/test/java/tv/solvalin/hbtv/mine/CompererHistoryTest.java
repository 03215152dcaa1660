/*
 * Checks that a host who goes from Me through the host screen to broadcast history sees past
 * broadcasts with their durations. The data comes from the backend's seed data for that host.
 */
package tv.solvalin.hbtv.mine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.CompereActivity;
import tv.solvalin.hbtv.activity.PreparePushVideoTest;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompererHistoryTest {
    @Test
    public void hostSeesPastBroadcasts() {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "amei", "host123");
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_compere_ryt).performClick();
        CompereActivity host = TestSupport.startedActivity(CompereActivity.class);
        host.findViewById(R.id.me_cprecord_ryt).performClick();
        CompererHistoryActivity history = TestSupport.startedActivity(CompererHistoryActivity.class);
        // The history is loaded after the screen opens, so the test waits for a room title before
        // reading all texts.
        TestSupport.waitUntil("the history", () -> TestSupport.texts(history).contains("阿美的骰子局"));
        String shown = TestSupport.texts(history);
        // Both durations must be listed, showing that more than one past broadcast is shown.
        assertTrue(shown.contains("95分钟") && shown.contains("60分钟"));
    }
}
