/*
 * Shows three fixed purchase options in a three-column grid and runs a purchase through the
 * IAppPay SDK. A tap in PayAdapter reaches showSureDialog, which stores the price in mPrice.
 * Confirming calls gotoPay, which builds a signed order with getTransdata and an id from
 * getRandomOrderId, and startPay hands that order to the SDK. The SDK answers through
 * iPayResultCallback, which checks the signature and only then sets the shared
 * Constants.PAY_SUCCESS flag and shows a dialog that closes the activity. Separately,
 * getGuestProperty fetches the user's balance with Volley on create and on every resume to fill
 * the header texts.
 */
package tv.solvalin.hbtv.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.openid.channel.IpayOpenidApi;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.PayConfig;
import tv.solvalin.hbtv.dialog.HBAlarmDialog;
import tv.solvalin.hbtv.dialog.OneButtonDialog;
import tv.solvalin.hbtv.model.PayItemInfo;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class PayActivity extends SolvalinBaseActivity {
    private final String TAG = PayActivity.class.getSimpleName();
    private CommonTitleBar mCommonTitleBar;
    private RecyclerView mRecyclerView;
    private PayAdapter mPayAdapter;
    private TextView mNickNameTx;
    private TextView mBoneTx;
    /**
     * The adapter keeps this same list object, so the options added in onCreate appear in the grid
     * without being copied.
     */
    private List<PayItemInfo> payList = new ArrayList<PayItemInfo>();
    private String appuserid = "";
    /**
     * Price of the option in the open confirm dialog; it is -1 until showSureDialog sets it, and
     * it is read again when the buy button is pressed.
     */
    private float mPrice = -1;
    private long mGoodsId = -1;
    /**
     * Wares id given to every order built by gotoPay; the three options share it and differ only
     * in price.
     */
    private final static int waresid_open_price = 1;
    /**
     * Kept so showSureDialog can tell whether a confirm dialog is already showing and not open a
     * second one.
     */
    private HBAlarmDialog dialog;
    private OneButtonDialog mOneButtonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Cleared on every creation; only a verified result in iPayResultCallback sets it to true
        // again.
        Constants.PAY_SUCCESS = false;
        payList.add(new PayItemInfo(6, 60));
        payList.add(new PayItemInfo(30, 300));
        payList.add(new PayItemInfo(98, 980));
        initView();
        initIntent();
        // Together with onResume, this sends the balance request twice on first launch, because
        // Android calls onResume right after onCreate.
        getGuestProperty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGuestProperty();
    }

    private void initIntent() {
        getIntent();
        setValue();
    }

    private void setValue() {

    }

    private void initView() {
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.pay_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
        mPayAdapter = new PayAdapter(this, payList, mRecyclerView);
        mPayAdapter.setCallBack(new PayAdapter.clickCallback() {
            @Override
            public void onClickCallback(PayItemInfo payItemInfo) {
                // Float.parseFloat in showSureDialog can throw NumberFormatException; the stack
                // trace is printed and the tap is ignored.
                try {
                    showSureDialog(payItemInfo);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ;
            }
        });
        // Three columns, so the three fixed options fill one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mPayAdapter);
        mNickNameTx = (TextView) findViewById(R.id.nick_name_tx);
        mBoneTx = (TextView) findViewById(R.id.bone_tx);
    }

    /**
     * Opens at most one confirm dialog at a time, and only while mIsActivityRunning is true. The
     * price is stored in mPrice rather than captured, so the buy button uses whatever mPrice holds
     * at click time; no second dialog can open meanwhile, so it is still this item's price.
     */
    private synchronized void showSureDialog(PayItemInfo inf){
        if(mIsActivityRunning){
            if(dialog==null||!dialog.isShowing()){
                // Goes through a string: for example, mPprice 30 becomes "30" and then 30.0f,
                // which the dialog shows as "30.0".
                mPrice = Float.parseFloat("" + inf.mPprice);
                dialog = new HBAlarmDialog(this);
                dialog.setDialogIcon(R.mipmap.ic_portran_emjo_onclick);
                dialog.setContent(getString(R.string.pay_content, "" + mPrice, inf.mWeight + "g"));
                dialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoPay(mPrice);
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtnStr(getString(R.string.pay_buy));
                dialog.show();
            }
        }
    }

    /**
     * Shown only after a verified payment; its single button closes the dialog and finishes the
     * activity.
     */
    private synchronized void showPaySuccessDialog(){
        if(mIsActivityRunning){
            if(mOneButtonDialog==null||!mOneButtonDialog.isShowing()){
                mOneButtonDialog = new OneButtonDialog(this);
                mOneButtonDialog.setContent(getString(R.string.pay_success));
                mOneButtonDialog.setRightBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                mOneButtonDialog.setRightBtnStr(getString(R.string.confirm_normal));
                mOneButtonDialog.show();
            }
        }
    }

    /**
     * Fetches the user's property record and fills the nickname and balance views. The request
     * carries an Authorization header from DeviceInfo and the retry policy from PubUiUtils. Volley
     * delivers both listeners on the main thread, so they may touch views directly.
     */
    public void getGuestProperty () {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.USER_PROPERTY, new Response.Listener<String>() {
            Map<String, String> params = null;

            @Override
            public void onResponse(String message) {
                SolvaLinLog.e(TAG, "getGuestProperty请求成功"+message.toString());
                try {
                    JSONObject obj = new JSONObject(message);
                    // optString returns an empty string for a missing key, so a reply without
                    // "vcy" still reaches setAssets.
                    String boneStr = obj.optString("vcy");
                    String remainDays = obj.optString("vfc");
                    setValue();
                    // The nickname comes from the local cache, not from this response.
                    mNickNameTx.setText(CacheUtils.getString("display_name"));
                    PubUiUtils.getInstance().setAssets(boneStr,mBoneTx);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError message) {
                try {
                    // Any exception raised while showing the error dialog is ignored, so a failed
                    // request leaves the screen as it was.
                    showErrorDialog(message);
                }catch (Exception e){
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Looked up each time Volley asks for headers, so the user's current authorization
                // is sent.
                String authorization = DeviceInfo.getUserAuthorization(PayActivity.this);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the SDK payment with the signed order string. When the launching intent has
     * isOpenidLogin set, a voucher from IpayOpenidApi is required, and a null voucher only shows a
     * toast, so no payment starts. Otherwise the plain startPay is used. Both paths report to
     * iPayResultCallback.
     */
    public void startPay(Activity mActivity, String transdata) {
        boolean isOpenidLogin = getIntent().getBooleanExtra("isOpenidLogin", false);
        if (isOpenidLogin) {
            JSONObject vourcher = IpayOpenidApi.getInstance().getVoucher_AppId(this);
            if (vourcher != null) {
                IAppPay.startPay(mActivity, transdata, vourcher, iPayResultCallback);
            } else {
                Toast.makeText(this, "voucher is null", Toast.LENGTH_SHORT).show();
            }
        } else {
            IAppPay.startPay(mActivity, transdata, iPayResultCallback);
        }
    }

    IPayResultCallback iPayResultCallback = new IPayResultCallback() {

        @Override
        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
            // Code 0 is checked with IAppPayOrderUtils.checkPayResult against the embedded public
            // key. Only a passing check sets Constants.PAY_SUCCESS and shows the success dialog; a
            // failing one is only logged. Code 4 shows the success text as a toast but neither
            // verifies the result nor sets the flag. Any other code shows the SDK's resultInfo.
            switch (resultCode) {
                case 0:
                    boolean payState = IAppPayOrderUtils.checkPayResult(signvalue, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCCTLAixOdac/7sgJGtT3dd5gCCzOHJVFsZk6YFmxYaZNb5HJyYvjcW2UQ3DI0T4hhSTkHbEqJ98Dn5CKysMFsuiGXpmhgvnkK9Ad3Fr0TQzDMxNM5sCEzRySTWlDRFgDjYYMXIBfhE4Ew/t/6jFeUsGqb/bs4YK62fjws5drbyYwIDAQAB");
                    SolvaLinLog.e(TAG, payState + "");
                    if (payState) {
                        Constants.PAY_SUCCESS = true;
                        showPaySuccessDialog();
                    }
                    break;
                case 4:
                    Toast.makeText(PayActivity.this, getString(R.string.pay_success), Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(PayActivity.this, resultInfo, Toast.LENGTH_LONG).show();
                    break;
            }
            // Every result, whatever its code, is logged with its signature and info.
            SolvaLinLog.e(TAG, "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
        }

    };

    /**
     * Fills an IAppPay order with the app id, wares id, order id, user id, price, wares name,
     * private info and the notify URL from PayConfig. It then signs the order with the key passed
     * to getTransdata to produce the string that startPay expects.
     */
    private String getTransdata(String appuserid, String cpprivateinfo, int waresid, float price, String cporderid) {
        IAppPayOrderUtils iAppPayOrderUtils = new IAppPayOrderUtils();
        iAppPayOrderUtils.setAppid("YOUR_APP_ID");
        iAppPayOrderUtils.setWaresid(waresid);
        iAppPayOrderUtils.setCporderid(cporderid);
        iAppPayOrderUtils.setAppuserid(appuserid);
        iAppPayOrderUtils.setPrice(price);
        iAppPayOrderUtils.setWaresname("HUBAOTV");
        iAppPayOrderUtils.setCpprivateinfo(cpprivateinfo);
        iAppPayOrderUtils.setNotifyurl(PayConfig.notifyurl);
        String transdata = iAppPayOrderUtils.getTransdata("YOUR_APP_PRIVATE_KEY");

        return transdata;    //获取最终支付请求订单
    }


    /**
     * Builds and starts one order for the given price. The user id comes from DeviceInfo and is
     * kept in appuserid; no private info is attached.
     */
    private void gotoPay(float price) {
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        appuserid = DeviceInfo.getPayUserID();
        String oriderId = getRandomOrderId();
        SolvaLinLog.e(TAG, "oriderId:::" + oriderId);
        String transdata = getTransdata(appuserid, null, waresid_open_price, price, oriderId);
        startPay(this, transdata);
    }

    /**
     * Order id made of the current time in milliseconds followed by six random digits, each from 0
     * to 5 because nextInt(6) excludes 6. For example, a time of 1234567890123 and draws 4, 0, 2,
     * 5, 1, 5 give "1234567890123402515".
     */
    public String getRandomOrderId() {
        String goodId = "" + System.currentTimeMillis();
        Random randomA = new Random();
        StringBuffer buffer = new StringBuffer(goodId);
        for (int i = 0; i < 6; i++) {
            int num = randomA.nextInt(6);
            buffer.append(num);
        }
        return buffer.toString();
    }
}
