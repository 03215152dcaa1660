/*
 * Password recovery step two masks and shows the phone number passed from step one, sends an SMS
 * verification code to it with a signed POST, and runs a 60-second countdown that locks the send
 * button. On submit, checkInputPwd checks the code and the new password in a fixed order. next()
 * then posts a reset request with the password encrypted by a random key, and that key is itself
 * encrypted with a cached public key. On success the returned access token is cached and
 * FindPasswordActivity4 opens. checkInputPwd fills verify_code and password, which getParams reads
 * later, so the checks must run before the request is built.
 */
package tv.solvalin.hbtv.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.security.SecureRandom;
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
import tv.solvalin.hbtv.model.RegistSucessBean;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.CommenUtils;
import tv.solvalin.hbtv.utiltools.CryptoUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.GsonUtil;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 找回密码第二步   输入新密码
 */
public class FindPasswordActivity2 extends SolvalinBaseActivity implements View.OnClickListener{
	
	private final String TAG = FindPasswordActivity2.class.getSimpleName();
	private Context context = this; 
	private EditText mPwdEt;
	private EditText mPhoneEt;
	private EditText mIdentifyEt;
	private EditText mEnsurePwdEt;
	private Button mNextBtn;
	private Button mIdentifyBtn;
	private TimeCount time;
	private String verify_code = null;//验证码
	private String password = null;//密码
	private String ensurepwd = null;//确保密码
	/**
	 * Full number from the "phone_number" extra; this is the value sent to the SMS and reset
	 * requests, while newNumber is only for display.
	 */
	private String oldNumber;// 传递过来的手机号码
	private String newNumber;// 手机号码****显示
	/**
	 * Filled from the SMS reply's code, msg and obj fields; each send creates a new instance.
	 */
	private IMCode mIMCode;
	private CommonTitleBar mCommonTitleBar;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword2);
		//获取传递的手机号码
		oldNumber = getIntent().getStringExtra("phone_number");
		initView();
		initData();
		initListener();
	}

	/**
	 * 发送验证码
	 */
	private void boundphone(String phoneNums) {
		mIMCode = new IMCode();
		String url = getString(R.string.netease_sms_url);
		// One nonce per send; it is final so the headers built later use the same value, and
		// nextInt(Integer.MAX_VALUE) gives a value from 0 to 2147483646.
		final int Nonce = new SecureRandom().nextInt(Integer.MAX_VALUE);
		 StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
	            @Override
	            public void onResponse(String s) {
	              SolvaLinLog.e(TAG, "-------------------------- zhixing boundphone "+ s.toString());
	              try {
						// The toast appears as soon as any reply arrives, before the body is
						// parsed; a body missing code, msg or obj, or with a non-integer msg, goes
						// to the catch and adds a network-error toast.
						Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
						JSONObject object = new JSONObject( s.toString());
						mIMCode.code = object.getInt("code");
						mIMCode.msg = object.getInt("msg");
						mIMCode.obj = object.getString("obj");
					} catch (JSONException e) {
						e.printStackTrace();
						PubUiUtils.showToast(R.string.netword_error);
					}
	            }
	        }, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError volleyError) {
	            	// cancel stops further ticks, and calling onFinish directly restores the
	            	// button text and makes it clickable at once, so the user can retry.
	            	time.cancel();
	            	time.onFinish();
	            	PubUiUtils.showToast(R.string.netword_error);

	            }
	        }){
	            @Override
	            protected Map<String, String> getParams() throws AuthFailureError {
	                Map<String, String> map = new HashMap<String, String>();
	                map.put("mobile", phoneNums);
	                return map;
	            }

	            @Override
	            public Map<String, String> getHeaders() throws AuthFailureError {
	            	HashMap<String, String> headers = new HashMap<String, String>();
	            	headers.put("AppKey", "YOUR_APP_KEY");
	            	headers.put("Nonce", Nonce+"");
	            	// CurTime is taken when Volley asks for headers, and the CheckSum is built
	            	// from the secret, the nonce and that same time, so all three come from one
	            	// call.
	            	String curTime = CommenUtils.getTimestamp();
	            	headers.put("CurTime", curTime);
	            	headers.put("CheckSum", CheckSumBuilder.getCheckSum("YOUR_APP_SECRET",Nonce+"", curTime));
	            	headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
	                return headers;
	            }
	        };
	        SolvaLinApplication.getQueue().add(request);
	}

	
	/**
	 * 数据初始化
	 */
	private void initData () {
		//重新设置局部变量的手机号码
		newNumber = oldNumber.substring(0, 3) + "****" + oldNumber.substring(7);
		mPhoneEt.setText(newNumber);
		// 时间计时
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}
	

	private void initListener() {
		mNextBtn.setOnClickListener(this);	
		mIdentifyBtn.setOnClickListener(this);
	}	

	private void initView() {
		mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		mCommonTitleBar.setTitle(R.string.find_pwd);
		mCommonTitleBar.setBackViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPhoneEt = (EditText)findViewById(R.id.et_findpassword2_phone);
		mIdentifyEt = (EditText)findViewById(R.id.et_findpassword2_checknum);
		mPwdEt = (EditText)findViewById(R.id.et_findpassword2_newpwd);
		mEnsurePwdEt = (EditText)findViewById(R.id.et_findpassword2_ensurepwd);
		mIdentifyBtn = (Button)findViewById(R.id.btn_findpassword2_getchecknum);	
		mNextBtn = (Button)findViewById(R.id.btn_findpassword2_identify);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_findpassword2_getchecknum: //获取验证码
			// The full number, not the masked text, is checked and sent; the countdown starts
			// right after queuing, without waiting for the SMS reply.
			if(CommenUtils.judgePhoneNums(context, oldNumber)){
				boundphone(oldNumber);
				time.start();
			}				
			break;
		case R.id.btn_findpassword2_identify: //验证
			if(checkInputPwd()){
				next();
			}
			break;
		}
		
	}
	
	
	/**
	 * 判断用户输入的信息
	 * @return
	 */
	private boolean checkInputPwd() {
		// Checks run from top to bottom and stop at the first failure, which shows its own toast;
		// isRight becomes true only when every check passes.
		boolean isRight = false;

		password = mPwdEt.getText().toString();
		ensurepwd = mEnsurePwdEt.getText().toString();
		verify_code = mIdentifyEt.getText().toString().trim();
		//验证码输入不能为空
		if(TextUtils.isEmpty(verify_code)){
			PubUiUtils.showToast(R.string.checkcode_null);
		}else if(TextUtils.isEmpty(verify_code)){
			PubUiUtils.showToast(R.string.checkcode_empty_toolshort);
			//验证码长度短了
		}else if(verify_code.length() < 4){
			PubUiUtils.showToast(R.string.checkcode_length_toolshort);
		//新密码输入不能为空
		}else if(TextUtils.isEmpty(password)){
			PubUiUtils.showToast(R.string.new_pwd_notnull);
		//密码太短或太长
		}else if(password.length() < 6 || password.length() > 16){
			PubUiUtils.showToast(R.string.pwd_low_short);
		} else {
			//验证数字或字母
			Pattern pattern1 = Pattern.compile("[0-9]*");
			Matcher isNum = pattern1.matcher(password);
			Pattern pattern2 = Pattern.compile("[a-zA-Z]*");
			Matcher isAbc = pattern2.matcher(password);
			if(isAbc.matches()){
				SolvaLinLog.e(TAG, "is -----------------abc");
				PubUiUtils.showToast(R.string.pwd_format_error);
			}else{
				if(isNum.matches()){
					SolvaLinLog.e(TAG, "is ---------------number");
					PubUiUtils.showToast(R.string.pwd_format_error);
				}else{
					//确保密码没有输入
					if(TextUtils.isEmpty(ensurepwd)){
						PubUiUtils.showToast(R.string.ensurepwd_notnull);
					}else if(!ensurepwd.equals(password)){
						PubUiUtils.showToast(R.string.pwd_notsame);
					}else{
						isRight = !isRight;
					}
				}
			}
		}
		return isRight;
	}


	private void next() {
		// Success parses the body as RegistSucessBean and caches its access token before step four
		// opens; finishing keeps the user from coming back to this form.
		StringRequest request = new StringRequest(Request.Method.POST, Constants.PASSWORD_RESET_URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						SolvaLinLog.e(TAG,"密码重置成功");
						String token = GsonUtil.GsonToBean(s, RegistSucessBean.class).getAccess_token();
						CacheUtils.setString("access_token", token); //保存信息
						Intent intent = new Intent(context,FindPasswordActivity4.class);
						startActivity(intent);
						finish();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						try {
							NetworkResponse networkResponse = volleyError.networkResponse;
							if(networkResponse==null){
								PubUiUtils.showToast(R.string.netword_error); //显示网络异常
							}else{
								String str = new String(volleyError.networkResponse.data,"UTF-8");
								JSONObject jsObj = new JSONObject(str);
								SolvaLinLog.e(TAG, jsObj.toString());
								// Whatever error_code the server returns, the same invalid-code
								// toast is shown; a body that is not JSON is caught without any
								// toast.
								jsObj.optInt("error_code");
								int errorHintStringCode = R.string.check_code_valid;
								PubUiUtils.showToast(errorHintStringCode);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = null;

				//请求参数包括phone_number    calling_code  verify_code password auth_key
				try {
					params = new HashMap<String, String>();
					// The country calling code is fixed to +86 and sent with the full, unmasked
					// number.
					params.put("calling_code","+86");
					params.put("phone_number",oldNumber);
					//用户输入的验证码
					params.put("verify_code", verify_code);
					params.put("sms_provider", "netease.sms");
					// A fresh 32-character random key encrypts the password; the key is then
					// encrypted with the public key cached under "pub_key" and sent as auth_key,
					// so each request carries its own key.
					String randomString = CryptoUtils.getRandomString(32);
					//加密密码
					String passwordAES64 = CryptoUtils.encode(randomString, password);
					// If encoding returns null, the password field is left out of the request
					// instead of being sent empty.
					if (passwordAES64!=null) {
						params.put("password",passwordAES64);
					}

					String psKey64 = CacheUtils.getString("pub_key");
					// The cached key is stored as Base64 without line wraps and must be decoded to
					// raw bytes before encryption; a missing or malformed key ends in the catch
					// below.
					byte[] publicKey = Base64.decode(psKey64,Base64.NO_WRAP);
					SolvaLinLog.e(TAG ,"publicKey:"+new String(publicKey));
					//用公钥加密随机密钥
					byte[] randomEncrptionKey = CryptoUtils.encryptData(randomString.getBytes("utf-8"), publicKey);
					String randomEncrptionKey64 = Base64.encodeToString(randomEncrptionKey, Base64.NO_WRAP);
					params.put("auth_key", randomEncrptionKey64);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while building parameters becomes an AuthFailureError, which
					// Volley reports through the error listener instead of sending the request.
					throw new AuthFailureError("reset params", e);
				}
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
				return headers;
			}
		};
		// Uses the app's shared retry policy instead of Volley's default timeout and retries.
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);
	}


	/*定义一个倒计时的内部类*/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			mIdentifyBtn.setText(getString(R.string.repeat_send));
			mIdentifyBtn.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is turned off on every tick, and the seconds come from integer
			// division, e.g. 45000 ms left shows the resend text followed by "(45)".
			mIdentifyBtn.setClickable(false);
			mIdentifyBtn.setText(getString(R.string.repeat_send)+"(" + millisUntilFinished / 1000 + ")");
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks that would otherwise update the button after the screen is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	
}
