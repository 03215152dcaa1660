/*
 * Hosts the game section as two tabs: a ViewPager shows a GameOneFragment and a GameTwoFragment
 * through FragmentAdapter, and a TabLayout takes its labels from the adapter. The search and
 * footprint icons both run the same login check from the cached "ISLOGIN" flag and open the login
 * screen when the user is not logged in.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.activity.SearchActivity;
import tv.solvalin.hbtv.mine.FootprintsActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.view.MyViewPage;

/**
 * 赛事
 */
public class GamenFragment extends Fragment implements View.OnClickListener {
    private final String TAG = GamenFragment.class.getSimpleName();
    private View mMainView;
    private MainActivity mMainActivity;
    private GameOneFragment mGameOneFragment;
    private GameTwoFragment mGameTwoFragment;
    private MyViewPage mCustomViewPager;

    private FragmentAdapter mAdapter;
    private TabLayout mTabLayout;
    private View mEmptyView;

    /**
     * The page the pager opens on; 0 selects the first tab.
     */
    private int mCurrenPage = 0;

    public static final int sPageSize = 26;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainActivity = (MainActivity) getActivity();
        mMainView = inflater.inflate(R.layout.home_gameevent_fragment2, container, false);
        initView();
        return mMainView;
    }

    private void initView() {
        mTabLayout = (TabLayout) mMainView.findViewById(R.id.tabLayout);
        // New child fragments are made each time initView runs, that is, on each onCreateView.
        mGameOneFragment = new GameOneFragment();
        mGameTwoFragment = new GameTwoFragment();
        // The string array needs at least two entries; strs[0] and strs[1] label the pages in the
        // order they are added.
        String[] strs = getResources().getStringArray(R.array.array_list3);// 获取标签标题
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        mAdapter = new FragmentAdapter(getChildFragmentManager());
        mAdapter.addFragment(mGameOneFragment, strs[0]);
        mAdapter.addFragment(mGameTwoFragment, strs[1]);
        mCustomViewPager = (MyViewPage) mMainView.findViewById(R.id.custom_viewpager);
        mCustomViewPager.setAdapter(mAdapter);
        // setupWithViewPager builds one tab per page and takes each label from getPageTitle.
        mTabLayout.setupWithViewPager(mCustomViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //默认显示第一页
        mCustomViewPager.setCurrentItem(mCurrenPage);
        mEmptyView = mMainView.findViewById(R.id.empty_tx);
        mMainView.findViewById(R.id.search_img).setOnClickListener(this);
        mMainView.findViewById(R.id.footprint_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both icons share the login check and differ only in the screen opened for a logged-in
        // user.
        switch (v.getId()) {
            case R.id.footprint_img:
                //是否登录
                if (CacheUtils.getBoolean("ISLOGIN")) {
                    Intent intent = new Intent(getMainActivity(), FootprintsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getMainActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.search_img:
                //是否登录
                if (CacheUtils.getBoolean("ISLOGIN")) {
                    Intent intent = new Intent(getMainActivity(), SearchActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getMainActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Keeps two parallel lists, so index i pairs a page with its title; all pages are added in
     * initView before the adapter is set on the pager.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String titles) {
            mFragments.add(fragment);
            mFragmentTitles.add(titles);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; FragmentPagerAdapter asks for it only when the manager
            // holds no fragment for that position.
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

    }

    /**
     * Fetches the activity again when the field was not set by onCreateView.
     */
    private MainActivity getMainActivity() {
        if (mMainActivity == null) {
            mMainActivity = (MainActivity) getActivity();
        }
        return mMainActivity;
    }
}
