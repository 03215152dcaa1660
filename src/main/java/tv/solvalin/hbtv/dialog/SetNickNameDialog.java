/*
 * Hosts an inline panel, built on a LinearLayout, where the user enters a nickname. The panel
 * inflates its own layout into itself and routes every button click to a single onClick. The right
 * button checks the text and the agreement checkbox and then notifies SetNickNameCallback; the
 * caller reads the value through getNickName(). selectNickNameEnabke asks the server whether a
 * nickname is taken and reports through SelectNinckNameCallBak. The touch and key handlers close
 * the soft keyboard, and they cast mContext to Activity, so the panel expects an Activity context.
 */
package tv.solvalin.hbtv.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.HelpActivity;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class SetNickNameDialog extends LinearLayout implements View.OnClickListener {

	public static final String     TAG                  = SetNickNameDialog.class.getSimpleName();

	private SetNickNameCallback    mListener;
	private TextView               mTitle;
	private TextView               mTextView;
	private TextView               mRightBtn;
	private ImageView              mLeftBtn;

	private Object                 mUserData; 						 //用来保存用户的一些信息
	private View                   mEditMainView;
	private Context                mContext;							// 上下文

	private EditText 			   mContent;
	private CheckBox 			   mCheckBox;
	
	public void setCallbackListener(SetNickNameCallback listener) {
		mListener = listener;
	}

	public SetNickNameDialog(Activity context) {
		this(context, null);
		mContext = context;
	}
		
	public SetNickNameDialog(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public SetNickNameDialog(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	
	public void setSolvalinContext(Activity context){
		mContext =  context;
	}

	@Override
	protected void onFinishInflate() {
		// The layout is attached to this view with attachToRoot set to true. initUI must run
		// afterwards, because its findViewById lookups need those children.
		LayoutInflater.from(mContext).inflate(R.layout.dialog_setnickname, this, true);
		initUI();
		super.onFinishInflate();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regist_protocol:
			// 打开注册协议activity
			Intent intent = new Intent(mContext, HelpActivity.class);
			intent.putExtra(HelpActivity.HTML_KEY, HelpActivity.HTML_REGISTER);
			mContext.startActivity(intent);
			break;
		case R.id.dlg_left_btn:
			// 判断键盘是否打开：如果打开，则隐藏键盘；
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			 // hideSoftInputFromWindow returns true only if the keyboard was actually open. So
			 // with the keyboard open, the first tap just closes it, and a second tap cancels and
			 // hides the panel.
			 boolean isOn = imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
			 // 如果关闭，则关闭弹窗 
			if(!isOn){
				if (mListener != null) {
					mListener.onCancel();
				}
				setVisibility(View.GONE);
				
			}
			break;
		case R.id.dlg_right_btn:
			// The checks run in order: empty text, then the character pattern, then the agreement
			// checkbox. Each failure shows a toast, and the callback fires only when all three
			// pass.
			String nickName = getNickName();
			if(TextUtils.isEmpty(nickName)){
				PubUiUtils.showToast(R.string.loginname_not_null);
				
			}else{
				// The pattern allows ASCII letters, digits, underscore and CJK ideographs from
				// U+4E00 to U+9FA5. For example, "tom_1" passes, while "tom 1" fails on the space.
				String check = "^[a-zA-Z0-9_\u4E00-\u9FA5]+$";
				if(!nickName.matches(check)){
					PubUiUtils.showToast(R.string.loginname_check_short);
					return;
				}

				if(!mCheckBox.isChecked()){
					PubUiUtils.showToast(R.string.com_must_check);
					return;
				}

				if (mListener != null) {
					mListener.onClick();
				}
			}
			break;
		default:
			break;
		}

	}

	public void setUserData(Object userData) {
		mUserData = userData;
	}

	public Object getUserData(){
		return mUserData;
	}
	
	/**
	 * A null title falls back to the R.string.tips resource.
	 */
	public void setTitle(String titleStr) {
		if (null != titleStr) {
			mTitle.setText(titleStr);
		} else {
			mTitle.setText(R.string.tips);
		}
	}

	/**
	 * Despite the name, the String overload sets the hint and not the text.
	 */
	public void setContent(String titleStr) {
		if (null != titleStr) {
			mContent.setHint(titleStr);
		}
	}

	/**
	 * Negative resource ids are ignored.
	 */
	public void setContent(int resId) {
		if (resId >= 0) {
			mContent.setText(resId);
		}
	}
	
	public EditText getEditText(){
		return mContent;
	}
	
	public void setContentLineSpacing(int lineSpace){
		mContent.setLineSpacing(lineSpace, 1);
	}

	/**
	 * 设置文字
	 * dlg_content
	 * @param text
	 */
	public void setContent(SpannableString text) {
		if (null != text) {
			mContent.setText(text);
		}
	}

	public void setSpanContent(SpannableString titleStr) {
		if (null != titleStr) {
			mContent.setText(titleStr);
		}
	}

	public void setRightBtnStr(String rStr) {
		if (null != rStr) {
			mRightBtn.setText(rStr);
		}
	}

	public void setRightBtnBackground(Drawable drawable) {
		if (null != drawable) {
			mRightBtn.setBackgroundDrawable(drawable);
		}
	}

	public void setRightBtnBackground(int resid) {
		mRightBtn.setBackgroundResource(resid);
	}

	public void setRightBtnTextColor(int color) {
		mRightBtn.setTextColor(color);
	}

	public void setLeftBtnListener(View.OnClickListener lListener) {
		mLeftBtn.setOnClickListener(this);
	}

	/**
	 * The listener is stored as the button's tag, while the click itself is handled by this
	 * class's onClick.
	 */
	public void setRightBtnListener(View.OnClickListener rListener) {
		mRightBtn.setTag(rListener);
		mRightBtn.setOnClickListener(this);
	}

	public interface SetNickNameCallback {
		public void onClick();
		public void onCancel();
	}

	private void initUI() {
		mTitle = (TextView) this.findViewById(R.id.dlg_title);
		mContent = (EditText) this.findViewById(R.id.dlg_content);
		mTextView = (TextView) this.findViewById(R.id.tv_regist_protocol);
		mLeftBtn = (ImageView) this.findViewById(R.id.dlg_left_btn);
		mRightBtn = (TextView) this.findViewById(R.id.dlg_right_btn);
		setLeftBtnListener(this);
		setRightBtnListener(this);
		mTextView.setOnClickListener(this);
		mCheckBox = (CheckBox) findViewById(R.id.cb_isagree);
		
		findViewById(R.id.dlg_left_btn).setOnClickListener(this);
		mEditMainView = findViewById(R.id.dlg_title_layout);
	}

	/**
	 * 获取昵称
	 * @return
	 */
	public String getNickName(){
		return mContent.getText().toString();
	}
	
	/**
	 * 查询是否可用
	 * @param callBak
	 */
	public void selectNickNameEnabke(final String sNickName,final int id,final SelectNinckNameCallBak callBak){
		SolvaLinLog.e(TAG, "该用户不存在:查询昵称是否存在  ");
		String str = null;
		try {
			// UTF-8 is always supported by Java, so str is set in practice before it is used in
			// the URL.
			str = URLEncoder.encode(sNickName, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		StringRequest GET_NICK_RESULT = new StringRequest(
				Request.Method.GET, 
				Constants.SELECT_NICKNAME + str, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						SolvaLinLog.e(TAG,"该用户已经存在==");
						callBak.onError(id);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						try {
							SolvaLinLog.e(TAG, "该用户不存在:查询昵称是否存在  失败");
							// With no network response, such as a timeout or no connection, this
							// reports onError.
							int responseCode = arg0.networkResponse != null ? arg0.networkResponse.statusCode : -1;
							SolvaLinLog.e(TAG, "该用户不存在:" + responseCode);
							if(responseCode == 404){
								callBak.onSuccess(id);
							}else{
								callBak.onError(id);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
		){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> headers = new HashMap<String, String>();
				String authorization = DeviceInfo.getUserAuthorization(mContext);
				headers.put("Authorization", authorization);
				return headers;
			}
		};
		GET_NICK_RESULT.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		// The request is queued on the application-wide Volley queue, which handles retries
		// according to the policy set above.
		SolvaLinApplication.getQueue().add(GET_NICK_RESULT);
	}
	
	/**
	 * 查询是否存在回调
	 */
	public interface SelectNinckNameCallBak{
		 void onSuccess(int id);
		 void onError(int id);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 关闭软键盘
		if(mContent.isFocusable()){
			InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(((Activity)mContext).getCurrentFocus().getWindowToken(), 0);
		}
		// Closing the keyboard does not consume the key; the return value comes from the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		// While a view has focus, the touch counts as handled only if it closed an open keyboard.
		// With no focus, the default touch handling decides.
		if (((Activity)mContext). getCurrentFocus() != null) {
			// 获得当前打开的视图窗口
			InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			flag =  im.hideSoftInputFromWindow(((Activity)mContext). getCurrentFocus().getWindowToken(), 0);
		}else{
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

}
