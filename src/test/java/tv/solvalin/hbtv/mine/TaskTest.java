/*
 * Drives the task list as a freshly registered user through four tasks: the daily login claim, the
 * phone-binding task that opens BoundPhoneActivity, the WeChat share and the watch reward. The
 * share part checks that a QQ share without QQ installed leaves the vfc balance unchanged. A
 * WeChat share request, WeChat's answer through WXEntryActivity and a resume then raise the
 * balance by 20. Five online reports for room 104 then enable the watch reward on a newly opened
 * task list. Helpers find rows by task id and read a claim from the row's views.
 */
package tv.solvalin.hbtv.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.EarningsTest;
import tv.solvalin.hbtv.activity.util.HostInfo;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.register.BoundPhoneActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    @Test
    public void claimBindShareAndWatchTasks() throws Exception {
        MainActivity main = TestSupport.launch();
        // The later checks rely on this new account having nothing claimed and no phone bound.
        CompereCertificationTest.register(main, "jm");
        ActivityController<TaskActivity> tasks = openTasks(main);

        // Task 1 (daily login) is ready: claiming it marks the row claimed
        assertEquals("每日登录", ((TextView) row(tasks, 1).findViewById(R.id.lv_item_task)).getText().toString());
        button(tasks, 1).performClick();
        TestSupport.waitUntil("the claim", () -> claimed(tasks, 1));

        // The watch reward (9) is not yet earned: its button can't be tapped
        assertFalse(button(tasks, 9).isEnabled());

        // No phone bound: task 6 leads to phone binding
        assertEquals("去绑定", button(tasks, 6).getText().toString());
        button(tasks, 6).performClick();
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoundPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The default given here is true, so the check passes only if the task put false under
        // BoundPhoneActivity.TAG.
        assertFalse(bind.getBooleanExtra(BoundPhoneActivity.TAG, true));

        // Task 8: share to WeChat; WeChat's answer completes the task and its reward is claimed
        int grass = new JSONObject(EarningsTest.server("GET", "/v1/my/accounts")).getInt("vfc");
        assertEquals("分享", button(tasks, 8).getText().toString());
        // without QQ a QQ share earns nothing
        button(tasks, 8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_ryt).performClick();
        assertEquals(tasks.get().getString(R.string.not_install_qq), ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the activity fetch its host record again. That is the step
        // that would hand out a share reward, so the balance must still equal grass afterwards.
        tasks.pause().resume();
        TestSupport.waitUntil("the host record", () -> ReflectionHelpers.<HostInfo>getField(tasks.get(), "mHostInfo").mTheHostInf != null);
        // Gives any reward request time to arrive before the balance is read.
        TestSupport.pass(1000);
        assertEquals(grass, new JSONObject(EarningsTest.server("GET", "/v1/my/accounts")).getInt("vfc"));
        // Cleared so that the wait below sees only the request this tap sends.
        WXAPIFactory.sentReqs.clear();
        button(tasks, 8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_ryt).performClick();
        TestSupport.waitUntil("the WeChat share", () -> !WXAPIFactory.sentReqs.isEmpty());
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.sentReqs.remove(0);
        // The shared page carries the user's own id as its from parameter.
        assertTrue(((WXWebpageObject) share.message.mediaObject).webpageUrl.endsWith("?from=" + CacheUtils.getString("user_id")));
        // The task list is paused, as leaving for WeChat would pause it, and the test then waits
        // until WeChat's answer starts an activity.
        tasks.pause();
        TestSupport.waitUntil("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(TestSupport.startedActivity(WXEntryActivity.class).isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        tasks.resume();
        // The reward counts only after the resume: with grass at 100, the balance must reach 120.
        TestSupport.waitUntil("the share reward", () -> new JSONObject(EarningsTest.server("GET", "/v1/my/accounts")).getInt("vfc") == grass + 20);

        // After five minutes of watching (the player's online reports), the watch reward can be claimed
        for (int i = 0; i < 5; i++) EarningsTest.server("POST", "/v1/rooms/104/online");
        // A newly built task list is opened so that its rows reflect the reports.
        tasks.pause().stop().destroy();
        ActivityController<TaskActivity> again = openTasks(main);
        assertTrue(button(again, 9).isEnabled());
        button(again, 9).performClick();
        TestSupport.waitUntil("the watch reward", () -> claimed(again, 9));
    }

    /**
     * Opens the tasks from the Me page, building the activity from the intent that MainActivity
     * started. It returns only once the list has an adapter and the host record is loaded, so
     * callers can read rows and tap share at once.
     */
    private static ActivityController<TaskActivity> openTasks(MainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_task_ryt).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<TaskActivity> tasks = Robolectric.buildActivity(TaskActivity.class, intent).setup();
        ListView list = (ListView) tasks.get().findViewById(R.id.lv_task);
        TestSupport.waitUntil("the task list", () -> list.getAdapter() != null);
        // The share buttons use the host record that each resume fetches anew
        TestSupport.waitUntil("the host record", () -> ReflectionHelpers.<HostInfo>getField(tasks.get(), "mHostInfo").mTheHostInf != null);
        return tasks;
    }

    /** The row of a task as the list draws it (tasks 1..9 are rows 0..8). */
    private static View row(ActivityController<TaskActivity> tasks, int taskId) {
        ListView list = (ListView) tasks.get().findViewById(R.id.lv_task);
        // Passing no recycled view makes getView build a fresh row on each call, so the row
        // reflects the adapter's current data rather than what is on screen.
        return list.getAdapter().getView(taskId - 1, null, list);
    }

    private static Button button(ActivityController<TaskActivity> tasks, int taskId) {
        return (Button) row(tasks, taskId).findViewById(R.id.btn_item_task_ling);
    }

    /**
     * A claimed row shows its claimed marker and has its button INVISIBLE, which keeps the
     * button's space; a GONE button would not count as claimed.
     */
    private static boolean claimed(ActivityController<TaskActivity> tasks, int taskId) {
        View row = row(tasks, taskId);
        return row.findViewById(R.id.rl_item_task_isling).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.btn_item_task_ling).getVisibility() == View.INVISIBLE;
    }
}
