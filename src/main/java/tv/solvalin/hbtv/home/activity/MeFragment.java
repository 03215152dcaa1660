/*
 * Shows the signed-in user's profile page: nickname, avatar, sex icon, level badge, level progress
 * ring and two asset counts, and sends taps on its rows to other screens. On view creation it
 * fills the page from CacheUtils. On each resume it refreshes from the server: getGuestProperty
 * fetches the asset counts, setResumeValue sets the sex icon, and getUserInfo fetches the level.
 * Each of these adds a Volley request with an Authorization header to the application-wide queue.
 * Changing the avatar runs through activity results: dialog, camera or gallery, crop, saved
 * bitmap, multipart upload, then a PUT of the returned URL.
 */
package tv.solvalin.hbtv.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.volley.manager.RequestManager;
import android.volley.manager.RequestMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.CompereActivity;
import tv.solvalin.hbtv.activity.EarningsActivity;
import tv.solvalin.hbtv.alertview.AlertView;
import tv.solvalin.hbtv.alertview.OnItemClickListener;
import tv.solvalin.hbtv.eventbus.LoginEvent;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.mine.FootprintsActivity;
import tv.solvalin.hbtv.mine.MineSetActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.LoginSuccessBean;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.CommenUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.ShareUtils;
import tv.solvalin.hbtv.utiltools.StorageUtil;
import tv.solvalin.hbtv.view.CircleImageView;
import tv.solvalin.hbtv.view.LevelPro;

/**
 * Serves as the click listener for its own rows and buttons, and as the item listener of an alert
 * view whose positions 0 and 1 start the same camera and gallery flows as the two-button dialog.
 */
public class MeFragment extends Fragment implements View.OnClickListener, OnItemClickListener {
    /**
     * Name of the camera output file in the root of external storage. The capture intent writes to
     * this path and the CAMERA_REQUEST_CODE branch reads it back, so both sides must build the
     * same file.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    private static final String TAG = MeFragment.class.getSimpleName();
    /**
     * Set to the host activity in onCreateView and null before that. The earnings intent, the
     * error dialog and the getUserInfo headers all rely on it.
     */
    private Context context;
    /**
     * Cast from getActivity(), so this fragment must be hosted by MainActivity or the cast throws
     * ClassCastException.
     */
    private MainActivity mMainActivity;

    private View mMainView;//加载视图
    private TheHostInf mTheHostInf;
    /**
     * Receives the sweep angle in degrees that getUserInfo derives from the completion percentage.
     */
    private LevelPro mLevelPro;
    private TextView mGrassTx;
    private TextView mBoneTx;
    private TextView mTvNickName;
    private CircleImageView mCircleImage;
    /**
     * Built by initOptions before setUserValue runs, because setUserValue passes it to ImageLoader
     * when an avatar URL is cached.
     */
    private DisplayImageOptions mPptions;
    private ImageView mSexImg;
    private TextView mLevelTx;


    /* 请求识别码 */
    private final int IMAGE_REQUEST_CODE = 0;
    /**
     * The three codes (0, 1, 2) are the only way onActivityResult tells gallery, camera and crop
     * results apart, so they must stay distinct.
     */
    private final int CAMERA_REQUEST_CODE = 1;
    private final int RESULT_REQUEST_CODE = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initOptions and initView must run before setUserValue, which reads
        // mPptions and writes into the views found by initView. The isRegistered guard stops the
        // same instance from being registered twice on EventBus when its view is created again.
        mMainActivity = (MainActivity) getActivity();
        context = mMainActivity;
        mMainView = inflater.inflate(R.layout.home_me_fragment, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initOptions();
        initView(mMainView);
        setUserValue();
        return mMainView;
    }

    /**
     * Fills the field lazily for callbacks that can run after onCreateView. It still returns null
     * whenever getActivity() does, for example while the fragment is detached.
     */
    public MainActivity getMainActivity() {
        if (mMainActivity == null) {
            mMainActivity = (MainActivity) getActivity();
        }
        return mMainActivity;
    }

    /**
     * 初始化控件
     *
     * @param logView
     */
    private void initView(View logView) {
        // Only the views updated later are kept in fields. The rows that only navigate get this
        // fragment as click listener, so every tap ends up in onClick.
        mLevelPro = (LevelPro) logView.findViewById(R.id.level_pro);
        mGrassTx = (TextView) logView.findViewById(R.id.grass_tx);
        mBoneTx = (TextView) logView.findViewById(R.id.bone_tx);
        mTvNickName = (TextView) logView.findViewById(R.id.me_nickname_tx);
        mCircleImage = (CircleImageView) logView.findViewById(R.id.ib_mine_anchorhead);
        mCircleImage.setOnClickListener(this);
        logView.findViewById(R.id.me_compere_ryt).setOnClickListener(this);
        logView.findViewById(R.id.me_task_shouyi).setOnClickListener(this);
        logView.findViewById(R.id.me_task_ryt).setOnClickListener(this);
        logView.findViewById(R.id.me_footprint_ryt).setOnClickListener(this);
        logView.findViewById(R.id.me_setting_ryt).setOnClickListener(this);
        logView.findViewById(R.id.me_pay_ryt).setOnClickListener(this);
        mSexImg = (ImageView) logView.findViewById(R.id.me_sex_img);
        mLevelTx = (TextView) logView.findViewById(R.id.level_tx);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; each case starts one screen or dialog, and ids not listed
        // here are ignored.
        switch (v.getId()) {
            case R.id.me_compere_ryt://主播认证
                Intent intent = new Intent(getContext(), CompereActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_mine_anchorhead://个人头像
                showHeadimagePopupWindow(v);
                break;
            case R.id.me_task_shouyi://我的收益
                Intent earnins_intent = new Intent(context, EarningsActivity.class);
                startActivity(earnins_intent);
                break;
            case R.id.me_task_ryt: //我的任务
                Intent task_intent = new Intent(getMainActivity(), TaskActivity.class);
                // The shared static flag is set to true before the activity is started, so it is
                // already set when TaskActivity starts.
                ShareUtils.mIsFromTaskActivity = true;
                startActivity(task_intent);
                break;
            case R.id.me_footprint_ryt: //我的足迹
                Intent footprint_intent = new Intent(getMainActivity(), FootprintsActivity.class);
                startActivity(footprint_intent);
                break;
            case R.id.me_setting_ryt: //我的设置
                Intent setting_intent = new Intent(getMainActivity(), MineSetActivity.class);
                startActivity(setting_intent);
                break;
            case R.id.me_pay_ryt:
                SolvaLinLog.e(TAG, "登录成功 登录成功 :" + CacheUtils.getBoolean("ISLOGIN"));
                // The login dialog appears only when the cached ISLOGIN flag is false and the host
                // activity reports itself running. In every other case PayActivity is started,
                // including a logged-out user whose activity is reported as not running.
                if (!CacheUtils.getBoolean("ISLOGIN") && getMainActivity().ismIsActivityRunning()) { //没登录
                    PubUiUtils.getInstance().showTwoBtnDialog(getMainActivity(), null);
                } else {

                    Intent payIntent = new Intent(getContext(), PayActivity.class);
                    startActivity(payIntent);
                }
                break;
        }
    }

    /**
     * Offers camera (first button) or album (second button). Both start activities for result, and
     * onActivityResult then passes the chosen image on to cropping.
     */
    private void showHeadimagePopupWindow(View v) {
        showSelectionDialog(getString(R.string.take_photo), getString(R.string.take_from_album), new AlertView.TwoButtonDialogOnClickListener() {
            @Override
            public void button1() {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可用，存储照片文件
                if (PubUiUtils.hasSdcard()) {
                    // The output file is set only when storage is present. onActivityResult makes
                    // the same check before reading that file.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                }

                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            }

            @Override
            public void button2() {
                // 从图库中选择图片
                Intent album = new Intent("android.intent.action.PICK", null);
                // ACTION_PICK on the external images collection returns the picked image's URI in
                // the result intent, which the IMAGE_REQUEST_CODE branch passes to startPhotoZoom.
                album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(album, IMAGE_REQUEST_CODE);
            }
        });
    }

    /**
     * Builds a bottom-anchored dialog the width of the screen. One shared listener maps the first
     * button to listener.button1() and the second to listener.button2(). The cancel view falls to
     * the default case. Every tap, cancel included, dismisses the dialog afterwards.
     */
    private void showSelectionDialog(String button1_text, String button2_text, AlertView.TwoButtonDialogOnClickListener listener) {
        final AlertDialog twoButtonsDialog = new AlertDialog.Builder(getMainActivity()).create();
        twoButtonsDialog.setCanceledOnTouchOutside(true);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_user_center_popup_window_bt1:
                        listener.button1();
                        break;
                    case R.id.id_user_center_popup_window_bt2:
                        listener.button2();
                        break;
                    default:
                        break;
                }
                twoButtonsDialog.dismiss();
            }
        };
        View content = View.inflate(getMainActivity(), R.layout.popup_window_two_buttons_with_cancel, null);
        Button button1 = (Button) content.findViewById(R.id.id_user_center_popup_window_bt1);
        Button button2 = (Button) content.findViewById(R.id.id_user_center_popup_window_bt2);
        button1.setText(button1_text);
        button2.setText(button2_text);
        button1.setOnClickListener(click);
        button2.setOnClickListener(click);
        content.findViewById(R.id.id_user_center_popup_window_cancel).setOnClickListener(click);
        Window window = twoButtonsDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.myStyle);
        // The width and content view are applied after show(), because AlertDialog installs its
        // own layout on first show and would otherwise replace the custom content. The width is
        // the x of CommenUtils.getScreenSize, so the sheet spans the screen.
        twoButtonsDialog.show();
        int width = CommenUtils.getScreenSize(getMainActivity()).x;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
        twoButtonsDialog.getWindow().setContentView(content);
    }

    /**
     * 选择图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // 结果码不等于取消时候
        if (resultCode != Activity.RESULT_CANCELED) {
            // Any result code other than RESULT_CANCELED is handled, not only RESULT_OK. Gallery
            // and camera results both lead to startPhotoZoom, and the crop result leads to
            // getImageToView, so one photo passes through this method twice.
            SolvaLinLog.e(TAG, requestCode + "");
            switch (requestCode) {

                // 当选择从本地获取图片的时候
                case IMAGE_REQUEST_CODE:
                    // The gallery result carries the picked image's URI as its data.
                    startPhotoZoom(data.getData());
                    break;
                // 当选择拍照时调用
                case CAMERA_REQUEST_CODE:
                    // Storage is checked again here. Without it a toast is shown and no crop
                    // starts, because no file could have been written.
                    if (PubUiUtils.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        PubUiUtils.showToast(R.string.sdcard_not_exists);
                    }
                    break;
                // 返回裁剪后的照片
                case RESULT_REQUEST_CODE:
                    // A crop result without an intent is dropped, and the avatar stays unchanged.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
                default:
                    break;
            }

        }
        SolvaLinLog.e("ssmkl:", "onActivityResult");
        // The superclass is called for every result, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square (1:1) image with width and height of
        // px2dip(320), each. With return-data set to true, the cropped bitmap comes back inside
        // the result extras under "data", which is where getImageToView reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 调用系统裁剪功能
        intent.putExtra("crop", true);
        // 裁剪比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪图片宽高
        intent.putExtra("outputX", PubUiUtils.px2dip(getMainActivity(), 320f));
        intent.putExtra("outputY", PubUiUtils.px2dip(getMainActivity(), 320f));
        intent.putExtra("return-data", true);

        // The crop result comes back under RESULT_REQUEST_CODE, which is the third branch of
        // onActivityResult.
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        // Requires both the extras and the avatar view to be present. The upload starts only when
        // StorageUtil.saveMyBitmap reports success. RequestManager is initialised with the
        // activity each time, just before the upload.
        Bundle extras = data.getExtras();
        if (extras != null && mCircleImage != null) {
            Bitmap photo = extras.getParcelable("data");
            boolean isSaveSd = StorageUtil.saveMyBitmap(photo);
            if (isSaveSd) {
                RequestManager.getInstance().init(getMainActivity());
                uploadImg();
            }
        }
    }

    /**
     * 头像上传
     */
    private void uploadImg() {
        // The multipart field "image" carries the file at this fixed path.
        String path = "/sdcard/HBTV/upload.png";
        RequestMap params = new RequestMap();
        File file = new File(path);
        params.put("image", file);
        // The token is read once, when the request is built, and passed to post as its last
        // argument.
        String token = DeviceInfo.getUserAuthorization(getMainActivity());
        RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
            @Override
            public void onRequest() {
                SolvaLinLog.e(TAG, "onRequest");
            }

            @Override
            public void onSuccess(String userInfo, Map<String, String> headers, String requestUrl,
                                  int responseCode) {
                // The response body is taken as the new avatar URL. It is cached under "avatar",
                // which setUserValue reads on later view creation, and then sent to the server by
                // setUserInfo.
                SolvaLinLog.e(TAG, "OnSucess  =>>> actionId:" + responseCode + ", response:" + userInfo + "  url:" + requestUrl);
                CacheUtils.setString("avatar", userInfo);
                setUserInfo(userInfo);
            }

            @Override
            public void onError(String error, String requestUrl, int responseCode) {
                SolvaLinLog.e(TAG, "actionId:" + responseCode + ", onError!\n" + error + " url:" + requestUrl);
                PubUiUtils.showToast(R.string.upload_img_fail);
            }
        };

        // Posts to Constants.UPLOAD_IMG. A failure only shows the upload_img_fail toast and leaves
        // the cached avatar unchanged.
        RequestManager.getInstance().post(Constants.UPLOAD_IMG, params, requestListener, false, 10000, -1, 2, token);
    }

    /**
     * 请求网络修改头像
     */
    private void setUserInfo(final String url) {
        // Sends {"avatar": url} with PUT to the same endpoint that getUserInfo reads with GET. The
        // view is redrawn from url only after the server accepts the change.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequestHBTV(Request.Method.PUT,
                Constants.SET_USERINFO, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SolvaLinLog.e(TAG, "修改成功==" + response);
                // The image is loaded without mPptions, so the default-avatar fallbacks from
                // initOptions do not apply to this load.
                ImageLoader.getInstance().displayImage(url, mCircleImage);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The try block also catches the NullPointerException thrown when the fragment is
                // detached and getMainActivity returns null.
                try {
                    if (getMainActivity().ismIsActivityRunning()) {
                        PubUiUtils.getInstance().showTipFailDialog(getMainActivity(), volleyError, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // The header is built when Volley sends the request, so it uses the token current at
            // that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(getMainActivity()));
                return headers;
            }
        };

        // Shares the app-wide retry policy and queue with the other requests in this fragment.
        jsonRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonRequest);
    }

    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            // Same capture setup as button1 of the head-image dialog, so the result is handled in
            // the same CAMERA_REQUEST_CODE branch.
            case 0://拍照
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // 判断存储卡是否可用，存储照片文件
                if (PubUiUtils.hasSdcard()) {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                }

                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                break;
            // Uses ACTION_GET_CONTENT instead of the dialog's ACTION_PICK. Both return a content
            // URI under IMAGE_REQUEST_CODE, so onActivityResult treats them the same way.
            // Positions other than 0 and 1 do nothing.
            case 1://从相册中选取
                // 从图库中选择图片
                Intent intentFromGallery = new Intent();
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                break;
        }
    }

    /**
     * 获取小草和骨头
     */
    public synchronized void getGuestProperty() {
        // Does nothing while the cached ISLOGIN flag is false. The synchronized modifier only
        // covers building and enqueuing the request; the response comes later through Volley's
        // delivery.
        if (CacheUtils.getBoolean("ISLOGIN")) {
            StringRequest request;

            request = new StringRequest(Request.Method.GET, Constants.USER_PROPERTY,
                    new Response.Listener<String>() {
                        Map<String, String> params = null;

                        @Override
                        public void onResponse(String result) {
                            SolvaLinLog.e(TAG, "getGuestProperty请求成功" + result.toString());
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);
                                // optInt yields 0 for a missing key. For example, the body
                                // {"vcy":12} sets the bone text to 12 and the grass text to 0.
                                // Both values are cached as strings, and then the nickname and sex
                                // icon are refreshed from the cache.
                                int boneStr = obj.optInt("vcy");
                                int glassStr = obj.optInt("vfc");

                                SolvaLinLog.e(TAG, "骨头 =" + boneStr);
                                SolvaLinLog.e(TAG, "小草 =" + glassStr);
                                mTvNickName.setText(CacheUtils.getString("display_name"));
                                PubUiUtils.getInstance().setAssets(boneStr, mBoneTx);
                                PubUiUtils.getInstance().setAssets(glassStr, mGrassTx);
                                CacheUtils.setString("bone_count", boneStr + "");
                                CacheUtils.setString("glass_count", glassStr + "");
                                setResumeValue();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        // When there is no networkResponse (for example no connection), this line
                        // throws and the outer catch swallows it, so no dialog appears. The body
                        // is decoded as UTF-8 JSON. error_code stays -1 without a body, and
                        // becomes 0 if the key is missing.
                        int httpStatusCode = volleyError.networkResponse.statusCode;
                        SolvaLinLog.e(TAG, "httpStatusCode==" + httpStatusCode);

                        // 处理20027错误码
                        int error_code = -1;
                        byte[] htmlBodyBytes = volleyError.networkResponse.data;
                        if (htmlBodyBytes != null) {
                            String str = new String(htmlBodyBytes, "UTF-8");
                            JSONObject obj = new JSONObject(str);
                            error_code = obj.optInt("error_code");
                        }
                        // For error_code 20027 the dialog's callbacks do nothing. Cached user data
                        // is cleared and the first page is selected at once, whatever the user
                        // then taps.
                        if (error_code == 20027) {

                            String content = context.getResources().getString(R.string.error_20027_home);
                            PubUiUtils.getInstance().showTwoBtnDialog(context, content, new PubUiUtils.PublicDiaologCallback() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            PubUiUtils.getInstance().clearUserData();
                            getMainActivity().selectedFirstPage();
                        }

                        // This check is independent of the 20027 branch, so a single 401 response
                        // carrying that code runs both branches.
                        if (volleyError.networkResponse.statusCode == 401) {
                            PubUiUtils.getInstance().showTipFailDialog(getMainActivity(), volleyError, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    String token = DeviceInfo.getUserAuthorization(getMainActivity());
                    headers.put("Authorization", token);

                    return headers;
                }


            };
            request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(request);
        }
    }

    /**
     * 显示性别图片
     */
    private void setResumeValue() {
        // Compares the cached sex with the localized man and woman strings. A non-empty value
        // matching neither keeps the icon visible with whatever image it already had.
        String sex = CacheUtils.getString("sex");
        SolvaLinLog.e(TAG, "性别" + sex + "--------->>>");

        if (!TextUtils.isEmpty(sex)) {
            mSexImg.setVisibility(View.VISIBLE);
            if (sex.equals(getString(R.string.sex_man))) {
                mSexImg.setImageResource(R.mipmap.me_fragmen_man);
            } else if (sex.equals(getString(R.string.sex_woman))) {
                mSexImg.setImageResource(R.mipmap.me_fragmen_woman);
            }
        } else {
            mSexImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the page. getUserInfo has no ISLOGIN check here, and
        // getGuestProperty calls setResumeValue again when its response arrives.
        getGuestProperty();
        setResumeValue();
        getUserInfo();
    }

    /**
     * 设置用户信息
     */
    public void setUserValue() {
        // Fills the page from the cache only. The asset request is repeated here and also runs
        // again in onResume. The level text uses the cached "level_add" value that getUserInfo
        // stores.
        if (CacheUtils.getBoolean("ISLOGIN")) {
            SolvaLinLog.e(TAG, "ISLOGIN getGuestProperty");
            getGuestProperty();
        } else {
            SolvaLinLog.e(TAG, "ISLOGIN FALSE");
        }

        String url = CacheUtils.getString("avatar");
        if (!TextUtils.isEmpty(url)) {
            // Passes mPptions, so a missing or broken image falls back to the default avatar.
            ImageLoader.getInstance().displayImage(url, mCircleImage, mPptions);

            SolvaLinLog.e(TAG, "advert:" + url);
        } else {
            mCircleImage.setImageResource(R.mipmap.ic_defalout_touxiang);
        }
        mLevelTx.setText(getString(R.string.user_level, CacheUtils.getInt("level_add")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration done in onCreateView.
        EventBus.getDefault().unregister(this);//解除注册
    }

    public void initOptions() {
        // Uses the default avatar for the loading, empty-URI and failure states, and caches loaded
        // images in memory and on disk.
        mPptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.ic_defalout_touxiang).
                showImageForEmptyUri(R.mipmap.ic_defalout_touxiang).
                showImageOnFail(R.mipmap.ic_defalout_touxiang).cacheInMemory(true).
                cacheOnDisc(true).build();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Errors are ignored without any message. Any parse failure, including the logging line's
        // JSONObject on a non-JSON body, is caught below and leaves the views unchanged.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.SET_USERINFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            SolvaLinLog.e(TAG, "获取用户信息成功==" + new JSONObject(result));
                            LoginSuccessBean bean = JsonUtils.getLoginSuccessBean(result);
                            if (bean == null) {
                                return;
                            }
                            int percent_complete = bean.percent_complete;
                            SolvaLinLog.e(TAG, "percent_complete==" + percent_complete);
                            // Converts the percentage to degrees of the ring. For example, 25
                            // percent gives (360.0 * 25) / 100 = 90.0, and 100 percent gives a
                            // full 360.0.
                            float complete = (360.0f * percent_complete) / 100.0f;

                            mLevelPro.doAnimator(complete);

                            if (bean != null) {
                                SolvaLinLog.e(TAG, "bean.level ==" + bean.level);
                                // Caches the level so that setUserValue can show it before the
                                // next response arrives.
                                CacheUtils.setInt("level_add", bean.level);
                                int level = bean.level;
                                // Each ten-level band picks its badge drawable. For example, level
                                // 23 fails the first two checks and matches the 20-to-29 band, so
                                // the text becomes " Lv.23" and the background becomes
                                // ic_level20_29.
                                if (level < 10) {
                                    mLevelTx.setText(" Lv." + level);
                                    mLevelTx.setBackground(getResources().getDrawable(R.mipmap.ic_level01_09));
                                } else if (level >= 10 && level < 20) {
                                    mLevelTx.setText(" Lv." + level);
                                    mLevelTx.setBackground(getResources().getDrawable(R.mipmap.ic_level10_19));
                                } else if (level >= 20 && level < 30) {
                                    mLevelTx.setText(" Lv." + level);
                                    mLevelTx.setBackground(getResources().getDrawable(R.mipmap.ic_level20_29));
                                } else if (level >= 30 && level < 40) {
                                    mLevelTx.setText(" Lv." + level);
                                    mLevelTx.setBackground(getResources().getDrawable(R.mipmap.ic_level30_39));
                                } else if (level >= 40 && level < 50) {
                                    mLevelTx.setText(" Lv." + level);
                                    mLevelTx.setBackground(getResources().getDrawable(R.mipmap.ic_level40_49));
                                } else if (level >= 50 && level < 60) {
                                    mLevelTx.setText(" Lv." + level);
                                    mLevelTx.setBackground(getResources().getDrawable(R.mipmap.ic_level50_59));
                                } else if (level >= 60 && level < 70) {
                                    mLevelTx.setText(" Lv." + level);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }

    /**
     * Called by EventBus for each posted LoginEvent, following the onEvent naming convention. Only
     * the UPDATE_COMPERE_INF type reloads the nickname from the cache; other types are only
     * logged.
     */
    public void onEvent(LoginEvent evenType) {
        SolvaLinLog.e(TAG, " onEvent evenType:" + evenType.type);
        if (evenType.type == Constants.UPDATE_COMPERE_INF) {
            mTvNickName.setText(CacheUtils.getString("display_name"));
        }
    }
}
