/*
 * Tests for the Me page. A guest who taps Me is sent to login. A logged-in user sees the name,
 * level, level ring and balances, which are checked against the server's own user record, and each
 * button starts its own screen. The avatar test drives the album and camera flows by answering
 * each activity started for a result through the answer helper. A test content provider stands in
 * for the media store, and the test checks that the cropped picture reaches the server, the cache
 * and the avatar view. Server state changed by a test is restored in a finally block.
 */
package tv.solvalin.hbtv.home.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

import server.Backend;
import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.CompereActivity;
import tv.solvalin.hbtv.activity.EarningsActivity;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.mine.FootprintsActivity;
import tv.solvalin.hbtv.mine.MineSetActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.view.DicePro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me page: the user's name, level and ring, balances; the avatar change; where each button leads. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Marks external storage as mounted before logging in, for code that checks the storage state,
     * and then switches to the Me tab. Position 1 is the Me page.
     */
    private static MainActivity meOf(String user, String password) {
        MainActivity main = TestSupport.launch();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.login(main, user, password);
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(1, MainActivity.mCurrentPosition);
        return main;
    }

    @Test
    public void showsTheUserAndEachButtonLeadsOn() throws Exception {
        MainActivity main = TestSupport.launch();
        // a guest is sent to log in and stays on the first page
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(LoginActivity.class.getName(), Find.started().getComponent().getClassName());
        // A guest's tap on Me leaves the pager on the first page.
        assertEquals(0, MainActivity.mCurrentPosition);

        TestSupport.login(main, "amei", "host123");
        main.findViewById(R.id.rb_mine).performClick();
        View root = main.getWindow().getDecorView();
        // The expected values come from the server's user record found by the cached token, so the
        // test does not hard-code the fixture's level or balances.
        Backend.User amei = Backend.userByToken(CacheUtils.getString("access_token"));
        Find.await(root, "阿美");
        Find.await(root, " Lv." + amei.level());
        assertEquals(amei.vcy + "g", ((TextView) main.findViewById(R.id.bone_tx)).getText().toString());
        assertEquals(amei.vfc + "g", ((TextView) main.findViewById(R.id.grass_tx)).getText().toString());
        // Time moves on 1100 ms before the ring is read, so that mSweep has reached its final
        // value.
        TestSupport.pass(1100);
        Field sweep = DicePro.class.getDeclaredField("mSweep");
        sweep.setAccessible(true);
        // The ring's sweep is the fraction of the current level that is done, times 360. For
        // example, exp 250 gives 250 % 100 = 50, so 180 degrees. A 4-degree tolerance allows for
        // rounding.
        assertEquals("the ring: the part of the level done", 360f * (amei.exp % 100) / 100, (float) sweep.get(main.findViewById(R.id.level_pro)), 4f);

        // The two arrays are parallel: the button at index i must start the screen at index i.
        // Adding a button means adding its screen at the same index.
        int[] buttons = {R.id.me_compere_ryt, R.id.me_task_shouyi, R.id.me_task_ryt, R.id.me_footprint_ryt, R.id.me_setting_ryt, R.id.me_pay_ryt};
        Class<?>[] screens = {CompereActivity.class, EarningsActivity.class, TaskActivity.class, FootprintsActivity.class, MineSetActivity.class, PayActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Find.started().getComponent().getClassName());
        }
    }

    /** Delivers the result of the activity the page started for one, as the system would. */
    private static Intent answer(MainActivity main, String action, int resultCode, Intent result) {
        // This takes the next start that is waiting for a result, so answers must be given in the
        // order the page started the activities.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(main).receiveResult(asked.intent, resultCode, result);
        // The request intent is returned so that callers can check what the page asked for, such
        // as the Uri sent to the crop.
        return asked.intent;
    }

    private static void chooseAvatarFrom(MainActivity main, String button) {
        main.findViewById(R.id.ib_mine_anchorhead).performClick();
        Find.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** The device's media scanner: turns the camera's output file into a content Uri, as the system does. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Every call returns the same fixed content Uri under EXTRA_STREAM, whatever the method
         * and arguments. The other provider methods are inert.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedUploadedAndShown() {
        // Registers the test provider under the media store authority, so the app's calls to the
        // media store reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MainActivity main = meOf("daxiong", "host123");
        Backend.User daxiong = Backend.userByToken(CacheUtils.getString("access_token"));
        String before = daxiong.avatar;
        try {
            // album: the picked picture goes to the crop; a cancelled crop changes nothing
            chooseAvatarFrom(main, "从相册选择");
            Uri picked = Uri.parse("content://media/external/images/media/7");
            answer(main, "android.intent.action.PICK", Activity.RESULT_OK, new Intent().setData(picked));
            // The crop request carries the picked Uri. Cancelling the crop ends the album flow, so
            // the avatar is left unchanged.
            assertEquals(picked, answer(main, "com.android.camera.action.CROP", Activity.RESULT_CANCELED, null).getData());

            // camera: the photo file goes to the crop, the cropped picture is uploaded and becomes the avatar
            chooseAvatarFrom(main, "拍照");
            // The camera answers with no data, so the app goes on from the photo file it set up
            // itself. The next check shows that this file's name is sent to the crop.
            answer(main, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
            Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
            assertEquals("faceImage.jpg", answer(main, "com.android.camera.action.CROP", Activity.RESULT_OK, crop).getData().getLastPathSegment());
            // The wait is on the server's record, which changes only once the upload has been
            // accepted.
            TestSupport.waitUntil("the new avatar", () -> !before.equals(daxiong.avatar));
            assertTrue(daxiong.avatar, daxiong.avatar.startsWith("http://127.0.0.1:18766/uploads/"));
            assertEquals(daxiong.avatar, CacheUtils.getString("avatar"));
            // the image loader fetches the uploaded picture from the server into the Me page's avatar
            ImageView avatar = (ImageView) main.findViewById(R.id.ib_mine_anchorhead);
            // The cropped bitmap was 64 pixels wide, so a 64-wide bitmap in the view shows that
            // the uploaded picture, and not an older one, was loaded.
            TestSupport.waitUntil("the uploaded picture shown", () -> avatar.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
        } finally {
            // The server record is shared with other tests, so the original avatar is put back
            // even if an assertion fails.
            daxiong.avatar = before;
        }
    }
}
