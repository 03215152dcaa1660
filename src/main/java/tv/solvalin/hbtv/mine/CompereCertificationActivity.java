/*
 * Collects the real name, the 18-character ID number and a hand-held ID photo for compere
 * certification. It then passes the name, the number and the uploaded photo URL to
 * CompereIdcardActivity. The photo path runs through a bottom dialog offering camera or gallery,
 * then onActivityResult, then the system crop activity, then saving the cropped bitmap, then a
 * multipart upload. The upload's response string becomes mIdCardHandUrl and is shown in the image
 * view. checkValue requires that URL, so the next step opens only after an upload has succeeded.
 * The screen also shows the cached nickname and a masked cached phone number, and hides the soft
 * keyboard on touches.
 */
package tv.solvalin.hbtv.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.volley.manager.RequestManager;
import android.volley.manager.RequestMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.HelpActivity;
import tv.solvalin.hbtv.alertview.AlertView;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.CommenUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.StorageUtil;

public class CompereCertificationActivity extends SolvalinBaseActivity implements View.OnClickListener{
    private final String TAG = CompereCertificationActivity.class.getSimpleName();
    private Button mCommitBtn;
    private TextView mNickName;// 昵称
    private TextView mCompereTel;// 手机号码
    /**
     * Set only by a successful upload in uploadImg. It stays null until then, and checkValue
     * rejects that case.
     */
    private String mIdCardHandUrl;// 手持身份证照片URL
    private TextView mTvXieyi;
    private EditText mUserNameTx;
    /**
     * mIdcardName and mIdcardCode are the trimmed inputs captured by checkValue and passed on as
     * Intent extras.
     */
    private String mIdcardName;
    private EditText mUserCodeTx;
    private String mIdcardCode;
    private ImageView mUserCodeImg;
    private CheckBox mCheckBox;

    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * These request codes route onActivityResult.
     */
    private final int IMAGE_REQUEST_CODE = 0;
    /**
     * The camera writes to IMAGE_FILE_NAME at the external storage root. RESULT_REQUEST_CODE
     * belongs to the crop step that follows either source.
     */
    private final int CAMERA_REQUEST_CODE = 1;
    private final int RESULT_REQUEST_CODE = 2;
    /**
     * Kept so that showSelectionDialog can refuse to open a second dialog while this one is
     * showing.
     */
    private Dialog mTwoButtonsDialog;
    private CommonTitleBar mCommonTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compere_check_activity);
        initView();
    }

    private void initView(){
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.compere_certification);
        //注册
        mCommitBtn = (Button) findViewById(R.id.compere_auth_btn);
        mCommitBtn.setOnClickListener(this);
        findViewById(R.id.auth_img).setOnClickListener(this);
        mCheckBox = (CheckBox) findViewById(R.id.cb_isagree);
        // 姓名
        mUserNameTx = (EditText) findViewById(R.id.input_username_ex);
        // 身份证号
        mUserCodeTx = (EditText) findViewById(R.id.input_auth_ex);
        mUserCodeImg = (ImageView) findViewById(R.id.auth_img);
        mNickName = (TextView) findViewById(R.id.nickname_show_tx);
        // 手机号
        mCompereTel = (TextView) findViewById(R.id.phone_show_tx);
        mTvXieyi = (TextView) findViewById(R.id.read_tx2);
        mTvXieyi.setOnClickListener(this);
        setCompereValue();

        // Hides the keyboard when a view has focus. Returning the hide result means that a touch
        // which closed the keyboard is consumed and does not scroll the view.
        findViewById(R.id.check_scroll_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean state = false;
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    state = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return state;
            }

        });
    }

    private void setCompereValue(){
        mNickName.setText(CacheUtils.getString("display_name"));
        // Read under the cache key "comperep_hone" as it stands.
        String phone = CacheUtils.getString("comperep_hone");
        SolvaLinLog.e(TAG, phone);
        if(!TextUtils.isEmpty(phone)) {
            // Keeps the first three and last four characters, so "13812345678" becomes
            // "138＊＊＊＊5678". A non-empty value shorter than four characters makes substring throw.
            phone = phone.substring(0,3) + "＊＊＊＊"
                    + phone.substring(phone.length() - 4 ,phone.length());
        }
        SolvaLinLog.e(TAG, phone+"--==");
        mCompereTel.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_img:
                showHeadimagePopupWindow(v);
                break;
            case R.id.read_tx2: // 阅读协议
                // The agreement link opens HelpActivity with HTML_PLAY as the page to show.
                Intent intent = new Intent(mPrentContext, HelpActivity.class);
                intent.putExtra(HelpActivity.HTML_KEY, HelpActivity.HTML_PLAY);
                startActivity(intent);
                break;
            case R.id.compere_auth_btn: // 下一步
                if (checkValue()) {
                    // Stores the untrimmed field text, whereas mIdcardName is trimmed.
                    // BoundBankCardActivity later shows this value as the account holder.
                    CacheUtils.setString("bank_AccountName",//绑定主播时，默认银行卡账户名称为填写的姓名
                            mUserNameTx.getText().toString());
                    // These literal keys equal the values of BoundBankCardActivity's
                    // ID_CARD_NAME_KEY, ID_CARD_NO_KEY and ID_CARD_HAND_URL_KEY.
                    Intent mintent = new Intent(this,CompereIdcardActivity.class);
                    mintent.putExtra("id_card_name_key", mIdcardName);
                    mintent.putExtra("id_card_key", mIdcardCode);
                    mintent.putExtra("id_card_hand_url_key", mIdCardHandUrl);
                    startActivity(mintent);
                }
                break;
        }

    }
    /**
     * Checks in this order: empty name, name under two characters, empty ID, ID length other than
     * 18, ID format, agreement unchecked, then no uploaded photo. The first failure shows one
     * toast and returns false. A one-character name stops at the length rule. For the format rule
     * the toast comes from checkInput itself, which is why that branch is empty.
     */
    private boolean checkValue(){
        boolean isOK = false;
        mIdcardName = mUserNameTx.getText().toString().trim();
        mIdcardCode = mUserCodeTx.getText().toString().trim();
        if(TextUtils.isEmpty(mIdcardName)) {
            PubUiUtils.showToast(R.string.username_null);
        } else if(mIdcardName.length() < 2){
            PubUiUtils.showToast(R.string.uname_toolow);
        } else if(TextUtils.isEmpty(mIdcardCode)){
            PubUiUtils.showToast(R.string.usercode_null);
        } else if(mIdcardCode.length() != 18){
            PubUiUtils.showToast(R.string.ucode_toolow);
        } else if(!checkInput(mIdcardCode)) {
        }else if(!mCheckBox.isChecked()){
            PubUiUtils.showToast(R.string.com_must_check);
        } else if(TextUtils.isEmpty(mIdCardHandUrl)) {
            PubUiUtils.showToast(R.string.user_img_null);
        } else {
            isOK = true;
        }
        return isOK;
    }

    /**
     * 检验 身份证号码只能是数字或是最后以字符 x，如果不符合，返回false
     */
    private boolean checkInput(String str) {
        boolean isOk = false;
        // Splits off the last character, so an 18-character ID gives a 17-character front. Callers
        // check the length first; an empty string would make substring(0, -1) throw. For example,
        // "12345678901234567X" passes, while "1234567890123456X7" has a non-numeric front
        // containing X and shows idcard_only_last_x.
        String frontStr = str.substring(0, str.length() - 1); // 前17位
        String behindStr = str.substring(str.length() - 1, str.length()); // 后一位
        if(isNumeric(frontStr)) { // 前17位均为数字
            // The last character may be a digit or X in either case; anything else shows
            // idcard_only_number.
            if(isNumeric(behindStr) || "X".equalsIgnoreCase(behindStr)) {//不区分大小写
                isOk = true;
            } else {
                PubUiUtils.showToast(R.string.idcard_only_number);
            }
        } else {
            // Both indexOf calls always run because the non-short-circuit | is used. The result is
            // the same as with ||.
            boolean xstate = frontStr.indexOf("X") > -1 | frontStr.indexOf("x") > -1;
            if(xstate){
                PubUiUtils.showToast(R.string.idcard_only_last_x);
            } else {
                PubUiUtils.showToast(R.string.idcard_only_number);
            }
        }
        return isOk;
    }

    /**
     * matches() must cover the whole string with ASCII digits. Because of the * quantifier, an
     * empty string also counts as numeric.
     */
    private boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * button1 starts the camera and button2 the gallery picker. Both lead back through
     * onActivityResult to the crop step.
     */
    private void showHeadimagePopupWindow(View v) {
        showSelectionDialog(getString(R.string.take_photo),
                getString(R.string.take_from_album),
                new AlertView.TwoButtonDialogOnClickListener() {

                    @Override
                    public void button1() {
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Without external storage, no EXTRA_OUTPUT is set, and onActivityResult
                        // then shows sdcard_not_exists instead of cropping.
                        if (PubUiUtils.hasSdcard()) {
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                        }
                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    }

                    @Override
                    public void button2() {
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                    }
                });
    }


    /**
     * Does nothing unless the inherited mIsActivityRunning is true and no earlier dialog is still
     * showing. Every button in the layout dismisses the dialog after dispatch. Cancel matches
     * neither case, so it only dismisses.
     */
    private synchronized void showSelectionDialog(final String button1_text,
                                                  final String button2_text, final AlertView.TwoButtonDialogOnClickListener listener) {
        if (mIsActivityRunning
                && (mTwoButtonsDialog == null || !mTwoButtonsDialog.isShowing())) {
            mTwoButtonsDialog = new AlertDialog.Builder(this).create();
            mTwoButtonsDialog.setCanceledOnTouchOutside(true);
            View.OnClickListener click = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.id_user_center_popup_window_bt1: {
                            listener.button1();
                            break;
                        }
                        case R.id.id_user_center_popup_window_bt2: {
                            listener.button2();
                            break;
                        }
                    }
                    mTwoButtonsDialog.dismiss();
                }
            };
            View content = View.inflate(this, R.layout.popup_window_two_buttons_with_cancel, null);
            Button button1 = ((Button) content.findViewById(R.id.id_user_center_popup_window_bt1));
            Button button2 = ((Button) content.findViewById(R.id.id_user_center_popup_window_bt2));
            button1.setText(button1_text);
            button2.setText(button2_text);
            button1.setOnClickListener(click);
            button2.setOnClickListener(click);
            content.findViewById(R.id.id_user_center_popup_window_cancel)
                    .setOnClickListener(click);
            Window window = mTwoButtonsDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.myStyle);
            // The content view is set after show because AlertDialog installs its own layout when
            // first shown, and that would replace content set earlier. The width is applied after
            // show as well.
            mTwoButtonsDialog.show();
            // Widens the bottom-anchored dialog to the full screen width reported by
            // CommenUtils.getScreenSize.
            int width = CommenUtils.getScreenSize(this).x;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setAttributes(params);
            mTwoButtonsDialog.getWindow().setContentView(content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled. Only the crop branch checks data for
        // null; the gallery branch assumes data is non-null.
        if (resultCode != RESULT_CANCELED) {
            SolvaLinLog.e(TAG,"" + requestCode);
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if(PubUiUtils.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME);
                        // Reads back the same storage path the camera was told to write to, then
                        // sends it to crop.
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        PubUiUtils.showToast(R.string.sdcard_not_exists);
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
        // super is called for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Requests a 16:9 crop. outputX and outputY are 854 and 480 passed through PubUiUtils.px2dip.
     * return-data makes the cropper put the bitmap in the result extras under "data", which
     * getImageToView reads.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", PubUiUtils.px2dip(this,854));
        intent.putExtra("outputY", PubUiUtils.px2dip(this,480));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }
    /**
     * Goes on to upload only if the cropped bitmap is present and StorageUtil.saveMyBitmap reports
     * success. uploadImg sends the file at its fixed path, not the bitmap object.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null&&mUserCodeImg != null) {
            Bitmap photo = extras.getParcelable("data");
            boolean isSaveSd = StorageUtil.saveMyBitmap(photo);
            if (isSaveSd) {
                // RequestManager is initialised with this activity right before the post that uses
                // it.
                RequestManager.getInstance().init(this);
                uploadImg(photo);
            }
        }
    }
    private void uploadImg(Bitmap photo) {
        showBaseLoading();
        String path = "/sdcard/HBTV/upload.png";
        RequestMap params = new RequestMap();
        File uploadFile = new File(path);
        params.put("image", uploadFile);
        String authorization = DeviceInfo.getUserAuthorization(CompereCertificationActivity.this);
        RequestManager.RequestListener listener = new RequestManager.RequestListener() {
            @Override
            public void onRequest() {
                SolvaLinLog.e(TAG,"onRequest");
            }

            @Override
            public void onSuccess(String response, Map<String, String> responseHeaders, String url, int actionId) {
                dissmissBaseLoading();
                SolvaLinLog.e(TAG,"OnSucess  =>>> actionId:" + actionId + ", response:" + response +"  url:" + url);
                // The raw response string is taken as the photo URL. It is both stored for
                // checkValue and loaded into the image view.
                mIdCardHandUrl = response;
                ImageLoader.getInstance().displayImage(response, mUserCodeImg);
                PubUiUtils.showToast(R.string.upload_img_success);
            }

            @Override
            public void onError(String errorMsg, String url, int actionId) {
                dissmissBaseLoading();
                SolvaLinLog.e(TAG,"actionId:" + actionId + ", onError!\n"
                        + errorMsg +" url:" + url);
                PubUiUtils.showToast(R.string.upload_img_fail);
            }
        };
        // Sends the saved file under the "image" part to Constants.UPLOAD_IMG, with the same
        // Authorization header scheme the other requests use.
        RequestManager.getInstance().post(Constants.UPLOAD_IMG, params, listener, false, 10000, -1, 2, authorization);
    }

    /**
     * Same keyboard handling as the scroll view listener. Touches that reach the activity hide the
     * keyboard while a view has focus and report whether it was hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean state;
        if (getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            state = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            state = super.onTouchEvent(event);
        }
        return state;
    }
}
