/*
 * Drives the app from launch to a logged-in host's earnings page and checks that the daily and
 * monthly figures match what the server returns for the same account. It then checks that the
 * withdraw button, while WeChat is unbound, starts the WeChat entry activity in binding mode.
 * openEarnings does the launch, login and navigation, and server reads an endpoint with the cached
 * access token, so server is only meaningful after login. The test resets the static bind flag it
 * asserts, so later tests start with it false.
 */
package tv.solvalin.hbtv.activity;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarningsTest {
    /** Opens the logged-in host's earnings overview from the Me page. */
    public static EarningsActivity openEarnings(String host) {
        MainActivity main = TestSupport.launch();
        // Login must come first: it stores the access_token that server later sends.
        TestSupport.login(main, host, "host123");
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_task_shouyi).performClick();
        return TestSupport.startedActivity(EarningsActivity.class);
    }

    /** What the stand-in server holds now for the logged-in user (read before comparing the screen). */
    public static String server(String method, String path) throws Exception {
        // The URL is the base_url resource with the path appended as given, so the path must start
        // with a slash and carry any query itself.
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + CacheUtils.getString("access_token"));
        // HttpURLConnection throws from getInputStream on an error status, so a refused request
        // fails the test instead of returning a body; try-with-resources closes the stream either
        // way.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void overviewShowsTodayAndMonthAndWithdrawLeadsToWeChatBinding() throws Exception {
        EarningsActivity earnings = openEarnings("amei");
        TextView today = (TextView) earnings.findViewById(R.id.tv_ea_today);
        // The page starts at "0" and fills in asynchronously, so the account must have non-zero
        // income today or this wait cannot end.
        TestSupport.waitUntil("the income summary", () -> !today.getText().toString().equals("0"));
        // Entry 0 of summary is compared with the daily fields and entry 1 with the monthly ones;
        // each amount holds vcy, shown as a bare integer, and vfc, shown with a "g" suffix, so vfc
        // 30 must read "30g".
        JSONArray summary = new JSONObject(server("GET", "/v1/comperes/income/summary")).getJSONArray("summary");
        JSONObject daily = summary.getJSONObject(0).getJSONObject("amount"), monthly = summary.getJSONObject(1).getJSONObject("amount");
        assertEquals(daily.getInt("vcy") + "", today.getText().toString());
        assertEquals(daily.getInt("vfc") + "g", ((TextView) earnings.findViewById(R.id.tv_earn_qian1)).getText().toString());
        assertEquals(monthly.getInt("vcy") + "", ((TextView) earnings.findViewById(R.id.tv_ea_month)).getText().toString());
        assertEquals(monthly.getInt("vfc") + "g", ((TextView) earnings.findViewById(R.id.tv_earn_qian2)).getText().toString());

        // Not bound to WeChat yet: the withdraw button binds it first
        TextView withdraw = (TextView) earnings.findViewById(R.id.btn_ea_withdrawal);
        assertEquals("绑定微信", withdraw.getText().toString());
        withdraw.performClick();
        // getNextStartedActivity removes the intent from the recorded queue, so it can be read
        // only once.
        Intent bind = shadowOf(earnings).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("islogin", false) && WXEntryActivity.mIsBindWeixin);
        // mIsBindWeixin is static and outlives this test.
        WXEntryActivity.mIsBindWeixin = false;
    }
}
