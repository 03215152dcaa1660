/*
 * Tests the path a newly registered user takes to apply as a host. The user is refused at the
 * live-start screen, binds a phone with the code the backend issued, and fills in real-name
 * certification with a photo. Next come the front and back of the identity card, and last a bank
 * card. The static register and upload helpers are public or package-level so that other tests can
 * drive the same steps. Each screen is reached as the activity the previous one started, and the
 * backend's user record is checked at the end.
 */
package tv.solvalin.hbtv.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.CompereActivity;
import tv.solvalin.hbtv.activity.HelpActivity;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.activity.PreparePushVideoActivity;
import tv.solvalin.hbtv.activity.PreparePushVideoTest;
import tv.solvalin.hbtv.activity.RegistActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.register.BoundPhoneActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric. Each step waits on the next started activity, so the screens must appear
 * in the order the test walks them.
 */
@RunWith(RobolectricTestRunner.class)
public class CompereCertificationTest {

    /** Registers a new user through the app (Me → login → register); the name is both login and display name. */
    public static String register(MainActivity main, String prefix) {
        // The suffix is the microsecond clock mod 10,000,000, at most 7 digits, so for example the
        // prefix k becomes k1234567. This keeps repeated runs from registering a name the server
        // already has.
        String name = prefix + (System.nanoTime() / 1000 % 10000000);
        main.findViewById(R.id.rb_mine).performClick();
        LoginActivity login = TestSupport.startedActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_regist).performClick();
        RegistActivity reg = TestSupport.startedActivity(RegistActivity.class);
        ((EditText) reg.findViewById(R.id.display_name_etx)).setText(name);
        ((EditText) reg.findViewById(R.id.et_regist_nickname)).setText(name);
        ((EditText) reg.findViewById(R.id.et_regist_password)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_regist_ensurepw)).setText("abc123");
        ((CheckBox) reg.findViewById(R.id.cb_isagree)).setChecked(true);
        reg.findViewById(R.id.btn_regist).performClick();
        // Registration is done when the register screen finishes, which happens only after the
        // server has answered.
        TestSupport.waitUntil("the registration", reg::isFinishing);
        return name;
    }

    /** Picks a photo from the album for the tapped image, crops it, and waits for its upload. */
    static void upload(Activity a, int image) {
        a.findViewById(image).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The second popup button is the album choice: the next request answered below is the
        // picture pick, followed by the crop.
        choose.findViewById(R.id.id_user_center_popup_window_bt2).performClick();
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A 160 by 90 bitmap stands as the cropped result, delivered as the data extra the app
        // reads.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        s.receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        TestSupport.waitUntil("the upload", () -> a.getString(R.string.upload_img_success).equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset because the next upload shows the same success text, which would
        // otherwise satisfy its wait at once.
        ShadowToast.reset();
    }

    @Test
    public void newUserBindsPhoneCertifiesAndApplies() {
        MainActivity main = TestSupport.launch();
        String name = register(main, "k");
        PreparePushVideoActivity p = PreparePushVideoTest.prepare(main, R.id.main_ready_livemenu_btnpersonal);
        // A user who has not applied is refused at the live-start button, with a message about
        // applying as a host. Confirming that dialog leads to phone binding.
        assertTrue(PreparePushVideoTest.refused(p, R.id.btn_readyliveseed_start).contains(p.getString(R.string.tpapplyfor_host)));
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_right_btn).performClick();

        BoundPhoneActivity bind = TestSupport.startedActivity(BoundPhoneActivity.class);
        // The suffix is the microsecond clock mod 100,000,000 plus 100,000,000, always 9 digits.
        // That makes a 12-character string, cut to 11. For example, 4567 gives 100004567, so
        // 137100004567 becomes 13710000456.
        String phone = "137" + (System.nanoTime() / 1000 % 100000000 + 100000000L);
        phone = phone.substring(0, 11);
        ((EditText) bind.findViewById(R.id.et_boundphone_phone)).setText(phone);
        bind.findViewById(R.id.btn_boundphone_getchecknum).performClick();
        final String mobile = phone;
        // The code is read straight from the backend's record of sent codes, so no real SMS is
        // involved.
        TestSupport.waitUntil("the SMS code", () -> Backend.smsCode(mobile) != null);
        ((EditText) bind.findViewById(R.id.et_boundphone_checknum)).setText(Backend.smsCode(mobile));
        bind.findViewById(R.id.btn_boundphone_bound).performClick();
        TestSupport.waitUntil("the phone bound", bind::isFinishing);

        CompereCertificationActivity cert = TestSupport.startedActivity(CompereCertificationActivity.class);
        cert.findViewById(R.id.read_tx2).performClick();
        // The agreement link opens the help page with html_key 3.
        assertEquals(3, TestSupport.startedActivity(HelpActivity.class).getIntent().getIntExtra("html_key", 0));
        ((EditText) cert.findViewById(R.id.input_username_ex)).setText("张三");
        ((EditText) cert.findViewById(R.id.input_auth_ex)).setText("33010619900101123X");
        ((CheckBox) cert.findViewById(R.id.cb_isagree)).setChecked(true);
        cert.findViewById(R.id.compere_auth_btn).performClick();
        // Submitting before any photo is uploaded is refused with the missing-image toast, and the
        // flow stays on this screen.
        assertEquals(cert.getString(R.string.user_img_null), ShadowToast.getTextOfLatestToast());
        upload(cert, R.id.auth_img);
        cert.findViewById(R.id.compere_auth_btn).performClick();

        CompereIdcardActivity card = TestSupport.startedActivity(CompereIdcardActivity.class);
        ((CheckBox) card.findViewById(R.id.cb_isagree)).setChecked(true);
        upload(card, R.id.ic_shenfenzhengz);
        upload(card, R.id.ic_shenfenzhengf);
        card.findViewById(R.id.compere_auth_submit).performClick();

        BoundBankCardActivity bank = TestSupport.startedActivity(BoundBankCardActivity.class);
        // The bank screen prefills the holder name with the real name entered during
        // certification.
        assertEquals("张三", ((android.widget.TextView) bank.findViewById(R.id.bank_username_ex)).getText().toString());
        ((EditText) bank.findViewById(R.id.bank_card_ex)).setText("6222020202020202020");
        bank.findViewById(R.id.bank_commit_btn).performClick();
        TestSupport.waitUntil("the application", () -> bank.getString(R.string.register_compere_success).equals(ShadowToast.getTextOfLatestToast()));
        // The screens close a second after the success toast, so time is advanced before checking
        // that both finished.
        TestSupport.pass(1000);
        assertTrue(bank.isFinishing());
        assertTrue(cert.isFinishing());
        CompereActivity host = TestSupport.startedActivity(CompereActivity.class);
        TestSupport.waitUntil("the host's profile", () -> TestSupport.texts(host).contains(name));
        Backend.User u = Backend.userById(CacheUtils.getString("user_id"));
        // The backend record shows the application and the bound phone. The record is found by the
        // id the app cached at login.
        assertTrue(u.applied);
        assertEquals(mobile, u.phone);
    }
}
