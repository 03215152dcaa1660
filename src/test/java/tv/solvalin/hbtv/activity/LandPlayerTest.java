/*
 * A viewer with 50 grass watches a landscape room and checks the chat, own messages, danmaku,
 * likes and gifts in turn. A second user posts through RoomFixtures into the room id that ownRoom
 * returns. Each step waits on the screen text that RoomSupport collects, since the messages arrive
 * asynchronously.
 */
package tv.solvalin.hbtv.activity;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import master.flame.danmaku.ui.widget.DanmakuView;
import server.RoomFixtures;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Watching a landscape room: every message of a batch, own messages, danmaku, likes and gifts. */
@RunWith(RobolectricTestRunner.class)
public class LandPlayerTest {

    @Test
    public void showsEveryMessageOfABatchLikesAndGifts() throws Exception {
        String room = RoomSupport.ownRoom("jrl1h", "横屏聊天室", 1, 1280, 720);
        MainActivity main = RoomSupport.viewer("jrl1", 50, 0);
        // A second user who speaks in the room, so the viewer's own messages are not the only
        // ones.
        RoomFixtures.user("jrl1b", "jr123456", "路人戊", 0, 0);
        LandPlayerActivity player = RoomSupport.enter(main, "横屏聊天室", LandPlayerActivity.class);

        // two messages at once reach the player in one batch
        RoomFixtures.say(room, "jrl1b", "第一句");
        RoomFixtures.say(room, "jrl1b", "第二句");
        RoomSupport.waitFor("both messages", () -> RoomSupport.screen(player).contains("第一句") && RoomSupport.screen(player).contains("第二句"));

        player.findViewById(R.id.btn_land_input).performClick();
        ((EditText) player.findViewById(R.id.editTextMessage)).setText("横屏你好");
        player.findViewById(R.id.buttonSendMessage).performClick();
        RoomSupport.waitFor("my message", () -> RoomSupport.screen(player).contains("横屏你好"));

        DanmakuView danmaku = (DanmakuView) player.findViewById(R.id.dkv_land_danmaku);
        // The first tap turns danmaku on; the tap after the check turns it back off.
        player.findViewById(R.id.btn_land_danmu).performClick();
        RoomFixtures.say(room, "jrl1b", "飘过");
        RoomSupport.waitFor("the danmaku", () -> !danmaku.getAddedDanmakus().isEmpty());
        assertEquals("飘过", danmaku.getAddedDanmakus().get(0).text);
        player.findViewById(R.id.btn_land_danmu).performClick();

        // Seen watches the like layout and records what it shows in shown, where the heart is
        // looked for.
        RoomSupport.Seen hearts = new RoomSupport.Seen((ViewGroup) player.findViewById(R.id.btn_landlayout_dianzan));
        player.findViewById(R.id.btn_land_dianzan).performClick();
        RoomSupport.waitFor("a heart", () -> hearts.shown.indexOf("\u2665") >= 0);

        player.findViewById(R.id.btn_land_liwu).performClick();
        // The viewer's 50 shows as 50g in the gift panel.
        RoomSupport.waitFor("the gifts and the balance", () -> RoomSupport.screen(player).contains("晚安") && RoomSupport.screen(player).contains("50g"));
        RoomSupport.tap(player, "晚安");
        // The 晚安 gift costs the whole 50, so the balance drops to 0g.
        RoomSupport.waitFor("the balance fell", () -> RoomSupport.screen(player).contains("0g\n"));
        RoomSupport.back(player);
        // The gift shows in the chat only after the gift panel is closed.
        RoomSupport.waitFor("the gift in the chat", () -> RoomSupport.screen(player).contains(player.getString(R.string.giving)));
        assertTrue(RoomSupport.screen(player).contains("看客jrl1"));
    }
}
