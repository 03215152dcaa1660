package tv.solvalin.hbtv.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.mine.TaskActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the game tests share: entering a room from the list, waiting on the room's events, what dialogs and pops show. */
final class GameSteps {
    private GameSteps() {
    }

    /**
     * Waits as TestSupport.waitUntil does, but lets the main looper's clock follow real time: the
     * players space a batch of chat messages by 100 ms and the game views run on delays.
     */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            TestSupport.pass(25);
            Thread.sleep(25);
        }
    }

    /** The dialog shown last, if it is showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Confirms the two-button dialog shown last (joining a game, for one). */
    static void confirm() throws Exception {
        await("a dialog", () -> dialog() != null);
        dialog().findViewById(R.id.alarm_right_btn).performClick();
    }

    /**
     * Taps the join button of a game with too little grass: the shortfall pop says so and its
     * button leads to the tasks.
     */
    static void shortfallLeadsToTasks(PortPlayerActivity p, int joinButton) throws Exception {
        p.findViewById(joinButton).performClick();
        confirm();
        await("the shortfall pop", () -> popup() != null);
        PopupWindow pop = popup();
        assertEquals(p.getString(R.string.gift_giving_no_bone_xiaocao), ((TextView) pop.getContentView().findViewById(R.id.btn_pop_title)).getText().toString());
        pop.getContentView().findViewById(R.id.btn_pop_sure).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pop-up window shown last, if it is showing. */
    static PopupWindow popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() ? w : null;
    }

    /** The texts of a view tree that are shown. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
