/*
 * An activity that serves as the WeChat SDK callback target for both login authorization and share
 * results. onCreate creates and registers the SDK API and hands the launching intent to it, and it
 * starts weixinLogin when asked to. A later auth response reaches onResp, whose code login trades
 * for an access token and openid. From there the path forks on the static mIsBindWeixin flag.
 * Binding posts the openid to the app server. Logging in fetches the user profile, then posts it
 * Base64-encoded to the server through otherLogin. Instance fields carry the token and profile
 * across these asynchronous Volley callbacks. Two server error codes open an inline nickname view
 * that retries otherLogin with the chosen name.
 */
package tv.solvalin.hbtv.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.dialog.SetNickNameDialog;
import tv.solvalin.hbtv.model.LoginSuccessBean;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class WXEntryActivity extends SolvalinBaseActivity implements IWXAPIEventHandler{

	private static final String TAG = WXEntryActivity.class.getSimpleName();
	/**
	 * Filled from the token-exchange response in login. getUserInfo, bindWeixin and otherLogin's
	 * auth_info read them afterwards.
	 */
	private String access_token;
	private int expires_in;
	private String refresh_token;
	private String openid;
	private String scope;
	/**
	 * Filled from the user-info response. All but unionid are copied into auth_info by otherLogin.
	 */
	private String nickname;
	private String province;
	private String country;
	private String sex;
	private String headimgurl;
	private String city;
	private String unionid;
	// 微信登录成后需要用户设定一个内部昵称
	private SetNickNameDialog mSetNickNameDialog;
	/**
	 * The nickname typed into the inline view; sent to otherLogin on a retry once its availability
	 * check succeeds.
	 */
	private String mNickName;
	
	/**
	 * Not assigned in this class. When true, a successful token exchange goes to bindWeixin
	 * instead of getUserInfo and otherLogin.
	 */
	public static  boolean mIsBindWeixin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_login_activity);
		// The nickname dialog is a view inside this layout, not a window, so it is shown and
		// hidden by setting its visibility.
		mSetNickNameDialog = (SetNickNameDialog) findViewById(R.id.inc_setnickname);
		mSetNickNameDialog.setSolvalinContext(this);
		// The API is stored on the application singleton, where weixinLogin reads it back.
		// handleIntent passes any SDK response carried by the launching intent to onReq or onResp
		// on this activity.
		SolvaLinApplication.getInstance().api =  WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        SolvaLinApplication.getInstance().api.handleIntent(getIntent(), this);
        SolvaLinApplication.getInstance().api.registerApp("YOUR_WEIXIN_APP_ID"); 
        
        // WXEntryActivity激活后立即启动微信登陆
        if (getIntent().getBooleanExtra("islogin", false)) {
        	weixinLogin();
		}
        
        SolvaLinLog.e(TAG, "onCreate");
	}

	// 微信登陆流程
	private void weixinLogin() {
		SolvaLinLog.e(TAG, "微信登陆");
		// The snsapi_userinfo scope is what lets the resulting access token be used later against
		// the user-info endpoint in getUserInfo.
		final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "echat_sdk_微信登录，分享demo_test";
        SolvaLinApplication.getInstance().api.sendReq(req);
        // The activity closes right after sending. The auth result comes back as a new launch of
        // this activity and reaches onResp through handleIntent.
        finish();
	}
	/**
	 * Returns the current millisecond count, prefixed by type when it is non-null; for example,
	 * type "img" gives "img" followed by the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
		SolvaLinLog.e(TAG, "onReq");
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// An auth response carries its authorization code in the token field, which login
		// exchanges. Any other response type is treated as a share result.
		if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp reu = (SendAuth.Resp)baseResp;
            login(reu.token);
            SolvaLinLog.e(TAG, "onReq  token received");
        } else {
			// Share toasts appear only while LoginActivity.isLogin is false. A denied auth shows
			// the same text as a cancel, and other codes show nothing. Every non-auth response
			// still closes the activity.
			if (!LoginActivity.isLogin) {
				switch (baseResp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					Constants.isWChatShareSuccess = true;
					PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_success);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_canceled);
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_canceled);
					break;
				}
			}
        	SolvaLinLog.e(TAG, "onReq" + baseResp.errCode);
        	SolvaLinLog.e(TAG, "onReq  token: finish");
        	finish();
        }
	}

	// 登录
	private void login(String errCode) {
		SolvaLinLog.e(TAG, "登录操作");
		
		final String url = Constants.WEIXIN_LOGIN + "?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" + errCode + "&grant_type=authorization_code";
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						SolvaLinLog.e(TAG, "登录成功");
						try {
							JSONObject jsonObject = new JSONObject(s);
							// optString returns an empty string and optInt returns 0 for absent
							// keys. A missing openid is therefore caught by the isEmpty checks
							// below rather than by an exception.
							if (jsonObject != null && jsonObject.length() > 0) {
								access_token = jsonObject.optString("access_token");
								expires_in = jsonObject.optInt("expires_in");
								refresh_token = jsonObject.optString("refresh_token");
								openid = jsonObject.optString("openid");
				    		    scope = jsonObject.optString("scope");
				    		    
				    		    // Both branches reject an empty openid with the same failure toast
				    		    // and finish. Only the next step differs.
				    		    if (mIsBindWeixin) {
				    		    	if (TextUtils.isEmpty(openid)) {
				    		    		dissmissBaseLoading();
				    		    		PubUiUtils.showToast(R.string.other_login_fail);
				    		    		finish();
										return;
									}
				    		    	bindWeixin(openid);
								}else {
									if (TextUtils.isEmpty(openid)) {
										dissmissBaseLoading();
										PubUiUtils.showToast(R.string.other_login_fail);
										finish();
										return;
									}
									getUserInfo(access_token, openid);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dissmissBaseLoading();
							PubUiUtils.showToast(R.string.other_login_fail);
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						SolvaLinLog.e(TAG, "登录失败==" + volleyError.toString());
						dissmissBaseLoading();
						PubUiUtils.showToast(R.string.other_login_fail);
						finish();
					}
				}
			){
		            @Override
					public Map<String, String> getHeaders() throws AuthFailureError {
		                return new HashMap<String, String>();
		            }
		        };
		        // The same retry policy from PubUiUtils is applied to the token, profile and login
		        // requests.
		        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		        SolvaLinApplication.getQueue().add(request);
	}
	
	//获取用户信息操作
	private void getUserInfo(String access_token, String openid) {
		SolvaLinLog.e(TAG, "获取用户信息操作");
		final String url = Constants.WEIXIN_REQUEST_USERINFO + "?" +
						   "access_token=" +access_token +
						   "&openid=" +openid;
		
		// The loading indicator stays up through the later otherLogin request and is dismissed in
		// its callbacks or on failure here.
		showFlowerBaseLoading();
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						SolvaLinLog.e(TAG, "获取用户信息成功==" + s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject != null && jsonObject.length() > 0) {
								nickname = jsonObject.optString("nickname");
								sex = jsonObject.optString("sex");
								province = jsonObject.optString("province");
								city = jsonObject.optString("city");
								country = jsonObject.optString("country");
								headimgurl = jsonObject.optString("headimgurl");
								unionid = jsonObject.optString("unionid");
								// Passing null makes otherLogin send the profile nickname just
								// read.
								otherLogin(null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							PubUiUtils.showToast(R.string.other_login_fail);
							
							dissmissBaseLoading();
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dissmissBaseLoading();
						finish();
						PubUiUtils.showToast(R.string.other_login_fail);
						SolvaLinLog.e(TAG, "获取用户信息失败==" + volleyError.toString());
					}
				}
			){
		            @Override
					public Map<String, String> getHeaders() throws AuthFailureError {
		                return new HashMap<String, String>();
		            }
		        };
		        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		        SolvaLinApplication.getQueue().add(request);
	}
	
	/**
	 * dialogEditnickName is null on the first attempt and holds the user-chosen name on a retry
	 * from showSureDialog.
	 */
	private void otherLogin(final String dialogEditnickName) {
		SolvaLinLog.e(TAG, "获取用户信息操作");
		
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.OTHER_LOGIN, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// The success toast is shown before the body is parsed. The finally block
						// closes the activity whether parsing succeeds or not.
						dissmissBaseLoading();
						PubUiUtils.showToast(R.string.other_login_success);
						SolvaLinLog.e(TAG, "第三方登陆成功==");
						try {
							SolvaLinLog.e(TAG, "第三方登陆成功==" + new JSONObject(s).toString());
							LoginSuccessBean bean = JsonUtils.getLoginSuccessBean(s);
							// The login state and provider are cached even when JsonUtils returns
							// a null bean. In that case only the profile save is skipped.
							CacheUtils.setBoolean("ISLOGIN", true);
							CacheUtils.setString("login_type_huyue", "open.weixin.com");
							if (bean != null) {
								PubUiUtils.saveUserInfoToSharePreference(bean);
							}
							LoginActivity.sIsWeixinLoginSuccess = true;
						} catch (JSONException e) {
							PubUiUtils.showToast(R.string.parsing_error);
							e.printStackTrace();
						}finally{
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dissmissBaseLoading();
						SolvaLinLog.e(TAG, "第三方登陆失败==" + volleyError.toString());
						try {
							// The error body is read as UTF-8 JSON. Any exception here, including
							// one from a response without a body, lands in the catch, which shows
							// the failure toast and closes.
							String str = new String(volleyError.networkResponse.data,"UTF-8");
							JSONObject obj = new JSONObject(str);
							SolvaLinLog.e(TAG, "第三方登陆失败==" + obj);
							if (obj != null && obj.length() > 0) {
								int erorCode = obj.optInt("error_code");
								// Either of these codes leaves the activity open with the nickname
								// view so the user can retry. Any other code ends the login.
								if (erorCode == 20018 ||
									erorCode == 10017) {// 需要用户重新设定昵称
									showSureDialog();
								} else {
									PubUiUtils.showToast(R.string.other_login_fail);
									finish();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							dissmissBaseLoading();
							PubUiUtils.showToast(R.string.other_login_fail);
							finish();
						}
					}
				}) {
			// 第三方登陆参数，auth_info 为 Base64 编码的微信授权信息
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the form body, so auth_info reflects
				// whatever the fields hold at send time, including the dialog name on a retry.
				HashMap<String, String > params = new HashMap<String, String>();
				params.put("auth_provider", "open.weixin.com");
				
				JSONObject jsonObj = new JSONObject();
				try {
						jsonObj.put("openid", openid);
						jsonObj.put("access_token", access_token);
						jsonObj.put("expires_in", expires_in);
						jsonObj.put("refresh_token", refresh_token);
						jsonObj.put("nickname", dialogEditnickName != null ? dialogEditnickName : nickname);
						jsonObj.put("headimgurl", headimgurl);
						jsonObj.put("sex", sex);
						jsonObj.put("country", country);
						jsonObj.put("province", province);
						jsonObj.put("city", city);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String str = jsonObj.toString();
				SolvaLinLog.e(TAG,"第三方登陆 auth_info");
				// NO_WRAP keeps the encoded JSON on a single line, so it travels as one form field
				// value.
				String auth_info = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
				params.put("auth_info", auth_info);
				return params;
			}
			
			@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type","application/x-www-form-urlencoded");
					headers.put("Accept", "application/json");
					// Unlike the bind request, the Authorization header is built from this
					// activity itself.
					headers.put("Authorization",DeviceInfo.getUserAuthorization(WXEntryActivity.this));
					return headers;
				}
			};
			request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
			SolvaLinApplication.getQueue().add(request);
	}

	// 微信登录成后需要用户设定一个内部昵称
	private void showSureDialog() {
		// The field is prefilled with the profile nickname plus "1"; for example, "abc" becomes
		// "abc1". An absent nickname is an empty string, so the field shows just "1".
		if (nickname != null) {
			mSetNickNameDialog.setContent(nickname + "1");
		}
		mSetNickNameDialog.setCallbackListener(new SetNickNameDialog.SetNickNameCallback() {
			
			@Override
			public void onClick() {
				// A non-empty name is first checked with selectNickNameEnabke. On success the view
				// is hidden and otherLogin is resent with that name. On error a toast is shown and
				// the view stays open for another try.
				mNickName = mSetNickNameDialog.getNickName();
				if (!TextUtils.isEmpty(mNickName)) {
					mSetNickNameDialog.selectNickNameEnabke(mNickName, R.id.weixin_login_img,
							new SetNickNameDialog.SelectNinckNameCallBak() {
								@Override
								public void onSuccess(int resId) {
									mSetNickNameDialog.setVisibility(View.GONE);
									otherLogin(mNickName);
								}
								@Override
								public void onError(int resId) {
									PubUiUtils.showToast(R.string.user_isexis);
								}
							}
					);
				}else {
					PubUiUtils.showToast(R.string.please_input_nickname);
				}
				
			}

			@Override
			public void onCancel() {
				finish();
				PubUiUtils.showToast(R.string.other_login_fail);
			}
		});
		mSetNickNameDialog.setVisibility(View.VISIBLE);
	}
	
	private void dissmissSetNickNameDialog() {
		mSetNickNameDialog.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		PubUiUtils.showToast(R.string.other_login_fail);
		super.onBackPressed();
	}
	
	// 微信绑定
	private void bindWeixin(String openid) {
		// The posted body has the form
		// {"sns_provider":"open.weixin.com","sns_info":{"openid":...}}.
		showFlowerBaseLoading();
		JSONObject jsonObject = null;
		try {
			// 第三方数据
			JSONObject jsob = new JSONObject();
			jsob.put("openid", openid);
			SolvaLinLog.e(TAG, "绑定微信");
			jsonObject = new JSONObject(); 
		   	jsonObject.put("sns_provider", "open.weixin.com");
		   	jsonObject.put("sns_info", jsob);
		   	SolvaLinLog.e(TAG, "绑定微信 ewquestL" + jsonObject.toString());
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
		String onLineUrl = Constants.BIND_WEIXIN_EARNING;
		JsonRequest<JSONObject> request = new JsonObjectRequestHBTV(Request.Method.POST, onLineUrl, jsonObject, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				PubUiUtils.getInstance().showToast(R.string.ear_bind_success);
				finish();
				dissmissBaseLoading();
				SolvaLinLog.e(TAG, "绑定微信 OK");
				// The bind flag is cached after finish is called. finish only schedules the close,
				// so the rest of this callback still runs.
				CacheUtils.setBoolean("is_bind_weixin", true);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dissmissBaseLoading();
				try {
					SolvaLinLog.e(TAG, "绑定微信 NG");
					// A missing response or body gives the generic bind error. Error code 21350 in
					// the body gets its own message.
					if (error.networkResponse == null || error.networkResponse.data == null) {
						PubUiUtils.getInstance().showToast(R.string.ear_bind_error);
					}else {
						String data = new String(error.networkResponse.data,"UTF-8");
			    		JSONObject obj= new JSONObject(data);
			    		if (21350 == obj.optInt("error_code")) {
			    			PubUiUtils.showToast(R.string.error_21350_bind);
			    		}else {
			    			PubUiUtils.getInstance().showToast(R.string.ear_bind_error);
			    		}
			    		
						SolvaLinLog.e(TAG,obj.toString());
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				// The Authorization header here comes from mPrentContext, while otherLogin passes
				// this activity.
				headers.put("Authorization",DeviceInfo.getUserAuthorization(mPrentContext));
				return headers;
			}
		} ;
		
		// No custom retry policy is set on this request, so Volley's default policy applies.
		SolvaLinApplication.getQueue().add(request);
	}

}
