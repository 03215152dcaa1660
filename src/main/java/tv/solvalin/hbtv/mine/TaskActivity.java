/*
 * Shows the user's reward tasks fetched from the server and lets them claim each task's award. A
 * share task is completed through QQ, Qzone, WeChat or Weibo, and a phone-binding task goes
 * through BoundPhoneActivity when no phone is cached. onCreate picks one of two modes from the
 * static ShareUtils.mIsFromTaskActivity flag: the task list, or a bare Weibo share started by the
 * IS_SHARE extra that finishes once its result arrives. Share results come back through the SDK
 * callbacks or through static flags in Constants and ShareUtils that onResume reads and clears,
 * and successful ones reach lingquGift, which uses mShareTaskIndex to pick the row. Each request
 * goes through the shared Volley queue with an Authorization header, and its response updates
 * mlistTaskBeen and refreshes mTaskAdapter.
 */
package tv.solvalin.hbtv.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.util.HostInfo;
import tv.solvalin.hbtv.model.TaskBean;
import tv.solvalin.hbtv.register.BoundPhoneActivity;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.CommenUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.ShareUtils;
import tv.solvalin.hbtv.view.RefView;

/**
 * Implements the Weibo response, QQ UI listener and WeChat event interfaces, so this activity
 * itself is handed to ShareUtils and the SDKs as the receiver of share results.
 */
public class TaskActivity extends SolvalinBaseActivity implements IWeiboHandler.Response, IUiListener, IWXAPIEventHandler {
    private static final String TAG = TaskActivity.class.getSimpleName();
    private CommonTitleBar mCommonTitleBar;
    private RefView mRefView;
    private ListView mListView;
    /**
     * Rows of the task list, replaced by a new list on each successful list fetch; it stays null
     * until the first list response arrives, and both saved row indices point into it.
     */
    private List<TaskBean> mlistTaskBeen;
    private TaskAdapter mTaskAdapter;
    /**
     * Scratch holder that is reassigned to a fresh TaskBean for each parsed task object; the list
     * keeps every one of those instances.
     */
    private TaskBean mTaskBean;
    private HostInfo mHostInfo;
    private TaskCallBack mTaskCallBack;
    private Context context;
    /**
     * Read again from CacheUtils on each picker click and put into the shared link's from=
     * parameter.
     */
    public String user_id;
    /**
     * The latest share picker, kept so a successful share can close it.
     */
    private Dialog twoButtonsDialog;
    /**
     * Intent extra that, when true and the activity is not in task-list mode, starts a Weibo share
     * at once using the nickname and avatar extras.
     */
    public static final String IS_SHARE = "is_share";
    /**
     * 绑定手机返回的postion
     **/
    private int mBoundPhoneIndex = -1;
    /**
     * Row of the share task tapped last; -1 means none, and lingquGift ignores any value outside
     * the list.
     */
    private int mShareTaskIndex = -1;
    private ImageView img_shrea;
    /**
     * Description text sent with QQ and Qzone shares, loaded in onCreate.
     */
    private String content = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before any share starts, so a success left in this static flag is not rewarded
        // on the first onResume.
        Constants.isWChatShareSuccess = false;
        mHostInfo = new HostInfo();
        context = this;
        content = getResources().getString(R.string.share_description);
        // The share SDKs are set up in both modes, before any share can be started.
        initShare(savedInstanceState);
        if (ShareUtils.mIsFromTaskActivity) {
            setContentView(R.layout.activity_task);
            initView();
            // initView must run first so mTaskCallBack exists when the list response builds the
            // adapter; HostInfo supplies the avatar used in every share link.
            getTaskLieBiao();
            mHostInfo.getTheHostInfo(context);
        } else {
            // Without the IS_SHARE extra this mode sets no layout and starts nothing.
            if (getIntent().getBooleanExtra(IS_SHARE, false)) {
                setContentView(R.layout.empty_layout);
                String nickName = getIntent().getStringExtra("nickname");
                // This local content shadows the field and holds the Qzone text built around the
                // quoted nickname.
                String content = getResources().getString(R.string.share_to_qqspace, "'" + nickName + "'");
                String avatar = getIntent().getStringExtra("avatar");
                SolvaLinLog.e("shaaa", avatar + "---task");
                // The Weibo result comes back through onNewIntent and onResponse, which finishes
                // the activity in this mode.
                ShareUtils.getInstance(this).shareToWeibo(false, "from=" + CacheUtils.getString("user_id"), content, avatar, true, nickName);
            }
        }
    }

    /**
     * 初始化 分享
     */
    private void initShare(Bundle savedInstanceState) {
        //初始化微博 分享
        ShareUtils.getInstance(this).initWeiBoShare(this, savedInstanceState);
        //初始化 微信分享
        SolvaLinApplication.getInstance().api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //初始化 QQ分享
        SolvaLinApplication.getInstance().mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets ShareUtils release what it holds for this activity.
        ShareUtils.getInstance(this).onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo delivers its share result as a new intent, which is handed to ShareUtils with this
        // activity as the response handler.
        ShareUtils.getInstance(this).onWeiBoNewIntent(intent, this);
    }

    @Override
    protected void onResume() {
        if (ShareUtils.mIsFromTaskActivity) {
            mHostInfo = new HostInfo();
            // Host info is loaded again on each resume in task-list mode.
            mHostInfo.getTheHostInfo(context);
            // Each flag is consumed once and cleared, so later resumes do not claim the share
            // reward again; the QQ reward is claimed in onComplete.
            if (Constants.isWChatShareSuccess) {
                Constants.isWChatShareSuccess = false;
                SolvaLinLog.e(TAG, "微信分享成功");
                // The picker is closed before claiming, so it does not stay open over the updated
                // list.
                dissmisstwoButtonsDialog();
                lingquGift();
            } else if (Constants.isClickQQShare) {
                Constants.isClickQQShare = false;
                SolvaLinLog.e(TAG, "QQ分享成功");
                dissmisstwoButtonsDialog();
            }
        }
        //绑定手机成功
        if (ShareUtils.sIsTaskActivityBoundPhoneSuccess && mBoundPhoneIndex > -1) {
            // Marks the phone row claimable without fetching the list again; the flag and index
            // are then reset so this runs once per binding.
            mlistTaskBeen.get(mBoundPhoneIndex).setAward("unclaimed");
            mTaskAdapter.notifyDataSetChanged();
            ShareUtils.sIsTaskActivityBoundPhoneSuccess = false;
            mBoundPhoneIndex = -1;
        }

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to ShareUtils with this activity as the listener, which is how the QQ
        // callbacks below are reached.
        ShareUtils.getInstance(this).onActivityResult(requestCode, resultCode, data, this);
        SolvaLinLog.e(TAG, "requestCode :" + requestCode + " resultCode :" + resultCode);
        // In single-share mode the activity closes after the result, but only while
        // mIsActivityRunning is true.
        if (!ShareUtils.mIsFromTaskActivity && mIsActivityRunning) {
            finish();
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        SolvaLinLog.e(TAG, "" + baseResponse.errCode);
        switch (baseResponse.errCode) {
            case 0:
                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_success);
                if (ShareUtils.mIsFromTaskActivity) {
                    dissmisstwoButtonsDialog();
                    lingquGift();
                }
                break;
            case 1:
                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case 2:
                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_failed);
                break;
            default:
                break;
        }
        // In single-share mode the activity ends after any Weibo result, success or not.
        if (!ShareUtils.mIsFromTaskActivity) {
            finish();
        }
    }

    /**
     * 分享 调用的 监听
     */
    //qq空间
    @Override
    public void onComplete(Object o) {
        SolvaLinLog.e(TAG, "qq ShareListener onComplete");
        // Claims only while the QQ flag is still raised, and clears it first so a later onResume
        // does not act on the same share.
        if (ShareUtils.mIsFromTaskActivity && Constants.isClickQQShare) {
            Constants.isClickQQShare = false;
            dissmisstwoButtonsDialog();
            lingquGift();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Only logs; isClickQQShare stays raised until onResume clears it, and then no reward is
        // claimed.
        SolvaLinLog.e(TAG, "qq ShareListener onError");
    }

    @Override
    public void onCancel() {
        // Only logs, with the same effect on the QQ flag as onError.
        SolvaLinLog.e(TAG, "qq ShareListener onCancel");
    }

    //微信
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SolvaLinLog.e("login", "onResp");
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.weibosdk_demo_toast_share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.weibosdk_demo_toast_share_canceled;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.weibosdk_demo_toast_share_failed;
                break;
            default:
                result = R.string.weibosdk_demo_toast_share_failed;
                break;
        }
        PubUiUtils.showToast(result);
    }

    private void initView() {
        img_shrea = (ImageView) findViewById(R.id.img_shrea);
        mRefView = (RefView) findViewById(R.id.task_load_gif);
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.task_title);
        mListView = (ListView) findViewById(R.id.lv_task);

        // TaskAdapter calls this with the tapped row and its task id.
        mTaskCallBack = new TaskCallBack() {
            @Override
            public void onItemClickListener(final int postion, final String task_id) {
                // Task "8" remembers its row and opens the share picker; its award is claimed
                // later, only when a share reports success.
                if (task_id.equals("8")) {
                    mShareTaskIndex = postion;
                    showSelectionDialog(mAlertViewOnclickListener);
                } else if (task_id.equals("6") && TextUtils.isEmpty(CacheUtils.getString("comperep_hone"))) {
                    mBoundPhoneIndex = postion;
                    Intent it = new Intent(context, BoundPhoneActivity.class);
                    it.putExtra(BoundPhoneActivity.TAG, false);
                    context.startActivity(it);
                } else {
                    getTaskItemJiangli(postion, task_id);
                }
            }
        };
    }

    /**
     * 获取完成任务所对应的奖励
     */
    public void getTaskItemJiangli(final int postion, final String task_id) {
        // Posts to the task's path; on success the row's reward amount comes from the qty field
        // and the row is marked claimed.
        showBaseLoading();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.V1_BASE_URL + "/v1/my/tasks/" + task_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissBaseLoading();
                        SolvaLinLog.e(TAG, "领取奖励成功 ==" + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject != null && jsonObject.length() > 0) {
                                // optInt gives 0 when qty is missing, so only negative amounts are
                                // skipped: {"qty":5} sets jiangliMoney to 5, and {} sets it to 0.
                                int vfc = jsonObject.optInt("qty");
                                if (vfc > -1) {
                                    SolvaLinLog.e(TAG, "当前领取的小草数量为 vfc =" + vfc);
                                    mlistTaskBeen.get(postion).jiangliMoney = vfc;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mlistTaskBeen.get(postion).setAward("claimed");
                        // mIsShowGif is raised for the adapter together with the claimed state,
                        // then the list is redrawn.
                        mlistTaskBeen.get(postion).mIsShowGif = true;
                        mTaskAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissBaseLoading();
                // No row changes on error, so the task keeps its previous award state.
                if (mIsActivityRunning) {
                    PubUiUtils.getInstance().showTipFailDialog(mPrentContext, error, null);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                // The Authorization value is read from DeviceInfo each time a request is sent.
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }

    /**
     * Fetches the task list as a JSON array, builds a new mlistTaskBeen and sets a new
     * TaskAdapter. Each element must hold task_id, task, task_desc, img and award strings;
     * getString throws on a missing key, and then the exception is only logged and no new adapter
     * is set.
     */
    public void getTaskLieBiao() {
        showBaseLoading();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.V1_BASE_URL + "/v1/my/tasks",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissBaseLoading();
                        SolvaLinLog.e(TAG, "获取可领取奖励任务列表成功 ==" + response.toString());
                        mlistTaskBeen = new ArrayList<TaskBean>();
                        try {
                            JSONArray jsonArray = new JSONArray(response.toString());
                            JSONObject jsonObject = null;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = (JSONObject) jsonArray.get(i);
                                mTaskBean = new TaskBean();
                                mTaskBean.setTask_id(jsonObject.getString("task_id"));
                                mTaskBean.setTask(jsonObject.getString("task"));
                                mTaskBean.setTask_desc(jsonObject.getString("task_desc"));
                                mTaskBean.setImg(jsonObject.getString("img"));
                                mTaskBean.setAward(jsonObject.getString("award"));
                                mlistTaskBeen.add(mTaskBean);
                            }
                            mTaskAdapter = new TaskAdapter(context, mlistTaskBeen, mTaskCallBack);
                            mListView.setAdapter(mTaskAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissBaseLoading();
                if (mIsActivityRunning) {
                    PubUiUtils.getInstance().showTipFailDialog(mPrentContext, error, null);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }

    /**
     * Row-tap callback from TaskAdapter: the row's position in mlistTaskBeen and the task's id
     * string.
     */
    public interface TaskCallBack {
        void onItemClickListener(int postion, String task_id);
    }

    /**
     * 显示 弹出分享到不同的平台
     */
    private void showSelectionDialog(View.OnClickListener listener) {
        // A new dialog is built on each tap; the field keeps only the latest one, which is the one
        // dissmisstwoButtonsDialog closes.
        twoButtonsDialog = new AlertDialog.Builder(mPrentContext).create();
        twoButtonsDialog.setCanceledOnTouchOutside(true);
        View content = View.inflate(mPrentContext, R.layout.share_task_alertview, null);
        content.findViewById(R.id.share_qq_ryt).setOnClickListener(listener);
        content.findViewById(R.id.share_weixin_ryt).setOnClickListener(listener);
        content.findViewById(R.id.share_weixinfriend_ryt).setOnClickListener(listener);
        content.findViewById(R.id.share_qqspace_ryt).setOnClickListener(listener);
        content.findViewById(R.id.share_weibo_ryt).setOnClickListener(listener);
        Window window = twoButtonsDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.myStyle);
        twoButtonsDialog.show();
        // Width and content are set after show(), once the dialog window exists; the width is the
        // full screen width taken from CommenUtils.
        int width = CommenUtils.getScreenSize(mPrentContext).x;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
        twoButtonsDialog.getWindow().setContentView(content);
    }

    /**
     * 关闭 弹出分享到不同的平台
     */
    private void dissmisstwoButtonsDialog() {
        // Does nothing when no picker was built or it is already closed.
        if (twoButtonsDialog != null && twoButtonsDialog.isShowing())
            twoButtonsDialog.dismiss();
    }

    /**
     * Claims the share task reward in one or two steps: an "unavailable" row is first finished on
     * the server and then claimed, and an "unclaimed" row is claimed at once. Any other award
     * value, such as "claimed", does nothing.
     */
    private void lingquGift() {

        // The bounds check covers a list that has not loaded yet and the -1 of no share row
        // chosen.
        if (mlistTaskBeen != null && mShareTaskIndex > -1 && mShareTaskIndex < mlistTaskBeen.size()) {
            // Uses the row of the share task (id "8") that opened the share picker.
            TaskBean taskBean = mlistTaskBeen.get(mShareTaskIndex);
            if (taskBean != null) {
                if (taskBean.award.equals("unavailable")) { //未完成
                    finishTask(mShareTaskIndex, "8");
                } else if (taskBean.award.equals("unclaimed")) { //可领取
                    getTaskItemJiangli(mShareTaskIndex, "8");
                }
            }
        }
    }

    /**
     * Shared click handler for the five picker targets; every share carries from= with the current
     * user id and the host avatar loaded by HostInfo.
     */
    private View.OnClickListener mAlertViewOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            user_id = CacheUtils.getString("user_id");
            switch (view.getId()) {
                case R.id.share_qq_ryt:
                    // Raised before sharing; onComplete claims the reward and onResume clears it.
                    Constants.isClickQQShare = true;
                    ShareUtils.getInstance(TaskActivity.this).shareToQQ(TaskActivity.this, "from=" + user_id, content, mHostInfo.mTheHostInf.avatar);
                    break;
                case R.id.share_weixin_ryt:
                    // The WeChat targets raise no flag here; onResume reacts to
                    // Constants.isWChatShareSuccess instead. The first argument is the only
                    // difference between the two WeChat targets.
                    ShareUtils.getInstance(TaskActivity.this).shareToWChat(false, "from=" + user_id, mHostInfo.mTheHostInf.avatar, "", false);
                    break;
                case R.id.share_weixinfriend_ryt:
                    ShareUtils.getInstance(TaskActivity.this).shareToWChat(true, "from=" + user_id, mHostInfo.mTheHostInf.avatar, "", false);
                    break;
                case R.id.share_qqspace_ryt:
                    // Qzone raises the same QQ flag, so its result takes the same onComplete and
                    // onResume path as QQ.
                    Constants.isClickQQShare = true;
                    ShareUtils.getInstance(TaskActivity.this).shareToQQQzone(TaskActivity.this, "from=" + user_id, content, mHostInfo.mTheHostInf.avatar, false);
                    break;
                case R.id.share_weibo_ryt:
                    // The Weibo result is handled in onResponse after it arrives through
                    // onNewIntent.
                    ShareUtils.getInstance(TaskActivity.this).shareToWeibo(true, "from=" + user_id, null, mHostInfo.mTheHostInf.avatar, false, "");
                    break;
            }
        }
    };

    /**
     * Posts to FINISH_TASK plus the id, then chains straight into getTaskItemJiangli for the same
     * row, so the loading indicator stays up across both requests.
     */
    public void finishTask(final int postion, final String task_id) {
        showBaseLoading();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.FINISH_TASK + task_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        SolvaLinLog.e(TAG, "完成奖励成功 ==" + response.toString());
                        getTaskItemJiangli(postion, task_id);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the chain stops before the claim, the row is left unchanged, and
                // showErrorDialog reports the error.
                dissmissBaseLoading();
                showErrorDialog(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }
}
