package tv.solvalin.hbtv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.model.GameChannel;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 获取频道标签及游戏主播栏目列表
 */

public class InitResource {
    private final static String TAG = InitResource.class.getSimpleName();

    public   static InitResource sInitResource;
    /**首页标签列表*/
    public static List<String> sHomeLableArray = new ArrayList<>();
    /**主播Channle列表*/
    public static List<GameChannel> sCompereChannelArray = new ArrayList<>();

    public static InitResource getInstance() {
        if (sInitResource == null) {
            sInitResource = new InitResource();
        }
        return sInitResource;
    }

    public Map<String,InitCallback> mInitCallbacks = new HashMap<String,InitCallback>();
    private synchronized void exCallback() {

        if (mInitCallbacks.size() > 0) {
            Object[] keys = mInitCallbacks.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                InitCallback initCallback = mInitCallbacks.get(keys[i]);
                initCallback.initComperChannelSuccess();
                initCallback.initGameChannelSuccess();
                initCallback.initHomeLableSuccess();

                mInitCallbacks.remove(keys[i]);

            }
        }
    }

    private synchronized void exCallbackFatal(VolleyError err) {

        if (mInitCallbacks.size() > 0) {
            Object[] keys = mInitCallbacks.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                InitCallback initCallback = mInitCallbacks.get(keys[i]);
                initCallback.intitFatal(err);

                mInitCallbacks.remove(keys[i]);
            }
        }
    }

    public interface InitCallback {
        void initHomeLableSuccess();
        void initComperChannelSuccess();
        void intitFatal(VolleyError err);

        void initGameChannelSuccess();
    }

    /**
     * 获取首页标签列表
     */
    public synchronized void getHomeLable(Context context, InitCallback initCallback,String claz) {

        if (initCallback != null) {
            mInitCallbacks.put(claz, initCallback);
        }

        StringRequest postRequest = new StringRequest(Request.Method.GET, Constants.LIVE_TABS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            sHomeLableArray.clear();
                            if (!TextUtils.isEmpty(response)) {
                                String[] split = response.split(",");
                                String lable;
                                for (int i = 0; i< split.length ;i++){
                                    lable = split[i];
                                    sHomeLableArray.add(lable);
                                    SolvaLinLog.e(TAG, "lable:" + lable);
                                }
                            }

                            SolvaLinLog.e(TAG, "lable:" + response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (sHomeLableArray.size()>0)
                        {
                            exCallback();
                        }
                        else
                        {
                            exCallbackFatal(null);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse == null){
                    PubUiUtils.showToast(R.string.netword_error);
                }
                SolvaLinLog.e(TAG, "获取首页标签列表失败==" + error);

                exCallbackFatal(error);
                int httpStatusCode = 0;
                JSONObject jsonObject = null;
                try {
                    httpStatusCode = error.networkResponse.statusCode;
                    SolvaLinLog.e(TAG, "httpStatusCode==" + httpStatusCode);
                    byte[] data = error.networkResponse.data;

                    if (data != null) {
                        String str = new String(data, "UTF-8");
                        jsonObject = new JSONObject(str);
                    }
                    int error_code = -1;
                    if (jsonObject != null) {
                        error_code = jsonObject.optInt("error_code");
                    }
                    if (error_code != 20027){
                        switch (httpStatusCode){
                            case 401:
                            case 21310:{
                                final String content = context.getResources().getString(R.string.log_fail_error);
                                PubUiUtils.getInstance().showTwoBtnDialog(context, content, new PubUiUtils.PublicDiaologCallback() {
                                    @Override
                                    public void onConfirm() {
                                        CacheUtils.setBoolean("ISLOGIN",false);
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String Authorization = DeviceInfo.getUserAuthorization(context);
                params.put("Authorization", Authorization);
                return params;
            }

        };

        postRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(postRequest);
    }


    /**
     * 获取主播栏目列表
     *
     */
    public synchronized void getCompereChannel(Context context,InitCallback initCallback,String claz) {

        if (initCallback != null) {
            mInitCallbacks.put(claz, initCallback);
        }

        StringRequest postRequest = new StringRequest(Request.Method.GET, Constants.COMPERE_CHANNEL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            sCompereChannelArray.clear();
                            JSONArray jsonArray = new JSONArray(response);
                            SolvaLinLog.e(TAG, "获取主播频道成功==" + jsonArray.toString());
                            if (jsonArray != null && jsonArray.length() > 0) {
                                JSONObject tempObj;
                                GameChannel tempCh;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    tempObj = jsonArray.optJSONObject(i);
                                    tempCh = new GameChannel();
                                    tempCh.channel_id = tempObj.optInt("category_id");
                                    tempCh.name = tempObj.optString("name");
                                    sCompereChannelArray.add(tempCh);

                                }
                            }
                            SolvaLinLog.e(TAG, "size==" + sCompereChannelArray.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sCompereChannelArray.size()>0)
                        {
                            exCallback();
                        }
                        else
                        {
                            exCallbackFatal(null);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SolvaLinLog.e(TAG, "获取主播频道失败==" + error);

                exCallbackFatal(error);
                try {
                    int httpStatusCode = error.networkResponse.statusCode;
                    SolvaLinLog.e(TAG, "httpStatusCode==" + httpStatusCode);
                    byte[] data = error.networkResponse.data;

                    String str = new String(data, "UTF-8");
                    SolvaLinLog.e(TAG, "data==" + str);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String Authorization = DeviceInfo.getUserAuthorization(context);
                params.put("Authorization", Authorization);
                return params;
            }

        };
        postRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(postRequest);
    }

}
