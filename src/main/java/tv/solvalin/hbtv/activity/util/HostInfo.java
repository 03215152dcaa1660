/*
 * Fetches the host profile for the cached user id with an authorized Volley GET request, parses
 * the reply into mTheHostInf and saves its room_id to the cache. The call only queues the request
 * and returns at once. mTheHostInf stays as it was until a successful response arrives, so a
 * caller reading it right after getTheHostInfo may still see null. Each call sends a new request,
 * and the latest successful reply overwrites both the field and the cached room id.
 */
package tv.solvalin.hbtv.activity.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class HostInfo {
    public String TAG = HostInfo.class.getSimpleName();
    /** 主持人信息 **/
    public TheHostInf mTheHostInf;

    public void getTheHostInfo(final Context context) {
        // The URL is the constant prefix with the cached user_id appended directly, with no
        // separator added here.
        String theHostInfoUrl = Constants.THEHOST_INFO + CacheUtils.getString("user_id");
        SolvaLinLog.e(TAG, "Authorization>>>" + theHostInfoUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, theHostInfoUrl, new Response.Listener<String>() {

            private Map<String, String> params = null;

            @Override
            public void onResponse(String response) {
                try {
                    SolvaLinLog.e(TAG, "请求主播信息成功" + response.toString());
                    // Any exception from parsing, from reading room_id or from the cache write is
                    // logged and swallowed, so the cached room_id keeps its previous value on a
                    // bad reply.
                    mTheHostInf = JsonUtils.getCompere(response);
                    SolvaLinLog.e(TAG, "JsonUtils.getCompere");
                    CacheUtils.setString("room_id", mTheHostInf.room_id + "");
                    SolvaLinLog.e(TAG, ".setValue success");
                } catch (Exception e) {
                    SolvaLinLog.e(TAG, "aaaaaaaa Exception" + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            // Network or HTTP errors do nothing, leaving mTheHostInf and the cached room_id
            // untouched.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The header is computed from the passed context each time Volley asks for
                // headers, not captured when the request is built.
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue()
                .add(stringRequest);
    }

}
