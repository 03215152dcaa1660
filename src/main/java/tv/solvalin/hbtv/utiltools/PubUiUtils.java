/*
 * Collects the app's shared UI helpers behind one lazily created instance, plus static utilities
 * that need no instance: toasts, screen size and orientation checks, dp/px conversion, animations,
 * number and date formatting, and the login cache. The instance keeps the currently open dialogs
 * in fields, so each dialog method first dismisses or replaces the previous one of its kind, and
 * the failure dialog stores the HTTP status in a field that its button listener reads at click
 * time. A background download of a certificate file writes to a temporary file, renames it only on
 * an HTTP 200 reply, and reports failures through a main-thread Handler that also clears the
 * static in-progress flag. Session helpers write login data to CacheUtils, clear it again, and log
 * out of the NIM instant-messaging service.
 */
package tv.solvalin.hbtv.utiltools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.NimUitl.LoginSyncDataStatusObserver;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.LandPlayerActivity;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.dialog.HBAlarmDialog;
import tv.solvalin.hbtv.dialog.OneButtonDialog;
import tv.solvalin.hbtv.imageloader.utils.IoUtils;
import tv.solvalin.hbtv.model.LoginSuccessBean;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.view.FavorLayout;

/**
 * 弹窗工具类
 */

public class PubUiUtils {
    protected static final String TAG = PubUiUtils.class.getSimpleName();
    /**
     * Only one one-button dialog is tracked at a time; each method that builds a new one replaces
     * this reference, and showDialogAtTime later dismisses whatever this field holds.
     */
    private OneButtonDialog mOneButtonDialog;
    /**
     * Shared by the success, failure and two-button dialogs, so opening any of them replaces the
     * reference to the others.
     */
    private HBAlarmDialog mSuccessHBAlarmDialog;
    private HBAlarmDialog mFailHBAlarmDialog;

    /**
     * Pixel width of one page step for startAnimation; it stays 0, so no movement happens, until
     * setRemoveWidthAndSize is called.
     */
    private int mRemoveWidth = 0;
    private int mPagerSize = 0;
    /**
     * Page passed to the last startAnimation call; it sets the slide direction of the next call
     * and is reset to 0 by setRemoveWidthAndSize.
     */
    private int previousPage = 0;

    /**
     * 不为0时单按钮弹窗的按钮文字使用"okay"
     */
    public static int sure = 0;

    public static PubUiUtils sPubUiUtils;

    /**
     * Creates the shared instance on first call and returns the same one afterwards, so the dialog
     * fields and errorCode are shared by every caller.
     */
    public static PubUiUtils getInstance() {
        if (sPubUiUtils == null) {
            sPubUiUtils = new PubUiUtils();
        }
        return sPubUiUtils;
    }

    /**
     * 显示Toast，内容为空时不显示
     */
    public static void showToast(String str) {
        // TextUtils.isEmpty covers both null and "", so neither shows a toast.
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(SolvaLinApplication.getInstance(), str, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the String overload there is no empty check; an invalid resource id makes getString
     * throw Resources.NotFoundException.
     */
    public static void showToast(int resId) {
        Toast.makeText(SolvaLinApplication.getInstance(), SolvaLinApplication.getInstance().getResources().getString(resId),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Call this before startAnimation: it sets the step width and resets previousPage so the first
     * animation is measured from page 0.
     */
    public void setRemoveWidthAndSize(int removeWidth, int pagerSize) {
        mRemoveWidth = removeWidth;
        mPagerSize = pagerSize;
        previousPage = 0;
    }

    /**
     * Slides the view by one page step over 300 ms and keeps it at the end position, because
     * fillAfter is set on both the translation and the set.
     */
    public void startAnimation(View view, int page) {
        AnimationSet mAnimationSet = new AnimationSet(false);
        TranslateAnimation mRightTransAniX = null;

        float startY = 0;
        float endY = 0;
        int startX = 0;
        int endX = 0;

        // Moving forward starts one step to the left of the target, anything else starts one step
        // to the right; with mRemoveWidth 100, going from page 0 to 1 slides 0→100, and going from
        // 1 back to 0 slides 100→0.
        if (!(previousPage < page)) {
            startX = mRemoveWidth * (page + 1);
            endX = mRemoveWidth * page;
        } else {
            startX = mRemoveWidth * (page - 1);
            endX = mRemoveWidth * page;
        }

        // Only the X coordinates change; the Y start and end are both 0.
        mRightTransAniX = new TranslateAnimation(startX, endX, startY, endY);
        mRightTransAniX.setInterpolator(new LinearInterpolator());
        mRightTransAniX.setRepeatCount(0);
        mRightTransAniX.setFillAfter(true);


        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRightTransAniX);
        mAnimationSet.setDuration(300);
        view.startAnimation(mAnimationSet);
        // Stored after starting so the next call can compare against this page.
        previousPage = page;


    }

    /**
     * 检测屏幕是否横向
     *
     * @return 分辩率是否已横向为准
     */
    public static boolean isLandscape(Context aContext) {
        // Compares against ORIENTATION_LANDSCAPE only, so an undefined orientation counts as not
        // landscape.
        return aContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取屏幕高度，兼容横竖屏
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context aContext) {
        // Taking min or max of the two metrics picks the shorter or longer side by orientation,
        // rather than trusting heightPixels directly; on a 1080x1920 screen in landscape this
        // returns 1080.
        DisplayMetrics dm = aContext.getResources().getDisplayMetrics();
        if (isLandscape(aContext))
            return Math.min(dm.widthPixels, dm.heightPixels);

        else
            return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 获取屏幕宽度，兼容横竖屏
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context aContext) {
        // Mirror of getScreenHeight: landscape returns the longer side, so a 1080x1920 screen in
        // landscape reports 1920 wide.
        DisplayMetrics dm = aContext.getResources().getDisplayMetrics();
        if (isLandscape(aContext))
            return Math.max(dm.widthPixels, dm.heightPixels);
        else
            return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @return int
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest instead of truncating; at density 2.0,
        // 10.3 dp gives 20.6 + 0.5 = 21.1, so 21 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @return int
     */


    public static int px2dip(Context context, float pxValue) {
        // Same rounding trick in the other direction; at density 2.0, 45 px gives 22.5 + 0.5 = 23
        // dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 判断横竖屏
     *
     * @return int 为1时，是竖屏 int 为2时，是横屏
     */
    public static int getScreenType(Context context) {
        // Returns Configuration.orientation as is, which can also be ORIENTATION_UNDEFINED (0), in
        // which case both isLandScape and isPoriraitScape are false.
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Gives the same result as isLandscape, through getScreenType.
     */
    public static boolean isLandScape(Context aContext) {
        return getScreenType(aContext) == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPoriraitScape(Context aContext) {
        return getScreenType(aContext) == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Mounted but read-only storage reports a different state, so it returns false here.
     */
    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment
                .getExternalStorageState());
    }

    /**
     * 把用户信息保存到SharePreference里面去
     */
    public static void saveUserInfoToSharePreference(LoginSuccessBean info) {
        // Either nested bean may be null; the null checks below skip their keys, which then keep
        // whatever values an earlier login stored.
        LoginSuccessBean.Bindings bindInf = info.mBindings;
        LoginSuccessBean.OtherInfoBean otherInfoBean = info.mOtherInfoBean;
        CacheUtils.setString("display_name", info.display_name);
        CacheUtils.setString("avatar", info.avatar);
        CacheUtils.setString("access_token", info.access_token);
        CacheUtils.setString("user_id", info.user_id);
        // expires_in is stored as its string form so all session fields share setString.
        CacheUtils.setString("expires_in", info.expires_in + "");
        CacheUtils.setString("role", info.role);
        CacheUtils.setString("vip", info.vip);
        CacheUtils.setString("vip_flag", info.vip_flag);
        CacheUtils.setString("username", info.yxusername);
        CacheUtils.setString("password", info.yxpassword);
        CacheUtils.setString("chat_provider", info.yxchat_provider);
        if (otherInfoBean != null) {
            CacheUtils.setString("sex", otherInfoBean.sex);
            CacheUtils.setString("birth", otherInfoBean.birth);
        }
        if (bindInf != null) {
            //绑定手机
            CacheUtils.setString("comperep_hone", bindInf.mobilephone);
            CacheUtils.setBoolean("is_bind_weixin", bindInf.mIsBindWeixin);
        }
        //缓存等级信息
        CacheUtils.setInt("level_add", info.level);
        CacheUtils.setInt("up_required_add", info.up_required);
        CacheUtils.setInt("percent_complete_add", info.percent_complete);
        // Runs after every cache write above, so anything it reads from the cache sees the values
        // of this login.
        LoginSyncDataStatusObserver.getInstance().loginToIM();
    }

    /**
     * 清除用户的信息
     */
    public static void clearUserInfoToSharePreference() {
        // Flags are set to false and string keys are overwritten with the empty string passed in
        // as the clear value, not removed.
        CacheUtils.setBoolean("is_bind_weixin", false);
        CacheUtils.setBoolean("ISLOGIN", false);
        String str = "";
        CacheUtils.clearString("display_name", str);
        CacheUtils.clearString("avatar", str);
        CacheUtils.clearString("access_token", str);
        CacheUtils.clearString("user_id", str);
        CacheUtils.clearString("expires_in", str);
        CacheUtils.clearString("role", str);
        CacheUtils.clearString("vip", str);
        CacheUtils.clearString("vip_flag", str);
        CacheUtils.clearString("sex", str);
        CacheUtils.clearString("birth", str);

        CacheUtils.clearString("username", str);
        CacheUtils.clearString("password", str);
        CacheUtils.clearString("chat_provider", str);
        CacheUtils.clearString("comperep_hone", str);
        // property_bone and room_id are cleared here although the save method above never writes
        // them.
        CacheUtils.clearString("property_bone", str);


        //领取状态
        CacheUtils.setBoolean("ISLINGQU", false);
        //开始看TV时间
        CacheUtils.setIntClear("StartWatchTvTime");
        //跳转到灌籽页的ROOMID
        CacheUtils.clearString("room_id", "");


        //缓存等级信息
        CacheUtils.setIntClear("percent_complete_add");
        // The level ints are reset together with percent_complete_add so the three cached level
        // values stay consistent.
        CacheUtils.setIntClear("level_add");
        CacheUtils.setIntClear("up_required_add");
    }

    /**
     * 播放动画
     *
     * @param aPlayView
     */
    public static void startTitleAnimation(View aPlayView) {
        // Enlarges the view to 120% around its own center (pivot 0.5, 0.5 relative to self) in 300
        // ms; fillAfter leaves it enlarged, and nothing in this method scales it back.
        ScaleAnimation mRightTransAniX = null;
        mRightTransAniX = new ScaleAnimation(1.0f, 1.20f, 1.0f, 1.20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRightTransAniX.setInterpolator(new LinearInterpolator());
        mRightTransAniX.setRepeatCount(0);
        mRightTransAniX.setFillAfter(true);
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRightTransAniX);
        mAnimationSet.setDuration(300);
        aPlayView.startAnimation(mAnimationSet);
    }

    public static DefaultRetryPolicy getSolvalinRetryPolicy() {
        // Volley's DefaultRetryPolicy with the app timeout, at most one retry, and the library's
        // default backoff multiplier.
        return new DefaultRetryPolicy(Constants.VOLLER_OUTTIME, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public static boolean hasSdcard() {
        // Same check as isSDCardExist but with a case-sensitive equals.
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * HTTP status of the last showTipFailDialog call; the right-button listener reads this field
     * when clicked, so a later failure call changes what an older dialog does.
     */
    private int errorCode = -1;
    /**
     * Message code sent to sHandler when the certificate download fails.
     */
    public static final int DOWNLOAD_REEOE = 1;
    public static final String PUBKEY_PATH = "/sdcard/HBTV/test.pem";
    /**
     * Built with no Looper argument, so it runs on the looper of the thread that first initializes
     * this class; downLoadKey posts to it from a worker thread to reach that looper.
     */
    public static Handler sHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_REEOE:

                    // Clearing isRunning is delayed 500 ms along with the toast, so a new download
                    // cannot start in that window.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRunning = false;
                            showToast(R.string.down_pubkey_error);
                        }
                    }, 500);
                    break;
            }
            ;

            super.handleMessage(msg);
        }
    };

    /**
     * 判断证书是否存在
     */
    public boolean isPybkeyExists() {
        // Checks only that the file exists, not its size or content.
        return new File(PUBKEY_PATH).exists();
    }

    /**
     * 正在下载证书
     */
    public static boolean isRunning = false;

    /**
     * 在后台线程下载证书
     */

    public void downLoadPublickKeyTools() {

        // Repeated calls while a download is running are only logged and ignored.
        if (isRunning) {
            SolvaLinLog.e("TAG", "证书正在下载中...");
            return;
        } else {
            isRunning = true;
        }

        // The network and file work runs on a new thread so the caller's thread is not blocked.
        new Thread() {
            @Override
            public void run() {

                super.run();
                downLoadKey();
            }
        }.start();
    }


    /**
     * synchronized on the instance, so a direct call and one from the background thread cannot
     * write the file at the same time.
     */
    public synchronized void downLoadKey() {

        String urlDownloadAll = Constants.DOWNLOAD_CHECKS;
        String dirName = "/sdcard/HBTV";
        File f = new File(dirName);
        // mkdir creates only the last directory level, so this relies on the parent existing.
        if (!f.exists()) {
            f.mkdir();
        }
        String fileName = dirName + "/test.pem";
        HttpURLConnection con = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(urlDownloadAll);

            con = (HttpURLConnection) url.openConnection();

            File file = new File(fileName);
            // The body goes to a .tmp file first, so a partial download never replaces an existing
            // certificate.
            File tmpFile = new File(fileName + ".tmp");

            is = con.getInputStream();

            int len = -1;
            byte[] bs = new byte[1024];
            os = new FileOutputStream(tmpFile);
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }

            os.close();
            is.close();

            // The status is checked after the body has been read; HttpURLConnection.getInputStream
            // usually throws for error statuses, which sends control to the catch block instead.
            if (con.getResponseCode() == 200) {
                // The rename result is not checked; on success the flag is cleared right away
                // without going through the handler.
                tmpFile.renameTo(file);
            } else {
                tmpFile.delete();
                sHandler.sendEmptyMessage(DOWNLOAD_REEOE);
            }
            isRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Here isRunning stays true until the delayed runnable posted by sHandler clears it.
            sHandler.sendEmptyMessage(DOWNLOAD_REEOE);
        } finally {
            // Streams may already be closed on the success path; closeSilently is called again so
            // failure paths release them too.
            IoUtils.closeSilently(os);
            IoUtils.closeSilently(is);
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Returns the number after the first colon: "price:12.5" gives 12.5, "a:1:2" gives 1, and
     * input with no colon, null input or a non-number after the colon all give 0.
     */
    public double getPrice(String str) {
        double price = 0;
        try {
            if (str != null) {
                String[] strs = str.split(":");
                if (strs != null && strs.length > 1) {
                    price = Double.parseDouble(strs[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price;
    }

    /**
     * 超过10000的字段替换成5w
     *
     * @param inStr
     * @return
     */
    public String getCountByW(String inStr) {
        // Null or empty input returns "" rather than null.
        if (TextUtils.isEmpty(inStr)) {
            return "";
        }
        // Drops the last four digits and adds "w": "123456" becomes "12w"; it does not round, so
        // "19999" becomes "1w", and strings under five characters are returned as is.
        if (inStr.length() >= 5) {
            String oneStr = inStr.substring(0, inStr.length() - 4);
            inStr = oneStr + "w";
        }
        return inStr;
    }

    /**
     * 格式化时间成2015年10月23日样式
     *
     * @param time
     * @return
     */

    public static String formatDate4(String time) {
        // The input is seconds since the epoch, multiplied by 1000 for Date; a non-numeric string
        // makes Long.parseLong throw. Locale.CHINA fixes only the formatting; the device's default
        // time zone still applies.
        Date from_time = new Date(Long.parseLong(time) * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return dateFormat.format(from_time);
    }

    /**
     * 显示prompt框
     */
    public synchronized void showTipSuccessDialog(final Context activity, String successStr, final PublicDiaologCallback callback) {
        // Only a dialog that is still showing is dismissed before the reference is replaced.
        if (null != mSuccessHBAlarmDialog && mSuccessHBAlarmDialog.isShowing()) {
            mSuccessHBAlarmDialog.dismiss();
        }
        mSuccessHBAlarmDialog = new HBAlarmDialog(activity);
        mSuccessHBAlarmDialog.setTitle(R.string.tips);
        mSuccessHBAlarmDialog.setDialogIcon(R.mipmap.dropdown_loading_1);
        mSuccessHBAlarmDialog.setContent(successStr);
        // Both buttons dismiss and call onCancel; onConfirm is never called from this dialog.
        mSuccessHBAlarmDialog.setLeftBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        mSuccessHBAlarmDialog.setRightBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        mSuccessHBAlarmDialog.show();
    }

    /**
     * 显示prompt框
     */
    public synchronized void showTipFailDialog(final Context activity, VolleyError message, final PublicDiaologCallback callback) {
        // errMsg stays empty unless a message is found; an empty message means no dialog is shown.
        String errMsg = "";
        // Reset on each call so a previous status does not leak into this dialog's listener.
        errorCode = -1;
        boolean isNotNetWork = false;
        try {
            // A VolleyError without networkResponse means no HTTP reply was received, handled
            // below as a network error toast.
            if (message.networkResponse != null) {
                errorCode = message.networkResponse.statusCode;
                SolvaLinLog.e("showTipFailDialog errorCode:", "" + errorCode);
                // A 401 clears the whole session, including the IM login, before the message is
                // shown.
                if (errorCode == 401) {
                    PubUiUtils.getInstance().clearUserData();
                    errMsg = activity.getString(R.string.log_fail_error);
                } else {
                    // The response body is read as UTF-8 JSON; invalid JSON throws, is caught
                    // below, and leaves errMsg empty.
                    String json = new String(message.networkResponse.data, "UTF-8");
                    JSONObject obj = new JSONObject(json);
                    if (obj != null && obj.length() > 0) {
                        SolvaLinLog.e("showTipFailDialog", obj.toString());
                        if (errorCode == 401) {
                            PubUiUtils.getInstance().clearUserData();
                            errMsg = activity.getString(R.string.log_fail_error);
                        } else {
                            // This local error_code from the body is separate from the errorCode
                            // field, which keeps the HTTP status for the button listener.
                            int errorCode = obj.optInt("error_code");
                            // Codes that getErrorMsg does not map return "", so no dialog appears
                            // for them.
                            errMsg = getErrorMsg(errorCode, activity);
                        }
                    }
                }
            } else {
                SolvaLinLog.e("showTipFailDialog", " ressponse null");
                isNotNetWork = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toast and the dialog are independent; with no response only the toast appears, since
        // errMsg is still empty.
        if (isNotNetWork) {
            showToast(R.string.netword_error);
        }
        if (!TextUtils.isEmpty(errMsg)) {
            if (null != mSuccessHBAlarmDialog && mSuccessHBAlarmDialog.isShowing()) {
                mSuccessHBAlarmDialog.dismiss();
            }
            mSuccessHBAlarmDialog = new HBAlarmDialog(activity);
            // For statuses other than 401 the right button is hidden and relabeled; a 401 keeps
            // both buttons so the user can go to login.
            if (errorCode != 401) {
                mSuccessHBAlarmDialog.setRightBtnVisibility(false);
                mSuccessHBAlarmDialog.setRightBtnStr(activity.getResources().getString(R.string.confirm_normal));
            }
            mSuccessHBAlarmDialog.setTitle(R.string.tips);
            mSuccessHBAlarmDialog.setDialogIcon(R.mipmap.dropdown_loading_1);
            mSuccessHBAlarmDialog.setContent(errMsg);
            mSuccessHBAlarmDialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (null != callback) {
                        callback.onCancel();
                    }
                }
            });
            mSuccessHBAlarmDialog.setRightBtnListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (null != callback) {
                        callback.onCancel();
                    }
                    // Reads the errorCode field at click time; 401, 403 and 404 open LoginActivity
                    // after the callback.
                    if (errorCode == 401 || errorCode == 403 || errorCode == 404) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            mSuccessHBAlarmDialog.show();
        }
    }

    /**
     * 显示一个按钮两个按钮的弹窗，单个按钮只有右侧的
     */
    public synchronized void showTwoBtnDialog(final Context activity, final PublicDiaologCallback callback) {
        // Unlike the other dialog methods, a previous dialog is not dismissed before this
        // reference is replaced.
        mSuccessHBAlarmDialog = new HBAlarmDialog(activity);
        mSuccessHBAlarmDialog.setTitle(R.string.tips);
        mSuccessHBAlarmDialog.setDialogIcon(R.mipmap.dropdown_loading_1);
        mSuccessHBAlarmDialog.setContent(activity.getString(R.string.none_login));
        mSuccessHBAlarmDialog.setLeftBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        // The right button calls onCancel, not onConfirm, and then opens LoginActivity.
        mSuccessHBAlarmDialog.setRightBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        });
        mSuccessHBAlarmDialog.show();
    }

    /**
     * 显示一个按钮两个按钮的弹窗
     */
    public synchronized void showTwoBtnDialog(final Context activity, String content, final PublicDiaologCallback callback) {
        mSuccessHBAlarmDialog = new HBAlarmDialog(activity);
        // The label comes from the application context, not the given one.
        mSuccessHBAlarmDialog.setRightBtnStr(SolvaLinApplication.getInstance().getString(R.string.confirm_normal));
        mSuccessHBAlarmDialog.setTitle(R.string.tip);
        mSuccessHBAlarmDialog.setDialogIcon(R.mipmap.dropdown_loading_1);
        mSuccessHBAlarmDialog.setContent(content);
        mSuccessHBAlarmDialog.setLeftBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        mSuccessHBAlarmDialog.setRightBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onConfirm();
                }
            }
        });
        // Not cancelable, so only the two buttons close it and the callback always receives a
        // choice.
        mSuccessHBAlarmDialog.setCancelable(false);
        mSuccessHBAlarmDialog.show();
    }

    /**
     * 一个按钮的弹窗
     *
     * @param string
     * @param callback
     */
    public
    void showOneBtnDialog(final Context activity, String string, final PublicDiaologCallback callback) {
        if (null != mOneButtonDialog && mOneButtonDialog.isShowing()) {
            mOneButtonDialog.dismiss();
        }
        mOneButtonDialog = new OneButtonDialog(activity);
        mOneButtonDialog.setTitle(R.string.tips);
        mOneButtonDialog.setContent(string);
        // Any nonzero value of the static flag switches the button label for every later
        // one-button dialog until it is set back to 0.
        if (sure != 0) {
            mOneButtonDialog.setRightBtnStr(SolvaLinApplication.getInstance().getString(R.string.okay));
        }
        mOneButtonDialog.setRightBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        // The dialog was just created, so this check only guards against show being called twice.
        if (!mOneButtonDialog.isShowing()) {
            mOneButtonDialog.show();
        }
    }


    /**
     * 充值的弹窗
     *
     * @param activity
     * @param string
     * @param callback
     */
    public synchronized void showOneBtnDialogByRecharge(final Context activity, String string, String leftStr, final PublicDiaologCallback callback) {
        // The right button is the cancel action and the left button, labeled by leftStr, is the
        // confirm action.
        if (null != mOneButtonDialog && mOneButtonDialog.isShowing()) {
            mOneButtonDialog.dismiss();
        }
        mOneButtonDialog = new OneButtonDialog(activity);
        mOneButtonDialog.setTitle(R.string.tips);
        mOneButtonDialog.setContent(string);
        mOneButtonDialog.setRightBtnStr(activity.getString(R.string.cancel));
        mOneButtonDialog.setLeftBtnStr(leftStr);
        mOneButtonDialog.setRightBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        mOneButtonDialog.setLeftBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onConfirm();
                }
            }
        });
        mOneButtonDialog.show();

    }

    /**
     * 一个按钮的弹窗，右边可以修改
     *
     * @param rightStr
     * @param callback
     */
    public void showTwoBtnDialogCurros(final Context activity, String title, String string, final PublicDiaologCallback callback, String rightStr) {
        // The right button confirms and the left cancels, the reverse of
        // showOneBtnDialogByRecharge.
        if (null != mOneButtonDialog && mOneButtonDialog.isShowing()) {
            mOneButtonDialog.dismiss();
        }
        mOneButtonDialog = new OneButtonDialog(activity);
        mOneButtonDialog.setTitle(title);
        mOneButtonDialog.setContent(string);
        // An empty or null rightStr falls back to the standard confirm label.
        if (TextUtils.isEmpty(rightStr)) {
            mOneButtonDialog.setRightBtnStr(activity.getString(R.string.confirm_normal));
        } else {
            mOneButtonDialog.setRightBtnStr(rightStr);
        }
        mOneButtonDialog.setLeftBtnStr(activity.getString(R.string.cancel));
        mOneButtonDialog.setRightBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onConfirm();
                }
            }
        });
        mOneButtonDialog.setLeftBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        mOneButtonDialog.show();
    }

    /**
     * 显示弹窗，time毫秒后自动关闭
     */
    public void showDialogAtTime(final Context activity, final String content, int time) {
        // Passing a null callback means the button only dismisses.
        showOneBtnDialog(activity, content, null);
        TaskExcutor.executeOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Checks the field when the runnable runs, so if another one-button dialog
                // replaced this one in the meantime, that newer dialog is closed instead.
                if (null != mOneButtonDialog && mOneButtonDialog.isShowing()) {
                    mOneButtonDialog.dismiss();
                }
            }
        }, time);
    }


    /**
     * 获取分钟
     *
     * @param saveTime
     * @return
     */
    public int getMinutesCount(long saveTime) {
        // Returns 15 minus whole elapsed minutes, truncated: saved 5.5 minutes ago gives 15 - 5 =
        // 10; after more than 16 minutes the result is negative.
        long time = System.currentTimeMillis() - saveTime;
        SolvaLinLog.e("SSGBHH", "" + time);
        return 15 - (int) (time / (60 * 1000));
    }

    /**
     * 查看是否安装有某个软件
     *
     * @return
     */
    public boolean checkApkExist(Context context, String aPackageName) {
        // Null or empty names return false without asking the package manager.
        if (aPackageName == null || "".equals(aPackageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled but kept their data,
            // so those count as installed here.
            context.getPackageManager().getApplicationInfo(aPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * double 保留两位小数
     *
     * @param value
     * @return
     */
    public String getTwoPointNu(double value) {
        // Negative values return "0" rather than "0.00"; otherwise the pattern always gives two
        // decimals, 3.14159 → "3.14", 2 → "2.00".
        if (value < 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        return df.format(value);
    }


    /**
     * 操作数
     *
     * @param value
     * @param textView
     */
    public void setItemFocusOn(int value, TextView textView) {
        // Negative values are ignored and leave the text unchanged.
        if (value >= 0 && textView != null) {
            setItemFocusOn(value + "", textView);
        }
    }

    public void setItemFocusOn(String str, TextView textView) {
        if (!TextUtils.isEmpty(str) && textView != null) {
            str = str.trim();
            // A non-numeric string makes parseDouble throw NumberFormatException, which is not
            // caught here.
            double value = Double.parseDouble(str);//最终的value
            // The threshold is on string length, not value: "9999" is shown as is, "12345" is
            // divided by 10000.
            if (str.length() > 4) {
                Double doubleVal = value / 10000;
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                String s1 = df.format(doubleVal);
                // The "0.00" pattern always gives two decimals, so this always cuts to one: 1.2345
                // → "1.23" → "1.2", shown as "1.2w"; the digit is cut, not rounded.
                if (s1.indexOf(".") > -1 && s1.length() - s1.indexOf(".") > 2) {
                    s1 = s1.substring(0, s1.length() - 1);
                }
                s1 = s1 + "w";
                textView.setText(s1);
            } else {
                textView.setText(str);
            }
        }
    }

    /**
     * Same formatting as setItemFocusOn but returned instead of set: "12345" gives "1.2w", "980"
     * gives "980", and empty or null gives "".
     */
    public String getSolvalinValue(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        str = str.trim();
        double value = Double.parseDouble(str);//最终的value
        if (str.length() > 4) {

            Double doubleVal = value / 10000;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String s1 = df.format(doubleVal);
            if (s1.indexOf(".") > -1 && s1.length() - s1.indexOf(".") > 2) {
                s1 = s1.substring(0, s1.length() - 1);
            }
            s1 = s1 + "w";

            return s1;
        } else {
            return str;
        }
    }


    //设置贡献度

    //直播贡献度
    public void setItemContriBution(int value, TextView textView) {
        if (value >= 0 && textView != null) {
            // "".trim() only trims the empty string, so tStr is just the decimal digits of value.
            String tStr = value + "".trim();
            int length = tStr.length();
            // Digit count picks the unit: up to 3 digits stays in g, 4 to 6 become kg (12500 →
            // "12.50kg"), 7 to 9 become t (2500000 → "2.50t").
            if (length < 4) {
                tStr = value + "g";
            } else if (length < 7) {
                Double doubleVal = value / 1000.0;
                DecimalFormat df = new DecimalFormat("0.00");
                tStr = df.format(doubleVal) + "kg";
            } else if (length < 10) {
                Double doubleVal = value / 1000000.0;
                DecimalFormat df = new DecimalFormat("0.00");
                tStr = df.format(doubleVal) + "t";
            }
            // Values with 10 or more digits fall through with the bare number and no unit.
            textView.setText(tStr);
        }
    }

    /**
     * Returns the same text as the TextView overload, with "" for negatives instead of leaving a
     * view unchanged.
     */
    public String setItemContriBution(int value) {
        String tStr;
        if (value < 0) {
            tStr = "";
        } else {
            tStr = value + "".trim();

            int length = tStr.length();
            if (length < 4) {
                tStr = value + "g";
            } else if (length < 7) {
                Double doubleVal = value / 1000.0;
                DecimalFormat df = new DecimalFormat("0.00");
                tStr = df.format(doubleVal) + "kg";
            } else if (length < 10) {
                Double doubleVal = value / 1000000.0;
                DecimalFormat df = new DecimalFormat("0.00");
                tStr = df.format(doubleVal) + "t";
            }
        }

        return tStr;

    }


    /**
     * Maps server error codes to string resources; any code not listed, including 0 from a missing
     * error_code, returns "".
     */
    public String getErrorMsg(int errorCode, Context context) {
        String msg = "";
        switch (errorCode) {
            case 10001:
                msg = context.getResources().getString(R.string.error_10001);
                break;
            case 10002:
                msg = context.getResources().getString(R.string.error_10002);
                break;
            case 10003:
                msg = context.getResources().getString(R.string.error_10003);
                break;
            case 10004:
                msg = context.getResources().getString(R.string.error_10004);
                break;
            case 10006:
                msg = context.getResources().getString(R.string.error_10006);
                break;
            case 10007:
                msg = context.getResources().getString(R.string.error_10007);
                break;
            case 10008:
                msg = context.getResources().getString(R.string.error_10008);
                break;
            case 10009:
                msg = context.getResources().getString(R.string.error_10009);
                break;
            case 10010:
                msg = context.getResources().getString(R.string.error_10010);
                break;
            case 10011:
                msg = context.getResources().getString(R.string.error_10011);
                break;
            case 10012:
                msg = context.getResources().getString(R.string.error_10012);
                break;
            case 10013:
                msg = context.getResources().getString(R.string.error_10013);
                break;
            case 10014:
                msg = context.getResources().getString(R.string.error_10014);
                break;
            case 10016:
                msg = context.getResources().getString(R.string.error_10016);
                break;
            case 10017:
                msg = context.getResources().getString(R.string.error_10017);
                break;
            case 10018:
                msg = context.getResources().getString(R.string.error_10018);
                break;
            case 10020:
                msg = context.getResources().getString(R.string.error_10020);
                break;
            case 10021:
                msg = context.getResources().getString(R.string.error_10021);
                break;
            case 20003:
                msg = context.getResources().getString(R.string.error_2003);
                break;
            case 20019:
                msg = context.getResources().getString(R.string.error_20019);
                break;
            case 20020:
                msg = context.getResources().getString(R.string.error_20020);
                break;
            case 20022:
                msg = context.getResources().getString(R.string.error_20022);
                break;
            case 20023:
                msg = context.getResources().getString(R.string.error_20023);
                break;
            case 20024:
                msg = context.getResources().getString(R.string.error_20024);
                break;
            case 20025:
                msg = context.getResources().getString(R.string.error_20025);
                break;
            case 20026:
                msg = context.getResources().getString(R.string.error_20026);
                break;
            case 20027:
                msg = context.getResources().getString(R.string.error_20027);
                break;
            case 20038:
                msg = context.getResources().getString(R.string.nick_name_notunique);
                break;
            case 20105:
                msg = context.getResources().getString(R.string.error_20105);
                break;
            case 20507:
                msg = context.getResources().getString(R.string.error_20507);
                break;
            case 20508:
                msg = context.getResources().getString(R.string.error_20508);
                break;
            case 21113:
                msg = context.getResources().getString(R.string.error_21113);
                break;
            case 21302:
                msg = context.getResources().getString(R.string.error_21302);
                break;
            case 21310:
                msg = context.getResources().getString(R.string.error_21310);

                break;
            case 21321:
                msg = context.getResources().getString(R.string.error_21321);

                break;
            case 21322:
                msg = context.getResources().getString(R.string.error_21322);

                break;
            case 21323:
                msg = context.getResources().getString(R.string.error_21323);

                break;
            case 21324:
                msg = context.getResources().getString(R.string.error_21324);

                break;
            case 21325:
                msg = context.getResources().getString(R.string.error_21325);

                break;
            case 21327:
                msg = context.getResources().getString(R.string.error_21327);

                break;
            case 21350:
                msg = context.getResources().getString(R.string.error_21350);

                break;
            case 60000:
                msg = context.getResources().getString(R.string.error_60000);

                break;
            case 60001:
                msg = context.getResources().getString(R.string.error_60001);

                break;
            case 60002:
                msg = context.getResources().getString(R.string.error_60002);

                break;
            case 60003:
                msg = context.getResources().getString(R.string.error_60003);
                break;
        }
        return msg;
    }


    /**
     * 横幅点击跳转
     */

    public void bannerClickEvent(MainVideoInfo beans, Context context) {
        int video_width = 0;
        int video_height = 0;
        // Without live_info both sizes stay 0, so the portrait player is chosen.
        if (null != beans.live_info) {
            video_width = beans.live_info.width;
            video_height = beans.live_info.height;
        }
        MainVideoInfo beans2 = new MainVideoInfo();
        Bundle bundle = new Bundle();
        // The whole bean goes in the extras under "liveingandromminfo" for the player activity to
        // read.
        bundle.putSerializable("liveingandromminfo", beans);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // CLEAR_TOP means that if the player is already in the task, the activities above it are
        // closed instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only strictly wider video opens the landscape player; square video goes to portrait.
        if (video_width > video_height) {
            intent.setClass(context, LandPlayerActivity.class);
            SolvaLinLog.e(TAG,"进入横屏");
        } else {
            intent.setClass(context, PortPlayerActivity.class);
            SolvaLinLog.e(TAG,"进入竖屏");
        }
        context.startActivity(intent);
    }

    /**
     * 截取要发送的弹幕，最多40个字符
     */
    public String getSendMessage(String inputMsg) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(inputMsg)) {
            if (inputMsg.length() > 40) {
                // After the cut at 40, a "[" with no closing "]" after it marks a token that was
                // split, so the text from that "[" on is dropped: 38 characters followed by
                // "[smile]" cut to "...[s" and then trimmed to the first 38.
                inputMsg = inputMsg.substring(0, 40);
                int lastIndex1 = inputMsg.lastIndexOf("[");
                if (lastIndex1 >= 0) {
                    String subStrEnd = inputMsg.substring(lastIndex1, 40);
                    SolvaLinLog.e("sendMsgaa", "DDDDDDDDD：" + subStrEnd);
                    SolvaLinLog.e("sendMsgaa", "BBBBBBBB：" + subStrEnd.indexOf("[") + " CCCCCCCC :" + subStrEnd.indexOf("]"));
                    // subStrEnd starts at the last "[", so the first condition holds whenever this
                    // branch is reached; the decision rests on the missing "]".
                    if (subStrEnd.indexOf("[") >= 0 && subStrEnd.indexOf("]") < 0) {
                        inputMsg = inputMsg.substring(0, inputMsg.lastIndexOf("["));
                        SolvaLinLog.e("sendMsgaa", "符合条件： subStrEnd：" + subStrEnd);
                    }
                } else {
                    inputMsg = inputMsg.substring(0, 40);
                }
            }
            SolvaLinLog.e("sendMsgaa", "转换后的：" + inputMsg);
        }

        return inputMsg;
    }

    /**
     * Dialog buttons call onConfirm or onCancel; each method above decides which button maps to
     * which, and several call onCancel from both.
     */
    public interface PublicDiaologCallback {
        void onConfirm();

        void onCancel();

    }

    /***
     * 释放imageView 的空间
     * */
    public void releaseImageViewResouce(ImageView imageView) {
        // Only BitmapDrawable contents are recycled; other drawable types and null views are left
        // alone.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap itmap = bitmapDrawable.getBitmap();
                if (itmap != null && !itmap.isRecycled()) {
                    // The bitmap stays set on the view, so the view must not draw again until a
                    // new image is set; drawing a recycled bitmap throws.
                    itmap.recycle();
                    SolvaLinLog.e("simplesa", "itmap.recycle();..... ");
                }
            }
        }
    }


    /***
     * 释放Bitmap资源
     * */
    public void recycleBitmapTool(Bitmap bp) {
        // Skipping already recycled bitmaps lets callers call this more than once on the same
        // bitmap.
        if (bp != null && !bp.isRecycled()) {
            bp.recycle();
        }
    }


    public void setAssets(int number, TextView textView) {

        // Negative numbers keep their sign: -5 becomes "-5g".
        String str = number + "";
        setAssets(str, textView);
    }

    public void setAssets(String str, TextView textView) {

        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        // Strings over 7 characters are cut, not abbreviated: "12345678" becomes "1234567g"; empty
        // or null shows "0g".
        if (str.length() > 7) {
            textView.setText(str.substring(0, 7) + "g");
        } else {
            textView.setText(str + "g");
        }

    }


    /**
     * 以字符串最后一位数字作为点赞颜色（0～9），取不到时返回-1
     */
    public int getColor(String str) {
        int color = -1;
        if (TextUtils.isEmpty(str)) {
            return color;
        }
        try {
            // Only the last character is parsed: "ff3" gives 3, and "abc" throws
            // NumberFormatException, which is caught and leaves -1.
            String ss = str.substring(str.length() - 1, str.length());
            color = Integer.parseInt(ss);
            SolvaLinLog.e("dianzancolor", "" + color);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return color;

    }

    public void dianzanEvent(FavorLayout mFavorLayout, Map<String, Object> liwu) {

        Map<String, Object> mDz = null;
        // Expects a "data" entry holding a Map; any other type makes the cast throw
        // ClassCastException.
        mDz = (Map<String, Object>) liwu.get("data");


        String color = null;

        if (mDz != null) {
            color = (String) mDz.get("color");
        }
        int inputColor = PubUiUtils.getInstance().getColor(color);
        // A valid digit from getColor adds a favor with that color; a missing color or a non-digit
        // adds the default favor.
        if (null != color && inputColor > -1) {
            mFavorLayout.addFavor(inputColor);
        } else {
            mFavorLayout.addFavor();
        }

    }


    /**
     * 根据等级来配置资源 (头像下方)
     */

    public void setLevel(int level, TextView mBtnLevel) {
        // Negative levels match no branch and keep the old background, though the text below still
        // shows them; every level of 50 and above uses the same badge.
        if (level >= 0 && level < 10) {
            mBtnLevel.setBackgroundResource(R.mipmap.ic_level01_09);
        } else if (level >= 10 && level < 20) {
            mBtnLevel.setBackgroundResource(R.mipmap.ic_level10_19);
        } else if (level >= 20 && level < 30) {
            mBtnLevel.setBackgroundResource(R.mipmap.ic_level20_29);
        } else if (level >= 30 && level < 40) {
            mBtnLevel.setBackgroundResource(R.mipmap.ic_level30_39);
        } else if (level >= 40 && level < 50) {
            mBtnLevel.setBackgroundResource(R.mipmap.ic_level40_49);
        } else if (level >= 50) {
            mBtnLevel.setBackgroundResource(R.mipmap.ic_level50_59);
        }

        mBtnLevel.setText("Lv." + level);
    }

    public void setNickNmae(String str, TextView tx) {
        if (TextUtils.isEmpty(str)) {
            tx.setText("");

        } else {
            // Names longer than 5 become the first 4 characters plus "...": "abcdefg" → "abcd...";
            // exactly 5 characters are shown whole.
            if (str.length() > 5) {
                str = str.substring(0, 4) + "...";
            }
            tx.setText(str);
        }
    }

    public String setNickNmae(String str) {
        // Longer than 8 becomes the first 5 plus "..", so "abcdefghij" → "abcde.."; unlike the
        // TextView overload there is no null or empty check.
        if (str.length() > 8) {
            str = str.substring(0, 5) + "..";
        }
        return str;
    }

    /**
     * 设置投票的金额 IQ
     */
    public void setPlayMoney(boolean isIQ, String tMoney, TextView toushiTx) {
        if (TextUtils.isEmpty(tMoney)) {
            SolvaLinLog.e(TAG, "set money value == null");
        } else {
            int backgroundRsource;
            if (isIQ) {
                // Only the exact string "10" picks the 10g badge; any other non-empty amount gets
                // the 50g badge.
                if (tMoney.equals("10")) {
                    backgroundRsource = R.mipmap.iq_10g;
                } else {
                    backgroundRsource = R.mipmap.iq_50g;
                }
            } else {
                if (tMoney.equals("10")) {
                    backgroundRsource = R.mipmap.dahua_10g;
                } else {
                    backgroundRsource = R.mipmap.dahua_50g;
                }
            }
            toushiTx.setBackgroundResource(backgroundRsource);
        }
    }

    /**
     * 判断距离
     * */
    public void showLocation(double location, TextView textView){
        // Negative distance is the hidden-location case; otherwise the ranges are [0,1), [1,5),
        // [5,50), [50,1000) and 1000 or more, each with its own label.
        if(location<0){
            textView.setText(R.string.distance_stealth);
        }else if(location<1){
            textView.setText(R.string.location_side);
        }else if(location>=1 && location<5){
            textView.setText(R.string.location_near);
        }else if(location>=5 && location<50){
            textView.setText(R.string.location_local);
        }else if(location>=50 && location<1000){
            textView.setText(R.string.location_distant);
        }else{
            textView.setText(R.string.location_endword);
        }

    }
    /**
     * Full logout: it clears the cached session, logs out of the NIM service and clears the stored
     * access token; showTipFailDialog calls it on an HTTP 401.
     */
    public void clearUserData(){
        CacheUtils.setBoolean("ISLOGIN", false);

        clearUserInfoToSharePreference();
        // 清理云信的信息
        NIMClient.getService(AuthService.class).logout();
        // 清理AccessToken
        AccessTokenKeeper.clear(SolvaLinApplication.getInstance());
    }

}
