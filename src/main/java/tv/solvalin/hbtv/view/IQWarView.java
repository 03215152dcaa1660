/*
 * Drives a live-room quiz game inside a RelativeLayout: it shows a waiting panel with join, watch
 * and start controls, or a question panel with shuffled answer choices. Server calls go through
 * Volley on the app-wide queue to start, join, advance, and leave the game, and their responses
 * feed back into the UI. Within this class the stage in mGamePlayingType changes only through
 * setGameStatus, which chooses the visible controls for the host (mIsCompere) or for a viewer.
 * Player-count changes compare mPlayCount with the cached "min_players" value to unlock or re-lock
 * the host's start button. On the host side, a one-minute countdown calls compereBeginGame when it
 * ends. setmIsCompere should run before initData, because both initData and setGameStatus branch
 * on the role.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.adapter.IQAnswerAdapter;
import tv.solvalin.hbtv.diceppwindows.InteractiveGameCzPop;
import tv.solvalin.hbtv.home.activity.PayActivity;
import tv.solvalin.hbtv.interfacepkg.InterfaceConstants;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.AnswerInf;
import tv.solvalin.hbtv.model.MainGameInfo;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.ShareUtils;

/**
 * Implements View.OnClickListener so the watch, onlooker, countdown and begin buttons all route
 * into onClick.
 */
public class IQWarView extends RelativeLayout implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private MainGameInfo mGameInfo;
    private Context mContext;
    /**
     * Only read here: showAnswer compares it with a question's rounds value to set mIsLsatAnswer.
     */
    public int mRounds = 0;
    /**
     * Default countdown length of 60,000 ms (60 s), used when no paused remainder is stored in
     * mCurrentTime.
     */
    private final int DOWN_TIME = 1000 * 60;
    /**
     * Tick interval of 1,000 ms, so onTick refreshes the countdown text once per second.
     */
    private final int DOWN_TIME_DIVIDER = 1000;
    private String mRoomID;
    /**
     * Player count shown in both count labels. gameJoinNewPlayer raises it and gameExitPlayer
     * lowers it, and it is compared with the cached "min_players" to decide whether the host may
     * start.
     */
    public int mPlayCount;
    public boolean mIsJoinGame = false;
    /**
     * Holds -1 when nothing is chosen. gameFinish sets it and a first-round question resets it.
     * showAnswerOK uses it only when it is above 0 and this viewer has not joined.
     */
    private int the_host_selected = -1;//选中的答案
    public boolean mIsCompere = false;
    /**
     * Read only by startGame, so onlookers are shown the question one step behind the current one.
     */
    private MainGameInfoReplay mCacheMainGameInfoReplay;//缓存上一局的数据
    private MainGameInfoReplay mRePlayInfo;//当前正在进行中的数据
    private DownTimeSolvalin mDownTimeSolvalin;
    /**
     * Remaining milliseconds from the last tick, which lets startOrPauseDownTime resume a paused
     * countdown. stopDownTime (only if the timer was running) and onFinish reset it to 0.
     */
    private long mCurrentTime;
    /**
     * This same list instance is handed to the adapter in initView, so it is cleared and refilled
     * in place and never replaced.
     */
    private List<AnswerInf> mAnswrArray = new ArrayList<>();
    private IQAnswerAdapter mIQAnswerAdapter;
    private TextView mAnswerQuenceTx, mAnswerTx, mBeginTx, mDownTimeTx, mTimeWatch, mWatch;
    private RecyclerView mTopIcRecyclerView;
    public TextView mAddTx, mAddTx2;
    private View mReadingView;
    public View mPlayView;
    /**
     * When non-null, startGame sends its request only while this callback reports the activity as
     * running.
     */
    private InterfaceConstants.ActivityStatus mCallback;
    /**
     * 是否是最后一题
     */
    public boolean mIsLsatAnswer;

    /**
     * Each constructor inflates the layout into this view. The child views are looked up later, in
     * onFinishInflate.
     */
    public IQWarView(Context context) {
        super(context);
        mContext = context;
        loadLayout();
    }

    public IQWarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        loadLayout();
    }

    public IQWarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        loadLayout();
    }

    /**
     * Host only. It moves WAIT to COMPERE_LOADING once the count reaches "min_players"; for
     * example, with a minimum of 3, a count of 3 unlocks starting and a count of 2 stays in WAIT.
     * Any other stage is left alone.
     */
    public void switchGameModeToIQ() {
        if (mIsCompere) {
            if (mPlayCount >= CacheUtils.getInt("min_players")) {
                if (mGamePlayingType == GamePlayingType.WAIT) {
                    setGameStatus(GamePlayingType.COMPERE_LOADING);
                }
            }
        }
    }

    /**
     * Stores the game info, room id and activity callback, then seeds the player count and the
     * initial stage. It branches on mIsCompere, so setmIsCompere must already have run.
     */
    public void initData(MainGameInfo inf, String roomid, InterfaceConstants.ActivityStatus callback) {
        mCallback = callback;
        mGameInfo = inf;
        mRoomID = roomid;
        mIQAnswerAdapter.setRoomID(mRoomID);
        if (mIsCompere) {//主播
            mRePlayInfo = new MainGameInfoReplay();
            // The host counts as the first player, so the host's count always begins at 1.
            mRePlayInfo.players = 1;
            mPlayCount = mRePlayInfo.players;
            mAddTx.setText(mContext.getString(R.string.live_wait_paly, mPlayCount));
            SolvaLinLog.e(TAG, "initData mIsCompere");
            setGameStatus(GamePlayingType.WAIT);
        } else {
            if (inf != null) {
                // A viewer's stage follows the server status: "play" opens the question panel, and
                // anything else, including a null status, shows the waiting panel.
                if ("play".equals(inf.status)) {
                    setGameStatus(GamePlayingType.PLAYING);
                } else {
                    setGameStatus(GamePlayingType.WAIT);
                }
                // Only the first replay entry is used; its players field seeds the viewer's count.
                if (inf.replay != null && inf.replay.size() > 0) {
                    mRePlayInfo = inf.replay.get(0);
                    SolvaLinLog.e(TAG, "initData mIsCompere==FALSE inf.replay!= null && inf.replay.size() >0");
                } else {
                    //游戏之前就进入直播间了当前游戏没开始
                    mRePlayInfo = new MainGameInfoReplay();
                    SolvaLinLog.e(TAG, "initData  mIsCompere==FALSE mRePlayInfo = new MainGameInfoReplay()");
                }
            } else {
                // With no game info at all, an empty replay supplies the default players value for
                // the count.
                mRePlayInfo = new MainGameInfoReplay();
            }
            mPlayCount = mRePlayInfo.players;
            mAddTx.setText(mContext.getString(R.string.live_wait_paly, mPlayCount));
            mAddTx2.setText(mContext.getString(R.string.live_wait_paly, mPlayCount));
        }
    }

    /**
     * 设置主播身份
     *
     * @param isCompere
     */
    public void setmIsCompere(boolean isCompere) {
        mIsCompere = isCompere;
        if (mIsCompere) {
            mBeginTx.setText(R.string.gamen_begin);
        } else {
            mBeginTx.setText(R.string.gamen_join);
        }
    }

    /**
     * NEXT_DOWNTIME and Out have no case in setGameStatus, so setting either one only switches to
     * the waiting panel.
     */
    public enum GamePlayingType {
        WAIT, COMPERE_LOADING, WAIT_GOON, PLAYING, NEXT_DOWNTIME, Out;
    }

    public GamePlayingType mGamePlayingType = GamePlayingType.WAIT;

    /**
     * Looks up the child views, wires the click listeners, and builds the answer grid. The WAIT
     * stage set at the end follows whatever role mIsCompere holds at that moment; initData applies
     * the stage again later.
     */
    private void initView() {
        mWatch = (TextView) findViewById(R.id.tv_iq_watch); //旁观一局
        mTimeWatch = (TextView) findViewById(R.id.down_time_watch);//旁观一局
        mAddTx = (TextView) findViewById(R.id.add_tx);
        mAddTx2 = (TextView) findViewById(R.id.add_tx2);
        mDownTimeTx = (TextView) findViewById(R.id.down_time_tx);//开始倒计时
        mBeginTx = (TextView) findViewById(R.id.begin_tx);
        mReadingView = findViewById(R.id.join_ryt);
        mDownTimeTx.setOnClickListener(this);
        mBeginTx.setOnClickListener(this);
        mTimeWatch.setOnClickListener(this);
        mWatch.setOnClickListener(this);
        mAnswerQuenceTx = (TextView) findViewById(R.id.answer_quence_tx);
        mAnswerTx = (TextView) findViewById(R.id.answer_title_tx);
        mPlayView = findViewById(R.id.answer_ryt);
        mTopIcRecyclerView = (RecyclerView) findViewById(R.id.answer_recyclerview);
        // Two columns, so the shuffled choices are laid out two per row.
        mTopIcRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mIQAnswerAdapter = new IQAnswerAdapter(mContext, mAnswrArray, this);
        // The item click listener registered here does nothing.
        mIQAnswerAdapter.setOnItemClickListener(new IQAnswerAdapter.onItemClick() {
            @Override
            public void onItemClick(int Postion) {
            }
        });
        mTopIcRecyclerView.setAdapter(mIQAnswerAdapter);
        setGameStatus(GamePlayingType.WAIT);
    }

    /**
     * Passing this view as the root attaches the inflated children directly under it.
     */
    private void loadLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.iqwar_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_iq_watch://旁观一局
                // The exit request is sent only while the button shows exactly this literal text,
                // and exitGame receives no callback.
                if (mWatch.getText().toString().equals("旁观一局")) {
                    exitGame(mRoomID, null);
                }
                break;
            case R.id.down_time_watch://旁观一局
                // Switches to onlooker mode locally, with no server call. It swaps the count label
                // to the second one and shows the watch button, and the begin button is hidden
                // only for viewers.
                mAddTx.setVisibility(GONE);
                mAddTx2.setVisibility(VISIBLE);
                mWatch.setVisibility(VISIBLE);
                mTimeWatch.setVisibility(GONE);
                if (!mIsCompere) {
                    mBeginTx.setVisibility(GONE);
                }
                break;
            case R.id.down_time_tx:
                // Toggles the host countdown between paused and running.
                startOrPauseDownTime();
                break;
            case R.id.begin_tx:
                SolvaLinLog.e(TAG, "begin_tx" + mGamePlayingType);
                // The countdown is stopped first so that a manual start cannot also trigger the
                // timer's own compereBeginGame when it runs out.
                stopDownTime();
                // A user who is not logged in gets the login dialog and nothing else happens.
                if (CacheUtils.getBoolean("ISLOGIN")) {
                    startGameOrAddGame();
                } else {
                    PubUiUtils.getInstance().showTwoBtnDialog(mContext, null);
                    return;
                }
                break;
        }
    }

    /**
     * 开始游戏，主播开始游戏
     * 参与者：加入游戏
     */
    private void startGameOrAddGame() {
        if (mIsCompere) {//主播
            if (GamePlayingType.COMPERE_LOADING == mGamePlayingType ||
                    GamePlayingType.WAIT_GOON == mGamePlayingType) {
                compereBeginGame();
                SolvaLinLog.e(TAG, "begin_tx 主播开始游戏");
            } else {
                PubUiUtils.showToast(SolvaLinApplication.getInstance().getString(R.string.playcount_less, CacheUtils.getInt("min_players")));
            }
        } else {//参与者
            addGame();
            SolvaLinLog.e(TAG, "begin_tx 玩家加入游戏");
        }
    }

    /**
     * 确认加入游戏
     */
    public void addGame() {
        if (mGameInfo == null) {
            return;
        }
        String title = mContext.getString(R.string.gameiq_addplay_dia_title);
        String content = mContext.getString(R.string.gameiq_addplay_dia_content, mGameInfo.game_cost);
        PubUiUtils.getInstance().showTwoBtnDialogCurros(mContext, title, content, new PubUiUtils.PublicDiaologCallback() {
            @Override
            public void onConfirm() {
                joinGame(mRoomID);
            }

            @Override
            public void onCancel() {

            }
        }, null);
    }

    /**
     * A running timer is paused; otherwise a new one starts from the stored remainder. For
     * example, if it was paused at 42,000 ms, the new timer runs 42,000 ms; after stopDownTime has
     * zeroed the remainder, it runs the full 60,000 ms.
     */
    private void startOrPauseDownTime() {
        if (mDownTimeSolvalin != null && mDownTimeSolvalin.isRunning) {
            pauseDownTime();
        } else {
            long downTime = mCurrentTime;
            SolvaLinLog.e(TAG, "倒计时总时间：" + downTime);
            if (downTime <= 0) {
                downTime = DOWN_TIME;
            }
            // A CountDownTimer cannot be resumed after cancel, so a fresh one is built from the
            // remaining time.
            mDownTimeSolvalin = new DownTimeSolvalin(downTime, DOWN_TIME_DIVIDER);
            mDownTimeSolvalin.start();
            setDownStatus(true);
            Drawable drawable = getResources().getDrawable(R.mipmap.iq_player);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mDownTimeTx.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 暂停
     */
    private synchronized void pauseDownTime() {
        if (mDownTimeSolvalin != null) {
            mDownTimeSolvalin.cancel();
            setDownStatus(false);
        }
    }

    /**
     * 设置开始暂停，icon改变
     */
    private void setDownStatus(boolean isStart) {
        // This dereferences mDownTimeSolvalin, so callers must create the timer first.
        mDownTimeSolvalin.isRunning = isStart;
        // Running shows the iq_player icon and paused shows iq_pause. setBounds is required
        // because setCompoundDrawables does not size drawables itself.
        int resGrawable = isStart ? R.mipmap.iq_player : R.mipmap.iq_pause;
        Drawable drawable = mContext.getResources().getDrawable(resGrawable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mDownTimeTx.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 停止计时器
     */
    public void stopDownTime() {
        if (mDownTimeSolvalin != null && mDownTimeSolvalin.isRunning) {
            mDownTimeSolvalin.cancel();
            mCurrentTime = 0;
        }
        SolvaLinLog.e(TAG, "stopDownTime");

        mDownTimeSolvalin = null;
    }


    /**
     * 主播开始DOING游戏
     */
    public void compereBeginGame() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        SolvaLinLog.e(TAG, "compereBeginGame");
        if (mRoomID == null) {
            SolvaLinLog.e(TAG, "startIQGame mRoomID == null");
            return;
        }
        // URL built as the start base, then the room id, then "/start".
        String StartGameUrl = Constants.StartGmae + mRoomID + "/start";
        SolvaLinLog.e(TAG, "compereBeginGame开始游戏Url==" + StartGameUrl);
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, StartGameUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        SolvaLinLog.e(TAG, "compereBeginGame开始游戏成功==" + s);
                        setGameStatus(GamePlayingType.PLAYING);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "compereBeginGame开始游戏失败");
                try {
                    // The error body is read as UTF-8 JSON, and only error code 30102 shows a
                    // toast. Any exception while reading or parsing is caught and printed.
                    String msg = new String(volleyError.networkResponse.data, "UTF-8");
                    JSONObject msgJson = new JSONObject(msg);
                    if (30102 == msgJson.optInt("error_code")) {
                        PubUiUtils.showToast(R.string.error_30102_start_game);
                    }
                    SolvaLinLog.e(TAG, "compereBeginGame开始游戏失败 Code" + volleyError.networkResponse.statusCode + " str :" + msgJson.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            // Sends a JSON content type plus the user's authorization header; no request body is
            // supplied.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return params;
            }
        };
        // Uses the shared retry policy and the app-wide queue. Volley delivers the listeners on
        // the main thread, which is why they can touch views.
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    /**
     * 参与者加入游戏
     */
    public synchronized void joinGame(String room_id) {
        SolvaLinLog.e(TAG, "joinGame");
        if (!CacheUtils.getBoolean("ISLOGIN")) {
            PubUiUtils.getInstance().showTwoBtnDialog(mContext, null);
            return;
        }
        String addPlayDahuaUrl = Constants.EnterLiveRoomAddPlayDahua + room_id + "/join";
        // The JSON body is null, so the room id in the URL is all the server receives besides the
        // header.
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, addPlayDahuaUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        playeyJoinSuccess();//参与者加入游戏
                        mWatch.setVisibility(GONE);
                        mTimeWatch.setVisibility(GONE);
                        mBeginTx.setVisibility(GONE);
                        mAddTx.setVisibility(GONE);
                        mAddTx2.setVisibility(VISIBLE);
                        SolvaLinLog.e(TAG, "加入互动游戏成功" + response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SolvaLinLog.e(TAG, "加入互动游戏失败== STATECODE:");
                try {
                    String msg = new String(error.networkResponse.data, "UTF-8");
                    JSONObject jsonObject = new JSONObject(msg);
                    SolvaLinLog.e(TAG, "加入互动游戏失败== STATECODE:" + error.networkResponse.statusCode + " STR:" + jsonObject.toString());
                    int state = jsonObject.optInt("error_code");
                    // Only error codes 60001 and 6000 lead to the pop-up, and only while game info
                    // is loaded. A cost_unit of "vfc" picks the task screen and its strings; any
                    // other unit picks the pay screen.
                    if (state == 60001 || state == 6000) {
                        if (mGameInfo != null) {
                            String tipStr = "";
                            String btnsure = "";
                            if ("vfc".equals(mGameInfo.cost_unit)) {
                                tipStr = mContext.getString(R.string.gift_giving_no_bone_xiaocao);
                                btnsure = mContext.getString(R.string.my_fg_task);
                            } else {
                                tipStr = mContext.getResources().getString(R.string.gift_giving_no_bone_trim);
                                btnsure = mContext.getString(R.string.chongzhi);
                            }
                            String btncancel = mContext.getString(R.string.cancel);
                            InteractiveGameCzPop dicePopWin = new InteractiveGameCzPop.Builder(mContext,
                                    tipStr,
                                    btnsure,
                                    btncancel,
                                    new InteractiveGameCzPop.OnDatePickedListener() {
                                        @Override
                                        public void onDatePickCompleted(View btnSure) {
                                            if ("vfc".equals(mGameInfo.cost_unit)) {
                                                Intent intent = new Intent(mContext, TaskActivity.class);
                                                // The static flag on ShareUtils is set before the
                                                // task screen is launched.
                                                ShareUtils.mIsFromTaskActivity = true;
                                                mContext.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(mContext, PayActivity.class);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }).build();
                            dicePopWin.showPopWin(mContext);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return params;
            }
        };
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    /**
     * 参与者加入成功
     */
    private void playeyJoinSuccess() {
        mIsJoinGame = true;
    }

    /**
     * 切换状态
     */
    public void setGameStatus(GamePlayingType status) {
        mGamePlayingType = status;
        switch (mGamePlayingType) {
            case WAIT://初始化数据在 正常进入 或者题目结束的N秒钟
                // The countdown is hidden in WAIT for both roles.
                mDownTimeTx.setVisibility(GONE);
                if (mIsCompere) {//主播
                    mBeginTx.setText(R.string.gamen_begin);
                    mBeginTx.setBackgroundResource(R.drawable.iq_unenable_bg);
                    mTimeWatch.setVisibility(GONE);
                    mBeginTx.setVisibility(GONE);
                } else {
                    // A joined viewer sees the second count label and the watch-one button; a
                    // viewer who has not joined sees the join, onlooker and first count controls.
                    if (mIsJoinGame) {
                        mAddTx.setVisibility(GONE);
                        mAddTx2.setVisibility(VISIBLE);
                        mWatch.setVisibility(VISIBLE);
                        mWatch.setText(R.string.gamen_watchone);
                        mWatch.setBackgroundResource(R.drawable.btn_live_play_unclick);
                    } else {
                        mAddTx.setVisibility(VISIBLE);
                        mTimeWatch.setVisibility(VISIBLE);
                        mTimeWatch.setText(R.string.iq_pangguan);
                        mBeginTx.setVisibility(VISIBLE);
                        mBeginTx.setText(R.string.gamen_join);
                        mReadingView.setVisibility(VISIBLE);
                        mWatch.setVisibility(GONE);
                        mAddTx2.setVisibility(GONE);
                    }
                }
                break;
            case COMPERE_LOADING://人数足够，主播可以开始游戏
                if (mIsCompere) {
                    mBeginTx.setVisibility(VISIBLE);
                    mBeginTx.setText(R.string.begin_start);
                    mBeginTx.setBackgroundResource(R.drawable.btn_live_play_unclick);
                } else {
                    mAddTx2.setVisibility(VISIBLE);
                    initmAddTx();
                }
                break;
            case WAIT_GOON:
                if (mIsCompere) {//主播继续游戏
                    mReadingView.setVisibility(VISIBLE);
                    mBeginTx.setVisibility(VISIBLE);
                    mDownTimeTx.setVisibility(VISIBLE);
                    mBeginTx.setText(R.string.begin_start);
                }
                break;
        }
        // Whatever the switch did, only PLAYING shows the question panel; every other stage shows
        // the waiting panel.
        if (mGamePlayingType == GamePlayingType.PLAYING) {
            mReadingView.setVisibility(GONE);
            mPlayView.setVisibility(VISIBLE);
        } else {
            mReadingView.setVisibility(VISIBLE);
            mPlayView.setVisibility(GONE);
        }
        SolvaLinLog.e(TAG, mGamePlayingType.toString());
    }

    /**
     * 开始游戏
     */
    public void startGame(final InterfaceConstants.exSuccessCallback callback) {
        if (mCallback == null || mCallback.isActivityRunning()) {
            String StartGameResultUrl = Constants.StartGmaeRESULT + mRoomID + "/next";
            StringRequest jsonRequest = new StringRequest(Request.Method.POST, StartGameResultUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            if (callback != null) {
                                callback.exSuccess();
                            }
                            setGameStatus(GamePlayingType.PLAYING);//游戏中
                            if (!mIsCompere) {
                                //游戏中，观战模式
                                mReadingView.setVisibility(GONE);
                                mPlayView.setVisibility(VISIBLE);
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                SolvaLinLog.e(TAG, "startGame开始游戏成功==" + jsonObject.toString());
                                if (jsonObject != null && jsonObject.length() > 0) {
                                    // The parsed question replaces the current round in
                                    // mRePlayInfo.
                                    MainGameInfoReplay repInf = JsonUtils.getMainGameInfoReplay(jsonObject);
                                    SolvaLinLog.e(TAG, "startGame 题目ID不同 正常执行");
                                    mRePlayInfo = repInf;
                                    mAddTx2.setVisibility(GONE);
                                    // For later rounds with a cached question, onlookers who are
                                    // neither host nor joined see the cached previous question,
                                    // and the cache then moves to the current one. For example,
                                    // when round 3 arrives with round 2 cached, round 2 is shown
                                    // and round 3 becomes the cache. The host and joined players
                                    // see the current question.
                                    if (mRePlayInfo.rounds != 1 && mCacheMainGameInfoReplay != null) {
                                        //不是第一局
                                        if (!mIsCompere && !mIsJoinGame) {
                                            //旁观者：显示缓存的上一题
                                            if (mCacheMainGameInfoReplay == null) {
                                                showAnswer(mRePlayInfo, true);
                                            } else {
                                                showAnswer(mCacheMainGameInfoReplay, true);
                                                mCacheMainGameInfoReplay = mRePlayInfo;
                                            }
                                        } else {
                                            //主播 或者 已加入游戏的
                                            showAnswer(mRePlayInfo, true);
                                        }
                                    } else {//开始第一局
                                        // A first round, or one with no cache yet, clears the
                                        // host's selection, seeds the cache, and shows the current
                                        // question.
                                        the_host_selected = -1;
                                        mCacheMainGameInfoReplay = mRePlayInfo;
                                        showAnswer(mRePlayInfo, true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The callback also runs on failure, so a caller waiting on it continues
                    // either way.
                    if (callback != null) {
                        callback.exSuccess();
                    }
                    SolvaLinLog.e(TAG, "startGame开始游戏成功失败");
                    try {
                        String msg = new String(volleyError.networkResponse.data, "UTF-8");
                        JSONObject msgJson = new JSONObject(msg);
                        if (30102 == msgJson.optInt("error_code")) {
                            PubUiUtils.showToast(R.string.error_30102_start_game);
                        }
                        SolvaLinLog.e(TAG, "startGame开始游戏失败 Code" + volleyError.networkResponse.statusCode + " str :" + msgJson.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                    return params;
                }
            };
            jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(jsonRequest);
        }

    }

    /**
     * 参与者加入成功
     */
    public void gameJoinNewPlayer() {
        mPlayCount++;
        mAddTx.setText(mContext.getResources().getString(R.string.live_wait_paly, mPlayCount));
        mAddTx2.setText(mContext.getResources().getString(R.string.live_wait_paly, mPlayCount));
        SolvaLinLog.e("SSMKL", "min:" + CacheUtils.getInt("min_players") + " mGamePlayingType:" + mGamePlayingType);
        if (mIsCompere) {
            //主播  人数足够之后就释放掉开始按钮
            if (mPlayCount >= CacheUtils.getInt("min_players")) {
                if (mGamePlayingType == GamePlayingType.WAIT || mGamePlayingType == GamePlayingType.WAIT_GOON) {
                    // The WAIT_GOON case is recorded before setGameStatus overwrites the stage;
                    // only that case calls setBeginStatus(true), which also shows the countdown
                    // and resumes an existing paused timer.
                    boolean isExit = false;
                    if (mGamePlayingType == GamePlayingType.WAIT_GOON) {
                        isExit = true;
                    }
                    setGameStatus(GamePlayingType.COMPERE_LOADING);
                    if (isExit) {
                        setBeginStatus(true);
                    }
                    // The begin button is shown even in the case where setGameStatus left it as it
                    // was.
                    mBeginTx.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Re-renders both count labels from mPlayCount.
     */
    public void initmAddTx() {
        mAddTx.setText(mContext.getResources().getString(R.string.live_wait_paly, mPlayCount));
        mAddTx2.setText(mContext.getResources().getString(R.string.live_wait_paly, mPlayCount));
    }

    /**
     * Counts a departing player, refreshes the labels, and may lock starting again.
     */
    public void gameExitPlayer() {
        mPlayCount--;
        mAddTx.setText(mContext.getResources().getString(R.string.live_wait_paly, mPlayCount));
        mAddTx2.setText(mContext.getResources().getString(R.string.live_wait_paly, mPlayCount));
        checkGameEndBeginBtnStatus();
    }


    /**
     * 检查进来或者离开后游戏状态
     */
    public void checkGameEndBeginBtnStatus() {
        if (mPlayCount < CacheUtils.getInt("min_players")) {
            if (mGamePlayingType == GamePlayingType.COMPERE_LOADING ||
                    mGamePlayingType == GamePlayingType.WAIT_GOON) {
                setGameStatus(GamePlayingType.WAIT);
                setBeginStatus(false);
            }
        }
    }

    /**
     * Lets the caller of exitGame learn the outcome; exitGameFail runs on every error response.
     */
    public interface exitGameCallback {
        void exitGameSuccess();

        void exitGameFail();
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    /**
     * 游戏结束 开始对答案阶段
     *
     * @param thehost_selected
     */
    public void gameFinish(int thehost_selected) {
        the_host_selected = thehost_selected;
        SolvaLinLog.e(TAG, "gameFinish >>>>>>>");
        startGame(null);
    }


    /**
     * 答案乱序
     */
    private List<AnswerInf> sequenceAnswer(List<String> mAnswrArray) {
        List<AnswerInf> answerInfs = null;
        if (mAnswrArray != null && mAnswrArray.size() > 0) {
            List<AnswerInf> resource = new ArrayList<AnswerInf>(mAnswrArray.size());
            for (int i = 0; i < mAnswrArray.size(); i++) {
                AnswerInf answerInf = new AnswerInf();
                answerInf.mAnsId = i + 1;
                answerInf.mAnsContent = mAnswrArray.get(i);
                resource.add(answerInf);
            }
            //通过随机取不重复余数的方式来实现乱序
            answerInfs = new ArrayList<AnswerInf>(resource.size());
            do {
                //通过随机数来打乱集合数组
                int index = Math.abs(new Random().nextInt(resource.size()));
                answerInfs.add(resource.remove(index));
            } while (resource.size() > 0);
        }
        return answerInfs;
    }

    /**
     * 展示答案
     *
     * @param
     */
    private void showAnswerOK(MainGameInfoReplay inf, boolean isSetGuanzhuStatus) {
        if (isSetGuanzhuStatus) {
            setPangGuanStatus();
        }
        SolvaLinLog.e(TAG, "showAnswer");
        // The round number is concatenated onto an empty string so that setText receives text and
        // not a resource id.
        mAnswerQuenceTx.setText("" + inf.rounds);
        mAnswerTx.setText(inf.question);
        if (inf.choices != null && inf.choices.size() > 0) {
            mAnswrArray.clear();
            List<AnswerInf> array = sequenceAnswer(inf.choices);
            if (array != null) {
                mAnswrArray.addAll(array);
            }
            //清除所有状态
            mIQAnswerAdapter.setStatus(-1, -1, inf.answer);
            mIQAnswerAdapter.setmAnswerId(inf.rounds);
            // Only a viewer who has not joined, with a host selection above 0, sees the host's
            // pick. When it matches, only the correct answer is marked; otherwise both are. For
            // example, answer 2 and host choice 3 give setStatus(2, 3, 2).
            if (!mIsJoinGame && the_host_selected > 0) {
                if (inf.answer == the_host_selected) {
                    mIQAnswerAdapter.setStatus(inf.answer, -1, inf.answer);
                } else {
                    mIQAnswerAdapter.setStatus(inf.answer, the_host_selected, inf.answer);
                }
                mIQAnswerAdapter.notifyDataSetChanged();
            } else {
                mIQAnswerAdapter.notifyDataSetChanged();
            }
        } else {
            SolvaLinLog.e(TAG, "inf.choices == null");
        }
    }

    /**
     * Flags the last question when the incoming round equals mRounds, then shows it.
     */
    public void showAnswer(MainGameInfoReplay inf, boolean isSetGuanzhuStatus) {
        if (inf.rounds == mRounds) {
            mIsLsatAnswer = true;
        } else {
            mIsLsatAnswer = false;
        }
        showAnswerOK(inf, isSetGuanzhuStatus);
    }

    /**
     * Only status 138 is handled. The host restarts the countdown: stopDownTime zeroes a running
     * timer's remainder, so the timer begins again at 60 s, while a paused remainder is kept and
     * resumed. A joined viewer moves to COMPERE_LOADING and any other viewer moves to WAIT.
     */
    public void onEvent(int statusCode) {
        if (statusCode == 138) {//触发互动游戏
            if (mIsCompere) {
                stopDownTime();
                startOrPauseDownTime();
            } else if (mIsJoinGame) {
                setGameStatus(GamePlayingType.COMPERE_LOADING);
            } else {
                setGameStatus(GamePlayingType.WAIT);
            }
        }
    }

    /**
     * 参与者退出游戏
     */
    public void exitGame(String room_id, final exitGameCallback callback) {
        SolvaLinLog.e(TAG, "exitGame");
        if (room_id == null) {
            SolvaLinLog.e(TAG, "exitGame mRoomID == null");
            return;
        }
        String StartGameUrl = Constants.IQ_EXIT_GAME + room_id;
        SolvaLinLog.e(TAG, "exitGameUrl==" + StartGameUrl);
        StringRequest jsonRequest = new StringRequest(Request.Method.DELETE, StartGameUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        SolvaLinLog.e(TAG, "exitGame退出游戏成功==" + s);
                        mWatch.setText(R.string.gamen_watching);
                        mWatch.setBackgroundResource(R.drawable.panguan_ing_bg);
                        mAddTx.setVisibility(GONE);
                        mAddTx2.setVisibility(VISIBLE);
                        mIsJoinGame = false;
                        if (callback != null) {
                            callback.exitGameSuccess();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "exitGame退出游戏失败");
                try {
                    String msg = new String(volleyError.networkResponse.data, "UTF-8");
                    JSONObject msgJson = new JSONObject(msg);
                    SolvaLinLog.e(TAG, "exitGame退出游戏失败 Code" + volleyError.networkResponse.statusCode + " str :" + msgJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally, so the failure callback runs even when reading the error
                    // body throws.
                    if (callback != null) {
                        callback.exitGameFail();
                    }
                }
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return params;
            }
        };
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The host never sees the watch button. A joined player sees it hidden while PLAYING and as
     * watch-one otherwise; a player who has not joined sees the watching label.
     */
    private void setPangGuanStatus() {
        if (mIsCompere) {
            mWatch.setVisibility(GONE);
        } else {
            if (mIsJoinGame) {
                if (mGamePlayingType == GamePlayingType.PLAYING) {
                    mWatch.setVisibility(GONE);
                } else {
                    mWatch.setVisibility(VISIBLE);
                    mWatch.setText(R.string.gamen_watchone);
                    mWatch.setBackgroundResource(R.drawable.btn_live_play_unclick);
                }
            } else {
                mWatch.setVisibility(VISIBLE);
                mWatch.setText(R.string.gamen_watching);
                mWatch.setBackgroundResource(R.drawable.panguan_ing_bg);
            }
        }
    }


    /**
     * Clears the current round, the adapter's statuses and list, and both question texts, so the
     * question panel is empty until the next question is shown.
     */
    public void resetStatus() {
        mRePlayInfo = null;
        mIQAnswerAdapter.setStatus(-1, -1, -1);
        mAnswerQuenceTx.setText("");
        mAnswerTx.setText("");
        mIQAnswerAdapter.list.clear();
        mIQAnswerAdapter.notifyDataSetChanged();
    }

    /**
     * 开始游戏按钮的出现消失设置
     *
     * @param s
     */
    private void setBeginStatus(boolean s) {
        int isvisible = s ? VISIBLE : GONE;
        mBeginTx.setVisibility(isvisible);
        mDownTimeTx.setVisibility(isvisible);
        if (mDownTimeSolvalin != null) {
            if (s) {
                if (mDownTimeSolvalin == null || (mDownTimeSolvalin != null && !mDownTimeSolvalin.isRunning)) {
                    startOrPauseDownTime();
                }
            } else {
                pauseDownTime();
            }
        }
    }

    /**
     * Host countdown before the game starts automatically. isRunning is set by setDownStatus and
     * on every tick, and startOrPauseDownTime reads it to choose between pausing and resuming.
     */
    class DownTimeSolvalin extends CountDownTimer {
        public boolean isRunning;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public DownTimeSolvalin(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saves the remainder for resuming and shows whole seconds after "0:". For example,
            // 42,500 ms shows "0:42".
            mCurrentTime = millisUntilFinished;
            mDownTimeTx.setText(getResources().getString(R.string.begin_start_time, "0:" + mCurrentTime / 1000));
            isRunning = true;
        }

        @Override
        public void onFinish() {
            // When time runs out, the remainder is cleared, "0:00" is shown, and the host's start
            // request is sent.
            mCurrentTime = 0;
            mDownTimeTx.setText(getResources().getString(R.string.begin_start_time, "0:00"));
            isRunning = false;
            //倒计时结束，主播开始游戏
            compereBeginGame();
        }
    }

    /**
     * 是否不是最后一题
     *
     * @return
     */
    public boolean isNotLast() {
        // Returns false once the current round reaches the game's total minus one. For example, in
        // a 10-round game round 9 returns false and round 8 returns true. With no current round it
        // returns true.
        if (mRePlayInfo != null) {
            if (mRePlayInfo.rounds >= mGameInfo.rounds - 1) {
                SolvaLinLog.e("aasma", "false :" + mRePlayInfo.rounds + "mGameInfo.rounds-2 :" + (mGameInfo.rounds - 2));
                return false;
            }
        }
        return true;
    }

}
