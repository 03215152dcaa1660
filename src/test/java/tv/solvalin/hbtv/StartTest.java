package tv.solvalin.hbtv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndLogsIn() {
        MainActivity main = TestSupport.launch();
        LoginActivity login = TestSupport.login(main, "tester", "test123");
        assertEquals("测试员", CacheUtils.getString("display_name"));
        assertTrue(login.isFinishing());
    }
}
