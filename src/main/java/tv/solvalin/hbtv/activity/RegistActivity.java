/*
 * Registers a new account from a form with a login name, a display name, the password entered
 * twice and an agreement checkbox; the protocol link opens HelpActivity on its registration page.
 * A tap on the register button reads the fields and validates them in checkValue. Only if that
 * passes and no request is in flight are they posted through Volley. The password is sent
 * AES-encrypted under a fresh random key, and that key is itself encrypted with the cached server
 * public key, so the public key must be present before anything is sent. isRegisterRuning blocks
 * double submission and is cleared when the key is missing and when the server answers either way.
 */
package tv.solvalin.hbtv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.LoginSuccessBean;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.CryptoUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 注册界面
 */
public class RegistActivity extends SolvalinBaseActivity implements View.OnClickListener {

    private final String TAG = RegistActivity.class.getSimpleName();

    private CommonTitleBar mCommonTitleBar;

    private EditText mDisplayNameEtx;
    private EditText mNickNameEt;
    private EditText mPwdEt;
    private EditText mPwdEnsureEt;
    private Button mRegistBtn;
    private TextView mProtocolTv;
    private CheckBox mIsagreeCb;

    private boolean isAgree = false;

    private String mDisplaynameStr;
    private String nickName;
    private String password;
    private String ensurePassword;
    /**
     * True while a register request is outstanding; registUser ignores taps while it is set.
     */
    private boolean isRegisterRuning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        initListener();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mProtocolTv.setOnClickListener(this);
        mRegistBtn.setOnClickListener(this);
    }

    private void initView() {
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.register_title);
        mProtocolTv = (TextView) findViewById(R.id.tv_regist_protocol);
        mIsagreeCb = (CheckBox) findViewById(R.id.cb_isagree);
        mRegistBtn = (Button) findViewById(R.id.btn_regist);
        mPwdEt = (EditText) findViewById(R.id.et_regist_password);
        mPwdEnsureEt = (EditText) findViewById(R.id.et_regist_ensurepw);
        mDisplayNameEtx = (EditText) findViewById(R.id.display_name_etx);
        mNickNameEt = (EditText) findViewById(R.id.et_regist_nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist_protocol:
                //协议
                Intent intent = new Intent(mPrentContext, HelpActivity.class);
                intent.putExtra(HelpActivity.HTML_KEY, HelpActivity.HTML_REGISTER);
                startActivity(intent);
                break;
            case R.id.btn_regist:  // 注册
                registUser();
                break;
            default:
                break;
        }
    }

    /**
     * 注册用户
     */
    private void registUser() {
        if (!isRegisterRuning) {
            // The login name (nickName, which is checked first and sent as nickname) is read from
            // display_name_etx, and the display name from et_regist_nickname.
            mDisplaynameStr = mNickNameEt.getText().toString();
            nickName = mDisplayNameEtx.getText().toString();
            password = mPwdEt.getText().toString();
            ensurePassword = mPwdEnsureEt.getText().toString();

            // isAgree takes the checkbox's enabled state, not its checked state; checkValue tests
            // the checked state separately.
            isAgree = mIsagreeCb.isEnabled();
            if (checkValue()) {
                // Set before the call, so a second tap during the request is ignored.
                isRegisterRuning = true;
                registPost(nickName, mDisplaynameStr, password, this);
            }
        }
    }

    /**
     * 检查用户输入信息是否合法
     */
    private boolean checkValue() {
        // Allows only ASCII letters, digits and CJK ideographs U+4E00–U+9FA5, with at least one
        // character, so spaces and punctuation fail.
        String check = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";

        if (TextUtils.isEmpty(nickName)) {// 登录名不能为空
            PubUiUtils.showToast(R.string.loginname_notnull);
            return false;
        } else if (nickName.length() > 10) {// 登录名太长
            PubUiUtils.showToast(R.string.loginname_tool_long);
            return false;
        } else if (!nickName.matches(check)) {
            PubUiUtils.showToast(R.string.loginname_check_short);
            return false;
        } else if (TextUtils.isEmpty(mDisplaynameStr)) {// 昵称不能为空
            PubUiUtils.showToast(R.string.nickname_not_null);
            return false;
        } else if (mDisplaynameStr.length() > 10) {// 昵称太长
            PubUiUtils.showToast(R.string.nickname_low_short);
            return false;

        } else if (!mDisplaynameStr.matches(check)) {
            PubUiUtils.showToast(R.string.nickname_check_short);
            return false;

        } else if (TextUtils.isEmpty(password)) {// 密码为空
            PubUiUtils.showToast(R.string.pwd_notnull);
            return false;
        } else if (password.length() < 6 || password.length() > 16) {// 密码长度太长或太短
            PubUiUtils.showToast(R.string.pwd_low_short);
            return false;
        } else if (!mIsagreeCb.isChecked()) {// 是否同意协议
            PubUiUtils.showToast(R.string.agree_agreement);
            return false;
        } else {
            // matches() requires the whole password to fit the pattern. So these reject passwords
            // made only of letters ("abcdefg") or only of digits ("123456"), while "abc123" or
            // "!!!!!!" passes both tests.
            Pattern number = Pattern.compile("[0-9]*");
            Matcher mnumber = number.matcher(password);

            Pattern abc = Pattern.compile("[a-zA-Z]*");
            Matcher mletters = abc.matcher(password);
            if (mletters.matches()) {
                SolvaLinLog.e(TAG, "is -----------------abc");
                PubUiUtils.showToast(R.string.pwd_format_error);
                return false;
            } else if (mnumber.matches()) {
                SolvaLinLog.e(TAG, "is ---------------number");
                PubUiUtils.showToast(R.string.pwd_format_error);
                return false;
            }

            // The confirmation is checked only after the password itself passes, and it must equal
            // the password exactly, case included.
            if (TextUtils.isEmpty(ensurePassword)) {// 确认密码不能为空
                PubUiUtils.showToast(R.string.confirm_pwd_notnull);
                return false;
            } else if (!password.equals(ensurePassword)) {// 密码不一致
                PubUiUtils.showToast(R.string.pwd_notsame);
                return false;
            } else if (!isAgree) {// 协议未同意
                PubUiUtils.showToast(R.string.agreement_not_agreed);
                return false;
            }
        }
        return true;
    }

    /**
     * 注册POST网络请求
     *
     * @param nickName 昵称（登录名）
     * @param display_name 显示的名称
     * @param password 密码
     * @param context 上下文
     */
    private void registPost(final String nickName, final String display_name, final String password, Context context) {
        // Without a cached public key no auth_key can be built, so nothing is sent. The flag is
        // cleared, a key download is started, and the user has to tap register again.
        if (!PubUiUtils.getInstance().isPybkeyExists()) {
            SolvaLinLog.e(TAG, "证书不存在，下载证书");
            isRegisterRuning = false;
            PubUiUtils.getInstance().downLoadPublickKeyTools();

        } else {
            // Both response callbacks dismiss this loading indicator.
            showBaseLoading();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.REGISTER_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dissmissBaseLoading();
                            isRegisterRuning = false;
                            PubUiUtils.showToast(R.string.register_success);
                            // The response is treated as a login: ISLOGIN is set even when parsing
                            // yields no bean, but user info is saved only for a non-null bean.
                            LoginSuccessBean loginSuccessBean = JsonUtils.getLoginSuccessBean(response);
                            // 注册成功即视为已登录
                            CacheUtils.setBoolean("ISLOGIN", true);
                            if (loginSuccessBean != null) {
                                PubUiUtils.saveUserInfoToSharePreference(loginSuccessBean);
                            }
                            // Sets LoginActivity's static success flag before closing this screen.
                            LoginActivity.sIsWeixinLoginSuccess = true;
                            finish();

                            // This logging runs after finish(). A response that isn't JSON only
                            // prints a stack trace here, since registration was already treated as
                            // successful.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                SolvaLinLog.e(TAG, "注册成功==" + jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dissmissBaseLoading();
                            isRegisterRuning = false;
                            SolvaLinLog.e(TAG, "注册失败==" + error.toString());
                            try {
                                String errorMsg;
                                // A null networkResponse means no HTTP answer arrived, such as on
                                // a timeout or with no connection, so the generic network message
                                // is shown.
                                if (error.networkResponse != null) {
                                    int httpStatusCode = error.networkResponse.statusCode;
                                    byte[] htmlBodyBytes = error.networkResponse.data;
                                    String body = new String(htmlBodyBytes, "UTF-8");

                                    SolvaLinLog.e(TAG, "data:" + body.length() + new JSONObject(body).toString());
                                    SolvaLinLog.e(TAG, "httpStatusCode:" + httpStatusCode);
                                    JSONObject jsobj = new JSONObject(body);
                                    // Two known codes replace the server's msg with a local
                                    // string: 20018 for a taken login name and 20038 for a taken
                                    // nickname. Any other code shows msg as sent, which is empty
                                    // when the body has no msg.
                                    int errorCode = jsobj.optInt("error_code");
                                    errorMsg = jsobj.optString("msg");
                                    switch (errorCode) {

                                        case 20018:// 登录名已经存在
                                            errorMsg = getString(R.string.login_name_notunique);
                                            break;

                                        case 20038:// 昵称已经存在
                                            errorMsg = getString(R.string.nick_name_notunique);
                                            break;

                                        default:
                                            break;
                                    }

                                } else {
                                    errorMsg = getResources().getString(R.string.netword_error);
                                }
                                PubUiUtils.showToast(errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                PubUiUtils.showToast(R.string.netword_error);
                            }

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this each time it builds the form body and URL-encodes the
                    // returned map.
                    Map<String, String> map = null;
                    try {
                        map = new HashMap<String, String>();
                        map.put("nickname", nickName);
                        map.put("display_name", display_name);

                        /***********************增加compose sign 功能start************************/
                        // 获取32位随机数
                        String string32 = CryptoUtils.getRandomString(32);
                        // 以随机数作为aes key加密密码
                        String passwordAES64 = CryptoUtils.encode(string32, password);
                        SolvaLinLog.e(TAG, "passwordAES64:" + passwordAES64);
                        // When encode returns null, the password field is left out of the form
                        // rather than sent empty.
                        if (passwordAES64 != null) {
                            map.put("password", passwordAES64);// 密码
                        }

                        // 生成aes key 对应的 auth_key
                        byte[] pubKey = Base64.decode(CacheUtils.getString("pub_key"), Base64.NO_WRAP);
                        SolvaLinLog.e(TAG, "publicKey:" + new String(pubKey));
                        // The 32-char random key, as UTF-8 bytes, is encrypted with the
                        // Base64-decoded cached pub_key, and the result is Base64-encoded without
                        // line breaks.
                        String auth_key = Base64.encodeToString(CryptoUtils.encryptData(string32.getBytes("utf-8"), pubKey),
                                Base64.NO_WRAP);
                        map.put("auth_key", auth_key);
                        SolvaLinLog.e(TAG, "auth_key:" + auth_key);
                        /***********************增加compose sign 功能end************************/

                        SolvaLinLog.e(TAG, map.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If any step above throws, the returned map holds only the fields put before
                    // the failure.
                    return map;
                };

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    // Authorization is built from the device info and the current time in whole
                    // seconds as a string; for example, 12345678 ms gives "12345".
                    headers.put("Authorization", DeviceInfo.getNologinAuthorization(
                            getApplicationContext(), System.currentTimeMillis() / 1000 + ""));

                    return headers;
                };

            };
            try {
                // getBody calls getParams, which draws a new random key, so the body logged here
                // carries different password and auth_key values from the ones Volley sends later.
                SolvaLinLog.e(TAG, "Body:" + new String(stringRequest.getBody(), "utf-8"));
                SolvaLinLog.e(TAG, "header:" + stringRequest.getHeaders().toString());
            } catch (AuthFailureError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Retry behaviour comes from the shared policy in PubUiUtils, and the request then
            // runs on the application-wide queue.
            stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(stringRequest);
        }
    }

    /**
     * Reached for touches that no child view consumed. If a view has focus, it hides the soft
     * keyboard and returns whether the hide took effect; otherwise it defers to the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm;
        boolean result;
        if (getCurrentFocus() != null) {
            imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            result = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
