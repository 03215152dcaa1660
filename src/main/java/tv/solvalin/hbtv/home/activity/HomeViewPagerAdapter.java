/*
 * Shows a home-screen banner carousel that moves to the next page every 4000 ms. Each page is
 * built from one MainVideoInfo: an image loaded through ImageLoader, plus a tag shown when the
 * item is paid. A row of dot views and a room-name TextView, both found under the parent view,
 * follow the selected page. InternalHandler drives the timer with WHAT_CHANGE_PAGE messages that
 * repost themselves. Touching a banner pauses the timer until the finger lifts, and
 * MyOnPageChangeListener handles wrapping at the ends. After the list changes, call
 * refrelishResource to rebuild the dots and restart the timer; endAutoPage stops it.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.HelpActivity;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class HomeViewPagerAdapter extends PagerAdapter {
    /**
     * Held by reference from the constructor. getCount, instantiateItem, the dot rebuild and the
     * touch handler all read this one list.
     */
    private List<MainVideoInfo> hotBannerList = null;
    private Context mContext;
    /**
     * Index of the dot that is enabled now, so onPageSelected can disable it before enabling the
     * new one.
     */
    private int currentPos = 0;
    private ViewPager mViewPager;
    private LinearLayout mPointGroupLl;
    private TextView mMessageTV;
    private DisplayImageOptions options;
    public static final int WHAT_CHANGE_PAGE = 1;
    public static final int TOFIRST = 2;
    private HomeViewPagerAdapter.InternalHandler handler;
    private View mTitleRelative;
    /**
     * Compared with equals against each item's flag, so a null flag simply hides the paid tag.
     */
    private final String PAY_TAG = "paid";

    public HomeViewPagerAdapter(Context context, List<MainVideoInfo> list, ViewPager viewPager, View parentView) {
        handler = new HomeViewPagerAdapter.InternalHandler();
        mViewPager = viewPager;
        hotBannerList = list;
        mContext = context;
        mTitleRelative = parentView;
        // Must run after mTitleRelative is assigned, because initView looks up the message and dot
        // views inside it.
        initView();
    }

    private void initView() {
        mMessageTV = (TextView) mTitleRelative.findViewById(R.id.tv_hot_message);
        mPointGroupLl = (LinearLayout)mTitleRelative.findViewById(R.id.ll_hot_points);
        // The ViewPager keeps only one listener set this way, so this replaces any listener set
        // earlier.
        mViewPager.setOnPageChangeListener(new HomeViewPagerAdapter.MyOnPageChangeListener());
        // The default image is shown while loading, for an empty URI and on failure, and results
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.ic_live_default_img).showImageForEmptyUri(R.mipmap.ic_live_default_img).showImageOnFail(R.mipmap.ic_live_default_img).cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        return hotBannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and recreate every page on
        // notifyDataSetChanged, so replaced list items show up.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then added to the container and returned, so isViewFromObject
        // matches the page to its view by identity.
        View v = LayoutInflater.from(mContext).inflate(R.layout.solvalin_banner_layout, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.banner_img);
        TextView payFlagTx = (TextView) v.findViewById(R.id.paytag_tx);
        ImageLoader.getInstance().displayImage(hotBannerList.get(position).image, imageView, options);
        // The listener captures this position, so a tap opens the item the page was built from.
        imageView.setOnTouchListener(new MyOnTouchListener(position));
        if (PAY_TAG.equals(hotBannerList.get(position).flag)) {
            payFlagTx.setVisibility(View.VISIBLE);
        } else {
            payFlagTx.setVisibility(View.GONE);
        }

        container.addView(v);

        return v;
    }

    public void refrelishResource() {
        notifyDataSetChanged();
        // Dots are rebuilt from scratch, one per item. The first is enabled and the rest are
        // disabled with a 10 px left margin.
        mPointGroupLl.removeAllViews();
        for (int i = 0; i < hotBannerList.size(); i++) {
            ImageView point = new ImageView(mContext);
            point.setBackgroundResource(R.drawable.dot_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            point.setLayoutParams(params);

            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
                params.leftMargin = 10;
            }

            mPointGroupLl.addView(point);
        }
        // The guard skips the title on an empty list, where get(0) would throw.
        if(hotBannerList.size() != 0) {
            mMessageTV.setText(hotBannerList.get(0).room);
            SolvaLinLog.e("ROOM 名称＝＝＝＝",hotBannerList.get(0).room);
        }
        // Pending messages are removed before scheduling, so only one timer chain runs; repeated
        // calls would otherwise stack chains and speed up paging.
        if (handler == null) {
            handler = new HomeViewPagerAdapter.InternalHandler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.sendEmptyMessageDelayed(WHAT_CHANGE_PAGE, 4000);
    }

    public void beiginAutoPage() {
        if (handler == null) {
            handler = new HomeViewPagerAdapter.InternalHandler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.sendEmptyMessageDelayed(WHAT_CHANGE_PAGE, 4000);
    }

    public void endAutoPage() {
        // Removes both the repeating WHAT_CHANGE_PAGE and any pending TOFIRST.
        handler.removeCallbacksAndMessages(null);
    }


    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Set true on SETTLING (2) and false on DRAGGING (1); IDLE (0) reads whichever came last.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 2:
                    isAutoPlay = true;
                    break;
                case 1:
                    isAutoPlay = false;
                    break;
                case 0: // 空闲
                    // On the last page, if settling came last, a return to page 0 is scheduled
                    // after 4000 ms; otherwise it jumps there at once.
                    if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
                        if (isAutoPlay) {
                            handler.sendEmptyMessageDelayed(TOFIRST, 4000);
                        } else {
                            mViewPager.setCurrentItem(0, true);
                        }
                    } else if (mViewPager.getCurrentItem() == 0) {
                        if (!isAutoPlay) {
                            mViewPager.setCurrentItem(hotBannerList.size(), true);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Reduces the position into list range; for example, position 7 with 5 items gives 2.
            int pos = (arg0) % hotBannerList.size();

            // The null check covers a saved index that no longer has a dot after the list shrank.
            if (mPointGroupLl.getChildAt(currentPos) != null) {
                mPointGroupLl.getChildAt(currentPos).setEnabled(false);
            }

            mPointGroupLl.getChildAt(pos).setEnabled(true);

            mMessageTV.setText(hotBannerList.get(pos).room);
            currentPos = pos;
        }

    }

    class InternalHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CHANGE_PAGE:
                    // Moves forward one page and reposts itself, so the chain runs until
                    // removeCallbacksAndMessages clears it.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    sendEmptyMessageDelayed(WHAT_CHANGE_PAGE, 4000);
                    break;
                case TOFIRST:
                    // Does not reschedule; the WHAT_CHANGE_PAGE chain keeps running alongside.
                    mViewPager.setCurrentItem(0, true);
                    break;
            }
        }
    }

    class MyOnTouchListener implements View.OnTouchListener {
        private float startX;
        private float startY;
        private int index;

        /**
         * 根据当前相差的大小来判断 是滑动还是点击
         *
         * @param index 当前图片的位置
         */
        public MyOnTouchListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                // Pressing pauses auto-paging so the page does not move under the finger.
                case MotionEvent.ACTION_DOWN:
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    startX = motionEvent.getRawX();
                    startY = motionEvent.getRawY();//按下的坐标
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting resumes the timer whether the gesture was a tap or a swipe.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(WHAT_CHANGE_PAGE, 4000);
                    }
                    float currentX = motionEvent.getRawX();
                    float currentY = motionEvent.getRawY();

                    float mx=currentX-startX;
                    float my=currentY-startY;//两个坐标相减

                    SolvaLinLog.e("bannerPPSA","click："+index);

                    // It counts as a tap only when both raw offsets are under 50 px. For example,
                    // moving 30 x and 10 y opens the item, while 80 x is a swipe and does nothing.
                    if (Math.abs(mx)<50&&Math.abs(my)<50) {
                        MainVideoInfo inf=hotBannerList.get(index);
                        // Items flagged "web" open HelpActivity with their redirect URL; all
                        // others go to PubUiUtils.
                        if("web".equals(inf.roll_flag)){
                            Intent intent = new Intent(mContext, HelpActivity.class);
                            intent.putExtra(HelpActivity.HTML_KEY, HelpActivity.HTML_WEB);
                            intent.putExtra(HelpActivity.HTML_URL, inf.redirect_url);
                            mContext.startActivity(intent);
                        }else {
                            PubUiUtils.getInstance().bannerClickEvent(inf, mContext);
                        }


                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture restarts the timer but never counts as a tap.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(WHAT_CHANGE_PAGE, 4000);
                    }

                    break;
            }

            // Consuming every event, including ACTION_DOWN, is what lets this listener receive the
            // later ACTION_UP.
            return true;
        }
    }
}
