/*
 * Runs the login screen: a user signs in either with account and password or through QQ, WeChat or
 * Weibo, and any successful path ends by posting a LoginEvent and closing the screen. For password
 * login, onClick validates input with checkValue, and login() either starts a public-key download
 * or posts encrypted credentials. For QQ, loginListener runs initOpenidAndToken, then
 * updateUserInfo, then otherLogin. For Weibo, weiboLogin hands AuthListener to the SsoHandler,
 * which leads to getWeiBoUserInfo and then otherLogin. The SDK callbacks fill the shared
 * mOtherLoginInf, which otherLogin reads later when it builds its request body. onActivityResult
 * must forward results to the QQ and Weibo SDKs, because their callbacks only fire through it.
 */
package tv.solvalin.hbtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.dialog.SetNickNameDialog;
import tv.solvalin.hbtv.eventbus.LoginEvent;
import tv.solvalin.hbtv.mine.FeedbackActivity;
import tv.solvalin.hbtv.model.LoginSuccessBean;
import tv.solvalin.hbtv.model.OtherLoginInf;
import tv.solvalin.hbtv.register.FindPasswordActivity1;
import tv.solvalin.hbtv.sqllite.modle.AccountVfc;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.AccessTokenKeeper;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.CryptoUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.wxapi.WXEntryActivity;

/**
 * onReq and onResp are empty, so WeChat responses are not handled in this class. The WeChat path
 * reports back only through the static sIsWeixinLoginSuccess flag, which onActivityResult checks.
 */
public class LoginActivity extends SolvalinBaseActivity implements
        View.OnClickListener, IWXAPIEventHandler {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText accountEdit;
    private EditText pswEdit;
    private Button mLoginBtn, mQQLoginBtn, mWeixinLoginBtn, mWeiboLoginBtn;
    private TextView mRegistTv, mForgetPwTv;
    private CommonTitleBar mCommonTitleBar;

    /**
     * Static, so its value does not belong to any one instance of this activity. It is read and
     * reset only in onActivityResult for request code 2539; when it is true, the screen treats the
     * WeChat login as finished and closes.
     */
    public static boolean sIsWeixinLoginSuccess; // 微信登录成功
    private Tencent mTencent; // qq登录
    // qq sdk
    UserInfo mInfo;
    /**
     * Holds the third-party login data shared between steps. It is replaced by a new object in
     * initOpenidAndToken (QQ) or AuthListener.onComplete (Weibo), enriched by updateUserInfo or
     * getWeiBoUserInfo, and read inside otherLogin's getParams when Volley builds the request.
     */
    private OtherLoginInf mOtherLoginInf; // 第三方登录信息

    /**
     * Holds the bean parsed from the last successful password-login response; it stays null if
     * parsing yields nothing.
     */
    private LoginSuccessBean bean;

    private SetNickNameDialog mSetNickNameDialog;
    /**
     * Set from the nickname dialog on confirm and passed to otherLogin once the availability check
     * succeeds.
     */
    public String mNickName;
    /**
     * Static flag set to true just before the WeChat entry screen is started and reset to false in
     * onDestroy.
     */
    public static boolean isLogin = false;

    private List<AccountVfc> mAccountVfcs;

    /**
     * login_id and login_pwd are captured in checkValue and read later inside login's getParams.
     * They therefore hold whatever the fields contained at the last tap of the login button.
     */
    private String login_id;
    private String login_pwd;

    private AuthInfo mAuthInfo; // 微博授权登录
    private Oauth2AccessToken mAccessToken; // 微博授权登录
    private SsoHandler mSsoHandler; // 微博授权类，提供登陆等功能
    /**
     * A single listener instance is reused for every Weibo authorize call.
     */
    private AuthListener mLoginListener = new AuthListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
    }

    private void initView() {
        // The WeChat API object is stored on the application instance rather than on this
        // activity; onClick later reads it from there to check whether WeChat is installed.
        SolvaLinApplication.getInstance().api = WXAPIFactory.createWXAPI(this,
                "YOUR_WEIXIN_APP_ID", true);

        mSetNickNameDialog = (SetNickNameDialog) findViewById(R.id.inc_setnickname);
        // The nickname "dialog" is a view included in this layout, not a separate window. While it
        // is VISIBLE, onClick ignores taps and onBackPressed hides it instead of leaving.
        mSetNickNameDialog.setSolvalinContext(this);

        // qq 登录
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if(null == mTencent){
            mTencent = Tencent.createInstance("YOUR_WEIBO_APP_KEY", this);
        }

        // The AuthInfo must exist before weiboLogin, which builds the SsoHandler from it. The
        // third argument lists the permission scopes requested at authorization.
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.login_title);

        accountEdit = (EditText) findViewById(R.id.et_login_nickname);
        pswEdit = (EditText) findViewById(R.id.et_login_password);

        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mRegistTv = (TextView) findViewById(R.id.tv_login_regist);
        mForgetPwTv = (TextView) findViewById(R.id.tv_login_forgetpw);
        mLoginBtn.setOnClickListener(this);
        findViewById(R.id.tv_login_regist).setOnClickListener(this);
        findViewById(R.id.tv_login_forgetpw).setOnClickListener(this);
        findViewById(R.id.qq_login_img).setOnClickListener(this);
        findViewById(R.id.weibo_login_img).setOnClickListener(this);
        findViewById(R.id.weixin_login_img).setOnClickListener(this);
        findViewById(R.id.conn_service_tx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While the nickname dialog is shown, every click on the underlying screen is dropped.
        if (mSetNickNameDialog.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                // 登录之前先登出云信
                NIMClient.getService(AuthService.class).logout();

                // The password request is sent only when checkValue passes. The messaging logout
                // above runs even when validation fails.
                if (checkValue()) {
                    login();
                }
                break;

            case R.id.tv_login_regist://注册
                Intent intent = new Intent(this, RegistActivity.class);
                // Request code 2539 is shared with the WeChat entry screen. onActivityResult acts
                // on it only when sIsWeixinLoginSuccess is true, so returning from registration
                // alone does not close this screen.
                startActivityForResult(intent, 2539);
                break;
            case R.id.tv_login_forgetpw://忘记密码
                Intent intent2 = new Intent(this, FindPasswordActivity1.class);
                startActivity(intent2);
                break;

            case R.id.qq_login_img:
                qqLogin(); // qq 登录
                break;
            case R.id.weixin_login_img:
                if (!SolvaLinApplication.getInstance().api.isWXAppInstalled()) {
                    PubUiUtils.showToast(R.string.wweixin_not_install);
                } else {
                    SolvaLinLog.e(TAG, "weixin_login_img");
                    // Marks the WeChat flow as a login rather than an account bind, both through
                    // the static field and the "islogin" extra.
                    WXEntryActivity.mIsBindWeixin = false;
                    isLogin = true;
                    Intent intent3 = new Intent(this, WXEntryActivity.class);
                    intent3.putExtra("islogin",true);//标记为登录进入
                    startActivityForResult(intent3, 2539);
                }
                break;
            case R.id.weibo_login_img:
                weiboLogin();
                break;
            case R.id.conn_service_tx:
                Intent intent4 = new Intent(getApplicationContext(), FeedbackActivity.class);
                startActivity(intent4);
                break;

            default:
                break;
        }
    }

    /**
     * Both IWXAPIEventHandler callbacks are left empty.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * Works as a toggle. Without a valid QQ session it starts login with scope "all" and
     * loginListener. With a valid session a tap only logs out of QQ and does not start an app
     * login.
     */
    public void qqLogin() {
        if (!mTencent.isSessionValid()) {
            SolvaLinLog.e(TAG, "loginWithOEM");
            mTencent.login(this, "all", loginListener);
        } else {
            mTencent.logout(this);
            SolvaLinLog.e(TAG, "注销登录");

        }
    }

    /**
     * Builds a fresh mOtherLoginInf from the QQ login JSON. Only when access_token, expires_in and
     * openid are all non-empty are they pushed into the Tencent session; otherwise a failure toast
     * is shown. optString returns "" for a missing key, so a missing field counts as empty.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            SolvaLinLog.e(TAG, "initOpenidAndToken =========");
            mOtherLoginInf = new OtherLoginInf();
            String token = jsonObject.optString("access_token");
            mOtherLoginInf.expires_in = jsonObject
                    .optString("expires_in");
            mOtherLoginInf.refresh_token = jsonObject
                    .optString("refresh_token");
            mOtherLoginInf.openid = jsonObject.optString("openid");
            mOtherLoginInf.scope = jsonObject.optString("scope");

            mOtherLoginInf.access_token = token;
            if (!(TextUtils.isEmpty(token))
                    && !(TextUtils.isEmpty(mOtherLoginInf.expires_in))
                    && !(TextUtils.isEmpty(mOtherLoginInf.openid))) {
                // Setting the token and openid here makes isSessionValid true. updateUserInfo,
                // which loginListener calls next, needs that to proceed.
                mTencent.setAccessToken(token, mOtherLoginInf.expires_in);
                mTencent.setOpenId(mOtherLoginInf.openid);
            } else {
                PubUiUtils.showToast(R.string.other_login_fail);
            }
        } catch (Exception e) {
            PubUiUtils.showToast(R.string.other_login_fail);
        }
    }

    /**
     * 获取用户信息
     */
    private void updateUserInfo() {
        // Without a valid session nothing happens and no message is shown. This is the case after
        // initOpenidAndToken has rejected the response.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    SolvaLinLog.e(TAG, "updateUserInfo onError:" + e.toString());
                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject jsonResponse = (JSONObject) response;
                    SolvaLinLog.e(TAG, " updateUserInfo onComplete:"
                            + jsonResponse.toString());
                    if (null != jsonResponse) {

                        // Copies the QQ profile fields into the shared mOtherLoginInf. otherLogin
                        // reads them back when provider "open.qq.com" selects the QQ field set.
                        mOtherLoginInf.figureurl_qq_1 = jsonResponse
                                .optString("figureurl_qq_1");
                        mOtherLoginInf.figureurl_qq_2 = jsonResponse
                                .optString("figureurl_qq_2");
                        mOtherLoginInf.gender = jsonResponse.optString("gender");
                        mOtherLoginInf.is_yellow_vip = jsonResponse
                                .optString("is_yellow_vip");
                        mOtherLoginInf.is_yellow_year_vip = jsonResponse
                                .optString("is_yellow_year_vip");
                        mOtherLoginInf.nickname = jsonResponse
                                .optString("nickname");

                        // No nickname is passed; the provider tag "open.qq.com" chooses the QQ
                        // branch in otherLogin's getParams.
                        otherLogin(null, "open.qq.com");

                    } else {
                        PubUiUtils.showToast(R.string.parsing_error);
                    }
                }

                @Override
                public void onCancel() {
                    SolvaLinLog.e(TAG, "updateUserInfo onCancel:");
                }
            };
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
            SolvaLinLog.e(TAG, "getUserInfo listener:");

        }
    }

    /**
     * Base listener that filters out null responses and empty JSON objects before calling the
     * doComplete hook. The default doComplete does nothing, so subclasses override it to act on a
     * real result.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                SolvaLinLog.e(TAG, "返回为空 登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty object such as {} is treated the same as a null response: it is logged and
            // dropped.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                SolvaLinLog.e(TAG, "返回为空 登录失败");

                return;
            }
            SolvaLinLog.e(TAG, "登录成功===");

            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            SolvaLinLog.e(TAG, "onError=" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            SolvaLinLog.e(TAG, "onCancel=");
        }
    }

    /**
     * Passed both to mTencent.login and to Tencent.onActivityResultData. doComplete must run
     * initOpenidAndToken before updateUserInfo, because the latter only works once the session
     * token and openid have been set.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            SolvaLinLog.e(TAG, "qq loginListener doComplete");
            initOpenidAndToken(values);

            updateUserInfo();

        }

        @Override
        public void onCancel() {
            // Cancel only logs. The error path below also shows a failure toast.
            super.onCancel();
            SolvaLinLog.e(TAG, "qq loginListener onCancel:");

        }

        @Override
        public void onError(UiError e) {
            super.onError(e);
            SolvaLinLog.e(TAG, "qq loginListener onError:");
            PubUiUtils.showToast(R.string.other_login_fail);
        }

    };

    /* =======================以下为第三方登录接口实现============================================= */

    private void otherLogin(final String dialogEditnickName, final String auth_provider) {

        // Posts the third-party credentials to Constants.OTHER_LOGIN. The loading indicator shown
        // here is dismissed in both the success and error listeners.
        SolvaLinLog.e(TAG, "获取用户信息操作auth_provider:" + auth_provider);
        showFlowerBaseLoading();
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.OTHER_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissBaseLoading();
                        PubUiUtils.showToast(R.string.other_login_success);
                        SolvaLinLog.e(TAG, "第三方登陆成功==");
                        try {
                            // If the body is not JSON, this constructor throws JSONException and
                            // control jumps to the catch. ISLOGIN is then not set and no login
                            // event is posted.
                            SolvaLinLog.e(TAG, "第三方登陆成功==" + new JSONObject(s).toString());

                            LoginSuccessBean bean = JsonUtils.getLoginSuccessBean(s);
                            // ISLOGIN is set even when JsonUtils returns a null bean; only saving
                            // the user info depends on the bean. The provider string,
                            // "open.qq.com" or "open.weibo.com", is stored as the login type.
                            CacheUtils.setBoolean("ISLOGIN", true);

                            CacheUtils.setString("login_type_huyue",auth_provider);//存储登录方式
                            if (bean != null) {
                                PubUiUtils.saveUserInfoToSharePreference(bean);
                            }

                            gotoMainActivity();

                        } catch (JSONException e) {
                            PubUiUtils.showToast(R.string.parsing_error);
                            e.printStackTrace();
                        } finally {
                            // The finally block closes the screen whether or not parsing
                            // succeeded. On success gotoMainActivity has already called finish as
                            // well.
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        SolvaLinLog.e(TAG, "第三方登陆失败==" + volleyError.toString());
                        dissmissBaseLoading();
                        // No network response means there was no HTTP reply at all, for example no
                        // connection or a timeout, so only a generic network toast is shown.
                        if (volleyError.networkResponse == null) {
                            PubUiUtils.showToast(R.string.netword_error);
                            return;
                        }
                        try {
                            // Errors without a network response were answered with a generic
                            // network error above.
                            String str = new String(volleyError.networkResponse.data,
                                    "UTF-8");
                            JSONObject obj = new JSONObject(str);
                            SolvaLinLog.e(TAG, "第三方登陆失败==" + obj.toString());
                            if (obj != null && obj.length() > 0) {

                                // optInt returns 0 when error_code is absent. getErrorMsg maps the
                                // code to a message, and an empty message shows nothing.
                                int erorCode = obj.optInt("error_code");

                                String errorStr = PubUiUtils.getInstance().getErrorMsg(erorCode,
                                        LoginActivity.this);
                                if (!TextUtils.isEmpty(errorStr)) {
                                    PubUiUtils.showToast(errorStr);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            //重写Request的getParams()方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends two form fields: auth_provider and auth_info. auth_info is a JSON object
                // of token fields plus provider-specific profile fields, Base64 encoded with
                // NO_WRAP so the form value contains no line breaks.
                Map<String, String> params = new HashMap<String, String>();

                params.put("auth_provider", auth_provider);


                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("openid", mOtherLoginInf.openid);
                    jsonObj.put("access_token", mOtherLoginInf.access_token);
                    jsonObj.put("expires_in", mOtherLoginInf.expires_in);
                    jsonObj.put("refresh_token", mOtherLoginInf.refresh_token);
                    // Only "open.qq.com" selects the QQ fields. Any other provider string,
                    // including "open.weibo.com", gets the Weibo field set.
                    if (auth_provider.equals("open.qq.com")) {
                        jsonObj.put("nickname", mOtherLoginInf.nickname);
                        jsonObj.put("figureurl_qq_1", mOtherLoginInf.figureurl_qq_1);
                        jsonObj.put("figureurl_qq_2", mOtherLoginInf.figureurl_qq_2);
                        jsonObj.put("gender", mOtherLoginInf.gender);
                        jsonObj.put("is_yellow_vip", mOtherLoginInf.is_yellow_vip);
                        jsonObj.put("yellow_vip_level", mOtherLoginInf.yellow_vip_level);
                        jsonObj.put("is_yellow_year_vip", mOtherLoginInf.is_yellow_year_vip);
                    } else {
                        jsonObj.put("screenName", mOtherLoginInf.screen_name);
                        jsonObj.put("profile_image_url", mOtherLoginInf.profile_image_url);
                        jsonObj.put("gender", mOtherLoginInf.gender);
                        jsonObj.put("description", mOtherLoginInf.description);
                        jsonObj.put("verified", mOtherLoginInf.verified);
                        jsonObj.put("location", mOtherLoginInf.location);
                        jsonObj.put("followers_count", mOtherLoginInf.followers_count);
                        jsonObj.put("friends_count", mOtherLoginInf.friends_count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException while filling the object is only logged, so whatever keys were
                // added before the failure are still encoded and sent.
                String str = jsonObj.toString();
                SolvaLinLog.e(TAG, "第三方登陆 auth_info");
                String auth_info = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
                params.put("auth_info", auth_info);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Unlike the password request, this one also sends Accept: application/json.
                // Authorization comes from DeviceInfo in both requests.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Accept", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(LoginActivity.this));
                return headers;
            }

        };
        // Both login requests use the shared retry policy and the application-wide Volley queue.
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    /**
     * 登录成功之后 发送登录事件并关闭页面
     */
    private void gotoMainActivity() {
        // Subscribers on the default EventBus receive LOGIN_SUCCESS before this screen closes.
        EventBus.getDefault().post(new LoginEvent(Constants.LOGIN_SUCCESS));
        finish();
    }

    /**
     * Returns true only when both fields are non-empty and the password is neither all letters nor
     * all digits. For example, "abcdef" and "123456" are rejected, while "abc123" and "ab_cd"
     * pass. login_id and login_pwd are stored as a side effect even when validation fails.
     */
    private boolean checkValue() {
        boolean result = false;

        login_id = accountEdit.getText().toString();
        login_pwd = pswEdit.getText().toString();

        if (TextUtils.isEmpty(login_id)) {
            PubUiUtils.showToast(R.string.please_inout_username);
        }  else if (TextUtils.isEmpty(login_pwd)) {
            PubUiUtils.showToast(R.string.please_inout_pwd);
        } else {
            // matches() requires the whole string to fit, and * also accepts the empty string.
            // Empty passwords are therefore caught by the isEmpty check above, so these patterns
            // only decide between non-empty passwords.
            Pattern number = Pattern.compile("[0-9]*");
            Matcher mnumber = number.matcher(login_pwd);

            Pattern abc = Pattern.compile("[a-zA-Z]*");
            Matcher mletters = abc.matcher(login_pwd);

            if (mletters.matches()) {
                SolvaLinLog.e(TAG, "is -----------------abc");
                PubUiUtils.showToast(R.string.pwd_format_error);
            } else if (mnumber.matches()) {
                SolvaLinLog.e(TAG, "is ---------------number");
                PubUiUtils.showToast(R.string.pwd_format_error);
            } else {
                result = true;
            }

        }
        return result;
    }


    /**
     * If the public key is not cached, this only starts the key download and returns without
     * sending anything. The user has to tap login again once the key is present.
     */
    private void login() {

        SolvaLinLog.e(TAG, "登录操作");
        // 检测证书是否存在
        boolean isExis = PubUiUtils.getInstance().isPybkeyExists();
        if (!isExis) {
            // 下载证书
            SolvaLinLog.e(TAG, "证书不存在，下载证书");
            PubUiUtils.getInstance().downLoadPublickKeyTools();
        } else {
            showFlowerBaseLoading();
            StringRequest request = new StringRequest(Request.Method.POST,
                    Constants.LOGIN_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            dissmissBaseLoading();
                            SolvaLinLog.e(TAG, "登录成功==" + s);
                            PubUiUtils.showToast(R.string.login_success);

                            bean = JsonUtils.getLoginSuccessBean(s);

                            SolvaLinLog.e(TAG, "登录成功=++++++++++= getBoolean: bef:" +
                                    CacheUtils.getBoolean("ISLOGIN"));

                            CacheUtils.setBoolean("ISLOGIN", true);
                            CacheUtils.setString("login_type_huyue","normal");//存储登录方式
                            if (bean != null) {
                                PubUiUtils.saveUserInfoToSharePreference(bean);
                            }
                            gotoMainActivity();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dissmissBaseLoading();
                            SolvaLinLog.e(TAG, "登录失败==" + volleyError.toString());
                            loginError(volleyError);
                        }
                    }
            ) {
                //重写Request的getParams()方法
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Reads the cached pub_key. The isPybkeyExists check in login is what gates
                    // this request on the key being present.
                    String publicKey = CacheUtils.getString("pub_key").trim();
                    SolvaLinLog.e(TAG, "publicKey:" + publicKey);
                    // A new 32-character random string is made each time Volley builds the
                    // parameters. The password is encoded with it, and the string itself is
                    // encrypted with the public key and sent as auth_key.
                    String string32 = CryptoUtils.getRandomString(32);// 32位随机字符串
                    try {
                        // 密码用随机串加密
                        String passwordAES64 = CryptoUtils.encode(string32, login_pwd);

                        params.put("login_id", login_id);
                        // login_pwd is left out when encode returns null. Any exception in this
                        // block leaves params partly filled, for example login_id without
                        // auth_key, and they are still returned and sent.
                        if (null != passwordAES64) {
                            params.put("login_pwd", passwordAES64);
                        }

                        // 用公钥加密string32
                        byte[] pubKey = Base64.decode(publicKey, Base64.NO_WRAP);
                        SolvaLinLog.e(TAG, "pubKey: length:" + pubKey.length);
                        String auth_key = Base64.encodeToString(
                                CryptoUtils.encryptData(string32.getBytes(), pubKey),
                                Base64.NO_WRAP);
                        params.put("auth_key", auth_key);
                        SolvaLinLog.e(TAG, "auth_key:" + auth_key);

                        SolvaLinLog.e(TAG, params.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Authorization", DeviceInfo.getUserAuthorization(LoginActivity.this));
                    return headers;
                }

            };
            request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(request);
        }
    }

    /**
     * With an HTTP response, the body's error_code is mapped to a message and shown in a
     * one-button dialog; otherLogin shows a toast instead. Any failure to decode or parse the body
     * is only logged. Without a response, a network toast is shown.
     */
    private void loginError(VolleyError volleyError) {
        if (volleyError.networkResponse != null) {
            int httpStatusCode = volleyError.networkResponse.statusCode;
            SolvaLinLog.e(TAG, "httpStatusCode==" + httpStatusCode);
            byte[] data = volleyError.networkResponse.data;
            try {
                String s = new String(data, "UTF-8");
                SolvaLinLog.e(TAG, "data==" + s);
                JSONObject jsobj = new JSONObject(s);
                SolvaLinLog.e(TAG, "登录失败==" + jsobj.toString());
                String str = "";
                if (jsobj != null) {
                    int err_code = jsobj.optInt("error_code");
                    str = PubUiUtils.getInstance().getErrorMsg(err_code, LoginActivity.this);
                }
                if (!TextUtils.isEmpty(str)) {
                    PubUiUtils.getInstance().showOneBtnDialog(LoginActivity.this, str, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            PubUiUtils.showToast(R.string.netword_error);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // A touch that reaches the activity hides the soft keyboard whenever some view has focus.
        // The event is then reported with the hide result instead of going to super.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            result = imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Resets the static WeChat-login flag so it does not outlive this screen.
        isLogin = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SolvaLinLog.e(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);

        // Results for these two request codes are handed to the QQ SDK, which delivers them to
        // loginListener.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    loginListener);
        }

        // The flag is cleared before navigating so a later result with the same code cannot
        // trigger a second login event.
        if (requestCode == 2539 && sIsWeixinLoginSuccess) {
            sIsWeixinLoginSuccess = false;
            gotoMainActivity();
        }

        // mSsoHandler exists only after weiboLogin has run; from then on every activity result is
        // forwarded to it.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微博
     */
    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // Parses the Weibo token from the returned Bundle. On a valid session it saves the
            // token, starts a new mOtherLoginInf and fetches the profile with getWeiBoUserInfo.
            SolvaLinLog.e(TAG, "AuthListener onComplete");

            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                String token = mAccessToken.getToken();
                String uid = mAccessToken.getUid();

                // 保存 Token
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);

                mOtherLoginInf = new OtherLoginInf();
                mOtherLoginInf.access_token = token;
                // Concatenating with "" turns the numeric expiry time into the string form that
                // OtherLoginInf uses. The Weibo uid is stored as openid so otherLogin can send it
                // under the same key as QQ.
                mOtherLoginInf.expires_in = mAccessToken.getExpiresTime() + "";
                mOtherLoginInf.refresh_token = mAccessToken.getRefreshToken();
                mOtherLoginInf.openid = mAccessToken.getUid();

                // 根据获取到的token 去获取用户信息
                getWeiBoUserInfo(token, uid);

            } else {
                // 授权失败，记录返回的 code
                String code = values.getString("code");
                // On authorization failure the message, including any returned code, is only
                // logged; the user sees no toast.
                String message = getString(R.string.authorization_fail);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                SolvaLinLog.e(TAG, message);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            SolvaLinLog.e(TAG, "AuthListener onWeiboException" + e.getMessage());
        }

        @Override
        public void onCancel() {
            SolvaLinLog.e(TAG, "AuthListener onCancel");
        }
    }

    /**
     * 微博登录
     */
    private void weiboLogin() {
        // The SsoHandler is created once, on the first Weibo tap, and reused afterwards. mAuthInfo
        // is set in initView, so the else branch is reached only if that did not happen.
        if (mSsoHandler == null && mAuthInfo != null) {
            mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
        }

        if (mSsoHandler != null) {
            mSsoHandler.authorize(mLoginListener);
        } else {
            SolvaLinLog.e(TAG, "Please setWeiboAuthInfo(...) for first");
        }

    }

    /**
     * Fills the dialog with the third-party nickname followed by "1", so "Tom" becomes "Tom1".
     * Confirm rejects an empty name with a toast, then runs the availability check. On success it
     * hides the dialog and calls otherLogin with the chosen name; on failure it shows a name-taken
     * toast.
     */
    private void showSetNickNameDialog(final String auth_provider) {

        if (null != mOtherLoginInf && null != mOtherLoginInf.nickname) {
            mSetNickNameDialog.setContent(mOtherLoginInf.nickname + "1");
        }

        //设置昵称点击确定
        mSetNickNameDialog.setCallbackListener(new SetNickNameDialog.SetNickNameCallback() {
            @Override
            public void onCancel() {
                mSetNickNameDialog.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {
                mNickName = mSetNickNameDialog.getNickName();
                if (!TextUtils.isEmpty(mNickName)) {

                    // R.id.weixin_login_img is passed as the id whichever provider the dialog was
                    // opened for.
                    mSetNickNameDialog.selectNickNameEnabke(mNickName, R.id.weixin_login_img, new SetNickNameDialog.SelectNinckNameCallBak() {
                        @Override
                        public void onSuccess(int id) {
                            mSetNickNameDialog.setVisibility(View.GONE);

                            otherLogin(mNickName, auth_provider);

                        }

                        @Override
                        public void onError(int id) {
                            PubUiUtils.showToast(R.string.user_isexis);
                        }
                    });
                } else {
                    PubUiUtils.showToast(R.string.please_input_nickname);

                }
            }
        });
        mSetNickNameDialog.setVisibility(View.VISIBLE);

    }

    private void dissmissSetNickNameDialog() {
        mSetNickNameDialog.setVisibility(View.GONE);
    }

    /**
     * 获取微博用户信息
     *
     * @param token
     * @param uid
     */
    private void getWeiBoUserInfo(final String token, String uid) {

        // Token and uid go into the query string of a GET request. Nothing else is added, because
        // the anonymous subclass overrides no methods.
        String url = Constants.REQUEST_WEIBO_LOGIN + "?access_token="+token+"&uid="+uid;
        SolvaLinLog.e(TAG, "获取用户信息操作 ==uid:" + uid);
        showFlowerBaseLoading();
        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        SolvaLinLog.e(TAG, "微博获取用户信息成功==");
                        try {
                            SolvaLinLog.e(TAG, "微博获取用户信息成功==" + new JSONObject(s).toString());

                            JSONObject obj = new JSONObject(s);
                            // An empty JSON object leaves mOtherLoginInf unchanged and does not
                            // call otherLogin.
                            if (obj != null && obj.length() > 0) {
                                mOtherLoginInf.screen_name = obj.optString("screen_name");
                                mOtherLoginInf.profile_image_url = obj.optString("profile_image_url");

                                mOtherLoginInf.gender = obj.optString("gender");
                                // Only "m" maps to the male string. Any other value, including an
                                // empty one, becomes the female string, and that localized text is
                                // what otherLogin sends as gender.
                                if ("m".equals(mOtherLoginInf.gender)) {
                                    mOtherLoginInf.gender = getString(R.string.sex_man);
                                } else {
                                    mOtherLoginInf.gender = getString(R.string.sex_woman);
                                }

                                mOtherLoginInf.description = obj.optString("description");
                                mOtherLoginInf.verified = obj.optBoolean("verified");

                                mOtherLoginInf.location = obj.optString("location");
                                mOtherLoginInf.followers_count = obj.optString("followers_count");
                                mOtherLoginInf.friends_count = obj.optString("friends_count");
                                otherLogin(null, "open.weibo.com");
                            }
                        } catch (Exception e) {
                            // On failure the loading indicator is dismissed here. On success it
                            // stays up, and otherLogin shows it again and dismisses it when that
                            // request finishes.
                            PubUiUtils.showToast(R.string.parsing_error);
                            e.printStackTrace();
                            dissmissBaseLoading();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        SolvaLinLog.e(TAG, "微博获取用户信息失败==" + volleyError.toString());
                        dissmissBaseLoading();
                        PubUiUtils.showToast(R.string.other_login_fail);
                    }
                }
        ) {
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible nickname dialog and leaves the screen only when no dialog is
        // shown.
        if (mSetNickNameDialog.getVisibility() == View.VISIBLE) {

            dissmissSetNickNameDialog();
        } else {
            super.onBackPressed();
        }
    }
}
