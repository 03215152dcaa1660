package tv.solvalin.hbtv.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.ksyun.media.streamer.kit.KSYStreamer;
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
import tv.solvalin.hbtv.activity.util.InteractiveDialogUtil;
import tv.solvalin.hbtv.activity.util.StartLive;
import tv.solvalin.hbtv.adapter.ReadyLiveFenleiAdapter;
import tv.solvalin.hbtv.dialog.HBAlarmDialog;
import tv.solvalin.hbtv.dialog.TickInsDialog;
import tv.solvalin.hbtv.interfacepkg.InterfaceConstants;
import tv.solvalin.hbtv.mine.CompereCertificationActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.GameChannel;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.model.UserLineStatus;
import tv.solvalin.hbtv.register.BoundPhoneActivity;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.DialogUtil;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.ShareUtils;

/**
 * 创建直播 界面
 *
 */
public class PreparePushVideoActivity extends SolvalinBaseActivity implements View.OnClickListener, IWeiboHandler.Response, IUiListener, IWXAPIEventHandler {
    /**
     * Log tag for every SolvaLinLog call in this screen.
     */
    public static final String TAG = PreparePushVideoActivity.class.getSimpleName();
    /**
     * Request code passed with the camera, audio and storage permission request in
     * startCameraPreviewWithPermCheck.
     */
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
    private GLSurfaceView mCameraGLSurfaceView; // 摄像头预览
    /**
     * Created in initGamery, paused and resumed with the activity, and released both in onDestroy
     * and just before StartLiveActivity is opened.
     */
    private KSYStreamer mStreamer; // 金山推流SDK api
    /**
     * Filled only by checkInput from the room-name field; it becomes the "name" form field of the
     * update request and the "roomname" extra for StartLiveActivity.
     */
    private String mRoomNameStr;
    private Button mBeginPlayerBtn; // 立即直播
    private EditText mEdRoomname; // 房间名称

    private View  mMainView; // 预览主界面
    private View mShareView; // 分享界面
    private LinearLayout mLayoutpersonalLive; // 普通直播整体布局
    private LinearLayout mLayoutinteractiveLive; //互动直播整体布局

    private RadioButton mRdBtnOne; //互动直播游戏费用价格选项一
    private RadioButton mRdBtnTwo; //互动直播游戏费用价格选项二
    private RadioGroup mRdgrouphudong;



    /**
     * The first three tags returned by getAllTag; position 0, 1 and 2 match the three title
     * buttons, and setTitleSelected indexes straight into this list.
     */
    public List<GameChannel> mTypeTitleList = new ArrayList<>();
    /**
     * Tags after the third from getAllTag; this list backs the expandable RecyclerView, so its
     * positions are the adapter positions used by mBeforIndex.
     */
    private List<GameChannel> mTypeRecyclerList = new ArrayList<>();
    private Button mBtnmore; // 查看更过游戏分类
    private Button mTitleTypeOne; // 第一个游戏分类标签
    private Button mTitleTypeTwo; // 第二个游戏分类标签
    private Button mTitleTypeThree; // 第三个游戏分类标签
    private RecyclerView mCompereTypeRecv; // 游戏分类RecycleView
    private LinearLayout mTypeMainView; // 游戏分类标签布局 以及 展开布局 主页面
    private ReadyLiveFenleiAdapter mReadyLiveFenleiAdapter; // 游戏分类选择框RecycleView adapter
    /**
     * View holder of the highlighted RecyclerView tag, re-fetched by position each time because
     * holders are recycled and may be null when off screen.
     */
    private ReadyLiveFenleiAdapter.FenleiViewHolder mSelectedRecyclerItem; // 选择游戏分类布局
    /**
     * Tag sent as "tags" in the update request; it comes from either a title button or a
     * RecyclerView item, whichever was picked last.
     */
    private GameChannel mSelectedGameChannel; // 选中到游戏分类
    /**
     * Adapter position of the highlighted RecyclerView tag, or -1 when the highlight sits on a
     * title button; setTitleSelected resets it to -1 and the item listener clears mTitleIndex, so
     * at most one of the two is ever set.
     */
    private int mBeforIndex = -1; // 选择游戏分类
    /**
     * Which title button (0 to 2) is highlighted, or -1 for none; setTitle reads it to decide
     * which button to restyle.
     */
    private int mTitleIndex = -1; // 第一 二 三 游戏分类标签 选择下标
    /**
     * Time of the last accepted camera switch, used by onSwitchCamClick for its one-second
     * debounce.
     */
    private long lastClickTime = 0; // 切换相机 焦点时间
    /**
     * The "no ticket" option; while it is checked getTuiliuUrl sends no ticket_id and
     * StartLiveActivity receives istickets=false.
     */
    private RadioButton mRadioButton1;



    private Intent intent;

    private Context context;
    private LinearLayout mLinearLayout;
    private RadioGroup mMainRG;
    /**
     * Ticket choice sent to the server; -1 means none yet, and the ticket radio listener sets 1, 2
     * or 3 for the first three generated options.
     */
    private int ticket_id = -1;

    private TickInsDialog mTickInsDialog;

    private InteractiveDialogUtil mTickInsDialogutil;




    /**
     * Single prompt dialog shared by showDialog and showDialog1; each call dismisses a showing
     * instance before building a new one.
     */
    private HBAlarmDialog dialog;
    /**
     * Last error code parsed in getTuiliuUrl's error listener; as a field it keeps its value
     * between failures, so the switch there reads whatever was stored most recently.
     */
    private int error_code;

    /**
     * Makes the location listener act on the first non-null fix only; it is cleared after that fix
     * is handled.
     */
    private boolean isLocation = true;


    /**
     * Base view id for the ticket RadioButtons built in getSetTickets; option i gets id 1000 + i,
     * which the cases 1000 to 1002 in initnormalpersonal map to ticket_id 1 to 3.
     */
    private int rdbt_ready = 1000;
    private StartLive mStartLive;

    private TheHostInf mTheHostInf;

    /**
     * Refreshed from the cache at the start of every onClick and used as the "from=" value of the
     * QQ and Qzone shares.
     */
    private String user_id;

    private  UserLineStatus  mUserLineStatus ;

    /**
     * Raw reverse-geocode response text; it stays null until getLocationJson's request succeeds,
     * and the start buttons upload it only when it is non-empty.
     */
    private  String  getLocationJson;

    /**
     * Order matters here: the intent is stored before getTheHostInfo because initView, run from
     * that request's callback, reads its "livestatus" extra, and initGamery creates mStreamer
     * before onResume touches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepare_pushvideo_activity);
        context = this;
        mStartLive = new StartLive();
        mStartLive.init(this);

        initShare(savedInstanceState);
        intent = this.getIntent();
        initGamery();
        // The host record drives the whole form, so initView is deferred until this request
        // returns a parsable record.
        getTheHostInfo();
        GetUserLocation();
        SolvaLinLog.e("fdgvfdg","onCreate");

    }

    /**
     * Builds the form for the chosen mode: "livestatus" 1 gives the interactive layout with its
     * game buttons, any other value the personal layout with tag and ticket choices; both wire the
     * share and close buttons. Tag and ticket fields exist only in the personal layout and stay
     * null otherwise.
     */
    private void initView() {
        mEdRoomname = (EditText) findViewById(R.id.ev_readyLive_roomname);
        // A missing extra defaults to 0 and therefore takes the personal branch.
        if(intent.getIntExtra("livestatus",0) == 1) {
            mLayoutinteractiveLive = (LinearLayout) findViewById(R.id.pre_interactive_Live);
            mLayoutinteractiveLive.setVisibility(View.VISIBLE);
            initinteractive();
            findViewById(R.id.btn_interactive).setOnClickListener(this);

            findViewById(R.id.btn_readylive_iq).setOnClickListener(this);  //IQ币互动直播
            findViewById(R.id.btn_readylive_dahua).setOnClickListener(this); //大话说直播

            // The main and share panels are looked up in both branches because close, back and
            // share toggling rely on them in either mode.
            mMainView = findViewById(R.id.pere_main_ryt);
            mShareView = findViewById(R.id.share_ryt);
            setListener();
            findViewById(R.id.btn_readylive_fx_weixin).setOnClickListener(this);
            findViewById(R.id.btn_readylive_fx_pengyouquan).setOnClickListener(this);
            findViewById(R.id.btn_readylive_fx_weibo).setOnClickListener(this);
            findViewById(R.id.btn_readylive_fx_qq).setOnClickListener(this);
            findViewById(R.id.btn_readylive_fx_qzone).setOnClickListener(this);

        }else {
            mLayoutpersonalLive = (LinearLayout) findViewById(R.id.pre_personal_Live);
            mLayoutpersonalLive.setVisibility(View.VISIBLE);
            mBtnmore = (Button) findViewById(R.id.more_type_btn);
            mTitleTypeOne = (Button) findViewById(R.id.title_type_one);
            mTitleTypeTwo = (Button) findViewById(R.id.title_type_two);
            mTitleTypeThree = (Button) findViewById(R.id.title_type_three);
            mCompereTypeRecv = (RecyclerView) findViewById(R.id.compere_type_rev);
            mTypeMainView = (LinearLayout) findViewById(R.id.type_lyt);

            findViewById(R.id.tickets_instructions_tx).setOnClickListener(this);
            mBtnmore.setOnClickListener(this);
            mTitleTypeOne.setOnClickListener(this);
            mTitleTypeTwo.setOnClickListener(this);
            mTitleTypeThree.setOnClickListener(this);

            // Ticket options are cleared to the default "no ticket" button before getSetTickets
            // adds the server's options to the same group.
            initnormalpersonal();
            // Runs while the tag list is still empty, so the tag area is hidden until getAllTag
            // refills the list and calls this again.
            setTitleTypeStatus();
            getSetTickets();

            getAllTag();
            mMainView = findViewById(R.id.pere_main_ryt);
            mShareView = findViewById(R.id.share_ryt);
            setListener();
            findViewById(R.id.btn_readylive_fx_weixin).setOnClickListener(this);
            findViewById(R.id.btn_readylive_fx_pengyouquan).setOnClickListener(this);
            findViewById(R.id.btn_readylive_fx_weibo).setOnClickListener(this);
            findViewById(R.id.btn_readylive_fx_qq).setOnClickListener(this);
            findViewById(R.id.btn_readylive_fx_qzone).setOnClickListener(this);

        }
        // The start button exists in both layouts; the request chain disables it and each failure
        // path re-enables it.
        mBeginPlayerBtn = (Button) findViewById(R.id.btn_readyliveseed_start);
        mBeginPlayerBtn.setOnClickListener(this);


        // Needs mTheHostInf, which is why initView only runs from the host-info success callback.
        initSetValue();

    }

    // 获取主播信息
    public void getTheHostInfo() {
        // The user id from the cache is appended to the host-info path; a record parsed by
        // JsonUtils.getCompere that is not null triggers initView, while any exception in parsing
        // is swallowed and leaves the form unbuilt.
        String pushUrl = Constants.THEHOST_INFO +CacheUtils.getString("user_id");
        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
        StringRequest request = new StringRequest(Request.Method.GET, pushUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                SolvaLinLog.e(TAG, "查询主播信息成功 mTheHostInf =" + message.toString());
                try {
                    mTheHostInf = JsonUtils.getCompere(message);
                    if (mTheHostInf != null) {
                        initView();
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // When the error has no network response (for example a timeout) this access
                    // throws into the empty catch, so no dialog appears.
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    JSONObject jsonObject = new JSONObject(str);
                    SolvaLinLog.e(TAG, "请求主播信息失败== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + jsonObject.toString());
                    // A 401 shows a one-button dialog whose confirm and cancel both open
                    // LoginActivity.
                    if (volleyError.networkResponse.statusCode == 401) {
                        PubUiUtils.getInstance().showOneBtnDialog(mPrentContext, getString(R.string.log_fail_error), new PubUiUtils.PublicDiaologCallback() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(mPrentContext, LoginActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancel() {
                                Intent intent = new Intent(mPrentContext, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                } catch (Exception e) {

                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every request in this screen carries the Authorization header produced by
                // DeviceInfo.getUserAuthorization.
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    private void initnormalpersonal() {
        // Sets up the ticket group with "no ticket" checked; the server's options are appended
        // later by getSetTickets with ids 1000 and up.
        mMainRG = (RadioGroup) findViewById(R.id.rdgp_ready_normal);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_menpai_layout);
        mRadioButton1 = (RadioButton) findViewById(R.id.rdbt_ready_0);
        mMainRG.check(R.id.rdbt_ready_0);
        mMainRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取点击的checkButton，id自定义
                RadioButton rd = (RadioButton) group.findViewById(checkedId);
                // Generated ids map to ticket_id: 1000 gives 1, 1001 gives 2, 1002 gives 3; a
                // fourth option (1003) matches no case and leaves ticket_id as it was.
                switch (checkedId) {
                    case 1000:
                        rd.setChecked(true);
                        ticket_id = 1;
                        break;
                    case 1001:
                        rd.setChecked(true);
                        ticket_id = 2;
                        break;
                    case 1002:
                        rd.setChecked(true);
                        ticket_id = 3;
                        break;
                    // Choosing "no ticket" leaves ticket_id unchanged, which is harmless because
                    // getParams skips ticket_id whenever this button is checked.
                    case R.id.rdbt_ready_0:
                        mMainRG.check(R.id.rdbt_ready_0);
                        break;
                }
                SolvaLinLog.e(TAG, "ZHOU01 select ticket_id =" + ticket_id + " checkedId =" + checkedId);

            }
        });
    }

    private void initinteractive() {
        // Game-cost choice with option one checked by default; the selection is read later through
        // isChecked in startInteractiveMode.
        mRdgrouphudong = (RadioGroup) findViewById(R.id.rd_mRdgrouphudong);
        mRdBtnOne = (RadioButton) findViewById(R.id.rd_mrdbtnone);
        mRdBtnTwo = (RadioButton) findViewById(R.id.rd_mrdbtntwo);
        mRdgrouphudong.check(R.id.rd_mrdbtnone);

        mRdgrouphudong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-checking the id just chosen does not change the selection; the listener keeps
                // no state of its own.
                switch (checkedId) {
                    case R.id.rd_mrdbtnone:
                        mRdgrouphudong.check(R.id.rd_mrdbtnone);
                        break;
                    case R.id.rd_mrdbtntwo:
                        mRdgrouphudong.check(R.id.rd_mrdbtntwo);
                        break;
                }
            }
        });
    }

    //启动 开启互动直播游戏模式
    private void startInteractiveMode(final String liveMode, final String pushUrl, int game_id, Map<String, String> map) {

        // Adds the chosen game cost, 10 or 50, to the caller's parameters and caches the same
        // value under "game_cost"; if neither option is checked no cost is added.
        if (mRdBtnOne.isChecked()) {
            map.put("game_cost", "10");
            CacheUtils.setString("game_cost", "10");
        } else if (mRdBtnTwo.isChecked()) {
            map.put("game_cost", "50");
            CacheUtils.setString("game_cost", "50");
        }

        SolvaLinLog.e(TAG, "开启互动直播成功 startInteractiveMode==");
        // The body is the caller's map as JSON: for the Dahua button it holds cost_unit "vfc" plus
        // game_cost, for the IQ button it holds whatever InteractiveDialogUtil produced plus
        // game_cost.
        JSONObject jsonObject = new JSONObject(map);
        // Example: room_id "88" with game_id 1 from the Dahua button gives
        // Start_interactive_GameMode + "88/games/1"; the IQ button uses game_id 2.
        String InteractiveModeUrl = Constants.Start_interactive_GameMode+mTheHostInf.room_id+"/games/"+ game_id;

        JsonRequest<JSONObject> InteractiveMode = new JsonObjectRequest(Request.Method.POST, InteractiveModeUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject message) {
                        try {
                            SolvaLinLog.e(TAG, "开启互动直播成功 message== aaa " + message.toString());
                            SolvaLinLog.e(TAG, "开启互动直播成功 min_players== " + message.optString("min_players"));
                            // min_players and interval from the game response are cached for later
                            // screens; optInt yields 0 when a field is absent.
                            CacheUtils.setInt("min_players", message.optInt("min_players"));
                            CacheUtils.setInt("interval", message.optInt("interval"));
                            Intent intent = new Intent(mPrentContext, StartLiveActivity.class);
                            // The camera side is passed on (0 front, 1 back) so the live screen
                            // can open the same camera that was previewed here.
                            if(mStreamer.isFrontCamera()) { //判断是前置or 后置;
                                //0 前置  1 后置
                                intent.putExtra("frontOrhind",0);
                            }else {
                                intent.putExtra("frontOrhind",1);
                            }
                            // Released before the next activity starts; onDestroy calls release
                            // again when this activity finishes.
                            mStreamer.release();// 推流释放
                            intent.putExtra("liveMode",liveMode);
                            // CLEAR_TOP removes any activities above an existing StartLiveActivity
                            // instance in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("pushUrl",pushUrl); // 推流地址
                            intent.putExtra("roomname", mRoomNameStr);
                            // Number of rounds comes from the game response and defaults to 0 if
                            // missing.
                            intent.putExtra("rounds", message.optInt("rounds"));

                            startActivity(intent);
                            PreparePushVideoActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError message) {
                // The push URL was already obtained, so a failed game start re-enables the button
                // and calls Sealtheroom to send the stop request for that live.
                mBeginPlayerBtn.setEnabled(true);
                Sealtheroom();
                if (message.networkResponse == null) {
                    PubUiUtils.showToast(R.string.netword_error);
                } else {

                    try {
                        String str = new String(message.networkResponse.data, "UTF-8");
                        JSONObject jsonObject = new JSONObject(str);
                        SolvaLinLog.e(TAG, "开启互动直播== STATECODE:" + message.networkResponse.statusCode + " str:" + jsonObject.toString());
                        int error_code = jsonObject.optInt("error_code");
                        int strCode = -1;
                        // Codes 30004, 60000 and 60001 share one message; any other code is only
                        // logged.
                        if (30004 == error_code || 60000 == error_code || 60001 == error_code) {
                            strCode = R.string.game_error_30004;
                        }
                        if (strCode != -1) {
                            String errorStr = mPrentContext.getResources().getString(strCode);
                            PubUiUtils.getInstance().showTwoBtnDialog(mPrentContext, errorStr, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
                return headers;
            }
        };
        InteractiveMode.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(InteractiveMode);
    }

    // 获取用户地理位置信息
    public void GetUserLocation(){
        // Starts the application's location service; the listener below reacts once, stopping the
        // service and reverse-geocoding that fix.
        SolvaLinApplication.getInstance();
        SolvaLinApplication.startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // isLocation keeps later fixes from issuing more lookups if the listener fires
                // again before stopLocation takes effect.
                if(aMapLocation != null && isLocation){
                    SolvaLinLog.e(TAG," logIm aMapLocation 经度 :"+aMapLocation.getLongitude() + " 纬度 :"+aMapLocation.getLatitude());
                    SolvaLinApplication.getInstance();
                    SolvaLinApplication.stopLocation();
                    getLocationJson(aMapLocation.getLongitude(),aMapLocation.getLatitude());
                    isLocation = false;
                }

            }
        });

    }

    // 高德地图查询地理位置信息接口
    public void getLocationJson(double jd,double wd){

         // Longitude comes first in the location parameter: jd=114.3, wd=30.6 gives
         // "location=114.3,30.6". A failed request is ignored, leaving getLocationJson null so no
         // upload happens.
         String LocationJson = getString(R.string.amap_regeo_url) + "?key=YOUR_AMAP_KEY&location="+jd+","+wd;
        SolvaLinLog.e(TAG,"logIm aMapLocationUrl "+ LocationJson);
        StringRequest  LocationJsonrequest = new StringRequest(StringRequest.Method.GET, LocationJson, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG,"logIm aMapLocation 查询成功      "+ s.toString());
                // Kept as the unparsed response text; UpUserLocation Base64-encodes it as is.
                getLocationJson = s.toString();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        LocationJsonrequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(LocationJsonrequest);
    }

    //上传用户地理位置信息接口
    public void UpUserLocation(){
        // Callers check that getLocationJson is not empty first; getBytes on a null value would
        // throw here. The upload runs in parallel with the start chain and its outcome does not
        // affect starting the live.
        SolvaLinLog.e(TAG,"用户地理位置Url  "+Constants.UpUsreLocation);

        // The body is {"provider": "Android.Gaode", "location": Base64 of the geocode text};
        // NO_WRAP keeps the Base64 on one line inside the JSON string.
        Map<String, String> params = new HashMap<>();
        params.put("provider","Android.Gaode");
        SolvaLinLog.e(TAG," getLocationJson "+getLocationJson);
        SolvaLinLog.e(TAG," getLocationJson Base64 "+Base64.encodeToString(getLocationJson.getBytes(), Base64.NO_WRAP));
       params.put("location", Base64.encodeToString(getLocationJson.getBytes(), Base64.NO_WRAP));
        SolvaLinLog.e(TAG, params.toString());
        JSONObject jsonObject = new JSONObject(params);

            JsonRequest<JSONObject> UpUserLocation = new JsonObjectRequestHBTV(Request.Method.POST, Constants.UpUsreLocation, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            SolvaLinLog.e(TAG,"getLocationJson 上传用户地理位置成功耶");
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    SolvaLinLog.e(TAG,"getLocationJson 上传用户地理位置失败 statusCode ");
                    // Error details are only logged; a missing network response makes this throw
                    // into the catch, which logs the exception message.
                    try {
                        String str = new String(volleyError.networkResponse.data, "UTF-8");
                        SolvaLinLog.e(TAG,"getLocationJson 上传用户地理位置失败== STATECODE:"+volleyError.networkResponse.statusCode+" STR:"+ new JSONObject(str).toString());
                    } catch (Exception e) {
                        SolvaLinLog.e(TAG,"getLocationJson 上传用户地理位置失败 e "+e.getMessage());
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization",
                            DeviceInfo.getUserAuthorization(context));

                    headers.put("Content-Type", "application/json");

                    return headers;
                }

            };

            UpUserLocation.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(UpUserLocation);

    }


    private void initSetValue() {
        // Prefills the room name from the host record and puts the cursor after the last
        // character.
        mEdRoomname.setText(mTheHostInf.room_name);
        mEdRoomname.setSelection(mEdRoomname.getText().length());
        // The RecyclerView only exists in the personal layout, so the four-column grid is set up
        // only there.
        if (mCompereTypeRecv != null)
            mCompereTypeRecv.setLayoutManager(new GridLayoutManager(mPrentContext, 4));

    }



    /**
     * Checks the host's online and ban status after the room update succeeds; a control_flag of
     * "1" or "2" shows a blocking message, and any other value, including empty, runs the callback
     * that continues the start chain. The button is re-enabled in every branch, before the
     * callback runs.
     */
    public void selectZhuboline(final InterfaceConstants.exSuccessCallback callback){

        String onLineUrl = Constants.V1_BASE_URL +"/v1/comperes/"+mTheHostInf.room_id+"/online";
        SolvaLinLog.e(TAG, "查询主播在线状态 URL ==" + onLineUrl);
        StringRequest request = new StringRequest(Request.Method.POST, onLineUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                     // A new status object is built on each call; only the fields read below are
                     // filled.
                     mUserLineStatus =  new UserLineStatus();
                    JSONObject obj = new JSONObject(s);
                    SolvaLinLog.e(TAG, "----------- 查询成功主播在线状态 = " + obj.toString());
                    mUserLineStatus.is_lived = obj.optBoolean("is_lived");
                    mUserLineStatus.is_followed =obj.optBoolean("is_followed");
                    mUserLineStatus.has_award = obj.optBoolean("has_award");
                    mUserLineStatus.task_id = obj.optString("task_id");
                    mUserLineStatus.control_flag = obj.optString("control_flag");

                    mBeginPlayerBtn.setEnabled(true);
                    String errorMsg = null;
                    // Only "1" and "2" select a message; the two checks share errorMsg so a single
                    // dialog is shown.
                    if (!TextUtils.isEmpty(mUserLineStatus.control_flag)) {
                        if (mUserLineStatus.control_flag.equals("1"))
                            errorMsg = getString(R.string.closure_zg);
                        else if (mUserLineStatus.control_flag.equals("2"))
                            errorMsg = getString(R.string.closure_ff);
                    }
                    if (errorMsg == null) {
                        SolvaLinLog.e(TAG, "errorMsg == NULL");
                        if (callback != null) {
                            callback.exSuccess();
                            SolvaLinLog.e(TAG, "errorMsg == NULL  callback != NULL");
                        }

                    } else {
                        SolvaLinLog.e(TAG, "errorMsg != NULL"+ errorMsg);
                        PubUiUtils.getInstance().showOneBtnDialog(context, errorMsg, null);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // The error is only logged; the chain stops here and the button is re-enabled
                    // before the body is read.
                    mBeginPlayerBtn.setEnabled(true);
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "查询主播在线状态失败== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());

                } catch (Exception e) {
                    SolvaLinLog.e(TAG, e.getMessage());
                }
               

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization",
                        DeviceInfo.getUserAuthorization(context));
                return headers;
            }

        };
        SolvaLinApplication.getQueue().add(request);
    }

    private void initGamery() {
        // The streamer draws its preview into this GLSurfaceView; capture itself starts in
        // onResume once permissions are in place.
        mCameraGLSurfaceView = (GLSurfaceView) findViewById(R.id.camera_preview);


        mStreamer = new KSYStreamer(this);
        mStreamer.setDisplayPreview(mCameraGLSurfaceView);  //设置预览view
    }




    private void setListener() {
        // Close, share toggle and camera switch are wired in both layouts.
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.share_switch_btn).setOnClickListener(this);
        findViewById(R.id.switch_camery_btn).setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview while paused; a streamer that is already recording switches to
        // audio-only so sound keeps going in the background.
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
        if (mStreamer.isRecording()) {
            //Audio 单独在后台运行
            mStreamer.setAudioOnly(true);
        }
    }

    @Override
    protected void onResume() {
        // Preview is attempted on every resume because it was stopped in onPause.
        super.onResume();
        // 运行时权限
        startCameraPreviewWithPermCheck(); //开始预览采集到数据
        mStreamer.onResume();
        // Reverses the audio-only switch made in onPause.
        if (mStreamer.isRecording()) {
            mStreamer.setAudioOnly(false);
        }
    }

    /* 运行时权限检查 */
    private void startCameraPreviewWithPermCheck() {
        // Preview starts only when both camera and audio are already granted; otherwise API 23 and
        // above gets a permission request (storage included) and older versions get a toast, and
        // no preview starts in this call.
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED ||
                audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                //permission 未授予
                String[] CAMERA_PERMISSIONS = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS,
                        PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                Toast.makeText(this, "No CAMERA or AudioRecord permission, please check",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }


    @Override
    protected void onDestroy() {
        // Streamer is released before the base class tears the activity down.
        mStreamer.release();
        super.onDestroy();
         }

    @Override
    public void onClick(View v) {
        // Re-read on every click so the QQ shares use the current cached user id.
        user_id  = CacheUtils.getString("user_id");

        switch (v.getId()){
            // The first argument selects friend chat (false) or moments (true); the room id goes
            // into the share link as "room_id=", and the host name is wrapped in single quotes.
            case R.id.btn_readylive_fx_weixin: //微信分享给好友
                ShareUtils.getInstance(this).shareToWChat(false, "room_id=" + mTheHostInf.room_id,
                        mTheHostInf.avatar, "'" + mTheHostInf.display_name + "'", true);
                break;
            case R.id.btn_readylive_fx_pengyouquan: //朋友圈分享给朋友
                ShareUtils.getInstance(this).shareToWChat(true, "room_id=" + mTheHostInf.room_id,
                        mTheHostInf.avatar, "'" + mTheHostInf.display_name + "'", true);
                break;
            case R.id.btn_readylive_fx_weibo: //微博
                // Weibo sharing goes through TaskActivity with the host's name and avatar and
                // is_share set; without the Weibo app only a toast is shown.
                if (SolvaLinApplication.getInstance().mWeiboShareAPI.isWeiboAppInstalled()) {
                      Intent intent = new Intent(mPrentContext,TaskActivity.class);
                        intent.putExtra("nickname",mTheHostInf.display_name);
                        intent.putExtra("avatar",mTheHostInf.avatar);
                        intent.putExtra("is_share",true);
                      SolvaLinLog.e("shaaa",mTheHostInf.avatar);
                        ShareUtils.mIsFromTaskActivity = false;
                      startActivity(intent);
                } else {
                    PubUiUtils.showToast(R.string.weobo_notinstall);
                }
                break;
            case R.id.btn_readylive_fx_qq: //QQ
                // The QQ text is built from a string resource with the quoted host name, and the
                // link carries "from=" plus the user id.
                String content = getResources().getString(R.string.share_to_qqspace,"'" + mTheHostInf.display_name + "'");
                ShareUtils.getInstance(this).shareToQQ(this, "from=" + user_id, content, mTheHostInf.avatar);
                break;
            case R.id.btn_readylive_fx_qzone:  // 空间
                String content1 = getResources().getString(R.string.share_to_qqspace,"'" + mTheHostInf.display_name + "'");
                ShareUtils.getInstance(this).shareToQQQzone(this, "from=" + user_id, content1, mTheHostInf.avatar, true);
                break;
            case R.id.btn_readylive_dahua:  // 大话说直播按钮
                // Location upload is fired only if the geocode text has arrived; it does not wait
                // for or block the start chain.
                if(!TextUtils.isEmpty(getLocationJson)) {
                    UpUserLocation();
                }

                // Dahua mode runs update, status check, push URL, then game start with game_id 1
                // and cost unit "vfc"; liveMode is cached once the push request has been queued.
                updateZhuboInfo(new InterfaceConstants.exSuccessCallback() {
                    @Override
                    public void exSuccess() {
                        Map<String, String> params = new HashMap<>();
                        params.put("cost_unit","vfc");
                        getTuiliuUrl("LiveModeDahua",1,params);
                        CacheUtils.setString("liveMode","LiveModeDahua");
                    }
                });

                break;
            case R.id.btn_readylive_iq:  // IQ币按钮
                if(!TextUtils.isEmpty(getLocationJson)) {
                    UpUserLocation();
                }
                // A still-showing IQ dialog is dismissed so only one is open.
                if (mTickInsDialogutil != null && mTickInsDialogutil.isShowing()) {
                    mTickInsDialogutil.dismiss();
                }

                // The dialog hands back the game parameters; only then does the same chain run
                // with game_id 2 and liveMode "LiveModeIq".
                mTickInsDialogutil = new InteractiveDialogUtil(context, new InteractiveDialogUtil.gameStartLive() {
                    @Override
                    public void gameStart(final Map<String, String> params) {
                        // 发送 接口请求

                        updateZhuboInfo(new InterfaceConstants.exSuccessCallback() {
                            @Override
                            public void exSuccess() {
                                SolvaLinLog.e(TAG,"btn_readylive_iq getTuiliuUrl");
                                getTuiliuUrl("LiveModeIq",2, params);
                                CacheUtils.setString("liveMode","LiveModeIq");

                            }
                        });

                    }
                });
                mTickInsDialogutil.show();

                break;
            case R.id.btn_readyliveseed_start:  // 普通直播
                if(!TextUtils.isEmpty(getLocationJson)) {
                    UpUserLocation();
                }

                // Personal mode clears the cached liveMode and starts with game_id -1 and no
                // parameter map.
                CacheUtils.setString("liveMode","");
                updateZhuboInfo(new InterfaceConstants.exSuccessCallback() {
                    @Override
                    public void exSuccess() {
                        getTuiliuUrl("LiveModePersonal",-1,null);
                    }
                });

                break;
            case R.id.share_switch_btn: // 切换预览主界面和分享界面 分享给朋友
                // Only opens the share panel; closing it is done by close and back.
                if (mShareView.getVisibility() == View.GONE) {
                    showShareViews();
                }
                break;

            case R.id.switch_camery_btn: //切换 前后置摄像头
                onSwitchCamClick();
                break;
            case R.id.tickets_instructions_tx: //门票说明
                showTicketsDialog();
                break;

            case R.id.title_type_one:  // 第一个游戏分类
                setTitleSelected(0);
                break;

            case R.id.title_type_two: // 第二个游戏分类
                setTitleSelected(1);
                break;

            case R.id.title_type_three: //第三个游戏分类
                setTitleSelected(2);
                break;


            case R.id.more_type_btn: // 展开或者取消展开
                // Toggles the tag grid between VISIBLE and INVISIBLE; INVISIBLE keeps its space in
                // the layout. The button shows "▼" while expanded and the shenglue string
                // otherwise.
                if (mCompereTypeRecv.getVisibility() == View.INVISIBLE) {
                    mBtnmore.setTextColor(getResources().getColor(R.color.white));
                    mBtnmore.setText("▼");
                    mCompereTypeRecv.setVisibility(View.VISIBLE);
                } else {
                    mCompereTypeRecv.setVisibility(View.INVISIBLE);
                    mBtnmore.setText(getResources().getString(R.string.shenglue));
                    mBtnmore.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.btn_interactive:
                showTicketsDialoginteractive();

                break;


            case R.id.close_btn: // 关闭
                // Close first leaves the share panel; only from the main panel does it finish the
                // screen.
                if (mShareView.getVisibility() == View.VISIBLE) {
                    hidenShareViews();
                } else {
                    finish();
                }
                break;
        }
    }

    private void showTicketsDialog() {
        // One tickets dialog at a time: a showing one is dismissed before a new one is built; the
        // false flag marks the personal variant with four lines.
        if (mTickInsDialog != null && mTickInsDialog.isShowing()) {
            mTickInsDialog.dismiss();
        }
        mTickInsDialog = new TickInsDialog(mPrentContext, false);
        mTickInsDialog.setTitle(getResources().getString(R.string.tick_ins_title));
        mTickInsDialog.setOne(getResources().getString(R.string.ticket_detail_1));
        mTickInsDialog.setTwo(getResources().getString(R.string.ticket_detail_2));
        mTickInsDialog.setThree(getResources().getString(R.string.ticket_detail_3));
        mTickInsDialog.setFour(getResources().getString(R.string.ticket_detail_4));
        mTickInsDialog.setRightBtnListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mTickInsDialog.show();
    }

    private void showTicketsDialoginteractive() {
        // Interactive variant: the true flag and a fifth line distinguish it from
        // showTicketsDialog.
        if (mTickInsDialog != null && mTickInsDialog.isShowing()) {
            mTickInsDialog.dismiss();
        }
        mTickInsDialog = new TickInsDialog(mPrentContext, true);

        mTickInsDialog.setTitle(getResources().getString(R.string.tick_ins_titleinteractive));
        mTickInsDialog.setOne(getResources().getString(R.string.ticket_detail_interactive1));
        mTickInsDialog.setTwo(getResources().getString(R.string.ticket_detail_interactive2));
        mTickInsDialog.setThree(getResources().getString(R.string.ticket_detail_interactive3));
        mTickInsDialog.setFour(getResources().getString(R.string.ticket_detail_interactive4));
        mTickInsDialog.setFrive(getResources().getString(R.string.ticket_detail_interactive5));
        mTickInsDialog.setRightBtnListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mTickInsDialog.show();
    }

    // 获取全部标签
    public void getAllTag() {
        // Both tag lists are cleared before the request so a repeated call does not append
        // duplicates. The response is a JSON array of objects with tag_id and name; it refills
        // both lists, selects the first title tag, and installs a fresh adapter.
        mTypeRecyclerList.clear();
        mTypeTitleList.clear();
        StringRequest gettag = new StringRequest(Request.Method.GET, Constants.SEARCH_HOTTAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "获取标签成功 s =" + s);
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            GameChannel gameChannel = new GameChannel();
                            gameChannel.channel_id = obj.optInt("tag_id");
                            gameChannel.name = obj.optString("name");
                            // Example: five tags fill title buttons 0 to 2 from tags 0 to 2, while
                            // tags 3 and 4 go to the RecyclerView at positions 0 and 1.
                            if (i < 3) {
                                mTypeTitleList.add(gameChannel);
                                setTitleTypeTextData(gameChannel, i);
                            } else {
                                mTypeRecyclerList.add(gameChannel);

                            }
                        }
                    }
                    // With at least one tag this selects title button 0, so a tag is preselected
                    // before the host touches anything.
                    setTitleTypeStatus();
                    mReadyLiveFenleiAdapter = new ReadyLiveFenleiAdapter(mTypeRecyclerList, mPrentContext);
                    mCompereTypeRecv.setAdapter(mReadyLiveFenleiAdapter);

                    mReadyLiveFenleiAdapter.setOnItemClickListener(new ReadyLiveFenleiAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(TextView view, GameChannel data, int Postion) {
                            mSelectedGameChannel = data;
                            // Removes the highlight of the previous grid item;
                            // findViewHolderForLayoutPosition returns null for an item that is not
                            // laid out, in which case nothing is restyled.
                            if (mBeforIndex >= 0) {
                                mSelectedRecyclerItem = (ReadyLiveFenleiAdapter.FenleiViewHolder) mCompereTypeRecv.findViewHolderForLayoutPosition(mBeforIndex);
                                if (mSelectedRecyclerItem != null) {
                                    mSelectedRecyclerItem.mbtntitle.setTextColor(getResources().getColor(R.color.white));
                                    mSelectedRecyclerItem.mbtntitle.setBackground(getResources().getDrawable(R.mipmap.ic_readyseed_fenlei_unclick));
                                }
                            }
                            mSelectedRecyclerItem = (ReadyLiveFenleiAdapter.FenleiViewHolder) mCompereTypeRecv.findViewHolderForLayoutPosition(Postion);
                            mSelectedRecyclerItem.mbtntitle.setTextColor(getResources().getColor(R.color.white));
                            mSelectedRecyclerItem.mbtntitle.setBackground(getResources().getDrawable(R.mipmap.ic_readyseed_fenlei_onclick));

                            // Moves the selection off the title buttons so only one tag appears
                            // highlighted.
                            clearTitleSelected();
                            mBeforIndex = Postion;
                            SolvaLinLog.e(TAG, "adapter:" + mSelectedGameChannel.channel_id);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The shared error dialog is shown before the body is parsed, so it appears even
                // when there is no network response.
                showErrorDialog(volleyError);
                try {
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "获取标签失败== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
                } catch (Exception e) {

                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
                return headers;
            }
        };
        gettag.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(gettag);

    }

    //设置 三个头部标签显示值
    private void setTitleTypeTextData(GameChannel gameChannel, int index) {
        // Index 0 to 2 selects the title button; other indexes are ignored.
        switch (index) {
            case 0:
                mTitleTypeOne.setText(gameChannel.getName());
                break;
            case 1:
                mTitleTypeTwo.setText(gameChannel.getName());
                break;
            case 2:
                mTitleTypeThree.setText(gameChannel.getName());
                break;
        }
    }

    //选中标签
    private void setTitleSelected(int selectedIndex) {
        // Moves the highlight to title button selectedIndex, removes any grid highlight, and makes
        // that title's tag the selected one; selectedIndex must be below mTypeTitleList.size(),
        // which holds because buttons without a tag are hidden.
        clearTitleSelected();
        mTitleIndex = selectedIndex;
        // setTitle styles the button at mTitleIndex, so the index is assigned before this call.
        setTitle(R.color.white, R.mipmap.ic_readyseed_fenlei_onclick);
        if (mBeforIndex >= 0) {
            mSelectedRecyclerItem = (ReadyLiveFenleiAdapter.FenleiViewHolder) mCompereTypeRecv.findViewHolderForLayoutPosition(mBeforIndex);
            if (mSelectedRecyclerItem != null) {
                mSelectedRecyclerItem.mbtntitle.setTextColor(getResources().getColor(R.color.white));
                mSelectedRecyclerItem.mbtntitle.setBackground(getResources().getDrawable(R.mipmap.ic_readyseed_fenlei_unclick));
            }
            mBeforIndex = -1;
        }
        this.mSelectedGameChannel = mTypeTitleList.get(selectedIndex);
        SolvaLinLog.e(TAG, mSelectedGameChannel.channel_id + "");
    }

    //取消选中标签
    private void clearTitleSelected() {
        // Restores the unselected look on the highlighted title button, if any, and marks none as
        // selected.
        if (mTitleIndex >= 0) {
            setTitle(R.color.white, R.mipmap.ic_readyseed_fenlei_unclick);
            mTitleIndex = -1;
        }
    }

    //选择标签背景值
    private void setTitle(int textColor, int drawable) {
        // Restyles only the button at mTitleIndex; -1 or any other value changes nothing.
        switch (mTitleIndex) {
            case 0:
                mTitleTypeOne.setTextColor(getResources().getColor(textColor));
                mTitleTypeOne.setBackground(getResources().getDrawable(drawable));

                break;
            case 1:
                mTitleTypeTwo.setTextColor(getResources().getColor(textColor));
                mTitleTypeTwo.setBackground(getResources().getDrawable(drawable));
                break;
            case 2:
                mTitleTypeThree.setTextColor(getResources().getColor(textColor));
                mTitleTypeThree.setBackground(getResources().getDrawable(drawable));
                break;
        }
    }

    //设置三个头部标签显示个数
    private void setTitleTypeStatus() {
        // An empty list hides the whole tag area; otherwise the first tag is selected and unused
        // title buttons are hidden: one tag hides buttons two and three, two tags hide button
        // three, three tags leave all shown.
        if (mTypeTitleList.size() > 0) {
            mTypeMainView.setVisibility(View.VISIBLE);
            mSelectedGameChannel = mTypeTitleList.get(0);
            setTitleSelected(0);
            switch (mTypeTitleList.size()) {
                case 1:
                    mTitleTypeTwo.setVisibility(View.INVISIBLE);
                    mTitleTypeThree.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mTitleTypeThree.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            mTypeMainView.setVisibility(View.GONE);
        }
    }



    // 后台开启直播
    public void getTuiliuUrl(final String liveMode, final int game_id, final Map<String ,String> map) {
        // Asks the server to start the live; the response body is used directly as the push URL.
        // For "livestatus" 1 the game start follows, for 2 StartLiveActivity opens at once, and
        // for other values nothing more happens after success.
        SolvaLinLog.e(TAG, " 获取推流URL 1");
        SolvaLinLog.e(TAG, " 获取推流URL 1");

        StringRequest request = new StringRequest(StringRequest.Method.POST, Constants.START_LIVESEED_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                SolvaLinLog.e(TAG, " 获取推流URL 成功  =");
                String pushUrl = message.toString();
                SolvaLinLog.e(TAG, "ZHOU01 获取推流 pushUrl==" + pushUrl + " ticket_id =" + ticket_id);
                SolvaLinLog.e(TAG, "ZHOU01 获取推流 ticket_id =" + ticket_id);

                if(intent.getIntExtra("livestatus",0) == 1) { //互动直播
                    startInteractiveMode(liveMode,pushUrl,game_id,map);
                }else    if (intent.getIntExtra("livestatus",0) == 2){
                    Intent intent = new Intent(mPrentContext, StartLiveActivity.class);


                    // istickets tells the live screen whether a ticket was set, mirroring the
                    // ticket_id rule in getParams.
                    if(mRadioButton1.isChecked()) {
                        intent.putExtra("istickets",false); //是否设置门票
                    }else {
                        intent.putExtra("istickets", true); //是否设置门票
                    }
                    if(mStreamer.isFrontCamera()) { //判断是前置or 后置;
                        //0 前置  1 后置
                        intent.putExtra("frontOrhind",0);
                    }else {
                        intent.putExtra("frontOrhind",1);
                    }

                    mStreamer.release();// 推流释放
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("pushUrl",pushUrl); // 推流地址
                    intent.putExtra("roomname", mRoomNameStr);
                    startActivity(intent);
                    PreparePushVideoActivity.this.finish();
                }
             }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError message) {
                SolvaLinLog.e(TAG, " 获取推流URL 失败  =" + message.toString());
                // Every failure re-enables the start button; without a network response only the
                // network toast is shown.
                mBeginPlayerBtn.setEnabled(true);
                if (message.networkResponse == null) {
                    PubUiUtils.showToast(R.string.netword_error);
                } else {
                    try {
                        String str = new String(message.networkResponse.data, "UTF-8");
                        JSONObject jsonObject = new JSONObject(str);
                        SolvaLinLog.e(TAG, "获取推流URL== STATECODE:" + message.networkResponse.statusCode + " str:" + jsonObject.toString());
                        error_code  = jsonObject.optInt("error_code");

                        // 21327 has its own dialog here, separate from the switch below that
                        // handles the remaining known codes.
                        if (error_code == 21327) {
                            String content = mPrentContext.getResources().getString(R.string.error_21327);
                            PubUiUtils.getInstance().showOneBtnDialog(mPrentContext, content, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    // Each dialog is shown only while mIsActivityRunning is set: 20103 account
                    // closure, 21310 login timeout, 21321 and 21325 host-application prompts,
                    // 21322 and 21324 fixed messages; other codes show nothing.
                    switch (error_code) {
                        case 20103:
                            if (mIsActivityRunning)
                                PubUiUtils.getInstance().showOneBtnDialog(mPrentContext, getString(R.string.closure), null);
                            break;
                        case 21310: //登录超时
                            if (mIsActivityRunning)
                                DialogUtil.showTipDialog(mPrentContext, getString(R.string.login_outtime));
                            break;
                        case 21321:
                            if (mIsActivityRunning)
                                showDialog(null);
                            break;
                        case 21322:
                            if(mIsActivityRunning){
                                PubUiUtils.getInstance().showOneBtnDialog(mPrentContext,getString(R.string.error_code_21322),null);
                            }
                            break;
                        case 21324:
                            if(mIsActivityRunning){
                                PubUiUtils.getInstance().showOneBtnDialog(mPrentContext,getString(R.string.error_code_21324),null);
                            }
                            break;
                        case 21325:
                            if (mIsActivityRunning)
                                showDialog1();
                            break;
                        default:
                            break;
                    }

                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as the form body of the POST: the screen width and height,
                // plus a ticket only in personal mode.
                Map<String, String> params = new HashMap<String, String>();
                params.put("width", "" + PubUiUtils.getInstance().getScreenWidth(mPrentContext));
                params.put("height", "" + PubUiUtils.getInstance().getScreenHeight(mPrentContext));

                // ticket_id is sent only when livestatus is 2, "no ticket" is unchecked and an
                // option was picked; example: third option checked gives ticket_id 3 and the field
                // "ticket_id"="3".
                if(intent.getIntExtra("livestatus",0) == 2) {
                    if(mRadioButton1.isChecked()) {
                        SolvaLinLog.e(TAG, "ticket_id=========");
                    }else {
                        if (ticket_id != -1) {
                            params.put("ticket_id", "" + ticket_id);
                        }
                    }
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
                return headers;
            }
        };

        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    // 提示用户 开启直播 提示框
    private void showDialog(final String dialogContent) {
        // The prompt routes the host on: with a cached "comperep_hone" value and content other
        // than check_error, the confirm button opens CompereCertificationActivity, but only when
        // dialogContent is null; otherwise the confirm button opens CompereCertificationActivity
        // for check_error and BoundPhoneActivity for anything else.
        if (mIsActivityRunning) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog = new HBAlarmDialog(mPrentContext);
            // This branch needs a cached phone value and any content except check_error, including
            // null.
            if (!TextUtils.isEmpty(CacheUtils.getString("comperep_hone")) && (dialogContent == null || !dialogContent.equals(getResources().getString(R.string.check_error)))) {
                SolvaLinLog.e(TAG, "执行else");
                dialog.setTitle(getString(R.string.tip));
                dialog.setDialogIcon(R.mipmap.dropdown_loading_1);
                if (dialogContent == null) {
                    dialog.setContent(getResources().getString(R.string.tpapplyfor_host));
                } else {
                    dialog.setContent(dialogContent);

                }

                // For the compere_certification_running text the left button is hidden, so only
                // confirm remains.
                if (dialogContent != null && dialogContent.equals(getResources().getString(R.string.compere_certification_running))) {
                    dialog.setLeftBtnVisibility(false);
                }
                dialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtnStr(getString(R.string.confirm_normal));
                dialog.setRightBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a custom message the confirm button only closes the dialog.
                        if (dialogContent == null) {
                            Intent intent = new Intent(mPrentContext, CompereCertificationActivity.class);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                SolvaLinLog.e(TAG, "执行if");

                // This branch always shows the default host-application text, whatever
                // dialogContent was passed.
                dialog.setTitle(getString(R.string.tip));
                dialog.setContent(getResources().getString(R.string.tpapplyfor_host));

                dialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtnStr(getString(R.string.confirm_normal));
                dialog.setRightBtnListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (dialogContent != null && dialogContent.equals(getResources().getString(R.string.check_error))) {
                            intent = new Intent(mPrentContext, CompereCertificationActivity.class);

                        } else {
                            intent = new Intent(mPrentContext, BoundPhoneActivity.class);
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    // 提示用户 开启直播 提示框
    private void showDialog1() {
        // Same default prompt as showDialog, but the confirm target depends only on the cache: an
        // empty "comperep_hone" opens BoundPhoneActivity, otherwise CompereCertificationActivity.
        if (mIsActivityRunning) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog = new HBAlarmDialog(mPrentContext);

            dialog.setTitle(getString(R.string.tip));
            dialog.setContent(getResources().getString(R.string.tpapplyfor_host));

            dialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setRightBtnStr(getString(R.string.confirm_normal));
            dialog.setRightBtnListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent;
                    if (TextUtils.isEmpty(CacheUtils.getString("comperep_hone"))) {
                        intent = new Intent(mPrentContext, BoundPhoneActivity.class);
                    } else {
                        intent = new Intent(mPrentContext, CompereCertificationActivity.class);
                    }
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    //更改 主播信息
    public void updateZhuboInfo(final InterfaceConstants.exSuccessCallback callback) {
        // First step of every start: an empty room name stops here with a toast and leaves the
        // button enabled. Otherwise the button is disabled, so repeat taps cannot queue a second
        // chain until a response re-enables it, and the room is updated before the online check
        // runs.
        if (checkInput()) {
            mBeginPlayerBtn.setEnabled(false);
            SolvaLinLog.e(TAG, "updateZhuboInfo==");
            String pushUrl = Constants.UPDATELIVE_INFO + mTheHostInf.room_id;
            StringRequest request = new StringRequest(Request.Method.PUT, pushUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    SolvaLinLog.e(TAG, "修改主播信息成功==" + s.toString());
                    SolvaLinLog.e(TAG, "未选中门票==");
                    // The callback is passed on, so the start continues only if the status check
                    // allows it.
                    selectZhuboline(callback);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mBeginPlayerBtn.setEnabled(true);
                    try {

                        // showErrorDialog sits after the body parse, so it is skipped when the
                        // error has no network response.
                        String str = new String(volleyError.networkResponse.data, "UTF-8");
                        SolvaLinLog.e(TAG, "修改主播信息成功失败== STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());

                        showErrorDialog(volleyError);
                    } catch (Exception e) {

                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parmams = new HashMap<String, String>();
                    // mRoomNameStr was set by checkInput just before this request was queued.
                    parmams.put("name", mRoomNameStr);
                    // The tag is sent as a string, e.g. channel_id 12 becomes "12"; with no tag
                    // selected, as in interactive mode, the field is omitted.
                    if (mSelectedGameChannel != null) {
                        parmams.put("tags", "" + mSelectedGameChannel.channel_id);
                    }
                    SolvaLinLog.e(TAG, " update compere info body==" + parmams.toString());
                    return parmams;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
                    return headers;
                }
            };
            request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(request);
        }

    }

    //监测输入值 正确性
    public boolean checkInput() {
        // Reads the field into mRoomNameStr as a side effect that later requests and extras depend
        // on; only an empty string fails, so a name of spaces passes.
        mRoomNameStr = mEdRoomname.getText().toString();
        if (TextUtils.isEmpty(mRoomNameStr)) {
            PubUiUtils.showToast(R.string.please_input_fangjianming);
            return false;
        }
        return true;
    }

    private void showShareViews() {
        // The share panel and the main panel replace each other; exactly one of them is visible.
        mShareView.setVisibility(View.VISIBLE);
        mMainView.setVisibility(View.GONE);
    }

    private void hidenShareViews() {
        mShareView.setVisibility(View.GONE);
        mMainView.setVisibility(View.VISIBLE);
    }

    private void onSwitchCamClick() {
        // Ignores taps less than 1000 ms after the last accepted switch: taps at 5000 and 5600 ms
        // switch once, a tap at 6000 ms switches again.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime >= 1000) {
            lastClickTime = curTime;
            mStreamer.switchCamera();
        }
    }



    @Override
    public void onBackPressed() {
        // mShareView is null until the host record arrives, so the check avoids touching it
        // earlier.
        if (mShareView != null && mShareView.getVisibility() == View.VISIBLE) {
            hidenShareViews();
        } else {
            super.onBackPressed();
        }
    }

    //隐藏 键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by a child view reach here and close the keyboard of the room-name
        // field, but only while the window's soft-input state is unspecified.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mEdRoomname != null)
                imm.hideSoftInputFromWindow(mEdRoomname.getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }



    /**
     * 初始化分享
     *
     * @param savedInstanceState
     */
    private void initShare(Bundle savedInstanceState) {
        //微博注册分享
        ShareUtils.getInstance(this).initWeiBoShare(this, savedInstanceState);
        //微信注册分享
        SolvaLinApplication.getInstance().api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Weibo is registered through ShareUtils, while the WeChat API and QQ instance are stored
        // on the application object, where the share helpers read them later.
        SolvaLinApplication.getInstance().mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Hands the new intent to ShareUtils, which reports the Weibo share result back through
        // this activity's onResponse.
        super.onNewIntent(intent);
        ShareUtils.getInstance(this).onWeiBoNewIntent(intent, this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //qq分享
        ShareUtils.getInstance(this).onActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    //wb 分享
    @Override
    public void onResponse(BaseResponse baseResponse) {

        // Weibo share result: success, cancel and failure each show a toast, the failure one with
        // the SDK message and code; other codes show nothing.
        SolvaLinLog.e(TAG, baseResponse.errCode + "");
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_success);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:

                PubUiUtils.showToast(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:

                PubUiUtils.showToast(getResources().getString(R.string.weibosdk_demo_toast_share_failed) + baseResponse.errMsg
                        + ":" + baseResponse.errCode);
                break;
        }

    }

    //qq 分享
    @Override
    public void onComplete(Object o) {
        // QQ share callbacks only log and show nothing to the user.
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

    //wx 分享
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // WeChat share result: OK and user cancel have their own toasts, while denied auth and
        // every other code show the failure toast.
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


    // 获取可设置门票
    private void getSetTickets() {
        // Builds one RadioButton in mMainRG and one price label in mLinearLayout per ticket
        // option, so label i sits beside button i. The response is a JSON array whose "price"
        // field is itself a JSON array encoded as a string; an exception stops the loop and keeps
        // the rows already added.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.GET_SET_TICKETS, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    SolvaLinLog.e(TAG, "ZHOU01 获取可设置门票信息成功 jsonArray :" + jsonArray.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        RadioButton radioButton = new RadioButton(context);
                        radioButton.setButtonDrawable(R.drawable.com_checkbox_bg);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dimen_30));
                        radioButton.setGravity(Gravity.CENTER_VERTICAL);
                        radioButton.setLayoutParams(params);
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams tex = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dimen_30));
                        tex.setMargins(0, 0, 0, -5);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setLayoutParams(tex);
                        textView.setTextColor(Color.parseColor("#ffffff"));
                        // The first price entry's sku.price is sku1; a second entry, if present,
                        // supplies sku2.
                        JSONArray price = new JSONArray(jsonObject.optString("price"));
                        JSONObject pay_typeVcy = price.optJSONObject(0);
                        JSONObject sku1js = pay_typeVcy.optJSONObject("sku");
                        int sku1 = sku1js.optInt("price");

                        if (price.length() > 1) {
                            JSONObject pay_typeVfc = price.optJSONObject(1);
                            JSONObject sku2js = pay_typeVfc.optJSONObject("sku");
                            int sku2 = sku2js.optInt("price");
                            // Html.fromHtml renders the price text with icons, and
                            // getImageGetterInstance loads each img src.
                            textView.setText(Html.fromHtml(descString(sku1, sku2), getImageGetterInstance(), null));
                        } else {
                            textView.setText(Html.fromHtml(descString(sku1, -1), getImageGetterInstance(), null));
                        }

                        // Id 1000 + i links this button to the ticket cases in initnormalpersonal;
                        // the tag stores the first price.
                        radioButton.setId(rdbt_ready + i);
                        radioButton.setTag(sku1);

                        mLinearLayout.addView(textView);
                        mMainRG.addView(radioButton);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SolvaLinLog.e(TAG, "ZHOU01 获取可设置门票信息成功 Exception : msg :" + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "ZHOU01 获取可设置门票信息失败");
                // The shared error dialog is shown first; parsing the body is only for the log and
                // may throw into the empty catch.
                showErrorDialog(volleyError);
                try {
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "ZHOU01 获取可设置门票信息失败 :" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
                } catch (Exception e) {

                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);

    }


    // img src 为 drawable 资源 id，由 getImageGetterInstance 解析
    private String descString(int sku1, int sku2) {
        // sku2 of -1 means a single price; example: sku1 10 and sku2 20 give "10g" plus the first
        // icon, "/", then "20g" plus the second icon.
        SolvaLinLog.e(TAG, "生成 texview descString sku1 " + sku1 + " sku2 " + sku2);
        if (sku2 != -1) {
            return sku1 + "g<img src='2130903477'/>/" + sku2 + "g<img src='2130903478'/>";
        } else {
            return sku1 + "g<img src='2130903477'/>";
        }
    }

    /**
     * Single-price form of descString without the sku2 check.
     */
    private String descString2(int sku1) {
        SolvaLinLog.e(TAG, "生成 texview descString2 sku1 " + sku1);
        return sku1 + "g<img src='2130903477'/>";
    }

    /**
     * Each img src must be a decimal resource id: it is parsed with Integer.parseInt, so any other
     * text throws NumberFormatException. Bounds are set to the intrinsic size because Html places
     * the drawable using its bounds.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * Sends a DELETE to the stop URL to end the live that getTuiliuUrl started; called when the
     * interactive game start fails, and its outcome is only logged.
     */
    public void Sealtheroom() {
        StringRequest request = new StringRequest(StringRequest.Method.DELETE, Constants.STOP_LIVESEED_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "停止成功" + s.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


                try {
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "停止直播==" + str);
                } catch (Exception e) {
                    e.printStackTrace();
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
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }


}
