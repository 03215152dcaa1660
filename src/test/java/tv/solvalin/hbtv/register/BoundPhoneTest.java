/*
 * Logs in through QQ, opens phone binding from task 6 of the task list, and exercises the SMS
 * limits and the code check. Five sends spaced more than a minute apart succeed, and a sixth is
 * refused for 15 minutes. A wrong code is refused, and the code the backend holds for the number
 * binds it, both in the cache and on the backend user.
 */
package tv.solvalin.hbtv.register;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.QQLoginTest;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.TaskBean;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BoundPhoneTest {

    /** From the phone task, a wrong SMS code is refused, the sixth send in a row is held back, the right code binds. */
    @Test
    public void bindPhone() {
        MainActivity main = TestSupport.launch();
        QQLoginTest.loginByQQ(main);
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_task_ryt).performClick();
        TaskActivity tasks = TestSupport.startedActivity(TaskActivity.class);
        ListView list = tasks.findViewById(R.id.lv_task);
        TestSupport.waitUntil("the tasks", () -> list.getAdapter() != null);
        int row = 0;
        while (!((TaskBean) list.getAdapter().getItem(row)).getTask_id().equals("6")) row++;
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_item_task_ling).performClick();
        BoundPhoneActivity bind = TestSupport.startedActivity(BoundPhoneActivity.class);

        // A random eight-digit tail gives each run a new number, so sends from earlier runs do not
        // count toward the limit. For example, a remainder of 23456789 gives 10000000 + 23456789 =
        // 33456789, and the number 13933456789.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000L);
        ((EditText) bind.findViewById(R.id.et_boundphone_phone)).setText(phone);
        for (int send = 1; send <= 5; send++) {
            bind.findViewById(R.id.btn_boundphone_getchecknum).performClick();
            TestSupport.waitUntil("the SMS", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast makes the next wait look for a new toast, not the one from this
            // send.
            ShadowToast.reset();
            // 61 seconds pass between sends, so the refusal of the sixth send comes from the
            // number of sends, not from sends coming too fast.
            TestSupport.pass(61000);
        }
        bind.findViewById(R.id.btn_boundphone_getchecknum).performClick();
        assertEquals("操作过于频繁，请15分钟后再试", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.et_boundphone_checknum)).setText("12345");
        bind.findViewById(R.id.btn_boundphone_bound).performClick();
        TestSupport.waitUntil("the wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.et_boundphone_checknum)).setText(Backend.smsCode(phone));
        bind.findViewById(R.id.btn_boundphone_bound).performClick();
        TestSupport.waitUntil("the binding", bind::isFinishing);
        assertEquals(phone, CacheUtils.getString("comperep_hone"));
        assertEquals(phone, Backend.userById(CacheUtils.getString("user_id")).phone);
    }
}
