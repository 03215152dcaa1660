/*
 * Drives the live dice-calling game panel inside a room. It inflates five dice images, a roll
 * animation, a vertical list of player seats and two action buttons. Seat rows live in mGamesList,
 * which is padded to five placeholders and handed to WatchDahuaShaiAdapter. Incoming events
 * (AddPlay, UpdateGameStatus, timeOut, ExitGame, Check_User) change those rows and the two button
 * enums. Button taps are routed in onClick by the current enum values and end in Volley requests
 * to start, reload, next and reply URLs built from room_id, so setRoom_id must come before any of
 * them. Round state such as the current bid and the first-call flags sits in static ImMsgCode
 * fields that this view both reads and writes.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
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
import tv.solvalin.hbtv.adapter.WatchDahuaShaiAdapter;
import tv.solvalin.hbtv.diceppwindows.DicePopWin;
import tv.solvalin.hbtv.imtools.ImMsgCode;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.model.UserLineStatus;
import tv.solvalin.hbtv.model.UserSeedLiwuBean;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.MyAnimationDrawable;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 边看大话 自定义 View
 */

public class GameDahuaLive extends RelativeLayout implements View.OnClickListener {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Bound to mGamesList in initView; every method that edits that list afterwards calls a notify
     * method on this adapter so the rows redraw.
     */
    public WatchDahuaShaiAdapter mWatchDahuaShaiAdapter;
    public RecyclerView mRclViewDahua;
    /**
     * Seat rows in display order. initArray fills it with five placeholders whose seat_order is
     * -1, AddPlay inserts and then drops index 5, and ExitGame removes a row and appends a
     * placeholder, so after each of these the length is back to five.
     */
    public List<MainGameInfoReplay> mGamesList = new ArrayList<>();
    public RelativeLayout mRlLiveDahuaRoundFrameLayout;
    private RelativeLayout mRlLiveDahuaLayout;
    private RelativeLayout mRlLiveDahuaDiceLayout; // 骰子 子 frame Layout
    private ImageView mImgDiceAnmition;
    private ImageView mImgDiceOne;
    private ImageView mImgDiceTwo;
    private ImageView mImgDiceThree;
    private ImageView mImgDiceFour;
    private ImageView mImgDiceFrive;
    private Button mBtnStartGame1;// 用户点击 开始游戏后才 ds规定显示, 摇 叫
    /**
     * Read by onClick to decide what the first button does. Set it only through setBtn1Status so
     * that the stored value and the button's image stay in step.
     */
    public LiveGamePlayBtn1Status mLiveGamePlayStatusBtn1 = LiveGamePlayBtn1Status.REF;
    public Button mBtnStartGame2;// 用户点击 开始游戏后才 ds规定显示, 开 抢开
    /**
     * Read by onClick for both buttons. setBtn2Status writes it and updates the visuals together.
     */
    public LiveGamePlayBtn2Status tBtn2Status = LiveGamePlayBtn2Status.WAIT;// 默认 显示准备状态
    /**
     * Set through initDate. refDice's error handler shows a failure dialog only while this is
     * true.
     */
    private boolean isActicityRun;
    private TextView mRefCondition;
    /**
     * Drawable ids, not pip values, from the last successful reload. They stay 0 until one
     * succeeds, and refDice's error path checks savaOne against 0 before restoring them.
     */
    private int savaOne; // 声明全局变量 储存每一个色子 对应的R id
    private int saveTwo;
    private int saveThree;
    private int saveFour;
    private int saveFrive;
    /**
     * Holds the user_id list from the latest timeout event; only its first entry is compared.
     */
    private List<String> timeOut;
    /**
     * Seat order copied from the most recent UpdateGameStatus call; -1 until the first one
     * arrives.
     */
    public int openResultseat_order=-1;
    /**
     * Every constructor stores the context and calls initView, so the panel is fully wired whether
     * it is built in code or inflated from XML.
     */
    public GameDahuaLive(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public GameDahuaLive(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    public GameDahuaLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Appended into every request URL in this class, so it has to be set before any start, reload,
     * next or reply call.
     */
    private String room_id;

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    private void initView() {
        // Created before the adapter's click listener is set, because that listener calls
        // clickTouxiangShowDia on this instance.
        imMsgCode = new ImMsgCode();
        // Inflating with this as the root attaches the layout's children directly under the panel,
        // which is why the findViewById calls below resolve.
        LayoutInflater.from(mContext)
                .inflate(R.layout.view_game_dahua_live_layout, this);
        mRlLiveDahuaRoundFrameLayout = (RelativeLayout) findViewById(R.id.rl_dahua_frame);
        mRlLiveDahuaDiceLayout = (RelativeLayout) findViewById(R.id.rl_dahua_relativeLayout);
        mImgDiceAnmition = (ImageView) findViewById(R.id.img_alldice_doam);
        mImgDiceOne = (ImageView) findViewById(R.id.img_dice_one);
        mImgDiceTwo = (ImageView) findViewById(R.id.img_dice_two);
        mImgDiceThree = (ImageView) findViewById(R.id.img_dice_three);
        mImgDiceFour = (ImageView) findViewById(R.id.img_dice_four);
        mImgDiceFrive = (ImageView) findViewById(R.id.img_dice_frive);

        mRclViewDahua = (RecyclerView) findViewById(R.id.recyview_live_dahua);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRclViewDahua.setLayoutManager(linearLayoutManager);

        // The adapter gets the same list reference that the event handlers below change.
        mWatchDahuaShaiAdapter = new WatchDahuaShaiAdapter(mContext,
                mGamesList);

        mRclViewDahua.setAdapter(mWatchDahuaShaiAdapter);

        mWatchDahuaShaiAdapter.setItemClick(new WatchDahuaShaiAdapter.ItemClick() { // 头像 点击事件 回调
            @Override
            public void OnItemClick(View v, MainGameInfoReplay data, int postion) {
                // Tapping an avatar passes that row's user_id to ImMsgCode to open the player
                // dialog. For a placeholder row the id is an empty string.
                imMsgCode.clickTouxiangShowDia(data.user_id, mContext, null);
                SolvaLinLog.e("DEVLOG","请求玩家头像 执行 ");
            }
        });
        mBtnStartGame1 = (Button) findViewById(R.id.btn_live_startgame1);
        mBtnStartGame2 = (Button) findViewById(R.id.btn_live_startgame2);
        // The second button starts out not focusable; setBtn2Status changes this per state.
        mBtnStartGame2.setFocusable(false);

        // 条件更新 textview
        mRefCondition = (TextView) findViewById(R.id.ref_condition);
        // The condition text is filled with the fixed value "10" through the msg_gamedahua_ref
        // format string.
        mRefCondition.setText(mContext.getString(R.string.msg_gamedahua_ref, "10"));
        // 设置可点击 点击事件
        mBtnStartGame1.setOnClickListener(this);
        mBtnStartGame2.setOnClickListener(this);
    }

    /**
     * Stores the activity-running flag and pads the seat list. Seats must exist before AddPlay can
     * fill or insert rows.
     */
    public void initDate(boolean isActicityRun) {
        this.isActicityRun = isActicityRun;
        initArray();
    }

    public ImMsgCode imMsgCode;

    /**
     * Hands the player's line status to the ImMsgCode instance created in initView.
     */
    public void initPlayerInfo(UserLineStatus userLineStatus) {
        SolvaLinLog.e("DEVLOG", "mContext " + mContext.toString());
        imMsgCode.initData(userLineStatus);

    }

    /**
     * On an empty list this yields exactly five placeholders. A later call on a list that already
     * has five or more entries does nothing.
     */
    public void initArray() {
        if (mGamesList.size() < 5) {// 流程1. 预先填充 5 个空 模型
            for (int i = 0; i < 5; i++) {
                mGamesList.add(new MainGameInfoReplay("", -1, "", "", MainGameInfoReplay.PlayersStatus.WAIT, 0, 0)); // 初始化时默认 状态是等待, 还没有玩家 所以 seat_order =-1
            }
            SolvaLinLog.e("DEVLOG", "mGamesList.size " + mGamesList.size());
        }
    }
    private static final ImMsgCode.ViewPositionComparator sPositionComparator = new ImMsgCode.ViewPositionComparator();
    /**
     * States of the second button. setBtn2Status maps each one to an image, a visibility and a
     * focusability. onClick acts only on START, KAI, QIANGKAI, TOOPLAY and OK.
     */
    public enum LiveGamePlayBtn2Status {
        WAIT, // 等待
        START, // 开始游戏
        OK, // 确定
        KAI, // 开
        NOKAI,// 不可点击
        QIANGKAI,// 抢开
        NOQIANGKAI,// 不可点击
        TOOPLAY,// 去游戏
        NOREF,// 不可点击
        RESULT, // 结算
    }
    /**
     * States of the first button. A tap does something only in REF or JIAO; the other states fall
     * through to the tBtn2Status check in onClick.
     */
    public enum LiveGamePlayBtn1Status {
        REF, // 摇
        JIAO,// 叫
        NOJIAO,// 不可点击
        MAX,// 已经最大
    }

    /**
     * Stores the state, then applies it. Only REF makes the button and the condition text visible
     * again. MAX uses INVISIBLE, so the button keeps its layout space while hidden. Taps are
     * filtered in onClick by the stored enum, not by focusability.
     */
    public void setBtn1Status(LiveGamePlayBtn1Status type) { // 设置 叫摇 大按钮 状态
        mLiveGamePlayStatusBtn1 = type;
        switch (mLiveGamePlayStatusBtn1) {
            case REF:
                mRefCondition.setVisibility(VISIBLE);
                mBtnStartGame1.setVisibility(VISIBLE);
                mBtnStartGame1.setBackgroundResource(R.drawable.btn_live_play);
                break;
            case JIAO:
                mBtnStartGame1.setBackgroundResource(R.mipmap.ic_dahuagame_status_jiao);
                mBtnStartGame1.setFocusable(true);
                break;
            case NOJIAO:
                mBtnStartGame1.setBackgroundResource(R.mipmap.ic_dahuagame_status_kai_noclick);
                mBtnStartGame1.setFocusable(false);
                break;
            case MAX:
                mBtnStartGame1.setVisibility(INVISIBLE);
                mBtnStartGame1.setFocusable(false);
                break;
        }
    }

    /**
     * Stores the state and applies its visuals. WAIT and TOOPLAY also remove the first button with
     * GONE, and RESULT hides both buttons and the condition text. START, KAI and the NO* states
     * change only the second button, so its current visibility carries over from the earlier
     * state.
     */
    public void setBtn2Status(LiveGamePlayBtn2Status type) { // 设置 开抢 大按钮 状态
        tBtn2Status = type;
        switch (tBtn2Status) {
            case WAIT:
                mBtnStartGame1.setVisibility(GONE);
                mBtnStartGame2.setFocusable(false);
                mBtnStartGame2.setVisibility(VISIBLE);
                mRefCondition.setVisibility(INVISIBLE);
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahua_status_readyplayer);
                break;
            case START:
                mBtnStartGame2.setFocusable(true);
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahuagame_status_kaishi);
                break;
            case KAI:
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahuagame_status_kai);
                mBtnStartGame2.setFocusable(true);
                break;
            case OK:
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahuagame_status_queding);
                mBtnStartGame2.setVisibility(VISIBLE);
                mBtnStartGame2.setFocusable(true);
                break;
            case NOKAI:
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahuagame_status_kai_noclick);
                mBtnStartGame2.setFocusable(false);
                break;
            case QIANGKAI:
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahuagame_status_qiangkai);
                mBtnStartGame2.setFocusable(true);
                break;
            case NOQIANGKAI:
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahuagame_status_qiangkai_noclick);
                mBtnStartGame2.setFocusable(false);
                break;
            case NOREF:
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahuagame_status_qiangkai_noclick);
                mBtnStartGame2.setFocusable(true);
                break;
            case TOOPLAY:
                mBtnStartGame1.setVisibility(View.GONE);
                mBtnStartGame2.setVisibility(VISIBLE);
                mBtnStartGame2.setFocusable(true);
                mBtnStartGame2.setBackgroundResource(R.mipmap.ic_dahuagame_status_kaishi);
                break;
            case RESULT:
                mRefCondition.setVisibility(INVISIBLE);
                mBtnStartGame1.setVisibility(View.GONE);
                mBtnStartGame2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取色子 R.ID
     */
    public int getImgResult(int img) { // 6个点数 对应
        // Maps a pip value to its dice image. Values 1 to 6 select ic_dice_one through
        // ic_dice_six, and any other value returns -1. For example, the server string "4" parsed
        // to 4 gives ic_dice_four.
        int ImgColorResult = -1;
        switch (img) {
            case 1:
                ImgColorResult = R.mipmap.ic_dice_one;
                break;
            case 2:
                ImgColorResult = R.mipmap.ic_dice_two;
                break;
            case 3:
                ImgColorResult = R.mipmap.ic_dice_three;
                break;
            case 4:
                ImgColorResult = R.mipmap.ic_dice_four;
                break;
            case 5:
                ImgColorResult = R.mipmap.ic_dice_firve;
                break;
            case 6:
                ImgColorResult = R.mipmap.ic_dice_six;
                break;
        }
        return ImgColorResult;
    }

    /**
     * 两个按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        // Both buttons share this listener. The action depends on which view was tapped and on the
        // stored enum states, not on focusability.
        switch (v.getId()) {
            case R.id.btn_live_startgame1:
                if (mLiveGamePlayStatusBtn1 == LiveGamePlayBtn1Status.REF) {

                    // The animation starts at once. RefDice then hides the old faces and sends the
                    // reload request only after its 1500 ms delay.
                    startDiceDoAnimtion();
                    RefDice();
                } else if (mLiveGamePlayStatusBtn1 == LiveGamePlayBtn1Status.JIAO) { // 叫
                    // Clearing isFristJiao makes later seat-0 updates in UpdateGameStatus offer
                    // KAI instead of NOKAI. Setting isMeJiao makes the next update for another
                    // seat show NOQIANGKAI, after which that flag is cleared.
                    ImMsgCode.isFristJiao = false;
                    ImMsgCode.isMeJiao = true;
                    showDicePop(mContext);
                    SolvaLinLog.e(TAG, "mPlayingType 执行");
                } else if (tBtn2Status == LiveGamePlayBtn2Status.KAI) {
                        List<String> userid = new ArrayList<>();
                        userid.add(parameterUser_id);
                        openAndgrab(ImMsgCode.numinit, ImMsgCode.pointsinit, userid);
                }
                break;
            case R.id.btn_live_startgame2:
                SolvaLinLog.e(TAG, "tBtn2Status  " + tBtn2Status);
                if (tBtn2Status == LiveGamePlayBtn2Status.START) {
                    // The button is hidden before the request is sent; nothing in this class shows
                    // it again when the start request fails.
                    mBtnStartGame2.setVisibility(View.GONE);
                    StartGame();
                } else if (tBtn2Status == LiveGamePlayBtn2Status.KAI) {
                    List<String> userid = new ArrayList<>();
                    userid.add(parameterUser_id);
                    openAndgrab(ImMsgCode.numinit, ImMsgCode.pointsinit, userid);
                } else if (tBtn2Status == LiveGamePlayBtn2Status.QIANGKAI) {
                    List<String> userid = new ArrayList<>();
                    userid.add(parameterUser_id);
                    openAndgrab(ImMsgCode.numinit, ImMsgCode.pointsinit, userid);
                } else if (tBtn2Status == LiveGamePlayBtn2Status.TOOPLAY) {
                    mBtnStartGame2.setVisibility(View.GONE);
                    // Only occupied rows, those with a non-empty user_id, are marked READY.
                    // Placeholders keep their WAIT status.
                    mRlLiveDahuaDiceLayout.setVisibility(View.GONE);
                    for (int i = 0; i < mGamesList.size(); i++) {
                        if (!TextUtils.isEmpty(mGamesList.get(i).user_id)) {
                            mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.READY;
                            mWatchDahuaShaiAdapter.notifyItemChanged(i);
                        }
                    }
                    StartGame();
                } else if (tBtn2Status == LiveGamePlayBtn2Status.OK) {
                    mRefCondition.setVisibility(INVISIBLE);
                    // OK moves both buttons into the calling phase: the first becomes JIAO and the
                    // second becomes NOREF.
                    setBtn1Status(LiveGamePlayBtn1Status.JIAO);
                    setBtn2Status(LiveGamePlayBtn2Status.NOREF);
                }
                break;
        }
    }
    /**
     * Sends an empty POST to the room's start URL. A successful response is only parsed and
     * logged, and the buttons are not changed here.
     */
    public void StartGame() {
        String StartGameUrl = Constants.StartGmae + room_id+ "/start";
        SolvaLinLog.e(TAG, "开始游戏Url==" + StartGameUrl);
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, StartGameUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    SolvaLinLog.e(TAG, "开始游戏成功==" + json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "开始游戏失败");
                try {
                    // The catch covers both a missing network response and a body that is not
                    // JSON, so this path only logs.
                    String str = new String(volleyError.networkResponse.data,
                            "UTF-8");
                    SolvaLinLog.e(TAG, "开始游戏失败 Code" + volleyError.networkResponse.statusCode +" str :" + new JSONObject(str).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends a JSON content type and the user's authorization value from DeviceInfo.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return headers;
            }
        };

        // Uses the app-wide retry policy and request queue, so the callbacks arrive on Volley's
        // delivery thread.
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);

    }

    /**
     * Hides all five faces first so stale values are not shown under the roll animation. The 1500
     * ms delay gives the animation time to play before refDice fetches the new faces.
     */
    public void RefDice() {
        mImgDiceOne.setVisibility(View.GONE);
        mImgDiceTwo.setVisibility(View.GONE);
        mImgDiceThree.setVisibility(View.GONE);
        mImgDiceFour.setVisibility(View.GONE);
        mImgDiceFrive.setVisibility(View.GONE);
        // 延迟后执行下面代码
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                refDice();
            }
        }, 1500);

    }
    /**
     * Keeps occupied rows in ascending seat_order ahead of the -1 placeholders. Example: rows with
     * seats [0, 2, -1, -1, -1]. Adding seat 1 passes index 0, then 1 < 2 inserts at index 1, and
     * remove(5) drops the trailing placeholder. Adding seat 3 instead never satisfies 3 < -1, so
     * it fills the first placeholder at index 2.
     */
    public void AddPlay(final UserSeedLiwuBean seedliwu) { // 添加用户加入事件
        for (int i = 0; i < mGamesList.size(); i++) {
            if (((seedliwu.seat_order) < (mGamesList.get(i).seat_order))) { // 如果 玩家的 seat_order小于 所有模型中的 seat_order<最小>
                // 插入到第 i 个位置
                mGamesList.add(i, new MainGameInfoReplay(seedliwu.user_id, seedliwu.seat_order, seedliwu.nickname, seedliwu.avatar, MainGameInfoReplay.PlayersStatus.READY, 0, 0));
                //移除第 6 个数 因为用户刚刚插入 所以数量会多1
                mGamesList.remove(5);
                // 刷新UI
                mWatchDahuaShaiAdapter.notifyDataSetChanged();
                break;
            } else {
                if (mGamesList.get(i).seat_order == -1) { // 如果 发上去的用户 比所有用户大则这个 处代码执行
                    // 直接修改mGamesList中的第 i 个属性 赋新的值.
                    mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.READY;
                    mGamesList.get(i).avatar = seedliwu.avatar;
                    mGamesList.get(i).nickname = seedliwu.nickname;
                    mGamesList.get(i).user_id = seedliwu.user_id;
                    mGamesList.get(i).seat_order = seedliwu.seat_order;
                    // 刷新UI
                    mWatchDahuaShaiAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        // The player count comes from the cache, not from this list. Only a count of exactly five
        // starts the game automatically.
        int mPlayersCount = CacheUtils.getInt("players");
        if (mPlayersCount == 5)
            StartGame();
    }
    /**
     * User id of the row holding the latest bid. It is set on the UI thread in UpdateGameStatus
     * and sent as the only check_list entry by the open and grab-open taps.
     */
    private String parameterUser_id;
    /**
     * 根据事件更新各自的游戏状态
     */
    public void UpdateGameStatus(final UserSeedLiwuBean seedliwu, Map<String, Object> mData) {

        SolvaLinLog.e(TAG, "DEVLOG9 UpdateGameStatus data " + mData.toString());
        seedliwu.seat_order = (int) mData.get("seat_order");
        seedliwu.user_id = (String) mData.get("user_id");
        openResultseat_order = (int) mData.get("seat_order");
        seedliwu.cur_user = (String) mData.get("cur_user");
        boolean isExts = mData.containsKey("num");

        // Marks the row whose seat_order matches with JIUJIE. The lookup runs on the UI thread so
        // the adapter notify happens there.
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {

                int index = findPlaysPortion(seedliwu.seat_order, mGamesList);

                if (index != -1) {
                    SolvaLinLog.e("PPLKA", "executeOnUiThread INDEX :" + index);
                    mGamesList.get(index).mGetStatus = MainGameInfoReplay.PlayersStatus.JIUJIE;
                    mWatchDahuaShaiAdapter.notifyItemChanged(index);
                } else {
                    SolvaLinLog.e("PPLKA", "executeOnUiThread INDEX :  " + "NOT FIND");
                }
            }
        });

        if (isExts) { // 叫后事件
            // A call was made, so isLiuju is cleared and whouser_id records whose bid is now
            // current.
            ImMsgCode.isLiuju = false;
            mRefCondition.setVisibility(INVISIBLE);
            ImMsgCode.whouser_id = seedliwu.cur_user;
            // For seat_order 0 the caller may bid again, but opening stays disabled (NOKAI) while
            // isFristJiao is still set. For any other seat the first button is greyed out, and
            // grab-open is blocked only when this client made the last call.
            if (seedliwu.seat_order == 0) {
                setBtn1Status(LiveGamePlayBtn1Status.JIAO);
                if (ImMsgCode.isFristJiao) {

                    setBtn2Status(LiveGamePlayBtn2Status.NOKAI);
                } else {

                    setBtn2Status(LiveGamePlayBtn2Status.KAI);
                }
            } else {
                setBtn1Status(LiveGamePlayBtn1Status.NOJIAO);
                if (ImMsgCode.isMeJiao) {
                    setBtn2Status(LiveGamePlayBtn2Status.NOQIANGKAI);

                } else {
                    setBtn2Status(LiveGamePlayBtn2Status.QIANGKAI);
                }
                ImMsgCode.isMeJiao = false;
            }


            // The bid is stored twice. numinit and pointsinit feed the picker and the open
            // request, while topNum and topOption keep the highest bid for the non-bid branch
            // below.
            ImMsgCode.numinit = (int) mData.get("num");
            ImMsgCode.pointsinit = (int) mData.get("points");
            ImMsgCode.topNum = (int) mData.get("num");
            ImMsgCode.topOption = (int) mData.get("points");
            TaskExcutor.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The row is found by cur_user. getPlaysPortion returns that row's
                    // mItemPosition, so the bid is drawn on the player who made it.
                    int index = getPlaysPortion(seedliwu.cur_user, mGamesList);
                    if (index != -1) {
                        mGamesList.get(index).num = ImMsgCode.numinit;
                        mGamesList.get(index).options = ImMsgCode.pointsinit;
                        mGamesList.get(index).mGetStatus = MainGameInfoReplay.PlayersStatus.INITIAL;
                        parameterUser_id = mGamesList.get(index).user_id;
                        mWatchDahuaShaiAdapter.notifyItemChanged(index);
                    }
                }
            });
        } else {

            // On a turn change without a bid, seat 0 gets KAI only when a top bid exists.
            // StartGameResult sets topOption to -1, so the first turn of a round stays NOKAI.
            if (seedliwu.seat_order == 0) {
                setBtn1Status(LiveGamePlayBtn1Status.JIAO);
                if (ImMsgCode.topOption != -1) {
                    ImMsgCode.numinit = ImMsgCode.topNum;
                    ImMsgCode.pointsinit = ImMsgCode.topOption;
                    setBtn2Status(LiveGamePlayBtn2Status.KAI);
                } else {
                    setBtn2Status(LiveGamePlayBtn2Status.NOKAI);
                }
            } else if (seedliwu.seat_order > 0) {
                ImMsgCode.iszhuboNum = true;
            }
        }
        // A bid of players × 5 dice showing points 1 counts as the maximum; for example, with 4
        // players that is num 20 and points 1. The first button then shows MAX, seat 0 may open,
        // and other seats may grab-open unless cur_user is the cached own user_id.
        if (ImMsgCode.numinit == CacheUtils.getInt("players") * 5 && ImMsgCode.pointsinit == 1) {
            setBtn1Status(LiveGamePlayBtn1Status.MAX);
            if (seedliwu.seat_order == 0) {
                setBtn2Status(LiveGamePlayBtn2Status.KAI);
            } else {
                if (seedliwu.cur_user.equals(CacheUtils.getString("user_id"))) {
                    setBtn2Status(LiveGamePlayBtn2Status.NOQIANGKAI);
                } else {
                    setBtn2Status(LiveGamePlayBtn2Status.QIANGKAI);
                }
            }
        }

    }

    /** 超时后托管状态*/
    public void timeOut(Map<String, Object> mData) {
        SolvaLinLog.e(TAG, "DEVLOG7 data 托管 " + mData.toString());
        timeOut = (List) mData.get("user_id");
        for (int i = 0; i < mGamesList.size(); i++) {
            if (timeOut.get(0).equals(mGamesList.get(i).user_id)) {
                mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.TUOGUAN;
                RecyclerView.ViewHolder viewHolder = mRclViewDahua.findViewHolderForPosition(i);
                if (viewHolder == null) continue;
                WatchDahuaShaiAdapter.DahuaViewHolder xiaoCaoHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
                xiaoCaoHolder.mTvSitDownStatus.setVisibility(VISIBLE);
                xiaoCaoHolder.mTvSitDownStatus.setImageResource(R.mipmap.ic_dahua_plyers_tuoguan);
                xiaoCaoHolder.mLinearLayout2.setVisibility(GONE);
                SolvaLinLog.e(TAG, "mGamesList.get(i) " + mGamesList.get(i).nickname);
                xiaoCaoHolder.mDicePro.setVisibility(GONE);
            }
        }
        if (timeOut.get(0).equals(CacheUtils.getString("user_id"))) {
            setBtn2Status(LiveGamePlayBtn2Status.RESULT);
        }
    }

    /**
     * Swaps the dice panel for the animation frame. Both completion callbacks are empty, so the
     * panel is restored only by a later call to endDiceDoAnimtion. Exceptions from loading the
     * animation are caught and logged.
     */
    public void startDiceDoAnimtion() { // 播放动画
        mRlLiveDahuaDiceLayout.setVisibility(View.GONE);
        mRlLiveDahuaRoundFrameLayout.setVisibility(VISIBLE);
        mImgDiceAnmition.setVisibility(VISIBLE);
        try {
            MyAnimationDrawable.animateRawManuallyFromXML(
                    R.drawable.dice_animation, mImgDiceAnmition,
                    new Runnable() {
                        public void run() {
                        }
                    }, new Runnable() {
                        public void run() {
                        }
                    });
        } catch (Exception e) {
            SolvaLinLog.e(TAG, "掷色子 oom " + e.getMessage());
        }
    }

    /**
     * Reverses startDiceDoAnimtion. The layer type is reset to LAYER_TYPE_NONE, so the animation
     * view no longer uses a separate rendering layer while it is hidden.
     */
    public void endDiceDoAnimtion() {
        mImgDiceAnmition.setLayerType(View.LAYER_TYPE_NONE, null);
        mImgDiceAnmition.setVisibility(View.GONE);
        mRlLiveDahuaDiceLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Clears the top bid and the comper_colse_game flag before the request, so the next round
     * starts with no top bid. On success it resets the buttons to REF and OK, shows the five
     * faces, and sets the opening bid from the cached player count.
     */
    public void StartGameResult() { // 结束后重置
        ImMsgCode.topOption = -1;
        ImMsgCode.topNum = -1;
        ImMsgCode.comper_colse_game = false;
        String StartGameResultUrl = Constants.StartGmaeRESULT + room_id + "/next";
        SolvaLinLog.e(TAG, "请求所有玩家骰子点数Url==" + StartGameResultUrl);
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, StartGameResultUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                setBtn1Status(LiveGamePlayBtn1Status.REF);
                setBtn2Status(LiveGamePlayBtn2Status.OK);
                endDiceDoAnimtion();
                SolvaLinLog.e(TAG, "请求所有玩家骰子成功==" + s.toString());

                try {
                    // The body must be a JSON array whose first five elements are strings holding
                    // 1 to 6; each one is parsed and mapped through getImgResult.
                    JSONArray jsonArray = new JSONArray(s.toString());
                    mImgDiceOne.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(0))));
                    mImgDiceTwo.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(1))));
                    mImgDiceThree.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(2))));
                    mImgDiceFour.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(3))));
                    mImgDiceFrive.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(4))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sets the opening bid by player count: 2 or 3 players give 2 dice of points 6, 4
                // give 3, and 5 give 4. Any other count leaves the previous bid in place.
                switch (CacheUtils.getInt("players")) {// 获取当前 玩家人数
                    case 2:
                    case 3:
                        ImMsgCode.numinit = 2;
                        ImMsgCode.pointsinit = 6;
                        break;
                    case 4:
                        ImMsgCode.numinit = 3;
                        ImMsgCode.pointsinit = 6;
                        break;
                    case 5:
                        ImMsgCode.numinit = 4;
                        ImMsgCode.pointsinit = 6;
                        break;
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "请求玩家骰子点数失败");
                try {
                    String str = new String(volleyError.networkResponse.data,
                            "UTF-8");
                    SolvaLinLog.e(TAG, "请求玩家骰子点数失败 Code" + volleyError.networkResponse.statusCode +" str :" + new JSONObject(str).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization",DeviceInfo.getUserAuthorization(mContext));
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    /**
     * 摇骰子 刷新点数 确认返回
     */
    public void refDice() {
        // GETs the room's reload URL. Success ends the animation, shows the five returned faces
        // and saves their drawable ids for the error path.
        String refDiceUrl = Constants.REFDICERESULT+room_id+"/reload";
        SolvaLinLog.e(TAG, "refDiceUrl "+refDiceUrl);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                refDiceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        SolvaLinLog.e(TAG, "refDiceUrl 成功 s "+s.toString());
                        endDiceDoAnimtion();
                        try {
                            JSONArray jsonArray = new JSONArray(s.toString());
                            mImgDiceOne.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(0))));
                            mImgDiceTwo.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(1))));
                            mImgDiceThree.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(2))));
                            mImgDiceFour.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(3))));
                            mImgDiceFrive.setImageResource(getImgResult(Integer.parseInt((String) jsonArray.get(4))));
                            // The same parsed values are mapped again and kept, so a failed reload
                            // can show the last good faces.
                            savaOne = getImgResult(Integer.parseInt((String) jsonArray.get(0)));
                            saveTwo = getImgResult(Integer.parseInt((String) jsonArray.get(1)));
                            saveThree = getImgResult(Integer.parseInt((String) jsonArray.get(2)));
                            saveFour = getImgResult(Integer.parseInt((String) jsonArray.get(3)));
                            saveFrive = getImgResult(Integer.parseInt((String) jsonArray.get(4)));
                            mImgDiceOne.setVisibility(View.VISIBLE);
                            mImgDiceTwo.setVisibility(View.VISIBLE);
                            mImgDiceThree.setVisibility(View.VISIBLE);
                            mImgDiceFour.setVisibility(View.VISIBLE);
                            mImgDiceFrive.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 恢复上一次的骰子图片, save 字段里已是 R id
                if (savaOne != 0) {
                    mImgDiceOne.setImageResource(savaOne);
                    mImgDiceTwo.setImageResource(saveTwo);
                    mImgDiceThree.setImageResource(saveThree);
                    mImgDiceFour.setImageResource(saveFour);
                    mImgDiceFrive.setImageResource(saveFrive);
                }
                endDiceDoAnimtion();
                mImgDiceOne.setVisibility(View.VISIBLE);
                mImgDiceTwo.setVisibility(View.VISIBLE);
                mImgDiceThree.setVisibility(View.VISIBLE);
                mImgDiceFour.setVisibility(View.VISIBLE);
                mImgDiceFrive.setVisibility(View.VISIBLE);
                // The tip dialog is shown only while the owning activity reported itself running
                // through initDate.
                if (isActicityRun)
                    PubUiUtils.getInstance().showTipFailDialog(mContext, volleyError, null);
                if (volleyError.networkResponse != null) {
                    SolvaLinLog.e(TAG, "refDiceUrl 失败 "+volleyError.networkResponse.statusCode);
                } else {
                    SolvaLinLog.e(TAG, "refDiceUrl 失败 networkResponse == null");
                }
                try {
                    String str = new String(volleyError.networkResponse.data,"UTF-8");
                    SolvaLinLog.e(TAG, "refDiceUrl== STATECODE:"+volleyError.networkResponse.statusCode+" STR:"+new JSONObject(str).toString());
                } catch (Exception e){}
            }
        }){
            // Only Authorization is sent here; this GET carries no body, so no content type is
            // set.
            @Override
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
     * 爆出 请求弹窗
     */
    public void showDicePop(Context activity) {
        DicePopWin dicePopWin = new DicePopWin.Builder(activity, new DicePopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(String one, String desc, String two) {
                ImMsgCode.numinit = Integer.parseInt(one);
                ImMsgCode.pointsinit = Integer.parseInt(two);
                getReplay("call", one, two, mContext);
            }
        }).build(CacheUtils.getInt("players"));
        dicePopWin.setIsCompere(true);
        dicePopWin.showPopWin(activity);
        dicePopWin.refreSelectedValue(ImMsgCode.numinit, ImMsgCode.pointsinit);
    }

    /**
     * num and points must be integer strings. They are parsed before the try block, so bad input
     * throws to the caller instead of being caught. The payload {operation, num, points, round_id
     * 1} is Base64-encoded with the DEFAULT flag, which adds line breaks, and sent as the "data"
     * field of a JSON object.
     */
    public void getReplay(final String callOrcheck, final String num, final String points, final Context context) {
        String rePlayUrl = Constants.DICEREPLYRESULT+room_id+"/reply";
        imMsgCode.numinit = Integer.parseInt(num);
        imMsgCode.pointsinit = Integer.parseInt(points);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("operation", callOrcheck);
            jsonObject.put("num", Integer.parseInt(num));
            jsonObject.put("points", Integer.parseInt(points));
            jsonObject.put("round_id", 1);
            SolvaLinLog.e(TAG, "getReplay Params =" + jsonObject.toString());

            JSONObject obj2 = new JSONObject();
            String goingStr = android.util.Base64.encodeToString(jsonObject.toString().getBytes(), android.util.Base64.DEFAULT);
            obj2.put("data", goingStr);

            SolvaLinLog.e(TAG, "getReplay Base64Params =" + goingStr + "-----");

            // A successful reply is only logged; button and row changes come from later
            // UpdateGameStatus events.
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
                        String str = new String(volleyError.networkResponse.data,
                                "UTF-8");
                        SolvaLinLog.e(TAG, "getReplay失败== str:" + str);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the whole list and returns the mItemPosition of the last row whose user_id equals
     * cur_user, or -1 if none matches. The result is that field, not the loop index. cur_user must
     * be non-null because equals is called on it.
     */
    public int getPlaysPortion(String cur_user, List<MainGameInfoReplay> list) {
        int index = -1;

        for (MainGameInfoReplay inf : list) {
            if (cur_user.equals(inf.user_id)) {
                index = inf.mItemPosition;
                SolvaLinLog.e(TAG, "DEVLOG7  if 几个几  seat_order " + inf.seat_order + " 下标为 " + inf.mItemPosition);

            }
        }
        return index;
    }

    /**
     * Same scan as getPlaysPortion but matched on seat_order. Passing -1 would match the last
     * placeholder row.
     */
    public int findPlaysPortion(int index, List<MainGameInfoReplay> list) {
        int i = -1;

        for (MainGameInfoReplay inf : list) {
            if (index == inf.seat_order) {
                i = inf.mItemPosition;
                SolvaLinLog.e(TAG, "DEVLOG7  if 更新状态 参数  seat_order " + inf.seat_order + " 下标为 " + inf.mItemPosition);
            }
        }
        return i;
    }

    /**
     * Sends a "check" reply with the given bid and a check_list of user ids, using the same Base64
     * "data" envelope and reply URL as getReplay. On success it ends the roll animation.
     */
    private void openAndgrab(int num, int points, List<String> userid) {// 开 抢开
        String rePlayUrl = Constants.DICEREPLYRESULT+room_id+"/reply";
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < userid.size(); i++) {
                jsonArray.put(userid.get(i));
            }
            jsonObject.put("operation", "check");
            jsonObject.put("num", num);
            jsonObject.put("points", points);
            jsonObject.put("round_id", 1);
            jsonObject.put("check_list", jsonArray);

            SolvaLinLog.e(TAG, "openAndgrab userid =" + userid.toString());
            SolvaLinLog.e(TAG, "openAndgrab Params =" + jsonObject.toString());

            JSONObject obj2 = new JSONObject();
            String goingStr = android.util.Base64.encodeToString(jsonObject.toString().getBytes(), android.util.Base64.DEFAULT);
            obj2.put("data", goingStr);

            SolvaLinLog.e(TAG, "openAndgrab Base64Params =" + goingStr + "-----");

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
                        String str = new String(volleyError.networkResponse.data,
                                "UTF-8");
                        SolvaLinLog.e(TAG, "openAndgrab== str:" + str);
                    } catch (Exception e) {
                    }
                }
            }) {
                @Override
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
     * Shifts the first five rows' mLinearLayout by the dahuashaiAn dimension. A row with no holder
     * makes its cast or access fail, and the per-row catch skips just that row.
     */
    public void hidResult() {
        for (int i = 0; i<5; i++) {
            try {
                RecyclerView.ViewHolder viewHolder = mRclViewDahua.findViewHolderForPosition(i);
                WatchDahuaShaiAdapter.DahuaViewHolder dahuaViewHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
                dahuaViewHolder.mLinearLayout.setTranslationX(mContext.getResources().getDimension(R.dimen
                        .dahuashaiAn));
            } catch (Exception e){}
        }
    }

    /**
     * Shows the row's progress ring and runs it through 360 degrees over 10000 ms (10 s). Rows
     * that are not on screen are only logged.
     */
    public void downTime(int index) {
        RecyclerView.ViewHolder viewHolder = mRclViewDahua.findViewHolderForPosition(index);
        if (viewHolder != null) {
            WatchDahuaShaiAdapter.DahuaViewHolder xiaoCaoHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
            xiaoCaoHolder.mDicePro.setVisibility(VISIBLE);
            float angle = 360;
            xiaoCaoHolder.mDicePro.doAnimator(angle, 10000);
        } else {
            SolvaLinLog.e(TAG,"testMaka  viewHolder == null");
        }
    }

    /**
     * While the cached status is "play", a leaving player's row is kept and marked TUOGUAN, the
     * same as a timeout. Otherwise the row is removed and a placeholder is appended, keeping five
     * rows.
     */
    public void ExitGame(String user_id) {
        for (int i = 0; i < mGamesList.size(); i++) {
            if (user_id.equals(mGamesList.get(i).user_id)) {
                if (CacheUtils.getString("status").equals("play")) {
                    mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.TUOGUAN;
                    RecyclerView.ViewHolder viewHolder = mRclViewDahua.findViewHolderForPosition(i);
                    if (viewHolder == null) continue;
                    WatchDahuaShaiAdapter.DahuaViewHolder xiaoCaoHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
                    xiaoCaoHolder.mTvSitDownStatus.setVisibility(VISIBLE);
                    xiaoCaoHolder.mTvSitDownStatus.setImageResource(R.mipmap.ic_dahua_plyers_tuoguan);
                    xiaoCaoHolder.mLinearLayout2.setVisibility(GONE);
                    SolvaLinLog.e(TAG, "mGamesList.get(i) " + mGamesList.get(i).nickname);
                    xiaoCaoHolder.mDicePro.setVisibility(GONE);
                } else {
                    mGamesList.remove(i);
                    mGamesList.add(new MainGameInfoReplay("", -1, "", "", MainGameInfoReplay.PlayersStatus.WAIT, 0, 0));
                    mWatchDahuaShaiAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Marks the checking player's row KAI. It shows the open icon when check_user equals
     * normal_check and the grab-open icon otherwise, and hides the row's bid area and progress
     * ring.
     */
    public void Check_User(String check_user, String normal_check) {
        for (int i = 0; i < mGamesList.size(); i++) {
            if (check_user.equals(mGamesList.get(i).user_id)) {
                mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.KAI;
                RecyclerView.ViewHolder viewHolder = mRclViewDahua.findViewHolderForPosition(i);
                WatchDahuaShaiAdapter.DahuaViewHolder xiaoCaoHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
                xiaoCaoHolder.mTvSitDownStatus.setVisibility(VISIBLE);
                if (normal_check.equals(check_user)) {
                    xiaoCaoHolder.mTvSitDownStatus.setImageResource(R.mipmap.ic_dahua_plyers_kai);
                } else {
                    xiaoCaoHolder.mTvSitDownStatus.setImageResource(R.mipmap.ic_dahua_plyers_qiangkai);
                }
                xiaoCaoHolder.mLinearLayout2.setVisibility(GONE);
                xiaoCaoHolder.mDicePro.setVisibility(GONE);
                SolvaLinLog.e(TAG, "mGamesList.get(i) " + mGamesList.get(i).nickname);
            }
        }

    }
}
