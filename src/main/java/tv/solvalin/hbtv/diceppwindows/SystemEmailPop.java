/*
 * Shows a full-screen popup holding a two-page pager with two tab labels and a cursor image that
 * slides between them. The first page uses one of two layouts, chosen by isGameDahua. For the
 * non-dahua layout, six reward lines are filled with values that depend on mMonery. Pages are
 * inflated with the host activity's inflater, which is found by casting the context to
 * StartLiveActivity when isCompere is set and to PortPlayerActivity otherwise. Tab taps switch the
 * page, page changes slide the cursor, and a tap on the backdrop slides the panel down and
 * dismisses it.
 */
package tv.solvalin.hbtv.diceppwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.activity.StartLiveActivity;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.view.MyViewPage;

public class SystemEmailPop extends PopupWindow implements OnClickListener {
	private Context mContext;
	private OnDatePickedListener mListener;

	private View contentView;
	private View pickerContainerV;

	private TextView textView1, textView2;
	private ImageView imageView;// 动画图片
	private MyViewPage mViewPager;// 页卡内容
	private List<View> views;// Tab页面列表
	/**
	 * Cursor step between tabs in pixels; initView sets it to 100 dp before the page listener
	 * copies it.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently sits under; onPageSelected uses it as the start of the cursor
	 * animation.
	 */
	private int currIndex = 0;// 当前页卡编号

	private View view1, view2;// 各个页卡

	private boolean isCompere;
	private PortPlayerActivity port;
	private StartLiveActivity live;

	private boolean isGameDahua;
	private int mMonery;

	public SystemEmailPop(Builder builder, boolean isCompere,
			boolean isGameDahua, int monery) {
		this.mContext = builder.context;
		this.mListener = builder.listener;
		this.isCompere = isCompere;
		this.isGameDahua = isGameDahua;
		this.mMonery = monery;
		initView();
	}

	/**
	 * Keeps the constructor arguments until build(), which passes the flags and amount to the
	 * popup explicitly.
	 */
	public static class Builder {
		private Context context;
		private OnDatePickedListener listener;
		private boolean isCompere;
		private boolean isGameDahua;
		private int mMonery;

		public Builder(Context context, OnDatePickedListener listener,
				boolean isCompere, boolean isGameDahua, int monery) {
			this.context = context;
			this.listener = listener;
			this.isCompere = isCompere;
			this.isGameDahua = isGameDahua;
			this.mMonery = monery;
		}

		public SystemEmailPop build() {
			return new SystemEmailPop(this, isCompere, isGameDahua, mMonery);
		}
	}

	public interface OnDatePickedListener {
		public void onDatePickCompleted(View mBtnSure);
	}

	@Override
	public void onClick(View v) {
		// Only the root uses this listener; the tab labels have their own, so tapping them does
		// not close the popup.
		if (v == contentView) {
			dismissPopWin();
		}

	}

	private void initView() {
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.view_system_email_pop, null);
		setContentView(contentView);
		/* 设置宽高 */
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.FILL_PARENT);
		pickerContainerV = contentView.findViewById(R.id.btn_pop_layout);
		contentView.setOnClickListener(this);

		imageView = (ImageView) contentView.findViewById(R.id.cursor);
		// Converts 100 dp to pixels for this screen, e.g. 300 px at density 3, and the matrix
		// below shifts the cursor image that far.
		offset = PubUiUtils.dip2px(mContext, 100);
		SolvaLinLog.e("ZHOUWANG", "计算偏移量 " + offset);
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
		// 设置头标的监听器
		textView1 = (TextView) contentView.findViewById(R.id.text1);
		textView2 = (TextView) contentView.findViewById(R.id.text2);
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));

		mViewPager = (MyViewPage) contentView.findViewById(R.id.sys_email_viewpage);
		views = new ArrayList<View>();

		// 将要分页显示的View装入数组中
		LayoutInflater mInflater;
		// The getters cast the context, so it must be the activity type matching isCompere or a
		// ClassCastException is thrown.
		if (isCompere) {
			mInflater = getLiveActivity().getLayoutInflater();
		} else {
			mInflater = getPorActivity().getLayoutInflater();
		}

		if (isGameDahua) {
			view1 = mInflater.inflate(R.layout.fragmeng_jingli_dahua, null);
		} else {
			view1 = mInflater.inflate(R.layout.fragmeng_jingli_iq, null);
			// Only the non-dahua layout has the reward lines, so setValue runs just for it.
			setValue(view1);
		}
		view2 = mInflater.inflate(R.layout.fragment_huodong, null);
		views.add(view1);
		views.add(view2);
		mViewPager.setAdapter(new MyViewPagerAdapter(views));
		mViewPager.setCurrentItem(0);
		// Created after offset is set, because the listener copies offset into its own field when
		// constructed.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.FadeInPopWin);
	}

	// 设置竞猜IQ奖励值情况
	private TextView mNo1Tx, mNo2Tx, mNo3Tx, mNo4Tx, mNo5Tx, mNo6Tx;

	/**
	 * Base rewards 200, 100, 50, 30, 20, 10 are multiplied by 5 only when mMonery is exactly 50,
	 * giving 1000, 500, 250, 150, 100, 50; any other amount keeps the base values. Each value is
	 * formatted into its own string resource.
	 */
	private void setValue(View v) {
		mNo1Tx = (TextView) v.findViewById(R.id.no1_tx);
		mNo2Tx = (TextView) v.findViewById(R.id.no2_tx);
		mNo3Tx = (TextView) v.findViewById(R.id.no3_tx);
		mNo4Tx = (TextView) v.findViewById(R.id.no4_tx);
		mNo5Tx = (TextView) v.findViewById(R.id.no5_tx);
		mNo6Tx = (TextView) v.findViewById(R.id.no6_tx);
		int tx1 = 200, tx2 = 100, tx3 = 50, tx4 = 30, tx5 = 20, tx6 = 10;
		if (mMonery == 50) {
			tx1 = tx1 * 5;
			tx2 = tx2 * 5;
			tx3 = tx3 * 5;
			tx4 = tx4 * 5;
			tx5 = tx5 * 5;
			tx6 = tx6 * 5;
		}
		mNo1Tx.setText(SolvaLinApplication.getInstance().getString(
				R.string.sys_email_jlIQ1, tx1));
		mNo2Tx.setText(SolvaLinApplication.getInstance().getString(
				R.string.sys_email_jlIQ2, tx2));
		mNo3Tx.setText(SolvaLinApplication.getInstance().getString(
				R.string.sys_email_jlIQ3, tx3));
		mNo4Tx.setText(SolvaLinApplication.getInstance().getString(
				R.string.sys_email_jlIQ4, tx4));
		mNo5Tx.setText(SolvaLinApplication.getInstance().getString(
				R.string.sys_email_jlIQ5, tx5));
		mNo6Tx.setText(SolvaLinApplication.getInstance().getString(
				R.string.sys_email_jlIQ6, tx6));
	}

	/**
	 * Show popWindow
	 * 
	 * @param activity
	 */
	public void showPopWin(Context activity) {
		// Casts to Activity and anchors at the bottom of its decor view; the panel slides up from
		// one own height below over 400 ms, and a null context shows nothing.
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

	/**
	 * Slides the panel down and calls dismiss() only when that animation ends, so the window stays
	 * shown for 400 ms.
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

	/**
	 * Casts once and caches the result in port for later calls.
	 */
	private PortPlayerActivity getPorActivity() {
		if (port == null) {
			port = (PortPlayerActivity) mContext;
		}
		return port;
	}

	private StartLiveActivity getLiveActivity() {
		if (live == null) {
			live = (StartLiveActivity) mContext;
		}
		return live;
	}

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the page view itself and returns it as the page key, which is why
			// isViewFromObject can compare by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}


	public class MyOnPageChangeListener implements OnPageChangeListener {
		int one = offset;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Moves the cursor from offset times the old page to offset times the new one, e.g.
			// offset 300 going from page 0 to 1 slides it from 0 to 300 px; currIndex is updated
			// afterwards so the next move starts from here.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);// 平移动画
			currIndex = arg0;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间0.3秒
			imageView.startAnimation(animation);
		}

	}

	/**
	 * Bound to a fixed page index; tapping the tab label sets the pager to that page.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	};

}
