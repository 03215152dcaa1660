/*
 * Reports a room and a chat member, then checks the latest entry that RoomFixtures.reports
 * records. The room report goes from the host's card through a list of reasons. It must hold the
 * room id as an Integer, the chosen reason and an uploaded PNG screenshot URL. The member report
 * goes through the chat member menu in a landscape room. It holds the message, the nickname and a
 * user id starting with hb.
 */
package tv.solvalin.hbtv.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.RoomFixtures;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reporting a room from the host's card (with a frame of the video) and a member from the chat. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportsTheRoomWithAVideoFrame() throws Exception {
        String room = RoomSupport.ownRoom("jrr1h", "举报测试室", 5, 720, 1280);
        MainActivity main = RoomSupport.viewer("jrr1", 0, 0);
        PortPlayerActivity player = RoomSupport.enter(main, "举报测试室", PortPlayerActivity.class);
        player.findViewById(R.id.iv_port_headimage).performClick();
        RoomSupport.waitFor("the host's card", () -> RoomSupport.screen(player).contains("主播jrr1h"));
        // The card's report button is reached through RoomSupport.overlay rather than through the
        // player's own views.
        RoomSupport.overlay(R.id.btn_dialog_jubao).performClick();
        RoomSupport.waitFor("the reasons", () -> RoomSupport.screen(player).contains(player.getString(R.string.porAndlan_menu_jubaotype)));
        RoomSupport.tap(player, player.getString(R.string.porAndlan_menu_jubaotype_gg));
        RoomSupport.waitFor("the report", () -> player.getString(R.string.porAndlan_menu_jubaook1).equals(ShadowToast.getTextOfLatestToast()));
        // The newest report is the last in the list, so reports recorded earlier do not affect the
        // check.
        Map<String, Object> report = RoomFixtures.reports().get(RoomFixtures.reports().size() - 1);
        // The room id string is compared as an Integer, the type the recorded report holds.
        assertEquals(Integer.valueOf(room), report.get("room_id"));
        assertEquals(player.getString(R.string.porAndlan_menu_jubaotype_gg), report.get("reason"));
        // Only the shape of the screenshot URL is checked: an uploads path, then digits, then
        // .png.
        assertTrue(String.valueOf(report.get("screenshot")).matches("http://.*/uploads/\\d+\\.png"));
    }

    @Test
    public void reportsAMemberFromTheChat() throws Exception {
        // A width of 1280 and a height of 720 make this room landscape, which is why it opens in
        // LandPlayerActivity.
        String room = RoomSupport.ownRoom("jrr2h", "横屏举报室", 1, 1280, 720);
        MainActivity main = RoomSupport.viewer("jrr2", 0, 0);
        RoomFixtures.user("jrr2b", "jr123456", "捣乱者", 0, 0);
        LandPlayerActivity player = RoomSupport.enter(main, "横屏举报室", LandPlayerActivity.class);
        RoomFixtures.say(room, "jrr2b", "广告加我");
        RoomSupport.waitFor("the member's message", () -> RoomSupport.screen(player).contains("广告加我"));
        RoomSupport.tapLine(player, "广告加我");
        RoomSupport.waitFor("the member menu", () -> RoomSupport.screen(player).contains("‘捣乱者’"));
        RoomSupport.tap(player, player.getString(R.string.porAndlan_menu_jubao));
        RoomSupport.waitFor("the report", () -> RoomSupport.screen(player).contains(player.getString(R.string.porAndlan_menu_jubaook)));
        Map<String, Object> report = RoomFixtures.reports().get(RoomFixtures.reports().size() - 1);
        assertEquals("广告加我", report.get("content"));
        assertEquals("捣乱者", report.get("nickname"));
        assertTrue(String.valueOf(report.get("user_id")).startsWith("hb"));
    }
}
