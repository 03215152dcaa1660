/*
 * Tests the game categories on tab 0, the rooms of one game on page 2, and all live rooms on tab
 * 1. Each test launches the main activity and works on its decor view through the Find helpers:
 * wait for a text, find the list that holds it, tap a row, and check which player activity started
 * and with which room id. The static MainActivity.mCurrentPosition is read to tell which page is
 * showing after a tap or a back press.
 */
package tv.solvalin.hbtv.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.activity.LandPlayerActivity;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.activity.RoomSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Game categories (tab 0), the rooms of one game (page 2), all live rooms (tab 1). */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest {

    @Test
    public void categoriesPageToTheEndAndOpenTheirGame() {
        MainActivity main = TestSupport.launch();
        View root = main.getWindow().getDecorView();
        // Waiting for a category name and then taking its enclosing RecyclerView makes the later
        // lookups search only that list.
        RecyclerView list = Find.list(Find.await(root, "大话骰"));
        Find.await(list, "活动公告");
        // the list pages on until a page comes back empty, then says so at its end
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // (the footer says so half a second after the empty page has come, on the looper clock)
        RoomSupport.waitFor("the end of the list", () -> Find.text(list, "没有更多数据了") != null);
        assertNotNull(Find.text(list, "恋爱物语"));

        Find.tap(list, "恋爱物语");
        // Position 2 is the rooms-of-one-game page. The two checks after it show that this page
        // replaced the categories, and that this game has no live rooms.
        assertEquals(2, MainActivity.mCurrentPosition);
        Find.await(root, "暂无直播");
        assertNull(Find.text(root, "大话骰"));
    }

    @Test
    public void roomsOfAGameWithInstructionsFollowsIconAndRoom() {
        MainActivity main = TestSupport.launch();
        View root = main.getWindow().getDecorView();
        Find.tap(Find.list(Find.await(root, "大话骰")), "大话骰");
        Find.await(root, "阿美的骰子局");
        // The room list on this page is filtered to the tapped game, so a room of another game
        // must not be present.
        assertNull("only the dice rooms", Find.text(root, "大熊户外行"));
        assertNotNull("the title", Find.text(root, "大话骰"));

        Find.tap(root, "说明");
        assertTrue(Find.dialogTexts().contains("互动直播说明"));
        Find.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A guest tapping the header's right icon is sent to login before anything else.
        main.findViewById(R.id.ctb_right_img).performClick();
        assertEquals("a guest logs in first", LoginActivity.class.getName(), Find.started().getComponent().getClassName());

        Find.tap(root, "阿美的骰子局");
        // The dice room is opened in the portrait player with room id 104.
        Find.playerStarted(PortPlayerActivity.class, "104");

        main.onBackPressed();
        // A back press from the game's rooms returns to tab 0, which shows the categories again.
        assertEquals(0, MainActivity.mCurrentPosition);
        Find.await(root, "IQ大战");
    }

    @Test
    public void liveRoomsOnTheSecondTabOpenTheRoom() {
        MainActivity main = TestSupport.launch();
        View root = main.getWindow().getDecorView();
        Find.tap(root, "热门直播");
        RecyclerView list = Find.list(Find.await(root, "大熊户外行"));
        assertNotNull(Find.text(list, "阿美的骰子局"));
        Find.tap(list, "大熊户外行");
        // The outdoor room opens in the landscape player with id 105, the same room that
        // EnterRoomTest enters as a wide video.
        Find.playerStarted(LandPlayerActivity.class, "105");
    }
}
