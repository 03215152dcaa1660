/*
 * Hosts two fragment pages in a ViewPager and keeps them in step with a two-button RadioGroup and
 * an indicator view that PubUiUtils animates. PlayIngFragment sits at position 0 and
 * PlayClosedFragment at position 1. Swiping calls onPageSelected, which moves the indicator and
 * checks the matching button, and the first time page 1 is shown it also starts that page's load.
 * Checking a button moves the pager. The activity is registered with EventBus from onCreate to
 * onDestroy, and the fragments read isActivityRunning before they show dialogs.
 */
package tv.solvalin.hbtv.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.eventbus.LoginEvent;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class FootprintsActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = FootprintsActivity.class.getSimpleName();
    private PlayIngFragment mPlayIngFragment;
    private PlayClosedFragment mPlayClosedFragment;
    private ViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private RadioGroup mRadioGroup;
    /**
     * Index of the visible page, either 0 or 1.
     */
    private int mCurrenPage = 0;

    // 动画需要
    private PubUiUtils mPubUiUtils;
    private View mAnimationView;
    /**
     * True from onCreate until onDestroy; the fragments query it through getActivityRunning and
     * isPrentActivityRun.
     */
    private boolean isActivityRunning;
    private CommonTitleBar mCommonTitleBar;
    private Button mHandleBtn;
    /**
     * Number of items each fragment asks for per page request.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Holds the two page fragments in pager order. The adapter serves pages from this list and
     * overwrites each entry with the instance the FragmentManager actually attaches.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprints);
        isActivityRunning = true;
        mPubUiUtils = PubUiUtils.getInstance();
        // Passes half the screen width and a count of 2 for the indicator, which matches the two
        // tabs.
        mPubUiUtils.setRemoveWidthAndSize(PubUiUtils.getScreenWidth(this) / 2, 2);
        // initView must run before initData, because initData uses mViewPager and mRadioGroup.
        initView();
        initData();
        // Registration comes after initData, so an event delivered later finds both fragment
        // fields already assigned.
        EventBus.getDefault().register(this);
    }

    public boolean getActivityRunning() { return isActivityRunning; }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public boolean isPrentActivityRun() { return isActivityRunning; }

    @Override
    protected void onDestroy() {
        isActivityRunning = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this handler by its onEvent name. On login success, page 0 reloads at once.
     * Page 1 is only marked as not loaded, so onPageSelected reloads it the next time it is
     * selected.
     */
    public void onEvent(LoginEvent evenType) {
        SolvaLinLog.e(TAG, "onEvent evenType:" + evenType.type);
        if(evenType.type == Constants.LOGIN_SUCCESS) {
            mPlayIngFragment.getDataFromNet();
            mPlayClosedFragment.setIsLoadFinish(false);
        }
    }

    public String getLogTAG() { return TAG; }

    private void initView() {
        // 获取标题
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.history_footprints);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_minetrack_tabs);
        mViewPager = (ViewPager) findViewById(R.id.vp_minetrack);
        mAnimationView = findViewById(R.id.animation_view);
    }

    private void initData() {
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mPlayIngFragment = new PlayIngFragment();
        mPlayClosedFragment = new PlayClosedFragment();
        mFragmentList.add(mPlayIngFragment);
        mFragmentList.add(mPlayClosedFragment);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setOnPageChangeListener(new TabPageListener());
        // The first button is checked before the change listener is attached, so no
        // onCheckedChanged callback fires during setup.
        mRadioGroup.check(R.id.rb_minetrack_living);
        mRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private class TabPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrenPage = position;
            // 动画效果
            mPubUiUtils.startAnimation(mAnimationView, mCurrenPage);
            if(mCurrenPage == 0) {
                mRadioGroup.check(R.id.rb_minetrack_living);
            } else {
                // Page 1 loads lazily: getData runs only while isLoadFinish is false. That is its
                // starting value, and the login event sets it false again, while both response
                // listeners of the fragment set it true.
                if(!mPlayClosedFragment.isLoadFinish) {
                    mPlayClosedFragment.getData();
                }
                // Checking the button calls CheckedChangeListener, which asks the pager for the
                // page it is already on. Moving the pager back here re-checks the same id, which
                // the RadioGroup ignores, so the two listeners do not loop.
                mRadioGroup.check(R.id.rb_minetrack_noliving);
            }
        }
    }

    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager can return restored fragments
            // instead of the ones built in initData. Storing them here keeps mFragmentList and
            // both typed fields pointing at the attached instances.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            // Any position other than 0 is treated as page 1, since the list holds exactly two
            // fragments.
            if (position == 0) {
                mPlayIngFragment = (PlayIngFragment) fragment;
            } else {
                mPlayClosedFragment = (PlayClosedFragment) fragment;
            }
            return fragment;
        }
    }

    class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            SolvaLinLog.i(TAG, "onCheckedChanged :onCheckedChanged");
            // An id outside the two tabs leaves mCurrenPage unchanged, so the pager stays where it
            // is.
            switch (checkedId) {
                case R.id.rb_minetrack_living:
                    mCurrenPage = 0;
                    break;
                case R.id.rb_minetrack_noliving:
                    mCurrenPage = 1;
                    break;
            }
            mViewPager.setCurrentItem(mCurrenPage);
            SolvaLinLog.i(TAG, "mCurrenPage :" + mCurrenPage);
        }
    }
}
