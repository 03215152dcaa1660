/*
 * Logs the app into the NetEase IM service with credentials read from the local cache. It uses the
 * guest account when the ISLOGIN flag is false and the user's account otherwise. The single
 * instance is created lazily on the first getInstance call. Outcomes are only written to the log,
 * so callers learn nothing of success or failure.
 */
package tv.solvalin.hbtv.NimUitl;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

/**
 * 云信登录: logs in with the cached account, the user's when logged in, else the guest's.
 */
public class LoginSyncDataStatusObserver {

    private static final String TAG = LoginSyncDataStatusObserver.class.getSimpleName();
    /**
     * Created on first use and kept for the rest of the process.
     */
    private static LoginSyncDataStatusObserver sInstance;

    public static LoginSyncDataStatusObserver getInstance() {
        if (sInstance == null) {
            sInstance = new LoginSyncDataStatusObserver();
        }
        return sInstance;
    }

    public void loginToIM() {
        LoginInfo info;
        if (!CacheUtils.getBoolean("ISLOGIN")) {
            // 【游客】
            info = new LoginInfo(CacheUtils.getString("NoLogUserName"), CacheUtils.getString("NoLogUserPassWord"));
        } else {
            // 【老用户】
            info = new LoginInfo(CacheUtils.getString("username"), CacheUtils.getString("password"));
        }
        // The login runs asynchronously, and each of the three callbacks only writes the outcome
        // to the log.
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                SolvaLinLog.e(TAG, "云信登录成功==" + param);
            }

            @Override
            public void onFailed(int code) {
                SolvaLinLog.e(TAG, "云信登录失败==" + code);
            }

            @Override
            public void onException(Throwable exception) {
                SolvaLinLog.e(TAG, "云信登录异常==" + exception);
            }
        });
    }
}
