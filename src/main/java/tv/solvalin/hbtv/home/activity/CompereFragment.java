/*
 * Shows three child pages in a swipeable pager and keeps it in step with a group of three title
 * radio buttons. Checking a button moves the pager. Swiping the pager checks the matching button,
 * slides the indicator view through PubUiUtils and highlights the selected title. Both listeners
 * share mCurrenPage as the current index. Title texts come from InitResource.sCompereChannelArray
 * when that list is non-empty.
 */
package tv.solvalin.hbtv.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.InitResource;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.view.CustomViewPager;

public class CompereFragment extends Fragment {

    private MainActivity mMainActivity;
    private CustomViewPager mCustomViewPager;
    private View mMainView;
    private CompereOneFragment mTheHostOneFragment;
    private CompereTwoFragment mTheHostTwoFragment;
    private CompereThreeFragment mTheHostThreeFragment;
    private PubUiUtils mPubUiUtils;
    private RadioGroup mRadioGroup;
    private View mAnimationView;
    private FragmentAdapter mAdapter;
    /**
     * Order sets pager positions: index 0, 1 and 2 match game_title_one, two and three in
     * mTitleViews and in the switch of CheckedChangeListener.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Shared by both listeners and kept on the instance, so a recreated view reopens on the last
     * selected page rather than page 0.
     */
    private int mCurrenPage = 0;
    private static final String TAG = CompereFragment.class.getSimpleName();
    /**
     * Filled in the same order as mFragmentList, so a page index picks its title button directly.
     */
    private List<RadioButton> mTitleViews = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached so that getMainActivity can skip the cast later.
        mMainActivity = (MainActivity) getActivity();
        mMainView = inflater.inflate(R.layout.home_thehost_fragment, container, false);
        mPubUiUtils = PubUiUtils.getInstance();
        // Passes a third of the screen width and 3 to the shared utility; for a 1080-pixel-wide
        // screen that width is 360.
        mPubUiUtils.setRemoveWidthAndSize(PubUiUtils.getScreenWidth(getMainActivity()) / 3, 3);
        initView();
        // When the channel list hasn't loaded yet, the titles keep their layout texts until
        // setTitleValue is called.
        if (InitResource.sCompereChannelArray.size() != 0) {
            setTitleValue();
        }
        // Highlights the restored page's title on every view creation, because the pager listener
        // fires only on later page changes.
        setTitleAnimation(mCurrenPage);
        return mMainView;
    }

    private void initView() {
        // Only the first page gets this fragment, which lets it reset the title highlight after it
        // reloads the channels.
        mTheHostOneFragment = new CompereOneFragment(this);
        mTheHostTwoFragment = new CompereTwoFragment();
        mTheHostThreeFragment = new CompereThreeFragment();
        // onCreateView can run again on the same instance, so the lists are cleared first;
        // otherwise each rebuild would append three more pages and titles.
        mFragmentList.clear();
        mTitleViews.clear();
        mFragmentList.add(mTheHostOneFragment);
        mFragmentList.add(mTheHostTwoFragment);
        mFragmentList.add(mTheHostThreeFragment);
        mAdapter = new FragmentAdapter(getChildFragmentManager());
        mCustomViewPager = (CustomViewPager) mMainView.findViewById(R.id.custom_viewpager2);
        mCustomViewPager.setAdapter(mAdapter);
        mCustomViewPager.setOnPageChangeListener(new TabPageListener());
        mCustomViewPager.setCurrentItem(mCurrenPage);
        mAnimationView = mMainView.findViewById(R.id.animation_view);
        mRadioGroup = (RadioGroup) mMainView.findViewById(R.id.rg_minetrack_tabs);
        mRadioGroup.check(R.id.game_title_one);
        mRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        mTitleViews.add((RadioButton) mMainView.findViewById(R.id.game_title_one));
        mTitleViews.add((RadioButton) mMainView.findViewById(R.id.game_title_two));
        mTitleViews.add((RadioButton) mMainView.findViewById(R.id.game_title_three));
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
    }

    class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            SolvaLinLog.i(TAG, "onCheckedChanged :onCheckedChanged");
            switch (checkedId) {
                case R.id.game_title_one:
                    mCurrenPage = 0;
                    break;
                case R.id.game_title_two:
                    mCurrenPage = 1;
                    break;
                case R.id.game_title_three:
                    mCurrenPage = 2;
                    break;
            }
            // When the check came from onPageSelected, the pager is already on this page, so the
            // two listeners settle after one round.
            mCustomViewPager.setCurrentItem(mCurrenPage);
            SolvaLinLog.i(TAG, "mCurrenPage :" + mCurrenPage);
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
            // The empty branches below do nothing, so every page index takes the same indicator,
            // radio and title steps.
            mCurrenPage = position;
            if(mCurrenPage == 1) {

            } else if(mCurrenPage == 0) {

            } else {

            }
            SolvaLinLog.e(TAG,"mCurrenPage:"+mCurrenPage+"  mAnimationView width"+mAnimationView.getWidth());
            mPubUiUtils.startAnimation(mAnimationView,mCurrenPage);
            // Checking the button fires CheckedChangeListener, which sets the pager to the page it
            // already shows.
            mRadioGroup.check(mTitleViews.get(mCurrenPage).getId());
            setTitleAnimation(mCurrenPage);
        }
    }

    /**
     * Starts the title animation and applies the title_bg colour on the selected button, and
     * clears the animation and applies blank6 on every other one.
     */
    public void setTitleAnimation(int selectIndex) {
        for (int i = 0;i<mTitleViews.size();i++) {
            if(i == selectIndex) {
                PubUiUtils.startTitleAnimation(mTitleViews.get(i));
                mTitleViews.get(i).setTextColor(getResources().getColor(R.color.title_bg));
            } else {
                mTitleViews.get(i).clearAnimation();
                mTitleViews.get(i).setTextColor(getResources().getColor(R.color.blank6));
            }
        }
    }

    public void TheHotFragment() {

    }
    private MainActivity getMainActivity() {
        if (mMainActivity == null) {
            mMainActivity = (MainActivity) getActivity();
        }
        return mMainActivity;
    }

    /**
     * Reads channel i for title button i, so the channel list needs at least as many entries as
     * there are title buttons (three).
     */
    public void setTitleValue() {
        for (int i = 0;i<mTitleViews.size();i++) {
            mTitleViews.get(i).setText(""+InitResource.sCompereChannelArray.get(i).name);
        }
    }

}
