package tv.solvalin.hbtv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GamePlayers;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.view.IQWarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.solvalin.hbtv.activity.GameSteps.await;

/** A viewer plays the IQ quiz of room 107 (老王) against another viewer, who answers wrong and is out. */
@RunWith(RobolectricTestRunner.class)
public class IQGameTest {
    @Test
    public void viewerJoinsAnswersEveryQuestionAndWins() throws Exception {
        MainActivity main = TestSupport.launch();
        GamePlayers.token("jgquiz", 0, 5);
        TestSupport.login(main, "jgquiz", "game123");
        PortPlayerActivity p = RoomSupport.enter(main, "老王IQ擂台", PortPlayerActivity.class);
        IQWarView quiz = (IQWarView) p.findViewById(R.id.iq_view);
        String token = CacheUtils.getString("access_token");
        try {
            // 5 grass for a stake of 10: the shortfall pop leads to the tasks
            GameSteps.shortfallLeadsToTasks(p, R.id.begin_tx);

            // with grass earned the viewer joins, and so does another viewer
            GamePlayers.earn("jgquiz", 100);
            p.findViewById(R.id.begin_tx).performClick();
            GameSteps.confirm();
            String other = GamePlayers.token("jgquiz2", 0, 100);
            GamePlayers.call("POST", "/v1/live_games/rooms/107/join", other, null);
            await("both joined", () -> ((TextView) p.findViewById(R.id.add_tx2)).getText().toString().equals(p.getString(R.string.live_wait_paly, 3)));
            assertEquals(95, GamePlayers.grass("jgquiz"));

            // the host starts; the other viewer answers the first question wrong, the viewer answers each right
            GamePlayers.call("POST", "/v1/live_games/107/start", GamePlayers.token("laowang", 0, 0), "{}");
            TextView question = (TextView) p.findViewById(R.id.answer_title_tx);
            for (int round = 1; round <= 5; round++) {
                String number = "" + round;
                await("question " + round, () -> number.contentEquals(((TextView) p.findViewById(R.id.answer_quence_tx)).getText()) && question.length() > 0);
                if (round == 1) GamePlayers.reply("107", other, "{\"round_id\":1,\"answer\":0}");
                tap((RecyclerView) p.findViewById(R.id.answer_recyclerview), GamePlayers.rightAnswer(question.getText()));
            }

            // the result: first of two, the other out; the award for first place paid
            View finish = p.findViewById(R.id.game_finish_watchview);
            await("the result", () -> finish.isShown() && GameSteps.texts(finish).contains("NO.1"));
            String shown = GameSteps.texts(finish);
            assertTrue(shown, shown.contains(p.getString(R.string.kill_count)) && shown.contains("200小草") && shown.contains("玩家jgquiz2"));
            assertEquals(295, GamePlayers.grass("jgquiz"));
        } finally {
            GamePlayers.call("DELETE", "/v1/live_games/107", token, null);
        }
    }

    /** Taps the choice with the text among the shown answers. */
    private static void tap(RecyclerView answers, String choice) {
        answers.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        answers.layout(0, 0, 720, 800);
        for (int i = 0; i < answers.getChildCount(); i++) {
            TextView t = (TextView) answers.getChildAt(i).findViewById(R.id.item_tx);
            if (t.getText().toString().equals(choice)) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }
}
