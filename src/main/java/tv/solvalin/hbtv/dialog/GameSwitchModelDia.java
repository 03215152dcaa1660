/*
 * Lets the streamer pick an interactive game mode for a live room, or end the game. Tab buttons
 * set mTitleIndex to 0, 1 or 3 and swap their backgrounds. The confirm button reads the cached
 * liveMode. It then posts a start request for game 1, opens an InteractiveDialogUtil whose
 * callback posts game 2, or sends an exit through ImMsgCode, and then dismisses. A successful
 * start response is condensed into a map for qiehuanGame, which updates the StartLiveActivity
 * given to setStartLiveAvtivity on the UI thread and caches the new mode.
 */
package tv.solvalin.hbtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.StartLiveActivity;
import tv.solvalin.hbtv.activity.util.InteractiveDialogUtil;
import tv.solvalin.hbtv.imtools.ImMsgCode;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class GameSwitchModelDia extends Dialog implements
        View.OnClickListener {
    private static String TAG = GameSwitchModelDia.class.getSimpleName();
    private Context mContext;
    public Button mButton;
    public LinearLayout mLinearLayout;
    private Button mBtnOK;
    private GameSwitchModelDia mGameSwitchModelDia;
    private InteractiveDialogUtil mTickInsDialogutil;
    /**
     * Refreshed from the cache on every confirm; startInteractiveMode uses its emptiness to decide
     * whether to reuse the cached game_cost.
     */
    public String liveMode;
    private Button mTitleTypeOne;//大话题
    private Button mTitleTypeTwo;//IQ
    private Button mTitleTypethree;//恋爱话题
    /**
     * -1 means no tab is chosen, and confirm then only dismisses; 3 stands for the close option,
     * and 2 is never assigned.
     */
    private int mTitleIndex = -1;
    private String room_id;//直播间ID
    private SeekBar seekbar;
    private StartLiveActivity mStartLiveAvtivity;



    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public InteractiveDialogUtil.gameStartLive mgameStartLive;

    public GameSwitchModelDia(Context context) {
        super(context, R.style.bt_dialog);
        mContext = context;
        // Inflates and wires all views here, so the fields are ready as soon as the constructor
        // returns.
        create();
    }

    @Override
    public void create() {

        // 获取View
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.gameswitchmodel_dialogview, null);
        //投饵进度条
        seekbar = (SeekBar) view.findViewById(R.id.seekbar_toushi);
        // Snaps the thumb to fixed stops on release; the stop later decides the game cost.
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_toushi_layout);
        mButton = (Button) view.findViewById(R.id.btn_colse_game_model);
        mBtnOK = (Button) view.findViewById(R.id.btn_switchgame_queding);
        //选项卡
        mTitleTypeOne = (Button) view.findViewById(R.id.btn_readylive_dahua);//大话题
        mTitleTypeTwo = (Button) view.findViewById(R.id.btn_readylive_iq);//IQ
        mTitleTypethree = (Button) view.findViewById(R.id.btn_readylive_lianai);//恋爱话题

        mTitleTypeOne.setOnClickListener(this);
        mTitleTypeTwo.setOnClickListener(this);
        mTitleTypethree.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);


        setContentView(view);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_readylive_dahua: //大话题
                setTitleSelected(0);
                break;
            case R.id.btn_readylive_iq://IQ
                setTitleSelected(1);
                break;
            case R.id.btn_readylive_lianai:
                // The third tab cannot be selected: it only shows a toast and leaves mTitleIndex
                // unchanged.
                UIUtils.showToast(mContext, SolvaLinApplication.getInstance().getString(R.string.in_development), 1000);
                break;

            case R.id.btn_colse_game_model://退出互动直播
                // The close button behaves like a tab: it only marks index 3, and the exit is sent
                // on confirm.
                setTitleSelected(3);
                break;
            case R.id.btn_switchgame_queding:
                liveMode = CacheUtils.getString("liveMode");
                // 大话题
                if (mTitleIndex == 0) {
                    // 判断本身是不是大话题
                    if (liveMode.equals("LiveModeDahua")) {
                        SolvaLinLog.e(TAG, "ViewGameSwitchModel 切换互动直播 本身就是大话 不响应");
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        // The topic game sends cost_unit directly; for IQ the params come from the
                        // InteractiveDialogUtil callback instead.
                        params.put("cost_unit", "vfc");
                        startInteractiveMode(room_id, 1, params);//开启大话题互动直播
                    }
                    // IQ
                } else if (mTitleIndex == 1) {
                    // 判断本身是不是IQ
                    if (liveMode.equals("LiveModeIq")) {
                        SolvaLinLog.e(TAG, "ViewGameSwitchModel 切换互动直播 本身就是IQ 不响应");
                    } else {//IQ
                        // 说明选择完毕 进入到游戏相关界面
                        if (mTickInsDialogutil != null && mTickInsDialogutil.isShowing()) {
                            mTickInsDialogutil.dismiss();
                        }
                        mTickInsDialogutil = new InteractiveDialogUtil(mContext, new InteractiveDialogUtil.gameStartLive() {
                            @Override
                            public void gameStart(Map<String, String> params) {
                                startInteractiveMode(room_id, 2, params);
                            }
                        });
                        mTickInsDialogutil.show();
                    }
                } else if (mTitleIndex == 3) {//关闭
                    ImMsgCode mImMsgCode = new ImMsgCode();
                    mImMsgCode.exitGame(room_id, new ImMsgCode.exitGameCallback() {
                        @Override
                        public void exitGameSuccess() {

                        }

                        @Override
                        public void exitGameFail() {

                        }
                    }, mContext);

                }
                // Runs on every confirm, including when no tab was picked or the mode is already
                // active; the IQ helper dialog stays open on its own.
                this.dismiss();
                break;
        }
    }

    /**
     * Resets the previous tab to its unselected image before updating mTitleIndex, then gives the
     * new tab its selected image. Both steps rely on setTitle targeting the button for the current
     * mTitleIndex, so this order is required. Example: going from 0 to 1, tab one gets
     * noselect_dahua, then tab two gets select_iq.
     */
    public void setTitleSelected(int selectedIndex) {
        clearTitleSelected();

        mTitleIndex = selectedIndex;
        switch (mTitleIndex) {
            case 0://大话题
                setTitle(mContext.getResources().getDrawable(R.mipmap.ic_gameswitch_dia_select_dahua));
                break;
            case 1://IQ
                setTitle(mContext.getResources().getDrawable(R.mipmap.ic_gameswitch_dia_select_iq));
                break;
            case 3://关闭
                setTitle(mContext.getResources().getDrawable(R.mipmap.ic_gameswitch_dia_noselect_close));
                break;
        }
    }

    public void clearTitleSelected() {
        // With mTitleIndex at -1 (nothing chosen yet) no case matches and nothing changes.
        switch (mTitleIndex) {

            case 0://大话题
                setTitle(mContext.getResources().getDrawable(R.mipmap.ic_gameswitch_dia_noselect_dahua));
                break;
            case 1://IQ
                setTitle(mContext.getResources().getDrawable(R.mipmap.ic_gameswitch_dia_noselect_iq));
                break;
            case 3:
                setTitle(mContext.getResources().getDrawable(R.mipmap.ic_gameswitch_dia_close));
                break;
        }
    }

    /**
     * Applies the drawable to the button matching the current mTitleIndex, not to a target passed
     * in; any other index is ignored.
     */
    public void setTitle(Drawable drawable) {
        switch (mTitleIndex) {
            case 0:
                mTitleTypeOne.setBackground(drawable);
                break;
            case 1:
                mTitleTypeTwo.setBackground(drawable);
                break;
            case 3:
                mButton.setBackground(drawable);
                break;
        }
    }

    private class OnSeekBarChangeListenerImp
            implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the thumb snaps to one of two stops that depend on the screen width.
            // Above 22 it goes to 50 on a 1080-pixel width or 45 on 720; otherwise it goes to 0 or
            // 5. Other widths keep the released position. Example: width 1080, released at 30, so
            // it snaps to 50.
            if (PubUiUtils.getInstance().getScreenWidth(mContext) == 1080) {
                if (seekBar.getProgress() > 22) {
                    seekbar.setProgress(50);
                } else {
                    seekbar.setProgress(0);
                }

            } else if (PubUiUtils.getInstance().getScreenWidth(mContext) == 720) {
                if (seekBar.getProgress() > 22) {
                    seekbar.setProgress(45);
                } else {
                    seekbar.setProgress(5);
                }
            }
        }
    }

    /** 请求大话题或者是IQ的游戏模式
     *
     **/
    private void startInteractiveMode(String room_id, int game_id, Map<String, String> map) {
        // When a mode is already cached, the earlier game_cost is reused. Otherwise the seekbar
        // decides: positions 0 and 5, the low stops, give 10 and any other position gives 50, and
        // the value is cached for later switches. Example: released at 30 on a 720 width, it snaps
        // to 45, so game_cost is 50.
        if (!TextUtils.isEmpty(liveMode)) {
            map.put("game_cost", CacheUtils.getString("game_cost"));
        } else {
            if (seekbar.getProgress() == 0 || seekbar.getProgress() == 5) {
                map.put("game_cost", "10");
                CacheUtils.setString("game_cost", "10");
            } else {
                map.put("game_cost", "50");
                CacheUtils.setString("game_cost", "50");
            }
        }
        final JSONObject jsonObject = new JSONObject(map);
        // Base URL, then the room id, "/games/", then the game id; room "88" with game 2 gives
        // ".../88/games/2".
        final String InteractiveModeUrl = Constants.Start_interactive_GameMode + room_id + "/games/" + game_id;
        SolvaLinLog.e(TAG, "开启互动直播成功 InteractiveModeUrl ==" + InteractiveModeUrl);
        final JsonRequest<JSONObject> InteractiveMode = new JsonObjectRequest(Request.Method.POST, InteractiveModeUrl, jsonObject, new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject message) {
                        try {
                            // Values are read with opt methods, so a missing key yields 0 or an
                            // empty string instead of throwing.
                            JSONObject json = new JSONObject(message.toString());
                            SolvaLinLog.e(TAG, "开启互动直播成功 message== aaa " + json.toString());
                            CacheUtils.setInt("min_players", message.optInt("min_players"));
                            // Clears a shared static flag in ImMsgCode once a game has started.
                            ImMsgCode.comper_colse_game = false;
                            SolvaLinLog.e(TAG, "开启互动直播成功 min_players==" + json.optString("min_players"));
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("max_players", json.optInt("max_players"));
                            data.put("game_type", json.optString("game_type"));
                            data.put("interval", json.optInt("interval"));
                            data.put("min_players", json.optInt("min_players"));
                            data.put("game_cost", json.optString("game_cost"));
                            data.put("cost_unit", json.optString("cost_unit"));
                            data.put("solution", json.optString("solution"));
                            qiehuanGame(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError message) {
                // Without a networkResponse no HTTP reply arrived, so only a generic network-error
                // toast is shown.
                if (message.networkResponse == null) {
                    PubUiUtils.showToast(R.string.netword_error);
                } else {
                    try {
                        String str = new String(message.networkResponse.data, "UTF-8");
                        JSONObject jsonObject = new JSONObject(str);
                        SolvaLinLog.e(TAG, "开启互动直播== STATECODE:" + message.networkResponse.statusCode + " str:" + jsonObject.toString());
                        int error_code = jsonObject.optInt("error_code");
                        int strCode = -1;
                        // Only error codes 30004, 60000 and 60001 produce a dialog, all with the
                        // same message; other codes are only logged.
                        if (30004 == error_code || 60000 == error_code || 60001 == error_code) {
                            strCode = R.string.game_error_30004;
                        }
                        if (strCode != -1) {
                            String errorStr = mContext.getResources().getString(strCode);
                            PubUiUtils.getInstance().showTwoBtnDialog(mContext, errorStr, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return headers;
            }
        };
        InteractiveMode.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(InteractiveMode);
    }

    public void setStartLiveAvtivity(StartLiveActivity startLiveAvtivity) {
        this.mStartLiveAvtivity = startLiveAvtivity;
    }

    /**
     * Called with the map built from a successful start response. It marks the cached status as
     * ready. Then game_type "1" switches the activity to the topic game, and any other type
     * switches it to IQ. Activity fields are set right away, while the view work runs on the UI
     * thread.
     */
    public void qiehuanGame(Map<String, Object> data) {
        SolvaLinLog.e(TAG, "开启互动直播成功 切换游戏执行");
        CacheUtils.setString("status", "ready");
        // 判断是大话还是IQ
        if (data != null) {
            String game_type = (String) data.get("game_type");
            String game_cost = (String) data.get("game_cost");
            String cost_unit = (String) data.get("cost_unit");
            // 如果为大话题模式
            if (game_type.equals("1")) {
                mStartLiveAvtivity.liveMode = "LiveModeDahua";
                mStartLiveAvtivity.isGameDahua = true;
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStartLiveAvtivity.initDahuaGame();
                        // liveMode is cached only after the activity has switched; the next
                        // confirm compares against this value.
                        CacheUtils.setString("liveMode", "LiveModeDahua");
                    }
                });
                // 开始大话题直播
            } else {// IQ
                mStartLiveAvtivity.isGameDahua = false;
                mStartLiveAvtivity.liveMode = "LiveModeIq";
                // 切換到IQ
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStartLiveAvtivity.switchIQ();
                        // The IQ waiting count restarts at 1, and both waiting labels show it.
                        mStartLiveAvtivity.mIQWarView.mPlayCount = 1;
                        mStartLiveAvtivity.mIQWarView.mAddTx.setText(mContext.getString(R.string.live_wait_paly, mStartLiveAvtivity.mIQWarView.mPlayCount));
                        mStartLiveAvtivity.mIQWarView.mAddTx2.setText(mContext.getString(R.string.live_wait_paly, mStartLiveAvtivity.mIQWarView.mPlayCount));
                        CacheUtils.setString("liveMode", "LiveModeIq");
                    }
                });
            }
        }
    }
}
