/*
 * Reaches MineSetActivity the way a user does, through a login and the Me tab, and checks two
 * areas. The first is the cache figure, its clearing to 0B and the version line. The second is the
 * feedback form, which refuses to send until both the text and the contact are filled, then
 * finishes with a thank-you toast.
 */
package tv.solvalin.hbtv.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings (cache size and clearing, version; the logout is LogoutTest's) and feedback, from the Me page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each test logs in as newbie afresh and gets the settings activity started from the Me page's
     * settings row.
     */
    private static MineSetActivity openSettings() {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "newbie", "test123");
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_setting_ryt).performClick();
        return TestSupport.startedActivity(MineSetActivity.class);
    }

    @Test
    public void showsAndClearsTheCacheAndShowsTheVersion() {
        MineSetActivity settings = openSettings();
        TextView cache = (TextView) settings.findViewById(R.id.tv_mineset_cache);
        // The size must be a number followed by KB or MB, such as 1.25MB. An empty cache reads 0B
        // and would fail this check, so something must already be cached after the login. On
        // failure the message shows the actual text.
        assertTrue("the cached lists and pictures: " + cache.getText(), cache.getText().toString().matches("[0-9.]+(KB|MB)"));
        settings.findViewById(R.id.rl_mineset_clean).performClick();
        assertEquals("0B", cache.getText().toString());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("当前版本：1.0", ((TextView) settings.findViewById(R.id.version_tx)).getText().toString());
        // the logout button: LogoutTest
    }

    @Test
    public void feedbackNeedsTextAndContactThenIsSent() {
        MineSetActivity settings = openSettings();
        settings.findViewById(R.id.rl_mineset_contact).performClick();
        FeedbackActivity feedback = TestSupport.startedActivity(FeedbackActivity.class);
        View send = feedback.findViewById(R.id.btn_minecontact_commit);
        // With both fields empty, the content message is the one shown, so the content check comes
        // before the contact check.
        send.performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_minecontact_desc)).setText("直播间列表刷新有点慢");
        send.performClick();
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_minecontact_phone)).setText("13900001111");
        send.performClick();
        TestSupport.waitUntil("the feedback sent", feedback::isFinishing);
        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
    }
}
