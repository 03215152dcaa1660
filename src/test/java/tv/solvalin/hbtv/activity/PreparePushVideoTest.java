/*
 * Tests the screen that prepares a broadcast, from picking a mode on the main activity to the
 * start of the live screen. It also holds public helpers for this flow. prepare opens the mode
 * menu and waits until the start button has a click listener, the sign that the host's data has
 * loaded. start and refused tap a start button: start waits for the screen to finish, and refused
 * waits for a new dialog. A start marks room 101 live on the server, so each test that starts one
 * ends the game and the broadcast in a finally block through stopOnServer. User flags changed on
 * Backend.User are also restored there.
 */
package tv.solvalin.hbtv.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import server.Backend;
import server.Rooms;
import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.mine.CompereCertificationActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreparePushVideoTest {

    /** From the main screen (logged in), opens the live menu and picks a mode; waits for the host's data. */
    public static PreparePushVideoActivity prepare(MainActivity main, int modeButton) {
        // Camera and microphone are granted on the application before the live menu is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.main_ready_live).performClick();
        main.findViewById(modeButton).performClick();
        // 300 ms pass so the mode button's click can start the prepare screen before it is looked
        // up.
        TestSupport.pass(300);
        final PreparePushVideoActivity p = TestSupport.startedActivity(PreparePushVideoActivity.class);
        // A listener on the start button is the ready signal. The lambda needs the final copy p.
        TestSupport.waitUntil("the host's data", () -> p.findViewById(R.id.btn_readyliveseed_start).hasOnClickListeners());
        return p;
    }

    /** Taps a start button and waits until the live screen is started; returns its intent. */
    static Intent start(PreparePushVideoActivity p, int button) {
        p.findViewById(button).performClick();
        TestSupport.waitUntil("the live screen", p::isFinishing);
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call
        // returns the next one instead.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a start button and waits for the dialog that refuses; returns its texts. */
    public static String refused(PreparePushVideoActivity p, int button) {
        // The dialog from before the tap is kept so that an older refusal is not taken for the new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        p.findViewById(button).performClick();
        TestSupport.waitUntil("a refusal", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // A refused start must leave the prepare screen open.
        assertFalse(p.isFinishing());
        return Find.dialogTexts();
    }

    /** Sends a request to the stand-in server as the logged-in user (or as a guest); returns the HTTP status. */
    public static int call(String method, String path, boolean asUser) throws Exception {
        // Only the status code is read. getResponseCode returns error codes as well, so a missing
        // game or broadcast does not throw.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18766" + path).openConnection();
        c.setRequestMethod(method);
        // The bearer token is the one the app cached at login. Without asUser no Authorization
        // header is sent, so the call acts as a guest.
        if (asUser) c.setRequestProperty("Authorization", "Bearer " + CacheUtils.getString("access_token"));
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }

    /** Ends the caller's game and broadcast on the server, as the live screen's stop does. */
    static void stopOnServer() throws Exception {
        // The game id 101 is the same id that Rooms.byId uses for this user's room in the tests
        // below.
        call("DELETE", "/v1/live_games/101", true);
        call("DELETE", "/v1/comperes/live", true);
    }

    /**
     * Starts a personal broadcast with a ticket and a tag chosen. On the way it opens the ticket
     * help dialog, makes a WeChat share and triggers the empty-name refusal.
     */
    @Test
    public void personalLiveWithTicketTagShareAndLocation() throws Exception {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "tester", "test123");
        PreparePushVideoActivity p = prepare(main, R.id.main_ready_livemenu_btnpersonal);
        EditText name = p.findViewById(R.id.ev_readyLive_roomname);
        assertEquals("测试员的直播间", name.getText().toString());
        // Four radio buttons in the ticket group and a visible tag row mean that tickets and tags
        // have both loaded.
        TestSupport.waitUntil("tickets and tags", () -> ((RadioGroup) p.findViewById(R.id.rdgp_ready_normal)).getChildCount() == 4
                && p.findViewById(R.id.type_lyt).getVisibility() == View.VISIBLE);
        assertEquals("唱歌", ((TextView) p.findViewById(R.id.title_type_two)).getText().toString());
        StringBuilder prices = new StringBuilder();
        Find.collect(p.findViewById(R.id.ll_menpai_layout), prices);
        assertTrue(prices.toString().replace("\uFFFC", "").contains("50g/500g\n100g\n"));

        p.findViewById(R.id.tickets_instructions_tx).performClick();
        assertTrue(Find.dialogTexts().contains(p.getString(R.string.ticket_detail_1)));
        ShadowDialog.getLatestDialog().dismiss();

        // The count of WeChat requests sent is taken first, so the wait can tell that a new one
        // was added.
        int sent = WXAPIFactory.sentReqs.size();
        p.findViewById(R.id.share_switch_btn).performClick();
        p.findViewById(R.id.btn_readylive_fx_weixin).performClick();
        TestSupport.waitUntil("the WeChat share", () -> WXAPIFactory.sentReqs.size() > sent);
        TestSupport.pass(10);
        // The share leaves a started intent on the queue. Taking it here keeps start from
        // returning it as the live screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        p.findViewById(R.id.close_btn).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.pere_main_ryt).getVisibility());

        Backend.User tester = Backend.userById("10001");
        // Clearing the city lets the last wait show that going live uploaded a place.
        tester.city = "";
        // The start is held back until the activity's getLocationJson field is set, read by
        // reflection.
        TestSupport.waitUntil("the place", () -> ReflectionHelpers.getField(p, "getLocationJson") != null);
        name.setText("");
        p.findViewById(R.id.btn_readyliveseed_start).performClick();
        // An empty room name is refused by a toast, read with no wait straight after the click.
        assertEquals(p.getString(R.string.please_input_fangjianming), ShadowToast.getTextOfLatestToast());

        name.setText("测试员的直播间");
        // The camera switch, the second tag and radio id 1001 lead to frontOrhind 1, tag 2 and
        // ticket 2 in the assertions below.
        p.findViewById(R.id.switch_camery_btn).performClick();
        p.findViewById(R.id.title_type_two).performClick();
        ((RadioGroup) p.findViewById(R.id.rdgp_ready_normal)).check(1001);
        Intent live = start(p, R.id.btn_readyliveseed_start);
        // The finally block ends the game and the broadcast even when an assertion fails.
        try {
            assertEquals(StartLiveActivity.class.getName(), live.getComponent().getClassName());
            assertTrue(live.getStringExtra("pushUrl").startsWith("rtmp://127.0.0.1:1935/live/room101"));
            assertTrue(live.getBooleanExtra("istickets", false));
            assertEquals(1, live.getIntExtra("frontOrhind", 0));
            Rooms.Room room = Rooms.byId("101");
            assertTrue(room.live);
            assertEquals(2, room.ticket);
            assertEquals(2, room.tag);
            TestSupport.waitUntil("the place uploaded", () -> !tester.city.isEmpty());
        } finally {
            stopOnServer();
        }
    }

    /**
     * In interactive mode the dice game is refused while vfc is 5. With the second rounds option
     * it then opens with 3 rounds and a cost of 50. The IQ game opens on the nightmare choice with
     * game type 2 and cost 10.
     */
    @Test
    public void interactiveDiceAndIqOpenTheGame() throws Exception {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "tester", "test123");
        Backend.User tester = Backend.userById("10001");
        // The original vfc is saved and put back both after the refusal and in finally.
        int grass = tester.vfc;
        PreparePushVideoActivity p = prepare(main, R.id.main_ready_livemenu_btninteractive);
        assertEquals(View.VISIBLE, p.findViewById(R.id.pre_interactive_Live).getVisibility());
        try {
            tester.vfc = 5;
            assertTrue(refused(p, R.id.btn_readylive_dahua).contains(p.getString(R.string.game_error_30004)));
            // The refused start leaves the room live for a while, so the test waits until it is
            // closed before the next start.
            TestSupport.waitUntil("the room closed again", () -> !Rooms.byId("101").live);
            tester.vfc = grass;

            p.findViewById(R.id.rd_mrdbtntwo).performClick();
            Intent live = start(p, R.id.btn_readylive_dahua);
            assertEquals("LiveModeDahua", live.getStringExtra("liveMode"));
            assertEquals(3, live.getIntExtra("rounds", 0));
            assertEquals("50", Rooms.byId("101").game.get("game_cost"));
        } finally {
            tester.vfc = grass;
            stopOnServer();
        }

        // A new prepare screen is needed because the first one finished when the dice game
        // started.
        p = prepare(main, R.id.main_ready_livemenu_btninteractive);
        p.findViewById(R.id.btn_readylive_iq).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.ll_readylive_dialog_nightmarelayout).performClick();
        // The nightmare choice is recorded as the Boolean true in that view's tag.
        assertEquals(true, pick.findViewById(R.id.ll_readylive_dialog_nightmare).getTag());
        pick.findViewById(R.id.btn_readylive_commit).performClick();
        final PreparePushVideoActivity q = p;
        TestSupport.waitUntil("the IQ game", q::isFinishing);
        try {
            // The game screen's intent is taken from the application's queue of started
            // activities.
            Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("LiveModeIq", live.getStringExtra("liveMode"));
            assertEquals("2", Rooms.byId("101").game.get("game_type"));
            assertEquals("10", Rooms.byId("101").game.get("game_cost"));
        } finally {
            stopOnServer();
        }
    }

    @Test
    public void startRefusalsLeadWhereTheCodeSays() throws Exception {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "tester", "test123");
        Backend.User tester = Backend.userById("10001");
        PreparePushVideoActivity p = prepare(main, R.id.main_ready_livemenu_btnpersonal);
        int start = R.id.btn_readyliveseed_start;
        String phone = tester.phone;
        try {
            tester.control = 1;
            assertTrue(refused(p, start).contains(p.getString(R.string.closure_zg)));
            tester.control = 0;
            tester.banned = true;
            assertTrue(refused(p, start).contains(p.getString(R.string.closure)));
            tester.banned = false;
            tester.disabled = true;
            assertTrue(refused(p, start).contains(p.getString(R.string.error_code_21324)));
            tester.disabled = false;
            tester.liveClosed = true;
            assertTrue(refused(p, start).contains(p.getString(R.string.error_21327)));
            tester.liveClosed = false;
            tester.certified = false;
            tester.applied = true;
            assertTrue(refused(p, start).contains(p.getString(R.string.error_code_21322)));
            tester.applied = false;
            // With certified and applied both false, the dialog offers the host application. Its
            // right button opens CompereCertificationActivity, and the room stays off air.
            assertTrue(refused(p, start).contains(p.getString(R.string.tpapplyfor_host)));
            ShadowDialog.getLatestDialog().findViewById(R.id.alarm_right_btn).performClick();
            TestSupport.startedActivity(CompereCertificationActivity.class);
            assertFalse(Rooms.byId("101").live);
            // a host without a phone is sent to bind one; back on the same screen, the start goes live
            tester.certified = true;
            tester.phone = "";
            assertTrue(refused(p, start).contains(p.getString(R.string.tpapplyfor_host)));
            ShadowDialog.getLatestDialog().findViewById(R.id.alarm_right_btn).performClick();
            // The phone is put back before the retry, so the start on the same screen then passes
            // every check.
            tester.phone = phone;
            assertEquals(StartLiveActivity.class.getName(), start(p, start).getComponent().getClassName());
        } finally {
            // Every flag changed above is reset here, whether or not an assertion failed.
            tester.control = 0;
            tester.banned = tester.disabled = tester.liveClosed = tester.applied = false;
            tester.certified = true;
            tester.phone = phone;
            stopOnServer();
        }
    }
}
