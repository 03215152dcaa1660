/*
 * Binds a phone number in two steps: first it requests an SMS verification code for the number,
 * then it posts the number and the code to the binding endpoint with the user's Authorization
 * header. Both requests go through the shared Volley queue from SolvaLinApplication. A 60-second
 * TimeCount disables and relabels the send button between requests. A per-instance click counter
 * and a timestamp persisted through CacheUtils throttle code requests. On a successful bind the
 * number is cached, so later send attempts for it are refused, and the screen may open compere
 * certification before finishing.
 */
package tv.solvalin.hbtv.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.CacheConstants;
import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.mine.CompereCertificationActivity;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.CommenUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.ShareUtils;

/**
 * 绑定手机界面
 */
public class BoundPhoneActivity extends SolvalinBaseActivity implements
		View.OnClickListener{
	public static final String TAG = BoundPhoneActivity.class.getSimpleName();
	private EditText mPhoneEt, mChecknumEt;
	private Button mGetChecknumBtn, mBoundBtn;
	/**
	 * The activity itself, used as the Context for number validation and for building the
	 * Authorization header.
	 */
	private Context context = this;
	private IMCode mIMCode;
	/**
	 * Binding endpoint; boundphone uses a separate local url for the SMS request, so this one
	 * serves only boundPhone.
	 */
	private String url = Constants.V1_BASE_URL + "/v1/passport/bindings/mobilephone";
	private CommonTitleBar mCommonTitleBar;
    private TimeCount time;
	/**
	 * Counts code requests sent by this instance only; it restarts at 0 when the activity is
	 * recreated, while the throttle timestamp persists in CacheUtils.
	 */
	private int mClickCount;
	/**
	 * Read from the launching Intent under the key TAG, defaulting to true when the extra is
	 * absent.
	 */
	private boolean isGotoCompereCertificationActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boundphone);
		// initView must run before setListener, because it looks up the buttons that setListener
		// attaches this activity to.
		initView();
		setListener();
	}

	private void setListener() {
		mGetChecknumBtn.setOnClickListener(this);
		mBoundBtn.setOnClickListener(this);
	}

	private void initView() {
		isGotoCompereCertificationActivity = getIntent().getBooleanExtra(TAG, true);
		SolvaLinLog.e(TAG,isGotoCompereCertificationActivity+"===");
		mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		mCommonTitleBar.openBackView();
		mCommonTitleBar.setTitle(R.string.boundphone);
		mPhoneEt = (EditText) findViewById(R.id.et_boundphone_phone);
		mChecknumEt = (EditText) findViewById(R.id.et_boundphone_checknum);
		mGetChecknumBtn = (Button) findViewById(R.id.btn_boundphone_getchecknum);
		mBoundBtn = (Button) findViewById(R.id.btn_boundphone_bound);
		// 60000 ms in total with a tick every 1000 ms, so the send button counts down one second
		// at a time for a minute.
		time = new TimeCount(60000, 1000);
	}
	@Override
	public void onClick(View v) {
		// Read once for both buttons; the bind branch also reads the same field into phone_number.
		final String phoneNums = mPhoneEt.getText().toString();
		switch (v.getId()) {
		case R.id.btn_boundphone_getchecknum:
			if (CommenUtils.judgePhoneNums(context, phoneNums)) {
				// A number that was cached after a successful bind gets no new code.
				if(CacheUtils.getString("comperep_hone").equals(phoneNums)){
					PubUiUtils.showToast(R.string.phone_isbind);
					return;
				}
				// Zero means no throttle window is open.
				long recorder_time = CacheUtils.getLong(CacheConstants.RECORD_TIME_CHECKCODE);
				// Throttle trace: starting from a count of 0, the first five sends go through and
				// leave mClickCount at 5. The sixth click finds 5 and no stored time, so it stores
				// now, shows the 15-minute notice and sends nothing.
				if (mClickCount == 5 && recorder_time == 0) {
					CacheUtils.setLong(CacheConstants.RECORD_TIME_CHECKCODE,
							System.currentTimeMillis());
					PubUiUtils.showToast(getResources().getString(R.string.operation_tool_frequent_, "15"));
					SolvaLinLog.e(TAG, "FIRST RETURN ");
					return;
				}
				// While a stored time is less than 15 minutes (900000 ms) old, a click only
				// reports the minutes from PubUiUtils.getMinutesCount. With nothing stored, the
				// difference is the whole current epoch time, so this check does not block.
				if (System.currentTimeMillis() - recorder_time <= 15 * 60 * 1000) {
					PubUiUtils.showToast(getResources().getString(R.string.operation_tool_frequent_,
							"" + PubUiUtils.getInstance().getMinutesCount(recorder_time)));
					SolvaLinLog.e(TAG,
							"(System.currentTimeMillis()-recorder_time) <= 60");
					return;
				}
				// Reached once the window has passed: clearing the stored time and the count
				// restarts the cycle of five sends.
				if (mClickCount >= 5) {
					CacheUtils.setLong(CacheConstants.RECORD_TIME_CHECKCODE, 0);
					mClickCount = 0;
					SolvaLinLog.e(TAG, "mClickCount = 0");
				}
                // The countdown starts right away, without waiting for the SMS response; the error
                // handler stops it again.
                boundphone(phoneNums);
				time.start();
                SolvaLinLog.e(TAG, "EXECUTE");
				// Counted only after a send starts, so refused clicks never advance the throttle.
				mClickCount++;
			}
			break;
		case R.id.btn_boundphone_bound:
			final String phone_number = mPhoneEt.getText().toString();
			final String verify_code = mChecknumEt.getText().toString();
            // Validates phoneNums, which holds the same text as phone_number.
            if (CommenUtils.judgePhoneNums(context, phoneNums)) {
                if("".equals(verify_code)){
                    PubUiUtils.showToast(R.string.checkcode_null);
                    return;
                }

                //绑定手机号
                boundPhone(phone_number, verify_code);
            }
			break;
		}
	}

	/**
	 * 绑定手机号
	 */
	private void boundPhone(final String phone_number,String verify_code) {
		// Repeats the empty-code check from onClick, so this method refuses an empty code on its
		// own.
		if("".equals(verify_code)){
			PubUiUtils.showToast(R.string.checkcode_null);
			return;
		}
		Map<String, String> params = new HashMap<>();
		// The calling code is always sent as +86.
		params.put("calling_code", "+86");
		params.put("phone_number", phone_number);
		params.put("verify_code", verify_code);
		params.put("sms_provider", "netease.sms");
		SolvaLinLog.e(TAG, params.toString());
		// Built from the map, so the request body is a JSON object with these four string members.
		JSONObject jsonObject = new JSONObject(params);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequestHBTV(
				Request.Method.POST,
				url,
				jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// On success, sets the shared flag and caches the number under the key
						// that onClick checks before sending a code.
						ShareUtils.sIsTaskActivityBoundPhoneSuccess = true;
						SolvaLinLog.e(TAG, "绑定成功==" + response);
						CacheUtils.setString("comperep_hone", phone_number);
						PubUiUtils.showToast(R.string.bound_success);
						// When the launching Intent asked for it, or gave no value, certification
						// opens before this screen closes.
						if (isGotoCompereCertificationActivity) {
							Intent intent = new Intent(
									BoundPhoneActivity.this,
									CompereCertificationActivity.class);
							startActivity(intent);
						}
						finish();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SolvaLinLog.e(TAG, "绑定失败==" + error.toString());
						// 无网络或超时时没有响应体
						if (error.networkResponse == null) {
							PubUiUtils.showToast(R.string.netword_error);
							return;
						}
						// From here the server did reply, so its body is read as UTF-8 JSON; a
						// body that is not JSON ends in the catch with no toast.
						int httpStatusCode = error.networkResponse.statusCode;
						SolvaLinLog.e(TAG, "httpStatusCode:" + httpStatusCode);
						SolvaLinLog.e(TAG, "httpStatusCode:" + error.toString());
						try {
							String msg = new String(error.networkResponse.data,
									"UTF-8");
							SolvaLinLog.e(TAG, "绑定失败==++++++++++::" + msg);
							SolvaLinLog.e(TAG, "绑定失败==++++++++++::" + msg.toString());

							JSONObject obj = new JSONObject(msg);

							// optInt gives 0 when error_code is missing. That falls to the default
							// branch, which shows the server's msg, or an empty string if msg is
							// missing too.
							int message = obj.optInt("error_code");
							switch (message) {
								// Both codes share the already-bound message.
								case 21350:
								case 20507:
									PubUiUtils.showToast(R.string.bound_repet_phone);
									break;
								case 20508:
									PubUiUtils.showToast(R.string.bound_checkcode_error);
									break;
								default:
									PubUiUtils.showToast(obj.optString("msg"));
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
		){
			// Adds the JSON content type and the user's authorization, fetched again each time
			// headers are asked for.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Content-Type","application/json");
				headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
				return headers;
			}
		};

		// Logs the body and header names before queueing; getHeaders is called here as well as by
		// Volley, so it runs at least twice per request.
		try {
			SolvaLinLog.e(TAG, "Body:" +new String(jsonRequest.getBody(), "utf-8"));
			SolvaLinLog.e(TAG, "header:" + jsonRequest.getHeaders().keySet().toString());
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sends asynchronously; the listeners above run later on reply.
		SolvaLinApplication.getQueue().add(jsonRequest);
	}

    /*
     * 网易短信发送验证码
     * */
    private void boundphone(final String phoneNums) {
        // Replaced on every send; the response handler writes into whichever holder the field
        // points to when the reply arrives.
        mIMCode = new IMCode();
        String url = getString(R.string.netease_sms_url);
        // Random nonce from 1000 to 9999. Math.random() is in [0,1); times 9 plus 1 gives [1,10),
        // times 1000 gives [1000,10000), and the cast truncates, so 0.5 gives 5500. It is fixed
        // once per request, so the Nonce header and the checksum use the same value.
        final int Nonce = (int) ((Math.random() * 9 + 1) * 1000);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The sent toast appears for any successful HTTP reply, before the body is parsed.
                Toast.makeText(getApplicationContext(), getString(R.string.checkcode_sended), Toast.LENGTH_SHORT).show();
                try {
                    JSONObject obj = new JSONObject(s.toString());
                    // Fields are read in order, so if msg is missing or not an int, the
                    // JSONException leaves obj unset along with msg.
                    mIMCode.code = obj.getInt("code");
                    mIMCode.msg = obj.getInt("msg");
                    mIMCode.obj = obj.getString("obj");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // cancel does not call onFinish, so onFinish is called directly to restore the
                // button text and make the button clickable again.
                time.cancel();
                time.onFinish();
                PubUiUtils.showToast(R.string.netword_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phoneNums);
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("AppKey", "YOUR_NETEASE_APP_KEY");
                headers.put("Nonce", "" + Nonce);
                // CurTime is taken when headers are built, and the same value goes into the
                // checksum, so the header and the signature agree.
                String curTime = CommenUtils.getTimestamp();
                headers.put("CurTime", curTime);
                headers.put("CheckSum", CheckSumBuilder.getCheckSum("YOUR_NETEASE_APP_SECRET", "" + Nonce, curTime));
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        SolvaLinApplication.getQueue().add(request);
    }

    /**
     * Inner rather than static, so it can reach mGetChecknumBtn.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mGetChecknumBtn.setText(getString(R.string.repeat_send));
            mGetChecknumBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick disables the button, so it stays locked until onFinish runs; for example,
            // 59999 ms left shows "(59)" by integer division.
            mGetChecknumBtn.setClickable(false);
            mGetChecknumBtn.setText(getString(R.string.repeat_send)
                    + "(" + millisUntilFinished / 1000 + ")");
        }
    }

	/**
	 * 点击空白处，隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent runs only for touches no view consumed, such as taps on empty
		// space. With a focused view, the keyboard is hidden, and the touch counts as handled only
		// if it actually was hidden.
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			return manager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

    @Override
    protected void onDestroy() {
        // Stops pending ticks so none touch the button after the activity is gone.
        time.cancel();
        super.onDestroy();
    }
}
