/*
 * Shows the end-of-game leaderboard as a sliding panel. It fetches a room's result over HTTP with
 * Volley, fills the current user's card, the top player's card and a list of the ranks that
 * follow, and reports events back through two callback interfaces. Child views are looked up in
 * onFinishInflate, so the view must be inflated from XML before setmIsCompere or
 * getGamenFinishData is used. setIQWarView must be called before a response arrives, because the
 * parsing and display code read that view's join flag and update its play count. initData parks
 * the panel off-screen by a given height, showGameFinishView slides it in, and closeGameFinishView
 * hides it.
 */
package tv.solvalin.hbtv.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.adapter.GameFinishAdapter;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imageloader.core.RoundedBitmapDisplayer;
import tv.solvalin.hbtv.model.GameFinishInfo;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * Function: 排行榜view
 */
public class GameFinishView extends RelativeLayout {


    /**
     * Avatar loading options, built once in initViews and shared by the user's image and the top
     * player's image.
     */
    private DisplayImageOptions options;
    private IQWarView mIQWarView;
    /**
     * Vertical offset in pixels at which initData parks the panel and from which
     * showGameFinishView animates.
     */
    private int mGameFinishViewAnimationHeight ;
    private final String TAG = getClass().getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter and rebuilt on each response. It holds up to the first 20
     * parsed result entries, minus the first, which moves to the top-player card.
     */
    List<GameFinishInfo> mList = new ArrayList<GameFinishInfo>();
    private GameFinishAdapter mGameFinishAdapter;
    private ImageView mImageView;
    //第一名的信息
    private GameFinishInfo mFirstPlayerGameFinishInfo;
    //参赛人数
    public int mPlayerCount;
    //你当前的序号
    private TextView mMesequenceTx;
    //排行榜广告位图片
    private ImageView mAdvertImg;
    //昵称
    private TextView mNickNameTx;
    //性别
    private ImageView mSexImg;
    //等级
    private TextView mLevelTx;
    //击杀人数
    private TextView mKillCountTx;
    //参赛人数
    private TextView mGameFinishTx;
    //分数
    private TextView mScoreTx;
    //玻璃珠
    private TextView mGlassTx;
    //第一名广告位图片
    private ImageView mFirstAdvertImg;
    //第一名昵称
    private TextView mFirstNickNameTx;
    //第一名性别
    private ImageView mFirstSexImg;
    //第一名等级
    private TextView mFirstLevelTx;
    //第一名分数
    private TextView mFirstScoreTx;
    //第一名玻璃球
    private TextView mFirstGlassTx;
    //当前用户的信息
    private GameFinishInfo meInf;
    /**
     * 是否有动画执行
     */
    private boolean isAnimationRunning ;
    /**
     * True when the viewer is the host; it forces the host layout in setMeValue and hides the rank
     * text.
     */
    private boolean mIsCompere = false;
    /**
     * Assigned only in getGamenFinishData, so showGameFinishView and closeGameFinishView notify
     * nothing before the first request.
     */
    public outedCallback mOutedCallback;

    public GameFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initView, which inflates the layout with it; the other
        // constructors follow the same order.
        mPrentContext=context;
        initView();
    }

    /**
     * Only valid after onFinishInflate, since mMesequenceTx is null until then. setMeValue later
     * sets the rank text's visibility again from the response.
     */
    public void setmIsCompere(boolean mIsCompere) {
        this.mIsCompere = mIsCompere;
        if (mIsCompere){
            mMesequenceTx.setVisibility(GONE);
        }else{
            mMesequenceTx.setVisibility(VISIBLE);
        }
    }

    public void setIQWarView(IQWarView iqWarView){
        this.mIQWarView=iqWarView;
    }

    public GameFinishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPrentContext=context;
        initView();
    }

    public GameFinishView(Context context) {
        super(context);
        mPrentContext=context;
        initView();
    }

    /**
     * Holds the entry currently being parsed in the response loop.
     */
    private GameFinishInfo listInf;

    /**
     * Called after this view is inflated from XML, when the children added by initView are in
     * place, so the lookups succeed here. The adapter gets mList itself, so later changes to the
     * list only need notifyDataSetChanged.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView)findViewById(R.id.test_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mPrentContext));
        mGameFinishAdapter = new GameFinishAdapter(mPrentContext,mList,mRecyclerView);
        mRecyclerView.setAdapter(mGameFinishAdapter);

        initViews();
    }




    /**
     * Caches references to both info cards and wires the close icon. The options are built first
     * so they exist before any image is displayed.
     */
    private void initViews() {
        initOptions();
        mMesequenceTx= (TextView) findViewById(R.id.me_sequence_tx);
        mAdvertImg= (ImageView) findViewById(R.id.gf_advert_img);
        mNickNameTx= (TextView) findViewById(R.id.gf_nickname_tx);
        mSexImg= (ImageView) findViewById(R.id.gf_sex_img);
        mLevelTx= (TextView) findViewById(R.id.gf_level_tx);
        mKillCountTx= (TextView) findViewById(R.id.gf_killcount_tx);
        mGameFinishTx= (TextView) findViewById(R.id.gf_participate_tx);
        mScoreTx= (TextView) findViewById(R.id.gf_score_tx);
        mGlassTx= (TextView) findViewById(R.id.gf_reward_tx);
        mFirstAdvertImg= (ImageView) findViewById(R.id.gfc_centen_advert_img);
        mFirstNickNameTx= (TextView) findViewById(R.id.gfc_nickname_tx);
        mFirstSexImg= (ImageView) findViewById(R.id.gfc_sex_img);
        mFirstLevelTx= (TextView) findViewById(R.id.gfc_level_tx);
        mFirstScoreTx= (TextView) findViewById(R.id.gfc_score_tx);
        mFirstGlassTx= (TextView) findViewById(R.id.gfc_reward_tx);
        mImageView = (ImageView) findViewById(R.id.gf_close_img);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SolvaLinLog.e("onClickaa", "gf_close_img");
                closeGameFinishView();
            }
        });
    }


    /**
     * 设置我的信息
     */
    private void setMeValue(GameFinishInfo inf, boolean isLegal) {
        //设置我的值
        if (inf!=null){
            //广告位
            ImageLoader.getInstance().displayImage(inf.avatar, mAdvertImg,options);
            //昵称
            mNickNameTx.setText(inf.nickname);
            //性别
            mSexImg.setImageResource(mPrentContext.getString(R.string.gender_boy).equals(inf.sex) ? R.mipmap.me_fragmen_man : R.mipmap.me_fragmen_woman);
            //等级
            PubUiUtils.getInstance().setLevel(inf.level, mLevelTx);
            //分数
            mScoreTx.setText(mPrentContext.getString(R.string.game_f_score, inf.total));
            //玻璃珠
            mGlassTx.setText(mPrentContext.getString(R.string.game_f_glass, inf.awards));

            //如果是主播,或者不是参与游戏的主播,显示参赛人数与玻璃珠
            if(mIsCompere||(!mIQWarView.mIsJoinGame&&!CacheUtils.getString("display_name").equals(inf.nickname))){
                // Host or spectator layout: it applies when the viewer hosts, or did not join and
                // the result's nickname differs from the cached display_name. It shows the kill
                // count and participant count, hides the rank, and refreshes the IQWarView counter
                // text.
                mKillCountTx.setText(getResources().getString(R.string.kill_count_by_compere,inf.beat_count));
                mGameFinishTx.setVisibility(VISIBLE);
                mMesequenceTx.setVisibility(GONE);
                //设置参赛人数
                mGameFinishTx.setText(getResources().getString(R.string.participate_count,meInf.players_count,inf.awards));
                mIQWarView.initmAddTx();

            }else{
                // Player layout: win selects the kill_count text and a loss selects nokill_count,
                // while the participant line keeps its space but is invisible.
                if (inf.win){
                    //击杀人数
                    mKillCountTx.setText(getResources().getString(R.string.kill_count));
                }else{
                    mKillCountTx.setText(getResources().getString(R.string.nokill_count));
                }
                mGameFinishTx.setVisibility(INVISIBLE);
                mMesequenceTx.setVisibility(VISIBLE);
            }

            //判断用户是否被淘汰,如果淘汰了,接受回调,进行用户信息显示
            if(inf.outed&&null!=mOutedCallback){
                mOutedCallback.userOutde();
            }
            //如果流局,则不显示您的数据
            if(isLegal) {
                // A normal game shows the centent_ryt block in the content colour. A void game
                // hides that block, turns the kill line white, replaces its text with the
                // void-game text and blanks the participant line, overriding what the branches
                // above wrote.
                findViewById(R.id.centent_ryt).setVisibility(VISIBLE);
                mKillCountTx.setTextColor(mPrentContext.getResources().getColor(R.color.iq_content_cl));
            }else{
                findViewById(R.id.centent_ryt).setVisibility(GONE);
                mKillCountTx.setTextColor(mPrentContext.getResources().getColor(R.color.white));
                mKillCountTx.setText(R.string.game_finish_liuju);
                mGameFinishTx.setText("");

            }

            // The rank shows the no-rank text when order is 0 or the game was void; otherwise, for
            // example, order 3 shows "NO.3".
            if (meInf.order==0||!isLegal){
                mMesequenceTx.setText(R.string.game_finish_no_seq);
            }else{
                mMesequenceTx.setText("NO."+meInf.order);
            }
        }

    }

    /**
     * Inflates the leaderboard layout directly into this RelativeLayout, so its views become this
     * view's children.
     */
    private void initView() {
        LayoutInflater.from(mPrentContext).inflate(R.layout.game_finish_view,this);
    }

    /**
     * 设置第一名的信息
     */
    private void setFistValue(GameFinishInfo inf) {
        //设置第一名值
        if (inf!=null) {
            //广告位
            ImageLoader.getInstance().displayImage(inf.avatar, mFirstAdvertImg,options );
            //昵称
            mFirstNickNameTx.setText(inf.nickname);
            //性别
            mFirstSexImg.setImageResource(mPrentContext.getString(R.string.gender_boy).equals(inf.sex) ? R.mipmap.me_fragmen_man :R.mipmap.me_fragmen_woman);
            //等级
            PubUiUtils.getInstance().setLevel(inf.level, mFirstLevelTx);
            //分数
            mFirstScoreTx.setText(mPrentContext.getString(R.string.game_f_score, inf.total));
            //玻璃珠
            mFirstGlassTx.setText(mPrentContext.getString(R.string.game_f_glass, inf.awards));

        }

    }
    //获取排行榜数据
    public void getGamenFinishData(String roomId,outedCallback callback) {
        //游戏结束 显示dialog
        if (MGFShowDialogCallback!=null){
            // The loading dialog opens before the request is sent; both the success handler and
            // the error handler dismiss it.
            MGFShowDialogCallback.showDialogGF();
        }
        // Stored before the request so that setMeValue can report the user being out once the
        // response is parsed.
        this.mOutedCallback=callback;
        // The result URL is the DICEREPLYALLRESULT base, followed by the room id and "/result".
        String gameOverResultURL = Constants.DICEREPLYALLRESULT + roomId
                + "/result";
        StringRequest mCorrectAnswerRequest = new StringRequest(Request.Method.GET,
                gameOverResultURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Cleared before parsing, so entries from an earlier call are dropped even if
                    // this parse fails.
                    mList.clear();
                    SolvaLinLog.e(TAG, "请求游戏完成 成功" + new JSONObject(response).toString());
                    if (MGFShowDialogCallback !=null){
                        MGFShowDialogCallback.dissmissDiagGF();
                    }
                    JSONObject jsy = new JSONObject(response);
                    // If "personal" is missing or not an object, this throws and the catch below
                    // ends the handler. mList is already cleared, so the catch requests a redraw.
                    JSONObject personal = new JSONObject(jsy.optString("personal"));
                    // Both keep their defaults when personal is empty: isLegal stays false, and
                    // playCount stays 0, which makes the loop below count out players itself.
                    boolean isLegal=false;
                    int playCount=0;
                    if (personal!=null&&personal.length()>0){
                        meInf = new GameFinishInfo();
                        //----总分数-------
                        meInf.total = personal.optInt("total");
                        //----用户id-----
                        meInf.user_id = personal.optString("user_id");
                        //--性别----
                        meInf.sex = personal.optString("sex");
                        //---获胜---
                        meInf.win = personal.optBoolean("win");
                        //---等级---
                        meInf.level = personal.optInt("level");
                        //---广告位---
                        meInf.avatar = personal.optString("avatar");
                        //-----昵称--
                        meInf.nickname = personal.optString("nickname");
                        //---玻璃珠数---
                        meInf.awards = personal.optInt("awards");
                        //---击杀人数---
                        meInf.beat_count = personal.optInt("beat_count");
                        //参赛人数
                        meInf.players_count = personal.optInt("players_count");
                        meInf.outed=personal.optBoolean("outed");
                        //是否是流局
                        isLegal=jsy.optBoolean("normal");
                        //当前有效人数
                         playCount=personal.optInt("remain_players_count");
                        // A non-zero remaining count from the server replaces IQWarView's play
                        // count. Zero leaves the count to the per-entry decrement in the loop
                        // below.
                        if (playCount!=0){
                            mIQWarView.mPlayCount=playCount;
                        }

                        mIQWarView.initmAddTx();
                    }
                    // Every entry is scanned to find this user's rank, but only the first 20 are
                    // listed.
                    JSONArray jsonArray = new JSONArray(jsy.optString("result"));
                    JSONObject jsonObject = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject=(JSONObject)jsonArray.get(i);
                        // JsonUtils converts each entry; a null result is neither listed nor
                        // matched, but its raw object can still be counted as out.
                        listInf=JsonUtils.getInstances().getGameFinishInfo(jsonObject);
                        if (i<20){
                            if (listInf!=null) {

                                mList.add(listInf);
                            }
                        }
                        // The entry carrying the user's id supplies their rank and overrides the
                        // awards taken from personal.
                        if (listInf!=null&&meInf!=null&&listInf.user_id.equals(meInf.user_id)){
                            meInf.order=listInf.total_order;
                            meInf.awards=listInf.awards;
                        }


                        // Fallback count: when no remaining count was given, each result entry
                        // marked outed lowers IQWarView's play count by one. For example, three
                        // outed entries take it from 10 to 7.
                        if (playCount==0){
                            if (jsonObject!=null){
                                boolean outed = jsonObject.optBoolean("outed");
                                if (outed){

                                    mIQWarView.mPlayCount--;

                                }
                            }

                        }
                    }
                    //设置我的信息
                    setMeValue(meInf,isLegal);

                    // The first listed entry becomes the top-player card and is removed, so the
                    // adapter shows the rest. For example, 25 results give 20 listed entries, and
                    // 19 remain after the removal.
                    if (mList.size()>0){
                        GameFinishInfo gameFinishInfo = mList.get(0);
                        setFistValue(gameFinishInfo);
                        mList.remove(0);
                    }

                    // The refresh also runs in the catch path, so the cleared list is redrawn even
                    // when parsing fails.
                    mGameFinishAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    mGameFinishAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SolvaLinLog.e(TAG,"请求游戏完成成功失败==");

                // The error path only dismisses the dialog and logs. Any exception raised while
                // reading the status and body, such as an absent network response, is caught and
                // printed.
                try {
                    if (MGFShowDialogCallback !=null){
                        MGFShowDialogCallback.dissmissDiagGF();
                    }
                    SolvaLinLog.e(TAG,"请求游戏完成成功失败=="+error);
                    int httpStatusCode = error.networkResponse.statusCode;
                    SolvaLinLog.e(TAG," 请求游戏完成成功失败 httpStatusCode==>>"+httpStatusCode);
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    String data = new String(htmlBodyBytes, "UTF-8");
                    SolvaLinLog.e(TAG," 请求游戏完成成功失败 data=="+data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            // Headers are built each time the request is sent, reading the current authorization
            // from DeviceInfo.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String,String>();
                String authorization = DeviceInfo.getUserAuthorization(mPrentContext);
                headers.put("Authorization", authorization);
                return headers;
            }


        };
        // Uses the app's shared retry policy and its global request queue.
        mCorrectAnswerRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(mCorrectAnswerRequest);



    }

    private void initOptions() {
        // A missing, empty or failed avatar shows the default picture. Images are cached in memory
        // and on disk and drawn through RoundedBitmapDisplayer.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_defalout_touxiang)
                .showImageForEmptyUri(R.mipmap.ic_defalout_touxiang)
                .showImageOnFail(R.mipmap.ic_defalout_touxiang)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(120))
                .build();

    }
    private Context mPrentContext;

    /**
     * Must run before showGameFinishView: it stores the dialog callback and parks the panel at the
     * given offset, which is also where the animation starts.
     */
    public void initData(int gameFinishViewAnimationHeight, GFShowDialogCallback callback) {
        this.MGFShowDialogCallback=callback;
        this.mGameFinishViewAnimationHeight = gameFinishViewAnimationHeight;
        setTranslationY(mGameFinishViewAnimationHeight);
    }

    /**
     * 执行显示排行榜
     */
    public void showGameFinishView(){
        // Slides the panel from the parked offset back to 0 over 500 ms at constant speed.
        // openView fires right after the animation starts, not when it ends.
        ObjectAnimator tranY = ObjectAnimator
                .ofFloat(this, "translationY",
                        mGameFinishViewAnimationHeight, 0);
        tranY.setDuration(500);
        tranY.setInterpolator(new LinearInterpolator());
        tranY.start();
        //如果回调不为空,回调排行榜页面打开
        if (mOutedCallback!=null){
            mOutedCallback.openView();
        }


    }

    /**
     * 隐藏排行榜
     */
    public void closeGameFinishView() {
        SolvaLinLog.e("onClickaa","关闭排行榜"+(getVisibility() == View.VISIBLE)+" isAnimationRunning:"+isAnimationRunning);

        // Acts only while the view is visible and not flagged. It hides the panel at once with
        // GONE instead of animating, then tells the callback to close.
        if (getVisibility() == View.VISIBLE && !isAnimationRunning) {
            isAnimationRunning = true;

            setVisibility(View.GONE);

            isAnimationRunning = false;
            SolvaLinLog.e("onClickaa","关闭排行榜");
            if (null!=mOutedCallback){
                mOutedCallback.closeView();
                SolvaLinLog.e("onClickaa","关闭排行榜");
            }
        }
    }


    //更新回调
    public interface outedCallback{
        //用户被淘汰进行回调
        void userOutde();
        //关闭排行榜页面并返现返回UI
        void closeView();
        //打开页面
        void openView();
    }

    //排行榜显示dismiss的回调
    public interface GFShowDialogCallback {
        /**
         * Called before the leaderboard request is sent.
         */
        void showDialogGF();
        /**
         * Called when the request ends, whether it succeeded or failed.
         */
        void dissmissDiagGF();
    }

    /**
     * Assigned by initData; while it is null, no dialog calls are made.
     */
    public GFShowDialogCallback MGFShowDialogCallback;


}
