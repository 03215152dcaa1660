/*
 * Tests the host profile screen reached from the Me tab, using a host freshly registered through
 * CompereCertificationTest. The cover goes through a picker and a crop answered by the test, and
 * the sex radio button is saved on tap. The text fields are saved on leaving with back, and a
 * nickname already in use is refused there. Each change is checked on the server's user object,
 * then by reopening the screen. The host's history list is checked last.
 */
package tv.solvalin.hbtv.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.Backend;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.mine.CompereCertificationTest;
import tv.solvalin.hbtv.mine.CompererHistoryActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompereTest {

    /**
     * Reopened after each save; the wait for the room name field to show the expected name shows
     * that the profile has loaded from the server.
     */
    static CompereActivity open(MainActivity main, String roomName) {
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_compere_ryt).performClick();
        CompereActivity host = TestSupport.startedActivity(CompereActivity.class);
        TestSupport.waitUntil("the host's profile", () -> roomName.equals(((EditText) host.findViewById(R.id.cp_roomname_tx_in)).getText().toString()));
        return host;
    }

    @Test
    public void hostEditsProfileCoverAndSex() throws Exception {
        MainActivity main = TestSupport.launch();
        String name = CompereCertificationTest.register(main, "l");
        // The user id cached by the registration picks the server's user object whose fields the
        // waits below read.
        Backend.User u = Backend.userById(CacheUtils.getString("user_id"));
        // A newly registered host's room name is expected to be its display name plus a fixed
        // suffix.
        CompereActivity host = open(main, name + "的直播间");
        assertTrue(((RadioButton) host.findViewById(R.id.man_sex_img)).isChecked());

        host.findViewById(R.id.img_thehost_xingxiang).performClick();
        // The dialog's second button starts a pick for a result, which the test answers with a
        // content URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_user_center_popup_window_bt2).performClick();
        ShadowActivity s = shadowOf(host);
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        // After the pick, the screen starts a crop for a result; the crop's output extra names the
        // file it will read.
        Intent crop = s.getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(new File(((Uri) crop.getParcelableExtra("output")).getPath()))) {
            // Writes a real 64x64 PNG at the crop's output path, so the upload that follows has an
            // image to send.
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        s.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The uploaded cover shows up as a server image path under /uploads/.
        TestSupport.waitUntil("the new cover", () -> u.image.contains("/uploads/"));

        host.findViewById(R.id.woman_sex_img).performClick();
        // The sex is saved on the tap itself, before the screen is left.
        TestSupport.waitUntil("the sex saved", () -> "女".equals(u.sex));

        ((EditText) host.findViewById(R.id.cp_nickname_tx_in)).setText("阿美");
        // Leaving with back triggers the save; the expected toast shows this nickname is already
        // taken.
        host.findViewById(R.id.back).performClick();
        TestSupport.waitUntil("the refusal", () -> main.getString(R.string.nickname_isexists).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the server keeps the old display name.
        assertEquals(name, u.display);

        host = open(main, name + "的直播间");
        ((EditText) host.findViewById(R.id.cp_nickname_tx_in)).setText(name + "X");
        ((EditText) host.findViewById(R.id.cp_roomname_tx_in)).setText("新的房间");
        ((EditText) host.findViewById(R.id.cp_introduction_tx_in)).setText("常来坐坐");
        host.findViewById(R.id.back).performClick();
        // The cached display name is updated once the save succeeds, so waiting on it covers the
        // server round trip.
        TestSupport.waitUntil("the profile saved", () -> (name + "X").equals(CacheUtils.getString("display_name")));
        assertEquals(name + "X", u.display);
        assertEquals("常来坐坐", u.desc);

        // Opening with the new room name shows that the room name was saved as well.
        host = open(main, "新的房间");
        assertTrue(TestSupport.texts(host).contains("常来坐坐"));
        assertTrue(((RadioButton) host.findViewById(R.id.woman_sex_img)).isChecked());
        host.findViewById(R.id.me_cprecord_ryt).performClick();
        CompererHistoryActivity history = TestSupport.startedActivity(CompererHistoryActivity.class);
        TestSupport.pass(500);
        // The fresh host's history list still has no adapter after 500 ms of looper time.
        assertNull(((RecyclerView) history.findViewById(R.id.compere_history_rv)).getAdapter());
    }

}
