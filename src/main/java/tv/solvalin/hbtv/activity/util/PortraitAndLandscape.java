/*
 * Runs a live-room player screen shared by the portrait and landscape players. It plays a stream
 * in an IjkVideoView, overlays danmaku, joins a NetEase IM chat room, and sends Volley requests
 * that carry the user's authorization for reports, likes, gifts, balances, host info and room
 * switching. Callers run init and setVideoView, assign mDanmakuView, then call initDamu and
 * loginToIM. Chat sends first look up room members to pick an ident of 2 or -1, then post through
 * sendMsg or sendHotci, which share a three-second throttle. Room switches call finsh before
 * either starting the landscape activity or restarting playback and entering the new room here.
 */
package tv.solvalin.hbtv.activity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.manager.RequestManager;
import android.volley.manager.RequestMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import danmaku.ijk.media.example.biaoqing.BaseAction;
import danmaku.ijk.media.example.widget.media.IjkVideoView;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.LandPlayerActivity;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.adapter.ChatRoomMessageAdapter;
import tv.solvalin.hbtv.adapter.HotciAdapter;
import tv.solvalin.hbtv.adapter.LiwuAdapter;
import tv.solvalin.hbtv.adapter.PlayerPropBean;
import tv.solvalin.hbtv.adapter.RoomChooseAdapter;
import tv.solvalin.hbtv.adapter.RoomZhuboNohome;
import tv.solvalin.hbtv.adapter.entity.HotCi;
import tv.solvalin.hbtv.alertview.AlertView;
import tv.solvalin.hbtv.alertview.OnItemClickListener;
import tv.solvalin.hbtv.dialog.LoadingDialog;
import tv.solvalin.hbtv.diceppwindows.InteractiveGameCzPop;
import tv.solvalin.hbtv.home.activity.BestHotAdapter;
import tv.solvalin.hbtv.home.activity.PayActivity;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.BeanComment;
import tv.solvalin.hbtv.model.ChatMessageItem;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.model.MyAccountBean;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.sqllite.modle.AccountVfc;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.AnimationUtils;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.FastBlur;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.StorageUtil;
import tv.solvalin.hbtv.view.FavorLayout;

/**
 * Keeps per-screen state between calls: the video and danmaku views, the loading and blur views
 * from init, the chat room last entered, the gift list and balances, and the send throttle.
 * Methods that read context, mLoadingLayout or mVideoView need init and setVideoView to have run
 * first.
 */
public class PortraitAndLandscape {

    public final String TAG = PortraitAndLandscape.class.getSimpleName();
    /**
     * Filled only by initImageLoad and null until that runs.
     */
    public DisplayImageOptions mPptions;

    /**
     * Loading overlay from init. Its tag is set to Boolean true in init and cast back to Boolean
     * in exClearMoHu, so the tag must stay a Boolean.
     */
    private View mLoadingLayout;
    /**
     * Blur image passed to init. exClearMoHu releases and hides it, and it may be null because
     * that method checks for null.
     */
    private ImageView mMoHuImg;
    private Context context;
    /**
     * 某个人的资产
     */
    private MyAccountBean myAccountBean;
    /**
     * Balances read from the vfc and vcy fields by getUserAccounts. The gift click compares the
     * first gift's price with userVfc and every other gift's price with userVcy. Both stay 0 until
     * a response arrives.
     */
    private int userVfc;
    private int userVcy;

    /**
     * Set by getHostInfo from the host-info response and null until one succeeds.
     */
    public TheHostInf getTheHostInf;

    private IjkVideoView mVideoView;


    /**
     * Replaced on each getRoom response. mroomVideoInfo is reused to hold each room as it is
     * parsed.
     */
    private List<MainVideoInfo> mRoomlist;
    private RoomChooseAdapter mRoomChooseAdapter;
    private MainVideoInfo mroomVideoInfo;
    /**
     * Start time of the last zoom in displayBlurLayer, used only to log how long the zoom took.
     */
    private long compressStartMillis;


    /**
     * The caller must assign mDanmakuView before initDamu runs. initDamu then builds
     * mDanmakuContext and mParser, which addDanmaku reads.
     */
    public DanmakuContext mDanmakuContext;
    public BaseDanmakuParser mParser;
    public IDanmakuView mDanmakuView;
    public
    final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
////////////////////////////     获取主播不在家的接口 数据///////////////////////////////////

    private List<MainVideoInfo> mRoomnolist;
    /**
     * Adapter for the host-away picker built in getRoomNohome, rebuilt on each response together
     * with mRoomnolist.
     */
    private RoomZhuboNohome mRoomZhuboNohome;
    private MainVideoInfo mroomnoVideoInfo;

    /**
     * showSendLiwutPw fetches the on-sale gifts only while this flag is false.
     */
    public boolean isFristLoadLiwu = true;//判断是否进入了 礼物窗口

    private AccountVfc ac;

    /**
     * Supplied by init. The loading dialog is shown or dismissed only when this callback is
     * non-null and isActivityRunning returns true.
     */
    BestHotAdapter.TicketsCallback mTicketsCallback;
    /**
     * Cleared when the player reports prepared; this class never sets it to true.
     */
    public boolean isInit = false;

    /**
     * Used once, in init, to pick the like colour index.
     */
    private Random random = new Random();

    public final int MAXSHIELDING_LENGTH = 50;

    private boolean isjinyan = false;

    /**
     * Does no setup. init must run before any method that uses context or the loading views.
     */
    public PortraitAndLandscape() {

    }

    /**
     * Stores the activity and views, builds the gift adapter and loading dialog, picks the like
     * colour, and resets the stored watch time when the saved date is not today. The overlay's tag
     * is set to true here so that exClearMoHu changes its background only the first time it hides
     * it.
     */
    public void init(Activity context, View layout, ImageView mohu, BestHotAdapter.TicketsCallback callback) {
        mLoadingLayout = layout;
        mLoadingLayout.setTag(true);
        mMoHuImg = mohu;
        this.context = context;
        // 礼物适配器要用到context，字段初始化时context还是null
        mLiwuAdapter = new LiwuAdapter(list, context);
        mTicketsCallback = callback;
        // nextInt(6) yields 0 to 5, which dianzan sends as color0 to color5.
        mDianZanColor = random.nextInt(6);
        SolvaLinLog.e("aaavvb", "" + mDianZanColor);
        initDateTime();
        mLoadingDialog = new LoadingDialog(context);

    }

    /***--------------------------------------------设置观看时间
     * */
    private void initDateTime() {
        // Compares the date last saved by stopWatchTvTimeDate with today's yyyy-MM-dd string. On a
        // new day the StartWatchTvTime value is cleared, so it only carries over within one
        // calendar day.
        String saveDte = CacheUtils.getString("marke_date");
        SolvaLinLog.e("TAG", "---------- 上次时间--： =" + saveDte);
        SolvaLinLog.e("TAG", "---------- 这次时间--： =" + getCurrentDateStr());
        if (!saveDte.equals(getCurrentDateStr())) {
            CacheUtils.setIntClear("StartWatchTvTime");
        }
    }


    /**
     * The default avatar is used while an image loads, for an empty uri and on failure, with
     * memory and disk caching both on.
     */
    public void initImageLoad() {
        mPptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_defalout_touxiang)            //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_defalout_touxiang)    //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_defalout_touxiang)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Shows an action sheet titled with the highlighted nickname. With an empty jinyan the items
     * are report and shield. Otherwise jinyan is the first item and the rest shift down by one,
     * which is why the two click handlers test different positions. isjinyan is passed unchanged
     * to jinyan as the mute flag.
     */
    public void AlertMenu(final String nickname, String jinyan, final boolean isjinyan, final String charRoomid,
                          final String countent, final String room_id, final String account, final String strTime) {
        int color = context.getResources().getColor(R.color.title_color);
        SpannableString txt = new SpannableString(context.getResources().getString(R.string.porAndlan_dui) + "‘" + nickname + "’" + context.getResources().getString(R.string.porAndlan_duiwho));
        // The highlight starts at index 2, after one prefix character and the opening quote, and
        // ends after the nickname. For the nickname "Ann" the span runs from 2 to 5, covering
        // exactly the name when the prefix resource is one character long.
        txt.setSpan(new ForegroundColorSpan(color), 2, nickname.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // An empty jinyan selects the two-item sheet. getChatroomUserinfo passes "" for viewers
        // who are not admins.
        if (TextUtils.isEmpty(jinyan) && jinyan.equals("")) {
            new AlertView(txt, null, context.getResources().getString(R.string.porAndlan_menu_quxiao),
                    null, new String[]{context.getResources().getString(R.string.porAndlan_menu_jubao),
                    context.getResources().getString(R.string.porAndlan_menu_pingbi)}, context,
                    AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Positions in this sheet: 0 reports the user, 1 shields the nickname.
                    if (position == 0) {
                        jubaoUser(room_id, account, countent, nickname);
                    } else if (position == 1) {
                        addShieldingNickName(nickname, room_id, strTime);
                        PubUiUtils.showToast(R.string.porAndlan_menu_pingbiok);
                    }
                }
            }).setCancelable(true).show();
        } else {
            new AlertView(txt, null, context.getResources().getString(R.string.porAndlan_menu_quxiao),
                    null, new String[]{jinyan, context.getResources().getString(R.string.porAndlan_menu_jubao),
                    context.getResources().getString(R.string.porAndlan_menu_pingbi)}, context,
                    AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Positions in this sheet: 0 mutes or unmutes, 1 reports, 2 shields.
                    if (position == 0) {
                        // charRoomid is the IM chat room id. room_id, used by report and shield,
                        // is a separate value.
                        jinyan(charRoomid, account, isjinyan);
                    } else if (position == 1) {
                        jubaoUser(room_id, account, countent, nickname);
                    } else if (position == 2) {
                        addShieldingNickName(nickname, room_id, strTime);
                        PubUiUtils.showToast(R.string.porAndlan_menu_pingbiok);
                    }
                }
            }).setCancelable(true).show();
        }

    }


    /**
     * 举报用户
     *
     * @param room_id
     * @param userid
     * @param content
     */
    public void jubaoUser(String room_id, final String userid, final String content, final String nickname) {
        // The URL is JUBAOUESR plus the room id, "/informant/" and the user id. The reported
        // content and nickname travel in the POST form body built by getParams.
        String jubaoUserUrl = Constants.JUBAOUESR + room_id + "/informant" + "/" + userid;
        SolvaLinLog.e(TAG, "举报用户URL  =" + jubaoUserUrl);
        StringRequest request = new StringRequest(Request.Method.POST, jubaoUserUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "举报用户成功 s =" + s.toString());
                // On success a one-button dialog confirms the report. Both of its callbacks are
                // empty, so closing it does nothing else.
                PubUiUtils.getInstance().showOneBtnDialog(context,
                        context.getResources().getString(R.string.porAndlan_menu_jubaook),
                        new PubUiUtils.PublicDiaologCallback() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // showBaseErrorDialog hands the error to the hosting player activity, and the
                    // failure toast is shown after it.
                    showBaseErrorDialog(volleyError);
                    PubUiUtils.showToast(R.string.porAndlan_menu_jubaonook);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these entries as form-encoded body fields of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("content", content);
                params.put("nickname", nickname);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request in this class builds the Authorization header from DeviceInfo when
                // Volley asks for headers, not when the request object is created.
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        // All requests share the project retry policy and the application queue. Volley delivers
        // responses on the main thread by default, which is why the listeners touch views
        // directly.
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }


    /**
     * 屏蔽用户 添加到屏蔽列表中
     *
     */
    public void addShieldingNickName(String userNickname, String room_id, String timeStr) {
        // The entry stores "nickname:time". findShieldingNickName later compares the whole entry
        // with the nickname and the caller's timeStr, so a block only lasts while callers pass the
        // same timeStr.
        String sqaveStr = userNickname + ":" + timeStr;
        // pingbi maps a room id to a map from nickname to stored entry. A room's inner map is
        // created on its first shield, and the oldest room may be evicted just before the new one
        // is added.
        Map<String, String> twoMaps = SolvaLinApplication.pingbi.get(room_id);
        if (twoMaps == null) {
            twoMaps = new HashMap<>();
            twoMaps.put(userNickname, sqaveStr);
            //最多缓存50个房间的数据
            removeFirstIndexMap();
            SolvaLinApplication.pingbi.put(room_id, twoMaps);
        } else {
            twoMaps.put(userNickname, sqaveStr);
        }

    }

    //最多缓存50个房间的数据 ，移除第一个
    private void removeFirstIndexMap() {
        // At most 50 rooms are kept. Which entry counts as first follows the iteration order of
        // SolvaLinApplication.pingbi.
        if (SolvaLinApplication.pingbi.size() >= 50) {
            String firstKey = (String) SolvaLinApplication.pingbi.keySet().toArray()[0];
            SolvaLinApplication.pingbi.remove(firstKey);
        }
    }

    /**
     * 如果存在屏蔽列表中，则不显示
     *
     * @param userNickname
     * @return
     */
    public boolean findShieldingNickName(String userNickname, String room_id, String timeStr) {
        // Returns true only when the room holds an entry for the nickname equal to
        // "nickname:timeStr". An entry stored with any other time is deleted during this lookup
        // and false is returned. Example: after shielding "Kay" with time t1, a lookup with t1
        // returns true. A lookup with t2 removes the entry and returns false, and later t1 lookups
        // also return false.
        boolean isIn = false;
        Map<String, String> twoMaps = SolvaLinApplication.pingbi.get(room_id);
        if (twoMaps != null) {
            String sqaveStr = twoMaps.get(userNickname);
            if (twoMaps != null && sqaveStr != null) {
                SolvaLinLog.e(TAG, "----------------------- sqaveStr =" + sqaveStr);
                String[] strs = sqaveStr.split(":");
                SolvaLinLog.e(TAG, "---------------------------------strs[1] =" + sqaveStr);
                if (!sqaveStr.equals(userNickname + ":" + timeStr)) {
                    //如果当前时间不是房间存入的时间，释放这个键值对
                    twoMaps.remove(userNickname);
                } else {
                    //如果包含在房间且当前还是屏蔽时间，则不显示
                    isIn = true;
                }
            }
        }
        return isIn;
    }


    /**
     * ------------------------------------------------------初始化弹幕
     */
    public void initDamu() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Right-to-left scrolling danmaku are limited to 7 lines on screen.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 7);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // The scrolling and top-fixed types both get an entry of false in the map passed to
        // preventOverlapping.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, false);

        mDanmakuContext = DanmakuContext.create();
        // Uses the stroke style with argument 3, duplicate merging off, and scroll speed and text
        // scale of 1.2. Drawing preparation for each danmaku is reported to mCacheStufferAdapter.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new SimpleTextCacheStuffer(), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // Without a danmaku view nothing is prepared and mParser stays null. addDanmaku then
        // returns early because it also checks the view.
        if (mDanmakuView != null) {
            // A null stream gives an empty parser, so every danmaku shown comes later through
            // addDanmaku.
            mParser = createParser(null);

            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void prepared() {
                    // The danmaku view starts only after prepare has finished.
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser, mDanmakuContext);
        }
    }

    /**
     * Each prepareDrawing call starts a new thread that asks the view to invalidate that danmaku.
     * releaseResource does nothing, so this proxy frees no cached drawings.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            new Thread() {
                @Override
                public void run() {
                    // The field is public and can be cleared before the thread runs, so it is
                    // checked again inside the thread.
                    if (mDanmakuView != null) {
                        mDanmakuView.invalidateDanmaku(danmaku, false);
                    }
                }
            }.start();

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {

        }
    };

    /**
     * With a stream, the TAG_BILI loader reads it and BiliDanmukuParser loads the loader's data
     * source. A load failure is only printed, and the parser is still built from whatever data
     * source the loader returns.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        } else {
            ILoader loader = DanmakuLoaderFactory
                    .create(DanmakuLoaderFactory.TAG_BILI);

            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            BaseDanmakuParser parser = new BiliDanmukuParser();
            IDataSource<?> dataSource = loader.getDataSource();
            parser.load(dataSource);
            return parser;

        }
    }

    /**
     * Builds a right-to-left scrolling danmaku with white text and no shadow, underline or border.
     * It is scheduled 1200 ms after the view's current time. Text size is 25 × (density − 0.6), so
     * density 3.0 gives 60 and density 2.0 gives 35. sendMsg and sendHotci pass false for
     * isLivedanmu.
     */
    public void addDanmaku(boolean isLivedanmu, String content) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.
                createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // Either null aborts the add before mParser is read for the density.
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.priority = 1;  // 1:一定会显示, 一般用于本机发送的弹幕
        danmaku.isLivedanmu = isLivedanmu;
        danmaku.time = mDanmakuView.getCurrentTime() + 1200;
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.TRANSPARENT;
        danmaku.underlineColor = Color.TRANSPARENT;
        danmaku.borderColor = Color.TRANSPARENT;
        mDanmakuView.addDanmaku(danmaku);

    }


    /**
     * Forwards the error to whichever player activity the stored context is. For any other context
     * nothing is shown.
     */
    public void showBaseErrorDialog(VolleyError message) {
        if (context instanceof LandPlayerActivity) {
            ((LandPlayerActivity) context).showErrorDialogAS(message);
        }
        if (context instanceof PortPlayerActivity) {
            ((PortPlayerActivity) context).showErrorDialogAS(message);
        }

    }

    /**
     * Shown when a send is attempted without ISLOGIN. Both dialog callbacks here are empty.
     */
    public void isLog() {
        PubUiUtils.getInstance().showTwoBtnDialog(context, new PubUiUtils.PublicDiaologCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Credentials for the most recent IM login attempt, replaced on every loginToIM call.
     */
    private LoginInfo info = null;


    /**
     * Logs in to IM with cached credentials and enters the chat room only after login succeeds.
     * Users without ISLOGIN log in with the NoLogUserName and NoLogUserPassWord pair. A failed
     * login is only logged and an exception is ignored, so in both cases no room is entered.
     */
    public void loginToIM(final String Charroom_id) {
        // 执行登录操作
        if (!CacheUtils.getBoolean("ISLOGIN")) {
            String username = CacheUtils.getString("NoLogUserName");
            String password = CacheUtils.getString("NoLogUserPassWord");
            info = new LoginInfo(username, password);

        } else {
            String username = CacheUtils.getString("username");
            String password = CacheUtils.getString("password");
            info = new LoginInfo(username, password);
        }

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        SolvaLinLog.e(TAG, "logIm  WelcomeActivity 云信登录成功==" + loginInfo);
                        enterChatRoom(Charroom_id);
                    }

                    @Override
                    public void onFailed(int i) {
                        SolvaLinLog.e(TAG, "logIm WelcomeActivity 云信登录失败==" + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);

    }

    /**
     * Counts failed room entries across all enterChatRoom calls on this instance. This class never
     * resets it, so every call draws on the same retry budget.
     */
    public int logEnterChatRoomCount;

    /**
     * The chat room most recently entered through this instance.
     */
    private String mCurrentChatroomId;

    /**
     * Records the room as current before the request is sent, so finsh leaves this room even if
     * entry has not yet succeeded. The extension carries the cached display name and the level as
     * a string, so level 7 is sent as "7".
     */
    public void enterChatRoom(final String chatroom_id) {
        EnterChatRoomData data = new EnterChatRoomData(chatroom_id);
        mCurrentChatroomId = chatroom_id;
        Map<String, Object> extension = new HashMap<>();
        String nickname = CacheUtils.getString("display_name");
        extension.put("nickname", nickname);
        extension.put("level", "" + CacheUtils.getInt("level_add"));

        data.setExtension(extension);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        SolvaLinLog.e(TAG, "logIm 进入聊天室成功");
                    }

                    @Override
                    public void onFailed(int i) {
                        SolvaLinLog.e(TAG, "logIm 进入聊天室失败==" + i);
                        // Each failure increments the counter. While the counter is under 3, the
                        // client exits the room and tries again. Starting from zero, the first two
                        // failures each retry and the third stops, which allows at most three
                        // attempts.
                        logEnterChatRoomCount++;
                        if (logEnterChatRoomCount < 3) {
                            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatroom_id);
                            SolvaLinLog.e(TAG, "logIm 进入聊天室失败 退出聊天室 重新登录");
                            enterChatRoom(chatroom_id);
                        }


                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    // ---------------------------------观看直播任务领取text-----

    /**
     * 点击观渴望直播时 点击领取按钮的操作
     */
    public void isLingqu(final Button mBtnLingqu) {

        // POSTs a claim for the watch-live reward. A JSON reply with qty of 0 or more counts as
        // claimed: a toast shows, the button switches to the claimed image and StartWatchTvTime
        // becomes -1. An empty or non-JSON reply changes nothing.
        StringRequest islingqu = new StringRequest(Request.Method.POST, Constants.LINGQUXC
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "领取成功 s =" + s.toString());
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj != null && obj.length() > 0) {
                        int type = obj.optInt("qty");
                        SolvaLinLog.e(TAG, type + "");
                        if (type > -1) {
                            PubUiUtils.showToast(R.string.porAndlan_lingqu);
                            mBtnLingqu.setBackgroundResource(R.mipmap.ic_live_onlie_nolingqu);
                            // initDateTime clears this -1 again on the first init of a new day.
                            CacheUtils.setInt("StartWatchTvTime", -1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "领取失败 volleyError =" + volleyError.toString());
                // The error body is decoded as UTF-8 JSON. Only error_code 60003 gets a toast;
                // other codes and parse failures are silent. With no server reply at all, a
                // network-error toast is shown instead.
                if (volleyError.networkResponse != null) {
                    try {
                        String str = new String(volleyError.networkResponse.data, "UTF-8");
                        SolvaLinLog.e(TAG, "领取失败== STATECODE:" +
                                volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
                        int error_code = new JSONObject(str).getInt("error_code");
                        switch (error_code) {
                            case 60003:
                                PubUiUtils.showToast(R.string.porAndlan_yilingqu);
                                break;

                        }
                    } catch (Exception e) {
                    }
                } else {
                    PubUiUtils.showToast(R.string.netword_error);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        islingqu.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(islingqu);
    }

    /*---------------------------------请求直播列表的换一换-- 并且 和 横屏界面复用的代码的addlusing*/

    public void getRoom(String room_tags, final Context context, final RecyclerView mRvRommchoose, final Handler myHandler,
                        final String chatroom_id, final Observer<List<ChatRoomMessage>> incomingChatRoomMsg,
                        final boolean isport, final ImageView mImgMohu) {

        String str = null;
        try {
            // UTF-8 is always supported, so this catch is not reached in practice. The search asks
            // for status=1, index 1 and size 1.
            str = URLEncoder.encode(room_tags, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String getRoomUrl = Constants.SEARCH + str + "?status=1&index=1&size=1";
        SolvaLinLog.e(TAG, " 获取房间列表的 getRoomUrl =" + getRoomUrl);
        StringRequest request = new StringRequest(Request.Method.GET, getRoomUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                SolvaLinLog.e(TAG, " messag长度 =" + message.length() + "");
                try {
                    // Each response replaces the list and sets a new RoomChooseAdapter, with a new
                    // click listener, on the RecyclerView.
                    mRoomlist = new ArrayList<MainVideoInfo>();
                    SolvaLinLog.e(TAG, "获取房间列表成功 message =" + new JSONArray(message).toString());
                    JSONArray jsonArray = new JSONArray(message);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mroomVideoInfo = new MainVideoInfo();
                        mroomVideoInfo = JsonUtils.getRoomChoose(jsonArray.get(i).toString());
                        mRoomlist.add(mroomVideoInfo);
                    }

                    if (mRoomlist != null) {
                        mRoomChooseAdapter = new RoomChooseAdapter(context, mRoomlist, isport);
                        mRvRommchoose.setAdapter(mRoomChooseAdapter);
                        mRoomChooseAdapter.setOnItemClickListener(new RoomChooseAdapter.onItemClick() {
                            @Override
                            public void onItemClick(RelativeLayout view, MainVideoInfo data, int Postion) {
                                // A click hides the picker, shows loading, and reads the room's
                                // size and stream URL. A room without live_info is treated as
                                // 1080×1920 with a fixed fallback stream.
                                mRvRommchoose.setVisibility(View.GONE);
                                showLoading();
                                int width = 0;
                                int height = 0;
                                String URL = "";
                                if (data.live_info == null) {
                                    width = 1080;
                                    height = 1920;
                                    URL = "http://hls1-test.example/live/sample/playlist.m3u8";
                                } else {
                                    width = data.live_info.width;
                                    height = data.live_info.height;
                                    URL = data.live_info.uriHeight;
                                }
                                // finsh runs before either branch, so the current stream stops and
                                // the current chat room is left before the next room opens.
                                finsh(chatroom_id, incomingChatRoomMsg);
                                // A room wider than tall, such as 1920×1080, opens
                                // LandPlayerActivity with the room as the liveingandromminfo
                                // extra, and this activity finishes. Otherwise, including
                                // 1080×1920 and equal sides, playback restarts here, the new room
                                // is entered and the message observer is registered again.
                                if (width > height) {
                                    Intent intent = new Intent(context, LandPlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("liveingandromminfo", data);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                } else {
                                    // The field mVideoView is passed in, so setVideoView must have
                                    // run before this.
                                    initLaliu(mVideoView, myHandler, URL, mImgMohu);
                                    enterChatRoom(data.chatroom_id);
                                    NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
                                }

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }

        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    public void newgetRoom(String room_tags, final Context context, final Handler myHandler,
                           final String chatroom_id, final Observer<List<ChatRoomMessage>> incomingChatRoomMsg,
                           final ImageView mImgMohu) {
        //默认获取的是某个场频道的第一个直播
        String str = null;
        try {
            str = URLEncoder.encode(room_tags, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String getRoomUrl = Constants.SEARCH + str + "?status=1&index=1&size=1";
        SolvaLinLog.e(TAG, " 获取房间列表的 getRoomUrl =" + getRoomUrl);
        StringRequest request = new StringRequest(Request.Method.GET, getRoomUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                // Opens the first search result directly, with no picker. An empty array makes
                // get(0) throw, and the catch drops the exception, so the current stream and room
                // stay as they are and no loading overlay appears.
                try {
                    SolvaLinLog.e(TAG, "获取房间列表成功 message =" + new JSONArray(message).toString());
                    JSONArray jsonArray = new JSONArray(message);
                    mroomVideoInfo = new MainVideoInfo();
                    mroomVideoInfo = JsonUtils.getRoomChoose(jsonArray.get(0).toString());
                    // A null parse result skips the switch entirely.
                    if (mroomVideoInfo != null) {
                        showLoading();
                        int width = 0;
                        int height = 0;
                        String URL = "";
                        if (mroomVideoInfo.live_info == null) {
                            width = 1080;
                            height = 1920;
                            URL = "http://hls1-test.example/live/sample/playlist.m3u8";
                            SolvaLinLog.e(TAG, "获取房间列表参数 if URL =" + URL);
                        } else {
                            width = mroomVideoInfo.live_info.width;
                            height = mroomVideoInfo.live_info.height;
                            URL = mroomVideoInfo.live_info.uriHeight;
                            SolvaLinLog.e(TAG, "获取房间列表参数 else URL =" + URL);
                        }
                        SolvaLinLog.e(TAG, "获取房间列表参数 room_tags =" + room_tags);
                        // As in getRoom, playback stops and the old room is left before the
                        // orientation check.
                        finsh(chatroom_id, incomingChatRoomMsg);
                        if (width > height) {
                            Intent intent = new Intent(context, LandPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("liveingandromminfo", mroomVideoInfo);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else {
                            initLaliu(mVideoView, myHandler, URL, mImgMohu);
                            enterChatRoom(mroomVideoInfo.chatroom_id);
                            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }

        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    //退出聊天室；
    public void finsh(String chatroom_id, Observer<List<ChatRoomMessage>> incomingChatRoomMsg) {
        // With background play disabled the player is stopped and released. With it enabled the
        // player only enters the background. Either way the chat room is then left and the given
        // observer is unregistered.
        SolvaLinLog.e("meroaa", "finsh");
        if (!mVideoView.isBackgroundPlayEnabled()) {
            SolvaLinLog.e("meroaa", "isBackgroundPlayEnabled");
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
            SolvaLinLog.e("meroaa", "isBackgroundPlayEnabled ok");
        } else {
            SolvaLinLog.e("meroaa", "enterBackground");
            mVideoView.enterBackground();
        }

        SolvaLinLog.e("meroaa", "1");
        // Leaving the room and removing the incoming-message observer go together, so the old
        // room's messages stop reaching the screen.
        // The room last entered here is left, also after a switch the caller's id does not know of.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(mCurrentChatroomId != null ? mCurrentChatroomId : chatroom_id);
        SolvaLinLog.e("meroaa", "2");
        SolvaLinLog.e(TAG, "logIm 执行退出聊天室");
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
        SolvaLinLog.e(TAG, "logIm 执行退出incomingChatRoomMsg");
    }

    /**
     * Uses the same player branch as finsh but leaves the chat room and the observer untouched.
     */
    public void StopPlayer() {
        SolvaLinLog.e("ppmakl", " finsh ");
        if (!mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        } else {
            mVideoView.enterBackground();
        }

    }


    public void showLoading() {
        // startAnimation shows the overlay only when it is currently gone.
        startAnimation();
    }

    public void closeLoading(ImageView backImageView) {
        // backImageView is not used here; exClearMoHu hides the blur image stored by init instead.
        stopAnimation();
    }

    //---------------------------------------------------------------------------------初始化拉流播放器，传递过来的唯一直播流地址；
    public void initLaliu(final IjkVideoView mVideoView, final Handler myHandler, String pushPathUrl, final
    ImageView mImgMohu) {
        // Points the given view at the stream and registers fresh listeners, replacing those set
        // by any earlier call. On prepare the view is made visible and started, and the loading
        // and blur layers are cleared.
        SolvaLinLog.e(TAG, "  pullPathUrl------" + pushPathUrl);
        mVideoView.setVideoPath(pushPathUrl);
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mVideoView.getVisibility() != View.VISIBLE) {
                    mVideoView.setVisibility(View.VISIBLE);
                }
                mVideoView.start();
                closeLoading(mImgMohu);
                mVideoView.setFocusable(true);
                isInit = false;
            }
        });

        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                SolvaLinLog.e(TAG, "OnInfo  ------" + mp.toString() + " 错误码11 " + what + " extra =" + extra);
                // Buffering start and end are sent to the caller's handler as empty messages whose
                // what is the player's own constant, and 10002 is also sent as buffering end.
                // Returning false reports the info event as not handled.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        myHandler.sendEmptyMessage(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case 10002://开始播放
                        myHandler.sendEmptyMessage(IMediaPlayer.MEDIA_INFO_BUFFERING_END);
                        break;
                }
                return false;
            }
        });
    }


    //-----------------------------------------------------------------------------------------举报
    private void Jubao(String room_id, String reason, String screenshot, Context context) {
        // POSTs a room report with reason and screenshot as form fields, and shows a toast on
        // success. A failure is only logged; if networkResponse is missing, the exception this
        // causes inside the try is dropped.
        String jubaoUrl = Constants.JUBAO_URL + room_id + "/informant";
        SolvaLinLog.e(TAG, "举报 jubaoUrl  ==" + jubaoUrl);
        StringRequest request = new StringRequest(Request.Method.POST, jubaoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "举报成功 s ==" + s);
                PubUiUtils.showToast(R.string.porAndlan_menu_jubaook1);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    SolvaLinLog.e(TAG, "举报失败 =" + volleyError.toString());
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "举报失败== STATECODE:" +
                            volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("reason", reason);
                params.put("screenshot", screenshot);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    public void onclickjubao(final String room_id, final Context context) {
        SpannableString txt = new SpannableString(context.getString(R.string.porAndlan_menu_jubaotype));
        // Offers five report reasons. Offline, any choice only shows a toast. Online, the chosen
        // label's text becomes the reason that upLoadThumble and then Jubao send, so the server
        // receives the localized label rather than an index.
        new AlertView(txt, null, context.getString(R.string.cancel), null, new String[]{context.getString(R.string
                .porAndlan_menu_jubaotype_game), context.getString(R.string.porAndlan_menu_jubaotype_gg),
                context.getString(R.string.porAndlan_menu_jubaotype_sq),
                context.getString(R.string.porAndlan_menu_no_authorization),
                context.getString(R.string.porAndlan_menu_no_other),
        }, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (!SolvaLinApplication.getInstance().isNetWork) {
                    PubUiUtils.showToast(R.string.netword_error);
                } else {
                    if (position == 0) {
                        upLoadThumble(room_id, context.getString(R.string.porAndlan_menu_jubaotype_game), context);
                    } else if (position == 1) {
                        upLoadThumble(room_id, context.getString(R.string.porAndlan_menu_jubaotype_gg), context);
                    } else if (position == 2) {
                        upLoadThumble(room_id, context.getString(R.string.porAndlan_menu_jubaotype_sq), context);
                    } else if (position == 3) {
                        upLoadThumble(room_id, context.getString(R.string.porAndlan_menu_no_authorization), context);
                    } else if (position == 4) {
                        upLoadThumble(room_id, context.getString(R.string.porAndlan_menu_no_other), context);
                    }
                }
            }
        }).setCancelable(true).show();

    }

    //----------------------------------------------------------------------------------------点赞

    /**
     * 向服务器发送请求点赞
     */
    public int mDianZanColor;

    public void dianzan(String room_id, FavorLayout mFavorLayout, final Context context) {
        // POSTs a like for the room with the color field set to "color" plus the index picked in
        // init, so index 4 sends color4. mFavorLayout is not used, and success is only logged.
        String url = Constants.DIANZAN + room_id + "/likes";
        SolvaLinLog.e(TAG, "-------------------------点赞 url =" + url);
        StringRequest dianzan = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        SolvaLinLog.e(TAG, "--------------------点赞成功 s =" + s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    showBaseErrorDialog(volleyError);
                    SolvaLinLog.e(TAG, "点赞失败== STATECODE:");
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("color", "color" + mDianZanColor);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        dianzan.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(dianzan);

    }

    //---------------------------------------------------------------------------------------加载热词列表
    public List<HotCi> hotCis;

    public List<HotCi> getdate() {
        // Each call builds a new list of six fixed phrases and stores it in hotCis, which
        // showHotChi's click handler reads by position.
        hotCis = new ArrayList<>();
        hotCis.add(new HotCi(("6666666")));
        hotCis.add(new HotCi(("2333333")));
        hotCis.add(new HotCi(("瞬间爆炸 ")));
        hotCis.add(new HotCi(("演得不错")));
        hotCis.add(new HotCi(("主播你真逗")));
        hotCis.add(new HotCi(("满血吊打")));
        return hotCis;

    }


    //--------------------------------------------------------------------------------------获取用户基础资产
    public void getUserAccounts(final Context context) {
        // POSTs for the user's balances. A reply of "[]" clears myAccountBean and leaves userVcy
        // and userVfc as they were. Otherwise optInt reads vcy and vfc, so a missing field becomes
        // 0. The two labels must already be bound by showSendLiwutPw, because the response writes
        // into them.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_PROPERTY, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "获取用户资产成功 s == " + s);
                try {
                    if ("[]".equals(s)) {
                        myAccountBean = null;
                    } else {
                        JSONObject obj = new JSONObject(s);
                        userVcy = obj.optInt("vcy");
                        userVfc = obj.optInt("vfc");
                    }

                } catch (Exception e) {
                }
                // Each label shows the number followed by g, so 120 is shown as 120g.
                mMyMeatTv.setText(userVcy + "g");
                mMyGrassTv.setText(userVfc + "g");
                PubUiUtils.getInstance().setAssets(userVcy, mMyMeatTv);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    SolvaLinLog.e(TAG, "获取用户资产失败======");
                    showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    /**
     * 礼物显示列表
     *
     * @param context
     * @param myHandler
     */
    private TextView mMyMeatTv;
    private TextView mMyGrassTv;

    public void showSendLiwutPw(final Context context, int layoutid, EditText mEdinputContent, final Handler
            myHandler, final String compere_id, int pAndl, final RelativeLayout mRvButtonMenulayout, final
                                RecyclerView mRvmsglist) {
        // 利用layoutInflater获得View
        if (layoutid != 0) {
            //----------------------------------------------获取所有礼物
            if (!isFristLoadLiwu) {
                getOnsaleProperties(context);
            }
            View sendGiftPwView = LayoutInflater.from(context).inflate(layoutid, null);
            final PopupWindow sendLiwuPw = new PopupWindow(sendGiftPwView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            sendLiwuPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mRvButtonMenulayout.setVisibility(View.VISIBLE);
                    mRvmsglist.setVisibility(View.VISIBLE);
                }
            });
            sendLiwuPw.setFocusable(true);
            sendLiwuPw.setBackgroundDrawable(new BitmapDrawable());
            // 设置动画
            sendLiwuPw.setAnimationStyle(R.style.dialogbottomstyle);
            RecyclerView liwurvView = (RecyclerView) sendGiftPwView.findViewById(R.id.rv_portait_liwulist);


            // The balance labels are bound to this popup's views before getUserAccounts runs,
            // because its response writes into them.
            mMyMeatTv = (TextView) sendGiftPwView.findViewById(R.id.tv_landscapeplayer_mymeat);
            mMyGrassTv = (TextView) sendGiftPwView.findViewById(R.id.tv_landscapeplayer_mygrass);
            Button mbtnLiswu = (Button) sendGiftPwView.findViewById(R.id.btn_liwuchongzhi);
            getUserAccounts(context);


            mbtnLiswu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PayActivity.class);
                    context.startActivity(intent);
                }
            });

            liwurvView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // 1代表一列  2代表2列...
            GridLayoutManager gridManager = null;
            // pAndl picks the grid column count, 3 or 6.
            if (pAndl == 3) {
                gridManager = new GridLayoutManager(context, 3);
            } else if (pAndl == 6) {
                gridManager = new GridLayoutManager(context, 6);
            }
            liwurvView.setLayoutManager(gridManager);
            liwurvView.setAdapter(mLiwuAdapter);

            mLiwuAdapter.setOnItemClickListener(new LiwuAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, PlayerPropBean data, int Postion) {
                    // The price is the gift's value with its first four characters dropped and the
                    // rest parsed as an int, so a value ending in 25 gives 25. The first gift is
                    // paid from userVfc and every other gift from userVcy. Example: with userVcy
                    // 30, a gift at position 2 priced 50 fails the check and opens the top-up
                    // prompt.
                    String s1 = data.value.substring(4);
                    int value = Integer.parseInt(s1);
                    String btncancel = context.getString(R.string.cancel);
                    SolvaLinLog.e("TAG", "userVfc :" + userVfc + " value :" + value);
                    if ((Postion == 0 && userVfc >= value) || (Postion > 0 && userVcy >= value)) {
                        sendGift(compere_id, data.prop_id, context, myHandler);
                    } else {
                        // With too small a balance, the prompt leads to TaskActivity for the first
                        // gift and to PayActivity for any other.
                        String title;
                        String leftStr = "";
                        if (Postion == 0) {
                            title = SolvaLinApplication.getInstance().getResources().getString(R.string
                                    .gift_giving_no_bone_xiaocao);
                            leftStr = SolvaLinApplication.getInstance().getResources().getString(R.string.my_fg_task);
                        } else {
                            title = SolvaLinApplication.getInstance().getResources().getString(R.string
                                    .gift_giving_no_bone_trim);
                            leftStr = SolvaLinApplication.getInstance().getResources().getString(R.string.chongzhi);
                        }
                        InteractiveGameCzPop dicePopWin = new InteractiveGameCzPop.Builder(context, title,
                                leftStr, btncancel, new InteractiveGameCzPop.OnDatePickedListener() {
                            @Override
                            public void onDatePickCompleted(View v) {
                                if (Postion == 0) {
                                    Intent intent = new Intent(context, TaskActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, PayActivity.class);
                                    context.startActivity(intent);
                                }

                            }
                        }).build();
                        dicePopWin.showPopWin(context);
                    }
                }
            });

            if (!(sendLiwuPw.isShowing()) && isshowLiwu) {
                // 从底部弹出显示
                sendLiwuPw.showAtLocation(mEdinputContent, Gravity.BOTTOM, 0, 0);
                mRvButtonMenulayout.setVisibility(View.INVISIBLE);
                mRvmsglist.setVisibility(View.INVISIBLE);
                isshowLiwu = false;
            }
        }

    }


    /**
     * Backing list shared with mLiwuAdapter. getOnsaleProperties clears and refills it in place,
     * and the adapter sees the change through notifyDataSetChanged.
     */
    List<PlayerPropBean> list = new ArrayList<PlayerPropBean>();
    private LiwuAdapter mLiwuAdapter = new LiwuAdapter(list, context);

    /**
     * 获取在售道具
     */
    public void getOnsaleProperties(final Context context) {
        // GETs (method 0) the items on sale and parses each with Gson into a PlayerPropBean. The
        // list is cleared before parsing, so a malformed reply leaves only the items parsed before
        // the error, and the adapter is not notified.
        StringRequest request = new StringRequest(0, Constants.get_onsale_properties, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e("TAG", "获取在售道具成功 s ==" + s);
                if (list.size() != 0) {
                    list.clear();
                }

                try {
                    JSONArray array = new JSONArray(s);
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        PlayerPropBean bean = gson.fromJson(array.get(i).toString(), PlayerPropBean.class);
                        list.add(bean);
                    }
                    mLiwuAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    SolvaLinLog.e(TAG, "获取在售道具失败== STATECODE:");
                    showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    /**
     * Must be set to true by the caller before showSendLiwutPw for the popup to appear; it is
     * reset after the popup is shown.
     */
    public boolean isshowLiwu = false;

    /**
     * ---------------------------------------------------------------------------------执行送礼
     */

    private void sendGift(String compere_id, String prop_id, final Context context, final Handler myHandler) {
        // POSTs (method 1) a JSON body holding the prop id and qty 1 to send_gift plus the host
        // id, with a JSON content type. On success the caller's handler receives message 11002;
        // failures go to the activity's error dialog.
        String SendLiwuUrl = Constants.send_gift + compere_id;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("prop_id", prop_id);
        params.put("qty", 1);
        JSONObject jsonObject = new JSONObject(params);
        SolvaLinLog.e("TAG", "jsonObject =" + jsonObject.toString());
        SolvaLinLog.e(TAG, "执行送礼 SendLiwuUrl ==" + SendLiwuUrl);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequestHBTV(1, SendLiwuUrl, jsonObject, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SolvaLinLog.e(TAG, "送礼成功 s ==");
                myHandler.sendEmptyMessage(11002);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    SolvaLinLog.e(TAG, "送礼失败----------------------");
                    showBaseErrorDialog(error);
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);

    }

    /**
     * 获取主播不在家 弹窗弹出的接口
     */

    public void getRoomNohome(String room_tags, final Context context, final RecyclerView mRvroomNohome, final
    Handler myHandler,
                              final String chatroom_id, final Observer<List<ChatRoomMessage>>
                                      incomingChatRoomMsg, final RelativeLayout mRvlayot, final RelativeLayout
                                      mRvalllayot, final ImageView mImgMohu) {
        String str = null;
        try {
            str = URLEncoder.encode(room_tags, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Asks for up to two live rooms with the same tags, shown in a picker that is made visible
        // here.
        String getRoomUrl = Constants.SEARCH + str + "?status=1&index=1&size=2";
        SolvaLinLog.e(TAG, " 获取主播不在家的 getRoomUrl =" + getRoomUrl);
        StringRequest request = new StringRequest(Request.Method.GET, getRoomUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                SolvaLinLog.e(TAG, " messag长度 =" + message.length() + "");
                try {
                    mRoomnolist = new ArrayList<MainVideoInfo>();
                    SolvaLinLog.e(TAG, "获取主播不在家列表成功 message =" + new JSONArray(message).toString());
                    JSONArray jsonArray = new JSONArray(message);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mroomnoVideoInfo = new MainVideoInfo();
                        mroomnoVideoInfo = JsonUtils.getRoomChoose(jsonArray.get(i).toString());
                        mRoomnolist.add(mroomnoVideoInfo);
                    }

                    if (mRoomnolist != null) {
                        mRoomZhuboNohome = new RoomZhuboNohome(context, mRoomnolist);
                        mRvroomNohome.setAdapter(mRoomZhuboNohome);
                        mRvroomNohome.setVisibility(View.VISIBLE);
                        mRoomZhuboNohome.setOnItemClickListener(new RoomZhuboNohome.onItemClick() {
                            @Override
                            public void onItemClick(ImageView view, MainVideoInfo data, int Postion) {
                                // Unlike getRoom, the stream is stopped and the room left before
                                // the loading overlay appears and the whole layout is hidden.
                                finsh(chatroom_id, incomingChatRoomMsg);
                                showLoading();
                                mRvalllayot.setVisibility(View.GONE);
                                int width = 0;
                                int height = 0;
                                String URL = "";
                                if (data.live_info == null) {
                                    width = 1080;
                                    height = 1920;
                                    URL = "http://hls1-test.example/live/sample/playlist.m3u8";
                                    SolvaLinLog.e(TAG, "live_info 为空");
                                } else {
                                    width = data.live_info.width;
                                    height = data.live_info.height;
                                    URL = data.live_info.uriHeight;
                                    SolvaLinLog.e(TAG, "live_info 不为空");
                                }

                                // The orientation is chosen as in getRoom. In the portrait branch
                                // the new room is entered and observed at once, and playback
                                // starts 2000 ms later through a Handler created on the click's
                                // thread.
                                if (width > height) {
                                    SolvaLinLog.e(TAG, "live_info 进入横屏");
                                    Intent intent = new Intent(context, LandPlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("liveingandromminfo", data);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    ((Activity) context).finish();

                                } else {
                                    SolvaLinLog.e(TAG, "live_info ");
                                    enterChatRoom(data.chatroom_id);
                                    NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
                                    mRvlayot.setVisibility(View.VISIBLE);
                                    final String finalUrl = URL;
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            SolvaLinLog.e(TAG, "加载4秒dialog");
                                            initLaliu(mVideoView, myHandler, finalUrl, mImgMohu);
                                        }
                                    }, 2000);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }

        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }


    //0.根据account 查询组成员信息
    //1.拿到组成员数据  查到禁言的数据

    ChatRoomMember mChatRoomMember;

    public void getChatroomUserinfo(String chatroom, final String room_id, final String thisnick, final String
            beijinyan, final String userid, final String content, final Context context, final String airtime) {
        //通过当前chatroom 可以查到所有的列表
        mChatRoomMember = new ChatRoomMember();

        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(chatroom,
                MemberQueryType.NORMAL, mChatRoomMember.getUpdateTime(), 100).setCallback(new
                RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                // A null or empty result shows no menu at all. Members beyond the first 100 are
                // never checked.
                if (result != null && result.size() >= 1) {
                    boolean isFindJinYan = false;
                    boolean isLimited = false;
                    for (int i = 0; i < result.size(); i++) {
                        SolvaLinLog.e(TAG, "条件成功 x.type =" + result.get(i).getMemberType() + " nick =" + result.get(i)
                                .getNick());
                        // If the viewer (thisnick) is an ADMIN, the mute entry is offered.
                        if (result.get(i).getNick().equals(thisnick) && result.get(i).getMemberType().equals(MemberType
                                .ADMIN)) {
                            isFindJinYan = true;
                        }
                        //已经在集合中禁言过了
                        if (result.get(i).getNick().equals(beijinyan) && result.get(i).getMemberType().equals
                                (MemberType.LIMITED)) {
                            // If the target (beijinyan) is already LIMITED, the admin gets the
                            // unmute entry instead, which passes false to AlertMenu.
                            isLimited = true;
                        }
                    }
                    if (isFindJinYan) {
                        // Example: with an ADMIN viewer and a LIMITED target, the label "解除禁言" is
                        // paired with false, so jinyan unmutes. With a target that is not limited,
                        // "禁言" is paired with true.
                        AlertMenu(beijinyan, isLimited ? "解除禁言" : "禁言", !isLimited, chatroom, content, room_id, userid, airtime);
                    }
                    // A viewer who is not an admin gets the menu without the mute entry.
                    if (!isFindJinYan) {
                        AlertMenu(beijinyan, "", false, chatroom, content, room_id, userid, airtime);
                    }
                }

            }
        });
    }

    /**
     * 禁言
     */
    public void jinyan(final String charRoomid, final String account, final boolean jinyan) {
        // markChatRoomMutedList adds the account to the muted list when jinyan is true and removes
        // it when false. Only failure code 417 gets a toast, and an exception gets its own toast.
        SolvaLinLog.e(TAG, "禁言 roomId =" + charRoomid + " account =" + account);
        MemberOption option = new MemberOption(charRoomid, account);
        NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(jinyan, option).setCallback(new
                RequestCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember chatRoomMember) {
                PubUiUtils.showToast(R.string.porAndlan_jinyanok);
            }

            @Override
            public void onFailed(int i) {
                SolvaLinLog.e(TAG, "禁言失败 i =" + i);
                if (i == 417) {
                    //群无权限
                    PubUiUtils.showToast(R.string.porAndlan_jinyannook);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                PubUiUtils.showToast(R.string.porAndlan_jinyanex);
            }
        });
    }


    /**
     * 直播间热词列表
     */
    public void showHotChi(final Context context, final boolean isShowDanmu, final RecyclerView mRvmsglist, final String
            nickname, final String chatroom_id, final int lastPostion, final List<ChatMessageItem> listChatmessge,
                           final ChatRoomMessageAdapter chatRoomMessageAdapter, ListView listView, final
                           RelativeLayout mRvlayotShow, final String user_Account, final int userLevel) {
        // A click sends the chosen phrase through isAdminSedHot and hides the phrase panel at
        // once, before the send completes.
        listView.setAdapter(new HotciAdapter(context, getdate()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isAdminSedHot(context, hotCis.get(position).getCi(), isShowDanmu, mRvmsglist, nickname, chatroom_id,
                        lastPostion, listChatmessge, chatRoomMessageAdapter, user_Account, userLevel);
                mRvlayotShow.setVisibility(View.GONE);
            }
        });
    }


    /**
     * -------------------------------------------------------------------------------------热词发送
     */

    public boolean isAdminSedHot(final Context context, final String content, final boolean isShowDanmu, final
    RecyclerView mRvmsglist,
                                 final String nickname, final String chatroom_id, final int lastPostion, final
                                 List<ChatMessageItem> listChatmessge,
                                 final ChatRoomMessageAdapter chatRoomMessageAdapter,
                                 final String userAccount, final int userLevel) {
        mChatRoomMember = new ChatRoomMember();
        final boolean isAdmin = false;
        // Looks up to 100 members and sends the phrase with ident 2 when the first member returned
        // is the sender as ADMIN, and -1 otherwise.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(chatroom_id,
                MemberQueryType.NORMAL, mChatRoomMember.getUpdateTime(), 100).setCallback(new
                RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {

                // 只判断第一个成员
                for (int i = 0; result != null && i < result.size(); i++) {
                    if (result.get(i).getNick().equals(nickname) && result.get(i).getMemberType().equals(MemberType
                            .ADMIN)) {
                        SolvaLinLog.e(TAG, "条件成功 是管理员 x.type =" + result.get(i).getMemberType() + " nick =" + result.get(i)
                                .getNick());
                        sendHotci(context, content, isShowDanmu, mRvmsglist, nickname, chatroom_id, lastPostion,
                                listChatmessge, chatRoomMessageAdapter, userAccount, userLevel, 2);
                        break;
                    } else {
                        SolvaLinLog.e(TAG, "条件成功 不是管理员 =" + result.get(i).getMemberType() + " nick =" + result.get(i).getNick());
                        sendHotci(context, content, isShowDanmu, mRvmsglist, nickname, chatroom_id, lastPostion,
                                listChatmessge, chatRoomMessageAdapter, userAccount, userLevel, -1);
                        break;
                    }
                }
            }
        });

        return isAdmin;
    }


    /**
     * 普通消息发送
     */
    public void sendMsgManager(EditText mEdinputContent, final boolean isShowDanmu, final RecyclerView mRvmsglist,
                               final String nickname, final int lastPostion,
                               final List<ChatMessageItem> listChatmessge, final ChatRoomMessageAdapter
                                       chatRoomMessageAdapter, final String chatroom_id,
                               EditText mEdittextEmojil, final String user_Acount, final int userLevel) {
        // A send within 3000 ms of the last accepted one is refused with a toast. Example:
        // accepted at 10.0 s, a retry at 12.5 s is refused, and one at 13.1 s is accepted. The
        // timestamp is updated before the login check, so an attempt refused for not being logged
        // in still starts a new window.
        if (System.currentTimeMillis() - mMarkeTime < 3000L) {
            PubUiUtils.showToast(R.string.operation_tool_quick);
            return;
        } else {
            mMarkeTime = System.currentTimeMillis();
        }
        // When not logged in, the login dialog is shown and the typed text stays in the box.
        if (!CacheUtils.getBoolean("ISLOGIN")) {
            isLog();
            return;
        }
        // mMarkeTime is shared with sendHotci, so a hot phrase and a typed message also block each
        // other for 3 seconds.
        isAdminSedMsg(mEdinputContent, isShowDanmu, mRvmsglist, nickname, lastPostion, listChatmessge,
                chatRoomMessageAdapter, chatroom_id, mEdittextEmojil, user_Acount, userLevel);
    }


    /**
     * 条件确定是否是管理员
     */
    public void isAdminSedMsg(EditText mEdinputContent, final boolean isShowDanmu, final RecyclerView mRvmsglist,
                              final String nickname, final int lastPostion,
                              final List<ChatMessageItem> listChatmessge, final ChatRoomMessageAdapter
                                      chatRoomMessageAdapter, final String chatroom_id,
                              EditText mEdittextEmojil, final String user_Acount, final int userLevel) {
        mChatRoomMember = new ChatRoomMember();
        // Uses the same first-member check as for hot phrases, passing ident 2 for ADMIN and -1
        // otherwise to sendMsg. A null or empty list means sendMsg never runs and the text stays
        // in the box.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(chatroom_id,
                MemberQueryType.NORMAL, mChatRoomMember.getUpdateTime(), 100).setCallback(new
                RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                // 只判断第一个成员
                for (int i = 0; result != null && i < result.size(); i++) {
                    if (result.get(i).getNick().equals(nickname) && result.get(i).getMemberType().equals(MemberType
                            .ADMIN)) {
                        //是管理员
                        SolvaLinLog.e(TAG, "条件成功 是管理员 =" + result.get(i).getMemberType() + " nick =" + result.get(i).getNick());
                        sendMsg(mEdinputContent, isShowDanmu, mRvmsglist, nickname, lastPostion, listChatmessge,
                                chatRoomMessageAdapter, chatroom_id, mEdittextEmojil, user_Acount, userLevel, 2);
                        break;
                    } else {
                        SolvaLinLog.e(TAG, "条件成功 不是管理员 =" + result.get(i).getMemberType() + " nick =" + result.get(i).getNick());
                        sendMsg(mEdinputContent, isShowDanmu, mRvmsglist, nickname, lastPostion, listChatmessge,
                                chatRoomMessageAdapter, chatroom_id, mEdittextEmojil, user_Acount, userLevel, -1);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 发送智行逻辑
     *
     * @param mEdinputContent
     * @param isShowDanmu
     * @param mRvmsglist
     * @param nickname
     * @param lastPostion
     * @param listChatmessge
     * @param chatRoomMessageAdapter
     * @param chatroom_id
     * @param mEdittextEmojil
     * @param user_Acount
     * @param userLevel
     * @param ident
     */
    public void sendMsg(final EditText mEdinputContent, final boolean isShowDanmu, final RecyclerView mRvmsglist, final
    String nickname, final int lastPostion, final List<ChatMessageItem> listChatmessge, final
                        ChatRoomMessageAdapter chatRoomMessageAdapter, final String chatroom_id, EditText
                                mEdittextEmojil, String user_Acount, final int userLevel, final
                        int ident) {
        final String msgStr = mEdinputContent.getText().toString();
        SolvaLinLog.e("sendMsgaa", "原始的：" + msgStr);
        // The raw text is passed through getSendMessage. If that result is empty, only the
        // "nothing to send" toast is shown.
        final String content = PubUiUtils.getInstance().getSendMessage(msgStr);
        if (!"".equals(content)) {
            // This happens before the IM client confirms the send. With danmaku on, the text
            // appears at once as a local danmaku and the chat list is hidden; with danmaku off,
            // the list is shown and the danmaku view hidden.
            if (!isShowDanmu) {
                mRvmsglist.setVisibility(View.VISIBLE);
                mDanmakuView.hide();
            } else {
                addDanmaku(false, content);
                mRvmsglist.setVisibility(View.INVISIBLE);
                mDanmakuView.show();
            }
            // The remote extension has the shape {"data": {"level": userLevel, "ident": ident}}.
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> level = new HashMap<>();
            level.put("level", userLevel);
            level.put("ident", ident);
            data.put("data", level);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(chatroom_id, content);
            message.setRemoteExtension(data);
            // The local chat item is appended only after the send succeeds.
            final BeanComment comment = new BeanComment(nickname, content, user_Acount, userLevel, ident);
            final ChatMessageItem item = new ChatMessageItem(ChatMessageItem.TYPE_MESSAGE, comment);
            NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new
                    RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    SolvaLinLog.e(TAG, "消息发送成功 nickname =" + nickname + " content=" + content);
                    // Both branches append the same item. When the user was on the last row, the
                    // list also scrolls to the end. Example: with 10 items, lastPostion 9 scrolls
                    // and lastPostion 4 keeps its place.
                    if (lastPostion != listChatmessge.size() - 1) {
                        chatRoomMessageAdapter.addData(item, listChatmessge.size());
                    } else {
                        chatRoomMessageAdapter.addData(item, listChatmessge.size());
                        mRvmsglist.scrollToPosition(listChatmessge.size() - 1);
                    }
                }

                @Override
                public void onFailed(int i) {
                    SolvaLinLog.e(TAG, "消息发送失败" + i);
                    // Codes 13004 and 408 have their own toasts; other codes are only logged.
                    switch (i) {
                        case 13004:
                            PubUiUtils.showToast(R.string.porAndlan_send13004);
                            break;
                        case 408:
                            PubUiUtils.showToast(R.string.porAndlan_send408);
                            break;
                    }

                }

                @Override
                public void onException(Throwable throwable) {
                    mEdinputContent.setText(msgStr);
                }
            });

            // The input boxes are cleared as soon as the message is handed to the SDK, whatever
            // the send result. A send that raises an exception gets its typed text back.
            mEdinputContent.setText("");  //清除输入框内容
            if (mEdittextEmojil != null) {
                mEdittextEmojil.setText("");
            }
        } else {
            PubUiUtils.showToast(R.string.porAndlan_sendnoem);
        }
    }


    // 用于表示上次发送消息的时间, 主要是为了防止快速击发回车按钮发送消息.
    private long mMarkeTime;

    public void sendHotci(Context context, String content, final boolean isShowDanmu, final RecyclerView mRvmsglist,
                          final String nickname, final String chatroom_id, final int lastPostion,
                          final List<ChatMessageItem> listChatmessge, final ChatRoomMessageAdapter chatRoomMessageAdapter,
                          final String userAccount, final int userLevel, final int ident) {
        // Mirrors sendMsg for a fixed phrase. It does its own throttle and login check because it
        // is not reached through sendMsgManager. An exception from the client is ignored, since
        // there is no input box to restore.
        if (System.currentTimeMillis() - mMarkeTime < 3000L) {
            PubUiUtils.showToast(R.string.operation_tool_quick);
            return;
        } else {
            mMarkeTime = System.currentTimeMillis();
        }

        if (!CacheUtils.getBoolean("ISLOGIN")) {
            isLog();
            return;
        }

        if (!"".equals(content)) {
            if (!isShowDanmu) {
                mRvmsglist.setVisibility(View.VISIBLE);
                mDanmakuView.hide();
            } else {
                addDanmaku(false, content);
                mRvmsglist.setVisibility(View.INVISIBLE);
                mDanmakuView.show();
            }
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> level = new HashMap<>();
            level.put("level", userLevel);
            level.put("ident", ident);
            data.put("data", level);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(chatroom_id, content);
            message.setRemoteExtension(data);
            final BeanComment comment = new BeanComment(nickname, content, userAccount, userLevel, ident);
            final ChatMessageItem item = new ChatMessageItem(ChatMessageItem.TYPE_MESSAGE, comment);

            NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new
                    RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (lastPostion != listChatmessge.size() - 1) {
                        chatRoomMessageAdapter.addData(item, listChatmessge.size());
                    } else {
                        chatRoomMessageAdapter.addData(item, listChatmessge.size());
                        mRvmsglist.scrollToPosition(listChatmessge.size() - 1);
                    }
                    SolvaLinLog.e(TAG, "热词发送成功 nickname =" + nickname + " content=" + content);
                }

                @Override
                public void onFailed(int i) {
                    SolvaLinLog.e(TAG, "热词发送失败" + i);
                    switch (i) {
                        case 13004:
                            PubUiUtils.showToast(R.string.porAndlan_send13004);
                            break;
                        case 408:
                            PubUiUtils.showToast(R.string.porAndlan_send408);
                            break;
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                }
            });
        } else {
            PubUiUtils.showToast(R.string.porAndlan_sendnoem);
        }
    }


//-------------------------------------------------------主播基础信息数据

    public void getHostInfo(String compere_id, Context context, final TextView mTvFollows) {
        final String user_id = compere_id;
        // GETs the host's info, stores it in getTheHostInf and shows total_contribution through
        // setItemContriBution. If total_contribution is not an integer, parseInt throws and the
        // catch drops it. getTheHostInf is already set by then, and the label is left unchanged.
        String pushUrl = Constants.THEHOST_INFO + user_id;
        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
        StringRequest request = new StringRequest(Request.Method.GET, pushUrl,
                new Response.Listener<String>() {
                    Map<String, String> params = null;

                    @Override
                    public void onResponse(String message) {
                        try {
                            getTheHostInf = JsonUtils.getCompere(message);
                            int gx = Integer.parseInt(getTheHostInf.total_contribution);
                            String dayu = getTheHostInf.total_contribution;
                            SolvaLinLog.e(TAG, "查询主播信息成功 gx =" + gx + " dayu" + dayu);
                            PubUiUtils.getInstance().setItemContriBution(gx, mTvFollows);
                        } catch (Exception e) {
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }

        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    public void stopWatchTvTimeDate() {
        // Saves today's date as marke_date. On the next init, initDateTime compares against it to
        // decide whether to clear the watch time.
        String dateD = getCurrentDateStr();
        CacheUtils.setString("marke_date", dateD);
        SolvaLinLog.e("TAG", "当前结束时间 " + CacheUtils.getString("marke_date"));

    }

    public String getCurrentDateStr() {
        // The date follows the device clock and default time zone.
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        return sp.format(new java.util.Date());
    }

    public IjkVideoView getVideoView() {
        return mVideoView;
    }

    public void setVideoView(IjkVideoView videoView) {
        // Must run before finsh, StopPlayer, room switching, the blur layer or the report upload,
        // all of which read mVideoView.
        this.mVideoView = videoView;
    }


    private void upLoadThumble(final String room_id, final String title, final Context context) {

        // Takes the current frame from the video view, saves it and uploads it. The report is
        // filed only when the upload succeeds, with the upload response as the screenshot field. A
        // null frame or a failed save ends silently, and an upload error is only logged.
        Bitmap bp = mVideoView.getSolvaLinBitMap();
        // RequestManager is initialised with the given context on every call, before uploadImg
        // posts through it.
        RequestManager.getInstance().init(context);
        if (bp != null) {
            boolean isSaveSd = StorageUtil.saveMyBitmap(bp);

            if (isSaveSd) {
                RequestManager.RequestListener listener = new RequestManager.RequestListener() {

                    @Override
                    public void onRequest() {
                        SolvaLinLog.e(TAG, "onRequest");
                    }

                    @Override
                    public void onSuccess(String response, Map<String, String> requestHeaders,
                                          String url, int actionId) {

                        Jubao(room_id, title, response, context);
                        SolvaLinLog.e(TAG, "上传成功 " + response);

                    }

                    @Override
                    public void onError(String errorMsg, String url, int actionId) {
                        // 上传失败。。。
                        SolvaLinLog.e(TAG, "上传图片失败 ");
                    }
                };
                uploadImg(context, listener);
            } else {
                SolvaLinLog.e(TAG, "保存没有成功 ");
            }
        }
    }


    /**
     * 上传截图文件
     *
     * @param mContext
     * @param listener
     */

    private void uploadImg(Context mContext, RequestManager.RequestListener listener) {
        // Sends the file at a fixed sdcard path as the image part, with the user's authorization.
        // upLoadThumble calls this only after saveMyBitmap has returned true.
        String path = "/sdcard/HBTV/upload.png";
        RequestMap params = new RequestMap();
        File uploadFile = new File(path);
        params.put("image", uploadFile);
        String auh = DeviceInfo.getUserAuthorization(mContext);
        RequestManager.getInstance().post(Constants.UPLOAD_IMG, params, listener, false, 10 * 1000, -1, 2, auh);
    }


    /**
     * 初始化表情列表
     *
     * @return
     */
    public List<BaseAction> getActionList() {
        // Returns a new empty list on every call, so the emoji panel gets no actions from here.
        return new ArrayList<>();
    }

    //------------------------------------------------------------------------------------------------------------

    /**
     * 更新模糊图片
     *
     * @param context
     * @param imgView
     * @param videoView
     */
    public void displayBlurLayer(Context context, ImageView imgView, View videoView) {
        // Draws a blurred still of the current frame into imgView while the stream plays. It
        // returns at once when the view is null or already visible, so one blur is made per hide.
        // The frame is scaled to 5% of the video view's size before blurring with argument 9;
        // 1080×1920 becomes 54×96.
        if (imgView == null || imgView.getVisibility() == View.VISIBLE) {
            SolvaLinLog.e("simplesa", "return..... ");
            return;
        }
        SolvaLinLog.e("simplesa", "displayBlurLayer..... ");
        // Exceptions during capture are caught and printed. By then imgView may already have been
        // made visible.
        try {
            if (mVideoView.isPlaying()) {
                imgView.setVisibility(View.VISIBLE);
                Bitmap bmp;
                if (mVideoView != null) {
                    bmp = mVideoView.getSolvaLinBitMap();
                    if (bmp.getByteCount() <= 0) {
                        return;
                    }
                    compressStartMillis = System.currentTimeMillis();
                    SolvaLinLog.e("ssmalk", "压缩之前 " + bmp.getByteCount());
                    bmp = AnimationUtils.getInstance().zoomImage(bmp, videoView.getWidth() * IMAGE_ZOOM_SIZE,
                            videoView.getHeight() * IMAGE_ZOOM_SIZE);
                    SolvaLinLog.e("ssmalk", "压缩之后 " + bmp.getByteCount() + "" + "  aa:" + (System.currentTimeMillis()-compressStartMillis));
                    if (bmp != null) {
                        imgView.setImageBitmap(FastBlur.doBlur(bmp, 9, true));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scale applied to both sides. Multiplying the int view sizes by it yields the doubles passed
     * to zoomImage.
     */
    private final double IMAGE_ZOOM_SIZE = 0.05;


    /**
     * 隐藏模糊图层
     *
     * @param imgView
     */
    public void displayGoneImgView(ImageView imgView) {
        // The bitmap is recycled after the view is hidden, so it must not be displayed again
        // anywhere. A drawable that is not a BitmapDrawable is left untouched.
        imgView.setVisibility(View.GONE);
        Drawable drawable = imgView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }

    private void startAnimation() {
        // The overlay is shown only from GONE, so repeated calls do nothing while it is visible.
        // The loading dialog also opens when the activity is reported running.
        if (mLoadingLayout.getVisibility() == View.GONE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            if (mTicketsCallback != null && mTicketsCallback.isActivityRunning()) {
                showBaseLoading();
            }
        }
    }

    /**
     * Wraps exClearMoHu in a single Runnable that is reused for every stop.
     */
    private Runnable mStopAnimation = new Runnable() {
        @Override
        public void run() {
            exClearMoHu();
        }
    };

    private void stopAnimation() {
        // closeLoading reaches here from the player's prepared listener. The clearing goes through
        // TaskExcutor.executeOnUiThread instead of running inline.
        TaskExcutor.executeOnUiThread(mStopAnimation);
    }

    /**
     * 隐藏加载层和模糊图层
     */
    public void exClearMoHu() {
        // The first time the overlay is hidden, its background becomes loading_back and the tag
        // flips to false, so later showings keep that colour.
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            mLoadingLayout.setVisibility(View.GONE);
            if ((Boolean) mLoadingLayout.getTag()) {
                mLoadingLayout.setBackgroundColor(context.getResources().getColor(R.color.loading_back));
                mLoadingLayout.setTag(false);
            }
        }
        if (mMoHuImg != null && mMoHuImg.getVisibility() == View.VISIBLE) {
            // The blur image's resources are released before it is hidden, and only when it is
            // visible.
            PubUiUtils.getInstance().releaseImageViewResouce(mMoHuImg);
            mMoHuImg.setVisibility(View.GONE);
        }

        if (mTicketsCallback != null && mTicketsCallback.isActivityRunning()) {
            dissmissBaseLoading();
        }
    }

    public LoadingDialog mLoadingDialog;

    public void showBaseLoading() {
        // Creates the dialog if it is missing and shows it only when it is not already showing, so
        // repeated calls keep a single dialog on screen.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(context);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    public void dissmissBaseLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void removeCallback() {
        // Forwards to LoadingDialog.removeCallback when a dialog exists; with no dialog it does
        // nothing.
        if (mLoadingDialog != null) {
            mLoadingDialog.removeCallback();
        }
    }

}
