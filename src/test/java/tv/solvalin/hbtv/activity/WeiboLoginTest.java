/*
 * Logs in through the Weibo button on the login screen, which is opened from the Me tab. The
 * system property "standin.weibo.user" is set before each tap. An empty value must end in the
 * 授权登录失败 toast with ISLOGIN still false. A numeric uid must finish the login screen, store the
 * Weibo login type and show "微博用户" plus the uid on the Me page.
 */
package tv.solvalin.hbtv.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {

    /** A token without a uid is refused by Weibo's user API, then a uid logs in under the Weibo screen name. */
    @Test
    public void weiboLogin() {
        MainActivity main = TestSupport.launch();
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = TestSupport.startedActivity(LoginActivity.class);
        System.setProperty("standin.weibo.user", "");
        login.findViewById(R.id.weibo_login_img).performClick();
        TestSupport.waitUntil("the refusal", () -> "授权登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CacheUtils.getBoolean("ISLOGIN"));

        // nanoTime modulo 10^9 gives a uid of up to nine digits that differs from run to run, so
        // each run logs in a new Weibo user.
        String uid = Long.toString(System.nanoTime() % 1000000000L);
        System.setProperty("standin.weibo.user", uid);
        login.findViewById(R.id.weibo_login_img).performClick();
        TestSupport.waitUntil("the login", login::isFinishing);
        // The property is cleared, so later tests in the same JVM do not inherit this uid.
        System.clearProperty("standin.weibo.user");
        assertEquals("open.weibo.com", CacheUtils.getString("login_type_huyue"));
        main.findViewById(R.id.rb_mine).performClick();
        // The trailing newline makes the name match a whole line, so a uid of 123 cannot match a
        // line for 1234.
        TestSupport.waitUntil("the Me page", () -> TestSupport.texts(main).contains("微博用户" + uid + "\n"));
    }
}
