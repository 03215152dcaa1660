package tv.solvalin.hbtv.home.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iapppay.sdk.main.IAppPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;
import tv.solvalin.hbtv.dialog.OneButtonDialog;
import tv.solvalin.hbtv.utiltools.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs under Robolectric. The buy helper opens the recharge list item, confirms, and runs the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Test
    public void rechargeIsUnpaidAndAForgedPaidResultIsRefused() throws Exception {
        MainActivity main = TestSupport.launch();
        TestSupport.login(main, "tester", "test123");
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.me_pay_ryt).performClick();
        PayActivity pay = TestSupport.startedActivity(PayActivity.class);
        TextView name = (TextView) pay.findViewById(R.id.nick_name_tx);
        // The screen fills its profile and balance from a request, so the test waits for the name
        // to appear before checking it.
        TestSupport.waitUntil("the balance", () -> name.getText().length() > 0);
        assertEquals("测试员", name.getText().toString());
        // The bone balance shows as digits followed by g; the amount itself depends on the seed
        // data.
        assertTrue(((TextView) pay.findViewById(R.id.bone_tx)).getText().toString().matches("\\d+g"));
        String texts = TestSupport.texts(pay);
        assertTrue(texts, texts.contains("¥6.0") && texts.contains("骨头 300g") && texts.contains("¥98.0"));

        // ¥6 → 60 g: confirm, the device builds the order, the billing stand-in answers unpaid
        buy(pay, 0);
        String order = IAppPay.orders.remove(IAppPay.orders.size() - 1), json = URLDecoder.decode(order.substring("transdata=".length()), "UTF-8");
        // The order must carry the logged-in user's id and a price of 6, matching the first item.
        assertTrue(json, json.contains("\"appuserid\":\"" + CacheUtils.getString("user_id") + "\"") && json.contains("\"price\":6"));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());

        // A paid answer signed with a key that is not the billing platform's: the app's own check refuses it
        Signature forged = Signature.getInstance("SHA1withRSA");
        forged.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        forged.update(json.getBytes(StandardCharsets.UTF_8));
        IAppPay.testPaidResult = order + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(forged.sign()), "UTF-8") + "&signtype=RSA";
        try {
            buy(pay, 2);
        } finally {
            // Clearing the static paid result in finally keeps later purchases in other tests
            // unpaid even if the buy fails.
            IAppPay.testPaidResult = null;
        }
        IAppPay.orders.clear();
        // Neither the success flag nor the success dialog may appear after the refused result.
        assertFalse(Constants.PAY_SUCCESS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof OneButtonDialog);
    }

    private static void buy(PayActivity pay, int item) {
        RecyclerView list = (RecyclerView) pay.findViewById(R.id.test_recycler_view);
        // The item is read from the holder at its layout position, so it must already be laid out
        // on screen.
        list.findViewHolderForLayoutPosition(item).itemView.findViewById(R.id.item_ryt).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.alarm_right_btn).performClick();
        // Idling the main looper runs the callbacks the purchase posted, so the toast and flags
        // can be checked right after.
        ShadowLooper.idleMainLooper();
    }
}
