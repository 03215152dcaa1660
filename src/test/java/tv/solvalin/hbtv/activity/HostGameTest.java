/*
 * Runs a host's whole game session in a live room. The host logs in and gets camera and audio
 * granted, goes live in dice mode from the prepare screen and plays one round against a viewer
 * driven through GamePlayers. The host then switches to the IQ quiz, first with too little grass
 * and then with enough, plays one full quiz and closes game mode. The liveMode value in CacheUtils
 * follows the mode: LiveModeDahua, then LiveModeIq, then empty. The finally block stops the
 * broadcast on the server whether or not a step fails.
 */
package tv.solvalin.hbtv.activity;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Chatrooms;
import server.GamePlayers;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.util.InteractiveDialogUtil;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.view.CustomDialogGameList;
import tv.solvalin.hbtv.view.GameDahuaLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.solvalin.hbtv.activity.GameSteps.await;

/** The host tester goes live with dice in room 101, plays a round, switches to the IQ quiz, runs it and closes game mode. */
@RunWith(RobolectricTestRunner.class)
public class HostGameTest {
    @Test
    public void hostRunsDiceThenTheQuizThenClosesGameMode() throws Exception {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "tester", "test123");
        // The live flow uses camera and microphone; granting both up front keeps the run from
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.main_ready_live).performClick();
        main.findViewById(R.id.main_ready_livemenu_btninteractive).performClick();
        TestSupport.pass(300);
        PreparePushVideoActivity prepare = TestSupport.startedActivity(PreparePushVideoActivity.class);
        // The room-name field fills only once the host's data has loaded, so tapping the dice
        // button earlier would act on an empty form.
        await("the host's data", () -> ((TextView) prepare.findViewById(R.id.ev_readyLive_roomname)).length() > 0);
        prepare.findViewById(R.id.btn_readylive_dahua).performClick();
        // Waits until an intent is recorded, so startedActivity below finds the live screen's.
        await("the live screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StartLiveActivity live = TestSupport.startedActivity(StartLiveActivity.class);
        try {
            // dice: a viewer sits down, the host starts, confirms its dice and calls; the viewer opens
            GameDahuaLive dice = (GameDahuaLive) live.findViewById(R.id.game_dahua_layout);
            await("the chat room", () -> live.findViewById(R.id.game_dahua_layout).isShown() && CacheUtils.getString("liveMode").equals("LiveModeDahua"));
            // The viewer's join is relayed through the chatroom, so the host must be a member
            // first or the seat update could be missed.
            await("the host in the chatroom", () -> Chatrooms.memberCount("880101") > 0);
            String viewer = GamePlayers.token("jghost", 0, 100);
            GamePlayers.call("POST", "/v1/live_games/rooms/101/join", viewer, null);
            // START appears only once a second player is seated.
            await("enough players", () -> dice.tBtn2Status == GameDahuaLive.LiveGamePlayBtn2Status.START);
            live.findViewById(R.id.btn_live_startgame2).performClick();
            await("the dice", () -> dice.tBtn2Status == GameDahuaLive.LiveGamePlayBtn2Status.OK);
            // The second tap on the same button, now in the OK state, confirms the dice; btn1 then
            // opens the call picker, whose confirm submits its preselected call.
            live.findViewById(R.id.btn_live_startgame2).performClick();
            live.findViewById(R.id.btn_live_startgame1).performClick();
            GameSteps.popup().getContentView().findViewById(R.id.btn_confirm).performClick();
            // NOJIAO means the turn has passed to the other player.
            await("the viewer's turn", () -> dice.mLiveGamePlayStatusBtn1 == GameDahuaLive.LiveGamePlayBtn1Status.NOJIAO);
            GamePlayers.reply("101", viewer, "{\"operation\":\"check\",\"round_id\":1}");
            await("the settlement", () -> GameSteps.dialog() instanceof CustomDialogGameList);
            String shown = GameSteps.texts(GameSteps.dialog().getWindow().getDecorView());
            // Both +10 and -10 must appear, one per player, without fixing which of the two won.
            assertTrue(shown, shown.contains("测试员") && shown.contains("玩家jg...") && shown.contains("+10小草") && shown.contains("-10小草"));
            GameSteps.dialog().dismiss();
            // Gives the settlement's delayed steps time to finish before the game switch.
            TestSupport.pass(6000);

            // switch game: 恋爱 is refused as in development; with 5 grass for the stake of 10 the quiz is refused too
            live.findViewById(R.id.btn_live_playergame).performClick();
            Dialog switcher = GameSteps.dialog();
            switcher.findViewById(R.id.btn_readylive_lianai).performClick();
            assertEquals(live.getString(R.string.in_development), ShadowToast.getTextOfLatestToast());
            int grass = GamePlayers.grass("tester");
            // Earning 5 - grass sets the balance to exactly 5: from 120 it earns -115, and the
            // finally block earns 115 back to 120.
            GamePlayers.earn("tester", 5 - grass);
            try {
                switcher.findViewById(R.id.btn_switchgame_queding).performClick();
                openQuiz();
                // The refusal for too little grass shows the game_error_30004 text in a dialog.
                await("the shortfall", () -> GameSteps.dialog() != null && GameSteps.texts(GameSteps.dialog().getWindow().getDecorView()).contains(live.getString(R.string.game_error_30004)));
                GameSteps.dialog().dismiss();
            } finally {
                GamePlayers.earn("tester", grass - 5);
            }
            // with the grass back the quiz (easy questions) is opened
            live.findViewById(R.id.btn_live_playergame).performClick();
            GameSteps.dialog().findViewById(R.id.btn_switchgame_queding).performClick();
            openQuiz();
            await("the quiz", () -> live.findViewById(R.id.iq_view).isShown() && CacheUtils.getString("liveMode").equals("LiveModeIq"));

            // the viewer joins; the host starts; the viewer answers each question right
            GamePlayers.call("POST", "/v1/live_games/rooms/101/join", viewer, null);
            await("the start button", () -> live.findViewById(R.id.begin_tx).isShown());
            live.findViewById(R.id.begin_tx).performClick();
            TextView question = (TextView) live.findViewById(R.id.answer_title_tx);
            for (int round = 1; round <= 5; round++) {
                String number = "" + round;
                // Each round waits until the sequence number reads the round and the question text
                // is filled, so the answer goes to the current question.
                await("question " + round, () -> number.contentEquals(((TextView) live.findViewById(R.id.answer_quence_tx)).getText()) && question.length() > 0);
                // The regex keeps the single digit after "answer": from the response, so
                // {"answer":2,...} yields "2", which is sent back as that round's reply.
                String right = GamePlayers.call("POST", "/v1/live_games/101/next", viewer, null).replaceAll("(?s).*\"answer\":(\\d).*", "$1");
                GamePlayers.reply("101", viewer, "{\"round_id\":" + round + ",\"answer\":" + right + "}");
            }
            View finish = live.findViewById(R.id.game_finish_liveview);
            await("the result", () -> finish.isShown() && GameSteps.texts(finish).contains("玩家jghost"));
            // The winner's award is shown as 200小草.
            assertTrue(GameSteps.texts(finish), GameSteps.texts(finish).contains("200小草"));
            finish.findViewById(R.id.gf_close_img).performClick();

            // close game mode: the game views go
            live.findViewById(R.id.btn_live_playergame).performClick();
            // Closing takes two steps: the close-mode button, then the confirm in the dialog that
            // follows.
            GameSteps.dialog().findViewById(R.id.btn_colse_game_model).performClick();
            GameSteps.dialog().findViewById(R.id.btn_switchgame_queding).performClick();
            await("game mode closed", () -> !live.findViewById(R.id.iq_view).isShown() && !dice.isShown());
            // An empty liveMode marks that no game is active.
            assertEquals("", CacheUtils.getString("liveMode"));
        } finally {
            // Stops the broadcast on the server even when an assertion above failed, so later
            // tests do not find room 101 still live.
            PreparePushVideoTest.stopOnServer();
        }
    }

    /** Confirms the quiz's choices dialog with its preset (easy questions). */
    private static void openQuiz() throws Exception {
        // The dialog is matched by type, so an earlier dialog still showing does not count.
        await("the quiz choices", () -> GameSteps.dialog() instanceof InteractiveDialogUtil);
        GameSteps.dialog().findViewById(R.id.btn_readylive_commit).performClick();
    }
}
