/*
 * Collects a bank card number on the last certification screen. It posts that number as one JSON
 * body to the compere registration endpoint, together with the ID name, the ID number and three
 * photo URLs taken from the launching Intent. The commit button runs checkValue, and only when
 * that passes does it call registerCompere. On success the code sets a global flag and shows a
 * toast. After one second it reopens CompereActivity with clear-top, calls the application's
 * exitByCompereCheckSuccess and finishes itself. On failure it maps the server's error_code to a
 * toast.
 */
package tv.solvalin.hbtv.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.CompereActivity;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 填写银行卡界面
 */
public class BoundBankCardActivity extends SolvalinBaseActivity implements View.OnClickListener  {
    private final String TAG = BoundBankCardActivity.class.getSimpleName();

    /**
     * Extra keys read by initIntent. A sender must use these exact strings. A missing extra leaves
     * its field null, and JSONObject.put with a null value drops that key from the request body
     * rather than sending it empty.
     */
    public static final String ID_CARD_NAME_KEY = "id_card_name_key";
    public static final String ID_CARD_NO_KEY = "id_card_key";
    public static final String ID_CARD_HAND_URL_KEY = "id_card_hand_url_key";
    public static final String ID_CARD_POSITIVE_URL_KEY = "id_card_positive_url_key";
    public static final String ID_CARD_REVERSE_URL_KEY = "id_card_reverse_url_key";

    private EditText mBankCardTx;
    private Button mCommitBtn;
    private CommonTitleBar mCommonTitleBar;
    private TextView mReadAgreement;
    private TextView mBankUserName;
    /**
     * Snapshots of the two inputs taken by checkValue at commit time. Only mBankCard is sent;
     * mUserName is used just for validation.
     */
    private String mUserName;
    private String mBankCard;
    /**
     * Set once by initIntent and read only when registerCompere builds the body.
     */
    private String mIdCardHandUrl;
    private String mIdCard;
    private String mIdCardName;
    private String mIdCardPositiveUrl;
    private String mIdCardReverseUrl;
    private CheckBox mCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_bound);
        // initView does not touch the Intent fields, and those fields are only read when commit is
        // pressed, so this order does not matter.
        initView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mIdCardHandUrl = intent.getStringExtra(ID_CARD_HAND_URL_KEY);
        mIdCard = intent.getStringExtra(ID_CARD_NO_KEY);
        mIdCardName = intent.getStringExtra(ID_CARD_NAME_KEY);
        mIdCardPositiveUrl = intent.getStringExtra(ID_CARD_POSITIVE_URL_KEY);
        mIdCardReverseUrl = intent.getStringExtra(ID_CARD_REVERSE_URL_KEY);
    }

    private void initView() {
        mReadAgreement = (TextView) findViewById(R.id.bank_tx);
        mCommitBtn = (Button) findViewById(R.id.bank_commit_btn);
        mBankUserName = (TextView) findViewById(R.id.bank_username_ex);
        mBankCardTx = (EditText) findViewById(R.id.bank_card_ex);
        mCommitBtn.setOnClickListener(this);
        // The holder name comes from the cache key "bank_AccountName", which
        // CompereCertificationActivity writes from the entered name just before moving on. The
        // label is display-only and is never edited here.
        mBankUserName.setText(CacheUtils.getString("bank_AccountName"));
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.compere_certification);
    }

    /**
     * Touches that reach the activity hide the soft keyboard while some view has focus. The event
     * then counts as handled only if hiding actually happened; otherwise the default handling is
     * used.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean state;
        if (getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            state = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            state = super.onTouchEvent(event);
        }
        return state;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_commit_btn: // 提交银行卡
                // checkValue shows its own toast on failure, so a failed check needs nothing more
                // here.
                if(checkValue()) {
                    registerCompere();
                }
                break;
        }
    }
    /**
     * Checks the name before the card, and the first empty one produces the only toast.
     * TextUtils.isEmpty rejects only null or zero-length text, so a field holding a single space
     * counts as filled.
     */
    private boolean checkValue(){
        boolean isOk = false;
        mUserName = mBankUserName.getText().toString();
        mBankCard = mBankCardTx.getText().toString();
        if(TextUtils.isEmpty(mUserName)) {
            PubUiUtils.showToast(R.string.bank_username_hint);
            mUserName.trim();
        } else if(TextUtils.isEmpty(mBankCard)){
            PubUiUtils.showToast(R.string.bank_card_hint);
            mBankCard.trim();
        } else {
            isOk = true;
        }
        return isOk;
    }
    /**
     * Builds {"id_card_no","real_name","bankcard_no","photos":[...]} and posts it. The loading
     * indicator shown first is dismissed in both listeners. An exception while building is only
     * printed, and the request is still sent with whatever keys were already added.
     */
    private void registerCompere() {
        showBaseLoading();
        JSONObject objMain = new JSONObject();
        try{
            objMain.put("id_card_no", mIdCard);//身份证号码
            objMain.put("real_name", mIdCardName);//姓名
            objMain.put("bankcard_no",mBankCard);//银行卡号

            // Photos sit at fixed indexes tagged by a type letter: 0 is "h" for the hand-held
            // photo, 1 is "f" for the positive side and 2 is "b" for the reverse side.
            JSONArray jsy = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("type","h");
            obj.put("url",mIdCardHandUrl);
            jsy.put(0, obj);
            SolvaLinLog.e(TAG,"11111:"+obj.toString());
            JSONObject obj1 = new JSONObject();
            obj1.put("type","f");
            obj1.put("url",mIdCardPositiveUrl);
            jsy.put(1, obj1);
            JSONObject obj2 = new JSONObject();
            obj2.put("type","b");
            obj2.put("url",mIdCardReverseUrl);
            jsy.put(2, obj2);
            objMain.put("photos", jsy);
        }catch (Exception e){
            e.printStackTrace();
        }
        SolvaLinLog.e(TAG,"注URL=="+objMain.toString());
        SolvaLinLog.e(TAG,"注URL=="+ Constants.REGISTER_COMPERE);
        JsonRequest<JSONObject> request = new JsonObjectRequestHBTV
                (Request.Method.POST,Constants.REGISTER_COMPERE, objMain,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                SolvaLinLog.e(TAG,"提交认证信息成功=="+response);
                                // Static flag, set before the delayed navigation so it is already
                                // true even if the activity goes away during the delay.
                                Constants.IS_COMPERE_CHECK = true;
                                dissmissBaseLoading();
                                PubUiUtils.showToast(R.string.register_compere_success);
                                // new Handler() binds to the looper of the thread delivering the
                                // response. The runnable runs 1000 ms later, which leaves the
                                // success toast visible before the screen changes.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(BoundBankCardActivity.this,
                                                CompereActivity.class);
                                        // With CLEAR_TOP, an existing CompereActivity in the task
                                        // is brought forward and everything above it is closed.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        SolvaLinApplication.getInstance().exitByCompereCheckSuccess();
                                        BoundBankCardActivity.this.finish();
                                    }
                                }, 1000);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissBaseLoading();
                        SolvaLinLog.e(TAG,"提交认证信息失败=="
                                +error.toString());
                        showErrorDialog(error);
                        try {
                            String str = new String(error.networkResponse.data,"UTF-8");
                            SolvaLinLog.e(TAG, "请求URL数据失败== STATECODE:"
                                    +error.networkResponse.statusCode
                                    +" str:"+ new JSONObject(str).toString());
                            JSONObject obj = new JSONObject(str);
                            // optInt gives 0 and optString gives "" when a key is absent, so a
                            // body without error_code falls to the default branch and shows msg.
                            int errcode = obj.optInt("error_code");
                            String msg = obj.optString("msg");
                            // 10006 shows error_2003, 20017 shows the already-submitted message,
                            // and any other code shows the server's msg text.
                            switch (errcode) {
                                case 10006:
                                    PubUiUtils.showToast(R.string.error_2003);
                                    break;
                                case 20017: // 已经认证提交的
                                    PubUiUtils.showToast(R.string.compere_certification_running);
                                    break;
                                default:
                                    PubUiUtils.showToast(msg);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerMap = new HashMap<String,String>();

                String authorization = DeviceInfo.getUserAuthorization(mPrentContext);
                headerMap.put("Authorization", authorization);
                return headerMap;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        // Enqueues and returns at once; the result arrives later through the two listeners above.
        SolvaLinApplication.getQueue().add(request);
    }
}
