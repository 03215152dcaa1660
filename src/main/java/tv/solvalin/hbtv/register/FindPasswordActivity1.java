/*
 * Password recovery step one reads a nickname and looks it up with a GET to the user endpoint,
 * then decides from the reply whether the account can go on. A found account with a phone number
 * triggers a captcha server check on a background task, then a captcha dialog. Passing the captcha
 * opens FindPasswordActivity2 with that phone number and closes this screen. A 404 reply means the
 * nickname is not registered, and any other failure shows a network-error toast. The parsed bean
 * stays in a field between processData and the captcha callback, which reads its phone number.
 */
package tv.solvalin.hbtv.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.android.volley.toolbox.StringRequest;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.GTsdk.Geetest;
import tv.solvalin.hbtv.GTsdk.GtDialog;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.UserMarkInfoBean;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.GsonUtil;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 找回密码第一步   输入昵称
 */
public class FindPasswordActivity1 extends SolvalinBaseActivity implements View.OnClickListener{
	
	private final String TAG = FindPasswordActivity1.class.getSimpleName();
	private Context context = this; 
	private EditText mNicknameEt;
	private Button mNextBtn;
	/**
	 * Nickname taken on the last Next click; getUserMarkInfo builds the lookup URL from it.
	 */
	private String usernameEdit;
	/**
	 * Set by processData and read again in the captcha success callback, so it must be assigned
	 * before the dialog opens.
	 */
	private UserMarkInfoBean bean;
	private Geetest captcha = new Geetest(Constants.GtURL1, Constants.GtURL2); //验证对象，网络等待改为异步线程
	private CommonTitleBar mCommonTitleBar;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword1);
		initView();
		initListener();
	}

	private void initListener() {
		mNextBtn.setOnClickListener(this);	
		
	}

	private void initView() {
		mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		mCommonTitleBar.openBackView();
		mCommonTitleBar.setTitle(R.string.find_pwd);
		mNicknameEt = (EditText)findViewById(R.id.et_findpassword1_nickname);
		mNextBtn = (Button)findViewById(R.id.btn_findpassword1_next);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_findpassword1_next: //下一步
			// The text is not trimmed, so a nickname of only spaces passes the empty check and is
			// sent as it is.
			usernameEdit = mNicknameEt.getText().toString();
			//判断不能为空
			if(TextUtils.isEmpty(usernameEdit)){
				PubUiUtils.showToast(R.string.please_input_nickname);
 			}else{
 				getUserMarkInfo();
			}
			break;
		}
		
	}
	
	/**
	 * 走到这一步  两种情况：1）昵称不存在（错误）2）昵称存在   判断有没有绑定手机，有：则下一步，没有 ：弹出提示框： 该账号未绑定手机号
	 */
	String requestStr = null;
	/**
	 * The request goes on the app-wide Volley queue, and both listeners run later on the main
	 * thread, so the dialogs and toasts inside them can touch the UI.
	 */
	private void getUserMarkInfo() {
		// The nickname is URL-encoded so spaces and non-ASCII characters survive the query string,
		// for example "a b" becomes "a+b".
		requestStr = Constants.V1_BASE_URL+"/v1/user?nickname="+URLEncoder.encode(usernameEdit);
		SolvaLinLog.e(TAG, "获取用户标识信息 requestStr  == "+ requestStr);
		StringRequest request = new StringRequest(Request.Method.GET,
				requestStr,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							// The body is parsed into a JSONObject and turned back into text
							// before processing, so a non-JSON body lands in the catch and the
							// flow stops there.
							JSONObject jsonObject = new JSONObject(s);
							String jsonStr = jsonObject.toString();
							SolvaLinLog.e(TAG, "获取用户标识信息成功=="+jsonStr);
							processData(jsonStr); //解析数据
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						try {
							SolvaLinLog.e(TAG, "获取用户标识信息失败=="+"//////："+requestStr);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						String result = null;
						try {
							result = new String(volleyError.networkResponse.data,"UTF-8");
							SolvaLinLog.e(TAG, "获取用户标识信息失败=="+result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Without a network response there is no status code, so the failure is
						// treated as a connectivity problem.
						if (volleyError.networkResponse == null) {
							PubUiUtils.showToast(R.string.netword_error); //显示网络异常
							return;
						}
						//提示该账号未注册
						int httpStatusCode = volleyError.networkResponse.statusCode; //服务器返回的状态码
						SolvaLinLog.e(TAG, "httpStatusCode==" + httpStatusCode);
						// Only 404 is read as "nickname not found"; every other status, such as
						// 500, gets the generic network toast.
						if (httpStatusCode != HttpURLConnection.HTTP_NOT_FOUND) {
							PubUiUtils.showToast(R.string.netword_error);
							return;
						}
						new AlertDialog.Builder(context).setMessage(getString(R.string.account_notregister)).setPositiveButton(getString(R.string.confirm_normal), null).show();
					}
				}) {
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String userAuthorization = DeviceInfo.getUserAuthorization(FindPasswordActivity1.this);
				headers.put("Authorization", userAuthorization);
				headers.put("Charset", "UTF-8");
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

		};
		SolvaLinApplication.getQueue().add(request);
	}


	/**
	 * 判断有没有被绑定
	 * @param jsonStr	传递的数据
	 */
	private void processData(String jsonStr)
	{
		bean = GsonUtil.GsonToBean(jsonStr, UserMarkInfoBean.class); //解析数据
		String phone_nubmer = bean.getPhone_number();
		// An empty or missing phone number stops the flow with a dialog, since step two needs a
		// number to send the code to.
		if (TextUtils.isEmpty(phone_nubmer)) {
			new AlertDialog.Builder(context).setMessage(getString(R.string.account_noubbound_phone)).setPositiveButton(getString(R.string.confirm_normal), null).show();
		}else{
			// The captcha server check does network I/O, so it runs in an AsyncTask instead of on
			// the main thread.
			new GtAppDlgTask().execute();
		}
	}
	
	class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Runs on a worker thread; its result reaches onPostExecute on the main thread, where the
		 * dialog can safely be created.
		 */
		protected Boolean doInBackground(Void... argv) {
			return captcha.checkServer();
		}

		protected void onPostExecute(Boolean bool) {//Show dialog
			if (bool) {
				openGtTest(context, captcha.getGt(), captcha.getChallenge(), true);
			} else {
				Toast.makeText(getBaseContext(), "Geetest Server is Down.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void openGtTest(Context context, String gt, String challenge, boolean success) {//Show dialog,传入参数
		GtDialog dialog = new GtDialog(context, gt, challenge, success);
		//Dialog shows and use result to validate.	
		dialog.setGtListener(new GtDialog.GtListener() {
			@Override
			public void gtResult(boolean success, String result) {
				SolvaLinLog.e(TAG, " ------ found result ="+result);
				if (success) {
					//跳转界面
					Intent intent = new Intent(getApplicationContext(), FindPasswordActivity2.class);
					// The number comes from the bean parsed in processData, and
					// FindPasswordActivity2 reads it under the same "phone_number" key.
					intent.putExtra("phone_number",bean.getPhone_number()); //传递手机号码
					startActivity(intent);
					// Finishing takes step one off the back stack, so Back from step two does not
					// return to the nickname form.
					finish();
				}else {
					//验证失败，则滑块回到初始状态
					PubUiUtils.showToast(R.string.checkfail_move_slider);
				}
			}
			@Override
			public void closeGt() {
				//do nothing
			}
		});
		dialog.show();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While any view holds focus, a touch that reaches the activity hides the soft keyboard
		// and is reported as handled when the keyboard was hidden.
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

}
