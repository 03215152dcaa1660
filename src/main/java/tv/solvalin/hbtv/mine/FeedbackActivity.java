/*
 * Collects a contact value and a feedback description, checks that both are non-empty after
 * trimming, and posts them as form fields through the app-wide Volley queue. onCreate inflates the
 * layout and calls initView to bind the views, then routes the commit button's clicks through
 * onClick to doFeedBack. doFeedBack stores the trimmed inputs in mNumber and mBody, and the
 * request's getParams reads those fields when Volley builds the body. A successful response shows
 * a toast and closes the screen, while a failure shows an error dialog. A touch that reaches the
 * activity hides the soft keyboard when a view has focus.
 */
package tv.solvalin.hbtv.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class FeedbackActivity extends SolvalinBaseActivity implements View.OnClickListener {

    protected static final String TAG = FeedbackActivity.class.getSimpleName();
    private EditText mNumberEt;
    private EditText mBodyEx;
    private Button mCommitBtn;
    private String mNumber;
    private String mBody;
    private LinearLayout mLinearLayout1;
    private LinearLayout mLinearLayout2;
    private Context context;
    private CommonTitleBar mCommonTitleBar;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minecontact);
        context = this;
        initView();
        // The listener is set only after initView, because mCommitBtn is still null until initView
        // assigns it.
        mCommitBtn.setOnClickListener(this);
    }

    private void initView() {
        mLinearLayout1 = (LinearLayout) findViewById(R.id.ll_content_fouc);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.ll_qq_focu);
        // 获取标题
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        // Shows the title bar's back control next to the contact-service title.
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.set_contact_service);
        // 设置电话号码和反馈问题
        mNumberEt = (EditText) findViewById(R.id.et_minecontact_phone);
        mBodyEx = (EditText) findViewById(R.id.et_minecontact_desc);
        mCommitBtn = (Button) findViewById(R.id.btn_minecontact_commit);
        mGestureDetector = new GestureDetector(new MyGestureListener());
        // Returning true marks an Enter key event on the description field as handled, so its
        // default editor action is skipped. Soft-keyboard actions that arrive with a null event
        // return false and keep their default handling.
        mBodyEx.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“enter”键
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the commit button's id is handled here, and clicks on any other view fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_minecontact_commit:
                doFeedBack();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLinearLayout1.setFocusable(true);
        // 单击隐藏键盘
        boolean hideSoftInputFromWindow;
        // When a view has focus, the keyboard is hidden with that view's window token, and the
        // result of that call becomes the touch-handled flag. Without focus, the event goes to the
        // base class unchanged.
        if(getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
            hideSoftInputFromWindow = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            hideSoftInputFromWindow = super.onTouchEvent(event);
        }
        return hideSoftInputFromWindow;
    }

    private void doFeedBack() {
        // Both inputs are trimmed first, so a value made only of spaces counts as empty.
        mNumber = mNumberEt.getText().toString().trim();
        mBody = mBodyEx.getText().toString().trim();
        // The body is checked before the contact, so when both are empty only the body-empty toast
        // appears and no request is sent.
        if(TextUtils.isEmpty(mBody)) {
            PubUiUtils.showToast(R.string.feedback_bodyempty);
            return;
        } else if(TextUtils.isEmpty(mNumber)) {
            PubUiUtils.showToast(R.string.feedback_connempty);
            return;
        } else {
            StringRequest request = new StringRequest(Request.Method.POST, Constants.FEED_BACK, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    SolvaLinLog.e(TAG, "用户反馈成功==" + s.toString());
                    PubUiUtils.showToast(R.string.feedback_success);
                    // The activity closes only on success, so after a failure the typed text stays
                    // for another try.
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    SolvaLinLog.e(TAG + "hot", "用户反馈失败==" + volleyError.toString());
                    // The dialog call is wrapped so that any exception it throws is printed and
                    // does not escape the Volley error callback.
                    try {
                        showErrorDialog(volleyError);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Reads mNumber and mBody when Volley builds the request body, so it sends
                    // whatever the latest doFeedBack call stored.
                    Map<String, String> map = null;
                    try {
                        map = new HashMap<String, String>();
                        map.put("contact", mNumber);
                        map.put("body", mBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The Content-Type matches the form-encoded fields from getParams, and the
                    // Authorization value is looked up again each time the headers are built.
                    HashMap<String, String> hashMap = new HashMap<>();
                    String authorization = DeviceInfo.getUserAuthorization(FeedbackActivity.this);
                    hashMap.put("Content-Type", "application/x-www-form-urlencoded");
                    hashMap.put("Authorization", authorization);
                    return hashMap;
                }
            };
            //设置时间
            request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            //放入请求队列
            SolvaLinApplication.getQueue().add(request);
        }
    }

    /**
     * Returns the default result for a confirmed single tap.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            return super.onSingleTapConfirmed(e);
        }
    }
}
