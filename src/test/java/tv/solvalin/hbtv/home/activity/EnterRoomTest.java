/*
 * Tests for entering a room from the live-room list on the main screen. The first test takes a
 * viewer created through RoomSupport.viewer into a paid room: it waits for the ticket offer
 * dialog, buys a ticket, lands in the portrait player and checks that the price has left the
 * balance. The second test starts as a guest, enters a free room in the landscape player, then
 * logs in on the same main activity with a smaller balance. Buying a ticket there shows the
 * shortfall message, which leads on to the task screen.
 */
package tv.solvalin.hbtv.home.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.LandPlayerActivity;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.activity.RoomSupport;
import tv.solvalin.hbtv.dialog.PayDialog;
import tv.solvalin.hbtv.mine.TaskActivity;

import static org.junit.Assert.assertTrue;

/** A room row of tab 1 checks the ticket, sells one for a paid room, and opens the player its video size asks for. */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomTest {
    private static final String PAID = "小鱼付费唱歌专场";

    @Test
    public void paidRoomSellsATicketThenPlaysPortrait() throws Exception {
        MainActivity main = RoomSupport.viewer("jre1", 0, 150);
        RoomSupport.roomRow(main, PAID).performClick();
        // The offer dialog only appears after the ticket check answers, so the test polls for it
        // instead of asserting at once.
        TestSupport.waitUntil("the ticket offer", () -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        String offer = RoomSupport.screen(main);
        // The whole screen text is the assertion message, so a failure shows what the offer said
        // instead of the expected price and balance.
        assertTrue(offer, offer.contains("100小草") && offer.contains("10g骨头"));
        RoomSupport.tap(main, main.getString(R.string.pay_buy));
        PortPlayerActivity player = RoomSupport.player(PortPlayerActivity.class);
        assertTrue(TestSupport.texts(player).contains("小鱼"));
        // the grass the ticket cost is gone from the balance the gift panel shows
        player.findViewById(R.id.btn_port_liwu).performClick();
        // The 50g the test waits for is the 150 passed to viewer less the 100 grass the offer
        // showed as the price.
        TestSupport.waitUntil("the balance", () -> RoomSupport.screen(player).contains("50g"));
    }

    @Test
    public void guestWatchesWideVideoInLandscapeAndShortBalanceLeadsToTasks() throws Exception {
        MainActivity main = TestSupport.launch();
        RoomSupport.enter(main, "大熊户外行", LandPlayerActivity.class);

        // Logging in happens on the same main activity, so the room list that the guest already
        // loaded is reused for the paid room.
        RoomSupport.login(main, "jre2", 0, 60);
        RoomSupport.roomRow(main, PAID).performClick();
        TestSupport.waitUntil("the ticket offer", () -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        RoomSupport.tap(main, main.getString(R.string.pay_buy));
        // The balance of 60 passed at login is below the 100-grass price, so the purchase ends in
        // the shortfall message instead of the player.
        TestSupport.waitUntil("the shortfall", () -> RoomSupport.screen(main).contains(main.getString(R.string.gift_giving_no_grass)));
        RoomSupport.tap(main, main.getString(R.string.my_fg_task));
        TestSupport.startedActivity(TaskActivity.class);
    }
}
