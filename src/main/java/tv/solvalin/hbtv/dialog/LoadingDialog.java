/*
 * Shows a modal loading indicator in one of two styles and runs its animations only while the
 * dialog is showing. The one-argument constructor selects the animated view group, and the
 * two-argument one selects the plain ProgressBar and makes the dialog non-cancelable. show() and
 * dismiss() check which style is visible and post a start or stop Runnable through the Handlers.
 * The start Runnable spins one image endlessly, plays the first frame-animation image, then
 * schedules a swap to the second. The stop Runnable cancels the spin, stops both frame animations
 * and hides both images.
 */
package tv.solvalin.hbtv.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;

public class LoadingDialog extends HBBaseDialog {

	public final String TAG = LoadingDialog.class.getSimpleName();
	private ObjectAnimator translationX;
	private ImageView mRotateImg;
	private ImageView mScaleImg;
	private ImageView mScaleImg2;
	private Context mContext;
	private ProgressBar mProgressBar;
	private View mRelativieView;
	
	public LoadingDialog(Context context) {
		super(context, R.style.bt_dialog);
		mContext = context;
		initUI();
		showSolvalinProgressBar();
	}
	
	/**
	 * 
	 * @param context
	 * @param FlowerType 未使用，始终显示普通进度条
	 */
	public LoadingDialog(Context context,boolean FlowerType) {
		super(context, R.style.bt_dialog);
		mContext = context;
		initUI();
		showFlowerProgressBar();
		setCancelable(false);
	}

	/**
	 * The view is inflated with a null parent and then set as content, so the dialog's
	 * findViewById calls below resolve only after setContentView has run.
	 */
	private void initUI() {
		final View dlgView = LayoutInflater.from(mContext).inflate(
				R.layout.loading_layout, null);
		mProgressBar = (ProgressBar) dlgView.findViewById(R.id.hubaobase_dialog_progressbar);
		setContentView(dlgView);
		setCanceledOnTouchOutside(true);
		mScaleImg = (ImageView) findViewById(R.id.scale_img);
		mScaleImg2 = (ImageView) findViewById(R.id.scale_img2);
		mRotateImg = (ImageView) findViewById(R.id.rotate_img);
		mRelativieView = findViewById(R.id.load_ryt);
	}
	
	/**
	 * 普通动画加载
	 */
	public void showFlowerProgressBar() {
		mRelativieView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 花瓣动画加载
	 */
	public void showSolvalinProgressBar() {
		mRelativieView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Animations start only for the animated style, since its view group is the one left visible
	 * by the constructor; the plain ProgressBar animates by itself.
	 */
	@Override
	public void show() {
		if(mRelativieView.getVisibility() == View.VISIBLE){
			startAnimation();
		}
		super.show();
	}

	@Override
	public void dismiss() {
		if(mRelativieView.getVisibility() == View.VISIBLE){
			stopAnimation();
		}
		super.dismiss();
	}	
	
	/**
	 * 开启动画
	 */
	public Handler mStartHandler = new Handler();
	public Handler mStopHandler = new Handler();

	private void startAnimation() {
		mStartHandler.post(mStartAnimation);
	}

	/**
	 * 结束动画
	 */
	private void stopAnimation() {
	  mStopHandler.post(mStopAnimation);
	}

	/**
	 * Rotation goes from 0 to 360 degrees every 500 ms with a linear interpolator and repeats
	 * forever. The swap to the second image is passed 700 through TaskExcutor, and it checks that
	 * the rotation is still running before it acts.
	 */
	private Runnable mStartAnimation = new Runnable() {
		@Override
		public void run(){
			mRelativieView.setVisibility(View.VISIBLE);
            // 启动转转的逻辑  
			translationX = ObjectAnimator.ofFloat(mRotateImg, "rotation",
					new float[] { 0f, 360f });
			translationX.setInterpolator(new LinearInterpolator());
			translationX.setDuration(500);
	    	translationX.setRepeatCount(ObjectAnimator.INFINITE);
			translationX.start();
			// 启动变大的逻辑
			startDrawableAnimator(mScaleImg);
			
			// 启动缩小的逻辑
			TaskExcutor.executeOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips the swap when the rotation is no longer running, i.e. after a stop.
					if (translationX == null || !translationX.isRunning()) {
						return;
					}
					mScaleImg.setVisibility(View.GONE);
					mScaleImg2.setVisibility(View.VISIBLE);
					stopDrawableAnimator(mScaleImg);
					startDrawableAnimator(mScaleImg2);
				}
			}, 700);
		}
	};

	private Runnable mStopAnimation = new Runnable() {
		@Override
		public void run() {
			 // 停止转转的逻辑  
	        if (translationX != null && translationX.isRunning()) {  
	            translationX.cancel();  
	            mRotateImg.setRotation(0);  
	        }  
			// 停止变大的逻辑
			stopDrawableAnimator(mScaleImg);
			// 停止缩小的逻辑
			stopDrawableAnimator(mScaleImg2);

			// Both images are hidden here as well, because stopDrawableAnimator only hides an
			// image whose drawable was running.
			mScaleImg.setVisibility(View.GONE);
			mScaleImg2.setVisibility(View.GONE);
		}
	};

	/**
	 * 打开动画资源
	 * 
	 * @param img
	 */
	private void startDrawableAnimator(ImageView img) {
		img.setVisibility(View.VISIBLE);
		Drawable drawable = img.getBackground();
		if (drawable != null && drawable instanceof AnimationDrawable) {
			AnimationDrawable drawab = (AnimationDrawable) drawable;
			drawab.start();
		}
	}

	/**
	 *  停止动画
	 * 
	 * @param img
	 */
	private void stopDrawableAnimator(ImageView img) {
		if (img.getVisibility() == View.VISIBLE) {
			Drawable drawable = img.getBackground();
			if (drawable != null && drawable instanceof AnimationDrawable) {
				AnimationDrawable drawab = (AnimationDrawable) drawable;
				if (drawab.isRunning()) {
					drawab.stop();
					img.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 在应用退出等情况下，清除正在加载dialog的动画和释放Handler资源
	 */
	public void removeCallback() {
		mStartHandler.removeCallbacks(mStartAnimation);
		mStartHandler.removeCallbacks(mStopAnimation);
	}
}
