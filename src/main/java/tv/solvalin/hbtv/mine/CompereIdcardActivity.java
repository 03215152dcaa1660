/*
 * Collects two cropped photos for compere certification and passes them on to
 * BoundBankCardActivity, together with the details received from the caller. Tapping either image
 * view records which one was chosen in iszheng and opens a bottom dialog offering the camera or
 * the gallery. The picked or captured image goes through the system crop activity. The returned
 * bitmap is then saved and uploaded, and the server response is kept as the URL for the chosen
 * view and displayed in it. Submitting only proceeds once the agreement box is ticked and both
 * URLs are set.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.HelpActivity;
import tv.solvalin.hbtv.alertview.AlertView;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CommenUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.StorageUtil;

public class CompereIdcardActivity extends SolvalinBaseActivity implements
		View.OnClickListener {
	/**
	 * Name of the external-storage file that the camera writes to and that onActivityResult reads
	 * back for cropping.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	public static final String TAG = CompereIdcardActivity.class
			.getSimpleName();
	private Intent intent;
	private CommonTitleBar mCommonTitleBar;
	private Button mBtncommit;
	private ImageView mImgfan;
	private ImageView mImgzheng;
	private CheckBox cb_isagree;
	private String mUrlfan;
	private String mUrlzheng;
	/**
	 * Request codes that onActivityResult uses to tell apart a gallery pick, a camera capture and
	 * a crop result.
	 */
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	private TextView mTvXieyi;
	/**
	 * True while mImgzheng is the upload target and false for mImgfan. It is set on each image tap
	 * and read only when an upload succeeds, so the view tapped last receives the URL.
	 */
	private boolean iszheng = true;
	private Context context;
	private String mIdcardName;
	private String mIdcardCode;
	private String mIdCardHandUrl;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compereidcard);
		context = this;
		mIntent = getIntent();
		initView();
		// initView runs first and reads no extras. initIntent only copies the three extras, which
		// are forwarded unchanged on submit.
		initIntent();
	}

	private void initIntent() {
		mIdcardName = mIntent.getStringExtra("id_card_name_key");
		mIdcardCode = mIntent.getStringExtra("id_card_key");
		mIdCardHandUrl = mIntent.getStringExtra("id_card_hand_url_key");
	}

	private void initView() {
		mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		mCommonTitleBar.openBackView();
		mCommonTitleBar.setTitle(R.string.compere_certification);
		mBtncommit = (Button) findViewById(R.id.compere_auth_submit);
		mImgzheng = (ImageView) findViewById(R.id.ic_shenfenzhengz);
		mImgzheng.setOnClickListener(this);
		mImgfan = (ImageView) findViewById(R.id.ic_shenfenzhengf);
		mImgfan.setOnClickListener(this);
		mBtncommit.setOnClickListener(this);
		cb_isagree = (CheckBox) findViewById(R.id.cb_isagree);
		mTvXieyi = (TextView) findViewById(R.id.read_tx2);
		mTvXieyi.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_shenfenzhengz:
			iszheng = true;
			showHeadimagePopupWindow(v);
			break;
		case R.id.ic_shenfenzhengf:
			iszheng = false;
			showHeadimagePopupWindow(v);
			break;
		case R.id.read_tx2:
			Intent intent = new Intent(mPrentContext, HelpActivity.class);
			intent.putExtra(HelpActivity.HTML_KEY, HelpActivity.HTML_PLAY);
			startActivity(intent);
			break;
		case R.id.compere_auth_submit:
			// All five values go to the next screen. The three extras copied in initIntent are
			// null if the caller did not supply them.
			if (checkValue()) {
				Intent intent2 = new Intent(this,
						BoundBankCardActivity.class);
				
				intent2.putExtra("id_card_name_key",mIdcardName);
				intent2.putExtra("id_card_key",mIdcardCode);
				intent2.putExtra("id_card_hand_url_key",mIdCardHandUrl);
				 
				intent2.putExtra("id_card_positive_url_key",mUrlzheng);
				intent2.putExtra("id_card_reverse_url_key",mUrlfan);
				startActivity(intent2);
			}
			break;

		default:
			break;
		}
	}

	private boolean checkValue() {
		boolean flag = false;
		// The checks run in order and only the first failure is shown as a toast, so an unticked
		// agreement hides any missing image.
		if (!cb_isagree.isChecked()) {
			PubUiUtils.showToast(R.string.com_must_check);
		} else if (TextUtils.isEmpty(mUrlzheng)) {
			PubUiUtils.showToast(R.string.user_img_zheng);
		} else if (TextUtils.isEmpty(mUrlfan)) {
			PubUiUtils.showToast(R.string.user_img_fan);
		} else {
			flag = true;
		}

		return flag;
	}

	private void showHeadimagePopupWindow(View v) {
		showSelectionDialog(getString(R.string.take_photo),
				getString(R.string.take_from_album),
				new AlertView.TwoButtonDialogOnClickListener() {

					@Override
					public void button1() { // 拍照
						/* 调用系统摄像头 */
						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 判断内存卡是否可用 , 可用的话就进行储存
						if (PubUiUtils.hasSdcard()) {
							// Without an SD card no output file is requested, and onActivityResult
							// then shows a toast instead of cropping.
							intentFromCapture.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											IMAGE_FILE_NAME)));
						}
						startActivityForResult(intentFromCapture,
								CAMERA_REQUEST_CODE);
					}

					@Override
					public void button2() { // 本地相册
						/* 调用系统相册 */
						Intent intentFromGallery = new Intent(
								Intent.ACTION_PICK, null);
						intentFromGallery.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*"); // 相片类型
						startActivityForResult(intentFromGallery,
								IMAGE_REQUEST_CODE);
					}
				});
	}

	/**
	 * 显示对话框
	 * 
	 * @param button1_text
	 *            按钮1的文字
	 * @param button2_text
	 *            按钮2的文字
	 * @param listener
	 *            对话框监听器
	 */
	private void showSelectionDialog(String button1_text, String button2_text,
			final AlertView.TwoButtonDialogOnClickListener listener) {
		// 创建对话框
		final Dialog twoButtonsDialog = new AlertDialog.Builder(context).create();
		// Touching outside closes the dialog without calling the listener.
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
					// do nothing
					break;
				}
				// Every click dismisses the dialog after any listener call. The cancel button
				// matches no case, so it only dismisses.
				twoButtonsDialog.dismiss();
			}
		};
		// 获取对话框布局
		View content = View.inflate(context,
				R.layout.popup_window_two_buttons_with_cancel, null);
		final Button button1 = (Button) content
				.findViewById(R.id.id_user_center_popup_window_bt1);
		final Button button2 = (Button) content
				.findViewById(R.id.id_user_center_popup_window_bt2);
		// 设置按钮文字
		button1.setText(button1_text);
		button2.setText(button2_text);
		// 增加按钮监听器
		button1.setOnClickListener(click);
		button2.setOnClickListener(click);
		content.findViewById(R.id.id_user_center_popup_window_cancel)
				.setOnClickListener(click);
		Window w = twoButtonsDialog.getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.myStyle);
		twoButtonsDialog.show();
		// The width is set to the screen width through the window attributes after show(), and the
		// custom content view is installed last.
		int width = CommenUtils.getScreenSize(context).x;
		WindowManager.LayoutParams params = w.getAttributes();
		params.width = width;
		w.setAttributes(params);
		twoButtonsDialog.getWindow().setContentView(content);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, capture or crop is ignored; every other result code is routed by
		// request code.
		if (resultCode != RESULT_CANCELED) {
			SolvaLinLog.e(TAG, "" + requestCode);
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (PubUiUtils.hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
							IMAGE_FILE_NAME);
					// The camera wrote to IMAGE_FILE_NAME, so that file is the crop source.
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

			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 16:9 crop with return-data set, so the cropped
		// bitmap comes back in the result extras under "data". That result arrives as
		// RESULT_REQUEST_CODE and is handled by getImageToView.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		intent.putExtra("outputX", PubUiUtils.px2dip(context, 1080f));
		intent.putExtra("outputY", PubUiUtils.px2dip(context, 480f));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		// Nothing is uploaded when there are no extras or when saving the bitmap reports failure.
		if (extras != null && mImgzheng != null) {
			Bitmap photo = extras.getParcelable("data");
			boolean isSaveSd = StorageUtil.saveMyBitmap(photo);
			if (isSaveSd) {
				// RequestManager is initialised with this context before each upload.
				RequestManager.getInstance().init(context);
				uploadImg(photo);
			}
		}
	}

	private void uploadImg(Bitmap photo) {
		showBaseLoading();
		// The request sends the file at this fixed path, not the photo argument itself.
		String path = "/sdcard/HBTV/upload.png";
		RequestMap params = new RequestMap();
		File uploadFile = new File(path);
		params.put("image", uploadFile);
		String auh = DeviceInfo.getUserAuthorization(context);
		RequestManager.RequestListener listener = new RequestManager.RequestListener() {

			@Override
			public void onRequest() {
				SolvaLinLog.e(TAG, "onRequest");
			}

			@Override
			public void onSuccess(String response,
					Map<String, String> headers, String requestUrl, int actionId) {
				SolvaLinLog.e(TAG, "OnSucess  =>>> actionId:" + actionId
						+ ", response:" + response + "  url:" + requestUrl);
				// The response body is used as the image URL, both for display and as the value
				// passed on at submit.
				if (iszheng) {
					mUrlzheng = response;
					ImageLoader.getInstance().displayImage(response,
							mImgzheng);
				} else {
					mUrlfan = response;
					ImageLoader.getInstance().displayImage(response, mImgfan);

				}
				dissmissBaseLoading();
				PubUiUtils.showToast(R.string.upload_img_success);
			}

			@Override
			public void onError(String errorMsg, String requestUrl, int actionId) {
				SolvaLinLog.e(TAG, "actionId:" + actionId + ", onError!\n"
						+ errorMsg + " url:" + requestUrl);
				// On error the stored URLs are left as they were, so an earlier successful upload
				// for that view still counts at submit.
				dissmissBaseLoading();
				PubUiUtils.showToast(R.string.upload_img_fail);
			}
		};
		RequestManager.getInstance().post(Constants.UPLOAD_IMG, params,
				listener, false, 10000, -1, 2, auh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While any view has focus, a touch that no view handles hides the soft keyboard. The
		// method then returns that call's result and skips the default handling.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			return imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

}
