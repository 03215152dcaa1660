/*
 * Watches portrait rooms as a viewer. Chat, danmaku, member menus, likes, gifts, the watch reward
 * and a closing room are covered. Each test sets up its own host, room and viewer names through
 * RoomSupport and RoomFixtures, so the scenarios do not share users. Other members act through
 * RoomFixtures.say and similar calls. The viewer acts by clicking the player's views. Results are
 * read from the screen text, the latest toast, the danmaku view or the fixtures' records. Most
 * checks go through waitFor because the answers arrive after the click.
 */
package tv.solvalin.hbtv.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import danmaku.ijk.media.example.widget.media.IjkVideoView;
import master.flame.danmaku.ui.widget.DanmakuView;
import server.RoomFixtures;
import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.home.activity.PayActivity;
import tv.solvalin.hbtv.mine.TaskActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a portrait room: chat, danmaku, likes, gifts, the watch reward, the room closing. */
@RunWith(RobolectricTestRunner.class)
public class PortPlayerTest {

    /**
     * An empty send is refused. A typed emoji code becomes a picture, and a hot phrase is sent by
     * tapping it. Another member's message arrives, and the danmaku toggle shows and then hides
     * that member's text.
     */
    @Test
    public void chatsWithTypedTextHotPhrasesAndDanmaku() throws Exception {
        String room = RoomSupport.ownRoom("jrp1h", "竖屏聊天室", 5, 720, 1280);
        MainActivity main = RoomSupport.viewer("jrp1", 0, 0);
        RoomFixtures.user("jrp1b", "jr123456", "路人乙", 0, 0);
        PortPlayerActivity player = RoomSupport.enter(main, "竖屏聊天室", PortPlayerActivity.class);
        IjkVideoView video = (IjkVideoView) player.findViewById(R.id.videoview_port_player);
        RoomSupport.waitFor("the video", () -> video.isPlaying());

        player.findViewById(R.id.btn_port_input).performClick();
        player.findViewById(R.id.buttonSendMessage).performClick();
        // The refusal is compared with the app's own string resource rather than fixed text.
        RoomSupport.waitFor("the empty message refused", () -> player.getString(R.string.porAndlan_sendnoem).equals(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(3100); // the app takes one message per 3 s
        ((EditText) player.findViewById(R.id.editTextMessage)).setText("你好[" + player.getString(R.string.emoji_dianzan) + "]");
        player.findViewById(R.id.buttonSendMessage).performClick();
        // the emoji code shows as its picture
        RoomSupport.waitFor("my message", () -> RoomSupport.screen(player).contains("你好\uFFFC"));
        Spanned line = (Spanned) ((TextView) RoomSupport.find(player.getWindow().getDecorView(), "你好", null)).getText();
        ImageSpan[] pictures = line.getSpans(0, line.length(), ImageSpan.class);
        // The last span is checked because the emoji code was typed last. Its drawable must have
        // been created from the like mipmap.
        assertEquals(R.mipmap.dianzan, shadowOf(pictures[pictures.length - 1].getDrawable()).getCreatedFromResId());

        Thread.sleep(3100); // the app takes one message per 3 s
        player.findViewById(R.id.btn_port_hotci).performClick();
        RoomSupport.tap(player, "主播你真逗");
        RoomSupport.waitFor("the hot phrase", () -> RoomSupport.screen(player).contains("主播你真逗"));

        // The message is posted as the other member, so this checks messages coming in, not the
        // viewer's own send.
        RoomFixtures.say(room, "jrp1b", "大家好");
        RoomSupport.waitFor("the other viewer's message", () -> RoomSupport.screen(player).contains("大家好"));

        DanmakuView danmaku = (DanmakuView) player.findViewById(R.id.dkv_port_danmaku);
        player.findViewById(R.id.btn_port_danmu).performClick();
        RoomFixtures.say(room, "jrp1b", "弹幕来了");
        // The wait asks for exactly one added danmaku, the message posted after the toggle was
        // switched on.
        RoomSupport.waitFor("the danmaku", () -> danmaku.getAddedDanmakus().size() == 1);
        assertEquals("弹幕来了", danmaku.getAddedDanmakus().get(0).text);
        assertTrue(danmaku.isDanmakuShown());
        player.findViewById(R.id.btn_port_danmu).performClick();
        // A second click on the toggle hides the danmaku. The check runs after 100 ms have passed.
        TestSupport.pass(100);
        assertFalse(danmaku.isDanmakuShown());
    }

    /**
     * The viewer is made a room manager so that the member menu offers muting. A second member is
     * shielded, which hides only that member's later lines. The first member is then unmuted from
     * the same menu.
     */
    @Test
    public void managerMutesAndViewerShieldsOthers() throws Exception {
        String room = RoomSupport.ownRoom("jrp2h", "竖屏管理室", 5, 720, 1280);
        MainActivity main = RoomSupport.viewer("jrp2", 0, 0);
        RoomFixtures.user("jrp2b", "jr123456", "路人丙", 0, 0);
        RoomFixtures.user("jrp2c", "jr123456", "路人丁", 0, 0);
        RoomFixtures.manager(room, "jrp2");
        PortPlayerActivity player = RoomSupport.enter(main, "竖屏管理室", PortPlayerActivity.class);

        RoomFixtures.say(room, "jrp2b", "我来捣乱");
        RoomFixtures.say(room, "jrp2c", "我也说一句");
        // Waiting for the second message alone assumes both arrive in the order they were posted.
        RoomSupport.waitFor("their messages", () -> RoomSupport.screen(player).contains("我也说一句"));
        RoomSupport.tapLine(player, "我来捣乱");
        // The menu header quotes the nickname in curly single quotes, which shows whose menu
        // opened.
        RoomSupport.waitFor("the member menu", () -> RoomSupport.screen(player).contains("‘路人丙’"));
        RoomSupport.tap(player, player.getString(R.string.porAndlan_menu_jinyan));
        RoomSupport.waitFor("the mute", () -> RoomSupport.screen(player).contains("路人丙" + player.getString(R.string.land_admin_jinyan)));
        assertEquals(player.getString(R.string.porAndlan_jinyanok), ShadowToast.getTextOfLatestToast());

        TestSupport.pass(1000);
        RoomSupport.tapLine(player, "我也说一句");
        RoomSupport.waitFor("the member menu", () -> RoomSupport.screen(player).contains("‘路人丁’"));
        RoomSupport.tap(player, player.getString(R.string.porAndlan_menu_pingbi));
        // Shielding is checked by posting from the shielded member first and then from the other
        // one. Once the later line appears, the shielded line must be absent.
        RoomFixtures.say(room, "jrp2c", "看不见我");
        RoomFixtures.say(room, "jrp2b", "禁言前发的");
        RoomSupport.waitFor("the next message", () -> RoomSupport.screen(player).contains("禁言前发的"));
        assertFalse(RoomSupport.screen(player).contains("看不见我"));

        // the muted member's menu lifts the mute
        TestSupport.pass(1000);
        RoomSupport.tapLine(player, "我来捣乱");
        RoomSupport.waitFor("the member menu", () -> RoomSupport.screen(player).contains("‘路人丙’"));
        RoomSupport.tap(player, "解除禁言");
        RoomSupport.waitFor("the unmute", () -> RoomSupport.screen(player).contains("路人丙" + player.getString(R.string.land_admin_nojinyan)));
    }

    /**
     * The viewer starts with 100 as the balance the gift panel shows. The first gift takes it to
     * 90g. The next one costs more than the 90 left and is refused with the recharge offer. 小草 is
     * refused with its own message and a task link.
     */
    @Test
    public void likesShowHeartsAndGiftsCostTheBalance() throws Exception {
        RoomSupport.ownRoom("jrp3h", "竖屏送礼室", 5, 720, 1280);
        MainActivity main = RoomSupport.viewer("jrp3", 100, 0);
        PortPlayerActivity player = RoomSupport.enter(main, "竖屏送礼室", PortPlayerActivity.class);

        // Seen collects the text shown in the like layout, and the wait looks for the ♥ character
        // in it.
        RoomSupport.Seen hearts = new RoomSupport.Seen((ViewGroup) player.findViewById(R.id.btn_portlayout_dianzan));
        player.findViewById(R.id.btn_port_dianzan).performClick();
        RoomSupport.waitFor("a heart", () -> hearts.shown.indexOf("\u2665") >= 0);

        player.findViewById(R.id.btn_port_liwu).performClick();
        RoomSupport.waitFor("the gifts and the balance", () -> RoomSupport.screen(player).contains("猴赛雷") && RoomSupport.screen(player).contains("100g"));
        RoomSupport.tap(player, "猴赛雷");
        RoomSupport.waitFor("the balance fell", () -> RoomSupport.screen(player).contains("90g"));

        RoomSupport.tap(player, "时光机");
        RoomSupport.waitFor("the shortfall", () -> RoomSupport.screen(player).contains(player.getString(R.string.gift_giving_no_bone_trim)));
        RoomSupport.tap(player, player.getString(R.string.chongzhi));
        // Only the target class of the last started intent is checked. The pay screen itself is
        // not driven.
        assertEquals(PayActivity.class.getName(), Find.started().getComponent().getClassName());
        RoomSupport.tap(player, "小草");
        RoomSupport.waitFor("no grass", () -> RoomSupport.screen(player).contains(player.getString(R.string.gift_giving_no_bone_xiaocao)));
        RoomSupport.tap(player, player.getString(R.string.my_fg_task));
        // only the intents are checked: the player stays on top, so back closes its gift panel
        assertEquals(TaskActivity.class.getName(), Find.started().getComponent().getClassName());

        RoomSupport.back(player);
        RoomSupport.waitFor("the gift in the chat", () -> RoomSupport.screen(player).contains(player.getString(R.string.giving)));
        // One item in the gift list matches the one gift of the three that the balance covered.
        assertEquals(1, ((RecyclerView) player.findViewById(R.id.rv_port_liwu)).getAdapter().getItemCount());
    }

    /**
     * The reward button first answers with the time still needed. After five simulated minutes it
     * pays once and refuses a second claim. Stopping the room then makes the player offer other
     * live rooms.
     */
    @Test
    public void watchRewardAfterFiveMinutesAndTheClosedRoomOffersOthers() throws Exception {
        String room = RoomSupport.ownRoom("jrp4h", "竖屏看奖室", 3, 720, 1280);
        MainActivity main = RoomSupport.viewer("jrp4", 0, 0);
        PortPlayerActivity player = RoomSupport.enter(main, "竖屏看奖室", PortPlayerActivity.class);

        player.findViewById(R.id.btn_port_lingqu).performClick();
        // The toast must include 5 between its two string parts, the number of minutes needed.
        assertEquals(player.getString(R.string.land_linqu) + 5 + player.getString(R.string.land_linqu2), ShadowToast.getTextOfLatestToast());
        for (int minute = 1; minute <= 5; minute++) {
            int counted = minute + 1; // the first online status came on entering
            TestSupport.pass(60 * 1000);
            // The count must keep up minute by minute. After minute 1 the server must have seen 2
            // statuses, and after minute 5 it must have seen 6.
            TestSupport.waitUntil("the online status of this minute", () -> RoomFixtures.watched("jrp4") >= counted);
        }
        player.findViewById(R.id.btn_port_lingqu).performClick();
        RoomSupport.waitFor("the reward", () -> player.getString(R.string.porAndlan_lingqu).equals(ShadowToast.getTextOfLatestToast()));
        player.findViewById(R.id.btn_port_lingqu).performClick();
        // The second claim is answered without a wait, so its toast is read straight after the
        // click.
        assertEquals(player.getString(R.string.land_linqu3), ShadowToast.getTextOfLatestToast());

        // the host ends the show: the next online status shows the closed room and two other live rooms
        RoomFixtures.stop(room);
        TestSupport.pass(60 * 1000);
        RoomSupport.waitFor("other rooms", () -> RoomSupport.screen(player).contains("大熊户外行"));
        // The closed-room description must be visible, not only present in the view tree.
        assertTrue(player.findViewById(R.id.tv_port_nohome_desc).isShown());
        // The other room is opened by tapping its image in the row found by that room's name.
        RoomSupport.row(player, "大熊户外行").findViewById(R.id.iv_nohome_img).performClick();
        // The other room opens in the landscape player, so the check asks for LandPlayerActivity.
        RoomSupport.player(LandPlayerActivity.class);
    }

    /**
     * No room is created in this test. It enters a room by name that is not made here. The help
     * button shows the dice rules, and after back the email button shows the reward table instead.
     */
    @Test
    public void gameRoomShowsItsRulesAndRewardTables() throws Exception {
        MainActivity main = RoomSupport.viewer("jrp5", 0, 0);
        PortPlayerActivity player = RoomSupport.enter(main, "阿美的骰子局", PortPlayerActivity.class);
        player.findViewById(R.id.btn_port_help).performClick();
        assertTrue(RoomSupport.screen(player).contains("大话骰玩法"));
        RoomSupport.back(player);
        player.findViewById(R.id.btn_port_email).performClick();
        RoomSupport.waitFor("the reward table", () -> RoomSupport.screen(player).contains("大话骰奖励规则"));
        // The rules text must be gone, which shows that back closed the help panel before the
        // reward table opened.
        assertFalse(RoomSupport.screen(player).contains("大话骰玩法"));
    }
}
