/*
 * Shows and edits the current user's host profile: avatar, room name, description, display name,
 * sex, room number and follower count. On creation it fetches the profile with an authorized GET
 * keyed by the cached user_id, keeps it in mTheHostInf and fills the views from it; a
 * LOGIN_SUCCESS event on EventBus repeats that fetch. The avatar path runs dialog, then camera or
 * gallery, then a system crop into tempFile, then an upload, then a PUT of the upload response,
 * with onActivityResult routing each step by request code. Text edits are sent only when the
 * screen finishes, as a PUT of the fields that differ from the loaded profile. A sex change is
 * sent at once through a separate user-info request.
 */
package tv.solvalin.hbtv.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.volley.manager.RequestManager;
import android.volley.manager.RequestMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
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
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.alertview.AlertView;
import tv.solvalin.hbtv.eventbus.LoginEvent;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imageloader.core.FailReason;
import tv.solvalin.hbtv.imageloader.core.ImageLoadingListener;
import tv.solvalin.hbtv.mine.CompererHistoryActivity;
import tv.solvalin.hbtv.mine.ContriButionActivity;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.CommenUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.view.RoundImageView;

//添加主播信息-----cp:that is the host principal.
public class CompereActivity extends SolvalinBaseActivity implements View.OnClickListener {
    public static String TAG = CompereActivity.class.getSimpleName();
    private EditText mEdDoec;
    private EditText mNickNameTx;
    private TextView mLoginNameTx;
    private EditText mRommNameEtx;
    private TextView mTextView;
    private RoundImageView mThumibileImg;
    private TextView mRoomNumberTx;
    private TextView mFansTx;
    private RadioButton mSexManImg;
    private RadioButton mSexWomanImg;
    private String[] sexys;

    /**
     * Kept so that opening the dialog again, or onDestroy, can dismiss the one already showing.
     */
    private Dialog selectImgDialog;
    /**
     * Appended to THEHOST_INFO for both the GET and the PUT. It is read from the cache in onCreate
     * and again on LOGIN_SUCCESS.
     */
    private String user_id="";

    /**
     * 从相册中选取图片
     */
    private final int IMAGE_REQUEST_CODE = 0;
    /**
     * 使用照相机拍照获取图片
     */
    private final int CAMERA_REQUEST_CODE = 1;
    /**
     * 裁剪图片的结果
     */
    private final int RESULT_REQUEST_CODE = 2;
    /** 调用系统照相相关成员变量*/
    private File tempFile;
    /**
     * Points at the same file as tempFile, so the camera output, the crop output and the uploaded
     * image are all one file on external storage.
     */
    private Uri tempUri;
    private String IMAGE_FILE_NAME = "ams.png";
    private DisplayImageOptions options;
    /**
     * Last profile parsed from the server. It is null until the first GET succeeds, and it is the
     * baseline that getUpdateParams compares the edit fields with.
     */
    private TheHostInf mTheHostInf;
    /**
     * Holds the image URL from the last successful GET, set right after setValue has filled the
     * views.
     */
    private String mThumibleUrlBegin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compere_activity);
        // tempFile needs a path before any picker runs. Views are bound before getTheHostInfo
        // because its response fills them through setValue.
        initData();
        user_id = CacheUtils.getString("user_id");
        initDisplyOptions();
        initView();
        getTheHostInfo();
        // Registration makes onEvent receive LoginEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    /**
     * Creates an AndroidCrop folder on external storage if it is absent, and names one temp JPEG
     * after the current time in milliseconds, e.g. AndroidCrop/<millis>.jpg. The name is fixed
     * once per activity instance, so every later photo or crop writes to the same file.
     */
    private void initData() {
        String infor = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = infor +
                    File.separator + "AndroidCrop";
        File nomaeMediaFile = new File(path);
        if (!nomaeMediaFile.exists()) {
            nomaeMediaFile.mkdirs();
        }
        tempFile = new File(path + File.separator + System.currentTimeMillis() + ".jpg");
        tempUri = Uri.fromFile(tempFile);
    }

    private void initDisplyOptions() {
        // Every fallback (while loading, empty URI, load failure) shows the same default cover,
        // and loaded images are cached both in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.fengmian_default)
                .showImageForEmptyUri(R.mipmap.fengmian_default)
                .showImageOnFail(R.mipmap.fengmian_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * greenrobot EventBus delivers LoginEvent here because of the onEvent method name. Only
     * LOGIN_SUCCESS is acted on: the new user_id is read from the cache and the profile is fetched
     * again. Other types are only logged.
     */
    public void onEvent(LoginEvent evenType) {
   SolvaLinLog.e(TAG,"onEvent evenType:"+evenType.type);
        if (evenType.type == Constants.LOGIN_SUCCESS.intValue()) {
            user_id = CacheUtils.getString("user_id");
            getTheHostInfo();
        }

    }

    /**
     * Copies mTheHostInf into the views, so it must be non-null when called; getTheHostInfo checks
     * that before calling.
     */
    private void setValue() {
        // 设置主播资料
        if (!TextUtils.isEmpty(mTheHostInf.image)) {
            // The listener callbacks only log. ImageLoader sets the view itself and applies the
            // fallbacks from options.
            ImageLoader.getInstance().displayImage(mTheHostInf.image, mThumibileImg, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    SolvaLinLog.e(TAG, "onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    SolvaLinLog.e(TAG, "onLoadingComplete");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    SolvaLinLog.e(TAG, "onLoadingCancelled");
                }
            });
        } else {
            // An empty image URL skips the loader and shows the default cover directly.
            mThumibileImg.setImageResource(R.mipmap.fengmian_default);
        }
        mRommNameEtx.setText(mTheHostInf.room_name);
        // setSelection puts the cursor after the loaded text. The emptiness guard matters because
        // a null field would fail on length().
        if (!TextUtils.isEmpty(mTheHostInf.room_name)) {
            mRommNameEtx.setSelection(mTheHostInf.room_name.length());
        }
        mEdDoec.setText(mTheHostInf.desc);
        if (!TextUtils.isEmpty(mTheHostInf.desc)) {
            mEdDoec.setSelection(mTheHostInf.desc.length());
        }
        mNickNameTx.setText(mTheHostInf.display_name);
        if (!TextUtils.isEmpty(mTheHostInf.display_name)) {
            mNickNameTx.setSelection(mTheHostInf.display_name.length());
        }
        // Numbers are turned into text by concatenating an empty string, because setText with a
        // bare int would be taken as a string resource id.
        mRoomNumberTx.setText(mTheHostInf.room_id + "");
        mFansTx.setText(mTheHostInf.follows + "");

        if(mTheHostInf.nickname!=null){
          // The cached login type decides how the login-name field looks. Each of the three known
          // provider strings puts a matching 26dp icon on its left. Any other value shows the
          // nickname text and clears the icon.
          String loginType= CacheUtils.getString("login_type_huyue");
      SolvaLinLog.e(TAG,"loginType:"+loginType);
            int shareIconDip = PubUiUtils.dip2px(mPrentContext,26);
            Drawable drawable = null;
         if(loginType.equals("open.weixin.com")){
           drawable= getResources().getDrawable(R.mipmap.weixin_share_click);
             // setCompoundDrawables draws with the bounds already on the drawable, so setBounds
             // has to come first or the icon has no size.
             drawable.setBounds(0,0,shareIconDip,shareIconDip);
             mLoginNameTx.setCompoundDrawables(drawable, null, null, null);
         }else if (loginType.equals("open.qq.com")){
             drawable= getResources().getDrawable(R.mipmap.qq_share_normal);
             drawable.setBounds(0,0,shareIconDip,shareIconDip);
             mLoginNameTx.setCompoundDrawables(drawable, null, null, null);
         }else if (loginType.equals("open.weibo.com")){
             drawable= getResources().getDrawable(R.mipmap.weibo_share_normal);
             drawable.setBounds(0, 0, shareIconDip, shareIconDip);
             mLoginNameTx.setCompoundDrawables(drawable, null, null, null);
         }else{
             mLoginNameTx.setText(mTheHostInf.nickname);
             mLoginNameTx.setCompoundDrawables(null, null, null, null);
         }
        } else {
            mLoginNameTx.setText("");
        }

         setResumeValue();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * 根据 获取到的用户性别 设置选中的值
     */
    private void setResumeValue(){
        // Only the server value "male" selects the man button. Any other non-empty value selects
        // the woman button, and an empty value leaves both unchanged. The localized label for the
        // chosen sex is cached under "sex".
        if (!TextUtils.isEmpty(mTheHostInf.sex)) {
            if (mTheHostInf.sex.equals("male")) {
                mSexManImg.setChecked(true);
                CacheUtils.setString("sex", getResources().getString(R.string.gender_boy));
            } else {
                mSexWomanImg.setChecked(true);
                CacheUtils.setString("sex", getResources().getString(R.string.gender_girl));
            }
        }
    }

    private void initView() {
        mLoginNameTx = (TextView) findViewById(R.id.cp_loginname_tx_in);// 关联登录账号
        mRommNameEtx = (EditText) findViewById(R.id.cp_roomname_tx_in);// 房间名称
        mEdDoec = (EditText) findViewById(R.id.cp_introduction_tx_in);// 简介
        mTextView = (TextView) findViewById(R.id.tv_all_title);// 导航标题
        mTextView.setText(R.string.my_fg_zhubo);// 添加主播信息
        mThumibileImg = (RoundImageView) findViewById(R.id.img_thehost_xingxiang);// 添加形象图片
        mThumibileImg.setBorderRadius(5);
        mNickNameTx = (EditText) findViewById(R.id.cp_nickname_tx_in);// 主播昵称

        mRoomNumberTx = (TextView) findViewById(R.id.cp_roomnumber_tx_in);// 房间号
        mFansTx = (TextView) findViewById(R.id.cp_fans_tx_in);// 主播粉丝数量
        mSexManImg = (RadioButton) findViewById(R.id.man_sex_img);// 男
        mSexWomanImg = (RadioButton) findViewById(R.id.woman_sex_img);// 女
        // Listeners are attached only after all views above are bound, because setListener uses
        // mThumibileImg and both radio buttons.
        setListener();


    }

    public void setListener() {
        mThumibileImg.setOnClickListener(this);// 上传形象照片
        findViewById(R.id.back).setOnClickListener(this);
        // Touching the scroll area hides the soft keyboard while a view has focus. The touch is
        // consumed only when hideSoftInputFromWindow returns true, so other touches still scroll.
        findViewById(R.id.the_host_scrollview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (getCurrentFocus() != null) {

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    flag = inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return flag;
            }
        });

        findViewById(R.id.me_cprecord_ryt).setOnClickListener(this);// 我的开播记录
        findViewById(R.id.me_cp_contribution_ryt).setOnClickListener(this);// 我的贡献榜
        mSexManImg.setOnClickListener(this);// 选择性别--男
        mSexWomanImg.setOnClickListener(this);// 选择性别--女
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Picking a sex checks its button and sends the change at once through setUserInfo. The
        // two record rows open other screens with FLAG_ACTIVITY_CLEAR_TOP. The contribution screen
        // gets the cached user_id under "cpmpere_id_key".
        switch (id) {
            case R.id.img_thehost_xingxiang:// 添加形象图片
                showHeadimagePopupWindow();
                break;
            case R.id.man_sex_img:// 性别---男

                mSexManImg.setChecked(true);

                setUserInfo();

                break;
            case R.id.woman_sex_img:// 性别---女

                mSexWomanImg.setChecked(true);
                setUserInfo();
                break;
            case R.id.me_cprecord_ryt:// 我的开播记录
                Intent intent1 = new Intent(mPrentContext, CompererHistoryActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.me_cp_contribution_ryt:
                Intent intent = new Intent(mPrentContext,
                        ContriButionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cpmpere_id_key",
                        CacheUtils.getString("user_id"));
                startActivity(intent);


                break;
            case R.id.back:
                // finish is overridden below, so leaving through the back button also sends any
                // pending text edits.
                finish();
                break;

        }

    }
    /**
     * 上传形象照片
     */
    private void showHeadimagePopupWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

      // Button 1 starts the camera and button 2 the gallery. Each result returns to
      // onActivityResult under its own request code.
      showSelectionDialog(getString(R.string.take_photo), getString(R.string.take_from_album), new AlertView.TwoButtonDialogOnClickListener() {
            @Override
            public void button1() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //判断内存卡是否可用，可用的话就进行存储
                if (PubUiUtils.hasSdcard()) {
                    // With storage available, the camera writes the full image into tempFile.
                    // Without it no output is set, and onActivityResult shows the no-SD-card toast
                    // instead of cropping.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                }
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }

            @Override
            public void button2() {
                // ACTION_PICK on the external image collection returns the chosen image's content
                // URI as the result intent's data.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, IMAGE_REQUEST_CODE);
            }
        });


    }

    /**
     * 弹窗：显示选择头像框
     *
     * @param button1_text 按钮1文本
     * @param button2_text 按钮2文本
     * @param listener     监听器
     */
    private synchronized void showSelectionDialog(String button1_text, String button2_text, final AlertView.TwoButtonDialogOnClickListener listener) {

        // Only one selection dialog exists at a time: one that is showing is dismissed before a
        // new one is built.
        if (selectImgDialog != null && selectImgDialog.isShowing()) {
            selectImgDialog.dismiss();
        }

        selectImgDialog = new AlertDialog.Builder(mPrentContext).create();
        selectImgDialog.setCanceledOnTouchOutside(true);

        // One listener serves all three buttons. The cancel button matches neither case, so it
        // only closes the dialog, and every button closes it after its callback.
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
                }
                selectImgDialog.dismiss();
            }
        };

        View content = View.inflate(mPrentContext, R.layout.popup_window_two_buttons_with_cancel, null);
        Button button1 = (Button) content.findViewById(R.id.id_user_center_popup_window_bt1);
        Button button2 = (Button) content.findViewById(R.id.id_user_center_popup_window_bt2);

        button1.setText(button1_text);
        button2.setText(button2_text);

        button1.setOnClickListener(click);
        button2.setOnClickListener(click);
        content.findViewById(R.id.id_user_center_popup_window_cancel).setOnClickListener(click);

        Window window = selectImgDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.myStyle);
        // show() comes before the width and content are set because an AlertDialog installs its
        // own layout when first shown, which would replace content set earlier.
        selectImgDialog.show();

        int windowWidth = CommenUtils.getScreenSize(mPrentContext).x;
        WindowManager.LayoutParams params = window.getAttributes();
        // Width comes from CommenUtils.getScreenSize, so the bottom sheet spans the screen.
        params.width = windowWidth;
        window.setAttributes(params);
        selectImgDialog.getWindow().setContentView(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SolvaLinLog.e(TAG, "resultCode =" + requestCode);

        // Cancelled results are ignored. The request codes form a chain: gallery (0) and camera
        // (1) both lead to the crop (2), and a finished crop starts the upload. The gallery branch
        // reads the URI from data, so it expects a result intent.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (PubUiUtils.hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        PubUiUtils.showToast(R.string.sdcard_not_exists);
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    // RequestManager is initialized with this activity before uploadImg posts
                    // through it.
                    RequestManager.getInstance().init(this);
                    uploadImg();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪拍照后图片
     */
    public void startPhotoZoom(Uri uri) {
        // Sends the image to the "com.android.camera.action.CROP" action; the result comes back to
        // onActivityResult as RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        PubUiUtils.getScreenHeight(mPrentContext);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 1024);
        intent.putExtra("outputY", 1024);
        // output aims the crop at tempUri. return-data false keeps the bitmap out of the result
        // intent, so uploadImg finds the cropped image in tempFile.
        intent.putExtra("output", tempUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Posts tempFile as the "image" entry to UPLOAD_IMG. The loading indicator shown here is
     * dismissed on both success and error.
     */
    private void uploadImg() {
        showFlowerBaseLoading();

        RequestMap params = new RequestMap();
        params.put("image", tempFile);
        String auh = DeviceInfo.getUserAuthorization(this);

        RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
            @Override
            public void onRequest() {
                SolvaLinLog.e(TAG, "onRequest");
            }

            @Override
            public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {

                dissmissBaseLoading();
                SolvaLinLog.e(TAG, "OnSucess  =>>> actionId:" + actionId + ", response:" + response + "  url:" + url);
                // The raw response body becomes the imageUrl that setTheHostInfo sends as "image"
                // and then displays.
                setTheHostInfo(response, null);// 将上传后的图片地址更新到主播信息
            }

            @Override
            public void onError(String errorMsg, String url, int actionId) {
                dissmissBaseLoading();
                SolvaLinLog.e(TAG, "actionId:" + actionId + ", onError!\n" + errorMsg + " url:" + url);
                PubUiUtils.showToast(R.string.upload_img_fail);
            }
        };
        // The arguments after the listener go straight to RequestManager. The last one is the
        // Authorization value read above.
        RequestManager.getInstance().post(Constants.UPLOAD_IMG, params, requestListener, false, 10000, -1, 2, auh);
    }

    /**
     * 获取主播信息
     */

    public void getTheHostInfo() {
        // The URL is THEHOST_INFO followed by user_id, so the fetch is for whichever user is
        // cached when this runs.
        showBaseLoading();
        String pushUrl = Constants.THEHOST_INFO + user_id;
        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, pushUrl, new Response.Listener<String>() {
            Map<String, String> map = null;

            @Override
            public void onResponse(String response) {
                try {
                    dissmissBaseLoading();
                    // Building a JSONObject just for this log also checks the body. A body that is
                    // not a JSON object throws here, the catch swallows it, and mTheHostInf keeps
                    // its old value.
                    SolvaLinLog.e(TAG, "请求主播信息成功" + new JSONObject(response).toString());
                    mTheHostInf = JsonUtils.getCompere(response);
                    SolvaLinLog.e(TAG, "JsonUtils.getCompere");
                    if (mTheHostInf != null) {
                        // room_id is cached as text, and setValue runs only when parsing gave a
                        // non-null profile.
                        CacheUtils.setString("room_id", mTheHostInf.room_id + "");
                        setValue();
                        mThumibleUrlBegin=mTheHostInf.image;
                    }
                    SolvaLinLog.e(TAG, ".setValue success");
                } catch (Exception e) {
                    SolvaLinLog.e(TAG, "aaaaaaaa Exception" + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The indicator is dismissed before the error body is read. networkResponse is
                    // null for failures with no HTTP response, such as timeouts, and the empty
                    // catch swallows the resulting exception.
                    dissmissBaseLoading();
                    SolvaLinLog.e(TAG, "请求主播对象失败==" + new JSONObject(new String(error.networkResponse.data, "UTF-8")));
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                // Volley asks for headers on each attempt, so a retry reads the current
                // Authorization value.
                Map<String, String> result = new HashMap<String, String>();
                result.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
                return result;
            }
        };

        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);

    }
    @Override
    protected void onDestroy() {
        // Unregistering stops LoginEvent delivery to a destroyed activity. Dismissing the dialog
        // keeps its window from outliving the activity.
        EventBus.getDefault().unregister(this);
        dissMissAllDiaolog();
        super.onDestroy();

    }

    private void dissMissAllDiaolog() {
        if (selectImgDialog != null && selectImgDialog.isShowing()) {
            selectImgDialog.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed arrive here. With a focused view they only hide the
        // keyboard; otherwise the default handling applies.
        boolean flag = false;
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            flag = inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    /**
     * 修改主播信息
     */

    public void setTheHostInfo(final String imageUrl,
                               final HashMap<String, String> updateMaps) {
        // Needs either an image or a non-empty update map; with neither, no request is sent.
        if (imageUrl == null && (updateMaps == null || updateMaps.size() == 0)) {
            SolvaLinLog.e(TAG, "传入参数为空 拦截");
            return;
        }

        String pushUrl = Constants.THEHOST_INFO + user_id;

        SolvaLinLog.e(TAG, "修改主播信息 Url>>>" + pushUrl);
        // A PUT to the same URL the GET uses, carrying the form fields built in getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, pushUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "修改主播信息成功" + s.toString());
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, mThumibileImg, options);
                    if (mTheHostInf != null) {
                        mTheHostInf.image = imageUrl;
                    }
                } else {
                    mThumibileImg.setImageResource(R.mipmap.fengmian_default);
                }

		            // A display_name change is cached and announced to EventBus subscribers with
		            // an UPDATE_COMPERE_INF LoginEvent.
		            if (updateMaps != null) {
                    String displayWName = updateMaps.get("display_name");
                    if (displayWName != null) {
                        CacheUtils.setString("display_name", displayWName);
                        EventBus.getDefault().post(new LoginEvent(Constants.UPDATE_COMPERE_INF));
                    }
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    SolvaLinLog.e(TAG, "修改主播信息失败");
                    // Reads the server's JSON error body. One specific error_code maps to the
                    // nickname-already-exists toast; any other code is only logged. A missing
                    // networkResponse ends in the empty catch.
                    SolvaLinLog.e(TAG, "statusCode:" + error.networkResponse.statusCode);
                    String errorString = new String(error.networkResponse.data, "UTF-8");
                    JSONObject objError = new JSONObject(errorString);
                    if(objError.optInt("error_code")==20038){
                        PubUiUtils.showToast(R.string.nickname_isexists);
                    }
               SolvaLinLog.e(TAG, objError.toString());
                } catch (Exception e) {
                }

            }
        }) {

            // An image takes precedence. With a non-empty imageUrl only "image" is sent; otherwise
            // the update map is sent as it is. Example: finish passing {"room_name":"R"} with a
            // null image sends room_name=R.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                if (!TextUtils.isEmpty(imageUrl)) {
                    params.put("image", imageUrl);
                } else {
                    params = updateMaps;
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {

                Map<String, String> result = new HashMap<String, String>();
                String Authorization = DeviceInfo.getUserAuthorization(mPrentContext);
                result.put("Authorization", Authorization);
                return result;
            }
        };

        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }

    /**
     * 获取修改的字段
     */
    private HashMap<String, String> getUpdateParams() {
        // Collects edit-field values that are non-empty and differ from the loaded profile; before
        // the profile loads it returns an empty map. Example: loaded desc "a" and field "b" give
        // {"desc":"b"}. A field left as loaded, or emptied, adds nothing.
        HashMap<String, String> params = new HashMap<String, String>();
        if (mTheHostInf == null) {
            return params;
        }
        String desc = mEdDoec.getText().toString();
        if (!TextUtils.isEmpty(desc) && !desc.equals(mTheHostInf.desc)) {
            params.put("desc", desc);
        }

        String room_name = mRommNameEtx.getText().toString();
        if (!TextUtils.isEmpty(room_name) && !room_name.equals(mTheHostInf.room_name)) {
            params.put("room_name", room_name);
        }
        String display_name = mNickNameTx.getText().toString();
        if (!TextUtils.isEmpty(display_name) && !display_name.equals(mTheHostInf.display_name)) {
            params.put("display_name", display_name);
        }
        return params;
    }

    @Override
    public void finish() {

        // Pending text edits are queued before the activity closes. The request completes after
        // finish returns, and its callbacks still touch this activity's views.
        HashMap<String, String> params = getUpdateParams();
SolvaLinLog.e(TAG, ""+params.size());
        if (params.size() > 0) {
            setTheHostInfo(null, params);
        }
        super.finish();
    }

    private void setUserInfo() {
        // Sends the sex as a JSON object {"sex":label}, base64-encoded and placed under
        // "other_info". The label is the localized string for whichever radio button is checked.
        final JSONObject obj = new JSONObject();
        String sex=null;

        if (mSexManImg.isChecked()) {
       sex=  getResources().getString(R.string.gender_boy);
        } else {
            sex=   getResources().getString(R.string.gender_girl);
        }
        try {
            if(!TextUtils.isEmpty(sex)){
            obj.put("sex",sex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String otherinformstr = obj.toString();
        String otherinformbase64 = Base64.encodeToString(otherinformstr.getBytes(), Base64.DEFAULT);
        JSONObject obj2 = new JSONObject();
        try {
            obj2.put("other_info", otherinformbase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequest<JSONObject> jsonObjRequest = new JsonObjectRequestHBTV(Request.Method.PUT,
                Constants.SET_USERINFO, obj2, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject s) {
                SolvaLinLog.e(TAG,"修改成功=="+s);
                // The "sex" cache is updated only after the server accepts the change, using the
                // label that was sent.
                CacheUtils.setString("sex", obj.optString("sex"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError s) {
                try {
                    SolvaLinLog.e(TAG,"修改失败==");
                    showErrorDialog(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
                return headers;
            }

        };
        jsonObjRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(jsonObjRequest);


    }

}
