/*
 * Walks the registration screen opened from login. It covers the agreement link, three checks made
 * on the device and two server refusals, for a taken login name and a taken nickname. It ends with
 * a registration that first has to fetch the server's public key. submit fills all five fields,
 * resets the toasts and returns the latest toast right after the tap. That result holds only for
 * checks made before any request, so server answers are waited for separately.
 */
package tv.solvalin.hbtv.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {

    /** The agreement page, the field rules, a taken login name (20018) and nickname (20038), then a new account. */
    @Test
    public void register() {
        MainActivity main = TestSupport.launch();
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = TestSupport.startedActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_regist).performClick();
        // The request code is peeked without taking the intent off the queue, so that login can be
        // given its result later.
        int requestCode = shadowOf(login).peekNextStartedActivityForResult().requestCode;
        RegistActivity regist = TestSupport.startedActivity(RegistActivity.class);

        regist.findViewById(R.id.tv_regist_protocol).performClick();
        HelpActivity agreement = TestSupport.startedActivity(HelpActivity.class);
        assertEquals("file:///android_asset/index.html", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        // A remainder of 4321, for example, gives the login name rg4321 and the nickname 注册4321.
        String n = Long.toString(System.nanoTime() % 1000000L);
        // The space in the login name is what this check refuses.
        assertEquals("只能包含字母、数字和汉字", submit(regist, "rg " + n, "注册" + n, "abc123", true));
        assertEquals("请先阅读并同意用户协议", submit(regist, "rg" + n, "注册" + n, "abc123", false));
        assertEquals("密码须同时包含字母和数字", submit(regist, "rg" + n, "注册" + n, "abcdefg", true));
        // tester is an existing login name. The server's refusal comes later than submit's return,
        // so it is waited for.
        submit(regist, "tester", "注册" + n, "abc123", true);
        TestSupport.waitUntil("20018", () -> "登录名已存在".equals(ShadowToast.getTextOfLatestToast()));
        submit(regist, "rg" + n, "测试员", "abc123", true);
        TestSupport.waitUntil("20038", () -> "昵称已存在".equals(ShadowToast.getTextOfLatestToast()));

        // without the server's key the tap only fetches it; the next tap registers
        new File(PubUiUtils.PUBKEY_PATH).delete();
        // With the key file deleted, this tap only fetches the key, and the registration comes
        // from the next tap.
        submit(regist, "rg" + n, "注册" + n, "abc123", true);
        TestSupport.waitUntil("the key", () -> PubUiUtils.getInstance().isPybkeyExists());
        submit(regist, "rg" + n, "注册" + n, "abc123", true);
        TestSupport.waitUntil("the registration", regist::isFinishing);
        // Login gets a canceled result after the registration and must still finish.
        shadowOf(login).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
        main.findViewById(R.id.rb_mine).performClick();
        TestSupport.waitUntil("the Me page", () -> TestSupport.texts(main).contains("注册" + n + "\n"));
    }

    private static String submit(RegistActivity regist, String loginName, String nickname, String password, boolean agree) {
        ((EditText) regist.findViewById(R.id.display_name_etx)).setText(loginName);
        ((EditText) regist.findViewById(R.id.et_regist_nickname)).setText(nickname);
        ((EditText) regist.findViewById(R.id.et_regist_password)).setText(password);
        ((EditText) regist.findViewById(R.id.et_regist_ensurepw)).setText(password);
        ((CheckBox) regist.findViewById(R.id.cb_isagree)).setChecked(agree);
        // Resetting first keeps an older toast from being read as this tap's answer.
        ShadowToast.reset();
        regist.findViewById(R.id.btn_regist).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
