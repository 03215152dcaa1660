/*
 * Walks through the password reset from the login screen. The first step answers an unknown name,
 * and a user without a phone, with an alert dialog. For tester it opens a slider captcha that
 * refuses position 50 and passes at 100. The second step shows tester's masked phone, sends an
 * SMS, refuses a wrong code and accepts the backend's code for 13800000001, ending on the success
 * screen.
 */
package tv.solvalin.hbtv.register;

import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import tv.solvalin.hbtv.GTsdk.GtDialog;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /** An unknown user and one without a phone are refused; the captcha, a wrong SMS code, then the reset. */
    @Test
    public void resetPassword() {
        MainActivity main = TestSupport.launch();
        main.findViewById(R.id.rb_mine).performClick();
        TestSupport.startedActivity(LoginActivity.class).findViewById(R.id.tv_login_forgetpw).performClick();
        FindPasswordActivity1 find = TestSupport.startedActivity(FindPasswordActivity1.class);
        // The nanoTime remainder gives a name such as nosuch417, which is expected to match no
        // account.
        assertEquals("该账号未注册", lookUp(find, "nosuch" + System.nanoTime() % 1000));
        assertEquals("该账号未绑定手机，无法找回密码，请联系客服", lookUp(find, "newbie"));

        ((EditText) find.findViewById(R.id.et_findpassword1_nickname)).setText("tester");
        find.findViewById(R.id.btn_findpassword1_next).performClick();
        // tester has a phone, so instead of an alert the next step shows the GtDialog captcha.
        TestSupport.waitUntil("the captcha", () -> ShadowDialog.getLatestDialog() instanceof GtDialog);
        SeekBar slider = ShadowDialog.getLatestDialog().findViewById(R.id.gt_seekbar);
        slide(slider, 50);
        TestSupport.waitUntil("the captcha refusal", () -> "验证失败，请重新拖动滑块".equals(ShadowToast.getTextOfLatestToast()));
        slide(slider, 100);
        TestSupport.waitUntil("the captcha pass", find::isFinishing);

        FindPasswordActivity2 reset = TestSupport.startedActivity(FindPasswordActivity2.class);
        // The middle four digits of 13800000001 are shown as stars.
        assertEquals("138****0001", ((EditText) reset.findViewById(R.id.et_findpassword2_phone)).getText().toString());
        reset.findViewById(R.id.btn_findpassword2_getchecknum).performClick();
        TestSupport.waitUntil("the SMS", () -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()));
        submit(reset, "12345", "test123");
        TestSupport.waitUntil("the wrong code", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the backend under tester's full number, which the screen shows
        // only masked.
        submit(reset, Backend.smsCode("13800000001"), "test123");
        TestSupport.waitUntil("the reset", reset::isFinishing);
        FindPasswordActivity4 done = TestSupport.startedActivity(FindPasswordActivity4.class);
        assertTrue(TestSupport.texts(done).contains("密码重置成功"));
    }

    private static String lookUp(FindPasswordActivity1 find, String name) {
        ((EditText) find.findViewById(R.id.et_findpassword1_nickname)).setText(name);
        // Clearing earlier alerts makes the wait below stop only on the alert this tap raises, not
        // on the previous lookup's alert.
        ShadowAlertDialog.reset();
        find.findViewById(R.id.btn_findpassword1_next).performClick();
        TestSupport.waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Drags the captcha's slider to a position and lets go. */
    private static void slide(SeekBar slider, int position) {
        slider.setProgress(position);
        // setProgress does not call onStopTrackingTouch, so the release a finger would make is
        // sent to the listener directly.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
    }

    /**
     * Puts the code in its field and the same password in both password fields, so only the code
     * can cause a refusal.
     */
    private static void submit(FindPasswordActivity2 reset, String code, String password) {
        ((EditText) reset.findViewById(R.id.et_findpassword2_checknum)).setText(code);
        ((EditText) reset.findViewById(R.id.et_findpassword2_newpwd)).setText(password);
        ((EditText) reset.findViewById(R.id.et_findpassword2_ensurepwd)).setText(password);
        reset.findViewById(R.id.btn_findpassword2_identify).performClick();
    }
}
