package tv.solvalin.hbtv;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tv.solvalin.hbtv.model.MainVideoInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user sees and taps on a screen, for the tests of the lists and pages. */
public final class Find {
    private Find() {
    }

    /** The shown TextView whose text is exactly the given one, or null. */
    public static TextView text(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the shown text: the view itself, or the nearest view holding it that takes taps. */
    public static void tap(View root, String text) {
        View v = text(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        click(v);
    }

    /** Taps the view itself, or the nearest view holding it that takes taps. */
    public static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Waits until the text is on screen. */
    public static TextView await(View root, String text) {
        TestSupport.waitUntil("\"" + text + "\" on screen", () -> text(root, text) != null);
        return text(root, text);
    }

    /** The list a shown text is a row of. */
    public static RecyclerView list(View row) {
        View v = row;
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        return (RecyclerView) v;
    }

    /** The texts of the dialog shown last. */
    public static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    /** Appends the texts of the view and all views within it, a line each. */
    public static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /**
     * Brings the activity to the front again as the system does when the screen opened over it
     * closes: paused, then resumed (the fragments resume on the next looper turn).
     */
    public static void backTo(Activity activity) {
        Instrumentation in = ReflectionHelpers.getField(activity, "mInstrumentation");
        in.callActivityOnPause(activity);
        in.callActivityOnResume(activity);
        TestSupport.pass(10);
    }

    /** Waits for the app to start an activity (after a server answer) and returns its intent. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        TestSupport.waitUntil("an activity started", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Checks that the player of the given room was started (the room itself is another job's). */
    public static void playerStarted(Class<?> player, String roomId) {
        Intent intent = started();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        assertEquals(roomId, ((MainVideoInfo) intent.getSerializableExtra("liveingandromminfo")).room_id);
    }
}
