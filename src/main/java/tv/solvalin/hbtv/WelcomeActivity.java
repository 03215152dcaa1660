package tv.solvalin.hbtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.activity.GuideActivity;
import tv.solvalin.hbtv.home.activity.MainActivity;
import tv.solvalin.hbtv.model.DeviceLoginResponseBean;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.HMACSHA;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.TranslucenStatus;

public class WelcomeActivity extends Activity {

    private final String TAG = WelcomeActivity.class.getSimpleName();
    private static final int TOMAIN = 0;

    private LoginInfo info = null; // 登录帐号

    private Context mContext;

    private boolean isLocation = true;
    private String getLocationJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        mContext = this;
        SolvaLinApplication.getInstance().addActivity(this);

        TranslucenStatus.setTranslucenStatus(true,this);

        mGIFView = (TextView) findViewById(R.id.welome_gif_view);

        //注册设备
        RegDevice();

        //获取用户地理位置 Amap
        GetUserLocation();

        String string = getResources().getString(R.string.channel_code);

        String channel_id_key = CacheUtils.getString("channel_id_key");

        boolean equals = channel_id_key.equals(string);
        SolvaLinLog.e("kkkgf","string:"+string+"  CacheUtils:"+CacheUtils.getString("channel_id_key"));

        if (!PubUiUtils.getInstance().isPybkeyExists() ||  !equals){


            if (!equals){
                SolvaLinLog.e("kkkgf"," 渠道号更改 执行下载");
                CacheUtils.setBoolean("ISLOGIN",false);
                CacheUtils.clearData(WelcomeActivity.this);
                CacheUtils.setString("channel_id_key",string);

            }else {
                SolvaLinLog.e("kkkgf","正常执行下载");
            }
            PubUiUtils.getInstance().downLoadPublickKeyTools();
        }

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case TOMAIN: {
                        Intent intent;
                        if (!CacheUtils.getBoolean("is_first_start")){
                           // 程序第一次启动
                           intent = new Intent(getApplicationContext(), GuideActivity.class);
                        }else {
                            intent = new Intent(getApplicationContext(), MainActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                    break;
                    default:
                    break;
                }
            }
        };

        mHandler.sendEmptyMessageDelayed(TOMAIN, 3000); //3s 进入主界面
    }
    private Handler mHandler;
    private TextView mGIFView;


    public void loginToIM() {

        String userName;
        String password;
        if (!CacheUtils.getBoolean("ISLOGIN")){// 判断是否登录
            // 【游客】
            userName = CacheUtils.getString("NoLogUserName");
            password = CacheUtils.getString("NoLogUserPassWord");
            info = new LoginInfo(userName, password);
        }else {
            // 【老用户】
            userName = CacheUtils.getString("username");
            password = CacheUtils.getString("password");
            info = new LoginInfo(userName, password);
        }

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        SolvaLinLog.e(TAG,"logIm  WelcomeActivity 云信登录成功=="+param);
                    }

                    @Override
                    public void onFailed(int code) {
                        SolvaLinLog.e(TAG,"logIm WelcomeActivity 云信登录失败=="+code);
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }


    private void RegDevice() {
        final String timestamp = System.currentTimeMillis()/1000+"";

        SolvaLinLog.e(TAG,"进行移动设备登记:");

        final StringRequest request = new StringRequest(Request.Method.POST, Constants.REGDEVICE_URL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SolvaLinLog.e(TAG,"设备登记成功=="+response.toString());
                processData(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SolvaLinLog.e(TAG,"设备登记失败==");
                try {

                    if (error.networkResponse!=null){
                        int statusCode = error.networkResponse.statusCode;
                        SolvaLinLog.e(TAG,"设备登记失败=="+statusCode);

                        String data = new String(error.networkResponse.data, "UTF-8");

                        SolvaLinLog.e(TAG,"设备登记失败== data:"+new JSONObject(data).toString() );

                        int httpStatusCode = error.networkResponse.statusCode;
                        byte[] bytes = error.networkResponse.data;

                        String str = new String(bytes, "UTF-8");
                        SolvaLinLog.e(TAG, "data==" + str);
                        SolvaLinLog.e(TAG,"httpStatusCode=="+httpStatusCode);
                        SolvaLinLog.e(TAG,"Error:"+error.getMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }){


            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String, String> params = null;
                try {
                    SolvaLinLog.e("client_info", "111:");
                    params = new HashMap<String,String>();
                    String appkey = getResources().getString(R.string.solvalin_appkey);

                    params.put("appkey",appkey);

                    String client_info = Base64.encodeToString(DeviceInfo.getClientInfo(WelcomeActivity.this).toString().getBytes("utf-8"),Base64.NO_WRAP);
                    params.put("client_info",client_info);

                    params.put("timestamp",timestamp);

                    SolvaLinLog.e("client_info", ":" + client_info);

                    HMACSHA mac;
                    mac = new HMACSHA();

                    String signature = mac.getSignature(getResources().getString(R.string.solvalin_secret), timestamp);

                    SolvaLinLog.e("client_info", "444:");
                    params.put("signature",signature);

                    SolvaLinLog.e(TAG, "signature:" + signature);
                }catch (Exception e){
                    e.printStackTrace();
                }
                SolvaLinLog.e(TAG+"CLIENT INFP",params.toString());
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        try {
            SolvaLinLog.e(TAG,""+ request.getHeaders().toString());

            SolvaLinLog.e(TAG,""+ request.getBody().toString());
        }catch (AuthFailureError e){
            e.printStackTrace();
            SolvaLinLog.e("client_info","authFailureError:");
        }
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
        SolvaLinLog.e("client_info","exover:");
    }

    public void processData(String response){
        Gson gson = new Gson();
        DeviceLoginResponseBean deviceLoginResponseBean = gson.fromJson(response,DeviceLoginResponseBean.class);
        CacheUtils.setString("pub_key",deviceLoginResponseBean.getPub_key());

        // 【游客】

        try {
            JSONObject responseJson = new JSONObject(response);
            JSONObject chatroom = new JSONObject(responseJson.getString("chatroom"));

             CacheUtils.setString("NoLogUserName",chatroom.getString("username"));
             CacheUtils.setString("NoLogUserPassWord",chatroom.getString("password"));
             loginToIM();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SolvaLinLog.e(TAG+"processData","pub_key:"+deviceLoginResponseBean.getPub_key());

    }


    public void GetUserLocation() {

        SolvaLinApplication.getInstance();
        SolvaLinApplication.startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null && isLocation) {
                    SolvaLinLog.e(TAG," logIm aMapLocation 经度 :"+amapLocation.getLongitude()+" 纬度 :"+amapLocation.getLatitude());

                    //在使用完毕后记得及时销毁。
                    SolvaLinApplication.getInstance();
                    SolvaLinApplication.stopLocation();

                    //获取地址json
                    getLocationJson(amapLocation.getLongitude(),amapLocation.getLatitude());

                    isLocation = false;
                }
            }
        });
}





    public void getLocationJson(final double jd, final double wd) {

        String aMap_URL = getString(R.string.amap_regeo_url);
        String json_Appkey = "?key=YOUR_AMAP_KEY";
        String location = "&location=";

        String aMapLocationUrl = aMap_URL+json_Appkey+location+jd+","+wd;

        SolvaLinLog.e(TAG,"logIm aMapLocationUrl "+ aMapLocationUrl);

        StringRequest LocationJsonrequest = new StringRequest(Request.Method.GET, aMapLocationUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SolvaLinLog.e(TAG,"logIm aMapLocation 查询成功      "+response.toString());
                //获取json地址  传给服务器
                getLocationJson=response.toString();
                UpUserLocation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        LocationJsonrequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(LocationJsonrequest);
    }




    public void UpUserLocation() {

      String uploadLocationUrl = Constants.UpUsreLocation;

        SolvaLinLog.e(TAG,"用户地理位置Url  "+uploadLocationUrl);

        Map<String,String> params=new HashMap<>();

        params.put("provider","Android.Gaode");

        SolvaLinLog.e(TAG," getLocationJson "+getLocationJson);

        params.put("location",Base64.encodeToString(getLocationJson.getBytes(),Base64.NO_WRAP));

        SolvaLinLog.e(TAG,params.toString());

        JSONObject jsonObject = new JSONObject(params);

        JsonRequest<JSONObject> UpUserLocation = new JsonObjectRequestHBTV( Request.Method.POST,
                uploadLocationUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SolvaLinLog.e(TAG,"getLocationJson 上传用户地理位置成功耶");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG,"getLocationJson 上传用户地理位置失败 statusCode ");
                try {
                    byte[] data = volleyError.networkResponse.data;

                    String str = new String(data, "UTF-8");

                    SolvaLinLog.e(TAG,"getLocationJson 上传用户地理位置失败== STATECODE:"+volleyError.networkResponse.statusCode+" STR:"+new JSONObject(str).toString());

                }catch (Exception e){
                    SolvaLinLog.e(TAG,"getLocationJson 上传用户地理位置失败 e "+e.getMessage());
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String Authorization = DeviceInfo.getUserAuthorization(mContext);
                params.put("Authorization", Authorization);
                params.put("Content-Type","application/json");
                return params;
            }
        };

        UpUserLocation.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(UpUserLocation);

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(TOMAIN);
        }
        SolvaLinApplication.getInstance().removeActivity(this);
    }




}
