/*
 * Shows a host's daily and monthly earnings and handles withdrawal through Volley requests, each
 * carrying the user's Authorization header. onCreate sets up the views, where initView calls
 * nearfuture to fill the earnings labels, the withdrawal status and the remaining amount, and then
 * getTheHostInfo loads the host record. Both responses arrive asynchronously and write into fields
 * that checkStatus, drawMoneyClick and showDrawDiaolog read later, so those checks only see data
 * once the matching response has been handled. A successful withdrawal POST calls nearfuture again
 * to refresh the figures. The withdrawal button itself, in onClick, either shows a one-button
 * notice or starts WXEntryActivity, depending on a cached WeChat binding flag.
 */
package tv.solvalin.hbtv.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.dialog.DrawMoneyDialog;
import tv.solvalin.hbtv.dialog.HBAlarmDialog;
import tv.solvalin.hbtv.mine.CompereCertificationActivity;
import tv.solvalin.hbtv.mine.EarningActivity;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.register.BoundPhoneActivity;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.wxapi.WXEntryActivity;

/**
 * Both earnings rows, the back icon and the withdrawal button share this activity as their
 * listener, and onClick switches on the view id.
 */
public class EarningsActivity extends SolvalinBaseActivity implements View.OnClickListener {
    private static final String TAG = EarningsActivity.class.getSimpleName();
    /**
     * Holds this activity and is used to build dialogs and intents and to read the Authorization
     * header.
     */
    private Context context;

    private TextView mTvToday;
    private TextView mTvMonth;
    private Button mBtnWithdrawal;
    private ImageView mImageView;
    private TextView mTitleTextView;
    /**
     * Stays null until the first host-info response is parsed; checkStatus requests it again while
     * it is null.
     */
    private TheHostInf mTheHostInf;
    /**
     * Only one alarm dialog is kept, because showDialog dismisses any showing instance before
     * creating a new one.
     */
    private HBAlarmDialog dialog;
    /**
     * Created lazily on the first showDrawDiaolog call and reused after that.
     */
    private DrawMoneyDialog mDrawMoneyDialog;
    /**
     * Shared by onClick and the right button of showDialog's second branch, each of which
     * overwrites it before starting an activity.
     */
    private Intent intent;
    private TextView mTvMonthxc;
    private TextView mtvTodayxc;
    /**
     * Two-decimal text of mMoney taken when the draw dialog is first built; the same text is later
     * sent as the amount, so it does not follow later refreshes of mMoney.
     */
    private String menoy;
    private double mDataMoney; //日收益
    private double mMonthMoney; //月收益
    /**
     * Raw status string from the earnings response, compared against "pending" and "withdrawn" in
     * drawMoneyClick; it stays null until the first nearfuture response is parsed.
     */
    public String tixianStatus;
    /**
     * Parsed from the text after the colon in the response's money field, and stays 0 until a
     * parse succeeds.
     */
    private double mMoney;  //剩余提现额度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnings_activity);
        context = this;
        initView();
        getTheHostInfo();
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (CacheUtils.getBoolean("is_bind_weixin")){
            mBtnWithdrawal.setText(R.string.ear_hongbao);
        }else{
            mBtnWithdrawal.setText(R.string.ear_bind_weixin);
        }
        mIsActivityRunning = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.earnings_today_ryt).setOnClickListener(this);
        findViewById(R.id.earnings_month_ryt).setOnClickListener(this);

        mImageView = (ImageView) findViewById(R.id.back);

        mTitleTextView = (TextView) findViewById(R.id.tv_all_title);
        mTitleTextView.setText(context.getString(R.string.my_fg_shouyi));

        mTvToday = (TextView) findViewById(R.id.tv_ea_today);
        mTvMonth = (TextView) findViewById(R.id.tv_ea_month);

        mtvTodayxc = (TextView) findViewById(R.id.tv_earn_qian1);    //今日零钱
        mTvMonthxc = (TextView) findViewById(R.id.tv_earn_qian2);

        mBtnWithdrawal = (Button) findViewById(R.id.btn_ea_withdrawal);

        mImageView.setOnClickListener(this);
        mBtnWithdrawal.setOnClickListener(this);

        nearfuture(); //请求收益信息

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.earnings_today_ryt:
                //跳转收益明细页面
                gotoEarningsActivity(EarningActivity.EARNING_TODAY);
                break;
            case R.id.earnings_month_ryt:
                //跳转收益明细页面
                gotoEarningsActivity(EarningActivity.EARNING_THE_MONTH);
                break;
            case R.id.btn_ea_withdrawal:
                    // Uses the same cached flag as onResume, so the button's action always matches
                    // the label it shows.
                    if (CacheUtils.getBoolean("is_bind_weixin")){
                        PubUiUtils.getInstance().showOneBtnDialog(mPrentContext,getString(R.string.ear_hongbao_content),null);
                    }else{
                        //未绑定微信时跳转微信进行绑定
                        if (SolvaLinApplication.getInstance().api.isWXAppInstalled()){
                            intent = new Intent(mPrentContext, WXEntryActivity.class);
                            intent.putExtra("islogin",true);
                            // Sets a static flag on WXEntryActivity before starting it for a
                            // result; being static, it belongs to the class rather than to the new
                            // instance.
                            WXEntryActivity.mIsBindWeixin =true;
                            startActivityForResult(intent,2539);
                        }else{
                            PubUiUtils.showToast(R.string.wweixin_not_install);
                        }
                    }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 提现按钮点击事件
     */
    private void drawMoneyClick() {
        // The order of checks decides the message: account status first, then auth_status, then
        // the pending or monthly-withdrawn status, then the amount. With mMoney at 350 the first
        // amount test fails, 350 < 500 holds and the not-enough toast appears; with 600 both
        // amount tests fail and the draw dialog opens.
        if (checkStatus()) { //判断状态是否正常
            /**
             * 未认证时，显示去认证对话框
             */
            if (mTheHostInf.auth_status.equals("0")) {
                // A null argument makes showDialog use the default apply-for-host content; in its
                // first branch the right button then opens CompereCertificationActivity.
                showDialog(null);
            } else if (mTheHostInf == null) {
                getTheHostInfo();
            } else if (tixianStatus.equals("pending")) { //提示兑换中
                PubUiUtils.showToast(R.string.duihuaning);
            } else if (tixianStatus.equals("withdrawn")) { //提示一个月提现一次
                PubUiUtils.showToast(R.string.duihuan_onemoth);
            } else if (mMoney<=0 && mMoney<200) { //提示额度不够提现
                PubUiUtils.showToast(R.string.noduihuan);
            } else if (mMoney<500) {
                PubUiUtils.showToast(R.string.noduihuan);
            }  else {
                showDrawDiaolog();
            }
        }

    }

    /**
     * 显示提现dialog
     */
    private void showDrawDiaolog() {
        // The dialog and its amount text are built only on the first call, and later calls reuse
        // both. The listener is reattached before each show and dismisses the dialog before
        // submitting menoy.
        if (mIsActivityRunning) {
            if (mDrawMoneyDialog == null) {
                menoy =  PubUiUtils.getInstance().getTwoPointNu(mMoney);
                mDrawMoneyDialog = new DrawMoneyDialog(mPrentContext,menoy);
            }
            if (!mDrawMoneyDialog.isShowing()) {
                mDrawMoneyDialog.setmNoDrawBtnBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDrawMoneyDialog.dismiss();
                        requestDrawMoney(menoy);
                    }
                });
                mDrawMoneyDialog.show();
            }
        }
    }

    /**
     * 请求提交提现申请
     */
    public void requestDrawMoney(final String money) {
        // POSTs a JSON body to DRAW_MONEY + user_id + "/withdraws/applications"; a money of
        // "600.00" gives the body {"amount":"600.00"}.
        showBaseLoading();
        final String user_id = CacheUtils.getString("user_id");
        String pushUrl = Constants.DRAW_MONEY + user_id + "/withdraws/applications";

        final Map<String, String> params = new HashMap<String, String>();
        params.put("amount", money);
        SolvaLinLog.e(TAG, params.toString());
        JSONObject jsonObject = new JSONObject(params);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequestHBTV(Request.Method.POST, pushUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Loading is dismissed before the running check, so the spinner is cleared even
                // when no dialog can be shown; nearfuture then reloads the amounts and the status.
                dissmissBaseLoading();
                SolvaLinLog.e(TAG, "提现成功----------------"+money);
                if (mIsActivityRunning) {
                    PubUiUtils.sure = 1;
                    PubUiUtils.getInstance().showOneBtnDialog(mPrentContext, getResources().getString(R.string.draw_success_tip),null);
                    nearfuture();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dissmissBaseLoading();
                    showErrorDialog(error);
                    // networkResponse is null when no server reply arrives, such as on a timeout;
                    // the exception then lands in the catch after the loading and error dialog
                    // have already been handled.
                    String str = new String(error.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "提现失败 == " + "STATECODE:" + error.networkResponse.statusCode + " STR:" + new JSONObject((str)).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        try {
            // Calls getBody and getHeaders only to log them; nothing is sent until the request is
            // added to the queue below.
            SolvaLinLog.e(TAG, "Body:" + new String(jsonRequest.getBody(), "utf-8"));
            SolvaLinLog.e(TAG, "header:" + jsonRequest.getHeaders().keySet().toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    /**
     * 去认证的对话框
     */
    private void showDialog(final String dialogContent) {
        // Replaces any showing dialog with a new HBAlarmDialog. The first branch runs when a phone
        // number is cached under "comperep_hone" and the content is not check_error; otherwise the
        // second branch shows the default content, and its right button opens
        // CompereCertificationActivity for check_error or BoundPhoneActivity in every other case.
        if (mIsActivityRunning) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new HBAlarmDialog(context);
            if (!TextUtils.isEmpty(CacheUtils.getString("comperep_hone")) && !(dialogContent != null && dialogContent.equals(getResources().getString(R.string.check_error)))) {
                SolvaLinLog.e(TAG, "执行else");
                dialog.setTitle("温馨提示");
                dialog.setDialogIcon(R.mipmap.dropdown_loading_1);
                if (dialogContent == null) {
                    dialog.setContent(getResources().getString(R.string.tpapplyfor_host));
                } else {
                    dialog.setContent(dialogContent);
                }
                // For compere_certification_running the left button is hidden, leaving only the
                // confirm button.
                if (dialogContent != null && dialogContent.equals(getResources().getString(R.string.compere_certification_running))) {
                    dialog.setLeftBtnVisibility(false);
                }
                dialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtnStr("确定");
                dialog.setRightBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the default null-content case navigates; a passed message just
                        // closes the dialog.
                        if (dialogContent == null) {
                            Intent intent = new Intent(context, CompereCertificationActivity.class);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                SolvaLinLog.e(TAG, "执行if");
                dialog.setTitle(getString(R.string.tip));
                dialog.setContent(getResources().getString(R.string.tpapplyfor_host));
                dialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtnStr("确定");
                dialog.setRightBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogContent != null && dialogContent.equals(getResources().getString(R.string.check_error))) {
                            intent = new Intent(context, CompereCertificationActivity.class);
                        } else {
                            intent = new Intent(context, BoundPhoneActivity.class);
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 检查主播认证状态是否有异常
     *
     * @return 状态正常时为true
     */
    private boolean checkStatus() {
        // Returns true only when mTheHostInf is loaded, check_status is neither "2" nor "0", and
        // enable_status is not "0". A null record starts a new getTheHostInfo and returns false,
        // so the caller must be run again after the response arrives. Each failing status passes
        // its own message string to showDialog.
        boolean isLegal = false;
        if (mTheHostInf == null) {
            getTheHostInfo();
        } else if (mTheHostInf.check_status.equals("2")) {
            showDialog(getResources().getString(R.string.compere_certification_running));
        } else if (mTheHostInf.check_status.equals("0")) {
            showDialog(getResources().getString(R.string.check_error));
        } else if (mTheHostInf.enable_status.equals("0")) {
            showDialog(getResources().getString(R.string.compere_certification_running_fenghao));
        } else {
            isLegal = true;
        }
        return isLegal;
    }


    /**
     * 获取主播信息
     */
    public synchronized void getTheHostInfo() {
        // synchronized covers only building and queuing the request; the response is delivered
        // later, outside the lock.
        showBaseLoading();
        final String user_id = CacheUtils.getString("user_id");
        String pushUrl = Constants.THEHOST_INFO + user_id;
        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, pushUrl, new Response.Listener<String>() {
            Map<String, String> params = null;

            @Override
            public void onResponse(String s) {
                try {
                    // Loading is dismissed first so that a parse failure on the following lines
                    // still clears the spinner. If getCompere throws, mTheHostInf keeps its
                    // previous value and room_id is not written.
                    dissmissBaseLoading();
                    mTheHostInf = JsonUtils.getCompere(s);
                    CacheUtils.setString("room_id", mTheHostInf.room_id + "");
                    SolvaLinLog.e(TAG, "请求主播信息成功" + new JSONObject((s)).toString());
                } catch (Exception e) {
                    SolvaLinLog.e(TAG, "aaaaaaaa Exception" + e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dissmissBaseLoading();
                    // The empty catch absorbs the exception thrown when networkResponse is null or
                    // its body is not JSON.
                    SolvaLinLog.e(TAG, "请求主播对象失败==" + new JSONObject(new String(error.networkResponse.data, "UTF-8")));
                } catch (Exception e) {

                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    /**
     * 跳转到收益明细界面
     * @param flag 日收益或月收益标识
     */
    private void gotoEarningsActivity(int flag) {
        // FLAG_ACTIVITY_CLEAR_TOP means that if an EarningActivity is already in the task, the
        // activities above it are cleared instead of a second copy being stacked.
        Intent intent = new Intent(this, EarningActivity.class);
        intent.putExtra(EarningActivity.EARNING_TYPE_KEY, flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 根据金额字符串获取金额数值
     *
     * @param amount 以冒号分隔的金额字符串，取冒号后的部分
     */
    private double getDoubleVlaue(String amount) {
        // Returns the number after the first colon, so "x:12.5" gives 12.5, and only strs[1] is
        // read, so "a:1:2" gives 1. Empty input, input with no colon, or text that does not parse
        // all return 0.
        double rValue = 0;
        SolvaLinLog.e(TAG, "amount =" + amount);
        try {
            if (!TextUtils.isEmpty(amount)) {
                String[] strs = amount.split(":");
                SolvaLinLog.e(TAG, "strs =" + strs);
                if (strs != null && strs.length > 1) {
                    rValue = Double.parseDouble(strs[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rValue;
    }

    public void nearfuture() {
        // Unlike the other requests, this GET shows no loading indicator and sets no custom retry
        // policy.
        SolvaLinLog.e(TAG, "请求主播收益信息执行==");
        String pushUrl = Constants.NEARFUTURE;
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, pushUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    SolvaLinLog.e(TAG, "请求主播收益成功 ==" + jsonObject.toString());
                    // summary is an array of {type, amount} objects where amount is itself JSON
                    // text; "daily" and "monthly" fill the two label pairs from its vcy and vfc
                    // integers, and every other type, "unpaid" included, changes nothing.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("summary")); //获取实时信息
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = (JSONObject) jsonArray.get(i);
                        String type = jo.getString("type");
                        JSONObject json = new JSONObject(jo.getString("amount"));
                        if ("daily".equals(type)) {
                            // optInt gives 0 for a missing key, so absent values show as "0" and
                            // "0g".
                            mTvToday.setText(json.optInt("vcy")+"");
                            mtvTodayxc.setText( json.optInt("vfc")+ "g" );
                        } else if ("monthly".equals(type)) {
                            mTvMonth.setText(json.optInt("vcy")+"");
                            mTvMonthxc.setText( json.optInt("vfc")+ "g" );
                        } else if ("unpaid".equals(type)){//剩余提现额度

                        }

                    }
                    // status and money are read after the loop, so a JSON error inside the loop
                    // leaves tixianStatus and mMoney at their previous values.
                    tixianStatus = jsonObject.optString("status");

                    String money = jsonObject.optString("money");
                    // Keeps the text after the first colon, or the whole string when there is
                    // none, since indexOf then returns -1; "x:620.5" gives 620.5. An empty money
                    // field throws NumberFormatException, which is caught below and leaves mMoney
                    // unchanged.
                    mMoney = Double.parseDouble(money.substring(money.indexOf(":") + 1, money.length()));
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    SolvaLinLog.e(TAG, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    SolvaLinLog.e(TAG, "请求主播收益失败==" + error.toString());
                    // The error dialog is shown before the body is parsed, so it still appears
                    // when networkResponse is null and the log line that follows fails.
                    showErrorDialog(error);
                    SolvaLinLog.e(TAG, "请求主播收益失败==" + new JSONObject(new String(error.networkResponse.data, "UTF-8")));

                } catch (Exception e) {

                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };

        SolvaLinApplication.getQueue().add(jsonRequest);
    }


}
