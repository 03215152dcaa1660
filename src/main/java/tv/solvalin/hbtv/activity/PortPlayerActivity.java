/*
 * Plays one live room in portrait: an IjkVideoView shows the stream, a chat-room subscription
 * turns incoming messages into chat rows, gift animations, danmaku and updates for the dice or IQ
 * game overlays, and a Handler-driven Runnable polls the room's online endpoint once a minute.
 * onCreate reads the MainVideoInfo extra, and initView builds the player, chat list, gift list and
 * input panel. initGame then picks an overlay from the room's game_type, and initRunnable starts
 * the poll. Most view state changes go through myHandler's numeric message codes, while player,
 * chat, gift and danmaku work is handed to the PortraitAndLandscape helper pAndl. Fields such as
 * seedliwu, data, item and beanComment are overwritten for each incoming message and shared by
 * liwu, gameEvent and addItemMsg, and finish undoes the subscriptions, the poll and the cached
 * game state.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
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
import com.sina.weibo.sdk.constant.WBConstants;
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

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.CustomDialog;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.util.PortraitAndLandscape;
import tv.solvalin.hbtv.adapter.ChatRoomLiWuAdapter;
import tv.solvalin.hbtv.adapter.ChatRoomMessageAdapter;
import tv.solvalin.hbtv.dialog.GameInstructionsDialog;
import tv.solvalin.hbtv.diceppwindows.SystemEmailPop;
import tv.solvalin.hbtv.eventbus.LoginEvent;
import tv.solvalin.hbtv.home.activity.BestHotAdapter;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imtools.ImMsgCode;
import tv.solvalin.hbtv.interfacepkg.InterfaceConstants;
import tv.solvalin.hbtv.mine.ContriButionActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.BeanComment;
import tv.solvalin.hbtv.model.ChatLiWuItem;
import tv.solvalin.hbtv.model.ChatMessageItem;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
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
import tv.solvalin.hbtv.view.CustomDialogGameList;
import tv.solvalin.hbtv.view.FavorLayout;
import tv.solvalin.hbtv.view.GameDahuaWatch;
import tv.solvalin.hbtv.view.GameFinishView;
import tv.solvalin.hbtv.view.IQWarView;

/**
 * Besides button clicks, the activity takes QQ, Weibo and WeChat share results through the
 * listener interfaces it implements, and uses OnTouchListener for the swipe that slides the main
 * layout sideways.
 */
public class PortPlayerActivity extends AppCompatActivity implements View.OnClickListener,
        IUiListener, IWeiboHandler.Response, IWXAPIEventHandler,
        OnTouchListener {

    private final String TAG = PortPlayerActivity.class.getSimpleName();
    private RelativeLayout mRvallLayout;
    /**
     * Room data passed in under the "liveingandromminfo" extra. initView and the request builders
     * read room_id, compere_id, chatroom_id and flag from it, so the extra must be present when
     * the activity starts.
     */
    private MainVideoInfo mMainVideoInfo;
    private IjkVideoView mVideoView;
    private View mLoadingLayout;
    private ImageView mImgMohu;
    private Intent intent;
    private Context context;
    /**
     * Guards the stopPlayback calls in onStop and in the no-host tap, and each of those resets it
     * to false afterwards.
     */
    private boolean isplayer = false;
    public RecyclerView mRvmsglist;
    private View mViewInputLayout;
    private LinearLayout mLinearLayout;
    protected InputPanel inputPanel;
    private EditText mEdInputCount;
    private Button mBtnSend;
    /**
     * Read once when the activity object is built. onEvent reloads it after a successful login, so
     * the send paths and the self-follow check see the new display name.
     */
    private String nickname = CacheUtils.getString("display_name");
    private Button mBtnLingqu;
    private Button mBtnliwu;
    private Button mBtndianzan;
    private FavorLayout mFavorLayout;
    private Button mBtnFengxiang;
    private Button mBtnhotCi;
    private RelativeLayout mRvLandPubShareLayout;
    private Button mBtnLandPubShareWX;
    private Button mBtnLandPubShareWXPYQ;
    private Button mBtnLandPubShareWB;
    private Button mBtnLandPubShareQQ;
    private Button mBtnLandPubShareQzone;
    private Button mBtnLandPubShareClose;
    private RecyclerView mRvNohome;
    private TextView mTvNohome;
    private TextView mTvNohomeDesc;
    private TextView mTvFollows;
    private Button mBtnguanzhu;
    /**
     * Static, so the value outlives this activity instance. The online poll sets it from the
     * audience figure, and between polls join events add one and exit events subtract one.
     */
    public static int renshuCount = 0;
    private TextView mTvRoomAllCount;
    private RelativeLayout mRelatLiveNohemo;
    private UserLineStatus mUserLineStatus;
    private LinearLayout mLlAppFristLaunche;
    private RelativeLayout mRelayotShowHotci;
    private RelativeLayout mRvTopMenuLayout;
    private RelativeLayout mRvButtonMenulayout;
    private CircleImageView mImgTouxiang;
    private RelativeLayout mRvonclikTouxiang;
    private TextView mTvHostName;
    private Button mBtnRoom;
    private ImageView mImgIsFufei;
    public TheHostInf mTheHostInf;
    private CustomDialog dialog;
    private Button mBtndanmu;
    private String chatroom_id;
    private IDanmakuView mDanmakuView;
    /**
     * True while danmaku mode is on. In that mode the chat list is hidden and incoming text is
     * also drawn on the danmaku view.
     */
    private boolean isShowDanmu = false;
    private Button mBtnEmail;
    private RelativeLayout mRvLoadLyout;
    private CustomDialogGameList mCustomDialogGameList;
    /**
     * Set true in onCreate and false in finish. Callbacks passed to pAndl, IQWarView and the
     * result dialog query it, so work that arrives after finish can tell that the screen is gone.
     */
    protected boolean mIsActivityRunning;


    private Button mBtninput;
    private Button mBtncolse;
    /**
     * Kept apart from myHandler and used only for the one-minute poll, so finish can cancel the
     * poll with removeCallbacks without touching other queued messages.
     */
    private Handler mHandler = new Handler();
    /**
     * Poll period: 1 × 60 × 1000 = 60000 ms.
     */
    private final int DOWN_TIME = 1 * 60 * 1000;
    private Runnable mDownTimeRunnable;
    /**
     * Horizontal drag distance of the current gesture in pixels, positive to the right. ACTION_UP
     * reads it again to choose between sliding the layout out and snapping it back.
     */
    private int mMoveOffset;
    private boolean isLuoping = false;
    private ListView mListViewHotci;
    private View mViewClosure;
    private Button mBtnGameHelp;
    private int mVideoViewWidth;
    /**
     * Swipe state of mRvallLayout: NORMAL while it sits in place, RIGHT once backToSlide has moved
     * it fully off to the right.
     */
    private enum removeType {NORMAL, LEFT, RIGHT}

    private removeType mRemoveType = removeType.NORMAL;
    private TextView mTvToushi;
    /**
     * Swipe threshold in pixels. It is -1 until the first touch, which sets it to 15% of the
     * layout width; a 1080 px wide layout gives (int)(1080 × 0.15) = 162.
     */
    private int REMOVE_SWOTCH_VAL = -1;
    /**
     * x of the ACTION_DOWN point; MOVE holds the x of the latest ACTION_MOVE point.
     */
    private int DOWNX;
    private int MOVE;
    /**
     * Gap in ms between the messages of one incoming batch. The k-th message is run 100·k ms
     * later, so a batch of four is handled at 0, 100, 200 and 300 ms.
     */
    private int downTime = 100;
    /**
     * Number of one-minute poll ticks a logged-in viewer must reach before the reward button
     * switches to its claimable image and a click claims the reward.
     */
    private final int LINGQU_COUNT = 5;
    /**
     * gameEndExectue runs its end logic only while this is false; the delayed success callback in
     * gameEndExectue sets it back to false.
     */
    private boolean isRunnEnd;
    private GameDahuaWatch mGameDahuaWatchLayout;
    private GameFinishView mGameFinishView;
    private IQWarView mIQWarView;
    /**
     * user_id from the latest GAME_START_PLAY_NEXT message. It is passed with check_user to
     * Check_User and to the result dialog when a dice round ends.
     */
    private String nextuser_id;
    private String msgContent;
    /**
     * level, Account and welcomeNick are written by the member lookup in the notification branch
     * and read by its switch when the welcome and admin rows are built.
     */
    int level = -1;
    String Account = "";
    String welcomeNick = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portplayer_activity);
        mIsActivityRunning = true;
        // Keeps the screen on for as long as this window is shown, so playback isn't interrupted
        // by the display timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //IQWarView
        mIQWarView = (IQWarView) findViewById(R.id.iq_view);
        mGameDahuaWatchLayout = (GameDahuaWatch) findViewById(R.id.game_dahua_layout);
        SolvaLinLog.e(TAG, "ImMsgCode ==============================>>>>");
        // Read before anything else runs, because initView and selectZhuboOnline dereference it
        // straight away.
        mMainVideoInfo = (MainVideoInfo) getIntent().getSerializableExtra("liveingandromminfo");
        // Order matters here. initListener creates mConcernSuccessCallback, which initGame passes
        // on through initDahuaGame. initView sets context and finds the views that initGame, the
        // online poll's callbacks and the reward tick all use.
        initListener();
        initView();
        initGame();
        selectZhuboOnline();
        initShare(savedInstanceState);
        initRunnable();
    }

    /**
     * Builds the follow-state callback given to the dice overlay. Following or unfollowing from
     * inside that overlay then hides or shows this screen's follow button as well.
     */
    private void initListener() {
        mConcernSuccessCallback=new InterfaceConstants.concernSuccess() {
            @Override
            public void concern() {
                mBtnguanzhu.setVisibility(View.GONE);
            }

            @Override
            public void concernCancel() {
                mBtnguanzhu.setVisibility(View.VISIBLE);
            }
        };
    }

    private void initShare(Bundle savedInstanceState) {
        // Registers the Weibo share handler with the saved state. onNewIntent and onResponse
        // depend on this registration.
        ShareUtils.getInstance(this).initWeiBoShare(this, savedInstanceState);

        // The WeChat and QQ API objects are stored on the application object, where the later
        // share calls made through ShareUtils look for them.
        SolvaLinApplication.getInstance().api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

        SolvaLinApplication.getInstance().mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    private void initRunnable() {
        // The null check makes sure a second call can't start a second polling loop. The first
        // tick runs DOWN_TIME after onCreate, because the poll also runs once directly from
        // onCreate.
        if (mDownTimeRunnable == null) {
            mDownTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    SolvaLinLog.e(TAG, "每隔1分钟查询一次用户 查询主播在线状态");
                    selectZhuboOnline();
                    // The tick posts itself again right away, so it repeats every DOWN_TIME until
                    // finish removes it with removeCallbacks.
                    mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
                    // StartWatchTvTime counts ticks watched while logged in, and -1 is skipped.
                    // Starting from 3, one tick stores 4 and leaves the button alone. The next
                    // stores 5, and since 5 > LINGQU_COUNT − 1 the claimable image is set. At 6
                    // the ≤ LINGQU_COUNT test fails, so the count stops growing.
                    int currentTimeMarke = CacheUtils.getInt("StartWatchTvTime");
                    if (currentTimeMarke <= LINGQU_COUNT) {
                        if (currentTimeMarke != -1) {
                            if (CacheUtils.getBoolean("ISLOGIN")) {
                                CacheUtils.setInt("StartWatchTvTime", CacheUtils.getInt("StartWatchTvTime") + 1);
                                SolvaLinLog.e(TAG, "每隔1分钟查询一次用户 当前 count" + CacheUtils.getInt("StartWatchTvTime"));
                                if (CacheUtils.getInt("StartWatchTvTime") > (LINGQU_COUNT - 1)) {
                                    mBtnLingqu.setBackgroundResource(R.mipmap.ic_live_onlie_lingqu);
                                }
                            }
                        }
                    }
                }
            };
            mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
        }
    }


    /**
     * 查询 当前竖屏播放器主播是否在线
     */
    public void selectZhuboOnline() {
        // POSTs to /v1/rooms/{room_id}/online and copies is_lived, is_followed, has_award,
        // task_id, control_flag and the nested stats object into a new UserLineStatus. That object
        // feeds the dice overlay, the audience counter, the follow button and the profile dialog.
        // It is called once from onCreate and again on every poll tick.
        String onLineUrl = Constants.V1_BASE_URL + "/v1/rooms/" + mMainVideoInfo.room_id + "/online";
        SolvaLinLog.e(TAG, "查询主播在线状态 URL ==" + onLineUrl);
        StringRequest request = new StringRequest(Request.Method.POST, onLineUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    SolvaLinLog.e(TAG, "查询主播在线状态 成功 ==" + new JSONObject(s).toString());
                    mUserLineStatus = new UserLineStatus();
                    final JSONObject obj = new JSONObject(s);
                    mUserLineStatus.is_lived = obj.optBoolean("is_lived");
                    mUserLineStatus.is_followed = obj.optBoolean("is_followed");
                    mUserLineStatus.has_award = obj.optBoolean("has_award");
                    mUserLineStatus.task_id = obj.optString("task_id");
                    mUserLineStatus.control_flag = obj.optString("control_flag");
                    // optString yields the text of the nested stats object, which is then parsed
                    // again. When stats is missing, optString gives "" and parsing it throws
                    // JSONException. The catch below takes it, leaving the stats fields unset and
                    // the views unchanged.
                    JSONObject jsonObject = new JSONObject(obj.optString("stats"));
                    mUserLineStatus.audience = jsonObject.optString("audience");
                    mUserLineStatus.follows = jsonObject.optString("follows");
                    mUserLineStatus.likes = jsonObject.optString("likes");

                    if (mUserLineStatus != null) {
                        mGameDahuaWatchLayout.initUserInfo(mUserLineStatus);
                        PubUiUtils.getInstance().setItemFocusOn(mUserLineStatus.audience, mTvRoomAllCount);
                        // Integer.parseInt throws NumberFormatException on an empty or non-numeric
                        // audience. By then the counter text has already been set, but the
                        // offline, closure and follow checks below are skipped for this response.
                        renshuCount = Integer.parseInt(mUserLineStatus.audience);
                        SolvaLinLog.e(TAG, " ISLIVE =" + mUserLineStatus.is_lived);
                        // Message 1 makes myHandler call showZhuboNoHome, which swaps the player
                        // for the host-offline screen.
                        if (!mUserLineStatus.is_lived) {
                            myHandler.sendEmptyMessage(1);
                            SolvaLinLog.e(TAG, "ISLIVE =执行显示主播不再家");
                        }
                        SolvaLinLog.e(TAG, "ISLIVE  control_flag =control_flag");
                        // A control_flag of "1" closes the loading blur and shows the closure
                        // view. Custom action 3003 shows and hides the same view while the room is
                        // live.
                        if (mUserLineStatus.control_flag.equals("1")) {
                            pAndl.closeLoading(mImgMohu);
                            mViewClosure.setVisibility(View.VISIBLE);//显示该直播间主播被封停
                        }
                        // The follow button is visible only while the viewer does not follow the
                        // host, matching the state the server reports.
                        if (mUserLineStatus.is_followed) {
                            mBtnguanzhu.setVisibility(View.GONE);
                        } else {
                            mBtnguanzhu.setVisibility(View.VISIBLE);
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
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When there is no HTTP reply, for example on a timeout or no connection, Volley
                // leaves networkResponse null and only the network toast is shown. Otherwise the
                // body's error_code is turned into a message by PubUiUtils.getErrorMsg and shown
                // in a one-button dialog when that message is non-empty.
                if (volleyError.networkResponse == null) {
                    PubUiUtils.showToast(R.string.netword_error);
                } else {
                    byte[] data = volleyError.networkResponse.data;
                    String s = null;
                    try {
                        s = new String(data, "UTF-8");
                        SolvaLinLog.e(TAG, "data==" + s);
                        JSONObject jsobj = new JSONObject(s);
                        SolvaLinLog.e(TAG, "查询在线状态==" + jsobj.toString());
                        String str = "";
                        if (jsobj != null) {
                            int err_code = jsobj.optInt("error_code");
                            str = PubUiUtils.getInstance().getErrorMsg(err_code, context);
                        }
                        if (!TextUtils.isEmpty(str)) {
                            PubUiUtils.getInstance().showOneBtnDialog(context, str, null);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request built in this class sends this same Authorization header from
                // DeviceInfo, which reads context. The header is built when the queue sends the
                // request, after initView has set context.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        SolvaLinApplication.getQueue().add(request);
    }

    /**
     * 获取主播信息
     */
    public void getTheHostInfo() {
        // Opens the host profile dialog when the avatar is tapped. It GETs THEHOST_INFO +
        // compere_id, parses the reply with JsonUtils.getCompere and fills a CustomDialog from
        // that profile plus the fans and likes figures of the last online poll.
        String pushUrl = Constants.THEHOST_INFO + mMainVideoInfo.compere_id;

        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
        StringRequest request = new StringRequest(Request.Method.GET, pushUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                try {
                    SolvaLinLog.e(TAG, "查询主播信息成功 mTheHostInf =" + new JSONObject(message).toString());
                    mTheHostInf = JsonUtils.getCompere(message);
                } catch (Exception e) {
                }

                // Both results are needed, because fans, likes and the follow state come from
                // mUserLineStatus. If the online poll has not answered yet, the tap shows nothing.
                if (mTheHostInf != null && mUserLineStatus != null) {
                    // While a profile dialog is already showing, no second one is built.
                    if (dialog == null || !dialog.isShowing()) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(context);
                        builder.initImageLoad();
                        builder.setTitle(mTheHostInf.display_name);
                        builder.setFans(mUserLineStatus.follows + "");
                        builder.setHuozan(mUserLineStatus.likes + "");
                        builder.setRoomNumber(mTheHostInf.room_id + "");
                        builder.setGerenshuoming(mTheHostInf.desc);
                        builder.setSex(mTheHostInf.sex);
                        builder.setDiaLevel(mTheHostInf.level);
                        builder.setDistance(mTheHostInf.distance);
                        builder.setEarned(mTheHostInf.earned);
                        builder.setConsumed(mTheHostInf.consumed);
                        // A null or non-numeric total_contribution shows no dialog.
                        int gx;
                        try {
                            gx = Integer.parseInt(mTheHostInf.total_contribution);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        builder.setGongxianbang(PubUiUtils.getInstance().setItemContriBution(gx));
                        if (!TextUtils.isEmpty(mMainVideoInfo.avatar))
                            builder.setTouxiangUrl(mMainVideoInfo.avatar);
                        dialog = builder.create();

                        // The dialog's button follows the follow state: it offers unfollow
                        // (NoguanZhu) when the viewer follows the host and follow (guanZhu)
                        // otherwise, and the boolean given to setOnclick carries the same state.
                        // Both paths first send a logged-out viewer to the login prompt.
                        if (mUserLineStatus.is_followed) {
                            builder.setOnclick(context, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!CacheUtils.getBoolean("ISLOGIN")) {
                                        pAndl.isLog();
                                        return;
                                    }
                                    NoguanZhu(v);
                                }
                            }, true);
                        } else {
                            builder.setOnclick(context, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!CacheUtils.getBoolean("ISLOGIN")) {
                                        pAndl.isLog();
                                        return;
                                    }
                                    // Following yourself is refused. When the cached display name
                                    // equals the host's nickname, a one-button failure dialog is
                                    // shown and no request is made.
                                    if (nickname.equals(mTheHostInf.nickname)) {
                                        PubUiUtils.getInstance().showOneBtnDialog(context, "关注失败", new PubUiUtils.PublicDiaologCallback() {
                                            @Override
                                            public void onConfirm() {

                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                        return;
                                    }
                                    guanZhu(v);
                                }
                            }, false);
                        }
                        builder.jubao(context, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The report button closes the profile first, then passes the room
                                // id to pAndl.onclickjubao.
                                dialog.dismiss();
                                if (mMainVideoInfo != null)
                                    pAndl.onclickjubao(mMainVideoInfo.room_id, context);
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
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
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        // The retry policy from PubUiUtils is shared with the follow and unfollow requests.
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    /**
     * 关注主播
     */
    public void guanZhu(View v) {
        // POSTs to USER_GUANZHU + compere_id. On success it sets is_followed, hides the follow
        // button, closes the profile dialog if open and shows a toast. On failure
        // pAndl.showBaseErrorDialog shows the error.
        String guanzhuUrl = Constants.USER_GUANZHU + mMainVideoInfo.compere_id;
        StringRequest request = new StringRequest(Request.Method.POST, guanzhuUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "关注成功== :" + s.toString());
                mUserLineStatus.is_followed = true;
                mBtnguanzhu.setVisibility(View.GONE);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                PubUiUtils.showToast(R.string.concern_success);
            }
        }, new Response.ErrorListener() {
            @Override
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

    /**
     * 取消关注
     */
    public void NoguanZhu(View v) {
        // Uses the same endpoint as guanZhu but with DELETE. Success clears is_followed and shows
        // the follow button again. It is reached only from the profile dialog's button, so dialog
        // has been created by the time the reply arrives.
        SolvaLinLog.e(TAG, "执行取消关注= ");
        String guanzhuUrl = Constants.USER_GUANZHU + mMainVideoInfo.compere_id;
        StringRequest request = new StringRequest(Request.Method.DELETE, guanzhuUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "取消关注成功== " + s.toString());
                mUserLineStatus.is_followed = false;
                mBtnguanzhu.setVisibility(View.VISIBLE);
                dialog.dismiss();
                PubUiUtils.showToast(R.string.away_concern_success);
            }
        }, new Response.ErrorListener() {
            @Override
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
    protected void onResume() {
        super.onResume();
        // The shared PAY_SUCCESS flag is cleared before the balance is refreshed, so a flag that
        // was set once causes only one getUserAccounts call, however often onResume runs.
        if (Constants.PAY_SUCCESS && pAndl != null) {
            Constants.PAY_SUCCESS = false;
            pAndl.getUserAccounts(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initGame() {
        // Picks the overlay from the room's game_type when the screen opens: "1" opens the dice
        // overlay and "2" the IQ overlay. Any other value, or no game_info at all, leaves the
        // layout's default views in place. liveMode keeps the type for the help button.
        if (mMainVideoInfo != null) {
            if (mMainVideoInfo.game_info != null) {///初始化显示游戏
                liveMode = mMainVideoInfo.game_info.game_type;
                if ("1".equals(liveMode)) {///如果是游戏就直接初始化游戏
                    SolvaLinLog.e("GAMEPP", "骰子");
                    initDahuaGame(false);
                    isGameDahua = true;
                } else if ("2".equals(liveMode)) {///如果是游戏就直接初始化游戏
                    SolvaLinLog.e("GAMEPP", "IQ大战");
                    initIQGame(false, mMainVideoInfo);
                    isGameDahua = false;
                }
            } else {
                SolvaLinLog.e("GAMEPP", "什么游戏都不是");
            }
        }
    }

    /**
     * isNotShowTouShi 是否不显示投筛子
     */
    public void initDahuaGame(boolean isNotShowTouShi) {
        // Resets the dice overlay for a fresh game. It hides the IQ view, sends the overlay's
        // touches to this activity's swipe handler, clears the player list and rebinds it through
        // initDate, hides the chat-only buttons (danmaku and hot phrases) and shows the game
        // buttons.
        mIQWarView.setVisibility(View.GONE);
        mGameDahuaWatchLayout.setOnTouchListener(this);
        mGameDahuaWatchLayout.mRecyclerViewDahua.setOnTouchListener(this);
        mGameDahuaWatchLayout.setVisibility(View.VISIBLE);
        mGameDahuaWatchLayout.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE);
        mGameDahuaWatchLayout.mGamesList.clear();
        mGameDahuaWatchLayout.mRecyclerViewDahua.removeAllViews();
        mGameDahuaWatchLayout.setBtn2Status(GameDahuaWatch.LiveGamePlayBtn2Status.START);
        mGameDahuaWatchLayout.initDate(mMainVideoInfo, true,mConcernSuccessCallback);
        mGameDahuaWatchLayout.mWatchDahuaShaiAdapter.notifyDataSetChanged();
        mBtndanmu.setVisibility(View.GONE);
        mBtnhotCi.setVisibility(View.GONE);
        mBtnEmail.setVisibility(View.VISIBLE);
        mBtnGameHelp.setVisibility(View.VISIBLE);
        mTvToushi.setVisibility(View.VISIBLE);
        // A cached status of "play" means a round is already under way, so button 2 shows RESULT
        // instead of START. gameEvent sets "play" on GAME_START_PLAY, and finish and
        // Open_Game_Modle set "ready".
        if (CacheUtils.getString("status").equals("play")) {
            mGameDahuaWatchLayout.setBtn2Status(GameDahuaWatch.LiveGamePlayBtn2Status.RESULT);
        }
        // The cost text is drawn here only when isNotShowTouShi is false. gameEvent passes true
        // and then draws the text itself from the message's game_cost.
        if (!isNotShowTouShi) {
            PubUiUtils.getInstance().setPlayMoney(false, mMainVideoInfo.game_info.game_cost, mTvToushi);
        }

        // Tapping the overlay collapses the input panel, and 500 ms later myHandler's message
        // 11004 brings the menus back.
        mGameDahuaWatchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.collapse(false);
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myHandler.sendEmptyMessage(11004);
                    }
                }, 500);
            }
        });
        SolvaLinLog.e(TAG, "DEVTAG12 加载戏模式后 PLAYERS " + CacheUtils.getInt("players"));
    }

    public void initIQGame(boolean isNotShowTouShi, MainVideoInfo mMainVideoInfo) {
        // Builds the IQ overlay from the given room data: the entry data when called from
        // initGame, or fresh data from enterLiveRoom. gameEndByZao first resets the view and marks
        // it PLAYING.
        gameEndByZao();
        mGameDahuaWatchLayout.setVisibility(View.GONE);
        mIQWarView.setVisibility(View.VISIBLE);
        mIQWarView.setmIsCompere(false);
        // The callback lets IQWarView check mIsActivityRunning before acting on results that
        // arrive after finish.
        mIQWarView.initData(mMainVideoInfo.game_info, mMainVideoInfo.room_id,new InterfaceConstants.ActivityStatus() {
            @Override
            public boolean isActivityRunning() {
                return mIsActivityRunning;
            }
        });

        mBtndanmu.setVisibility(View.GONE);
        mBtnhotCi.setVisibility(View.GONE);
        mBtnEmail.setVisibility(View.VISIBLE);
        mBtnGameHelp.setVisibility(View.VISIBLE);
        mTvToushi.setVisibility(View.VISIBLE);
        if (mMainVideoInfo.game_info != null) {
            mIQWarView.initmAddTx();
        }
        if (!isNotShowTouShi) {
            if (mMainVideoInfo.game_info != null)
                PubUiUtils.getInstance().setPlayMoney(true, mMainVideoInfo.game_info.game_cost, mTvToushi);
        }
        // Sets a 60 dp bottom margin on the gift list, converted to pixels for this screen, while
        // the IQ overlay is shown.
        int marginButton = PubUiUtils.dip2px(this, 60);
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) mRvliwulist.getLayoutParams();
        ps.setMargins(0, 0, 0, marginButton);
        mRvliwulist.setLayoutParams(ps);

        // Only the first replay entry is used. When one exists, the view takes the game's rounds
        // value and shows that entry's answer, so a viewer who joins mid-game sees the current
        // question.
        MainGameInfoReplay repInf = null;
        if (mMainVideoInfo != null
                && mMainVideoInfo.game_info != null
                && mMainVideoInfo.game_info.replay != null
                && mMainVideoInfo.game_info.replay.size() > 0) {
            repInf = mMainVideoInfo.game_info.replay.get(0);
        }

        if (repInf != null) {
            mIQWarView.mRounds = mMainVideoInfo.game_info.rounds;
            mIQWarView.showAnswer(mMainVideoInfo.game_info.replay.get(0), false);
            SolvaLinLog.e("ssmak:", "" + mIQWarView.mRounds);
            mIQWarView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // The room's chat id is stored as text, because the chat-room calls below, the send paths
        // and finish all pass it as a String.
        chatroom_id = "" + mMainVideoInfo.chatroom_id;
        // context is assigned here rather than in a field initializer. The header builders,
        // dialogs and toasts read it, so they rely on initView having run.
        context = this;
        SolvaLinApplication.getInstance().addActivity(this);
        // Subscribes incomingChatRoomMsg to chat-room messages. finish passes the same observer to
        // pAndl.finsh.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
        // Registers this activity for onEvent(LoginEvent), and finish unregisters it.
        EventBus.getDefault().register(this);
        mLoadingLayout = findViewById(R.id.load_layout);
        mImgMohu = (ImageView) findViewById(R.id.img_land_muhu);
        // Hands the loading layout and blur image to pAndl, which shows and hides them during
        // buffering. The callback lets pAndl check mIsActivityRunning. Its loading-dialog hooks do
        // nothing on this screen.
        pAndl.init(this, mLoadingLayout, mImgMohu, new BestHotAdapter.TicketsCallback() {
            @Override
            public boolean isActivityRunning() {
                return mIsActivityRunning;
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void dissmissLoadingDialog() {

            }
        });
        pAndl.initImageLoad();
        pAndl.showLoading();
        mViewClosure = findViewById(R.id.in_port_closure);
        mBtnLingqu = (Button) findViewById(R.id.btn_port_lingqu);
        // Loads the player's native libraries once per process before the IjkVideoView is used.
        // The profiling started here is ended in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mVideoView = (IjkVideoView) findViewById(R.id.videoview_port_player);
        mImgMohu = (ImageView) findViewById(R.id.img_port_muhu);
        int aspectRatio = mVideoView.toggleAspectRatio();
        MeasureHelper.getAspectRatioText(this, aspectRatio);
        pAndl.setVideoView(mVideoView);
        //没有主播信息的界面定义
        mRvLoadLyout = (RelativeLayout) findViewById(R.id.rl_port_loading_layout);
        // These are the views for the host-offline state, which showZhuboNoHome makes visible and
        // fills.
        mTvNohome = (TextView) findViewById(R.id.tv_port_nohome);
        mTvNohomeDesc = (TextView) findViewById(R.id.tv_port_nohome_desc);
        mRvNohome = (RecyclerView) findViewById(R.id.rv_port_nohome);
        mRvNohome.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager prot = new LinearLayoutManager(context);
        prot.setOrientation(LinearLayoutManager.VERTICAL);
        mRvNohome.setLayoutManager(prot);

        mRvmsglist = (RecyclerView) findViewById(R.id.rv_port_chatroom);
        mRvmsglist.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The scroll listener keeps lastPostion at the last visible row. addItemMsg and the gift
        // handler use it to auto-scroll only when the viewer was already at the bottom.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvmsglist.setLayoutManager(layoutManager);
        chatRoomMessageAdapter = new ChatRoomMessageAdapter(listChatmessge, context);
        mRvmsglist.setAdapter(chatRoomMessageAdapter);
        mRvmsglist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastPostion = layoutManager.findLastVisibleItemPosition();
            }
        });

        //礼物列表
        int liwujianju = 15;
        mRvliwulist = (RecyclerView) findViewById(R.id.rv_port_liwu);
        // Touches on the gift list also feed the swipe handler, so a drag that starts on it still
        // slides the layout.
        mRvliwulist.setOnTouchListener(this);
        mRvliwulist.setOverScrollMode(View.OVER_SCROLL_NEVER);
        liwuShowPortOrLand = new LinearLayoutManager(context);
        chatRoomLiwuAdapter = new ChatRoomLiWuAdapter(listChatLiwu, context);
        liwuShowPortOrLand.setOrientation(LinearLayoutManager.VERTICAL);
        mRvliwulist.setLayoutManager(liwuShowPortOrLand);
        mRvliwulist.setAdapter(chatRoomLiwuAdapter);
        // A 15 px gap (liwujianju) is passed to SpaceItemDecoration for the gift rows.
        mRvliwulist.addItemDecoration(new SpaceItemDecoration(liwujianju));

        mImgIsFufei = (ImageView) findViewById(R.id.img_port_fufei);
        mImgTouxiang = (CircleImageView) findViewById(R.id.iv_port_headimage);
        mRvonclikTouxiang = (RelativeLayout) findViewById(R.id.rl_touxiangbuju);
        mRvTopMenuLayout = (RelativeLayout) findViewById(R.id.rl_port_touxiang);
        mTvHostName = (TextView) findViewById(R.id.tv_port_hostliveName);
        mBtndanmu = (Button) findViewById(R.id.btn_port_danmu);
        mBtnGameHelp = (Button) findViewById(R.id.btn_port_help);
        mBtnRoom = (Button) findViewById(R.id.btn_port_room);
        mTvToushi = (TextView) findViewById(R.id.tv_waichlive_toushi);
        mTvFollows = (TextView) findViewById(R.id.tv_port_follows);
        mBtnguanzhu = (Button) findViewById(R.id.btn_port_liveguanzhu);
        mTvRoomAllCount = (TextView) findViewById(R.id.tv_port_thiscount);
        SolvaLinLog.e("ppkl", mMainVideoInfo.flag);
        // A "paid" room shows the paid badge. Joins in paid rooms also reload the host info shown
        // in mTvFollows.
        if (mMainVideoInfo.flag.equals("paid")) {
            mImgIsFufei.setVisibility(View.VISIBLE);
        } else {
            mImgIsFufei.setVisibility(View.GONE);
        }
        // Loads the host's follower count into mTvFollows, the avatar using pAndl's image options,
        // and the nickname.
        if (mMainVideoInfo != null) {
            pAndl.getHostInfo(mMainVideoInfo.compere_id, context, mTvFollows);
            ImageLoader.getInstance().displayImage(mMainVideoInfo.avatar, mImgTouxiang, pAndl.mPptions);
            PubUiUtils.getInstance().setNickNmae(mMainVideoInfo.compere, mTvHostName);
        }

        mBtncolse = (Button) findViewById(R.id.btn_port_back);
        mRelatLiveNohemo = (RelativeLayout) findViewById(R.id.rl_port_loading_layout);
        mRvButtonMenulayout = (RelativeLayout) findViewById(R.id.rv_port_button_menu_layout);
        mBtninput = (Button) findViewById(R.id.btn_port_input);
        mBtndianzan = (Button) findViewById(R.id.btn_port_dianzan);
        mFavorLayout = (FavorLayout) findViewById(R.id.btn_portlayout_dianzan);
        mBtnliwu = (Button) findViewById(R.id.btn_port_liwu);
        mBtnFengxiang = (Button) findViewById(R.id.btn_port_fenxiang);
        mBtnhotCi = (Button) findViewById(R.id.btn_port_hotci);
        mBtnEmail = (Button) findViewById(R.id.btn_port_email);

        mRvallLayout = (RelativeLayout) findViewById(R.id.rv_port_alllayout);
        mRvallLayout.setOnTouchListener(this);
        mListViewHotci = (ListView) findViewById(R.id.listview_hotci);
        mRelayotShowHotci = (RelativeLayout) findViewById(R.id.rl_show_ci);

        mViewInputLayout = findViewById(R.id.in_port_input_layout);
        mEdInputCount = (EditText) findViewById(R.id.editTextMessage);
        mBtnSend = (Button) findViewById(R.id.buttonSendMessage);
        mLinearLayout = (LinearLayout) findViewById(R.id.textMessageLayout);
        // The input panel has no audio switch, extra functions or emoji button. It is created once
        // and only reloaded if it already exists.
        Container container = new Container(this);
        View view = (View) findViewById(R.id.rv_port_alllayout);
        InputConfig inputConfig = new InputConfig();
        inputConfig.isTextAudioSwitchShow = false;
        inputConfig.isMoreFunctionShow = false;
        inputConfig.isEmojiButtonShow = false;
        mGameFinishView = (GameFinishView) findViewById(R.id.game_finish_watchview);
        mGameFinishView.setIQWarView(mIQWarView);
        if (inputPanel == null)
            inputPanel = new InputPanel(container, view, pAndl.getActionList(), inputConfig, true);
        else
            inputPanel.reload(container, inputConfig);
        // A tap on the root layout closes the input panel, and 300 ms later message 11004 restores
        // the top and bottom menus.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.collapse(false);
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myHandler.sendEmptyMessage(11004);
                    }
                }, 300);
            }
        });
        // The send button hands the text field, danmaku mode, chat list, adapter, chat id, and the
        // cached user id and level to pAndl.sendMsgManager.
        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SolvaLinLog.e("TAG", "当前输入的消息为 --- " + mEdInputCount.getText().toString());
                pAndl.sendMsgManager(mEdInputCount, isShowDanmu, mRvmsglist, nickname, lastPostion, listChatmessge, chatRoomMessageAdapter, chatroom_id,
                        mEdInputCount, CacheUtils.getString("user_id"), CacheUtils.getInt("level_add"));
            }
        });
        // isFristLoadLiwu lives on pAndl. The first initView for that helper fetches the on-sale
        // gift properties and then clears the flag.
        if (pAndl.isFristLoadLiwu) {
            pAndl.getOnsaleProperties(context);//调取onsaleProperties接口
            pAndl.isFristLoadLiwu = false;
        }
        findViewById(R.id.btn_port_guanzhu).setOnClickListener(this);
        // pAndl draws danmaku into this view, so it is attached before initDamu.
        mDanmakuView = (IDanmakuView) findViewById(R.id.dkv_port_danmaku);
        pAndl.mDanmakuView = mDanmakuView;
        pAndl.initDamu();

        mLlAppFristLaunche = (LinearLayout) findViewById(R.id.ll_port_appfrist_launche_layout);
        // The first-launch guide shows until it is tapped, or until a touch on the swipe area
        // sends 11005. Either way frist_launche is stored as true, so the guide does not return.
        boolean isFristLaunche = CacheUtils.getBoolean("frist_launche");
        SolvaLinLog.e(TAG, "当前 isFristLaunche  --- " + isFristLaunche);
        if (!isFristLaunche) {
            mLlAppFristLaunche.setVisibility(View.VISIBLE);
        }
        mLlAppFristLaunche.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlAppFristLaunche.setVisibility(View.GONE);
                CacheUtils.setBoolean("frist_launche", true);
            }
        });

        //分享
        mRvLandPubShareLayout = (RelativeLayout) findViewById(R.id.rv_pub_share_layout);
        mBtnLandPubShareClose = (Button) findViewById(R.id.btn_pub_share_colse);
        mBtnLandPubShareWX = (Button) findViewById(R.id.btn_pub_share_weixin);
        mBtnLandPubShareWXPYQ = (Button) findViewById(R.id.btn_pub_share_pengyouquan);
        mBtnLandPubShareWB = (Button) findViewById(R.id.btn_pub_share_weibo);
        mBtnLandPubShareQQ = (Button) findViewById(R.id.btn_pub_share_qq);
        mBtnLandPubShareQzone = (Button) findViewById(R.id.btn_pub_share_qzone);

        // A local welcome row is added before the chat room is entered. The stream starts only
        // when live_info is present; otherwise nothing plays until an event with type 133 or a
        // 3003 unblock.
        beanComment = new BeanComment(getString(R.string.live_room_enter_msg));
        item = new ChatMessageItem(ChatMessageItem.TYPE_Enter, beanComment);
        addItemMsg(item, "");
        pAndl.enterChatRoom(chatroom_id);
        if (mMainVideoInfo.live_info != null)
            pAndl.initLaliu(mVideoView, myHandler, mMainVideoInfo.live_info.uriHeight, mImgMohu);

        SolvaLinLog.e(TAG, "当前 START_WATCHTV_TIME  --- " + CacheUtils.getInt("StartWatchTvTime"));
        // A count that already reached LINGQU_COUNT in an earlier session shows the claimable
        // image right away.
        if (CacheUtils.getInt("StartWatchTvTime") >= LINGQU_COUNT)
            mBtnLingqu.setBackgroundResource(R.mipmap.ic_live_onlie_lingqu);
        setListener();
    }


    private void setListener() {
        // Every button here routes to onClick(View), which switches on the view id.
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
        mBtnGameHelp.setOnClickListener(this);
        mBtnEmail.setOnClickListener(this);
        // Any editor action, not only Send, sends the text. Returning true stops the default
        // action from also running.
        mEdInputCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                pAndl.sendMsgManager(mEdInputCount, isShowDanmu, mRvmsglist, nickname, lastPostion, listChatmessge, chatRoomMessageAdapter, chatroom_id,
                        mEdInputCount, CacheUtils.getString("user_id"), CacheUtils.getInt("level_add"));
                return true;
            }
        });
    }


    /**
     * 免费领取
     */
    public void OncliLingqu() {
        // leiji is the number of ticks still needed before the reward can be claimed. A count of 3
        // gives 5 − 3 = 2 and a long toast of land_linqu + "2" + land_linqu2. At a count of 5 or
        // 6, leiji is 0 or −1, so no toast is shown and pAndl.isLingqu claims the reward with the
        // button.
        int selectZhuCount = CacheUtils.getInt("StartWatchTvTime");
        int leiji = LINGQU_COUNT - selectZhuCount;
        SolvaLinLog.e("TAG", "---------- leiji--：" + " =" + leiji);

        if (leiji > 0) {
            Toast.makeText(context, context.getResources().getString(R.string.land_linqu)
                            + leiji
                            + context.getResources().getString(R.string.land_linqu2)
                    , Toast.LENGTH_LONG).show();
        }
        if (selectZhuCount >= LINGQU_COUNT) {
            pAndl.isLingqu(mBtnLingqu);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every button set in setListener plus the contribution button. Follow, gift,
        // input and reward first check ISLOGIN and open the login prompt through pAndl.isLog when
        // the viewer is logged out.
        switch (v.getId()) {
            case R.id.iv_port_headimage:
                getTheHostInfo();
                break;
            case R.id.btn_port_liveguanzhu:
                if (!CacheUtils.getBoolean("ISLOGIN")) {
                    pAndl.isLog();
                    return;
                }
                guanZhu(v);
                break;
            case R.id.btn_port_guanzhu:
                // Opens the contribution list for this room and host with CLEAR_TOP, so an
                // existing instance above it in the task is reused instead of stacked.
                intent = new Intent(this, ContriButionActivity.class);
                intent.putExtra("room_id", mMainVideoInfo.room_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cpmpere_id_key", mMainVideoInfo.compere_id);
                startActivity(intent);

                break;
            case R.id.btn_port_help:
                // The help dialog matches liveMode: "1" opens it with false (dice) and "2" with
                // true (IQ). isGameDahua is set to match.
                if (liveMode.equals("1")) {
                    isGameDahua = true;
                    GameInstructionsDialog help = new GameInstructionsDialog(context, false);
                    if (help != null && !help.isShowing())
                        help.show();
                } else if (liveMode.equals("2")) {
                    isGameDahua = false;
                    GameInstructionsDialog help = new GameInstructionsDialog(context, true);
                    if (help != null && !help.isShowing())
                        help.show();
                }
                break;

            case R.id.btn_port_danmu:
                // Danmaku toggle: 11000 hides the chat list and shows the danmaku view, and 11001
                // does the reverse. isShowDanmu tracks which is on.
                if (!isShowDanmu) {
                    myHandler.sendEmptyMessage(11000);
                    isShowDanmu = true;
                } else {
                    myHandler.sendEmptyMessage(11001);
                    isShowDanmu = false;
                }
                break;
            case R.id.btn_port_back:
                exitLiveRomm();
                break;
            case R.id.btn_port_email:
                // The cost given to the mail pop-up defaults to 10 and is replaced by the cached
                // game_cost when one is stored. isGameDahua tells the pop-up which game is active.
                int monery = 10;
                String moneryStr = CacheUtils.getString("game_cost");
                if (moneryStr != null) {
                    monery = Integer.parseInt(moneryStr);
                }
                SystemEmailPop systemEmailPop = new SystemEmailPop.Builder(context, new SystemEmailPop.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(View v) {

                    }
                }, false,isGameDahua,monery).build();
                systemEmailPop.showPopWin(context);
                break;
            case R.id.btn_port_liwu:
                mRelayotShowHotci.setVisibility(View.GONE);
                if (!CacheUtils.getBoolean("ISLOGIN")) {
                    pAndl.isLog();
                    return;
                }
                // isshowLiwu is set before the gift pop-up opens. The menu layout, chat list, text
                // field and myHandler are handed to pAndl.showSendLiwutPw along with the host id.
                pAndl.isshowLiwu = true;
                pAndl.showSendLiwutPw(context, R.layout.pw_portraitplayer_sendgift, mEdInputCount, myHandler, mMainVideoInfo.compere_id, 3, mRvButtonMenulayout, mRvmsglist);
                break;
            case R.id.btn_port_hotci:
                // The hot-phrase list opens with the same send context as a typed message, so a
                // chosen phrase goes through the same chat and danmaku paths.
                mRelayotShowHotci.setVisibility(View.VISIBLE);
                pAndl.showHotChi(context, isShowDanmu, mRvmsglist, nickname, chatroom_id, lastPostion, listChatmessge, chatRoomMessageAdapter, mListViewHotci, mRelayotShowHotci,
                        CacheUtils.getString("user_id"), CacheUtils.getInt("level_add"));
                break;
            case R.id.btn_port_fenxiang:
                // Sharing hides the main layout and shows the share panel, and the panel's close
                // button reverses this.
                mRvallLayout.setVisibility(View.GONE);
                mRvLandPubShareLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_port_dianzan:
                // Likes go through pAndl.dianzan with the room id, and the floating hearts are
                // drawn in mFavorLayout.
                pAndl.dianzan(mMainVideoInfo.room_id, mFavorLayout, context);
                break;
            case R.id.btn_port_input:
                if (!CacheUtils.getBoolean("ISLOGIN")) {
                    pAndl.isLog();
                    return;
                }
                // 11003 switches to text input: menus hidden, input bar focused, keyboard
                // requested.
                myHandler.sendEmptyMessage(11003);
                break;
            case R.id.btn_port_lingqu:
                if (!CacheUtils.getBoolean("ISLOGIN")) {
                    pAndl.isLog();
                    return;
                }

                // A negative watch count shows the land_linqu3 toast instead of counting down or
                // claiming.
                if (CacheUtils.getInt("StartWatchTvTime") < 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.land_linqu3), Toast.LENGTH_LONG).show();
                } else {
                    OncliLingqu();
                }
                break;
            case R.id.tv_port_nohome:
                // On the no-host screen this text closes the activity, stopping playback first if
                // it is marked as running.
                if (isplayer) {
                    mVideoView.stopPlayback();
                    isplayer = false;
                }
                finish();
                break;
            case R.id.btn_pub_share_colse:
                mRvLandPubShareLayout.setVisibility(View.GONE);
                mRvallLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_pub_share_weixin:
                // Chat and Moments sharing use the same call, and only the first argument differs:
                // false for chat and true for Moments.
                ShareUtils.getInstance(this).shareToWChat(false, "room_id=" + mMainVideoInfo.room_id,
                        mMainVideoInfo.avatar, "'" + mMainVideoInfo.compere + "'", true);
                break;
            case R.id.btn_pub_share_pengyouquan:
                ShareUtils.getInstance(this).shareToWChat(true, "room_id=" + mMainVideoInfo.room_id,
                        mMainVideoInfo.avatar, "'" + mMainVideoInfo.compere + "'", true);
                break;
            case R.id.btn_pub_share_weibo:
                // Weibo sharing first checks that the app is installed, then opens TaskActivity
                // with is_share, the host nickname and avatar. mIsFromTaskActivity is cleared
                // before the start.
                if (!SolvaLinApplication.getInstance().mWeiboShareAPI.isWeiboAppInstalled()) {
                    PubUiUtils.showToast(R.string.weobo_notinstall);
                    return;
                }
                intent = new Intent(context, TaskActivity.class);
                intent.putExtra("nickname", mMainVideoInfo.compere);
                intent.putExtra("avatar", mMainVideoInfo.avatar);
                intent.putExtra("is_share", true);
                SolvaLinLog.e("shaaa", mMainVideoInfo.avatar);
                ShareUtils.mIsFromTaskActivity = false;
                startActivity(intent);
                break;
            case R.id.btn_pub_share_qq:

                // Both QQ paths set the shared isClickQQShare flag before calling ShareUtils.
                // Their results come back through onActivityResult, which forwards to ShareUtils.
                Constants.isClickQQShare = true;
                String content = getResources().getString(R.string.share_to_qqspace, "'" + mMainVideoInfo.compere + "'");
                ShareUtils.getInstance(this).shareToQQ(this, "from=" + mMainVideoInfo.compere_id,
                        content, mMainVideoInfo.avatar);
                break;
            case R.id.btn_pub_share_qzone:
                Constants.isClickQQShare = true;
                String content2 = getResources().getString(R.string.share_to_qqspace, "'" + mMainVideoInfo.compere + "'");
                ShareUtils.getInstance(this).shareToQQQzone(this, "from=" + mMainVideoInfo.compere_id,
                        content2, mMainVideoInfo.avatar, true);

                break;
        }
    }

    public void liwu(ChatRoomMessage chatRoomMessage) {
        // Handles a custom chat message whose remote extension holds a string "action" and usually
        // a "data" map. Close_Game_Modle closes the game overlay. Any other action sets data, is
        // handled here when it is 3002 (like), 3003 (room control), 3001 (gift) or 9001 (join),
        // and is then also passed to gameEvent, which reads the same seedliwu and data fields.
        liwu = chatRoomMessage.getRemoteExtension();
        SolvaLinLog.e(TAG, "liwuResult:" + liwu.toString());
        seedliwu.action = Integer.parseInt((String) liwu.get("action"));
        if (seedliwu.action == ImMsgCode.Close_Game_Modle) {
            // When ImMsgCode.comper_colse_game is set, the game closes at once and the dice
            // counters reset. Otherwise closeGame runs 9000 ms later on the UI thread.
            if (ImMsgCode.comper_colse_game) {
                closeGame();
                ImMsgCode.numinit = 0;
                ImMsgCode.pointsinit = 0;
            } else {
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeGame();
                    }
                }, 9000);
            }

        } else {
            try {
                // data is stored in a field because gameEvent reads it after this method returns.
                data = (Map<String, Object>) liwu.get("data");
                if (seedliwu.action == 3002)//点赞
                {
                    PubUiUtils.getInstance().dianzanEvent(mFavorLayout, liwu);
                } else if (seedliwu.action == 3003) {//主播封停
                    // control_flag 1 hides and stops the video and shows the closure view.
                    // control_flag 0 hides the closure view and, when live_info is present, shows
                    // the loading state and starts the stream again.
                    seedliwu.control_flag = Integer.parseInt((String) data.get("control_flag"));
                    if (seedliwu.control_flag == 1) {
                        mVideoView.setVisibility(View.GONE);
                        pAndl.StopPlayer();//关闭播放
                        mViewClosure.setVisibility(View.VISIBLE);//显示该直播间主播被封停
                        pAndl.closeLoading(mImgMohu);
                    } else if (seedliwu.control_flag == 0) {
                        mViewClosure.setVisibility(View.GONE);

                        if (mMainVideoInfo.live_info != null && mMainVideoInfo != null) {
                            mVideoView.setVisibility(View.VISIBLE);
                            pAndl.showLoading();
                            pAndl.initLaliu(mVideoView, myHandler, mMainVideoInfo.live_info.uriHeight, mImgMohu);
                        }
                    }
                } else if (seedliwu.action == 3001) {//礼物消息
                    // Each gift reloads the host info shown in mTvFollows, so the host's figures
                    // follow the gifts as they arrive.
                    pAndl.getHostInfo(mMainVideoInfo.compere_id, context, mTvFollows);
                    SolvaLinLog.e(TAG, "data :" + data.toString());

                    if (data != null) {
                        seedliwu.prop_id = Integer.parseInt((String) data.get("prop_id"));
                        seedliwu.prop_name = (String) data.get("prop_name");
                        // prop_qty has to arrive as an Integer, while prop_id has to arrive as a
                        // String. The wrong type throws, and the catch at the end of the method
                        // takes it.
                        seedliwu.prop_qty = (int) data.get("prop_qty");
                        seedliwu.nickname = (String) data.get("nickname");
                        seedliwu.avatar = (String) data.get("avatar");
                        // level is accepted either as a String or as an Integer. Any other type
                        // leaves the bean's default.
                        Object objInt = data.get("level");
                        if (objInt != null) {
                            if (objInt instanceof String) {
                                seedliwu.level = Integer.parseInt((String) objInt);
                            } else if (objInt instanceof Integer) {
                                seedliwu.level = (Integer) objInt;
                            }
                        }
                        // beanCom builds the chat row (sender plus the "giving" text), and
                        // beanComment builds the gift-animation row with the same nickname and
                        // level.
                        BeanComment beanCom = new BeanComment(seedliwu.nickname, getString(R.string.giving), seedliwu.yx_accid, seedliwu.level, -1);
                        BeanComment beanComment = new BeanComment(seedliwu.nickname, "", seedliwu.level);

                        // prop_ids 1 to 6 each select a matching gift-row type and chat-row type.
                        // Any other id sets neither, and the check below skips it.
                        switch (seedliwu.prop_id) {
                            case 1:
                                chatLiwuitem = new ChatLiWuItem(ChatLiWuItem.TYPE_XIAOCAO, beanComment, seedliwu.prop_qty, seedliwu.avatar);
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
                        }
                        // Gifts with an id outside 1–6, or from a sender
                        // pAndl.findShieldingNickName reports as shielded for this room and
                        // airtime, get no row or animation.
                        if (seedliwu.prop_id < 1 || seedliwu.prop_id > 6 || pAndl.findShieldingNickName(seedliwu.nickname, mMainVideoInfo.room_id, mMainVideoInfo.live_info.airtime)) {
                            SolvaLinLog.e(TAG, "接收礼物消息执行if");
                        } else {
                            SolvaLinLog.e(TAG, "接收礼物消息执行else");
                            // Both branches append the row. Only when the viewer was on the last
                            // row does the list also scroll: with 10 rows and lastPostion 9, the
                            // row goes in at index 10 and the list scrolls to the new last index.
                            if (lastPostion != listChatmessge.size() - 1) {
                                chatRoomMessageAdapter.addData(item, listChatmessge.size());
                            } else {
                                chatRoomMessageAdapter.addData(item, listChatmessge.size());
                                mRvmsglist.scrollToPosition(listChatmessge.size() - 1);
                            }
                            // The nickname is set on the gift item before AnimationUtils either
                            // adds it to the gift list or refreshes a matching row.
                            chatLiwuitem.mNickName = seedliwu.nickname;
                            AnimationUtils.getInstance().addItemOrRefreshItem(listChatLiwu, chatLiwuitem, mRvliwulist, chatRoomLiwuAdapter, this);
                        }
                    }
                } else if (seedliwu.action == 9001) {
                    // A join sent as a custom message reloads host info in paid rooms and raises
                    // the audience count by one. It then adds a welcome row built from the sender
                    // nick and account of the message itself.
                    if (mMainVideoInfo.flag.equals("paid")) {
                        pAndl.getHostInfo(mMainVideoInfo.compere_id, context, mTvFollows);
                    }
                    renshuCount++;

                    Object objInt = data.get("level");
                    if (objInt != null) {
                        if (objInt instanceof String) {
                            seedliwu.level = Integer.parseInt((String) objInt);
                        } else if (objInt instanceof Integer) {
                            seedliwu.level = (Integer) objInt;
                        }
                    }
                    String machine_Nick = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
                    String machine_Account = chatRoomMessage.getFromAccount();
                    BeanComment beanComment = new BeanComment(machine_Nick, machine_Account, seedliwu.level);
                    item = new ChatMessageItem(ChatMessageItem.TYPE_WELCOME, beanComment);
                    addItemMsg(item, "");
                    PubUiUtils.getInstance().setItemFocusOn(renshuCount, mTvRoomAllCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                SolvaLinLog.e(TAG, " Exception DEVLOG e " + e.getMessage());
            }
            // gameEvent is reached for every non-close action, even after an exception above, and
            // acts only on the game actions its switch lists.
            gameEvent();
        }

    }

    List<ChatRoomMessage> allMsg = new ArrayList<ChatRoomMessage>();

    /**
     * Chat-room observer. Each batch is logged, then every message is scheduled on the UI thread
     * and dispatched by type: text to chat rows, notification to member events, custom to liwu.
     * Other types are ignored.
     */
    public Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(final List<ChatRoomMessage> chatRoomMessages) {
            for (int i = 0; i < chatRoomMessages.size(); i++) {
                SolvaLinLog.e(TAG, "liwuResultTextSendgetUuid : " + chatRoomMessages.get(i).getFromAccount());
                SolvaLinLog.e(TAG, "liwuResultTextSendContent : " + chatRoomMessages.get(i).getContent());
            }

            for (int k = 0; k < chatRoomMessages.size(); k++) {
                final int finalK = k;
                // messages are handled one after another, spaced by downTime
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The handlers read chatRoomMessage, seedliwu, item and beanComment from
                        // fields, so each scheduled run assigns them first. Because every run is
                        // its own UI-thread task, these fields are not shared between two runs at
                        // the same time.
                        chatRoomMessage = chatRoomMessages.get(finalK);
                        MsgTypeEnum msgType = chatRoomMessage.getMsgType();
                        SolvaLinLog.e(TAG, "msgType:" + msgType.toString());
                        // A new bean for each message, so the level or ident of the previous
                        // message can't carry over to this one.
                        seedliwu = new UserSeedLiwuBean();
                        final String userid = chatRoomMessage.getFromAccount();
                        if (msgType.equals(MsgTypeEnum.text)) {
                            try {
                                Map<String, Object> liwu = chatRoomMessage.getRemoteExtension();
                                // Text messages may carry data.level and data.ident, and ident
                                // becomes -1 when it is absent. A message whose extension has no
                                // data map throws inside the try. The error is only logged and the
                                // bean's defaults stay.
                                if (liwu != null) {
                                    Map<String, Object> data = (Map<String, Object>) liwu.get("data");
                                    Object objInt = data.get("level");
                                    if (objInt != null) {
                                        if (objInt instanceof String) {
                                            seedliwu.level = Integer.parseInt((String) objInt);
                                        } else if (objInt instanceof Integer) {
                                            seedliwu.level = (Integer) objInt;
                                        }
                                    }
                                    boolean isExts = data.containsKey("ident");
                                    if (isExts) {
                                        Object objIdent = data.get("ident");
                                        if (objIdent instanceof Integer) {
                                            seedliwu.ident = (Integer) objIdent;
                                        } else if (objIdent instanceof String) {
                                            seedliwu.ident = Integer.parseInt((String) objIdent);
                                        }
                                    } else {
                                        seedliwu.ident = -1;
                                    }
                                }
                            } catch (Exception e) {
                                SolvaLinLog.e(TAG, "liwuResultText Exception text: " + e.toString());
                            }

                            // senderNick is the name shown on the row and the name checked against
                            // the shield list below.
                            String senderNick = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
                            // Text from this one fixed account becomes a
                            // TYPE_GAMEDAHUA_CAIPAN_THREE row with no shield or danmaku filter.
                            // Its content also drives game state through the two checks below.
                            if (userid.equals("7b037bbb3727e45749f0801c5b3170b8")) {
                                msgContent = chatRoomMessage.getContent();
                                if (!TextUtils.isEmpty(msgContent)) {
                                    beanComment = new BeanComment(senderNick, msgContent, userid, seedliwu.level, seedliwu.ident);
                                    item = new ChatMessageItem(ChatMessageItem.TYPE_GAMEDAHUA_CAIPAN_THREE, beanComment);
                                    addItemMsg(item, msgContent);
                                }
                                // Text containing game_contains_str sets ImMsgCode.isShowtongji.
                                boolean contai = msgContent.contains(context.getString(R.string.game_contains_str));
                                if (contai) {
                                    ImMsgCode.isShowtongji = true;
                                }

                                // A message equal to the game_over string ends the IQ round
                                // through gameEndExectue, but only while the IQ view is shown.
                                if (chatRoomMessage.getContent().equals(getString(R.string.game_over)) && mIQWarView.getVisibility() == View.VISIBLE) {
                                    gameEndExectue();
                                }
                            } else {
                                // Ordinary text is shown only with a non-empty sender nick and
                                // known live_info. Shielded senders and empty text are dropped.
                                msgContent = chatRoomMessage.getContent();
                                beanComment = new BeanComment(senderNick, msgContent, userid, seedliwu.level, seedliwu.ident);
                                item = new ChatMessageItem(ChatMessageItem.TYPE_MESSAGE, beanComment);
                                if (!TextUtils.isEmpty(senderNick) && mMainVideoInfo != null
                                        && mMainVideoInfo.live_info != null) {
                                    if (pAndl.findShieldingNickName(senderNick, mMainVideoInfo.room_id, mMainVideoInfo.live_info.airtime)) {
                                        SolvaLinLog.e(TAG, "接收消息执行if");
                                    } else {
                                        SolvaLinLog.e(TAG, "接收消息执行else");
                                        if (!TextUtils.isEmpty(msgContent)) {
                                            if (isShowDanmu) {
                                                // In danmaku mode only text whose first "[" is at
                                                // index 0, or which has none (−1), is added. "hi"
                                                // (−1) and "[smile]" (0) pass, while "hi[smile]" (2)
                                                // is dropped.
                                                if (msgContent.indexOf("[") <= 0) {
                                                    addItemMsg(item, msgContent);
                                                }
                                            } else {
                                                addItemMsg(item, msgContent);
                                            }
                                        }
                                    }
                                }
                                // The click listener is installed again on every text message; the
                                // account acted on is the one stored with the tapped line. Clicking
                                // your own line, matched by display name, does nothing.
                                final String thisnickname = CacheUtils.getString("display_name");
                                chatRoomMessageAdapter.setOnItemClickListener(new ChatRoomMessageAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, ChatMessageItem date, int Postion) {
                                        if (mMainVideoInfo != null && mMainVideoInfo.live_info != null && !date.getBeanComment().sender.equals(thisnickname)) {
                                            pAndl.getChatroomUserinfo(mMainVideoInfo.chatroom_id, mMainVideoInfo.room_id, thisnickname,
                                                    date.getBeanComment().sender, date.getBeanComment().Account, date.getBeanComment().content, context, mMainVideoInfo.live_info.airtime);
                                        }
                                    }
                                });
                            }
                        } else if (msgType.equals(MsgTypeEnum.notification)) {
                            // Member events. The first target nick names the affected user in the
                            // admin and mute rows. The member record of the message's from-account
                            // is fetched to get level, account and nickname.
                            final ChatRoomNotificationAttachment msgAttachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
                            SolvaLinLog.e(TAG, "进入当前消息类型type:" + msgAttachment.getType());
                            // The row text for the mute and manager events is built from this
                            // target nick plus a suffix string.
                            final String senderNick = msgAttachment.getTargetNicks().get(0);
                            final List<String> accounts = new ArrayList<>();
                            accounts.add(userid);
                            //查询进入聊天室成员信息
                            NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(chatroom_id, accounts)
                                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                                        @Override
                                        public void onResult(int i, List<ChatRoomMember> chatRoomMembers, Throwable throwable) {
                                            // level, Account and welcomeNick are fields, reset here
                                            // so a member without an extension does not reuse an
                                            // earlier member's values.
                                            level = -1;
                                            Account = "";
                                            welcomeNick = "";
                                            // Without a member list nothing is shown for this
                                            // event, including the count update.
                                            if (chatRoomMembers != null) {
                                                for (int k = 0; k < chatRoomMembers.size(); k++) {
                                                    Map<String, Object> notification = chatRoomMembers.get(k).getExtension();
                                                    if (notification != null) {
                                                        SolvaLinLog.e(TAG, "进入当前通知类型:notification =" + notification.toString());
                                                        Object objInt = notification.get("level");
                                                        if (objInt != null) {
                                                            if (objInt instanceof String) {
                                                                level = Integer.parseInt((String) objInt);
                                                            } else if (objInt instanceof Integer) {
                                                                level = (Integer) objInt;
                                                            }
                                                        }
                                                        boolean isExts = notification.containsKey("nickname");
                                                        // Account and nick are taken only from a member that
                                                        // has an extension. A member without one keeps the
                                                        // reset defaults.
                                                        Account = chatRoomMembers.get(k).getAccount();
                                                        welcomeNick = chatRoomMembers.get(k).getNick();
                                                        // Falls back to the extension's nickname when the
                                                        // member record has no nick.
                                                        if (TextUtils.isEmpty(welcomeNick) && isExts) {
                                                            welcomeNick = (String) notification.get("nickname");
                                                        }
                                                        SolvaLinLog.e(TAG, "进入当前通知类型:welcomeNick =" + welcomeNick);
                                                    }
                                                }
                                                // A join with a known nick raises the count, adds a
                                                // welcome row and, in paid rooms, reloads host info.
                                                // An exit only lowers the count. The mute, unmute,
                                                // add-manager and remove-manager cases each add a
                                                // row of the target nick plus the matching suffix.
                                                switch (msgAttachment.getType()) {
                                                    case ChatRoomMemberIn: {
                                                        if (!TextUtils.isEmpty(welcomeNick)) {
                                                            if (mMainVideoInfo.flag.equals("paid")) {
                                                                pAndl.getHostInfo(mMainVideoInfo.compere_id, context, mTvFollows);
                                                            }
                                                            renshuCount++;
                                                            beanComment = new BeanComment(welcomeNick, Account, level);
                                                            item = new ChatMessageItem(ChatMessageItem.TYPE_WELCOME, beanComment);
                                                            addItemMsg(item, "");
                                                        }
                                                    }
                                                    break;
                                                    // The count drops with no row added and no check on
                                                    // the nick.
                                                    case ChatRoomMemberExit: {
                                                        renshuCount--;
                                                    }
                                                    break;
                                                    case ChatRoomMemberMuteAdd: {
                                                        beanComment = new BeanComment(senderNick + context.getResources().getString(R.string.land_admin_jinyan), Account, level);
                                                        item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
                                                        addItemMsg(item, "");
                                                    }
                                                    break;
                                                    case ChatRoomMemberMuteRemove: {
                                                        beanComment = new BeanComment(senderNick + context.getResources().getString(R.string.land_admin_nojinyan), Account, level);
                                                        item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
                                                        addItemMsg(item, "");
                                                    }
                                                    break;
                                                    case ChatRoomManagerAdd: {
                                                        beanComment = new BeanComment(senderNick + context.getResources().getString(R.string.land_zhubo_setadmin), Account, level);
                                                        item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
                                                        addItemMsg(item, "");
                                                    }
                                                    break;
                                                    case ChatRoomManagerRemove: {
                                                        beanComment = new BeanComment(senderNick + context.getResources().getString(R.string.land_zhubo_nosetadmin), Account, level);
                                                        item = new ChatMessageItem(ChatMessageItem.TYPE_MANAGEANDJINGYAN, beanComment);
                                                        addItemMsg(item, "");
                                                    }
                                                    break;
                                                    default:
                                                        break;
                                                }
                                                // The counter text is refreshed after every member
                                                // event, whatever its type.
                                                PubUiUtils.getInstance().setItemFocusOn(renshuCount, mTvRoomAllCount);
                                            }
                                        }
                                    });
                        } else if (msgType.equals(MsgTypeEnum.custom)) {
                            liwu(chatRoomMessage);
                        }
                    }
                }, downTime * k);
            }
        }
    };

    // 1: host offline, 701/702: buffering, 11000-11005: danmaku, input and menu states
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The numeric codes come from this class and are also passed to pAndl through the
            // myHandler argument of initLaliu, showSendLiwutPw and getRoomNohome.
            switch (msg.what) {
                case 1:
                    showZhuboNoHome();
                    break;
                case 701:
                    // 701 shows the loading overlay and blurs the current frame. It runs only if
                    // the overlay is hidden, so repeated 701s do nothing.
                    if (mLoadingLayout.getVisibility() == View.GONE) {
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pAndl.showLoading();
                                pAndl.displayBlurLayer(context, mImgMohu, mVideoView);
                                SolvaLinLog.e("ssabv", "NET_701");
                            }
                        });
                    }
                    break;
                case 702:
                    // 702 closes the loading overlay only if it is visible.
                    if (mLoadingLayout.getVisibility() == View.VISIBLE) {
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SolvaLinLog.e("ssabv", "NET_702 --closeLoading");
                                pAndl.closeLoading(mImgMohu);
                            }
                        });
                    }
                    break;
                // 11000 and 11001 switch the danmaku button image and swap the chat list and
                // danmaku view.
                case 11000:
                    mBtndanmu.setBackgroundResource(R.drawable.btn_portrait_zi);
                    mRvmsglist.setVisibility(View.INVISIBLE);
                    mDanmakuView.show();
                    break;
                case 11001:
                    mBtndanmu.setBackgroundResource(R.drawable.btn_portrait_tan);
                    mRvmsglist.setVisibility(View.VISIBLE);
                    mDanmakuView.hide();
                    break;
                // 11002 reloads the user's account balance.
                case 11002:
                    pAndl.getUserAccounts(context);
                    break;
                case 11003:
                    // 11003 hides the hot-phrase list and menus, shows and focuses the input bar,
                    // and asks for the soft keyboard 100 ms later.
                    mRelayotShowHotci.setVisibility(View.GONE);
                    mRvTopMenuLayout.setVisibility(View.GONE);
                    mRvButtonMenulayout.setVisibility(View.GONE);
                    mViewInputLayout.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.VISIBLE);
                    mEdInputCount.setFocusable(true);
                    mEdInputCount.setFocusableInTouchMode(true);
                    mEdInputCount.requestFocus();
                    TaskExcutor.executeOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) mEdInputCount.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(mEdInputCount, 0);
                        }
                    }, 100);
                    break;
                // 11004 hides the hot-phrase list and brings back both menus, which 11003 hid.
                case 11004:
                    mRelayotShowHotci.setVisibility(View.GONE);
                    mRvButtonMenulayout.setVisibility(View.VISIBLE);
                    mRvTopMenuLayout.setVisibility(View.VISIBLE);
                    break;
                case 11005:
                    // 11005 comes on every ACTION_DOWN in the swipe area. It dismisses the
                    // first-launch guide (storing frist_launche), the hot-phrase list and an open
                    // input bar, and restores the menus 300 ms later.
                    if (mLlAppFristLaunche.getVisibility() == View.VISIBLE) {
                        mLlAppFristLaunche.setVisibility(View.GONE);
                        CacheUtils.setBoolean("frist_launche", true);
                    }
                    if (mRelayotShowHotci.getVisibility() == View.VISIBLE) {
                        mRelayotShowHotci.setVisibility(View.GONE);
                    }
                    if (mViewInputLayout.getVisibility() == View.VISIBLE) {
                        inputPanel.collapse(false);
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myHandler.sendEmptyMessage(11004);
                            }
                        }, 300);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Index of the last visible chat row, updated on scroll. It starts at 0.
     */
    private int lastPostion;
    private String liveMode;//游戏类型：1 骰子，2 IQ大战
    /**
     * true for the dice game and false for IQ. The mail pop-up receives it.
     */
    private boolean isGameDahua;

    public IQWarView getIQWarView() {
        return mIQWarView;
    }

    synchronized void addItemMsg(ChatMessageItem item, String danmucontent) {
        // Appends a chat row and scrolls only if the viewer was on the last row, using the same
        // rule as gift rows.
        if (lastPostion != listChatmessge.size() - 1) {
            chatRoomMessageAdapter.addData(item, listChatmessge.size());
        } else {
            chatRoomMessageAdapter.addData(item, listChatmessge.size());
            mRvmsglist.scrollToPosition(listChatmessge.size() - 1);
        }
        // Welcome and system rows pass "" and skip danmaku. Other text is drawn as danmaku only
        // while danmaku mode is on and isLuoping is false; in the other cases the danmaku view is
        // hidden.
        if (!"".equals(danmucontent)) {
            if (isShowDanmu) {
                if (!isLuoping) {
                    pAndl.addDanmaku(false, danmucontent);
                    mDanmakuView.show();
                } else {
                    mDanmakuView.hide();
                }
            } else {
                mDanmakuView.hide();
            }
        }
    }

    public void showZhuboNoHome() {
        // Switches to the host-offline state. It hides the video, the main layout and the reward
        // button, shows the no-home text and loading layout, and closes the blur.
        mVideoView.setVisibility(View.INVISIBLE);
        mRelatLiveNohemo.setVisibility(View.INVISIBLE);
        mRvLoadLyout.setVisibility(View.VISIBLE);
        mViewClosure.setVisibility(View.GONE);
        pAndl.closeLoading(mImgMohu);
        mTvNohome.setVisibility(View.VISIBLE);
        mRvallLayout.setVisibility(View.GONE);
        mBtnLingqu.setVisibility(View.GONE);
        mTvNohomeDesc.setVisibility(View.VISIBLE);
        // pAndl.getRoomNohome fills mRvNohome using this room's tags. It also receives the chat
        // observer and the layouts, so it can restore mRvallLayout and hide mRvLoadLyout.
        pAndl.getRoomNohome(mMainVideoInfo.room_tags, context, mRvNohome, myHandler, chatroom_id, incomingChatRoomMsg, mRvallLayout, mRvLoadLyout, mImgMohu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents go to the Weibo handler with this activity as the response listener, which
        // is how onResponse gets share results.
        ShareUtils.getInstance(this).onWeiBoNewIntent(intent, this);
        super.onNewIntent(intent);
    }

    @Override
    public void onComplete(Object o) {
        // The QQ share callbacks only log; no toast is shown for QQ results.
        SolvaLinLog.e(TAG, "qq ShareListener onComplete");
    }

    @Override
    public void onError(UiError uiError) {
        SolvaLinLog.e(TAG, "qq ShareListener onError");
    }

    @Override
    public void onCancel() {
        SolvaLinLog.e(TAG, "qq ShareListener onCancel");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to ShareUtils before the superclass, with this activity as the
        // listener for QQ results.
        ShareUtils.getInstance(this).onActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        SolvaLinLog.e(TAG, "" + baseResponse.errCode);
        // Weibo share result: OK and cancel show their toasts, and a failure shows the failure
        // text followed by errMsg + ":" + errCode.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_success);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                PubUiUtils.showToast(getResources().getString(R.string.weibosdk_demo_toast_share_failed)
                        + baseResponse.errMsg + ":" + baseResponse.errCode);
                break;
            default:
                break;
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        SolvaLinLog.e("login", "onResp");
        int result = 0;
        // WeChat result: ERR_OK shows success, a user cancel shows canceled, and auth denied or
        // any other code shows failure.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the native profiling started in initView.
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops when the screen stops only if isplayer is set.
        if (isplayer) {
            mVideoView.stopPlayback();
            isplayer = false;
        }
    }

    @Override
    public void finish() {
        // All teardown happens here rather than in onDestroy. That includes the back path, because
        // super.onBackPressed in exitLiveRomm finishes through this override.
        mIQWarView.stopDownTime();
        if (mImgMohu.getVisibility() == View.VISIBLE) {
            SolvaLinLog.e("meroaa", "finish");
        }
        SolvaLinApplication.getInstance().removeActivity(this);
        ImMsgCode.numinit = 0;
        ImMsgCode.pointsinit = 0;
        // Game caches go back to their idle values, players -1 and status "ready", which
        // initDahuaGame and gameEvent read on the next room.
        CacheUtils.setInt("players", -1);
        CacheUtils.setString("status", "ready");
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(mDownTimeRunnable);
        // The chat observer registered in initView is handed back with the chat id.
        pAndl.finsh(chatroom_id, incomingChatRoomMsg);
        SolvaLinLog.e("meroaa", "3.2");
        pAndl.stopWatchTvTimeDate();
        SolvaLinLog.e("meroaa", "4");
        pAndl.logEnterChatRoomCount = 0;
        ShareUtils.getInstance(this).onDestroy();
        SolvaLinLog.e("meroaa", "5");
        pAndl.exClearMoHu();
        pAndl.removeCallback();
        // Cleared just before super.finish, so callbacks that check isActivityRunning from here on
        // skip their work.
        mIsActivityRunning = false;
        super.finish();

        SolvaLinLog.e("meroaa", "6");
    }

    public void onEvent(LoginEvent evenType) {//登陆
        // EventBus delivery. LOGIN_SUCCESS reloads the nickname and logs into chat for this room.
        // Type 134 posts 701. Type 133 starts the stream only when live_info exists and
        // pAndl.isInit is still false.
        SolvaLinLog.e(TAG, "onEvent evenType:" + evenType.type);
        if (evenType.type == Constants.LOGIN_SUCCESS.intValue()) {
            nickname = CacheUtils.getString("display_name");
            pAndl.loginToIM(chatroom_id);
        }
        if (evenType.type == 134) {
            myHandler.sendEmptyMessage(701);
        } else if (evenType.type == 133) {
            if (mMainVideoInfo.live_info != null && mMainVideoInfo != null && !pAndl.isInit) {
                pAndl.initLaliu(mVideoView, myHandler, mMainVideoInfo.live_info.uriHeight, mImgMohu);
            }
        }
    }

    public void showErrorDialogAS(VolleyError message) {
        // Volley errors show the fail dialog only while the activity is running.
        if (mIsActivityRunning)
            PubUiUtils.getInstance().showTipFailDialog(context, message, null);
    }


    //***********************************滑动返回
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The width is read on the first touch rather than in onCreate, because the layout has
        // been measured by then. The threshold comes from the same width.
        if (mVideoViewWidth == 0) {
            mVideoViewWidth = mRvallLayout.getWidth();
            REMOVE_SWOTCH_VAL = (int) (mVideoViewWidth * 0.15);
        }
        // ACTION_MASK strips the pointer index, so second-finger events match their own cases and
        // are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture records its start x and sends 11005 to close the guide, phrase
                // list or input bar.
                DOWNX = (int) event.getX();
                myHandler.sendEmptyMessage(11005);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            case MotionEvent.ACTION_POINTER_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                MOVE = (int) event.getX();
                // Down at 100 and moved to 300 gives an offset of 200 and scrollX −200, so the
                // content shifts 200 px right. In NORMAL a leftward drag also shifts the content
                // with the finger.
                mMoveOffset = MOVE - DOWNX;
                if (mMoveOffset > 0) {
                    if (mRemoveType == removeType.NORMAL) {
                        mRvallLayout.setScrollX(-(mMoveOffset));
                    }
                } else {
                    if (mRemoveType == removeType.NORMAL) {
                        mRvallLayout.setScrollX(-(mMoveOffset));
                    } else {
                        // In RIGHT a leftward drag pulls the content back: width 1080 and offset
                        // −300 give scrollX −(1080 − 300) = −780.
                        mRvallLayout.setScrollX(-(mVideoViewWidth + mMoveOffset));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a threshold of 162, a 200 px rightward release in NORMAL animates from
                // getX() + 200 to 1080 and ends in RIGHT. A 300 px leftward release in RIGHT
                // animates from −780 to 0 and ends in NORMAL.
                if (Math.abs(mMoveOffset) >= REMOVE_SWOTCH_VAL) {
                    if (mRemoveType == removeType.NORMAL) {
                        if (mMoveOffset > 0) {
                            backToSlide(mRvallLayout.getX() + Math.abs(mMoveOffset), mRvallLayout.getWidth(), true);
                        } else {
                            // A leftward release past the threshold in NORMAL just snaps back.
                            mRemoveType = removeType.NORMAL;
                            mMoveOffset = 0;
                            mRvallLayout.setScrollX(0);
                        }
                    } else {
                        if (mRemoveType == removeType.RIGHT) {
                            if (mMoveOffset < 0) {
                                backToSlide(-(mRvallLayout.getWidth() - Math.abs(mMoveOffset)), 0, false);
                            }
                        }
                    }
                } else {
                    // Below the threshold, NORMAL snaps back to 0. RIGHT with a leftward drag
                    // returns to fully off, at scrollX −width.
                    if (mRemoveType == removeType.NORMAL) {
                        mMoveOffset = 0;
                        mRvallLayout.setScrollX(0);
                    } else {
                        if (mRemoveType == removeType.RIGHT) {
                            if (mMoveOffset < 0) {
                                mMoveOffset = 0;
                                mRvallLayout.setScrollX(-(mVideoViewWidth));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void backToSlide(float x, int upX, final boolean istoRight) {
        // Animates from x to upX. When istoRight is true each value is negated before setScrollX,
        // so 200→1080 ends at −1080, fully off to the right. Otherwise values are used as they
        // are, so −780→0 ends back in place.
        ValueAnimator animator = ValueAnimator.ofInt((int) x, upX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (istoRight) {
                    mRvallLayout.setScrollX(-(value));
                } else {
                    mRvallLayout.setScrollX(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The swipe state changes only when the animation ends, so onTouch still sees the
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

    private void gameEvent() {
        // Applies a game action from the custom message held in seedliwu and data. Player count
        // and round status are mirrored into CacheUtils under "players" and "status", and
        // initDahuaGame and GAME_EXITPLAY read them back.
        switch (seedliwu.action) {
            case ImMsgCode.Open_Game_Modle:
                // A new game starts with players 1, matching the host entry put at index 0 of the
                // dice list below, and status "ready".
                CacheUtils.setInt("players", 1);
                CacheUtils.setString("status", "ready");
                if (data != null) {
                    seedliwu.game_type = (String) data.get("game_type");
                    seedliwu.status = (String) data.get("status");
                    seedliwu.interval = (String) data.get("interval");
                    seedliwu.max_players = (String) data.get("max_players");
                    seedliwu.min_players = (String) data.get("min_players");
                    seedliwu.rounds = (String) data.get("rounds");
                    seedliwu.solution = (String) data.get("solution");
                    seedliwu.game_cost = (String) data.get("game_cost");
                    seedliwu.cost_unit = (String) data.get("cost_unit");
                    liveMode = seedliwu.game_type;
                    // Game type "1" resets the dice overlay, clears the stored replay so the entry
                    // data isn't shown again, and puts the host in slot 0 as READY. Any other type
                    // refetches the room through enterLiveRoom and rebuilds the IQ overlay from
                    // the reply.
                    if (liveMode.equals("1")) {///如果是游戏就直接初始化游戏
                        isGameDahua = true;
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mMainVideoInfo != null && mMainVideoInfo.game_info != null) {
                                    mMainVideoInfo.game_info.replay.clear();
                                }
                                initDahuaGame(true);
                                mGameDahuaWatchLayout.mGamesList.remove(0);
                                mGameDahuaWatchLayout.mGamesList.add(0, new MainGameInfoReplay(mMainVideoInfo.compere_id, 0, mMainVideoInfo.compere, mMainVideoInfo.avatar, MainGameInfoReplay.PlayersStatus.READY, 0, 0));
                                PubUiUtils.getInstance().setPlayMoney(false, seedliwu.game_cost, mTvToushi);
                            }
                        });
                    } else {///如果是游戏就直接初始化游戏
                        isGameDahua = false;
                        // The IQ overlay is built when the enter request answers, and the cost
                        // text is drawn now from the message.
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enterLiveRoom();
                                PubUiUtils.getInstance().setPlayMoney(true, seedliwu.game_cost, mTvToushi);
                            }
                        });
                    }
                }
                // A finish view still open from the previous game is hidden.
                if (mGameFinishView.getVisibility() == View.VISIBLE) {
                    mGameFinishView.setVisibility(View.GONE);
                }
                break;
            case ImMsgCode.GAME_ADDPLAY:
                // Joins go to whichever overlay is visible. The dice overlay needs an Integer
                // seat_order.
                if (data != null) {
                    seedliwu.avatar = (String) data.get("avatar");
                    seedliwu.nickname = (String) data.get("nickname");
                    seedliwu.user_id = (String) data.get("user_id");
                    if (mGameDahuaWatchLayout.getVisibility() == View.VISIBLE) {
                        // The host's own join only fills the cached host seat. Other joins raise
                        // players by one and add a row through AddPlay.
                        seedliwu.seat_order = (int) data.get("seat_order");
                        if (seedliwu.user_id.equals(mMainVideoInfo.compere_id)) {
                            mGameDahuaWatchLayout.mCachMainGameInfoReplay.seat_order = seedliwu.seat_order;
                            mGameDahuaWatchLayout.mCachMainGameInfoReplay.avatar = seedliwu.avatar;
                            mGameDahuaWatchLayout.mCachMainGameInfoReplay.user_id = seedliwu.user_id;
                            mGameDahuaWatchLayout.mCachMainGameInfoReplay.nickname = seedliwu.nickname;
                            mGameDahuaWatchLayout.mCachMainGameInfoReplay.mGetStatus = MainGameInfoReplay.PlayersStatus.READY;
                        }
                        if (!seedliwu.user_id.equals(mMainVideoInfo.compere_id)) {
                            SolvaLinLog.e(TAG, "DEVTAG12 :" + liwu.toString());
                            SolvaLinLog.e(TAG, "DEVTAG12 当前加入游戏前 " + CacheUtils.getInt("players"));
                            CacheUtils.setInt("players", CacheUtils.getInt("players") + 1);
                            mGameDahuaWatchLayout.AddPlay(seedliwu);
                        }
                    }
                    // The IQ view counts only joins from players other than the host.
                    if (mIQWarView.getVisibility() == View.VISIBLE && !seedliwu.user_id.equals(mMainVideoInfo.compere_id)) {
                        mIQWarView.gameJoinNewPlayer();
                    }
                }
                break;
            case ImMsgCode.GAME_EXITPLAY:
                // Exits need user_id and an Integer seat_order. The dice overlay removes the
                // player, and the IQ view or its finish view is told as well.
                if (data != null) {
                    SolvaLinLog.e(TAG, "exitPlay :" + data.toString());
                    seedliwu.user_id = (String) data.get("user_id");
                    seedliwu.seat_order = (int) data.get("seat_order");
                    if (mGameDahuaWatchLayout.getVisibility() == View.VISIBLE) {
                        seedliwu.avatar = (String) data.get("avatar");
                        seedliwu.nickname = (String) data.get("nickname");
                        mGameDahuaWatchLayout.ExitGame(seedliwu.user_id);
                        // players drops only while the cached status is "ready".
                        if (CacheUtils.getString("status").equals("ready")) {
                            CacheUtils.setInt("players", CacheUtils.getInt("players") - 1);
                        }
                    }
                    if (mIQWarView.getVisibility() == View.VISIBLE || mGameFinishView.getVisibility() == View.VISIBLE) {
                        mIQWarView.gameExitPlayer();
                    }
                }
                break;
            case ImMsgCode.GAME_START_PLAY:
                // A round start marks status "play", closes any finish view and shows the IQ view
                // again if the finish view had been showing.
                if (mGameFinishView.getVisibility() == View.VISIBLE) {
                    mGameFinishView.closeGameFinishView();
                }
                CacheUtils.setString("status", "play");
                mGameFinishView.closeGameFinishView();
                if (mGameFinishView.getVisibility() == View.VISIBLE) {
                    mGameFinishView.setVisibility(View.GONE);
                    mIQWarView.setVisibility(View.VISIBLE);
                }
                if (mGameDahuaWatchLayout.getVisibility() == View.VISIBLE) {
                    mGameDahuaWatchLayout.hidResult();
                    mGameDahuaWatchLayout.doAmnitionDice();
                }
                // If the IQ view is still PLAYING, gameEndByZao resets it first. resetStatus then
                // runs, and startGame follows when isNotLast() is true.
                if (mIQWarView.getVisibility() == View.VISIBLE) {
                    if (mIQWarView.mGamePlayingType == IQWarView.GamePlayingType.PLAYING) {//如果是游戏进行中
                        gameEndByZao();
                    }
                    mIQWarView.resetStatus();
                    if (mIQWarView.isNotLast()) {
                        mIQWarView.startGame(null);
                    }

                }
                break;
            case ImMsgCode.GAME_END:
                gameEndExectue();
                break;
            case ImMsgCode.GAME_START_PLAY_GAME_OVER:
                String check_user = "";
                // When a dice round ends, a non-empty check_user clears ImMsgCode.iszhuboNum and
                // is passed to Check_User with the last announced player. The round frame is then
                // hidden and the result dialog opened. An empty data map ("{}") skips the
                // check_user step.
                if (mGameDahuaWatchLayout.getVisibility() == View.VISIBLE) {
                    if (data != null && !data.toString().equals("{}")) {
                        check_user = (String) data.get("check_user");
                        SolvaLinLog.e("test_tag", "liwu check_user " + check_user + " 当前该那一个玩家id user_id " + nextuser_id);
                        if (!TextUtils.isEmpty(check_user)) {
                            ImMsgCode.iszhuboNum = false;
                            mGameDahuaWatchLayout.Check_User(check_user, nextuser_id);
                            SolvaLinLog.e(TAG, "update status 222 iszhuboNum " + ImMsgCode.iszhuboNum);
                        }
                    }
                    mGameDahuaWatchLayout.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE);
                    getGameResult(check_user, nextuser_id);

                }
                // In the IQ view the round end needs an Integer host_answer, which is passed to
                // gameFinish.
                if (mIQWarView.getVisibility() == View.VISIBLE && data != null) {//如果在IQ游戏界面中
                    int host_answer = (int) data.get("host_answer");
                    mIQWarView.gameFinish(host_answer);
                }
                break;
            case ImMsgCode.GAME_START_PLAY_NEXT://下一个该谁掷骰子
                // Records whose turn it is (cur_user and nextuser_id) and updates the dice
                // overlay. When the payload has num, points == 1 sets isJiaoOne and isJiaoOneKai,
                // and any other points value clears only isJiaoOneKai.
                if (data != null) {
                    seedliwu.cur_user = (String) data.get("cur_user");
                    nextuser_id = (String) data.get("user_id");
                    boolean isExts = data.containsKey("num");
                    mGameDahuaWatchLayout.UpdateGameStatus(seedliwu, data);
                    if (isExts) {
                        if ((int) data.get("points") == 1) {
                            ImMsgCode.isJiaoOne = true;
                            ImMsgCode.isJiaoOneKai = true;
                        } else {
                            ImMsgCode.isJiaoOneKai = false;
                        }
                    }
                }
                break;
            case ImMsgCode.GAME_START_TIMEOUT:
                // Timeouts go straight to the dice overlay with the raw data.
                mGameDahuaWatchLayout.timeOut(data);
                break;
            case ImMsgCode.GAME_START_REF:
                // Only stores the user, cost unit and reload cost on seedliwu.
                seedliwu.user_id = (String) data.get("user_id");
                seedliwu.cost_unit = (String) data.get("cost_unit");
                seedliwu.reload_cost = (String) data.get("reload_cost");
                break;
        }
    }

    private void gameEndExectue() {
        // Reached from GAME_END and from the fixed account's game_over text. Nothing runs while
        // isRunnEnd is true.
        if (!isRunnEnd) {
            if (!mIQWarView.mIsJoinGame && mGameFinishView.getVisibility() == View.GONE) {
                // A viewer who has not joined, with no finish view up, lets startGame run first.
                // Its success callback waits 2000 ms and calls gameEnd if the view is still
                // PLAYING. Otherwise gameEnd runs at once.
                mIQWarView.startGame(new InterfaceConstants.exSuccessCallback() {
                    @Override
                    public void exSuccess() {
                        TaskExcutor.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isRunnEnd = false;
                                if (mIQWarView.mGamePlayingType == IQWarView.GamePlayingType.PLAYING) {//如果是游戏进行中
                                    gameEnd();
                                    SolvaLinLog.e("fpaaa", "gameEndExectue");
                                }
                            }
                        }, 2000);
                    }
                });
            } else {
                gameEnd();
                SolvaLinLog.e("fpaaa", "gameEndExectue else");
            }
        }
    }

    public void getGameResult(String check_user, String normal_check) {
        // At most one result dialog is built at a time, and one that is showing is left alone.
        if (mCustomDialogGameList == null || !mCustomDialogGameList.isShowing()) {
            CustomDialogGameList.Builder builder = new CustomDialogGameList.Builder(context, false);
            builder.setGameDahuaWatch(mGameDahuaWatchLayout);
            builder.setGamesList(mGameDahuaWatchLayout.mGamesList);
            mCustomDialogGameList = builder.create();
            // getAllResult fetches this room's results and is given the challenged user, the last
            // announced player and the running flag.
            builder.getAllResult(mMainVideoInfo.room_id, mGameDahuaWatchLayout.mRecyclerViewDahua, check_user, normal_check,mIsActivityRunning);
            // If the dialog reports that it is showing, it is dismissed after 60000 ms, one
            // minute.
            if (mCustomDialogGameList.isShowing()) {
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCustomDialogGameList.dismiss();
                    }
                }, 60000);
            }
        }
    }

    private void gameEnd() {
        // Works only while the IQ view is shown. It hides the play area, loads the room's finish
        // data into GameFinishView, shows it with the IQ player count and passes 138 to the IQ
        // view's onEvent.
        SolvaLinLog.e("fpaaa", "gameEnd");
        if (mIQWarView.getVisibility() == View.VISIBLE) {
            mIQWarView.mPlayView.setVisibility(View.GONE);
            // The finish view's callbacks: openView hides the main controls through
            // setGameFinishMode(true). closeView restores them and sets the IQ view to WAIT.
            // userOutde clears mIsJoinGame and also sets WAIT.
            mGameFinishView.getGamenFinishData(mMainVideoInfo.room_id, new GameFinishView.outedCallback() {
                @Override
                public void userOutde() {
                    mIQWarView.mIsJoinGame = false;
                    mIQWarView.setGameStatus(IQWarView.GamePlayingType.WAIT);
                }

                @Override
                public void openView() {
                    setGameFinishMode(true);
                }

                @Override
                public void closeView() {
                    setGameFinishMode(false);
                    mIQWarView.resetStatus();
                    mIQWarView.setGameStatus(IQWarView.GamePlayingType.WAIT);
                }
            });
            mGameFinishView.setVisibility(View.VISIBLE);
            // The player count is set before showGameFinishView, so the finish view shows the
            // count from this round.
            mGameFinishView.mPlayerCount = mIQWarView.getPlayCount();
            mGameFinishView.showGameFinishView();
            mIQWarView.onEvent(138);
        }
    }

    private void gameEndByZao() {
        // Resets the IQ view and marks it PLAYING. initIQGame uses it before setup, and
        // GAME_START_PLAY uses it when a round was still PLAYING.
        mIQWarView.resetStatus();
        mIQWarView.setGameStatus(IQWarView.GamePlayingType.PLAYING);
    }

    /**
     * Per-message state for custom messages, overwritten by each call to liwu and read by
     * gameEvent afterwards.
     */
    private Map<String, Object> liwu;
    private Map<String, Object> data;
    private UserSeedLiwuBean seedliwu;
    public RecyclerView mRvliwulist;
    private LinearLayoutManager liwuShowPortOrLand;
    /**
     * Backing list of the chat adapter. Its size sets the insert index and the scroll target
     * whenever a row is added.
     */
    private List<ChatMessageItem> listChatmessge = new ArrayList<>();
    private ChatRoomMessageAdapter chatRoomMessageAdapter;
    /**
     * Rows are built into these fields and then appended, so each message handler assigns them
     * before use.
     */
    private ChatMessageItem item;
    private ChatLiWuItem chatLiwuitem;
    private ChatRoomLiWuAdapter chatRoomLiwuAdapter;
    private BeanComment beanComment;
    private List<ChatLiWuItem> listChatLiwu = new ArrayList<>();
    private InterfaceConstants.concernSuccess mConcernSuccessCallback;
    private ChatRoomMessage chatRoomMessage;
    /**
     * Holds the player, chat, gift and danmaku logic this screen delegates to. A new helper is
     * made for each activity instance.
     */
    private PortraitAndLandscape pAndl = new PortraitAndLandscape();

    public void closeGame() {
        // Back to plain live mode. Both overlays are hidden, the viewer's seat (-1) and joined
        // flag are cleared, the chat buttons come back and the game buttons are hidden.
        mGameDahuaWatchLayout.thisUserseat_order = -1;
        mGameDahuaWatchLayout.setVisibility(View.GONE);
        mIQWarView.mIsJoinGame = false;
        mIQWarView.setVisibility(View.GONE);
        mIQWarView.resetStatus();
        mBtndanmu.setVisibility(View.VISIBLE);
        mBtnhotCi.setVisibility(View.VISIBLE);
        mBtnEmail.setVisibility(View.GONE);
        mBtnGameHelp.setVisibility(View.GONE);
        mTvToushi.setVisibility(View.GONE);
        // players goes back to -1, the idle value finish also sets. A one-button dialog with
        // live_colse_room follows.
        CacheUtils.setInt("players", -1);
        SolvaLinLog.e(TAG, "DEVTAG12 关闭游戏模式后 PLAYERS " + CacheUtils.getInt("players"));
        PubUiUtils.getInstance().showOneBtnDialog(context, getString(R.string.live_colse_room), new PubUiUtils.PublicDiaologCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void enterLiveRoom() {
        // POSTs to EnterLiveRoom + room_id + "/enter". If JsonUtils parses room data from the
        // reply, the IQ overlay is rebuilt from it with isNotShowTouShi true, because gameEvent
        // draws the cost text itself.
        String EnterLiveRoomUrl = Constants.EnterLiveRoom + mMainVideoInfo.room_id + "/enter";
        SolvaLinLog.e(TAG, "进入直播间接口Url: " + EnterLiveRoomUrl);
        StringRequest request = new StringRequest(Request.Method.POST, EnterLiveRoomUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    SolvaLinLog.e(TAG, "进入直播间成功 EnterLiveRoom : " + new JSONObject(s).toString());
                    // When the reply can't be read as room data, inf is null and the overlay is
                    // left unchanged.
                    MainVideoInfo inf = JsonUtils.getMainVideoInf(s.toString(), null);
                    if (inf != null) {
                        SolvaLinLog.e(TAG, "进入直播间成功aaa ");
                        initIQGame(true, inf);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors with an HTTP reply are only logged; without one the generic network toast
                // is shown.
                if (volleyError.networkResponse == null) {
                    PubUiUtils.showToast(R.string.netword_error);
                    return;
                }
                try {
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "进入直播间失败== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        SolvaLinApplication.getQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open finish view. On the no-host screen it finishes directly, and
        // otherwise exitLiveRomm decides.
        if (mGameFinishView.getVisibility() == View.VISIBLE) {
            mGameFinishView.closeGameFinishView();
        } else {
            if (mRvLoadLyout.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                exitLiveRomm();
            }
        }
    }

    public void exitLiveRomm() {
        // A viewer seated in neither game (IQ mIsJoinGame false and dice seat -1) leaves at once.
        // Otherwise a two-button dialog asks first, and both a successful and a failed
        // IQWarView.exitGame finish the screen if it is still running.
        if (!mIQWarView.mIsJoinGame && mGameDahuaWatchLayout.thisUserseat_order == -1) {
            super.onBackPressed();
        } else {
            PubUiUtils.getInstance().showTwoBtnDialog(this, getResources().getString(R.string.exit_game),
                    new PubUiUtils.PublicDiaologCallback() {
                        @Override
                        public void onConfirm() {
                            mIQWarView.exitGame(mMainVideoInfo.room_id,new IQWarView.exitGameCallback() {
                                @Override
                                public void exitGameSuccess() {
                                    if(mIsActivityRunning)
                                    finish();
                                }

                                @Override
                                public void exitGameFail() {
                                    if(mIsActivityRunning)
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * 设置结算view是否弹出
     */
    private void setGameFinishMode(boolean isGameFinishViewOpen) {
        // While the finish view is open this hides the bottom menu, chat list, IQ view, reward
        // button, top bar and cost text. Closing it shows all of them again.
        if (isGameFinishViewOpen) {
            mRvButtonMenulayout.setVisibility(View.GONE);
            mRvmsglist.setVisibility(View.GONE);
            mIQWarView.setVisibility(View.GONE);
            mBtnLingqu.setVisibility(View.GONE);
            mBtnLingqu.setVisibility(View.GONE);
            mRvTopMenuLayout.setVisibility(View.GONE);
            mTvToushi.setVisibility(View.GONE);
        } else {
            mRvButtonMenulayout.setVisibility(View.VISIBLE);
            mRvmsglist.setVisibility(View.VISIBLE);
            mIQWarView.setVisibility(View.VISIBLE);
            mBtnLingqu.setVisibility(View.VISIBLE);
            mBtnLingqu.setVisibility(View.VISIBLE);
            mRvTopMenuLayout.setVisibility(View.VISIBLE);
            mTvToushi.setVisibility(View.VISIBLE);
        }
    }

}
