package tv.solvalin.hbtv.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GamePlayers;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.view.GameDahuaWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.solvalin.hbtv.activity.GameSteps.await;

/** A viewer plays a round of dice with the host of room 104 (阿美). */
@RunWith(RobolectricTestRunner.class)
public class DiceGameTest {
    @Test
    public void viewerSitsDownRerollsCallsAndSeesTheSettlement() throws Exception {
        MainActivity main = TestSupport.launch();
        GamePlayers.token("jgdice", 0, 5);
        TestSupport.login(main, "jgdice", "game123");
        PortPlayerActivity p = RoomSupport.enter(main, "阿美的骰子局", PortPlayerActivity.class);
        GameDahuaWatch game = (GameDahuaWatch) p.findViewById(R.id.game_dahua_layout);
        String token = CacheUtils.getString("access_token");
        String host = GamePlayers.token("amei", 0, 0);
        try {
            // the host's seat: a tap on its avatar shows the host's card
            ((RecyclerView) p.findViewById(R.id.recyview_watchlive_dahua)).getChildAt(0).findViewById(R.id.img_watchdahuashai_players_touxiang).performClick();
            await("the host's card", () -> GameSteps.dialog() != null && GameSteps.texts(GameSteps.dialog().getWindow().getDecorView()).contains("阿美"));
            GameSteps.dialog().dismiss();

            // 5 grass for a stake of 10: the shortfall pop leads to the tasks
            GameSteps.shortfallLeadsToTasks(p, R.id.sit_down_btn);

            // with grass earned the viewer sits down at seat 1, next to the host
            GamePlayers.earn("jgdice", 100);
            p.findViewById(R.id.sit_down_btn).performClick();
            GameSteps.confirm();
            await("the seat", () -> "玩家jgdice".equals(game.mGamesList.get(1).nickname));
            assertEquals(95, GamePlayers.grass("jgdice"));

            // the host starts the round; the viewer sees its dice, re-rolls them for 10 and confirms
            GamePlayers.call("POST", "/v1/live_games/104/start", host, "{}");
            await("the dice", () -> game.tBtn2Status == GameDahuaWatch.LiveGamePlayBtn2Status.OK);
            p.findViewById(R.id.btn_watchtlive_dahua_addplay1).performClick();
            TestSupport.pass(1500);
            await("the re-roll", () -> GamePlayers.grass("jgdice") == 85 && p.findViewById(R.id.img_watchlive_dice_one).isShown());
            p.findViewById(R.id.sit_down_btn).performClick();

            // the host calls two threes; on its turn the viewer's picker offers the next higher call, two ones
            GamePlayers.reply("104", host, "{\"operation\":\"call\",\"num\":2,\"points\":3,\"round_id\":1}");
            await("the viewer's turn", () -> game.mLiveGamePlayStatusBtn1 == GameDahuaWatch.LiveGamePlayBtn1Status.JIAO);
            p.findViewById(R.id.btn_watchtlive_dahua_addplay1).performClick();
            GameSteps.popup().getContentView().findViewById(R.id.btn_confirm).performClick();
            await("the host's turn", () -> game.mLiveGamePlayStatusBtn1 == GameDahuaWatch.LiveGamePlayBtn1Status.NOJIAO);
            assertEquals("2x1", GamePlayers.standingCall("104"));

            // the host opens: the settlement lists both players, the viewer's grass moved by the stake
            GamePlayers.reply("104", host, "{\"operation\":\"check\",\"round_id\":1}");
            await("the settlement", () -> GameSteps.dialog() instanceof tv.solvalin.hbtv.view.CustomDialogGameList);
            Dialog result = GameSteps.dialog();
            String shown = GameSteps.texts(result.getWindow().getDecorView());
            int grass = GamePlayers.grass("jgdice");
            String mine = grass == 95 ? "+10小草" : grass == 85 ? "-10小草" : "grass " + grass;
            assertTrue(shown, shown.contains("阿美\n") && shown.matches("(?s).*玩家jg\\.\\.\\.\\n[^\\n]*\\n" + Pattern.quote(mine) + "\\n.*"));
        } finally {
            GamePlayers.call("DELETE", "/v1/live_games/104", token, null);
        }
    }
}
