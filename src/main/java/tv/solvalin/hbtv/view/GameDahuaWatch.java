/*
 * Shows and drives the viewer-side panel of a five-seat dice bidding game in a live room. The
 * panel has a RecyclerView of seats backed by mGamesList, five dice images with a rolling
 * animation, and two buttons whose look and click action follow the LiveGamePlayBtn1Status and
 * LiveGamePlayBtn2Status fields. Clicks and dialog confirmations send Volley requests to the
 * room's join, reload, next and reply endpoints, and their success handlers set the seat order,
 * dice faces and button states. Game messages arrive through public methods such as AddPlay,
 * UpdateGameStatus, timeOut, Check_User and ExitGame, which change seat entries and then notify
 * the adapter or patch visible view holders. Bid values and flags are static fields of ImMsgCode,
 * and login, user id, seat, status and player count come from CacheUtils, so both are shared with
 * other code; initDate must run before anything that reads mMainVideoInfo.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.util.PortraitAndLandscape;
import tv.solvalin.hbtv.adapter.WatchDahuaShaiAdapter;
import tv.solvalin.hbtv.diceppwindows.DicePopWin;
import tv.solvalin.hbtv.diceppwindows.InteractiveGameCzPop;
import tv.solvalin.hbtv.imtools.ImMsgCode;
import tv.solvalin.hbtv.interfacepkg.InterfaceConstants;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.model.UserLineStatus;
import tv.solvalin.hbtv.model.UserSeedLiwuBean;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.MyAnimationDrawable;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * Implements OnClickListener for its own two game buttons; initView registers this instance on
 * both, and onClick tells them apart by view id.
 */
public class GameDahuaWatch extends RelativeLayout implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private RelativeLayout mRlLayoutDahua;//实时房View
    /**
     * Container made visible by startDiceDoAnimtion while the roll animation plays;
     * endDiceDoAnimtion does not hide it again.
     */
    public RelativeLayout mRlLiveDahuaRoundFrameLayout;

    /**
     * Seat model shared with mWatchDahuaShaiAdapter by reference, so it must be changed in place
     * and followed by a notify call or a holder patch. initArray fills it to five entries. Free
     * seats are placeholders with seat_order -1, an empty user_id and WAIT status, and AddPlay and
     * ExitGame keep the count at five.
     */
    public List<MainGameInfoReplay> mGamesList = new ArrayList<MainGameInfoReplay>();
    private ImMsgCode imMsgCode;

    /**
     * Holds the five face images; it is hidden during the roll animation and shown again by
     * endDiceDoAnimtion.
     */
    private RelativeLayout mRlLiveDahuaDiceLayout;
    private Button mBtnAddPlay1; //摇Button
    private Button mBtnAddPlay2; //坐下Button
    private TextView mRefCondition;
    /**
     * Static comparator used by initArray to order the room's replay entries before they are
     * copied into the seats.
     */
    private static final ImMsgCode.ViewPositionComparator sPositionComparator = new ImMsgCode.ViewPositionComparator();
    private PortraitAndLandscape pAndl = new PortraitAndLandscape();

    /**
     * Last user id list received by timeOut; only its first element is ever read.
     */
    private List<String> timeOut;
    /**
     * Seat of the viewing user, -1 while not seated. It is set from the join response's seat_id or
     * restored from the cached user_order, and UpdateGameStatus compares it with each message's
     * seat_order to decide whether it is this user's turn.
     */
    public int thisUserseat_order = -1;
    /**
     * Snapshot of the first sorted seat with READY status, written by initArray only when the room
     * already has players.
     */
    public MainGameInfoReplay mCachMainGameInfoReplay = new MainGameInfoReplay();
    /**
     * seat_order of the most recent UpdateGameStatus message.
     */
    public int openResultseat_order = -1;
    /**
     * Both button states start here, but initView calls neither setter, so the buttons keep their
     * layout appearance until setBtn1Status or setBtn2Status runs.
     */
    public LiveGamePlayBtn1Status mLiveGamePlayStatusBtn1 = LiveGamePlayBtn1Status.REF;
    public LiveGamePlayBtn2Status tBtn2Status = LiveGamePlayBtn2Status.START;

    /**
     * Follow callback handed to the seat-tap profile dialog; it is null until initDate stores one.
     */
    private InterfaceConstants.concernSuccess mConcernSuccessCallback;
    private MainVideoInfo mMainVideoInfo;
    public RecyclerView mRecyclerViewDahua;
    public WatchDahuaShaiAdapter mWatchDahuaShaiAdapter;

    /**
     * Frame animation target; startDiceDoAnimtion and endDiceDoAnimtion swap its visibility with
     * mRlLiveDahuaDiceLayout.
     */
    private ImageView mImgDiceAnmition;
    private ImageView mImgDiceOne;    //1
    private ImageView mImgDiceTwo;    //2
    private ImageView mImgDiceThree;  //3
    private ImageView mImgDiceFour;   //4
    private ImageView mImgDiceFrive;  //5

    /**
     * Drawable resource ids, not pip values, of the last successfully reloaded faces, written by
     * refDice; they stay 0 until the first successful reload.
     */
    private int savaOne;              //缓存1
    private int saveTwo;              //缓存2
    private int saveThree;            //缓存3
    private int saveFour;             //缓存4
    private int saveFrive;            //缓存5
    /**
     * When false, the failure path of refDice skips the error dialog.
     */
    private boolean isActicityRun;
    /**
     * User id of the seat that received the latest bid in UpdateGameStatus; it becomes the single
     * check_list entry when this user opens or grab-opens.
     */
    private String parameterUser_id;
    /**
     * Bid this user last called through showDicePop, as a count and a points value. ExitGame and
     * Check_User reset both to 0, and UpdateGameStatus greys grab-open when they equal the current
     * top bid.
     */
    private int meJiaoNum=0;
    private int meJiaopotion=0;

    /**
     * Every constructor stores the context and calls initView, so the view is wired however it is
     * created; initDate must still follow before any game call.
     */
    public GameDahuaWatch(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public GameDahuaWatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public GameDahuaWatch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Creates the ImMsgCode helper, inflates the game layout into this view, binds the dice,
     * buttons and hint, and connects the seat list to its adapter. mGamesList is still empty at
     * this point; initArray fills it later.
     */
    private void initView() {
        imMsgCode = new ImMsgCode();

        // Passing this as root attaches the inflated children directly under this RelativeLayout,
        // which is why findViewById on this view finds them.
        LayoutInflater.from(mContext).inflate(R.layout.view_game_dahua_layout, this);
        mRlLiveDahuaRoundFrameLayout = (RelativeLayout) findViewById(R.id.rl_watchlive_dahua_frame);
        mRlLiveDahuaDiceLayout = (RelativeLayout) findViewById(R.id.rl_watchlive_dahua_relativeLayout);

        mImgDiceAnmition = (ImageView) findViewById(R.id.img_watchlive_alldice_doam);//摇色子动画
        mImgDiceOne = (ImageView) findViewById(R.id.img_watchlive_dice_one);
        mImgDiceTwo = (ImageView) findViewById(R.id.img_watchlive_dice_two);
        mImgDiceThree = (ImageView) findViewById(R.id.img_watchlive_dice_three);
        mImgDiceFour = (ImageView) findViewById(R.id.img_watchlive_dice_four);
        mImgDiceFrive = (ImageView) findViewById(R.id.img_watchlive_dice_frive);

        mRecyclerViewDahua = (RecyclerView) findViewById(R.id.recyview_watchlive_dahua);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter keeps this exact list instance, so assigning a new list to mGamesList
        // instead of mutating it would detach the seats from the screen.
        mWatchDahuaShaiAdapter = new WatchDahuaShaiAdapter(mContext, mGamesList);
        mRecyclerViewDahua.setLayoutManager(linearLayoutManager);
        mRecyclerViewDahua.setAdapter(mWatchDahuaShaiAdapter);

        mWatchDahuaShaiAdapter.setItemClick(new WatchDahuaShaiAdapter.ItemClick() {
            @Override
            public void OnItemClick(View v, MainGameInfoReplay data, int postion) {
                // Opens the tapped player's profile dialog with whatever follow callback initDate
                // stored, or null before that.
                imMsgCode.clickTouxiangShowDia(data.user_id, mContext, mConcernSuccessCallback);
                SolvaLinLog.e("DEVONE", "请求玩家头像 执行 ");
            }
        });

        // Button 1 serves roll, call and open, and button 2 serves sit down, open, grab-open and
        // confirm; which action a click takes depends on the two state fields, not on the views.
        mBtnAddPlay1 = (Button) findViewById(R.id.btn_watchtlive_dahua_addplay1);
        mBtnAddPlay2 = (Button) findViewById(R.id.sit_down_btn);

        mRefCondition = (TextView) findViewById(R.id.ref_condition);
        mRefCondition.setText(mContext.getString(R.string.msg_gamedahua_ref, "10"));

        mBtnAddPlay1.setOnClickListener(this);
        mBtnAddPlay2.setOnClickListener(this);

    }

    /**
     * 游戏相按钮事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Button 1 acts only in REF, JIAO and KAI, and button 2 only in START, KAI, QIANGKAI and
        // OK; every other state matches no branch. The greyed states depend on this, because
        // setFocusable(false) in the setters leaves a button clickable.
        switch (v.getId()) {
            case R.id.btn_watchtlive_dahua_addplay1://摇或叫 or 开 or 抢开
                if (mLiveGamePlayStatusBtn1 == LiveGamePlayBtn1Status.REF) {
                    // The animation starts at once, while RefDice hides the faces and queues the
                    // reload request, so the animation covers the wait.
                    startDiceDoAnimtion();
                    RefDice();
                } else if (mLiveGamePlayStatusBtn1 == LiveGamePlayBtn1Status.JIAO) {
                    // Marks that this user is calling; the next UpdateGameStatus bid from another
                    // seat reads the flag to grey grab-open and then clears it.
                    ImMsgCode.isMeJiao=true;
                    showDicePop(mContext);
                } else if (mLiveGamePlayStatusBtn1 == LiveGamePlayBtn1Status.KAI) {
                    // Opens the latest bid using the shared numinit and pointsinit values against
                    // the user recorded in parameterUser_id.
                    List<String> userid=new ArrayList<>();
                    userid.add(parameterUser_id);
                    openAndgrab(ImMsgCode.numinit,ImMsgCode.pointsinit,userid);
                }
                break;
            case R.id.sit_down_btn://坐下 or 开
                if (tBtn2Status == LiveGamePlayBtn2Status.START) {
                    // A logged-out tap only shows the login prompt and returns, so neither the
                    // confirm dialog nor the join request happens.
                    if (!CacheUtils.getBoolean("ISLOGIN")) {
                        imMsgCode.isLog(mContext);
                        return;
                    }
                    addGame();
                } else if (tBtn2Status == LiveGamePlayBtn2Status.KAI) {
                    // KAI and QIANGKAI send the same check request; they differ only in the
                    // drawable that setBtn2Status chose.
                    List<String> userid=new ArrayList<>();
                    userid.add(parameterUser_id);
                    openAndgrab(ImMsgCode.numinit,ImMsgCode.pointsinit,userid);
                }  else if (tBtn2Status == LiveGamePlayBtn2Status.QIANGKAI) {
                    List<String> userid=new ArrayList<>();
                    userid.add(parameterUser_id);
                    openAndgrab(ImMsgCode.numinit,ImMsgCode.pointsinit,userid);
                }else if (tBtn2Status == LiveGamePlayBtn2Status.OK) {
                    // Confirming the result only hides the hint and greys both buttons with NOJIAO
                    // and NOREF; no request is sent.
                    mRefCondition.setVisibility(INVISIBLE);
                    setBtn1Status(LiveGamePlayBtn1Status.NOJIAO);
                    setBtn2Status(LiveGamePlayBtn2Status.NOREF);
                }
                break;
        }
    }

    /**
     * Asks for confirmation and, on confirm, joins the room set by initDate; cancelling does
     * nothing.
     */
    public void addGame() {
        String title = mContext.getString(R.string.game_addplay_dia_title);
        String content = mContext.getString(R.string.game_addplay_dia_content);
        PubUiUtils.getInstance().showTwoBtnDialogCurros(mContext, title, content, new PubUiUtils.PublicDiaologCallback() {
            @Override
            public void onConfirm() {
                // mMainVideoInfo must already be set by initDate, or this dereference fails.
                AddPlayDahua(mMainVideoInfo.room_id);
            }

            public void onCancel() {
            }
        }, null);
    }

    /**
     * 初始化布局
     *
     * @param mMainVideoInfos
     * @param isActicityRun
     * @param mConcernSuccessCallback
     */
    public void initDate(MainVideoInfo mMainVideoInfos, boolean isActicityRun, InterfaceConstants.concernSuccess mConcernSuccessCallback) {
        // Stores the room, the run flag and the follow callback, then rebuilds the seat list. This
        // must come before any request method, because they all read mMainVideoInfo.room_id.
        this.mMainVideoInfo = mMainVideoInfos;
        this.isActicityRun = isActicityRun;
        this.mConcernSuccessCallback = mConcernSuccessCallback;
        initArray();
    }

    public void initUserInfo(UserLineStatus userLineStatus) {
        imMsgCode.initData(userLineStatus);
    }

    /**
     * Rebuilds the five seats from mMainVideoInfo.game_info.replay. When replay entries exist,
     * they are sorted, copied and padded, and the first seat is copied into
     * mCachMainGameInfoReplay. A returning player whose cached status is "ready" gets both buttons
     * hidden and the cached seat restored. No adapter notification is sent from here.
     */
    public void initArray() {
        mGamesList.clear();
        if (mMainVideoInfo.game_info != null && mMainVideoInfo.game_info.replay != null && mMainVideoInfo.game_info.replay.size() > 0) {
            SolvaLinLog.e("DEVONE", "initArray if ");
            // The sort runs in place, so the replay list inside mMainVideoInfo is reordered as
            // well.
            Collections.sort(mMainVideoInfo.game_info.replay, sPositionComparator);
            SolvaLinLog.e(TAG, "DEVONE01 : " + mMainVideoInfo.game_info.replay.toString());
            for (int i = 0; i < mMainVideoInfo.game_info.replay.size(); i++) {
                mGamesList.add(mMainVideoInfo.game_info.replay.get(i));
            }
            // Pads the list with placeholders. For example, two replay entries get three
            // placeholders, while more than five entries are kept as they are.
            if (mGamesList.size() < 5) {
                for (int i = mGamesList.size(); i < 5; i++) {
                    mGamesList.add(new MainGameInfoReplay("", -1, "", "", MainGameInfoReplay.PlayersStatus.WAIT, 0, 0));
                }
            }
            // Index 0 is a real player here, because this branch needs at least one replay entry
            // and the sort runs before the copy.
            mCachMainGameInfoReplay.seat_order = mGamesList.get(0).seat_order;
            mCachMainGameInfoReplay.avatar = mGamesList.get(0).avatar;
            mCachMainGameInfoReplay.user_id = mGamesList.get(0).user_id;
            mCachMainGameInfoReplay.nickname = mGamesList.get(0).nickname;
            mCachMainGameInfoReplay.mGetStatus = MainGameInfoReplay.PlayersStatus.READY;
            for (int i = 0; i < mMainVideoInfo.game_info.replay.size(); i++) {
                // Matches the cached user id against the replay entries, not the padded list, so
                // placeholders are never compared.
                if (mMainVideoInfo.game_info.replay.get(i).user_id.equals(CacheUtils.getString("user_id")) && CacheUtils.getString("status").equals("ready")) {
                    setBtn2Status(LiveGamePlayBtn2Status.RESULT);//坐下与下注为COLSE
                    thisUserseat_order = CacheUtils.getInt("user_order");
                }
            }
        } else {
            // mGamesList was just cleared, so this branch always yields five placeholders.
            if (mGamesList.size() < 5) {
                for (int i = mGamesList.size(); i < 5; i++) {
                    mGamesList.add(new MainGameInfoReplay("", -1, "", "", MainGameInfoReplay.PlayersStatus.WAIT, 0, 0));
                }
            }
        }

    }

    /**
     * 1.加入游戏START~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    public void AddPlayDahua(String room_id) {
        // Logged-out users get the generic dialog instead of a request.
        if (!CacheUtils.getBoolean("ISLOGIN")) {
            PubUiUtils.getInstance().showTwoBtnDialog(mContext, null);
        } else {
            // Sends a POST with no body to the room's join path; the Authorization header comes
            // from getHeaders below.
            String addPlayDahuaUrl = Constants.EnterLiveRoomAddPlayDahua + room_id + "/join";
            JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, addPlayDahuaUrl, null, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    SolvaLinLog.e(TAG, "加入互动游戏成功" + o.toString());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o.toString());
                        // optInt gives 0 when seat_id is missing or not numeric, which would
                        // record seat 0. The seat is cached as user_order so initArray can restore
                        // it later.
                        thisUserseat_order = jsonObject.optInt("seat_id");
                        CacheUtils.setInt("user_order", thisUserseat_order);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Hides the sit-down button directly, without setBtn2Status, so tBtn2Status
                    // stays START.
                    mBtnAddPlay2.setVisibility(GONE);

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        // Reads error_code from the error body. When networkResponse is null, for
                        // example on a timeout, the resulting exception is caught and no prompt is
                        // shown.
                        String str = new String(volleyError.networkResponse.data, "UTF-8");
                        SolvaLinLog.e(TAG, "加入互动游戏失败== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
                        int error_code = new JSONObject(str).optInt("error_code");
                        if (error_code == 60000) {//币不足
                            showCzPopvcy();
                        } else if (error_code == 60001) {//前往任务页
                            showCzPopvfc();
                        }
                    } catch (Exception e) {
                    }

                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                    return headers;
                }
            };
            // Uses the app-wide retry policy and the single request queue from
            // SolvaLinApplication, the same pair every request in this view uses.
            jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(jsonRequest);
        }
    }

    //前往任务页弹窗   60001
    public void showCzPopvfc() {
        // Builds the task-page prompt shown for error 60001; confirming it starts TaskActivity
        // from this view's context.
        String title = mContext.getResources().getString(R.string.gift_giving_no_bone_xiaocao);
        String btnsure = mContext.getResources().getString(R.string.go);
        String btncancel = mContext.getResources().getString(R.string.cancel);
        InteractiveGameCzPop dicePopWin = new InteractiveGameCzPop.Builder(mContext, title, btnsure, btncancel, new InteractiveGameCzPop.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(View v) {
                Intent intent = new Intent(mContext, TaskActivity.class);
                mContext.startActivity(intent);
            }
        }).build();
        dicePopWin.showPopWin(mContext);
    }

    //币不足弹窗  60000
    public void showCzPopvcy() {
        // Builds the prompt shown for error 60000, with the recharge label on the confirm button.
        String title = mContext.getResources().getString(R.string.gift_giving_no_bone_trim);
        String btnsure = mContext.getResources().getString(R.string.chongzhi);
        String btncancel = mContext.getResources().getString(R.string.cancel);
        InteractiveGameCzPop dicePopWin = new InteractiveGameCzPop.Builder(mContext, title, btnsure, btncancel, new InteractiveGameCzPop.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(View v) {

            }
        }).build();
        dicePopWin.showPopWin(mContext);
    }

    /**
     * Hides all five faces and hands refDice to TaskExcutor.executeOnUiThread with a 1500 delay
     * argument, so the faces stay hidden while the roll animation from onClick runs. The success
     * and error paths of refDice both make the faces visible again.
     */
    public void RefDice() {
        mImgDiceOne.setVisibility(GONE);
        mImgDiceTwo.setVisibility(GONE);
        mImgDiceThree.setVisibility(GONE);
        mImgDiceFour.setVisibility(GONE);
        mImgDiceFrive.setVisibility(GONE);
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                // room_id is read when the task runs, not when it is queued.
                refDice(mMainVideoInfo.room_id);
            }
        }, 1500);
    }

    /**
     * Seats a newly joined player in seat order. The walk stops at the first entry with a higher
     * seat_order, inserts the player before it and drops index 5 to keep five entries; or it stops
     * at the first placeholder and fills it in place. Example: orders 0, 1, 3, -1, -1 with a
     * newcomer of 2 become 0, 1, 2, 3, -1, and orders 0, 1, -1, -1, -1 get the newcomer at index
     * 2. If no entry matches, nothing changes.
     */
    public void AddPlay(UserSeedLiwuBean seedliwu) {
        for (int i = 0; i < mGamesList.size(); i++) {
            if (seedliwu.seat_order < mGamesList.get(i).seat_order) {
                mGamesList.add(i, new MainGameInfoReplay(seedliwu.user_id, seedliwu.seat_order, seedliwu.nickname, seedliwu.avatar, MainGameInfoReplay.PlayersStatus.READY, 0, 0));
                // remove(5) relies on the list holding five entries before the insert; it drops
                // whichever entry was pushed into the sixth slot.
                mGamesList.remove(5);
                mWatchDahuaShaiAdapter.notifyDataSetChanged();
                break;
            } else if (mGamesList.get(i).seat_order == -1) {
                mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.READY;
                mGamesList.get(i).avatar = seedliwu.avatar;
                mGamesList.get(i).nickname = seedliwu.nickname;
                mGamesList.get(i).user_id = seedliwu.user_id;
                mGamesList.get(i).seat_order = seedliwu.seat_order;
                mWatchDahuaShaiAdapter.notifyItemChanged(i);
                break;
            }
        }
        SolvaLinLog.e(TAG, "DEVTWO12 当前加入游戏后 PLAYERS " + CacheUtils.getInt("players"));

    }

    //坐下
    public void doAmnitionDice() {
        // A user without a seat (-1) gets both buttons hidden. A seated user sees the roll
        // animation, and StartGameResult is queued through TaskExcutor with a 2000 delay argument
        // to fetch their dice.
        if (thisUserseat_order < 0) {
            setBtn2Status(LiveGamePlayBtn2Status.RESULT);//坐下与下注为COLSE
        }
        if (thisUserseat_order != -1) {
            startDiceDoAnimtion();
            TaskExcutor.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StartGameResult();
                }
            }, 2000);
        }
    }

    /**
     * 8.下注成功后拿该数据改变游戏状态START~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    public void UpdateGameStatus(final UserSeedLiwuBean seedliwu, Map<String, Object> data) {
        // Applies a turn message to the seats and buttons. data must hold seat_order, and num and
        // points when num is present, as Integer values, because the casts throw on missing
        // entries or other numeric types; user_id and cur_user are strings. The passed seedliwu is
        // overwritten with these values. The check on num separates a bid from a round's first
        // message, and the maximum-bid check at the end runs after either branch and can override
        // their button choices.
        SolvaLinLog.e("DEVONE1", "data " + data.toString());
        seedliwu.seat_order = (int) data.get("seat_order");
        openResultseat_order = (int) data.get("seat_order");
        seedliwu.user_id = (String) data.get("user_id");
        seedliwu.cur_user = (String) data.get("cur_user");
        boolean isExts = data.containsKey("num");
        // Marks every seat whose user_id matches the message's user_id as JIUJIE and refreshes
        // those rows, queued through TaskExcutor.
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mGamesList.size(); i++) {
                    // seedliwu.user_id must be non-null here; a non-empty id never matches a
                    // placeholder.
                    if (seedliwu.user_id.equals(mGamesList.get(i).user_id)) {
                        mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.JIUJIE;
                        mWatchDahuaShaiAdapter.notifyItemChanged(i);
                    }
                }
            }
        });

        // A bid. The buttons are chosen from the turn and this user's last action first, and only
        // then are num and points stored as both the current bid and the top bid.
        if (isExts) {//存在num 非首句
            ImMsgCode.isLiuju = false;
            mRefCondition.setVisibility(INVISIBLE);
            ImMsgCode.whouser_id = seedliwu.cur_user;
            // Only seated users get button changes. When the message's seat_order is this user's
            // seat, they may call or open. Otherwise, unless their seat is in TUOGUAN status, call
            // is greyed and grab-open is greyed only if they themselves just called.
            if (thisUserseat_order != -1) {  //我有座
                if (seedliwu.seat_order == thisUserseat_order) {//是我的回合 显示 开
                    setBtn1Status(LiveGamePlayBtn1Status.JIAO);//叫
                    setBtn2Status(LiveGamePlayBtn2Status.KAI);
                } else { //不是我的回合
                    if (!isMeTuoguan()) {
                        setBtn1Status(LiveGamePlayBtn1Status.NOJIAO);//叫 灰色
                        if (ImMsgCode.isMeJiao) {
                            setBtn2Status(LiveGamePlayBtn2Status.NOQIANGKAI);//抢开 灰色
                        } else {
                            setBtn2Status(LiveGamePlayBtn2Status.QIANGKAI);//抢开 高亮
                        }
                        // Cleared after each bid from another seat, so the greyed grab-open lasts
                        // for a single message.
                        ImMsgCode.isMeJiao=false;
                    }
                }
            }
            // topNum and topOption are what the first-message branch checks, after the reset in
            // StartGameResult, to tell whether anyone has bid this round.
            ImMsgCode.numinit = (int) data.get("num");
            ImMsgCode.pointsinit = (int) data.get("points");
            ImMsgCode.topNum = (int) data.get("num");
            ImMsgCode.topOption = (int) data.get("points");
            TaskExcutor.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the bid on cur_user's seat with INITIAL status and records that user
                    // as the open target. getPlaysPortion returns mItemPosition, which is used
                    // here as a list index, and -1 skips the update.
                    int index = getPlaysPortion(seedliwu.cur_user, mGamesList);
                    if (index != -1) {
                        mGamesList.get(index).num = ImMsgCode.numinit;
                        mGamesList.get(index).options = ImMsgCode.pointsinit;
                        mGamesList.get(index).mGetStatus = MainGameInfoReplay.PlayersStatus.INITIAL;
                        parameterUser_id= mGamesList.get(index).user_id;
                        mWatchDahuaShaiAdapter.notifyItemChanged(index);
                    }
                }
            });
        } else {//不存在num 为首句
            // No num means the first message of a round. A seat_order above 0 sets
            // ImMsgCode.iszhuboNum and hides the hint.
            if (seedliwu.seat_order > 0) { //不是庄的号码设为TRUE
                ImMsgCode.iszhuboNum = true;
                SolvaLinLog.e(TAG, "update status 111 iszhuboNum " + ImMsgCode.iszhuboNum);
                mRefCondition.setVisibility(INVISIBLE);
            }
            // On this user's turn, the starting bid depends on the cached player count: 2 or 3
            // players give numinit 2 and pointsinit 6, 4 players give 3 and 6, and 5 players give
            // 4 and 6. Any other count leaves both values unchanged.
            if (seedliwu.seat_order == thisUserseat_order) {
                int mPlayers=CacheUtils.getInt("players");
                switch (mPlayers){
                    case 2:
                    case 3:
                        ImMsgCode.numinit =2;
                        ImMsgCode.pointsinit=6;
                        break;
                    case 4:
                        ImMsgCode.numinit =3;
                        ImMsgCode.pointsinit=6;
                        break;
                    case 5:
                        ImMsgCode.numinit =4;
                        ImMsgCode.pointsinit=6;
                        break;
                }

                setBtn1Status(LiveGamePlayBtn1Status.JIAO);//叫

                // topOption stays -1 from the reset in StartGameResult until a bid arrives. If a
                // bid exists, it replaces the starting values and open is offered; otherwise open
                // stays greyed. Example: 4 players and no bid yet give numinit 3, pointsinit 6,
                // call shown and open greyed.
                if (ImMsgCode.topOption != -1) {//已有人叫过
                    ImMsgCode.numinit = ImMsgCode.topNum;
                    ImMsgCode.pointsinit = ImMsgCode.topOption;
                    setBtn2Status(LiveGamePlayBtn2Status.KAI);
                } else {
                    setBtn2Status(LiveGamePlayBtn2Status.NOKAI);
                }
            } else {
                // First message for another seat, skipped for seat_order 0. Seated users not in
                // TUOGUAN get call greyed. Grab-open is greyed when nobody has bid (topNum -1) or
                // when the top bid equals their own last call in meJiaoNum and meJiaopotion, and
                // highlighted otherwise.
                if (seedliwu.seat_order != 0) {
                    SolvaLinLog.e(TAG," update meJiaoNum ="+meJiaoNum+" meJiaopotion "+meJiaopotion+" topNum "+ImMsgCode.topNum+" topOption "+ImMsgCode.topOption);
                    if (thisUserseat_order != -1 && !isMeTuoguan()) {
                        setBtn1Status(LiveGamePlayBtn1Status.NOJIAO);//叫 灰色
                        if (ImMsgCode.topNum != -1) {//已有人叫过
                            if (meJiaopotion == ImMsgCode.topOption&&meJiaoNum==ImMsgCode.topNum) {
                                setBtn2Status(LiveGamePlayBtn2Status.NOQIANGKAI);
                            } else {
                                setBtn2Status(LiveGamePlayBtn2Status.QIANGKAI);
                            }

                        } else {
                            setBtn2Status(LiveGamePlayBtn2Status.NOQIANGKAI);
                        }
                    }
                }
            }
        }

        // Maximum bid: numinit equals the cached player count times 5 and pointsinit is 1, for
        // example 20 and 1 with 4 players. Seated users lose the call button (MAX). The turn owner
        // may open, and the others may grab-open unless cur_user is themselves.
        if (ImMsgCode.numinit ==CacheUtils.getInt("players")*5 && ImMsgCode.pointsinit == 1) { //最大数量
            if (thisUserseat_order != -1) {
                setBtn1Status(LiveGamePlayBtn1Status.MAX);
                if (seedliwu.seat_order == thisUserseat_order) {
                    setBtn2Status(LiveGamePlayBtn2Status.KAI);
                } else {
                    // cur_user must be non-null here.
                    if (seedliwu.cur_user.equals(CacheUtils.getString("user_id"))) {
                        setBtn2Status(LiveGamePlayBtn2Status.NOQIANGKAI);
                    } else {
                        setBtn2Status(LiveGamePlayBtn2Status.QIANGKAI);
                    }
                }
            }
        }
    }

    /**
     * Returns the decode sampling factor for a bitmap whose bounds are already in options. It
     * rounds the height and width ratios and takes the smaller one, the side needing less
     * reduction. Example: an image 2000 wide by 1000 high with a 500 by 500 request gives ratios 4
     * and 2 and returns 2. An image already within the request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Decodes a drawable resource in two passes. The bounds-only pass fills outWidth and outHeight
     * without allocating pixels, calculateInSampleSize picks the factor, and the second pass
     * decodes the reduced bitmap. inJustDecodeBounds must be false again before the second pass,
     * or that pass returns no bitmap.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, resId, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片

        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);

        return bitmap;
    }

    /**
     * Swaps the dice layout for the animation image and plays the dice frame animation from XML
     * with no-op start and end callbacks. Any exception while loading the frames is logged and
     * swallowed, and the views stay in their animation layout until endDiceDoAnimtion runs.
     */
    public void startDiceDoAnimtion() {
        mRlLiveDahuaDiceLayout.setVisibility(GONE);
        mRlLiveDahuaRoundFrameLayout.setVisibility(VISIBLE);
        mImgDiceAnmition.setVisibility(VISIBLE);
        try {
            MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.dice_animation, mImgDiceAnmition, new Runnable() {
                @Override
                public void run() {
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception E) {
            SolvaLinLog.e(TAG, "掷色子 oom " + E.getMessage());
        }
    }

    /**
     * Reverses the visibility swap of startDiceDoAnimtion and resets the image's layer type. It is
     * called from the reload, next and open success handlers and from the reload error path.
     */
    public void endDiceDoAnimtion() {
        mImgDiceAnmition.setLayerType(View.LAYER_TYPE_NONE, null);
        mImgDiceAnmition.setVisibility(GONE);
        mRlLiveDahuaDiceLayout.setVisibility(VISIBLE);
    }

    /**
     * 9.请求 开局结果START~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    public void StartGameResult() {
        // Requests this user's dice for a new round. topOption and topNum are reset to -1 first so
        // UpdateGameStatus treats the round as unbid, and comper_colse_game is cleared.
        ImMsgCode.topOption = -1;
        ImMsgCode.topNum = -1;
        ImMsgCode.comper_colse_game = false;
        String StartGameResultUrl = Constants.StartGmaeRESULT + mMainVideoInfo.room_id + "/next";
        SolvaLinLog.e(TAG, "请求所有玩家骰子点数Url==" + StartGameResultUrl);
        // Sends a POST with no body but with a JSON Content-Type header next to the auth token.
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, StartGameResultUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Buttons switch to REF and OK and the animation ends before parsing, so a body
                // that fails to parse still leaves the result buttons shown.
                setBtn1Status(LiveGamePlayBtn1Status.REF);//坐下与下注为互动后
                setBtn2Status(LiveGamePlayBtn2Status.OK);
                endDiceDoAnimtion();
                SolvaLinLog.e(TAG, "请求所有玩家骰子成功==" + s.toString());
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(s.toString());
                    // The body must be a JSON array whose first five elements are digit strings,
                    // each mapped to a face image through getImgResult; only JSONException is
                    // caught here.
                    mImgDiceOne.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(0))));
                    mImgDiceTwo.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(1))));
                    mImgDiceThree.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(2))));
                    mImgDiceFour.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(3))));
                    mImgDiceFrive.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(4))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "请求玩家骰子点数失败");
                try {
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "请求玩家骰子点数失败 Code" + volleyError.networkResponse.statusCode + " str :" + new JSONObject(str).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return headers;
            }
        };
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    /**
     * 匹配是色子图片
     */
    public int getImgResult(int str) {
        // Maps 1 to 6 to the matching dice drawable; any other value returns -1.
        int result = -1;
        switch (str) {
            case 1:
                result = R.mipmap.ic_dice_one;
                break;
            case 2:
                result = R.mipmap.ic_dice_two;
                break;
            case 3:
                result = R.mipmap.ic_dice_three;
                break;
            case 4:
                result = R.mipmap.ic_dice_four;
                break;
            case 5:
                result = R.mipmap.ic_dice_firve;
                break;
            case 6:
                result = R.mipmap.ic_dice_six;
                break;
        }
        return result;
    }

    //超时 处理
    public void timeOut(Map<String, Object> data) {
        // Marks the first user in the message's user_id list as TUOGUAN on every matching seat and
        // patches only rows whose holder is laid out. If that user is this viewer, both buttons
        // are hidden. The list must be non-empty. isMeTuoguan reads this status so that such a
        // user's buttons are not re-enabled.
        mRefCondition.setVisibility(INVISIBLE);
        SolvaLinLog.e(TAG, "timeOut data " + data.toString());
        timeOut = (List<String>) data.get("user_id");
        for (int i = 0; i < mGamesList.size(); i++) {
            if (timeOut.get(0).equals(mGamesList.get(i).user_id)) {
                mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.TUOGUAN;
                // Rows without a holder are skipped, but their model status has already changed.
                RecyclerView.ViewHolder viewHolder = mRecyclerViewDahua.findViewHolderForPosition(i);
                if (viewHolder == null) continue;
                WatchDahuaShaiAdapter.DahuaViewHolder xiaoCaoHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
                xiaoCaoHolder.mTvSitDownStatus.setVisibility(VISIBLE);
                xiaoCaoHolder.mTvSitDownStatus.setImageResource(R.mipmap.ic_dahua_plyers_tuoguan);
                xiaoCaoHolder.mLinearLayout2.setVisibility(GONE);
                xiaoCaoHolder.mDicePro.setVisibility(GONE);
                SolvaLinLog.e(TAG, "mGamesList.get(i) " + mGamesList.get(i).nickname);
            }
        }
        if (timeOut.get(0).equals(CacheUtils.getString("user_id"))) {
            setBtn2Status(LiveGamePlayBtn2Status.RESULT);//坐下与下注为COLSE
        }
    }

    /**
     * 设置摇色子或叫或开
     */
    public enum LiveGamePlayBtn1Status {
        REF,       //摇
        JIAO,      //叫
        NOJIAO,    //叫(灰色)
        KAI,       //开
        MAX        //几个几的情况
    }

    /**
     * Stores the state and updates button 1. KAI changes nothing visible, MAX hides the button,
     * and only REF makes the hint visible.
     */
    public void setBtn1Status(LiveGamePlayBtn1Status type) {
        mLiveGamePlayStatusBtn1 = type;
        switch (mLiveGamePlayStatusBtn1) {
            case REF:
                mRefCondition.setVisibility(VISIBLE);
                mBtnAddPlay1.setVisibility(VISIBLE);
                mBtnAddPlay1.setBackgroundResource(R.drawable.btn_live_play);
                break;
            case KAI:
              break;
            case JIAO:
                mBtnAddPlay1.setVisibility(VISIBLE);
                mBtnAddPlay1.setBackgroundResource(R.mipmap.ic_dahuagame_status_jiao);
                mBtnAddPlay1.setFocusable(true);
                break;
            case NOJIAO:
                mBtnAddPlay1.setVisibility(VISIBLE);
                mBtnAddPlay1.setBackgroundResource(R.mipmap.ic_dahuagame_status_kai_noclick);
                mBtnAddPlay1.setFocusable(false);
                break;
            case MAX:
                mBtnAddPlay1.setVisibility(View.INVISIBLE);
                mBtnAddPlay1.setFocusable(false);
                break;
        }
    }

    /**
     * States of the second button; onClick acts only on START, KAI, QIANGKAI and OK, and the rest
     * are display-only.
     */
    public enum LiveGamePlayBtn2Status {
        START,     //坐下
        OK,        //确定
        KAI,       //开
        NOKAI,     //开(灰)
        QIANGKAI,  //抢开
        NOQIANGKAI,//抢开(灰)
        TOOPLAY,   //开始互动
        NOREF,     //开始(灰)
        RESULT     //消失
    }

    /**
     * Stores the state and updates button 2. START and TOOPLAY also hide button 1, RESULT hides
     * both buttons and the hint, and NOREF reuses the greyed grab-open drawable. No state here
     * shows button 1 again; only setBtn1Status does that.
     */
    public void setBtn2Status(LiveGamePlayBtn2Status type) {
        tBtn2Status = type;
        switch (tBtn2Status) {
            case START:
                mBtnAddPlay1.setVisibility(INVISIBLE);
                mBtnAddPlay2.setVisibility(VISIBLE);
                mBtnAddPlay2.setFocusable(true);
                mRefCondition.setVisibility(INVISIBLE);
                mBtnAddPlay2.setBackgroundResource(R.mipmap.ic_dahuagame_status_setdwon);
                break;
            case OK:
                mBtnAddPlay2.setBackgroundResource(R.mipmap.ic_dahuagame_status_queding);
                mBtnAddPlay2.setVisibility(VISIBLE);
                mBtnAddPlay2.setFocusable(true);
                break;
            case KAI:
                mBtnAddPlay2.setVisibility(VISIBLE);
                mBtnAddPlay2.setBackgroundResource(R.mipmap.ic_dahuagame_status_kai);
                mBtnAddPlay2.setFocusable(true);
                break;
            case NOKAI:
                mBtnAddPlay2.setVisibility(VISIBLE);
                mBtnAddPlay2.setBackgroundResource(R.mipmap.ic_dahuagame_status_kai_noclick);
                mBtnAddPlay2.setFocusable(false);
                break;
            case QIANGKAI:
                mBtnAddPlay2.setVisibility(VISIBLE);
                mBtnAddPlay2.setBackgroundResource(R.mipmap.ic_dahuagame_status_qiangkai);
                mBtnAddPlay2.setFocusable(true);
                break;
            case NOQIANGKAI:
                mBtnAddPlay2.setVisibility(VISIBLE);
                mBtnAddPlay2.setBackgroundResource(R.mipmap.ic_dahuagame_status_qiangkai_noclick);
                mBtnAddPlay2.setFocusable(false);
                break;
            case NOREF:
                mBtnAddPlay2.setVisibility(VISIBLE);
                mBtnAddPlay2.setFocusable(false);
                mBtnAddPlay2.setBackgroundResource(R.mipmap.ic_dahuagame_status_qiangkai_noclick);
                break;
            case TOOPLAY:
                mBtnAddPlay1.setVisibility(INVISIBLE);
                mBtnAddPlay2.setVisibility(INVISIBLE);
                break;
            case RESULT:
                mRefCondition.setVisibility(INVISIBLE);
                mBtnAddPlay1.setVisibility(GONE);
                mBtnAddPlay2.setVisibility(INVISIBLE);
                break;
        }
    }

    //-------------------------REF 刷色子---------------------------------
    public void refDice(String room_id) {
        // Sends a GET to the room's reload path for a new set of faces. On success the faces are
        // shown and their drawable ids cached. On failure the cached ids, if any, are restored,
        // the faces are shown, and an error dialog appears only while isActicityRun is true.
        String refDiceUrl = Constants.REFDICERESULT + room_id + "/reload";
        SolvaLinLog.e(TAG, "refDiceUrl " + refDiceUrl);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, refDiceUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "refDiceUrl 成功 s " + s.toString());
                endDiceDoAnimtion();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(s.toString());
                    // Same body rule as StartGameResult: five digit strings, each mapped through
                    // getImgResult.
                    mImgDiceOne.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(0))));
                    mImgDiceTwo.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(1))));
                    mImgDiceThree.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(2))));
                    mImgDiceFour.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(3))));
                    mImgDiceFrive.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(4))));
                    // The cached values are drawable ids, so the error path can pass them straight
                    // to setImageResource.
                    savaOne = getImgResult(Integer.parseInt((String) jsonArray.get(0)));
                    saveTwo = getImgResult(Integer.parseInt((String) jsonArray.get(1)));
                    saveThree = getImgResult(Integer.parseInt((String) jsonArray.get(2)));
                    saveFour = getImgResult(Integer.parseInt((String) jsonArray.get(3)));
                    saveFrive = getImgResult(Integer.parseInt((String) jsonArray.get(4)));
                    mImgDiceOne.setVisibility(VISIBLE);
                    mImgDiceTwo.setVisibility(VISIBLE);
                    mImgDiceThree.setVisibility(VISIBLE);
                    mImgDiceFour.setVisibility(VISIBLE);
                    mImgDiceFrive.setVisibility(VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 缓存的已是图片资源ID. Before the first successful reload nothing is cached, and the
                // faces from the round's start are still on the views.
                if (savaOne != 0) {
                    mImgDiceOne.setImageResource(savaOne);
                    mImgDiceTwo.setImageResource(saveTwo);
                    mImgDiceThree.setImageResource(saveThree);
                    mImgDiceFour.setImageResource(saveFour);
                    mImgDiceFrive.setImageResource(saveFrive);
                }
                mImgDiceOne.setVisibility(VISIBLE);
                mImgDiceTwo.setVisibility(VISIBLE);
                mImgDiceThree.setVisibility(VISIBLE);
                mImgDiceFour.setVisibility(VISIBLE);
                mImgDiceFrive.setVisibility(VISIBLE);
                endDiceDoAnimtion();
                if (isActicityRun) {
                    PubUiUtils.getInstance().showTipFailDialog(mContext, volleyError, null);
                }
                if (volleyError.networkResponse != null) {
                    SolvaLinLog.e(TAG, "refDiceUrl 失败 " + volleyError.networkResponse.statusCode);
                }
                // Logs the error body; a null networkResponse ends in the empty catch.
                try {
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "refDiceUrl== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());

                } catch (Exception e) {

                }

            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }

    /**
     * Shows the bid picker sized by the cached player count, in non-compere mode, preset to the
     * current numinit and pointsinit. A pick parses the two strings into the shared bid and into
     * this user's last call, then sends a call request.
     */
    public void showDicePop(final Context activity) {
        DicePopWin dicePopWin = new DicePopWin.Builder(activity, new DicePopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String one ,String desc, String two) {
                ImMsgCode.numinit = Integer.parseInt(one);
                ImMsgCode.pointsinit = Integer.parseInt(two);
                meJiaoNum=Integer.parseInt(one);
                meJiaopotion=Integer.parseInt(two);
                getReplay("call", one, two, mContext);
            }
        }).build(CacheUtils.getInt("players"));
        dicePopWin.setIsCompere(false);
        dicePopWin.showPopWin(activity);
        dicePopWin.refreSelectedValue(ImMsgCode.numinit, ImMsgCode.pointsinit);
    }

    /**
     * Sends a bid as a reply request. The inner JSON holds operation, num, points and a fixed
     * round_id of 1, and is sent Base64 encoded as the data field; Base64.DEFAULT wraps lines and
     * ends the text with a newline. Any exception while building the body, such as a non-numeric
     * num, is printed and no request is sent. Success only logs.
     */
    public void getReplay(String callOrcheck, String num, String points, final Context context) {
        String rePlayUrl = Constants.DICEREPLYRESULT + mMainVideoInfo.room_id + "/reply";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("operation", callOrcheck);
            jsonObject.put("num", Integer.parseInt(num));
            jsonObject.put("points", Integer.parseInt(points));
            jsonObject.put("round_id", 1);
            SolvaLinLog.e(TAG, "getReplay Params =" + jsonObject.toString());
            JSONObject obj2 = new JSONObject();
            String goingStr = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
            obj2.put("data", goingStr);
            SolvaLinLog.e(TAG, "getReplay Base64Params =" + goingStr + "-----");
            JsonRequest<JSONObject> jsonRequest = new JsonObjectRequestHBTV(Request.Method.POST, rePlayUrl, obj2, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    SolvaLinLog.e(TAG, "getReplay 成功 =" + jsonObject.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (volleyError.networkResponse != null) {
                        SolvaLinLog.e(TAG, "getReplay 失败 =" + volleyError.networkResponse.statusCode);
                    } else {
                        SolvaLinLog.e(TAG, "getReplay 失败 networkResponse == null");
                    }
                    try {
                        String str = new String(volleyError.networkResponse.data, "UTF-8");
                        SolvaLinLog.e(TAG, "getReplay失败== str:" + str);
                    } catch (Exception e) {

                    }
                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                    return headers;
                }
            };
            jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the mItemPosition of the last entry whose user_id equals cur_user, or -1 if none
     * does. UpdateGameStatus uses that value as an index into mGamesList, so mItemPosition must
     * match the entry's list position. cur_user must be non-null, and an empty cur_user matches
     * the placeholder seats.
     */
    public int getPlaysPortion(String cur_user, List<MainGameInfoReplay> mGamesList) {
        int index = -1;
        for (MainGameInfoReplay inf : mGamesList) {
            if (cur_user.equals(inf.user_id)) {
                index = inf.mItemPosition;
                SolvaLinLog.e(TAG, "DEVONE7  执行 几个几  seat_order " + inf.seat_order + " 下标为 " + inf.mItemPosition);
            }
        }
        return index;

    }

    /**
     * True only when this viewer's cached user id is non-empty and the first seat holding it is in
     * TUOGUAN status; an unseated viewer gets false.
     */
    private boolean isMeTuoguan() {
        String me = CacheUtils.getString("user_id");
        for (MainGameInfoReplay inf : mGamesList) {
            if (!TextUtils.isEmpty(me) && me.equals(inf.user_id)) {
                return inf.mGetStatus == MainGameInfoReplay.PlayersStatus.TUOGUAN;
            }
        }
        return false;
    }

    /**
     * Sends an open with operation check, the given bid, and a check_list built from userid,
     * wrapped in the same Base64 data envelope as getReplay. Success ends the dice animation, and
     * failures are only logged.
     */
    private void openAndgrab(int num, int points, List<String> userid) {
        String rePlayUrl = Constants.DICEREPLYRESULT + mMainVideoInfo.room_id + "/reply";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray=new JSONArray();
            for (int i=0;i<userid.size();i++){
                jsonArray.put(userid.get(i));
            }
            jsonObject.put("operation", "check");
            jsonObject.put("num", num);
            jsonObject.put("points", points);
            jsonObject.put("round_id", 1);
            jsonObject.put("check_list", jsonArray);
            SolvaLinLog.e(TAG, "DEVONE  开或抢开参数 userid =" + userid.toString());
            SolvaLinLog.e(TAG, "DEVONE 开或抢开参数 Params =" + jsonObject.toString());
            JSONObject obj2 = new JSONObject();
            String goingStr = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
            obj2.put("data", goingStr);
            JsonRequest<JSONObject> jsonRequest = new JsonObjectRequestHBTV(Request.Method.POST, rePlayUrl, obj2, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    SolvaLinLog.e(TAG, "openAndgrab 开成功 =" + jsonObject.toString());
                    endDiceDoAnimtion();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (volleyError.networkResponse != null) {
                        SolvaLinLog.e(TAG, "openAndgrab 开失败 =" + volleyError.networkResponse.statusCode);
                    } else {
                        SolvaLinLog.e(TAG, "openAndgrab 开失败 networkResponse == null");
                    }
                    try {
                        String str = new String(volleyError.networkResponse.data, "UTF-8");
                        SolvaLinLog.e(TAG, "openAndgrab== str:" + str);
                    } catch (Exception e) {

                    }
                }
            }) {
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                    return headers;
                }
            };
            jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏坐下成功的 结果View
     */
    public void hidResult() {
        // Shifts the first inner layout of seats 0 to 4 by the dahuashaiAn dimension. A seat
        // without a laid-out holder yields null, and the catch for that seat moves on, so only
        // visible seats shift.
        for (int i = 0; i < 5; i++) {
            try {
                RecyclerView.ViewHolder viewHolder = mRecyclerViewDahua.findViewHolderForPosition(i);
                WatchDahuaShaiAdapter.DahuaViewHolder dahuaViewHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
                dahuaViewHolder.mLinearLayout.setTranslationX(this.mContext.getResources().getDimension(R.dimen.dahuashaiAn));
            } catch (Exception e) {}
        }

    }
    /**
     * Handles a player leaving and clears this user's last call. The branch follows this device's
     * cached status, not the leaving player's. With "play", the seat stays and is shown as TUOGUAN
     * as in timeOut. Otherwise the entry is removed and a placeholder is appended, keeping five
     * seats.
     */
    public void ExitGame(String user_id){
        meJiaoNum=0;
        meJiaopotion=0;
        for (int i=0;i<mGamesList.size();i++){
            if (user_id.equals(mGamesList.get(i).user_id)) {
                if (CacheUtils.getString("status").equals("play")) {
                    mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.TUOGUAN;
                    RecyclerView.ViewHolder viewHolder = mRecyclerViewDahua.findViewHolderForPosition(i);
                    if (viewHolder == null) continue;
                    WatchDahuaShaiAdapter.DahuaViewHolder xiaoCaoHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
                    xiaoCaoHolder.mTvSitDownStatus.setVisibility(VISIBLE);
                    xiaoCaoHolder.mTvSitDownStatus.setImageResource(R.mipmap.ic_dahua_plyers_tuoguan);
                    xiaoCaoHolder.mLinearLayout2.setVisibility(GONE);
                    SolvaLinLog.e(TAG, "mGamesList.get(i) " + mGamesList.get(i).nickname);
                    xiaoCaoHolder.mDicePro.setVisibility(GONE);
                }else {
                    mGamesList.remove(i);
                    mGamesList.add(new MainGameInfoReplay("", -1, "", "", MainGameInfoReplay.PlayersStatus.WAIT, 0, 0));
                    mWatchDahuaShaiAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Marks the opener's seat with KAI status and a badge. An empty normal_check is treated as
     * check_user and gives the plain open badge, while a different normal_check gives the
     * grab-open badge. The matching seat's holder is used without a null check, so that row must
     * be laid out.
     */
    public void Check_User(String check_user,String normal_check){
        meJiaoNum=0;
        meJiaopotion=0;
        if ((TextUtils.isEmpty(normal_check))){
            normal_check=check_user;
        }
        for (int i=0;i<mGamesList.size();i++){
            if (check_user.equals(mGamesList.get(i).user_id)) {
                mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.KAI;
                RecyclerView.ViewHolder viewHolder = mRecyclerViewDahua.findViewHolderForPosition(i);
                WatchDahuaShaiAdapter.DahuaViewHolder xiaoCaoHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
                xiaoCaoHolder.mTvSitDownStatus.setVisibility(VISIBLE);
                if (normal_check.equals(check_user)){
                    xiaoCaoHolder.mTvSitDownStatus.setImageResource(R.mipmap.ic_dahua_plyers_kai);
                }else {
                    xiaoCaoHolder.mTvSitDownStatus.setImageResource(R.mipmap.ic_dahua_plyers_qiangkai);
                }
                xiaoCaoHolder.mLinearLayout2.setVisibility(GONE);
                SolvaLinLog.e(TAG, "mGamesList.get(i) " + mGamesList.get(i).nickname);
                xiaoCaoHolder.mDicePro.setVisibility(GONE);
            }
        }
    }
}
