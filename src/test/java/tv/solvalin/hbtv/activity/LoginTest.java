/*
 * Drives the password login from the main screen's Me tab through three attempts and checks what
 * the app shows and caches after each one. The first password is refused on the device. Its toast
 * is read straight after the click. The second attempt needs the server's answer, so the test
 * waits for the one-button error dialog. The third attempt finishes the login activity. The Me
 * page is then reopened and compared with the server's record for the cached user id.
 */
package tv.solvalin.hbtv.activity;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.dialog.OneButtonDialog;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** A password without digits is refused on the screen, a wrong one by the server, the right one logs in. */
    @Test
    public void passwordLogin() {
        MainActivity main = TestSupport.launch();
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = TestSupport.startedActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_nickname)).setText("tester");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("testabc");
        login.findViewById(R.id.btn_login).performClick();
        // The assertion runs with no wait, so this refusal must already be the latest toast when
        // the click returns.
        assertEquals("密码须同时包含字母和数字", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_login_password)).setText("test124");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        assertTrue(Find.dialogTexts().contains("登录名或密码错误"));
        // A login the server refused must leave the cached login flag false.
        assertFalse(CacheUtils.getBoolean("ISLOGIN"));

        ((EditText) login.findViewById(R.id.et_login_password)).setText("test123");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil("the login", login::isFinishing);
        main.findViewById(R.id.rb_mine).performClick();
        // The user is looked up by the id the app cached at login, so the balance checked below is
        // that account's.
        Backend.User tester = Backend.userById(CacheUtils.getString("user_id"));
        TestSupport.waitUntil("the Me page", () -> TestSupport.texts(main).contains("测试员\n"));
        // The Me page shows the user's vcy value followed by "g", so the number is compared as
        // text.
        assertTrue(TestSupport.texts(main).contains(tester.vcy + "g"));
    }

}
