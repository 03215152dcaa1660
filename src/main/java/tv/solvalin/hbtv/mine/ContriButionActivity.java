/*
 * Shows a two-page contribution ranking screen, a main page and a today page, hosted in a
 * ViewPager. onCreate picks the orientation from a boolean intent extra, inflates the layout and
 * stores the compere id extra. It then runs initView, which finds the views, before initData,
 * which needs mViewPager to attach the adapter. Tapping a tab label and swiping both lead to
 * setPageItems, which swaps the header background to match the visible page. Public getters expose
 * the compere id, the log tag and the running flag.
 */
package tv.solvalin.hbtv.mine;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

public class ContriButionActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = ContriButionActivity.class.getSimpleName();
    private CommonTitleBar mCommonTitleBar;
    private ViewPager mViewPager;
    private View mTitleView;
    /**
     * Index of the page last selected by swiping; only onPageSelected writes it.
     */
    private int mCurrenPage = 0;
    private FragmentAdapter mFragmentAdapter;
    /**
     * Ordered pages behind FragmentAdapter: index 0 is the main fragment and index 1 the today
     * fragment, matching the positions used in onClick and setPageItems.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    private ContriButionMainFragment mContriButtonMainFragment;
    private ContriButionTodayFragment mContriButtonTodayFragment;
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the activity is
     * paused or stopped.
     */
    private boolean mIsActivityRuning;

    public static final String COMPERE_ID_KEY = "cpmpere_id_key";
    public static String LANDSCAPE_KEY = "landscape_key";

    private String mCompereId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is requested before setContentView; a missing extra reads as false and
        // gives portrait.
        if (getIntent().getBooleanExtra(ContriButionActivity.LANDSCAPE_KEY, false)) {
            SolvaLinLog.e(TAG, "getBooleanExtra TRUE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            SolvaLinLog.e(TAG, "getBooleanExtra FALSE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.contribution_top_activity);
        // Null when the caller passed no compere id; it is only stored and returned by
        // getLogCompereId.
        mCompereId = getIntent().getStringExtra(COMPERE_ID_KEY);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityRuning = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActivityRuning = false;
    }

    public boolean ismIsActivityRuning() {
        return mIsActivityRuning;
    }

    public String getLogCompereId() {
        return mCompereId;
    }

    public String getLogTAG() {
        return TAG;
    }

    private void initView() {
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCommonTitleBar.setTitle(R.string.contribution_toplist);
        mViewPager = (ViewPager) findViewById(R.id.vp_minetrack);
        mTitleView = findViewById(R.id.top_view);
        findViewById(R.id.contribution_main_tx).setOnClickListener(this);
        findViewById(R.id.contribution_day_tx).setOnClickListener(this);
    }

    private void initData() {
        // Both fragments go into the list before setAdapter, so the adapter's first getCount
        // already sees two pages.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mContriButtonMainFragment = new ContriButionMainFragment();
        mContriButtonTodayFragment = new ContriButionTodayFragment();
        mFragmentList.add(mContriButtonMainFragment);
        mFragmentList.add(mContriButtonTodayFragment);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setOnPageChangeListener(new TabPageListener());
    }

    /**
     * Page count and order come straight from mFragmentList.
     */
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contribution_main_tx:
                // setCurrentItem fires onPageSelected only when the page actually changes, so the
                // header is also updated directly here for a tap on the tab already shown.
                setPageItems(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.contribution_day_tx:
                setPageItems(1);
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private class TabPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrenPage = position;
            setPageItems(mCurrenPage);
        }
    }

    /**
     * Any position other than 1 gets the main background, so page 0 and any other value look the
     * same.
     */
    private void setPageItems(int position) {
        int background = R.mipmap.contri_bution_main;
        if (position == 1) {
            background = R.mipmap.contri_bution_day;
        }
        mTitleView.setBackgroundResource(background);
    }
}
