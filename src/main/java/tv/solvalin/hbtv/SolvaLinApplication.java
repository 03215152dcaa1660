/*
 * Sets up process-wide services when the process starts and hands them out through static
 * accessors: the Volley request queue, the AMap location client and the instance itself. Those
 * accessors return null, or fail, until onCreate has run. A connectivity broadcast receiver keeps
 * isNetWork current for the life of the process. Activities passed to addActivity are kept in a
 * list, so exit and exitByCompereCheckSuccess can finish them as a group.
 */
package tv.solvalin.hbtv;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.netease.nimlib.sdk.NIMClient;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.mine.CompereCertificationActivity;
import tv.solvalin.hbtv.mine.CompereIdcardActivity;
import tv.solvalin.hbtv.register.BoundPhoneActivity;

/**
 * The application. It sets up the IM, image loader and WeChat objects, owns the Volley queue and
 * the location client, keeps the list of open activities and tracks whether a network is up.
 */
public class SolvaLinApplication extends Application {

    /**
     * Set in onCreate; null before then.
     */
    private static SolvaLinApplication sInstance;
    private static RequestQueue sQueue;
    private static AMapLocationClient sLocationClient;

    /** 直播间屏蔽列表: 房间ID -> 屏蔽的昵称; 按加入顺序排列, 调用方淘汰最早的房间 */
    public static LinkedHashMap<String, Map<String, String>> pingbi = new LinkedHashMap<>();

    public IWXAPI api;
    public Tencent mTencent;
    public IWeiboShareAPI mWeiboShareAPI;
    /** 当前是否有网络 */
    public boolean isNetWork = true;

    private final List<Activity> mActivityList = new ArrayList<>();

    public static SolvaLinApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sQueue = Volley.newRequestQueue(this);
        sLocationClient = new AMapLocationClient(this);
        NIMClient.init(this, getString(R.string.base_url));
        ImageLoader.getInstance().init(this);
        // EarningsActivity reads api before any screen has created it.
        api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, true);

        // Read once up front, so the flag is right before any connectivity broadcast has been
        // handled.
        isNetWork = checkNetWork();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isNetWork = checkNetWork();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private boolean checkNetWork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static RequestQueue getQueue() {
        return sQueue;
    }

    /** 开始定位, 定位结果在主线程回调给 listener */
    public static void startLocation(AMapLocationListener listener) {
        // Replaces any earlier listener, so only the latest caller receives fixes; the client
        // exists only after onCreate.
        sLocationClient.setLocationListener(listener);
        sLocationClient.startLocation();
    }

    public static void stopLocation() {
        sLocationClient.stopLocation();
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so a single removeActivity drops an activity entirely.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /** 退出应用: 关闭所有打开的界面 */
    public void exit() {
        // Loops over a copy, so the list can change during the loop without breaking the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here directly rather than waiting for each activity to call removeActivity.
        mActivityList.clear();
    }

    /** 主播认证成功: 关闭认证流程中打开的界面 (绑定手机, 认证资料, 身份证) */
    public void exitByCompereCheckSuccess() {
        for (Activity activity : new ArrayList<>(mActivityList)) {
            // Activities finished here stay in the list until they are removed through
            // removeActivity.
            if (activity instanceof BoundPhoneActivity || activity instanceof CompereCertificationActivity
                    || activity instanceof CompereIdcardActivity) {
                activity.finish();
            }
        }
    }
}
