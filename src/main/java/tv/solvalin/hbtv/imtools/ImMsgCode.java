/*
 * Holds shared message codes and static game-state flags, plus the network calls behind a host's
 * profile dialog, following and leaving a game. initData must supply the line status before the
 * profile or follow calls run, because their response handlers read and change it. The profile
 * request builds the dialog and, through its button, calls guanZhu or NoguanZhu, which dismiss
 * that same dialog through the shared field. Every request sends an Authorization header from
 * DeviceInfo, uses the shared retry policy and goes on the application-wide Volley queue. Results
 * arrive on Volley listeners, and failures are only logged or reported through callbacks.
 */
package tv.solvalin.hbtv.imtools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.CustomDialog;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.interfacepkg.InterfaceConstants;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.model.UserLineStatus;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class ImMsgCode {
    /**
     * An instance field, so each object computes it; exitGame uses it as its log tag.
     */
    public final String TAG = getClass().getSimpleName();
    public static final int Open_Game_Modle = 4001; //游戏模式
    public static final int Close_Game_Modle = 4002; //直播模式

    public static final int GAME_ADDPLAY = 4011; //加入竞猜
    public static final int GAME_EXITPLAY = 4012;//退出竞猜
    // 游戏相关
    public static final int GAME_START_PLAY = 4021;

    public static final int GAME_END = 4022;// 比赛结束
    public static final int GAME_START_PLAY_GAME_OVER = 4024; // 游戏结束
    public static final int GAME_START_PLAY_NEXT = 4025; // 游戏开始
    public static final int GAME_START_TIMEOUT = 4026; // 游戏超时
    public static final int GAME_START_PLAYCOUNT = 4027;
    public static final int GAME_START_REF = 4028; // 游戏刷新

    public static int numinit = 0;
    public static int pointsinit = 0;

    public static final int ISLIVE = 1;//判断直播间是否在直播，是否在回播
    public static final int NET_701 = 701; // 网络断开
    public static final int NET_702 = 702; // 网络恢复
    /**
     * Static and shared across all instances; exitGame sets it to true when the server confirms
     * the exit.
     */
    public static boolean comper_colse_game = false; // 主播关闭竞猜游戏
    public static final int HIDEDANMU = 11000;//几秒钟之后 隐藏弹幕
    public static final int SHOWDANMU = 11001;//弹幕写一条消息
    public static final int SelectMony = 11002;
    public static final int SHOWSOFTKEYBOARD = 11003;
    public static final int SHOWBUNTTONMENU = 11004;
    public static final int ONCLICKHIDERECI = 11005;//隐藏观众

    public static final int REREPT_SENMESSAGE_TIME = 3000;// 重发消息间隔
    /**
     * Set by initData; the profile dialog reads follows, likes and is_followed from it, and the
     * follow and unfollow responses flip is_followed.
     */
    private UserLineStatus mUserLineStatus;
    /**
     * Read once when the object is built, so a later change of the cached display name is not
     * seen; it is compared with the host's nickname to block following oneself.
     */
    private String nickname;
    /**
     * Overwritten by every profile response, and set to null when parsing fails.
     */
    public TheHostInf mTheHostInf;
    public static boolean isFristJiao = true;
    public static boolean isMeJiao = false;
    public static int topNum = -1;
    public static int topOption = -1;

    public static boolean isJiaoOne = false;
    public static boolean isJiaoOneKai = false;

    public static boolean isLiuju = false;//流局
    public static boolean iszhuboNum = false;
    public static boolean isShowtongji = false;

    public static boolean isComm = false;

    public static String whouser_id = "";


    public ImMsgCode() {
        nickname = CacheUtils.getString("display_name");
    }

    /**
     * Shared between the profile response and the follow and unfollow responses, which dismiss it;
     * it also keeps a second dialog from opening while one is showing.
     */
    private CustomDialog dialog;

    /**
     * Must run before clickTouxiangShowDia, guanZhu or NoguanZhu, whose handlers dereference this
     * status.
     */
    public void initData(UserLineStatus mUserLineStatus) {
        this.mUserLineStatus = mUserLineStatus;
    }

    //点击头像请求网络 显示的dialog
    public void clickTouxiangShowDia(final String compere_id, final Context mContext, final InterfaceConstants.concernSuccess mConcernSuccessCallback) {
        // The host id is appended directly to the base URL, so an id of 42 requests THEHOST_INFO
        // followed by 42.
        String pushUrl = Constants.THEHOST_INFO + compere_id;
        //请求个人信息
        SolvaLinLog.e("IMLOG", "Authorization>>>" + pushUrl);
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, pushUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String message) {
                        //解析个人信息
                        try {
                            // A parse exception is swallowed, and mTheHostInf is then cleared so
                            // no dialog is shown.
                            mTheHostInf = JsonUtils.getCompere(message);
                            // If getCompere returns null, toString throws here, and the catch
                            // turns that into mTheHostInf being null too.
                            SolvaLinLog.e("IMLOG", "请求玩家信息成功 >>>" + mTheHostInf.toString());
                        } catch (Exception e) {
                            mTheHostInf = null;
                        }
                        // A tap while the dialog is still showing still sends the request, but the
                        // response is then ignored.
                        if (mTheHostInf != null && (dialog == null || !dialog.isShowing())) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);//自定义构造
                            builder.initImageLoad();
                            builder.setTitle(mTheHostInf.display_name);//个人
                            // Fan and like counts come from the room's line status, not from the
                            // fetched host info.
                            builder.setFans(mUserLineStatus.follows+"");
                            builder.setHuozan(mUserLineStatus.likes+"");
                            builder.setRoomNumber(mTheHostInf.room_id + "");
                            builder.setGerenshuoming(mTheHostInf.desc);
                            builder.setSex(mTheHostInf.sex);
                            builder.setDiaLevel(mTheHostInf.level);
                            builder.setDistance(mTheHostInf.distance);
                            builder.setEarned(mTheHostInf.earned);
                            builder.setConsumed(mTheHostInf.consumed);
                            builder.setIsJubaoHiden(true);

                            //观众自己隐藏举报按钮
                            String compereUserID = compere_id;
                            String userID = CacheUtils.getString("user_id");
                            // When the viewer's cached user_id matches the host id, the builder
                            // gets setIsShow(true).
                            if (compereUserID.equals(userID)) {
                                builder.setIsShow(true);
                            }

                            // A null or non-numeric total_contribution is caught here, and no
                            // dialog is shown.
                            int gx;
                            try {
                                gx = Integer.parseInt(mTheHostInf.total_contribution);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // The raw contribution number is formatted by the UI helper before it
                            // is handed to the builder.
                            builder.setGongxianbang(PubUiUtils.getInstance().setItemContriBution(gx));
                            if (!TextUtils.isEmpty(mTheHostInf.avatar)) {
                                builder.setTouxiangUrl(mTheHostInf.avatar);
                            }


                            // The dialog must be assigned before the click listeners are attached,
                            // because their follow and unfollow responses dismiss it through this
                            // field.
                            dialog = builder.create();

                            // The listener is chosen from is_followed at build time: a followed
                            // host gets an unfollow action, otherwise a follow action, and the
                            // boolean passed with it matches that state.
                            if (mUserLineStatus.is_followed) {
                                builder.setOnclick(mContext, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Login is checked when the button is clicked, not when
                                        // the dialog is built, so logging in while the dialog is
                                        // open takes effect.
                                        if (!CacheUtils.getBoolean("ISLOGIN")) {
                                            isLog(mContext);
                                        } else {
                                            NoguanZhu(v, compere_id, mContext, mConcernSuccessCallback);
                                        }
                                    }

                                }, true);
                            } else {
                                builder.setOnclick(mContext, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!CacheUtils.getBoolean("ISLOGIN")) {
                                            isLog(mContext);
                                        } else {
                                            // Following oneself is refused locally with a
                                            // one-button dialog, and no request is sent; both of
                                            // its callbacks do nothing.
                                            if (nickname.equals(mTheHostInf.nickname)) {
                                                PubUiUtils.getInstance().showOneBtnDialog(mContext,"关注失败",new PubUiUtils.PublicDiaologCallback(){
                                                    @Override
                                                    public void onConfirm() {

                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                            } else {
                                                guanZhu(v, compere_id, mContext, mConcernSuccessCallback);
                                            }
                                        }
                                    }
                                }, false);
                            }

                            dialog.show();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When there is no network response or the body is not JSON, the exception is
                // swallowed, so a failed profile load shows nothing to the user.
                try {
                    //报错统一调用
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    //企图把返回的参数给打印出来
                    SolvaLinLog.e("IMLOG", "请求玩家信息失败 >>> STATECODE ：" + volleyError.networkResponse.statusCode + " STR:" + new JSONObject(str).toString());
                } catch (Exception e) {
                }
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley sends the request, so the authorization value is
                // read at that moment; the context check below only logs.
                Map<String, String> headers = new HashMap<String, String>();
                SolvaLinLog.e("IMLOG", "Headers  >>>");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                if (mContext == null) {
                    SolvaLinLog.e("IMLOG", "DeviceInfo== null  >");
                } else {
                    SolvaLinLog.e("IMLOG", "DeviceInfo != null  >>>");
                }
                return headers;
            }
        };
        // The shared retry policy and the application-wide queue are used for every request in
        // this class.
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    //关注
    public void guanZhu(final View v, String compere_id, final Context mContext, final InterfaceConstants.concernSuccess mConcernSuccessCallback) {


        // Follow and unfollow share this URL and differ only in HTTP method: POST here, DELETE in
        // NoguanZhu.
        String guanzhuUrl = Constants.USER_GUANZHU + compere_id;
        //关注接口 登录
        StringRequest stringRequest = new StringRequest(Request.Method.POST, guanzhuUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(final String s) {
                //关注成功
                SolvaLinLog.e("IMLOG", "关注成功 mTheHostInf =" + s.toString());
                // On success the clicked button's background changes to the followed look, the
                // status is marked followed, the dialog closes, a toast is shown and the
                // callback's concern() runs, in that order.
                v.setBackground(mContext.getResources().getDrawable(R.drawable.btn_landandport_dialogyes));
                mUserLineStatus.is_followed = true;
                if (dialog != null && dialog.isShowing()) dialog.dismiss();

                PubUiUtils.showToast(R.string.concern_success);
                if (mConcernSuccessCallback != null) {
                    mConcernSuccessCallback.concern();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //关注失败
                try {
                    // statusCode is read inside the try so that a missing network response is
                    // swallowed rather than crashing the listener.
                    SolvaLinLog.e("IMLOG", "关注失败 mTheHostInf =" + volleyError.networkResponse.statusCode);
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //请求头
                Map<String, String> headers = new HashMap<String, String>();
                String s = DeviceInfo.getUserAuthorization(mContext);
                headers.put("Authorization", s);
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }

    //取消关注
    public void NoguanZhu(final View v, String compere_id, Context mContext, final InterfaceConstants.concernSuccess mConcernSuccessCallback) {
        String guanzhuUrl = Constants.USER_GUANZHU + compere_id;
        //取消关注接口 登录
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, guanzhuUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Mirrors guanZhu: the button background is restored, is_followed is cleared, the
                // dialog is dismissed and concernCancel() is called.
                v.setBackground(mContext.getResources().getDrawable(R.drawable.btn_task_item_select));
                mUserLineStatus.is_followed = false;
                dialog.dismiss();
                PubUiUtils.showToast(R.string.away_concern_success);
                if (mConcernSuccessCallback != null) {
                    mConcernSuccessCallback.concernCancel();
                }
                //取消关注成功
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //取消关注失败
                if (volleyError.networkResponse != null) {
                    SolvaLinLog.e("IMLOG", "取消关注失败 mTheHostInf =" + volleyError.networkResponse.statusCode);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String s = DeviceInfo.getUserAuthorization(mContext);
                headers.put("Authorization", s);
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);

    }

    //提示登录
    public void isLog(Context mContext) {
        // Both callbacks passed here do nothing, so any action comes from the dialog helper
        // itself.
        PubUiUtils.getInstance().showTwoBtnDialog(mContext, new PubUiUtils.PublicDiaologCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * For a request that is sent, exitGame calls exactly one of these: exitGameSuccess on a
     * response or exitGameFail on an error.
     */
    public interface exitGameCallback {
        void exitGameFail();

        void exitGameSuccess();
    }

    /**
     * 退出游戏
     */
    public void exitGame(String mRoomID, final exitGameCallback callback,Context mContext) {
        // With no room id the method returns before any request, and neither callback is called.
        if (mRoomID == null) {
            SolvaLinLog.e(TAG, "exitGame mRoomID == null");
            return;
        }
        String StartGameUrl = Constants.IQ_EXIT_GAME + mRoomID;
        SolvaLinLog.e(TAG, "exitGameUrl==" + StartGameUrl);

        StringRequest jsonRequest = new StringRequest(Request.Method.DELETE,
                StartGameUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                SolvaLinLog.e(TAG, "exitGame退出游戏成功==" + s);

                // The static flag and the cleared liveMode value are set before the callback, so
                // the caller already sees the updated state.
                comper_colse_game = true;
                CacheUtils.setString("liveMode", "");

                if (callback != null) {
                    callback.exitGameSuccess();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                SolvaLinLog.e(TAG, "exitGame 退出游戏失败");

                try {
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    //企图把返回的参数给打印出来
                    SolvaLinLog.e(TAG, "exitGame退出游戏失败 Code"
                            + volleyError.networkResponse.statusCode
                            + " str :" + new JSONObject(str).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so exitGameFail is reported even when decoding or parsing
                    // the error body throws.
                    if (callback != null) {
                        callback.exitGameFail();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));

                return headers;
            }
        };
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }


    /**
     * 按座位顺序比较
     */
    public static class ViewPositionComparator implements Comparator<MainGameInfoReplay> {

        @Override
        public int compare(MainGameInfoReplay item, MainGameInfoReplay anotherItem) {
            int qian = item.seat_order;
            int hou = anotherItem.seat_order;

            return Integer.compare(qian, hou);
        }
    }

}
