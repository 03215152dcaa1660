/*
 * Drives QQ login through a system property that tells the app's QQ login which user to answer
 * with. An empty value gives a failed-authorization toast and no login. A set value logs in a new
 * account whose nickname is that value. Ids are built from System.nanoTime, so reruns usually get
 * fresh accounts. The property is cleared after each login.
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
public class QQLoginTest {

    /** QQ answers without an openid (refused), then with one: a new account named after the QQ nickname. */
    @Test
    public void qqLogin() {
        MainActivity main = TestSupport.launch();
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = TestSupport.startedActivity(LoginActivity.class);
        System.setProperty("standin.qq.user", "");
        login.findViewById(R.id.qq_login_img).performClick();
        TestSupport.pass(100);
        // The failure toast is read after 100 ms pass.
        assertEquals("授权登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(CacheUtils.getBoolean("ISLOGIN"));

        // The remainder modulo 100000000 has at most eight digits. A remainder of 12345678, for
        // example, gives qq12345678.
        String qq = "qq" + System.nanoTime() % 100000000L;
        System.setProperty("standin.qq.user", qq);
        login.findViewById(R.id.qq_login_img).performClick();
        TestSupport.waitUntil("the login", login::isFinishing);
        // Clearing the property keeps later QQ taps from logging in as this account.
        System.clearProperty("standin.qq.user");
        // The cached login type must be the QQ provider's domain.
        assertEquals("open.qq.com", CacheUtils.getString("login_type_huyue"));
        main.findViewById(R.id.rb_mine).performClick();
        TestSupport.waitUntil("the Me page", () -> TestSupport.texts(main).contains(qq + "\n"));
    }

    /** Logs in from the Me tab through QQ as a new account of its own; answers its QQ id (its nickname). */
    public static String loginByQQ(MainActivity main) {
        String qq = "qq" + System.nanoTime() % 100000000L;
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = TestSupport.startedActivity(LoginActivity.class);
        System.setProperty("standin.qq.user", qq);
        login.findViewById(R.id.qq_login_img).performClick();
        TestSupport.waitUntil("the QQ login", login::isFinishing);
        System.clearProperty("standin.qq.user");
        return qq;
    }
}
