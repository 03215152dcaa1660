package tv.solvalin.hbtv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.RoomFixtures;
import tv.solvalin.hbtv.Find;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the room tests share: a viewer of their own, a room row on tab 1, entering, tapping what is shown. */
public final class RoomSupport {
    private RoomSupport() {
    }

    /** Starts the app and logs in a new viewer with the given balances. */
    public static MainActivity viewer(String login, int vcy, int vfc) throws Exception {
        MainActivity main = TestSupport.launch();
        login(main, login, vcy, vfc);
        return main;
    }

    /** Logs a new viewer with the given balances in from the main screen. */
    public static void login(MainActivity main, String login, int vcy, int vfc) throws Exception {
        RoomFixtures.user(login, "jr123456", "看客" + login, vcy, vfc);
        TestSupport.login(main, login, "jr123456");
    }

    /** A live room of a host of its own (made before the app loads its lists); returns the room id. */
    public static String ownRoom(String host, String name, int tag, int width, int height) {
        TestSupport.startServer();
        return RoomFixtures.room(host, "主播" + host, name, tag, width, height);
    }

    /** Shows tab 1 of the main screen and returns the row of the room with the given name. */
    public static View roomRow(MainActivity main, String room) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        final View[] row = {null};
        TestSupport.waitUntil("the room " + room + " in the list", () -> (row[0] = find(main.getWindow().getDecorView(), room, true)) != null);
        return row[0];
    }

    /** Taps the room's row and waits for the player the app starts. */
    public static <T extends Activity> T enter(MainActivity main, String room, Class<T> player) {
        roomRow(main, room).performClick();
        return player(player);
    }

    /** Creates the player the app started and waits until its chat room is entered. */
    public static <T extends Activity> T player(Class<T> player) {
        TestSupport.waitUntil("a player started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        T activity = TestSupport.startedActivity(player);
        String me = CacheUtils.getString("display_name");
        waitFor("the chat room entered", () -> screen(activity).contains(me));
        return activity;
    }

    /**
     * Waits as TestSupport.waitUntil does, and lets the looper clock run meanwhile, as time passes
     * for a user (a player spaces the messages of one batch 100 ms apart).
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        TestSupport.waitUntil(what, () -> {
            TestSupport.pass(50);
            return condition.call();
        });
    }

    /** The texts shown: the activity's, and those of the dialogs and pop-ups shown over it. */
    public static String screen(Activity activity) {
        StringBuilder b = new StringBuilder();
        collect(activity.getWindow().getDecorView(), b);
        for (View v : overlays()) collect(v, b);
        return b.toString();
    }

    /** The dialogs and pop-up windows shown, the top one first. */
    private static List<View> overlays() {
        List<View> l = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.isShown() && ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                l.add(0, root);
            }
        }
        return l;
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        spread(v);
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** Taps the shown view that carries the text: in the dialogs or pop-ups shown, top first, else in the activity. */
    public static void tap(Activity activity, String text) {
        View v = null;
        for (View o : overlays()) if (v == null) v = find(o, text, false);
        if (v == null) v = find(activity.getWindow().getDecorView(), text, false);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        // a row of a list view takes the tap as the list's item click
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        Find.click(v);
    }

    /** The texts of the views a layout shows for a moment (the hearts of a like float away at once on the test clock). */
    public static final class Seen implements ViewGroup.OnHierarchyChangeListener {
        public final StringBuilder shown = new StringBuilder();

        public Seen(ViewGroup layout) {
            layout.setOnHierarchyChangeListener(this);
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (child instanceof TextView) shown.append(((TextView) child).getText());
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }

    /** The view with the id in the dialogs or pop-ups shown, top first. */
    public static View overlay(int id) {
        for (View o : overlays()) {
            View v = o.findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no such view shown over the activity");
    }

    /** The back key: to the dialog or pop-up on top, else to the activity. */
    public static void back(Activity activity) {
        List<View> top = overlays();
        if (top.isEmpty()) {
            activity.onBackPressed();
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() == top.get(0)) {
            dialog.onBackPressed();
            return;
        }
        top.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The row of a shown list that contains the text. */
    public static View row(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text, null);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("no row with \"" + text + "\" on screen");
        return v;
    }

    /** Taps the shown line (a row of the chat, say) that contains the text. */
    public static void tapLine(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text, null);
        if (v == null) throw new AssertionError("no line with \"" + text + "\" on screen");
        Find.click(v);
    }

    /** Lays a whole list out, as a user scrolling it would see every row. */
    private static void spread(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 720, 8000);
        }
    }

    /** A shown view whose text is the given one (as a room row of a list when rows is set; containing it when rows is null). */
    static View find(View v, String text, Boolean rows) {
        if (!v.isShown()) return null;
        spread(v);
        if (rows == null) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        } else if (rows && v.getParent() instanceof RecyclerView) {
            TextView name = v.findViewById(R.id.fp_roomname);
            return name != null && text.contentEquals(name.getText()) ? v : null;
        }
        if (rows == Boolean.FALSE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text, rows);
                if (f != null) return f;
            }
        }
        return null;
    }
}
