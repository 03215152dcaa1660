/*
 * Tests the host's income detail for today and for this month. For each type, the test opens the
 * detail screen from the earnings screen. It builds the expected cells from the server's own
 * income history answer and waits for every cell to appear. It then asks twice for more, expecting
 * the end-of-data footer and an unchanged row count.
 */
package tv.solvalin.hbtv.mine;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.activity.EarningsActivity;
import tv.solvalin.hbtv.activity.EarningsTest;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EarningDetailTest {
    @Test
    public void todayAndMonthListTheGiftsAndPagingStopsAtTheEnd() throws Exception {
        EarningsActivity earnings = EarningsTest.openEarnings("amei");
        String uid = CacheUtils.getString("user_id");
        for (int type = 0; type < 2; type++) {
            // Type 0 is today and type 1 is this month; the same index picks both the button and
            // the query parameter.
            earnings.findViewById(type == 0 ? R.id.earnings_today_ryt : R.id.earnings_month_ryt).performClick();
            EarningActivity detail = TestSupport.startedActivity(EarningActivity.class);
            // The expected rows come from the server's first page of 10, asked for directly, so
            // the test follows whatever the seed data holds.
            JSONArray records = new JSONObject(EarningsTest.server("GET", "/v1/comperes/" + uid + "/income/histories?type=" + type + "&size=10&index=1")).getJSONArray("record");
            List<String> cells = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.getJSONObject(i);
                boolean grass = r.getString("prop_id").equals("1");
                // Grass gifts show their vfc value and bone gifts their vcy value. For example, a
                // grass record with qty 3 and vfc 10 becomes the cell x3, a newline, then 10小草.
                cells.add("x" + r.getInt("qty") + "\n" + r.getJSONObject("value").getInt(grass ? "vfc" : "vcy") + (grass ? "小草" : "g骨头"));
            }
            assertTrue(cells.size() > 0);
            // Time moves on 200 ms before polling, so the screen's first page request has been
            // sent.
            TestSupport.pass(200);
            TestSupport.waitUntil("the first page", () -> cells.stream().allMatch(TestSupport.texts(detail)::contains));
            assertTrue(TestSupport.texts(detail).contains(type == 0 ? "今日收益" : "本月收益"));

            // All records fit on the first page: asking for more finds none and says so, and the list stays
            RecyclerView list = (RecyclerView) detail.findViewById(R.id.earning_recycler);
            int rows = list.getAdapter().getItemCount();
            // Tapping twice shows that asking again after the end neither adds rows nor brings
            // back the loading state.
            for (int i = 0; i < 2; i++) {
                TextView more = (TextView) detail.findViewById(R.id.loadmore_default_footer_tv);
                more.performClick();
                TestSupport.waitUntil("the next page", () -> more.getText().toString().equals("没有更多数据了"));
            }
            assertEquals(rows, list.getAdapter().getItemCount());
        }
    }
}
