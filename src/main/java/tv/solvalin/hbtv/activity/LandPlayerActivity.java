/*
 * Runs the landscape live-room screen: it plays the room's stream, joins the room's chat, and
 * turns incoming chat traffic into chat rows, gift banners, danmaku, like animations and ban
 * overlays. Most player, chat-room, gift and share work is handed to the PortraitAndLandscape
 * helper `pAndl`, which `onCreate` initialises before `initView` uses it. A one-minute loop
 * re-queries the room's online endpoint to refresh audience, follow and ban state, and advances a
 * watch counter that unlocks a claim button. UI changes are driven by integer codes posted to
 * `myHandler`. `finish`, `showZhuboNoHome` and `onDestroy` each hand the chat observer back to
 * `pAndl.finsh`.
 */
package tv.solvalin.hbtv.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import danmaku.ijk.media.example.biaoqing.Container;
import danmaku.ijk.media.example.biaoqing.InputConfig;
import danmaku.ijk.media.example.biaoqing.InputPanel;
import danmaku.ijk.media.example.widget.media.IjkVideoView;
import danmaku.ijk.media.example.widget.media.MeasureHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.IDanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.CustomDialog;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.util.PortraitAndLandscape;
import tv.solvalin.hbtv.adapter.ChatRoomLiWuAdapter;
import tv.solvalin.hbtv.adapter.ChatRoomMessageAdapter;
import tv.solvalin.hbtv.eventbus.LoginEvent;
import tv.solvalin.hbtv.home.activity.BestHotAdapter;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.mine.ContriButionActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.BeanComment;
import tv.solvalin.hbtv.model.ChatLiWuItem;
import tv.solvalin.hbtv.model.ChatMessageItem;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.model.UserLineStatus;
import tv.solvalin.hbtv.model.UserSeedLiwuBean;
import tv.solvalin.hbtv.utiltools.AnimationUtils;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.ShareUtils;
import tv.solvalin.hbtv.view.CircleImageView;
import tv.solvalin.hbtv.view.FavorLayout;

//横屏房间
public class LandPlayerActivity extends AppCompatActivity implements View.OnClickListener, IUiListener, IWeiboHandler.Response, IWXAPIEventHandler, View.OnTouchListener {
    private final String TAG = LandPlayerActivity.class.getSimpleName();
    private RelativeLayout mRvallLayout, mRvButtonMenulayout, mRvTopMenuLayout, mRvLoadLyout, mRvonclikTouxiang;//主布局
    private RelativeLayout mRvLandPubShareLayout;//分享布局
    private RecyclerView mRvRommchoose;//选房间列表
    private Button mBtnLandPubShareClose;//关闭分享布局
    private Button mBtnLandPubShareWX, mBtnLandPubShareWXPYQ, mBtnLandPubShareWB, mBtnLandPubShareQQ, mBtnLandPubShareQzone;//微信朋友圈,微信，微博分，QQ互享
    public RecyclerView mRvmsglist, mRvliwulist;
    private Context context;
    private IjkVideoView mVideoView;
    /**
     * Holds the remote extension map of the latest custom message; `liwu()` overwrites it on every
     * call, so it never describes more than one message.
     */
    private Map<String, Object> liwu;//礼物容器
    private Button mBtninput, mBtndianzan, mBtnliwu, mBtnFengxiang, mBtncolse, mBtnhotCi, mBtndanmu, mBtnRoom, mBtnguanzhu, mBtnEmoji;
    private Button mBtnLingqu;
    private Intent intent;
    private BeanComment beanComment;
    private ChatMessageItem item;
    private CustomDialog dialog;
    private ChatRoomMessageAdapter chatRoomMessageAdapter;//接收消息Adapter
    private ChatRoomLiWuAdapter chatRoomLiwuAdapter;//接收礼物Adapter
    private LinearLayoutManager liwuShowPortOrLand;
    private RelativeLayout mRelatLiveNohemo;//主播不再家 指示framlayou
    private TextView mTvNohome, mTvNohomeDesc, mTvHostName;//房间不再家文本 和正在直播那句话, 主播名字
    /**
     * The "data" sub-map of `liwu`, taken before the try block in `liwu()`; it is read by the ban,
     * gift and enter branches.
     */
    private Map<String, Object> data;
    private MainVideoInfo mMainVideoInfo;
    private View mLoadingLayout, mViewClosure, mViewInputLayout;
    private ImageView mImgMohu, mImgIsFufei;
    private CircleImageView mImgTouxiang;
    private RecyclerView mRvNohome;//房间不在家
    private IDanmakuView mDanmakuView;
    /**
     * Used only for the one-minute poll in `initRunnable`; it is created when the activity
     * instance is built on the main thread, and `onDestroy` removes its pending callback to end
     * the loop.
     */
    private Handler mHandler = new Handler();
    private String chatroom_id;
    private boolean isplayer = false;
    /**
     * Interval for the poll loop in milliseconds: 60 * 1000 = 60000, so one online query and at
     * most one counter step per minute.
     */
    private final int DOWN_TIME = 60 * 1000;
    private Runnable mDownTimeRunnable;
    private LinearLayout mLinearLayout, mLlAppFristLaunche;
    private String nickname = CacheUtils.getString("display_name");
    /**
     * Flag for rotation mode of the room.
     */
    private boolean isLuoping = false;//是否为轮播
    private FavorLayout mFavorLayout;
    /**
     * When true the chat list is hidden and new text also goes to the danmaku layer; `onClick`
     * flips it together with handler codes 11000 and 11001.
     */
    private boolean isShowDanmu = false;//是否显示弹幕
    /**
     * Set in `onResume` and cleared in `finish`; the loading callback passed to `pAndl.init` and
     * `showErrorDialogAS` read it so that nothing is shown after the screen starts closing.
     */
    protected boolean mIsActivityRunning;
    private boolean isGetRoom = true;
    private TextView mTvRoomAllCount, mTvFollows;//直播间人数，关注人数
    /**
     * Horizontal drag distance in pixels, computed in `onTouch` as current x minus down x;
     * positive means the finger moved right. ACTION_DOWN does not reset it.
     */
    private int mMoveOffset;//滑动距离
    /**
     * Width of `mRvallLayout`, captured on the first touch; 0 means it has not been measured yet,
     * which is also the trigger for computing the swipe threshold.
     */
    private int mVideoViewWidth;//视频宽度
    /**
     * Tracks where the overlay sits: NORMAL while it covers the video, RIGHT after `backToSlide`
     * has moved it fully off to the right.
     */
    private removeType mRemoveType = removeType.NORMAL;//移动方向
    private int DOWNX, MOVE;
    /**
     * Swipe threshold in pixels, -1 until the first touch; then 15% of the overlay width, for
     * example 1920 * 0.15 = 288.
     */
    private int REMOVE_SWOTCH_VAL = -1;
    protected InputPanel inputPanel;
    private Button mBtnSend;
    private EditText mEdInputCount;
    public TheHostInf mTheHostInf;//主播信息
    private ListView mListViewHotci;//显示敏感词列表
    private RelativeLayout mRelayotShowHotci;//敏感词 和 输入
    private ChatLiWuItem chatLiwuitem;
    /**
     * Index of the last visible chat row, refreshed on every scroll; message insertion compares it
     * with the last index to decide whether to follow new rows.
     */
    private int lastPostion;
    /**
     * Scratch bean for the message being handled; `onEvent` replaces it for each message, and the
     * text branch and `liwu()` write level, action and gift fields into it.
     */
    private UserSeedLiwuBean seedliwu;
    /**
     * Number of counted poll ticks needed to claim the reward; with one tick per minute this is
     * five logged-in minutes of watching.
     */
    private final int LINGQU_COUNT = 5;
    private UserLineStatus mUserLineStatus;//上线用户状态
    /**
     * Backing list handed to `chatRoomMessageAdapter` at construction; callers read its size right
     * after `addData` to find the index of the row just added.
     */
    private List<ChatMessageItem> listChatmessge = new ArrayList<>();
    /**
     * Backing list for the gift banner adapter, updated through
     * `AnimationUtils.addItemOrRefreshItem`.
     */
    private List<ChatLiWuItem> listChatLiwu = new ArrayList<>();
    /**
     * Static audience count: set from the poll's audience field, raised on enter events and
     * lowered on exit events, then written to `mTvRoomAllCount`. Being static, it is shared by
     * every instance of this class.
     */
    public static int renshuCount = 0;
    /**
     * Helper that owns the player, loading blur, chat-room entry and exit, gifts, danmaku and
     * sharing; its `init` must run before `initView` passes it views.
     */
    private PortraitAndLandscape pAndl = new PortraitAndLandscape();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: the message observer and EventBus are registered first, the
        // intent payload is read, `pAndl` is set up, then views are built, the room is entered,
        // and polling begins.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landplayer_activity);
        context = this;
        // Registers the chat-room observer before `initView` enters the room through
        // `pAndl.enterChatRoom`, so messages from the moment of joining already reach
        // `incomingChatRoomMsg`.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
        // Lets EventBus deliver `LoginEvent` to `onEvent`; `onDestroy` unregisters it.
        EventBus.getDefault().register(this);
        // Room payload supplied by the starting screen; `initView` and `selectZhuboOnline`
        // dereference it without a null check, so callers must always provide it.
        mMainVideoInfo = (MainVideoInfo) getIntent().getSerializableExtra("liveingandromminfo");
        mLoadingLayout = findViewById(R.id.load_layout);
        mImgMohu = (ImageView) findViewById(R.id.img_land_muhu);
        // The loading-dialog callbacks are empty because the loading state is shown through
        // `mLoadingLayout` and the blur image `mImgMohu` handed in here; only the running flag is
        // reported back.
        pAndl.init(this, mLoadingLayout, mImgMohu, new BestHotAdapter.TicketsCallback() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void dissmissLoadingDialog() {
            }

            @Override
            public boolean isActivityRunning() {
                return mIsActivityRunning;
            }
        });
        pAndl.initImageLoad();
        if (mMainVideoInfo != null) {
            // Converts the numeric chat room id to text by concatenation, for example 12345
            // becomes "12345"; when the payload is null the id stays null.
            chatroom_id = mMainVideoInfo.chatroom_id + "";
            SolvaLinLog.e(TAG, "chatroom_id =" + chatroom_id);
        }
        // Adds this screen to the application's activity list; `onDestroy` removes it again.
        SolvaLinApplication.getInstance().addActivity(this);
        // `initView` must precede the first online query because the query's response writes to
        // views such as `mBtnguanzhu` and `mViewClosure`.
        initView();//界面
        pAndl.showLoading();
        // Immediate first poll; the loop started by `initRunnable` adds later polls 60 seconds
        // apart.
        selectZhuboOnline();//查询用户在线状态
        initShare(savedInstanceState);//注册
        initRunnable();
    }

    /**
     * Creates the Weibo share handler, the WeChat API and the QQ instance; the last two are stored
     * on the application singleton, where the share branches of `onClick` and `ShareUtils` read
     * them.
     */
    private void initShare(Bundle savedInstanceState) {
        ShareUtils.getInstance(this).initWeiBoShare(this, savedInstanceState);//微博
        SolvaLinApplication.getInstance().api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);//微信
        SolvaLinApplication.getInstance().mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);//QQ
    }

    /**
     * Shows the failure dialog only while `mIsActivityRunning` is true, so a late Volley error
     * after `finish` produces no dialog.
     */
    public void showErrorDialogAS(VolleyError message) {
        if (mIsActivityRunning)
            PubUiUtils.getInstance().showTipFailDialog(context, message, null);
    }

    /**
     * The null check keeps a second call from starting a second loop; each run re-posts itself, so
     * the loop lasts until `onDestroy` removes the callback.
     */
    private void initRunnable() {
        if (mDownTimeRunnable == null) {
            mDownTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    // Re-queries online state first, then schedules the next tick, so a thrown
                    // exception later in this run would not stop the loop.
                    selectZhuboOnline();
                    mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
                    int currentTimeMarke = CacheUtils.getInt("StartWatchTvTime");//已累计的观看次数
                    // Counts a tick only for a logged-in user whose stored counter is at most 5
                    // and not -1. Example: 4 becomes 5, which is above 4, so the claim icon is
                    // set; 5 becomes 6, and from 6 on nothing is counted.
                    if (currentTimeMarke <= LINGQU_COUNT && currentTimeMarke != -1 && CacheUtils.getBoolean("ISLOGIN")) {
                        CacheUtils.setInt("StartWatchTvTime", CacheUtils.getInt("StartWatchTvTime") + 1);
                        SolvaLinLog.e(TAG, "每隔1分钟查询一次用户 当前 count" + CacheUtils.getInt("StartWatchTvTime"));
                        if (CacheUtils.getInt("StartWatchTvTime") > LINGQU_COUNT - 1) {//设置样式
                            mBtnLingqu.setBackgroundResource(R.mipmap.ic_live_onlie_lingqu);
                        }
                    }
                }
            };
            mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
        }
    }

    //请求上线用户状态
    public void selectZhuboOnline() {
        // POSTs to the room's online endpoint with the user's Authorization header; the response
        // refreshes `mUserLineStatus` and the follow button, audience count, ban overlay and
        // no-host screen.
        String onLineUrl = Constants.V1_BASE_URL + "/v1/rooms/" + mMainVideoInfo.room_id + "/online";
        SolvaLinLog.e(TAG, "查询主播在线状态 URL ==" + onLineUrl);
        StringRequest request = new StringRequest(Request.Method.POST, onLineUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    SolvaLinLog.e(TAG, "查询主播在线状态 成功 ==" + new JSONObject(s).toString());
                    // `mUserLineStatus` is assigned before any field is parsed, so if parsing
                    // stops partway, other code sees a partly filled status object.
                    mUserLineStatus = new UserLineStatus();
                    JSONObject obj = new JSONObject(s);
                    mUserLineStatus.is_lived = obj.optBoolean("is_lived");//直播间是否存在
                    mUserLineStatus.is_followed = obj.optBoolean("is_followed");//是否关注
                    mUserLineStatus.has_award = obj.optBoolean("has_award");//是否可领的用户
                    mUserLineStatus.control_flag = obj.optString("control_flag");//是否在封禁期间
                    mUserLineStatus.task_id = obj.optString("task_id");
                    // "stats" arrives as a nested JSON string and is parsed a second time; if it
                    // is missing, `optString` gives "" and the constructor throws JSONException,
                    // so none of the UI updates below run.
                    JSONObject jsonObject = new JSONObject(obj.optString("stats"));
                    mUserLineStatus.audience = jsonObject.optString("audience");
                    mUserLineStatus.follows = jsonObject.optString("follows");
                    mUserLineStatus.likes = jsonObject.optString("likes");
                    // A control_flag of "1" means the room is under a ban: the ban overlay
                    // replaces the loading blur.
                    if (mUserLineStatus.control_flag.equals("1")) {// 封禁
                        mViewClosure.setVisibility(View.VISIBLE);
                        pAndl.closeLoading(mImgMohu);
                    }
                    // The top follow button is shown only while the user does not follow the host;
                    // `guanZhu` and `NoguanZhu` switch it the same way later.
                    if (mUserLineStatus.is_followed){//已关注 隐藏关注按钮
                        mBtnguanzhu.setVisibility(View.GONE);
                    }else{
                        mBtnguanzhu.setVisibility(View.VISIBLE);
                    }
                    if (mUserLineStatus != null) {
                        PubUiUtils.getInstance().setItemFocusOn(mUserLineStatus.audience, mTvRoomAllCount);
                        // The audience string must be an integer; a value such as "1.2k" throws
                        // NumberFormatException, which is caught after the count text has already
                        // been set at the line above.
                        renshuCount = Integer.parseInt(mUserLineStatus.audience);
                        SolvaLinLog.e(TAG, " is_lived =" + mUserLineStatus.is_lived);
                        // A room that is not live posts code 1, so `myHandler` switches to the
                        // no-host screen.
                        if (!mUserLineStatus.is_lived) {//主播不在家
                            myHandler.sendEmptyMessage(1);//显示正在找到房间
                            SolvaLinLog.e(TAG, " ISLIVE =执行显示主播不再家");
                        }
                        // The banned case also stops playback through the helper, beyond what the
                        // earlier ban check did.
                        if (mUserLineStatus.control_flag.equals("1")) {//设备封禁
                            pAndl.closeLoading(mImgMohu);
                            mViewClosure.setVisibility(View.VISIBLE);
                            pAndl.StopPlayer();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                SolvaLinLog.e(TAG, "result==" + mUserLineStatus);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // No network response means the request never reached the server, so only a
                // generic network-error toast is shown.
                if (error.networkResponse == null) {
                    PubUiUtils.showToast(R.string.netword_error);
                } else {
                    // For an HTTP error, the body is decoded as UTF-8 JSON and its error_code is
                    // mapped to a message; `optInt` yields 0 when the code is absent.
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    try {
                        String data = new String(htmlBodyBytes, "UTF-8");
                        SolvaLinLog.e(TAG, "data==" + data);
                        JSONObject jsobj = new JSONObject(data);
                        SolvaLinLog.e(TAG, "查询在线状态==" + jsobj.toString());
                        String str = "";
                        if (jsobj != null) {
                            int err_code = jsobj.optInt("error_code");
                            str = PubUiUtils.getInstance().getErrorMsg(err_code, LandPlayerActivity.this.context);
                            SolvaLinLog.e(TAG, "查询在线状态 str ==" + str);
                        }
                        // A non-empty mapped message clears the stored login and shows it in a
                        // one-button dialog whose buttons do nothing further; parse failures are
                        // silently dropped.
                        if (!TextUtils.isEmpty(str)) {
                            PubUiUtils.getInstance().clearUserData();//清空登陆
                            PubUiUtils.getInstance().showOneBtnDialog(context, str, new PubUiUtils.PublicDiaologCallback() {
                                @Override
                                public void onConfirm() {
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(LandPlayerActivity.this.context));
                return headers;
            }
        };
        // Queues on the application-wide Volley request queue; callbacks run later, after this
        // method has returned.
        SolvaLinApplication.getQueue().add(request);

    }

    //主播信息
    public void getTheHostInfo() {
        // GETs the host profile by compere id and, on success, builds the host card dialog with
        // follow, unfollow and report actions.
        String pushUrl = Constants.THEHOST_INFO + mMainVideoInfo.compere_id;
        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
        StringRequest request = new StringRequest(Request.Method.GET, pushUrl, new Response.Listener<String>() {
            Map<String, String> params = null;

            public void onResponse(String message) {
                try {
                    SolvaLinLog.e(TAG, "查询主播信息成功 mTheHostInf =" + new JSONObject(message).toString());
                    // If `getCompere` throws, the exception is dropped and any `mTheHostInf` from
                    // an earlier success stays in place.
                    mTheHostInf = JsonUtils.getCompere(message);
                } catch (Exception e) {
                }
                // The dialog also needs `mUserLineStatus`, so tapping the avatar before the first
                // online poll answers shows nothing.
                if (mTheHostInf != null && mUserLineStatus != null &&//加判断是为了防止点击事件短时间内被多次调用
                        (dialog == null || !dialog.isShowing())) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(LandPlayerActivity.this.context);
                    builder.initImageLoad();
                    builder.setTitle(mTheHostInf.display_name);//名字
                    builder.setFans(mUserLineStatus.follows + "");//关注
                    builder.setHuozan(mUserLineStatus.likes + "");//点赞
                    builder.setRoomNumber(mTheHostInf.room_id + "");//房间id
                    builder.setGerenshuoming(mTheHostInf.desc);//个人说明
                    builder.setSex(mTheHostInf.sex);//男女
                    builder.setDiaLevel(mTheHostInf.level);//等级
                    // A null or non-numeric total_contribution shows no dialog.
                    int gx;
                    try {
                        gx = Integer.parseInt(mTheHostInf.total_contribution);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    builder.setGongxianbang(PubUiUtils.getInstance().setItemContriBution(gx));//贡献榜
                    // The avatar comes from the room payload, not from the host record just
                    // fetched.
                    if (!TextUtils.isEmpty(mMainVideoInfo.avatar))
                        builder.setTouxiangUrl(mMainVideoInfo.avatar);
                    dialog = builder.create();
                    // Follow state picks the handler: when already following, the button unfollows
                    // (passing true to the builder); otherwise it follows. Both send logged-out
                    // users to `pAndl.isLog` first.
                    if (mUserLineStatus.is_followed)//取消关注
                        builder.setOnclick(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CacheUtils.getBoolean("ISLOGIN"))
                                    pAndl.isLog();
                                else
                                    NoguanZhu(v);
                            }
                        }, true);
                    else//关注
                        builder.setOnclick(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CacheUtils.getBoolean("ISLOGIN"))
                                    pAndl.isLog();
                                else if (nickname.equals(mTheHostInf.nickname))
                                    PubUiUtils.getInstance().showOneBtnDialog(LandPlayerActivity.this.context, "关注失败", new PubUiUtils.PublicDiaologCallback() {
                                        @Override
                                        public void onConfirm() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                else
                                    guanZhu(v);
                            }
                        }, false);
                    builder.jubao(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card is dismissed before the report flow starts, so the two
                            // never overlap.
                            dialog.dismiss();
                            if (mMainVideoInfo != null) {
                                pAndl.onclickjubao(mMainVideoInfo.room_id, context);
                            }
                        }
                    });
                    dialog.setCancelable(true); // 设置 他点返回键 可以 隐藏掉
                    dialog.show();
                }
            }
        }, new Response.ErrorListener() {
            // Host lookup failures are only logged; the avatar tap then does nothing visible.
            public void onErrorResponse(VolleyError message) {
                try {
                    SolvaLinLog.e(TAG, "请求主播信息失败==" + message.toString());
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(LandPlayerActivity.this.context));
                return headers;
            }
        };
        // Applies the shared retry policy from `PubUiUtils` instead of Volley's default.
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    //关注
    public void guanZhu(final View v) {
        // POSTs to the follow endpoint for the host; `v` is whichever button was tapped, either
        // the top follow button or the card's button, and its background switches to the followed
        // look.
        String guanzhuUrl = Constants.USER_GUANZHU + mMainVideoInfo.compere_id;
        StringRequest request = new StringRequest(Request.Method.POST, guanzhuUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "关注成功== :" + s.toString());
                v.setBackground(LandPlayerActivity.this.context.getResources().getDrawable(R.drawable.btn_landandport_dialogyes));
                // Updates the cached status so the next host card opens in unfollow mode; this
                // needs `mUserLineStatus` to have been filled by an online poll.
                mUserLineStatus.is_followed = true;
                mBtnguanzhu.setVisibility(View.GONE);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                PubUiUtils.showToast(R.string.concern_success);
            }

        }, new Response.ErrorListener() {
            // Failures go to the helper's common error dialog; anything that throws while showing
            // it is swallowed.
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    SolvaLinLog.e(TAG, "关注失败== STATECODE:");
                    pAndl.showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    //取消关注
    public void NoguanZhu(final View v) {
        // Sends a DELETE to the same URL as `guanZhu`; this is reached only from the host card,
        // which is why `dialog` is dismissed here without a null check.
        SolvaLinLog.e(TAG, "执行取消关注= ");
        String guanzhuUrl = Constants.USER_GUANZHU + mMainVideoInfo.compere_id;
        StringRequest request = new StringRequest(Request.Method.DELETE, guanzhuUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "取消关注成功== " + s.toString());
                v.setBackground(LandPlayerActivity.this.context.getResources().getDrawable(R.drawable.btn_task_item_select));
                mUserLineStatus.is_followed = false;
                // Brings back the top follow button with its unfollowed background, mirroring
                // `guanZhu` hiding it.
                mBtnguanzhu.setVisibility(View.VISIBLE);
                mBtnguanzhu.setBackground(LandPlayerActivity.this.context.getResources().getDrawable(R.drawable.btn_task_item_select));
                dialog.dismiss();
                PubUiUtils.showToast(R.string.away_concern_success);
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    SolvaLinLog.e(TAG, "取消关注失败== ");
                    pAndl.showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The flag is set before the payment check so that any dialog the helper shows is allowed.
        mIsActivityRunning = true;
        // `PAY_SUCCESS` is a global set elsewhere; it is reset before refreshing balances so that
        // only one resume per payment triggers the refresh.
        if (Constants.PAY_SUCCESS&&pAndl!=null ) {
            Constants.PAY_SUCCESS = false;
            pAndl.getUserAccounts(this);
        }
        super.onResume();
    }

    /**
     * These are shared across notification callbacks and are reset at the start of each member result.
     */
    int level = -1;
    String Account = "";
    String welcomeNick = "";
    List<ChatRoomMessage> allMsg = new ArrayList<>();

    //聊天室消息接收
    public Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {

        // The SDK delivers messages in batches; each message of a batch is handled in turn.
        // Notifications add a system line, text messages add a chat line, and custom messages go
        // to liwu().
        @Override
        public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
            // Runs once for each message in the delivered batch; the message type selects between
            // notification, text and custom handling, and other types are ignored.
            for (ChatRoomMessage chatRoomMessage : chatRoomMessages) {
            MsgTypeEnum msgType = chatRoomMessage.getMsgType();
            SolvaLinLog.e(TAG, "msgType:" + msgType.toString());
            final String userid = chatRoomMessage.getFromAccount();
            // A fresh bean per message keeps a level or action parsed for an earlier message from
            // leaking into this one.
            seedliwu = new UserSeedLiwuBean();
            if (msgType.equals(MsgTypeEnum.notification)) {

                final ChatRoomNotificationAttachment msgAttachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();

                List<String> accounts = new ArrayList<>();
                // The first target nickname names the person affected by mute or admin changes;
                // the enter welcome uses the fetched member's nickname instead.
                final String senderNick = msgAttachment.getTargetNicks().get(0);
                accounts.add(userid);
                // Looks up the sender's member record, which carries the level in its extension;
                // the result arrives asynchronously and is handled in the callback below.
                NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(chatroom_id, accounts).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int i, List<ChatRoomMember> chatRoomMembers, Throwable throwable) {
                        level = -1;
                        Account = "";
                        welcomeNick = "";
                        if (chatRoomMembers != null) {
                            // Only one account is requested, but if several members come back, the
                            // last one with an extension decides level, account and nickname.
                            for (int i2 = 0; i2 < chatRoomMembers.size(); i2++) {
                                Map<String, Object> notification = chatRoomMembers.get(i2).getExtension();
                                if (notification != null) {
                                    Object objInt = notification.get("level");
                                    if (objInt != null) {
                                        // Level may arrive as a String or an Integer; any other
                                        // type leaves it at -1, and the whole notification is then
                                        // ignored.
                                        if (objInt instanceof String)
                                            level = Integer.parseInt((String) objInt);
                                        else if (objInt instanceof Integer)
                                            level = (Integer) objInt;
                                    }
                                    // level, Account and welcomeNick are fields, not locals. They
                                    // are reset at the start of each result, so a member whose
                                    // extension is null leaves level at -1.
                                    Account = chatRoomMembers.get(i2).getAccount();
                                    welcomeNick = chatRoomMembers.get(i2).getNick();
                                }
                            }
                            if (level != -1) {
                                switch (msgAttachment.getType()) {
                                    case ChatRoomMemberIn://正在进入该房间
                                        // Guests whose nickname is "游客", and members with an empty
                                        // nickname, get no welcome row and do not raise the count.
                                        if (!TextUtils.isEmpty(welcomeNick) && !welcomeNick.equals("游客")) {
                                            // Paid rooms refresh host info on every entry so the
                                            // follower text stays current.
                                            if (mMainVideoInfo.flag.equals("paid"))//vip更新
                                                pAndl.getHostInfo(mMainVideoInfo.compere_id, LandPlayerActivity.this.context, mTvFollows);
                                            renshuCount++;
                                            beanComment = new BeanComment(welcomeNick, Account, level);
                                            item = new ChatMessageItem(ChatMessageItem.TYPE_WELCOME, beanComment);
                                            addItemMsg(item, "");
                                            SolvaLinLog.e(TAG, "进入当前房间:welcomeNick =" + welcomeNick);
                                        }
                                        break;
                                    case ChatRoomMemberExit://退出该房间
                                        // Exits lower the count for every member with a known
                                        // level, whatever their nickname.
                                        renshuCount--;
                                        SolvaLinLog.e(TAG, "退出当前房间: renshuCount =" + welcomeNick);
                                        break;
                                    case ChatRoomMemberMuteAdd://把某人加入了mute禁言列表中
                                        beanComment = new BeanComment(senderNick + context.getResources().getString(R.string.land_admin_jinyan), Account, level);
                                        item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
                                        addItemMsg(item, "");
                                        break;
                                    case ChatRoomMemberMuteRemove://把某人从mute禁言列表中移除
                                        beanComment = new BeanComment(senderNick + context.getResources().getString(R.string.land_zhubo_jinyan), Account, level);
                                        item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
                                        addItemMsg(item, "");
                                        break;
                                    case ChatRoomManagerAdd://把某人加入管理员
                                        beanComment = new BeanComment(senderNick + context.getResources().getString(R.string.land_zhubo_setadmin), Account, level);
                                        item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
                                        addItemMsg(item, "");
                                        break;
                                    case ChatRoomManagerRemove://把某人从管理员都列表中移除
                                        beanComment = new BeanComment(senderNick + context.getResources().getString(R.string.land_zhubo_nosetadmin), Account, level);
                                        item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
                                        addItemMsg(item, "");
                                        break;
                                    default:
                                        break;
                                }
                                // Runs after any recognised or unrecognised notification type, as
                                // long as the level is known.
                                PubUiUtils.getInstance().setItemFocusOn(renshuCount, mTvRoomAllCount);
                            }
                        }
                    }
                });

            } else if (msgType.equals(MsgTypeEnum.text)) {
                try {
                    // The sender's level sits in the remote extension under data.level; a missing
                    // extension or data map throws, the exception is logged, and the level keeps
                    // its initial value.
                    Map<String, Object> liwu = chatRoomMessage.getRemoteExtension();
                    SolvaLinLog.e(TAG, "liwu Result Text : " + liwu.toString());
                    Object objInt = ((Map) liwu.get("data")).get("level");
                    if (objInt != null) {
                        if (objInt instanceof String)
                            seedliwu.level = Integer.parseInt((String) objInt);
                        else if (objInt instanceof Integer)
                            seedliwu.level = (Integer) objInt;
                    }
                    SolvaLinLog.e(TAG, "seedliwu.level : " + seedliwu.level);
                } catch (Exception e) {
                    SolvaLinLog.e(TAG, " Exception : " + e.toString());
                }
                // Text is shown only when a level was found in the message's extension.
                if (seedliwu.level != -1) {

                    final String senderNick = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
                    String content = chatRoomMessage.getContent();
                    SolvaLinLog.e(TAG, "content  =" + content);

                    beanComment = new BeanComment(senderNick, content, userid, seedliwu.level, seedliwu.ident);
                    item = new ChatMessageItem(ChatMessageItem.TYPE_MESSAGE, beanComment);
                    // Rows are added only when the sender has a nickname and the room has live
                    // info; nicknames shielded for this room and airtime are dropped.
                    if (!TextUtils.isEmpty(senderNick) && mMainVideoInfo != null && mMainVideoInfo.live_info != null) {
                        if (pAndl.findShieldingNickName(senderNick, mMainVideoInfo.room_id, mMainVideoInfo.live_info.airtime)) {
                            SolvaLinLog.e(TAG, "接收消息执行if");
                        } else {
                            SolvaLinLog.e(TAG, "接收消息执行else");
                            if (isShowDanmu) {
                                // In danmaku mode, text whose first "[" appears after the start is
                                // skipped. For example, "hi[smile]" gives 2 and is dropped,
                                // "[smile]" gives 0 and is shown, and "hello" gives -1 and is
                                // shown.
                                if (content.indexOf("[") <= 0)//过滤表情
                                    addItemMsg(item, content);
                            } else {
                                addItemMsg(item, content);
                            }
                        }
                    }
                    // Read per message, so a nickname change after login applies to clicks on rows
                    // from this message on.
                    final String thisnickname = CacheUtils.getString("display_name");
                    // The listener is replaced on every text message; a click on a row passes the
                    // account stored with that row.
                    chatRoomMessageAdapter.setOnItemClickListener(new ChatRoomMessageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ChatMessageItem date, int Postion) {
                            // Clicks on the user's own rows do nothing; other rows open that
                            // sender's room profile, using the account and content stored in the
                            // clicked row.
                            if (mMainVideoInfo != null && mMainVideoInfo.live_info != null && !date.getBeanComment().sender.equals(thisnickname)) {
                                pAndl.getChatroomUserinfo(mMainVideoInfo.chatroom_id, mMainVideoInfo.room_id, thisnickname, date.getBeanComment().sender, date.getBeanComment().Account, date.getBeanComment().content, LandPlayerActivity.this.context, mMainVideoInfo.live_info.airtime);
                            }
                        }
                    });
                }
            }  //自定义
            else if (msgType.equals(MsgTypeEnum.custom)) {
                // Custom messages carry gifts, likes, ban changes and enter events, which `liwu()`
                // handles.
                liwu(chatRoomMessage);
            }
            }
        }
    };

    //接受handle事件
    private Handler myHandler = new Handler() {
        // Constructed on the main thread when the activity is built, so every case runs on the UI
        // thread. Codes: 1 is the no-host screen, 701 and 702 show and hide loading, 11000 and
        // 11001 switch danmaku on and off, 11002 refreshes balances, 11003 opens input, 11004
        // restores menus, and 11005 handles a blank-area tap.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示头像节目暂时不在直播
                    showZhuboNoHome();
                    break;
                case 701://显示loading框
                    // Shows loading and the blur only when loading is hidden, so repeated 701
                    // codes do not stack animations.
                    if (LandPlayerActivity.this.mLoadingLayout.getVisibility() == View.GONE) {
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pAndl.showLoading();
                                pAndl.displayBlurLayer(LandPlayerActivity.this.context, mImgMohu, mVideoView);
                                SolvaLinLog.e("ssabv", "NET_701");
                            }
                        });
                    }
                    break;
                case 702://关闭loading框
                    // Closes loading only when it is visible, the mirror of the 701 check.
                    if (LandPlayerActivity.this.mLoadingLayout.getVisibility() == View.VISIBLE) {
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SolvaLinLog.e("ssabv", "NET_702 --closeLoading");
                                pAndl.closeLoading(mImgMohu);
                            }
                        });
                    }
                    break;
                //打开弹幕
                case 11000:
                    // Danmaku mode hides the chat list but does not clear it, so switching back
                    // with 11001 shows every row that arrived meanwhile.
                    mBtndanmu.setBackgroundResource(R.drawable.btn_portrait_zi);
                    mRvmsglist.setVisibility(View.INVISIBLE);
                    mDanmakuView.show();
                    break;
                //关闭弹幕
                case 11001:
                    mBtndanmu.setBackgroundResource(R.drawable.btn_portrait_tan);
                    mRvmsglist.setVisibility(View.VISIBLE);
                    mDanmakuView.hide();
                    break;
                case 11002:
                    pAndl.getUserAccounts(LandPlayerActivity.this.context);
                    break;
                case 11003://显示输入框
                    mRelayotShowHotci.setVisibility(View.GONE);
                    mRvTopMenuLayout.setVisibility(View.GONE);
                    mRvButtonMenulayout.setVisibility(View.GONE);
                    mViewInputLayout.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.VISIBLE);
                    // The field is made focusable before `requestFocus`, since Android refuses
                    // focus for views that are not focusable; the keyboard is then opened on it
                    // explicitly.
                    mEdInputCount.setFocusable(true);
                    mEdInputCount.setFocusableInTouchMode(true);
                    mEdInputCount.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) mEdInputCount.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEdInputCount, 0);
                    break;
                case 11004://恢复菜单布局
                    mRelayotShowHotci.setVisibility(View.GONE);
                    mRvButtonMenulayout.setVisibility(View.VISIBLE);
                    mRvTopMenuLayout.setVisibility(View.VISIBLE);
                    break;
                case 11005://点击空白区域
                    // The first-launch guide is closed on the first blank tap and the flag is
                    // stored, so it never shows again.
                    if (mLlAppFristLaunche.getVisibility() == View.VISIBLE) {
                        mLlAppFristLaunche.setVisibility(View.GONE);
                        CacheUtils.setBoolean("frist_launche", true);
                    }
                    if(mRelayotShowHotci.getVisibility()==View.VISIBLE){//敏感词列表显示 隐藏掉
                        mRelayotShowHotci.setVisibility(View.GONE);
                    }
                    // Closing the room picker also restores the bottom buttons it had replaced.
                    if (mRvRommchoose.getVisibility() == View.VISIBLE) {//房间选择列表显示 则点击空白区域隐藏掉
                        mRvRommchoose.setVisibility(View.GONE);
                        mRvButtonMenulayout.setVisibility(View.VISIBLE);//显示按钮布局
                    }

                    // Collapses the input panel first, then restores the menus 300 ms later
                    // through code 11004, giving the keyboard time to close.
                    if (mViewInputLayout.getVisibility() == View.VISIBLE) {
                        inputPanel.collapse(false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                myHandler.sendEmptyMessage(11004);
                            }
                        }, 300);
                    }
                    break;

            }

        }
    };

    private void initView() {
        mViewClosure = findViewById(R.id.in_land_closure);//封禁-----------------------------
        mRvRommchoose = (RecyclerView) findViewById(R.id.rv_land_rommselect);
        LinearLayoutManager roomlayoutManager = new LinearLayoutManager(context);
        roomlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRommchoose.setLayoutManager(roomlayoutManager);

        mBtnLingqu = (Button) findViewById(R.id.btn_land_lingqu);
        mVideoView = (IjkVideoView) findViewById(R.id.videoview_land_player);
        // Switches the player to its next aspect-ratio mode; the label text computed at the next
        // line is not used.
        int aspectRatio = mVideoView.toggleAspectRatio();
        MeasureHelper.getAspectRatioText(this, aspectRatio);
        pAndl.setVideoView(mVideoView);
        mRvLoadLyout = (RelativeLayout) findViewById(R.id.rl_land_loading_layout);
        mTvNohome = (TextView) findViewById(R.id.tv_land_nohome);
        mTvNohomeDesc = (TextView) findViewById(R.id.tv_land_nohome_desc);
        mRvNohome = (RecyclerView) findViewById(R.id.rv_land_nohome);
        mRvNohome.setOverScrollMode(View.OVER_SCROLL_NEVER);//无阴影
        // The no-host recommendations scroll horizontally, unlike the vertical chat and gift
        // lists.
        LinearLayoutManager prot = new LinearLayoutManager(context);
        prot.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNohome.setLayoutManager(prot);

        mRvmsglist = (RecyclerView) findViewById(R.id.rv_land_chatroom);
        mRvmsglist.setOverScrollMode(View.OVER_SCROLL_NEVER);//无阴影
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvmsglist.setLayoutManager(layoutManager);
        chatRoomMessageAdapter = new ChatRoomMessageAdapter(listChatmessge, context);
        mRvmsglist.setAdapter(chatRoomMessageAdapter);

        // Records the last visible chat row on every scroll; `addItemMsg` and `liwu` use it to
        // follow new messages only when the user is already at the bottom.
        mRvmsglist.setOnScrollListener(new RecyclerView.OnScrollListener() {//设置RecyclerView
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastPostion = layoutManager.findLastVisibleItemPosition();//可见 最后一个item

            }
        });

        // Item spacing for the gift banner list: 5 * 3 = 15.
        final int liwujianju = 5 * 3;
        mRvliwulist = (RecyclerView) findViewById(R.id.rv_land_liwu);
        mRvliwulist.setOverScrollMode(View.OVER_SCROLL_NEVER);//无阴影
        liwuShowPortOrLand = new LinearLayoutManager(context);
        mRvliwulist.setLayoutManager(liwuShowPortOrLand);
        chatRoomLiwuAdapter = new ChatRoomLiWuAdapter(listChatLiwu, context);
        mRvliwulist.setAdapter(chatRoomLiwuAdapter);
        mRvliwulist.addItemDecoration(new SpaceItemDecoration(liwujianju));//设置item间距

        mImgIsFufei = (ImageView) findViewById(R.id.img_land_fufei);
        mImgTouxiang = (CircleImageView) findViewById(R.id.iv_land_headimage);
        mRvonclikTouxiang = (RelativeLayout) findViewById(R.id.rl_touxiangbuju);

        mRvTopMenuLayout = (RelativeLayout) findViewById(R.id.rl_land_touxiang);
        mTvHostName = (TextView) findViewById(R.id.tv_land_hostliveName);

        mBtndanmu = (Button) findViewById(R.id.btn_land_danmu);
        mBtnRoom = (Button) findViewById(R.id.btn_land_room);
        mBtnguanzhu = (Button) findViewById(R.id.btn_land_liveguanzhu);

        // Rooms flagged "paid" show the paid badge over the video.
        if (mMainVideoInfo.flag.equals("paid")) {//此处是vip 和 付费 图片
            mImgIsFufei.setVisibility(View.VISIBLE);
        } else mImgIsFufei.setVisibility(View.GONE);

        mTvFollows = (TextView) findViewById(R.id.tv_land_follows);
        mTvRoomAllCount = (TextView) findViewById(R.id.tv_land_thiscount);

        if (mMainVideoInfo != null) {
            pAndl.getHostInfo(mMainVideoInfo.compere_id, context, mTvFollows);
            ImageLoader.getInstance().displayImage(mMainVideoInfo.avatar, mImgTouxiang, pAndl.mPptions);
            // Names longer than 5 characters are cut to the first 4 plus "...", for example
            // "ABCDEF" becomes "ABCD..."; a name of exactly 5 characters is shown whole.
            if (mMainVideoInfo.compere.length() > 5)
                mTvHostName.setText(mMainVideoInfo.compere.substring(0, 4) + "...");
            else
                mTvHostName.setText(mMainVideoInfo.compere);
        }
        mBtncolse = (Button) findViewById(R.id.btn_land_back);
        // Uses the same id as `mRvLoadLyout`, so both fields hold one view; in `showZhuboNoHome`
        // the later VISIBLE call on it is the one that counts.
        mRelatLiveNohemo = (RelativeLayout) findViewById(R.id.rl_land_loading_layout);

        mRvButtonMenulayout = (RelativeLayout) findViewById(R.id.rv_land_button_menu_layout);
        mBtninput = (Button) findViewById(R.id.btn_land_input);
        mBtndianzan = (Button) findViewById(R.id.btn_land_dianzan);
        mFavorLayout = (FavorLayout) findViewById(R.id.btn_landlayout_dianzan);//点赞
        mBtnliwu = (Button) findViewById(R.id.btn_land_liwu);
        mBtnFengxiang = (Button) findViewById(R.id.btn_land_fenxiang);
        mBtnhotCi = (Button) findViewById(R.id.btn_land_hotci);
        mRvallLayout = (RelativeLayout) findViewById(R.id.rv_land_alllayout);
        // Touches on the overlay drive the horizontal swipe in `onTouch`, which returns true and
        // so consumes them.
        mRvallLayout.setOnTouchListener(this);
        mListViewHotci = (ListView) findViewById(R.id.listview_hotci);
        mRelayotShowHotci = (RelativeLayout) findViewById(R.id.rl_show_ci);
        mViewInputLayout = (View) findViewById(R.id.in_land_input_layout);
        mEdInputCount = (EditText) findViewById(R.id.editTextMessage);
        mBtnSend = (Button) findViewById(R.id.buttonSendMessage);
        mLinearLayout = (LinearLayout) findViewById(R.id.textMessageLayout);

        /**
         * 表情 begin
         */
        Container container = new Container(this);
        View view = findViewById(R.id.rv_land_alllayout);
        InputConfig inputConfig = new InputConfig();
        inputConfig.isTextAudioSwitchShow = false;
        inputConfig.isMoreFunctionShow = false;
        inputConfig.isEmojiButtonShow = false;
        // The panel is built once and reloaded on later calls, so a repeated `initView` reuses it.
        if (inputPanel == null) {
            inputPanel = new InputPanel(container, view, pAndl.getActionList(), inputConfig, false);
        } else {
            inputPanel.reload(container, inputConfig);
        }
        // Tapping the overlay collapses input and restores the menus after 300 ms, the same
        // sequence as handler code 11004.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.collapse(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        myHandler.sendEmptyMessage(11004);
                    }
                }, 300);
            }
        });
        /**
         * 表情 end
         */

        //发送文本
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolvaLinLog.e("TAG", "当前输入的消息为 --- " + mEdInputCount.getText().toString());
                // Sends with the current danmaku mode, last visible row, cached user id and cached
                // level, so the helper can both post the message and add the local row.
                pAndl.sendMsgManager(mEdInputCount, isShowDanmu, mRvmsglist, nickname, lastPostion, listChatmessge, chatRoomMessageAdapter, chatroom_id, mEdInputCount, CacheUtils.getString("user_id"), CacheUtils.getInt("level_add"));
            }
        });
        //礼物
        if (pAndl.isFristLoadLiwu) {
            pAndl.getOnsaleProperties(context);
            pAndl.isFristLoadLiwu = false;
        }

        findViewById(R.id.btn_land_guanzhu).setOnClickListener(this);
        mDanmakuView = (IDanmakuView) findViewById(R.id.dkv_land_danmaku);
        // The danmaku view must be handed to the helper before `initDamu` sets it up.
        pAndl.mDanmakuView = mDanmakuView;
        pAndl.initDamu();


        mLlAppFristLaunche = (LinearLayout) findViewById(R.id.ll_land_appfrist_launche_layout);
        boolean isFristLaunche = CacheUtils.getBoolean("frist_launche");
        SolvaLinLog.e(TAG, "当前 isFristLaunche  --- " + isFristLaunche);
        // The guide stays until the user dismisses it here or with a blank tap (code 11005); both
        // paths store the flag.
        if (!isFristLaunche) {
            mLlAppFristLaunche.setVisibility(View.VISIBLE);
        }

        mLlAppFristLaunche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlAppFristLaunche.setVisibility(View.GONE);
                CacheUtils.setBoolean("frist_launche", true);
            }
        });
        mRvLandPubShareLayout = (RelativeLayout) findViewById(R.id.rv_pub_share_layout);
        mBtnLandPubShareClose = (Button) findViewById(R.id.btn_pub_share_colse);//关闭
        mBtnLandPubShareWX = (Button) findViewById(R.id.btn_pub_share_weixin);//微信
        mBtnLandPubShareWXPYQ = (Button) findViewById(R.id.btn_pub_share_pengyouquan);//朋友圈
        mBtnLandPubShareWB = (Button) findViewById(R.id.btn_pub_share_weibo);//微博
        mBtnLandPubShareQQ = (Button) findViewById(R.id.btn_pub_share_qq);
        mBtnLandPubShareQzone = (Button) findViewById(R.id.btn_pub_share_qzone);
        setListener();

        //拉流
        if (mMainVideoInfo.live_info != null)
            pAndl.initLaliu(mVideoView, myHandler, mMainVideoInfo.live_info.uriHeight, mImgMohu);
        // A local "entering" row is added before joining, so the chat list is never empty while
        // the join is under way.
        beanComment = new BeanComment(context.getString(R.string.live_room_enter_msg));
        item = new ChatMessageItem(ChatMessageItem.TYPE_Enter, beanComment);
        addItemMsg(item, "");
        // Joins the chat room now that the observer is registered and the adapters are in place.
        pAndl.enterChatRoom(chatroom_id);

        SolvaLinLog.e(TAG, "当前 START_WATCHTV_TIME  --- " + CacheUtils.getInt("StartWatchTvTime"));
        //领取背景
        if (CacheUtils.getInt("StartWatchTvTime") >= LINGQU_COUNT)
            mBtnLingqu.setBackgroundResource(R.mipmap.ic_live_onlie_lingqu);
    }

    //设置监听器
    private void setListener() {
        // Every button shares this activity's `onClick`, which dispatches on view id.
        mBtnLingqu.setOnClickListener(this);
        mImgTouxiang.setOnClickListener(this);
        mBtninput.setOnClickListener(this);
        mBtndanmu.setOnClickListener(this);
        mBtnRoom.setOnClickListener(this);
        mBtncolse.setOnClickListener(this);
        mBtndianzan.setOnClickListener(this);
        mBtnliwu.setOnClickListener(this);
        mTvNohome.setOnClickListener(this);
        mBtnhotCi.setOnClickListener(this);
        mBtnFengxiang.setOnClickListener(this);
        mBtnLandPubShareClose.setOnClickListener(this);
        mBtnLandPubShareWX.setOnClickListener(this);
        mBtnLandPubShareWXPYQ.setOnClickListener(this);
        mBtnLandPubShareWB.setOnClickListener(this);
        mBtnLandPubShareQQ.setOnClickListener(this);
        mBtnLandPubShareQzone.setOnClickListener(this);
        mBtnguanzhu.setOnClickListener(this);
        // Returning true consumes the keyboard action so no default handling follows the send.
        mEdInputCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                pAndl.sendMsgManager(mEdInputCount, isShowDanmu, mRvmsglist, nickname, lastPostion, listChatmessge, chatRoomMessageAdapter, chatroom_id, mEdInputCount, CacheUtils.getString("user_id"), CacheUtils.getInt("level_add"));
                return true;
            }
        });
    }
    /**
     * Shows how many ticks are still needed, then claims once the counter reaches 5. Example: a
     * counter of 3 gives 5 - 3 = 2 in the toast; a counter of 6 shows no toast and claims.
     */
    public void OncliLingqu(){
        int selectZhuCount = CacheUtils.getInt("StartWatchTvTime");
        int leiji = LINGQU_COUNT - selectZhuCount;
        if (leiji > 0) {
            Toast.makeText(context, context.getString(R.string.land_linqu) + (leiji) + context.getString(R.string.land_linqu2), Toast.LENGTH_LONG).show();
        }
        SolvaLinLog.e("TAG", "---------- leiji--：" + ("=" + leiji) + (" selectZhuCount =" + selectZhuCount));
        if (selectZhuCount >= 5) {
            pAndl.isLingqu(mBtnLingqu);//领取背包
        }
    }
    //按钮点击事件
    @Override
    public void onClick(View v) {
        // Dispatches every registered button by view id; most actions that need an account send
        // logged-out users to `pAndl.isLog` first.
        switch (v.getId()) {
            case R.id.iv_land_headimage://主播信息
                getTheHostInfo();
                break;
            case R.id.btn_land_guanzhu://贡献榜
                intent = new Intent(this, ContriButionActivity.class);
                // CLEAR_TOP reuses an existing contribution screen in the task instead of stacking
                // a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cpmpere_id_key", mMainVideoInfo.compere_id);
                intent.putExtra(ContriButionActivity.LANDSCAPE_KEY, true);
                startActivity(intent);
                break;
            case R.id.btn_land_back://退出
                finish();
                break;
            case R.id.btn_land_danmu://弹幕
                // Toggles danmaku mode and posts the matching handler code, which swaps the chat
                // list and danmaku visibility.
                if (!isShowDanmu) {
                    myHandler.sendEmptyMessage(11000);
                    isShowDanmu = true;
                } else {
                    myHandler.sendEmptyMessage(11001);
                    isShowDanmu = false;
                }
                break;
            case R.id.btn_land_dianzan://点赞
                pAndl.dianzan(mMainVideoInfo.room_id, mFavorLayout, context);
                break;
            case R.id.btn_land_fenxiang://分享
                // The share panel replaces the whole overlay until its close button brings the
                // overlay back.
                mRvallLayout.setVisibility(View.GONE);
                mRvLandPubShareLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_land_liwu://礼物
                // Closes the hot-phrase list first so it cannot sit under the gift popup.
                mRelayotShowHotci.setVisibility(View.GONE);
                if (!CacheUtils.getBoolean("ISLOGIN")) pAndl.isLog();
                else {
                    pAndl.isshowLiwu = true;
                    pAndl.showSendLiwutPw(context, R.layout.pw_landscapeplayer_sendgift, mEdInputCount, myHandler, mMainVideoInfo.compere_id, 6, mRvButtonMenulayout, mRvmsglist);
                }
                break;
            case R.id.btn_land_hotci://敏感词
                mRelayotShowHotci.setVisibility(View.VISIBLE);
                pAndl.showHotChi(context, isShowDanmu, mRvmsglist, nickname, chatroom_id, lastPostion, listChatmessge, chatRoomMessageAdapter, mListViewHotci, mRelayotShowHotci, CacheUtils.getString("user_id"), CacheUtils.getInt("level_add"));
                break;
            case R.id.btn_land_input://底部输入框
                if (!CacheUtils.getBoolean("ISLOGIN")) pAndl.isLog();
                else {
                    myHandler.sendEmptyMessage(11003);
                }
                break;
            case R.id.btn_land_liveguanzhu://关注
                if (!CacheUtils.getBoolean("ISLOGIN")) pAndl.isLog();
                else
                guanZhu(v);
                break;
            case R.id.btn_land_lingqu://领取背包
                if (!CacheUtils.getBoolean("ISLOGIN")) pAndl.isLog();
                else {
                    // A negative counter means no reward can be counted, so the user gets a notice
                    // and the claim flow is skipped.
                    if(CacheUtils.getInt("StartWatchTvTime")<0){
                        Toast.makeText(context, getResources().getString(R.string.land_linqu3), Toast.LENGTH_LONG).show();
                        return;
                    }
                    OncliLingqu();//提示还需累计的次数
                }
                break;
            case R.id.tv_land_nohome:
                // Stops playback before leaving when this screen's own player flag is set.
                if (isplayer) {
                    mVideoView.stopPlayback();
                    isplayer = false;
                }
                finish();
                break;
            case R.id.btn_pub_share_colse://关闭分享布局
                mRvLandPubShareLayout.setVisibility(View.GONE);
                mRvallLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_pub_share_weixin://微信好友
                // The first argument picks the target: false shares to a WeChat friend, true to
                // Moments.
                ShareUtils.getInstance(this).shareToWChat(false, "room_id=" + mMainVideoInfo.room_id, mMainVideoInfo.avatar, "'" + mMainVideoInfo.compere + "'", true);
                break;
            case R.id.btn_pub_share_pengyouquan://朋友圈
                ShareUtils.getInstance(this).shareToWChat(true, "room_id=" + mMainVideoInfo.room_id, mMainVideoInfo.avatar, "'" + mMainVideoInfo.compere + "'", true);
                break;
            case R.id.btn_pub_share_weibo://微博
                // Weibo sharing needs the app installed; otherwise a toast is shown and nothing
                // else happens.
                boolean isWeiboInstalled = SolvaLinApplication.getInstance().mWeiboShareAPI.isWeiboAppInstalled();
                if (!isWeiboInstalled) {
                    PubUiUtils.showToast(R.string.weobo_notinstall);
                    return;
                }
                // Weibo sharing goes through `TaskActivity` with the host's name, avatar and
                // is_share; the `ShareUtils` flag is cleared before it starts.
                intent = new Intent(context, TaskActivity.class);
                intent.putExtra("nickname", mMainVideoInfo.compere);
                intent.putExtra("avatar", mMainVideoInfo.avatar);
                intent.putExtra("is_share", true);
                SolvaLinLog.e("shaaa", mMainVideoInfo.avatar);
                ShareUtils.mIsFromTaskActivity = false;
                startActivity(intent);
                break;
            case R.id.btn_pub_share_qq:
                // Sets the global QQ-share flag before the share call.
                Constants.isClickQQShare = true;
                String content = getResources().getString(R.string.share_to_qqspace, "'" + mMainVideoInfo.compere + "'");
                ShareUtils.getInstance(this).shareToQQ(this, "from=" + mMainVideoInfo.compere_id, content, mMainVideoInfo.avatar);
                break;
            case R.id.btn_pub_share_qzone:
                Constants.isClickQQShare = true;
                String content2 = getResources().getString(R.string.share_to_qqspace, "'" + mMainVideoInfo.compere + "'");
                ShareUtils.getInstance(this).shareToQQQzone(this, "from=" + mMainVideoInfo.compere_id, content2, mMainVideoInfo.avatar, true);
                break;
        }
    }

    public void liwu(ChatRoomMessage chatRoomMessage) {
        // Reads the action code and data map from the remote extension; any parse or cast failure
        // in the try block below is logged and the message is dropped.
        liwu = chatRoomMessage.getRemoteExtension();
        data = (Map<String, Object>) liwu.get("data");

        try {
            SolvaLinLog.e(TAG, "liwuResult:" + liwu.toString());
            // The action must be a String holding digits; 3002 is a like, 3003 a ban change, 3001
            // a gift, 3005 is ignored, and 9001 an enter.
            seedliwu.action = Integer.parseInt((String) liwu.get("action"));
            if (seedliwu.action == 3002) {
                PubUiUtils.getInstance().dianzanEvent(mFavorLayout, liwu);//点赞
            } else if (seedliwu.action == 3003) {//封禁通知
                seedliwu.control_flag = Integer.parseInt((String) data.get("control_flag"));
                // control_flag 1 hides the video, stops the stream and shows the ban overlay; 0
                // shows loading and restarts the stream from live info.
                if (seedliwu.control_flag == 1) {
                    mVideoView.setVisibility(View.INVISIBLE);
                    pAndl.StopPlayer();
                    mViewClosure.setVisibility(View.VISIBLE);//封禁
                } else if (seedliwu.control_flag == 0 && mMainVideoInfo.live_info != null && mMainVideoInfo != null) {
                    pAndl.showLoading();
                    mVideoView.setVisibility(View.VISIBLE);
                    pAndl.initLaliu(LandPlayerActivity.this.mVideoView, myHandler, mMainVideoInfo.live_info.uriHeight, mImgMohu);
                    mViewClosure.setVisibility(View.GONE);
                }
            } else if (seedliwu.action == 3001) {//礼物
                // Refreshes host info on every gift so the displayed figures follow it.
                pAndl.getHostInfo(mMainVideoInfo.compere_id, context, mTvFollows);
                SolvaLinLog.e(TAG, "data :" + data.toString());
                if (data != null) {
                    // prop_id must be a numeric String and prop_qty an Integer; another type
                    // throws a cast or parse error and the gift is dropped.
                    seedliwu.prop_id = Integer.parseInt((String) data.get("prop_id"));// 道具id
                    seedliwu.prop_name = (String) data.get("prop_name");// 道具名称
                    seedliwu.prop_qty = (Integer) data.get("prop_qty");// 道具数量
                    seedliwu.nickname = (String) data.get("nickname");// 用户名称
                    seedliwu.avatar = (String) data.get("avatar");// 用户头像
                    Object objInt = data.get("level");
                    if (objInt != null) {//用户等级
                        if (objInt instanceof String)
                            seedliwu.level = Integer.parseInt((String) objInt);
                        else if (objInt instanceof Integer)
                            seedliwu.level = (Integer) objInt;
                    }
                    SolvaLinLog.e(TAG, "seedliwu.prop_id =" + seedliwu.prop_id + (" seedliwu.nickname =" + seedliwu.nickname));
                    // Two beans are built: `beanCom` is the chat row reading "giving" with the
                    // sender's account, and `beanComment` feeds the gift banner with the quantity
                    // and avatar.
                    BeanComment beanCom = new BeanComment(seedliwu.nickname, getString(R.string.giving), seedliwu.yx_accid, seedliwu.level, -1);
                    BeanComment beanComment = new BeanComment(seedliwu.nickname, "", seedliwu.level);
                    // prop_id 1 to 6 maps to item types 2 to 7, always prop_id + 1. Any other id
                    // adds nothing.
                    switch (seedliwu.prop_id) {
                        case 1:
                            chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_XIAOCAO, beanComment, seedliwu.prop_qty, seedliwu.avatar);//直播间显示
                            item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_XIAOCAO, beanCom);
                            break;
                        case 2:
                            chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_HOUSAILEI, beanComment, seedliwu.prop_qty, seedliwu.avatar);
                            item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_HOUSAILEI, beanCom);
                            break;
                        case 3:
                            chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_WANAN, beanComment, seedliwu.prop_qty, seedliwu.avatar);
                            item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_WANAN, beanCom);
                            break;
                        case 4:
                            chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_BAOBAO, beanComment, seedliwu.prop_qty, seedliwu.avatar);
                            item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_BAOBAO, beanCom);
                            break;
                        case 5:
                            chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_XIAOXIANROU, beanComment, seedliwu.prop_qty, seedliwu.avatar);
                            item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_XIAOXIANROU, beanCom);
                            break;
                        case 6:
                            chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_SHIGUANGJI, beanComment, seedliwu.prop_qty, seedliwu.avatar);
                            item = new ChatMessageItem(ChatMessageItem.TYPE_LIWU_SHIGUANGJI, beanCom);
                            break;
                        default:
                            return;

                    }
                    // Gifts from shielded nicknames produce neither a chat row nor a banner.
                    if (pAndl.findShieldingNickName(seedliwu.nickname, mMainVideoInfo.room_id, mMainVideoInfo.live_info.airtime))
                        SolvaLinLog.e(TAG, "接收礼物消息执行if");
                    else {//列表刷新数据
                        SolvaLinLog.e(TAG, "接收礼物消息执行else");
                        // Same rule as `addItemMsg`: the new row is always appended, and the list
                        // scrolls to it only when the last row was already visible.
                        if (lastPostion != listChatmessge.size() - 1) {
                            chatRoomMessageAdapter.addData(item, listChatmessge.size());
                        } else {
                            chatRoomMessageAdapter.addData(item, listChatmessge.size());
                            mRvmsglist.scrollToPosition(listChatmessge.size() - 1);
                        }
                        final String thisnickname = CacheUtils.getString("display_name");
                        // Replaced on each shown gift, like the text branch; clicks open the
                        // clicked row's sender profile unless it is the user's own row.
                        chatRoomMessageAdapter.setOnItemClickListener(new ChatRoomMessageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, ChatMessageItem date, int Postion) {
                                if (mMainVideoInfo != null && mMainVideoInfo.live_info != null && !date.getBeanComment().sender.equals(thisnickname)) {
                                    pAndl.getChatroomUserinfo(mMainVideoInfo.chatroom_id, mMainVideoInfo.room_id, thisnickname, date.getBeanComment().sender, date.getBeanComment().Account, date.getBeanComment().content, LandPlayerActivity.this.context, mMainVideoInfo.live_info.airtime);
                                }
                            }
                        });
                        chatLiwuitem.mNickName = seedliwu.nickname;
                        // Adding or refreshing the banner runs on the UI thread; `AnimationUtils`
                        // decides whether to add a new banner or update an existing one in
                        // `listChatLiwu`.
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                seedliwu.prop_id += 1;
                                AnimationUtils.getInstance().addItemOrRefreshItem(listChatLiwu, chatLiwuitem, mRvliwulist, chatRoomLiwuAdapter, LandPlayerActivity.this);
                            }
                        });
                    }

                }
            } else if (seedliwu.action == 3005) {
            } else if (seedliwu.action == 9001) {//进入房间
                // An enter event raises the audience count and adds a welcome row using the sender
                // nickname and account from the message itself.
                if (mMainVideoInfo.flag.equals("paid"))//vip更新
                    pAndl.getHostInfo(mMainVideoInfo.compere_id, LandPlayerActivity.this.context, mTvFollows);
                Object objInt = data.get("level");
                if (objInt != null) {
                    if (objInt instanceof String)
                        seedliwu.level = Integer.parseInt((String) objInt);
                    else if (objInt instanceof Integer)
                        seedliwu.level = (Integer) objInt;
                }
                SolvaLinLog.e(TAG, "seedliwu.level =" + seedliwu.level);
                renshuCount++;
                final String machine_Nick = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
                final String machine_Account = chatRoomMessage.getFromAccount();
                BeanComment beanComment = new BeanComment(machine_Nick, machine_Account, "", seedliwu.level, seedliwu.ident);
                item = new ChatMessageItem(ChatMessageItem.TYPE_WELCOME, beanComment);
                addItemMsg(item, "");
                PubUiUtils.getInstance().setItemFocusOn(renshuCount, mTvRoomAllCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SolvaLinLog.e(TAG, e.getMessage());
        }

    }

    /**
     * Appends a chat row and optionally sends the same text to danmaku. Example: with 10 rows and
     * `lastPostion` at 9, row 10 is added and scrolled to; with `lastPostion` at 5, it is added
     * without scrolling.
     */
    public void addItemMsg(ChatMessageItem item, String danmucontent) {

        if (lastPostion != listChatmessge.size() - 1) {
            chatRoomMessageAdapter.addData(item, listChatmessge.size());
        } else {
            chatRoomMessageAdapter.addData(item, listChatmessge.size());
            mRvmsglist.scrollToPosition(listChatmessge.size() - 1);
        }
        // Empty danmaku text leaves the danmaku layer untouched; callers pass "" for system rows
        // such as welcomes and mute notices.
        if ("".equals(danmucontent)) ;
        else {
            // When danmaku is off the layer is hidden; when on, the text is added as a danmaku
            // item and the layer is shown.
            if (!isShowDanmu) {
                mDanmakuView.hide();
            } else {
                pAndl.addDanmaku(false, danmucontent);
                mDanmakuView.show();
            }
        }
    }

    //当主播不再家时候
    public void showZhuboNoHome() {
        // Replaces the room with the no-host screen: hides the video, overlay and claim button,
        // shows the message and description, then leaves the chat room through `pAndl.finsh`.
        mVideoView.setVisibility(View.INVISIBLE);
        mRelatLiveNohemo.setVisibility(View.INVISIBLE);
        mRvLoadLyout.setVisibility(View.VISIBLE);
        mViewClosure.setVisibility(View.GONE);
        pAndl.closeLoading(mImgMohu);
        mTvNohome.setVisibility(View.VISIBLE);
        mRvallLayout.setVisibility(View.GONE);
        mBtnLingqu.setVisibility(View.GONE);
        mTvNohomeDesc.setVisibility(View.VISIBLE);
        pAndl.finsh(chatroom_id, incomingChatRoomMsg);
        // Loads recommended rooms by this room's tags into the horizontal list; the helper
        // receives the observer, handler and layouts it needs to switch rooms from there.
        pAndl.getRoomNohome(mMainVideoInfo.room_tags, context, mRvNohome, myHandler, chatroom_id, incomingChatRoomMsg, mRvallLayout, mRvLoadLyout, mImgMohu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to the Weibo share handler so it can deliver its result to
        // `onResponse`.
        ShareUtils.getInstance(this).onWeiBoNewIntent(intent, this);
        super.onNewIntent(intent);
    }

    /**
     * QQ回调 begin
     */
    @Override
    public void onComplete(Object o) {
        // QQ callbacks only log.
        SolvaLinLog.e(TAG, "qq ShareListener onCancel");
    }

    @Override
    public void onError(UiError uiError) {
        SolvaLinLog.e(TAG, "qq ShareListener onComplete");
    }

    @Override
    public void onCancel() {
        SolvaLinLog.e(TAG, "qq ShareListener onError");
    }

    /**
     * QQ回调 end
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to `ShareUtils` before the default handling, so the QQ share flow can
        // receive it.
        ShareUtils.getInstance(this).onActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    //微博分享回调
    @Override
    public void onResponse(BaseResponse baseResponse) {
        SolvaLinLog.e(TAG, "" + baseResponse.errCode);
        // Weibo codes: 0 success, 1 cancelled, 2 failed with the message and code appended; other
        // codes show nothing.
        switch (baseResponse.errCode) {
            case 0:
                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_success);
                break;
            case 1:
                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case 2:
                PubUiUtils.showToast(getResources().getString(R.string.weibosdk_demo_toast_share_failed) + baseResponse.errMsg + ":" + baseResponse.errCode);
                break;
            default:
                break;
        }
    }

    //微信分享回调
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        SolvaLinLog.e("login", "onResp");
        // Every WeChat code maps to a toast text: OK is success, user cancel is cancelled, and
        // auth denial and all other codes are failure.
        int result = 0;
        switch (baseResp.errCode) {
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

    //登录成功后详细信息之后
    public void onEvent(LoginEvent evenType) {
        // Called by EventBus for posted `LoginEvent`s. A login success refreshes the cached
        // nickname and logs into the chat room; type 134 shows loading, and type 133 starts the
        // stream if the helper has not started it yet.
        SolvaLinLog.e(TAG, "onEvent evenType:" + evenType.type);
        if (evenType.type == Constants.LOGIN_SUCCESS) {//登陆/网易请求成功;
            nickname = CacheUtils.getString("display_name");
            pAndl.loginToIM(chatroom_id);
        }
        if (evenType.type == 134)
            myHandler.sendEmptyMessage(701);
        else if (evenType.type == 133 && mMainVideoInfo.live_info != null && mMainVideoInfo != null && !pAndl.isInit)
            pAndl.initLaliu(LandPlayerActivity.this.mVideoView, myHandler, mMainVideoInfo.live_info.uriHeight, mImgMohu);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the player released before the activity goes away.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.stopBackgroundPlay();
            mVideoView.release(true);
            SolvaLinLog.e("ppmakl", " mVideoView != null  ::stopPlayback ");
        }

        SolvaLinApplication.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        // Removing the callback ends the one-minute poll loop started in `initRunnable`.
        mHandler.removeCallbacks(mDownTimeRunnable);
        pAndl.finsh(chatroom_id, incomingChatRoomMsg);
        // Stops the helper's watch-time tracking, then releases share resources before the default
        // teardown.
        pAndl.stopWatchTvTimeDate();
        ShareUtils.getInstance(this).onDestroy();
        super.onDestroy();
    }
    /**
     * Overlay position states for the swipe; `backToSlide` sets NORMAL or RIGHT when its animation
     * ends.
     */
    private enum removeType {
        NORMAL, LEFT, RIGHT
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The width is read lazily because it is 0 until layout; the threshold is 15% of it, for
        // example 1000 gives 150.
        if (mVideoViewWidth == 0) {
            mVideoViewWidth = mRvallLayout.getWidth();
            REMOVE_SWOTCH_VAL = (int) (mVideoViewWidth * 0.15);
            SolvaLinLog.e("onTouch", " 初始 oldwidth =" + mVideoViewWidth + " REMOVE_SWOTCH_VAL" + REMOVE_SWOTCH_VAL);
        }
        // Returns true for every event so the overlay receives the whole gesture. DOWN also posts
        // 11005 to close any open panels.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                DOWNX = (int) event.getX();
                myHandler.sendEmptyMessage(11005);
                SolvaLinLog.e("onTouch", " -----发送 myHandler =11005");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with width 1000 and threshold 150: in NORMAL, a 200 px rightward drag
                // animates the overlay off to the right and sets RIGHT; in RIGHT, a 200 px
                // leftward drag animates from -800 back to 0 and sets NORMAL.
                if (Math.abs(mMoveOffset) >= REMOVE_SWOTCH_VAL) {
                    if (mRemoveType == removeType.NORMAL) {
                        if (mMoveOffset > 0) {
                            backToSlide(mRvallLayout.getX() + Math.abs(mMoveOffset), mRvallLayout.getWidth(), true);
                        } else {
                            // In NORMAL, a long leftward drag snaps back to 0; the overlay can
                            // only leave to the right.
                            mRemoveType = removeType.NORMAL;
                            mMoveOffset = 0;
                            mRvallLayout.setScrollX(0);
                        }
                    } else if (mRemoveType == removeType.RIGHT) {
                        if (mMoveOffset < 0) {
                            backToSlide(-(mRvallLayout.getWidth() - Math.abs(mMoveOffset)), 0, false);
                        }
                    }
                } else {
                    // Drags shorter than the threshold restore the previous position: 0 in NORMAL,
                    // or fully off screen at -width in RIGHT.
                    if (mRemoveType == removeType.NORMAL) {
                        mMoveOffset = 0;
                        mRvallLayout.setScrollX(0);
                    } else if (mRemoveType == removeType.RIGHT) {
                        if (mMoveOffset < 0) {
                            mMoveOffset = 0;
                            mRvallLayout.setScrollX(-mVideoViewWidth);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                MOVE = (int) event.getX();
                // While moving in NORMAL the overlay follows the finger with scrollX = -offset; in
                // RIGHT only leftward drags move it, for example width 1000 and offset -200 give
                // -800.
                mMoveOffset = MOVE - DOWNX;
                if (mMoveOffset > 0) {
                    if (mRemoveType == removeType.NORMAL) {
                        mRvallLayout.setScrollX(-mMoveOffset);
                        SolvaLinLog.e("onTouch", "mMoveOffset > 0" + (-mMoveOffset));
                    }
                } else {
                    if (mRemoveType == removeType.NORMAL) {
                        mRvallLayout.setScrollX(-mMoveOffset);
                        SolvaLinLog.e("onTouch", "mMoveOffset < 0 111" + (-mMoveOffset));
                    } else {
                        mRvallLayout.setScrollX(-(mVideoViewWidth + mMoveOffset));
                        SolvaLinLog.e("onTouch", "mMoveOffset < 0 222" + (-(mVideoViewWidth - mMoveOffset)));
                    }
                }
                break;
        }
        return true;
    }

    private void backToSlide(final float x, final int upX, final boolean istoRight) {
        // Animates integer scroll values from `x` to `upX`; in rightward mode each value is
        // negated, because a negative scrollX shifts the content right.
        ValueAnimator animator = ValueAnimator.ofInt((int) x, upX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (istoRight) {
                    mRvallLayout.setScrollX(-value);
                } else {
                    mRvallLayout.setScrollX(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The state changes only after the animation ends, so the position is still the
                // old state while it runs.
                if (istoRight) {
                    mRemoveType = removeType.RIGHT;
                } else {
                    mRemoveType = removeType.NORMAL;
                }
            }
        });
        animator.start();
    }

    @Override
    public void finish() {
        // Closes the blur layer if it is still up, then resets the helper's room-entry count and
        // leaves the chat room before the activity finishes.
        if (mImgMohu.getVisibility() == View.VISIBLE) {
            pAndl.closeLoading(mImgMohu);
        }
        pAndl.logEnterChatRoomCount = 0;
        pAndl.finsh(chatroom_id, incomingChatRoomMsg);
        // Cleared before `super.finish()` so that late callbacks no longer show dialogs or
        // loading.
        mIsActivityRunning = false;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling calls the overridden `finish`, so leaving by the back key also
        // cleans up the chat room and loading.
        super.onBackPressed();
    }

}
