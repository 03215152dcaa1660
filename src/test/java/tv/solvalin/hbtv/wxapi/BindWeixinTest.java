/*
 * Checks WeChat binding from the earnings screen of a user logged in through QQ. Withdrawing
 * starts WeChat, and withdrawAs chooses the WeChat user that the answer reports. An empty user is
 * refused. A user who first signed in through signInElsewhere belongs to another account and is
 * refused with code 21350. A new user binds, after which withdraw opens a one-button dialog about
 * red-packet payouts.
 */
package tv.solvalin.hbtv.wxapi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.EarningsActivity;
import tv.solvalin.hbtv.activity.QQLoginTest;
import tv.solvalin.hbtv.dialog.OneButtonDialog;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindWeixinTest {

    /** The withdraw button binds WeChat; an answer without an openid and a WeChat of another account (21350) are refused, then the binding holds. */
    @Test
    public void bindWeixinForEarnings() {
        MainActivity main = TestSupport.launch();
        QQLoginTest.loginByQQ(main);
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_task_shouyi).performClick();
        EarningsActivity earnings = TestSupport.startedActivity(EarningsActivity.class);

        withdrawAs(earnings, "");
        TestSupport.waitUntil("the refusal", () -> "授权登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // The nanoTime remainder gives a new WeChat user on each run, such as wt12345678, so no
        // earlier run has bound it.
        String taken = "wt" + System.nanoTime() % 100000000L;
        signInElsewhere(taken);
        withdrawAs(earnings, taken);
        TestSupport.waitUntil("21350", () -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CacheUtils.getBoolean("is_bind_weixin"));
        withdrawAs(earnings, "wb" + System.nanoTime() % 100000000L);
        TestSupport.waitUntil("the binding", () -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CacheUtils.getBoolean("is_bind_weixin"));

        // Once WeChat is bound, the same button shows the payout dialog instead of going to
        // WeChat.
        earnings.findViewById(R.id.btn_ea_withdrawal).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
        assertTrue(Find.dialogTexts().contains("收益将以微信红包发放"));
    }

    /** Another device signs in with this WeChat user, which makes it an account of its own. */
    private static void signInElsewhere(String wechatUser) {
        // auth_info is Base64 of a JSON object whose openid is openid_ followed by the user. For
        // wt42 the JSON is {"openid":"openid_wt42","nickname":"wt42"}.
        String info = Base64.getEncoder().encodeToString(("{\"openid\":\"openid_" + wechatUser + "\",\"nickname\":\"" + wechatUser + "\"}").getBytes());
        try {
            // The request goes straight to the local server on port 18766, outside the app, as a
            // second device would send it.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18766/v1/passport/login/openid").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("auth_provider=open.weixin.com&auth_info=" + URLEncoder.encode(info, "UTF-8")).getBytes());
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so the test fails at once.
            throw new IllegalStateException(e);
        }
    }

    /** Taps withdraw and lets WeChat answer as the given user. */
    private static void withdrawAs(EarningsActivity earnings, String wechatUser) {
        earnings.findViewById(R.id.btn_ea_withdrawal).performClick();
        // The property holds the user only around the first WXEntryActivity start and a 10 ms
        // pause. It is cleared before the second start so that it does not carry into later steps
        // or tests.
        System.setProperty("standin.wechat.user", wechatUser);
        TestSupport.startedActivity(WXEntryActivity.class);
        TestSupport.pass(10);
        System.clearProperty("standin.wechat.user");
        TestSupport.startedActivity(WXEntryActivity.class);
    }
}
