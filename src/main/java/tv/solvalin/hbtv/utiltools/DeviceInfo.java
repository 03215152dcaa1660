/*
 * Builds the Authorization header value for requests and the client-info JSON for device
 * registration. When the ISLOGIN flag in CacheUtils is set, the header is a Bearer token from
 * CacheUtils; otherwise it is a Device header signed over the current time in seconds. A device id
 * is generated once, stored, and then reused.
 */
package tv.solvalin.hbtv.utiltools;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

import org.json.JSONObject;

import tv.solvalin.hbtv.R;

/**
 * 设备信息与请求的 Authorization 头
 */
public class DeviceInfo {

    private static final String DEVICE_ID = "device_id";

    /** 登录用户: "Bearer " + access_token; 未登录: 设备签名 */
    public static String getUserAuthorization(Context context) {
        // If ISLOGIN is true but no token was stored, this yields "Bearer " followed by an empty
        // token.
        if (CacheUtils.getBoolean("ISLOGIN")) {
            return "Bearer " + CacheUtils.getString("access_token");
        }
        return getNologinAuthorization(context, CommenUtils.getTimestamp());
    }

    /** "Device " + appkey + ":" + timestamp + ":" + signature */
    public static String getNologinAuthorization(Context context, String timestamp) {
        String appkey = context.getString(R.string.solvalin_appkey);
        String secret = context.getString(R.string.solvalin_secret);
        // The timestamp is sent in the header and is the only data passed to HMACSHA with the app
        // secret.
        return "Device " + appkey + ":" + timestamp + ":" + HMACSHA.getSignature(secret, timestamp);
    }

    /** 设备登记用的客户端信息 */
    public static JSONObject getClientInfo(Context context) {
        JSONObject info = new JSONObject();
        String deviceId = CacheUtils.getString(DEVICE_ID);
        // An empty string is the missing-key default, so it marks a missing id. A random UUID is
        // then stored, so later calls send the same id.
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            CacheUtils.setString(DEVICE_ID, deviceId);
        }
        // A failure partway through keeps the fields already put; for example, a missing package
        // info leaves app_version out, and the partial object is still returned.
        try {
            info.put("device_id", deviceId);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("app_version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            SolvaLinLog.e("DeviceInfo", "getClientInfo " + e.getMessage());
        }
        return info;
    }

    /** 支付用的用户ID */
    public static String getPayUserID() {
        return CacheUtils.getString("user_id");
    }
}
