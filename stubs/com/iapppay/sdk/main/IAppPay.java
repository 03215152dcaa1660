// Stand-in for the iapppay billing SDK (not served by any registry here): plain billing stand-in
// that always answers unpaid. startPay records the order and calls onPayResult on the main looper
// with PAY_UNPAID (not 0) and no signvalue. Only test code may set testPaidResult: then the answer
// is code 0 with that signvalue, and the app's own IAppPayOrderUtils.checkPayResult still decides.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IAppPay {
    public static final int PAY_UNPAID = 3;

    /** For tests: every transdata passed to startPay, oldest first. */
    public static final List<String> orders = new ArrayList<String>();
    /**
     * Tests only: when set, startPay answers code 0 with this signvalue
     * ("transdata=...&sign=...&signtype=RSA", see IAppPayOrderUtils). Never set by the app.
     */
    public static String testPaidResult;

    public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
        answer(transdata, callback);
    }

    public static void startPay(Activity activity, String transdata, JSONObject voucher, IPayResultCallback callback) {
        answer(transdata, callback);
    }

    private static void answer(String transdata, final IPayResultCallback callback) {
        orders.add(transdata);
        final String signvalue = testPaidResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signvalue != null) {
                    callback.onPayResult(0, signvalue, "支付成功");
                } else {
                    callback.onPayResult(PAY_UNPAID, null, "未支付");
                }
            }
        });
    }
}
