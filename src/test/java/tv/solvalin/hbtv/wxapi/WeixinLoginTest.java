/*
 * Logs in through WeChat as the WeChat user newbie, whose nickname is taken, and checks that
 * WXEntryActivity shows its nickname dialog. After the agreement box is ticked, the taken name
 * tester is refused and a fresh name logs in. The login screen then finishes once it gets its
 * activity result, the cached login type is open.weixin.com, and the Me page shows the new name.
 */
package tv.solvalin.hbtv.wxapi;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeixinLoginTest {

    /** A WeChat nickname that is taken (20018) asks for a name; a taken one is refused, a free one logs in. */
    @Test
    public void weixinLoginWithTakenNickname() {
        MainActivity main = TestSupport.launch();
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = TestSupport.startedActivity(LoginActivity.class);
        System.setProperty("standin.wechat.user", "newbie");
        login.findViewById(R.id.weixin_login_img).performClick();
        // Kept so the result can be handed back to LoginActivity later with the same request code.
        int requestCode = shadowOf(login).peekNextStartedActivityForResult().requestCode;
        TestSupport.startedActivity(WXEntryActivity.class);
        TestSupport.pass(10);
        // Cleared before the second start so that later steps and tests see no WeChat user set.
        System.clearProperty("standin.wechat.user");
        WXEntryActivity answer = TestSupport.startedActivity(WXEntryActivity.class);
        View dialog = answer.findViewById(R.id.inc_setnickname);
        TestSupport.waitUntil("the nickname dialog", () -> dialog.getVisibility() == View.VISIBLE);

        ((CheckBox) dialog.findViewById(R.id.cb_isagree)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.dlg_content)).setText("tester");
        dialog.findViewById(R.id.dlg_right_btn).performClick();
        TestSupport.waitUntil("the refusal", () -> "该昵称已存在，请换一个".equals(ShadowToast.getTextOfLatestToast()));
        String name = "松风客" + System.nanoTime() % 100000000L;
        ((EditText) dialog.findViewById(R.id.dlg_content)).setText(name);
        dialog.findViewById(R.id.dlg_right_btn).performClick();
        TestSupport.waitUntil("the login", answer::isFinishing);

        // The login screen gets its result back when it comes to the front again.
        shadowOf(login).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        // Even RESULT_CANCELED makes the login screen finish, so finishing does not depend on a
        // success code.
        assertTrue(login.isFinishing());
        assertEquals("open.weixin.com", CacheUtils.getString("login_type_huyue"));
        main.findViewById(R.id.rb_mine).performClick();
        // The wait passes once some text on the Me page equals the new name followed by a newline.
        TestSupport.waitUntil("the Me page", () -> TestSupport.texts(main).contains(name + "\n"));
    }
}
