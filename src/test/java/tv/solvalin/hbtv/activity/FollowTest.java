/*
 * A viewer enters a room owned by another account and reads the host's fan count on the card. The
 * viewer follows from the top bar and, after the next status refresh, sees the count rise by one.
 * The viewer then unfollows from the card and gets the success toast.
 */
package tv.solvalin.hbtv.activity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Following a room's host from the player's top bar and unfollowing on the host's card. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Test
    public void followCountsOnTheHostCardAndUnfollowUndoesIt() throws Exception {
        RoomSupport.ownRoom("jrf1h", "关注测试室", 5, 720, 1280);
        MainActivity main = RoomSupport.viewer("jrf1", 0, 0);
        PortPlayerActivity player = RoomSupport.enter(main, "关注测试室", PortPlayerActivity.class);

        player.findViewById(R.id.iv_port_headimage).performClick();
        RoomSupport.waitFor("the host's card", () -> RoomSupport.screen(player).contains("主播jrf1h"));
        // The room's fixtures give the host 10 fans, so a successful follow should show 11 later.
        assertEquals("10", ((TextView) RoomSupport.overlay(R.id.tv_dialog_fans)).getText().toString());
        RoomSupport.back(player);

        player.findViewById(R.id.btn_port_liveguanzhu).performClick();
        // The follow button hides itself once the follow succeeded; the unfollow below brings it
        // back.
        RoomSupport.waitFor("the follow", () -> !player.findViewById(R.id.btn_port_liveguanzhu).isShown());
        assertEquals(player.getString(R.string.concern_success), ShadowToast.getTextOfLatestToast());

        // the next online status brings the new count to the card
        TestSupport.pass(60 * 1000);
        Thread.sleep(300);
        player.findViewById(R.id.iv_port_headimage).performClick();
        RoomSupport.waitFor("the card with one fan more", () -> RoomSupport.screen(player).contains("11"));
        // The unfollow control is found by its label on the card.
        RoomSupport.tap(player, player.getString(R.string.dialog_noguanzhu));
        RoomSupport.waitFor("the unfollow", () -> player.findViewById(R.id.btn_port_liveguanzhu).isShown());
        assertEquals(player.getString(R.string.away_concern_success), ShadowToast.getTextOfLatestToast());
        assertFalse(RoomSupport.screen(player).contains("主播jrf1h "));
    }
}
