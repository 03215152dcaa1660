/*
 * Shows a full-screen confirm dialog whose title and two button labels come from the Builder,
 * sliding its panel up on show and down before it closes. The Builder constructor writes the texts
 * into static fields that initView reads, so they are shared by every instance and a newer Builder
 * replaces them for every later build. A tap on the backdrop or the cancel button just closes the
 * dialog. A tap on the confirm button passes that button to the listener, if there is one, and
 * then closes.
 */
package tv.solvalin.hbtv.diceppwindows;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import tv.solvalin.hbtv.R;

public class InteractiveGameCzPop extends PopupWindow implements OnClickListener {
	/**
	 * Static, written by the Builder constructor and read in initView; the most recently created
	 * Builder decides the texts.
	 */
	private static String title;
	private static String btnsure;
	private static String btncancel;
	/**	 * 标题 */
	private TextView mTextViewTitle;
	private Context mContext;
	private OnDatePickedListener mListener;

	private Button mBtnSure;

	private Button mBtnCancel;

	private View contentView;
	private View pickerContainerV;

	public static class Builder {
		private Context context;

		private OnDatePickedListener  listener;

		public Builder(Context context,String title,String btnsure,String btncancel,OnDatePickedListener listener) {
			this.context = context;
			this.listener = listener;
			InteractiveGameCzPop.title = title;
			InteractiveGameCzPop.btnsure = btnsure;
			InteractiveGameCzPop.btncancel = btncancel;
		}

		public InteractiveGameCzPop build() {
			return new InteractiveGameCzPop(this);
		}
	}

    public interface OnDatePickedListener {
		public void onDatePickCompleted(View mBtnSure);
	}

	/**
	 * The texts are read from the static fields during initView here, so this popup shows whatever
	 * the latest Builder stored.
	 */
	public InteractiveGameCzPop(Builder builder) {
		this.mContext = builder.context;
		this.mListener = builder.listener;
		initView();
	}

	private void initView() {
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_game_cz, null);
		setContentView(contentView);
		/*设置宽高*/
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.FILL_PARENT);
		mBtnSure = (Button) contentView.findViewById(R.id.btn_pop_sure);
		mBtnCancel = (Button) contentView.findViewById(R.id.btn_pop_cancel);
		mTextViewTitle = (TextView) contentView.findViewById(R.id.btn_pop_title);
		pickerContainerV = contentView.findViewById(R.id.btn_pop_layout);
		mTextViewTitle.setText(title);
		mBtnSure.setText(btnsure);
		mBtnCancel.setText(btncancel);
		mBtnSure.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		// The root fills the screen, so a tap outside the panel reaches this listener and closes
		// the dialog like cancel.
		contentView.setOnClickListener(this);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.FadeInPopWin);
	}

	/**
	 * Show popWindow
	 *
	 * @param activity
	 */
	public void showPopWin(Context activity) {
		// Casts to Activity and anchors at the bottom of its decor view; with a null context
		// nothing is shown.
		if (null != activity) {
			TranslateAnimation trans = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0);

			showAtLocation(((Activity) activity).getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			trans.setDuration(400);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			pickerContainerV.startAnimation(trans);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == contentView || v == mBtnCancel) {
			dismissPopWin();
		}

		// The listener runs before the slide-out starts; with no listener, confirm only closes the
		// dialog.
		if (v == mBtnSure) {
			if (null != mListener) {
				mListener.onDatePickCompleted(mBtnSure);
			}
			dismissPopWin();
		}

	}

	/**
	 * dismiss() runs only from onAnimationEnd, so the window stays shown for the 400 ms slide-out.
	 */
	public void dismissPopWin() {
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1f);

		trans.setDuration(400);
		trans.setInterpolator(new AccelerateInterpolator());
		trans.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});
		pickerContainerV.startAnimation(trans);
	}
}
