/*
 * Lets the user edit a text description and send it to the server as a PUT. Pressing commit trims
 * the text, shows a toast if it is empty, and otherwise queues a Volley request with the text as
 * the desc field and an Authorization header. On success the text is cached under ththost_desc,
 * REQUEST_CODE is set as the result, and the screen closes; on error the error is passed to
 * showErrorDialog.
 */
package tv.solvalin.hbtv.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class EditorTheHostActivity extends SolvalinBaseActivity {
    public static String TAG = EditorTheHostActivity.class.getSimpleName();


    private CommonTitleBar mCommonTitleBar;
    private Button mCommitBtn;
    private EditText mEditTx;
    private String mCommitStr;
    /**
     * Set in onCreate and used by getHeaders when the request is sent.
     */
    private Context mContext;

    /**
     * Passed to setResult as the result code on success.
     */
    public static int REQUEST_CODE = 1123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityedit_thehost_des);
        mContext = this;
        initView();
    }

    private void initView() {
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.editoe_title);

        mCommitBtn = (Button) findViewById(R.id.editor_commit_btn);
        mEditTx = (EditText) findViewById(R.id.editor_body_edx);

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTuiliuUrl();
            }
        });
    }


    public void getTuiliuUrl() {
        // Trimming first means text made only of whitespace is rejected as empty.
        mCommitStr = mEditTx.getText().toString().trim();
        if (TextUtils.isEmpty(mCommitStr)) {
            PubUiUtils.showToast(R.string.thehostbody_empty);
            return;
        }
        String user_id = CacheUtils.getString("user_id");
        // The cached user id is appended directly to the base address to form the target of the
        // PUT.
        final String pushUrl = Constants.THEHOST_INFO + user_id;
        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
        StringRequest request = new StringRequest(Request.Method.PUT, pushUrl, new Response.Listener<String>() {
            Map<String, String> params = null;

            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "URL地址" + pushUrl);
                SolvaLinLog.e(TAG, "请求主播id成功" + s.toString());
                PubUiUtils.showToast(R.string.update_des_success);
                // The text is cached only after the server has answered with success, so a failed
                // update leaves the cached description unchanged.
                CacheUtils.setString("ththost_desc", mCommitStr);
                EditorTheHostActivity.this.setResult(REQUEST_CODE);
                EditorTheHostActivity.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // Anything thrown while showing the dialog is caught and ignored.
                    showErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("desc", mCommitStr);
                return headers;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authorization = DeviceInfo.getUserAuthorization(mContext);
                headers.put("Authorization", authorization);
                return headers;

            }
        };
        // Uses the app's shared retry policy, so a timed-out PUT may be sent again.
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }
}
