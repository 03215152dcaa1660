/*
 * Drives the host side of a live broadcast against the local server, in room 101 with chatroom
 * 880101. goLive runs the prepare screen in personal mode and builds StartLiveActivity from the
 * intent it starts. onAir then waits out the countdown and the host's entry. Chat lines are found
 * by the ChatMessageItem tag on their rows, and member-menu entries by their exact text plus a
 * click listener. The first test covers the camera controls, chat, each member-menu action, the
 * audience count, stopping and deleting the replay. The second covers two ban messages. Each test
 * stops the room on the server in finally, so a failed assertion does not leave room 101 live.
 */
package tv.solvalin.hbtv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.media.streamer.kit.KSYStreamer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Chatrooms;
import server.Json;
import server.Rooms;
import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.model.ChatMessageItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartLiveTest {

    /** Goes live in personal mode without a ticket and opens the live screen. */
    static StartLiveActivity goLive(MainActivity main) {
        PreparePushVideoActivity p = PreparePushVideoTest.prepare(main, R.id.main_ready_livemenu_btnpersonal);
        // start taps the start button and returns the intent it started. setup() runs the live
        // screen up to resumed.
        return Robolectric.buildActivity(StartLiveActivity.class, PreparePushVideoTest.start(p, R.id.btn_readyliveseed_start)).setup().get();
    }

    /** Lets the countdown run and waits for the host's data and the host's entry into the chatroom. */
    static void onAir(StartLiveActivity live) {
        // Advances the clock 3100 ms, past the countdown, before any of the waits.
        TestSupport.pass(3100);
        // The host-name view holds the tester's display name only once the host's data has loaded.
        TestSupport.waitUntil("the host's data", () -> "测试员".equals(((TextView) live.findViewById(R.id.tv_start_hostliveName)).getText().toString()));
        // A member count above zero in chatroom 880101 means the host has joined its chat.
        TestSupport.waitUntil("the host in the chatroom", () -> Chatrooms.memberCount("880101") > 0);
    }

    /** Whether the chat shows this text once scrolled to its end, as the host would scroll. */
    static boolean chatShows(StartLiveActivity live, String text) {
        RecyclerView list = (RecyclerView) live.findViewById(R.id.lv_lv_startlive_seed_chatroom);
        // A RecyclerView binds only rows in view. Scrolling to the last item and passing 20 ms
        // makes the newest row exist before the texts are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.pass(20);
        return TestSupport.texts(live).contains(text);
    }

    /** Taps the chat line with this content, as the host does to open the member menu. */
    static void tapLine(StartLiveActivity live, String content) {
        RecyclerView list = (RecyclerView) live.findViewById(R.id.lv_lv_startlive_seed_chatroom);
        View row = find(list, content);
        // The rows already bound are searched first. After that, positions are scrolled to from
        // the last backward, one per step, until the line is bound. With five items and the line
        // at position 1, positions 4, 3, 2 and 1 are tried.
        for (int i = list.getAdapter().getItemCount() - 1; row == null && i >= 0; i--) {
            list.scrollToPosition(i);
            TestSupport.pass(20);
            row = find(list, content);
        }
        assertTrue("a chat line " + content, row != null);
        row.performClick();
    }

    private static View find(View v, String content) {
        // Rows are matched on the message content in their ChatMessageItem tag, compared exactly,
        // not on the text they display. The search is depth-first, with earlier children first.
        if (v.getTag() instanceof ChatMessageItem && content.equals(((ChatMessageItem) v.getTag()).getBeanComment().content)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), content);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Picks an entry of the member menu (an action sheet over the screen) by its text. */
    static void pick(StartLiveActivity live, int text) {
        // The menu opens asynchronously, so the entry is looked up again after the wait to click
        // it.
        TestSupport.waitUntil("the member menu", () -> findText(live.getWindow().getDecorView(), live.getString(text)) != null);
        findText(live.getWindow().getDecorView(), live.getString(text)).performClick();
    }

    private static View findText(View v, String text) {
        // Requiring a click listener skips plain labels with the same text, so only a tappable
        // entry matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void broadcastChatManageAndStop() throws Exception {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "tester", "test123");
        StartLiveActivity live = goLive(main);
        try {
            // The whole layout stays invisible until onAir has passed.
            assertEquals(View.INVISIBLE, live.findViewById(R.id.rv_start_alllayout).getVisibility());
            onAir(live);
            assertEquals(View.VISIBLE, live.findViewById(R.id.rv_start_alllayout).getVisibility());
            // The streamer is read from the private field mStreamer, since its recording state and
            // push URL are checked directly.
            KSYStreamer streamer = ReflectionHelpers.getField(live, "mStreamer");
            assertTrue(streamer.isRecording());
            assertTrue(streamer.getUrl().startsWith("rtmp://127.0.0.1:1935/live/room101"));

            live.findViewById(R.id.btn_startlive_seed_came_kaiguang).performClick();
            // With the front camera, the flash button only shows this toast. After the switch to
            // the back camera, the same button turns the flash on and changes its background.
            assertEquals(live.getString(R.string.current_camera_istop), ShadowToast.getTextOfLatestToast());
            live.findViewById(R.id.btn_startlive_seed_came_sw).performClick();
            assertFalse(streamer.isFrontCamera());
            live.findViewById(R.id.btn_startlive_seed_came_kaiguang).performClick();
            assertEquals(R.mipmap.ic_flash_open, shadowOf(live.findViewById(R.id.btn_startlive_seed_came_kaiguang).getBackground()).getCreatedFromResId());
            live.findViewById(R.id.btn_startlive_meiyan).performClick();
            assertEquals(R.mipmap.ic_startlive_closemeiyan, shadowOf(live.findViewById(R.id.btn_startlive_meiyan).getBackground()).getCreatedFromResId());

            live.findViewById(R.id.btn_startlive_input).performClick();
            ((EditText) live.findViewById(R.id.editTextMessage)).setText("大家好");
            live.findViewById(R.id.buttonSendMessage).performClick();
            TestSupport.waitUntil("the host's line", () -> chatShows(live, "大家好"));

            // A viewer line from hb10002 (nickname 新人) arrives as the server posts it. Each member
            // action below starts by tapping this line to open the menu.
            Chatrooms.postText("880101", "hb10002", "新人", "主播好", Json.obj("data", Json.obj("level", 3, "ident", -1)));
            TestSupport.waitUntil("a viewer's line", () -> chatShows(live, "主播好"));
            tapLine(live, "主播好");
            pick(live, R.string.porAndlan_menu_admin);
            // Making the viewer a manager is announced in the chat as the nickname plus the
            // set-admin text.
            TestSupport.waitUntil("the new manager", () -> chatShows(live, "新人" + live.getString(R.string.land_zhubo_setadmin)));
            tapLine(live, "主播好");
            pick(live, R.string.porAndlan_menu_noadmin);
            TestSupport.waitUntil("the manager removed", () -> live.getString(R.string.unset_admin_ok).equals(ShadowToast.getTextOfLatestToast()));
            tapLine(live, "主播好");
            pick(live, R.string.porAndlan_menu_jinyan);
            TestSupport.waitUntil("the viewer muted", () -> chatShows(live, "新人" + live.getString(R.string.land_admin_jinyan)));
            tapLine(live, "主播好");
            pick(live, R.string.porAndlan_menu_jubao);
            TestSupport.waitUntil("the report", () -> ShadowDialog.getLatestDialog() != null && Find.dialogTexts().contains(live.getString(R.string.porAndlan_menu_jubaook)));
            // The report dialog is dismissed, so it does not sit over the screen for the later
            // taps.
            ShadowDialog.getLatestDialog().dismiss();
            tapLine(live, "主播好");
            pick(live, R.string.porAndlan_menu_pingbi);
            // After the viewer is blocked, a new line from them is posted, then a guest enters and
            // likes the room. Waiting for the guest's entry line shows the later messages were
            // handled, so the blocked line's absence is meaningful.
            Chatrooms.postText("880101", "hb10002", "新人", "还在吗", Json.obj("data", Json.obj("level", 3, "ident", -1)));
            PreparePushVideoTest.call("POST", "/v1/rooms/101/enter", false);
            PreparePushVideoTest.call("POST", "/v1/rooms/101/likes", false);
            TestSupport.waitUntil("a guest's entry", () -> chatShows(live, "游客"));
            assertFalse(chatShows(live, "还在吗"));
            TextView audience = (TextView) live.findViewById(R.id.tv_startlive_seed_thiscount);
            // A minute on the clock lets the periodic online-status refresh run. The count shown
            // must then equal the server's audience for room 101.
            TestSupport.pass(60000);
            TestSupport.waitUntil("the online status", () -> audience.getText().toString().equals("" + Rooms.audience(Rooms.byId("101"))));
            // a count of six digits is shortened to its tens of thousands
            int bots = ReflectionHelpers.getField(Rooms.byId("101"), "bots");
            // The bots are set so that bots plus chatroom members make 123456. After the next
            // refresh this shows as 123456 / 10000 = 12.3456, cut to one decimal with a "w":
            // "12.3w".
            ReflectionHelpers.setField(Rooms.byId("101"), "bots", 123456 - Chatrooms.memberCount("880101"));
            TestSupport.pass(60000);
            TestSupport.waitUntil("the short count", () -> audience.getText().toString().equals("12.3w"));
            // The original bot count is restored, since room 101 is shared with the other tests.
            ReflectionHelpers.setField(Rooms.byId("101"), "bots", bots);

            live.findViewById(R.id.btn_stopliveseed).performClick();
            // Stopping asks for confirmation in a dialog, and its right button confirms and stops
            // the streamer.
            ShadowDialog.getLatestDialog().findViewById(R.id.alarm_right_btn).performClick();
            assertFalse(streamer.isRecording());
            // The summary counts the one guest who entered and the one like posted above.
            TestSupport.waitUntil("the summary", () -> ((TextView) live.findViewById(R.id.tv_startlive_thisallwacch)).getText().toString().equals("1"));
            assertEquals("1", ((TextView) live.findViewById(R.id.tv_startlive_thiszan)).getText().toString());
            assertFalse(Rooms.byId("101").live);
            live.findViewById(R.id.tv_startlive_deletelive).performClick();
            // Deleting the replay is confirmed only by the del_ok toast.
            TestSupport.waitUntil("the replay deleted", () -> live.getString(R.string.del_ok).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PreparePushVideoTest.stopOnServer();
        }
    }

    @Test
    public void permanentBanFromMessage3003SealsTheRoom() throws Exception {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "tester", "test123");
        StartLiveActivity live = goLive(main);
        Rooms.Room room = Rooms.byId("101");
        try {
            onAir(live);
            // (the screen takes the messages of one batch 100 ms apart: the waits let the clock run)
            Rooms.ban(room, 1);
            RoomSupport.waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null
                    && Find.dialogTexts().contains(live.getString(R.string.closure_zg)));
            assertTrue(room.live);
            // The second ban seals the room: the live screen finishes, the room goes off air and
            // the streamer stops.
            Rooms.ban(room, 2);
            RoomSupport.waitFor("the room sealed", live::isFinishing);
            assertFalse(room.live);
            assertFalse(((KSYStreamer) ReflectionHelpers.getField(live, "mStreamer")).isRecording());
            // Ten more milliseconds let the closure_ff dialog appear over the main screen.
            TestSupport.pass(10);
            assertTrue(Find.dialogTexts().contains(main.getString(R.string.closure_ff)));
        } finally {
            // The host's control field is reset to 0 before the room is stopped, so later tests
            // start this host from that value.
            room.host.control = 0;
            PreparePushVideoTest.stopOnServer();
        }
    }
}
