/*
 * Tests a room's contribution ranking, opened from the portrait player. It checks the order of
 * givers in the all-time view, a high level's badge, the today view, and following and unfollowing
 * from a contributor's card. A fixture user's exp is raised while the ranking loads and put back
 * afterwards.
 */
package tv.solvalin.hbtv.mine;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.RoomFixtures;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.activity.RoomSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A room's contribution ranking, all-time and today, and a contributor's card. */
@RunWith(RobolectricTestRunner.class)
public class ContributionTest {

    @Test
    public void rankingListsTheGiversAndOpensTheirCard() throws Exception {
        // A viewer with zero balances, since the test only reads the ranking and follows.
        MainActivity main = RoomSupport.viewer("jrc1", 0, 0);
        PortPlayerActivity player = RoomSupport.enter(main, "阿美的骰子局", PortPlayerActivity.class);
        // The fixture user's exp is set to 5900 before the ranking loads. The value returned is
        // kept so it can be put back once the rows are shown.
        int exp = RoomFixtures.exp("newbie", 5900);
        // In the portrait player this button opens the contribution ranking screen.
        player.findViewById(R.id.btn_port_guanzhu).performClick();
        ContriButionActivity ranking = TestSupport.startedActivity(ContriButionActivity.class);
        // the seed gifts to the host: 测试员 gave 100, 新人 30
        RoomSupport.waitFor("the all-time ranking", () -> RoomSupport.screen(ranking).contains("测试员") && RoomSupport.screen(ranking).contains("新人"));
        String all = RoomSupport.screen(ranking);
        // The larger giver must come first in the text, because the ranking is ordered by amount
        // given.
        assertTrue(all, all.indexOf("测试员") < all.indexOf("新人"));
        // 新人 at level 60 still gets a badge
        RoomFixtures.exp("newbie", exp);
        assertEquals("Lv.60", ((TextView) RoomSupport.row(ranking, "新人").findViewById(R.id.gx_level)).getText().toString());
        assertNotNull(RoomSupport.row(ranking, "新人").findViewById(R.id.gx_level).getBackground());

        // Switching to today's view reloads the list, so the test waits again for a giver.
        ranking.findViewById(R.id.contribution_day_tx).performClick();
        RoomSupport.waitFor("today's ranking", () -> RoomSupport.screen(ranking).contains("新人"));

        RoomSupport.row(ranking, "测试员").findViewById(R.id.portrait_img).performClick();
        // The waits key on the name followed by a space, which the test treats as the card's text,
        // so they tell the card apart from the row.
        RoomSupport.waitFor("the contributor's card", () -> RoomSupport.screen(ranking).contains("测试员 "));
        RoomSupport.overlay(R.id.btn_dialog_guanzhu).performClick();
        RoomSupport.waitFor("the follow", () -> ranking.getString(R.string.concern_success).equals(ShadowToast.getTextOfLatestToast()));

        // the card opened again offers the unfollow
        RoomSupport.waitFor("the card closed", () -> !RoomSupport.screen(ranking).contains("测试员 "));
        RoomSupport.row(ranking, "测试员").findViewById(R.id.portrait_img).performClick();
        RoomSupport.waitFor("the contributor's card", () -> RoomSupport.screen(ranking).contains("测试员 "));
        RoomSupport.overlay(R.id.btn_dialog_guanzhu).performClick();
        // The second tap on the same button unfollows, showing that the card was refreshed with
        // the new follow state.
        RoomSupport.waitFor("the unfollow", () -> ranking.getString(R.string.away_concern_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
