/*
 * Runs the home screen: a radio group switches among three fragments declared in the layout, shown
 * one at a time by addView, which tracks the visible index in the static mCurrentPosition. A
 * circular button opens an animated two-item live menu over an overlay that catches touches; the
 * flags isopen, isAniruning and isCloseAniruning keep open, close and icon rotation in step.
 * LoginEvent posts from EventBus refresh MeFragment or show dialogs. The back key closes the menu
 * first, then leaves position 2 for the first page, and only exits the app on a second press
 * within 1000 ms. onCreate runs initFragment before initRadioView, so the fragment list and
 * mMeFragment exist before the radio listener can fire.
 */
package tv.solvalin.hbtv.home.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.activity.PreparePushVideoActivity;
import tv.solvalin.hbtv.dialog.LoadingDialog;
import tv.solvalin.hbtv.eventbus.LoginEvent;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.TranslucenStatus;
import tv.solvalin.hbtv.view.NewCircleImageView;

/**
 * Acts as the click listener for the round button, both menu rows and both menu buttons; onClick
 * tells them apart by view id.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    private RadioGroup mMainRG;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    /**
     * The three fragments are looked up by id from the layout rather than created here, and are
     * stored in mFragmentList at indexes 0, 1 and 2.
     */
    private GamenFragment mGamenEventtFragment;
    private MeFragment mMeFragment;
    private GameTypeFragment mGameTypeFragment;

    //记录当前显示的Fragment
    public static int mCurrentPosition = 0;
    /**
     * Time of the last back press that only showed the exit prompt; a second press within 1000 ms
     * of it exits.
     */
    private long mBackTime;

    public static String TYPE_ID = "type_id";
    public static String TYPE_NAME = "type_name";
    /**
     * List order fixes the positions addView uses: 0 is GamenFragment, 1 is MeFragment, 2 is
     * GameTypeFragment.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private Context mPrentContext;

    //ready 布局控件

    private RelativeLayout mRltLayoutReadyLive;
    private NewCircleImageView mNewCircleImageView;
    private LinearLayout interactiveLive;
    private LinearLayout personalLive;
    private Button interactiveBtn;
    private Button personalBtn;
    private TextView mTvhudong;
    private TextView mTvgerren;
    /**
     * Replaced by each open, close or rotation call, so it holds only the most recent set.
     */
    private AnimatorSet refreshAnimator;
    /**
     * Base duration of 300: the open set runs twice this, the close set and the icon rotation run
     * once.
     */
    private final int ANI_TIME = 300;
    /**
     * Changed only in the end listeners, so it keeps its old value while an open or close
     * animation is still running.
     */
    private boolean isopen = false;
    /**
     * True from the start of an open until its end listener runs; it blocks a second open and
     * makes the overlay ignore touches.
     */
    private boolean isAniruning = false;
    /**
     * Collapsed scale of the menu items, used for both X and Y, so they grow from 0.6 to 1 on open
     * and shrink back on close.
     */
    private float mBeginScaleX = 0.6f;
    /**
     * Guards closeAnimation the same way isAniruning guards the open.
     */
    private boolean isCloseAniruning = false;
    /**
     * Translations of both menu items read at the start of each open; close animates back to these
     * values, so a close before any open returns to 0.
     */
    private float beginX, beginY, rigthX, rigthY;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否点击 了我 从我界面登录过来的
     **/
    private boolean isCliclMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        mPrentContext = this;
        SolvaLinApplication.getInstance().addActivity(this);
        TranslucenStatus.setTranslucenStatus(true, this);
        // Must precede initRadioView: checking rb_video there fires the listener, which calls
        // addView and may use mMeFragment.
        initFragment();
        initRadioView();
        // Paired with the unregister in onDestroy; onEvent receives the LoginEvent posts while
        // registered.
        EventBus.getDefault().register(this);
        ImageLoader.getInstance().isInited();
        SolvaLinLog.e(TAG, "onCreate");
    }

    public void setGameTitle() {
        if (mGamenEventtFragment != null) {
        }
    }

    public void setCompeterTitle() {
    }

    /**
     * Set true in onResume and false only in onDestroy, so it stays true while paused.
     */
    private boolean mIsActivityRunning;

    private void initRadioView() {
        mRltLayoutReadyLive = (RelativeLayout) findViewById(R.id.main_ready_live_layout);
        // Returning true consumes every touch on the overlay, so the views behind it get none. Any
        // touch after the open animation has finished closes the menu and turns the icon back.
        mRltLayoutReadyLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the open animation runs the touch is swallowed without closing, so a
                // half-opened menu is never reversed mid-flight.
                if (isAniruning) {
                    return true;
                }
                mRltLayoutReadyLive.setVisibility(View.GONE);
                closeAnimation(interactiveLive, personalLive);
                // isopen is still true here because the close end listener hasn't run yet, so the
                // icon rotates from 135 back to 0.
                SwitchAnimation(mNewCircleImageView);
                return true;
            }
        });
        mNewCircleImageView = (NewCircleImageView) findViewById(R.id.main_ready_live);
        interactiveLive = (LinearLayout) findViewById(R.id.main_ready_livemenu_interactive);
        personalLive = (LinearLayout) findViewById(R.id.main_ready_livemenu_personal);
        interactiveBtn = (Button) findViewById(R.id.main_ready_livemenu_btninteractive);
        personalBtn = (Button) findViewById(R.id.main_ready_livemenu_btnpersonal);
        // Both buttons stay disabled until the open animation's end listener enables them, so they
        // can't be hit while collapsed.
        interactiveBtn.setEnabled(false);
        personalBtn.setEnabled(false);
        mTvhudong = (TextView) findViewById(R.id.tv_main_hudong);
        mTvgerren = (TextView) findViewById(R.id.tv_main_geren);

        mMainRG = (RadioGroup) findViewById(R.id.rg_main);
        mMainRG.setOnCheckedChangeListener(new MainOnCheckedChangeListener());
        // Fires the listener with rb_video, which calls addView(0, false); that does nothing
        // because initFragment already set position 0.
        mMainRG.check(R.id.rb_video);

        mNewCircleImageView.setOnClickListener(this);
        interactiveLive.setOnClickListener(this);
        personalLive.setOnClickListener(this);
        interactiveBtn.setOnClickListener(this);
        personalBtn.setOnClickListener(this);
    }


    /**
     * Flings the left item up-left and the right item up-right with an overshoot: starting at 0,
     * the left item goes to (-200, -400) and settles at (-160, -320), while the right item goes to
     * (200, -400) and settles at (160, -320). Both grow from 0.6 to 1 and wobble 0 to 45 to 0
     * degrees. The right item's move and scale start 100 later and both rotations 200 later, with
     * the whole set given a duration of 600.
     */
    public void doOpenAnimation(LinearLayout leftView, LinearLayout rigthView) {

        if (!isAniruning) {

            isAniruning = true;
            beginX = leftView.getTranslationX();
            beginY = leftView.getTranslationY();
            rigthX = rigthView.getTranslationX();
            rigthY = rigthView.getTranslationY();
            ObjectAnimator translationX = ObjectAnimator.ofFloat(leftView, "translationX", beginX, beginX - 200, beginX - 200 + 40);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(leftView, "translationY", beginY, beginY - 400, beginY - 400 + 80);
            ObjectAnimator leftScaleX = ObjectAnimator.ofFloat(leftView, "scaleX", mBeginScaleX, 1f);
            ObjectAnimator leftScaley = ObjectAnimator.ofFloat(leftView, "scaleY", mBeginScaleX, 1f);
            ObjectAnimator leftrotation = ObjectAnimator.ofFloat(leftView, "rotation", 0, 45, 0);

            ObjectAnimator rigthrotation = ObjectAnimator.ofFloat(rigthView, "rotation", 0, 45, 0);
            ObjectAnimator r_translationX = ObjectAnimator.ofFloat(rigthView, "translationX", rigthX, 200 + rigthX, 200 + rigthX - 40);
            ObjectAnimator r_translationY = ObjectAnimator.ofFloat(rigthView, "translationY", rigthY, rigthY - 400, rigthY - 400 + 80);
            ObjectAnimator RScaleX = ObjectAnimator.ofFloat(rigthView, "scaleX", mBeginScaleX, 1f);
            ObjectAnimator RScaleY = ObjectAnimator.ofFloat(rigthView, "scaleY", mBeginScaleX, 1f);
            r_translationX.setStartDelay(100);
            r_translationY.setStartDelay(100);
            RScaleX.setStartDelay(100);
            RScaleY.setStartDelay(100);

            leftrotation.setStartDelay(200);
            rigthrotation.setStartDelay(200);
            refreshAnimator = new AnimatorSet();
            refreshAnimator.playTogether(translationX, translationY, r_translationX, r_translationY, leftrotation, leftScaleX,
                    leftScaley, RScaleX, RScaleY, rigthrotation);
            refreshAnimator.setDuration(ANI_TIME * 2);
            refreshAnimator.start();
            refreshAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only after the animation finishes does the menu count as open, get its
                    // labels and enable its buttons.
                    isopen = true;
                    isAniruning = false;
                    mTvhudong.setText(getString(R.string.interactive_play));
                    mTvgerren.setText(getString(R.string.personal_play));
                    interactiveBtn.setEnabled(true);
                    personalBtn.setEnabled(true);
                }
            });
        }
    }


    /**
     * Labels are cleared right away, even if a close is already running. The items then move from
     * wherever they are back to the translations saved at open and shrink from 1 to 0.6 over 300,
     * accelerating; there is no rotation on the way back. The end listener marks the menu closed
     * and disables both buttons.
     */
    public void closeAnimation(View leftView, View rigthView) {
        mTvhudong.setText("");
        mTvgerren.setText("");
        if (!isCloseAniruning) {
            isCloseAniruning = true;
            ObjectAnimator translationX = ObjectAnimator.ofFloat(leftView, "translationX", leftView.getTranslationX(), beginX);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(leftView, "translationY", leftView.getTranslationY(), beginY);
            ObjectAnimator r_translationX = ObjectAnimator.ofFloat(rigthView, "translationX", rigthView.getTranslationX(), rigthX);
            ObjectAnimator r_translationY = ObjectAnimator.ofFloat(rigthView, "translationY", rigthView.getTranslationY(), rigthY);
            ObjectAnimator leftScaleX = ObjectAnimator.ofFloat(leftView, "scaleX", 1f, mBeginScaleX);
            ObjectAnimator leftScaley = ObjectAnimator.ofFloat(leftView, "scaleY", 1f, mBeginScaleX);

            ObjectAnimator RScaleX = ObjectAnimator.ofFloat(rigthView, "scaleX", 1f, mBeginScaleX);
            ObjectAnimator RScaleY = ObjectAnimator.ofFloat(rigthView, "scaleY", 1f, mBeginScaleX);
            refreshAnimator = new AnimatorSet();
            refreshAnimator.setInterpolator(new AccelerateInterpolator());
            refreshAnimator.setInterpolator(new AccelerateInterpolator());
            refreshAnimator.playTogether(translationX, translationY, r_translationX, r_translationY, leftScaleX,
                    leftScaley, RScaleX, RScaleY);
            refreshAnimator.setDuration(ANI_TIME);
            refreshAnimator.start();
            refreshAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isopen = false;
                    isCloseAniruning = false;
                    interactiveBtn.setEnabled(false);
                    personalBtn.setEnabled(false);
                }
            });
        }
    }

    /**
     * Chooses the icon's rotation from isopen as it stands at call time. Callers invoke it right
     * after starting an open or close, before isopen flips, so opening turns the icon 0 to 135 and
     * closing turns it 135 to 0.
     */
    public void SwitchAnimation(View rotateView) {
        float begin, to;
        if (isopen) {
            begin = 135;
            to = 0;
        } else {
            begin = 0;
            to = 135;
        }
        ObjectAnimator obj = ObjectAnimator.ofFloat(rotateView, "rotation", begin, to);
        refreshAnimator = new AnimatorSet();
        refreshAnimator.setInterpolator(new AccelerateInterpolator());
        obj.setDuration(ANI_TIME);
        obj.start();
    }

    @Override
    public void onClick(View v) {

        // Built on every click but started only by the two menu-button cases.
        final Intent intent = new Intent(getApplicationContext(), PreparePushVideoActivity.class);

        switch (v.getId()) {
            case R.id.main_ready_livemenu_btninteractive:
                // The interactive button passes livestatus 1 and the personal button passes 2;
                // only the interactive path adds FLAG_ACTIVITY_CLEAR_TOP.
                intent.putExtra("livestatus", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mRltLayoutReadyLive.setVisibility(View.GONE);
                closeAnimation(interactiveLive, personalLive);
                SwitchAnimation(mNewCircleImageView);
                // The start is deferred by 300, the same figure as the close animation's duration,
                // so the menu collapses before the next screen opens.
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                    }
                }, 300);
                SolvaLinLog.e("fdgvfdg", "startActivity");
                break;
            case R.id.main_ready_livemenu_btnpersonal:
                mRltLayoutReadyLive.setVisibility(View.GONE);
                closeAnimation(interactiveLive, personalLive);
                SwitchAnimation(mNewCircleImageView);
                intent.putExtra("livestatus", 2);
                TaskExcutor.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                    }
                }, 300);
                break;

            case R.id.main_ready_live:
                SolvaLinLog.e(TAG, "CCCC 执行");
                // Only a cached ISLOGIN flag lets the menu open; otherwise a two-button dialog is
                // shown whose callbacks do nothing.
                if (CacheUtils.getBoolean("ISLOGIN")) {
                    if (isopen) {
                        mRltLayoutReadyLive.setVisibility(View.GONE);
                        closeAnimation(interactiveLive, personalLive);
                    } else {
                        mRltLayoutReadyLive.setVisibility(View.VISIBLE);
                        doOpenAnimation(interactiveLive, personalLive);
                    }
                    // Runs on both branches, and isopen still holds its old value here, so the
                    // icon turns the right way for either open or close.
                    SwitchAnimation(mNewCircleImageView);
                } else {
                    PubUiUtils.getInstance().showTwoBtnDialog(mPrentContext, new PubUiUtils.PublicDiaologCallback() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(mPrentContext);
        mIsActivityRunning = true;
        // PAY_SUCCESS is a shared flag consumed once: it is cleared before MeFragment reloads the
        // user values, so later resumes don't reload again.
        if (Constants.PAY_SUCCESS) {
            Constants.PAY_SUCCESS = false;
            mMeFragment.setUserValue();
        }
        // Covers the user who tapped Me, was sent to LoginActivity, and came back without logging
        // in.
        if (isCliclMe) {
            if (!CacheUtils.getBoolean("ISLOGIN")) {
                selectedFirstPage();
            }
        }
        super.onResume();
    }

    /**
     * Passes isFirstStart true so the show/hide transaction runs even when position is already 0,
     * then checks rb_video; the listener's own addView(0, false) is then a no-op.
     */
    public void selectedFirstPage() {
        isCliclMe = false;
        addView(0, true);
        RadioButton radioButton = (RadioButton) findViewById(R.id.rb_video);
        radioButton.setChecked(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mPrentContext);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        // The fragments come from the layout, so these lookups rely on those ids existing in
        // activity_main_fragment.
        mGamenEventtFragment = (GamenFragment) mFragmentManager.findFragmentById(R.id.fragement_two);
        mGameTypeFragment = (GameTypeFragment) mFragmentManager.findFragmentById(R.id.fragement_gametype);
        mMeFragment = (MeFragment) mFragmentManager.findFragmentById(R.id.fragement_four);

        mFragmentList.add(mGamenEventtFragment);
        mFragmentList.add(mMeFragment);
        mFragmentList.add(mGameTypeFragment);
        // Shows index 0 and hides the others on first start, whatever value the static position
        // held.
        addView(0, true);
    }

    /**
     * Position 2 is reached only through this method, not through the radio listener, which
     * handles just rb_video and rb_mine; back press from here returns to position 0.
     */
    public void gotoGameTypeFragment() {
        addView(2, false);
        if (mGameTypeFragment != null) {
            mGameTypeFragment.refreshData();
        }
    }

    public void gotoFirstPage() {
        addView(0, false);
    }

    /**
     * Shows the fragment at position and hides all others in one transaction, skipping the work
     * when that position is already current unless isFirstStart forces it. For example, at
     * position 0, addView(2, false) shows GameTypeFragment and hides indexes 0 and 1; a repeat
     * call with 2 does nothing. commitAllowingStateLoss lets the switch go through even after
     * state has been saved.
     */
    public void addView(int position, boolean isFirstStart) {
        if (position != mCurrentPosition || isFirstStart) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragmentList.size(); i++) {
                if (position == i) {
                    mFragmentTransaction.show(mFragmentList.get(i));
                } else {
                    mFragmentTransaction.hide(mFragmentList.get(i));
                }
            }
            mFragmentTransaction.commitAllowingStateLoss();
            mCurrentPosition = position;
        }
    }

    @Override
    protected void onDestroy() {
        mIsActivityRunning = false;
        SolvaLinApplication.getInstance().removeActivity(this);
        // mCurrentPosition is static and outlives this instance, so it is reset for the next
        // MainActivity.
        mCurrentPosition = 0;
        EventBus.getDefault().unregister(this);
        // Closes any loading dialog so it does not outlive the activity.
        dissmissBaseLoading();
        SolvaLinLog.e(TAG, "onCreate");
        super.onDestroy();
    }

    @Nullable
    @Override
    public ActionBar getActionBar() {

        return super.getActionBar();
    }

    /**
     * Called by EventBus for each posted LoginEvent while registered. LOGIN_SUCCESS refreshes
     * MeFragment directly; types 136 and 135 each show a one-button dialog with their own string;
     * type 401 shows a dialog where both confirm and cancel open LoginActivity. The three dialog
     * cases go through TaskExcutor.executeOnUiThread rather than being shown directly; any other
     * type is ignored.
     */
    public void onEvent(final LoginEvent evenType) {
        SolvaLinLog.e(TAG, "onEvent evenType:" + evenType.type);
        if (evenType.type == Constants.LOGIN_SUCCESS) {
            mMeFragment.setUserValue();
        } else if (evenType.type == 136) {
            SolvaLinLog.e(TAG, "onEvent evenType2:136");
            TaskExcutor.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PubUiUtils.getInstance().showOneBtnDialog(mPrentContext, getResources().getString(R.string.closure_fh), null);
                    SolvaLinLog.e(TAG, "onEvent 执行弹1")
                    ;
                }
            });
        } else if (evenType.type == 135) {
            TaskExcutor.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PubUiUtils.getInstance().showOneBtnDialog(mPrentContext, getString(R.string.closure_ff), null);
                    SolvaLinLog.e(TAG, "onEvent 执行弹2");
                }
            });
        } else if (evenType.type == 401) {
            TaskExcutor.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PubUiUtils.getInstance().showOneBtnDialog(mPrentContext, getString(R.string.log_fail_error), new PubUiUtils.PublicDiaologCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(mPrentContext, LoginActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            Intent intent = new Intent(mPrentContext, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    SolvaLinLog.e(TAG, "onEvent 执行弹2");
                }
            });
        }
    }

    /**
     * Lets other code check whether this activity has resumed and not yet been destroyed.
     */
    public boolean ismIsActivityRunning() {
        return mIsActivityRunning;
    }

    protected LoadingDialog mLoadingDialog;

    /**
     * A new dialog is made only when none exists or the current one is hidden, so repeated calls
     * never stack a second visible dialog.
     */
    protected void showBaseLoading() {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new LoadingDialog(this);
            if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
        }
    }

    /**
     * Null-safe and does nothing when the dialog is already hidden.
     */
    protected void dissmissBaseLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }


    /**
     * Back press is handled in priority order: an open menu is closed; position 2 returns to the
     * first page; otherwise two presses within 1000 ms exit. For example, a press at 5000 only
     * records the time and shows the prompt; a press at 5800 (gap 800) finishes, logs out of the
     * NIM AuthService and exits the app; a press at 6200 instead (gap 1200) just records the time
     * again.
     */
    @Override
    public void onBackPressed() {
        if (isopen) {
            mRltLayoutReadyLive.setVisibility(View.GONE);
            closeAnimation(interactiveLive, personalLive);
            SwitchAnimation(mNewCircleImageView);
        } else if (mCurrentPosition == 2) {
            gotoFirstPage();
        } else if (System.currentTimeMillis() - mBackTime <= 1000) {
            super.onBackPressed();
            //退出 直接下线 游戏用户
            AuthService authService = NIMClient.getService(AuthService.class);
            authService.logout();
            SolvaLinApplication.getInstance().exit();
        } else {
            mBackTime = System.currentTimeMillis();
            PubUiUtils.showToast(R.string.main_back_prompt);
        }
    }

    /**
     * Drives the bottom tabs. rb_video shows position 0. rb_mine, when not logged in, opens
     * LoginActivity, refreshes MeFragment and, if position 0 is current, re-checks rb_video so the
     * tab selection matches the page still shown; when logged in it loads the guest property and
     * shows position 1.
     */
    class MainOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_video:
                    addView(0, false);
                    break;
                case R.id.rb_mine:
                    isCliclMe = true;
                    //首先判断 是否登录 没有登录跳入 login界面
                    if (!CacheUtils.getBoolean("ISLOGIN")) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // MeFragment is refreshed here even though the login screen has only just
                        // been started, so it shows the logged-out values.
                        mMeFragment.setUserValue();
                        mMeFragment.getGuestProperty();
                        switch (mCurrentPosition) {
                            case 0:
                                RadioButton radioButton = (RadioButton) findViewById(R.id.rb_video);
                                // Re-checking rb_video calls this listener again with rb_video,
                                // whose addView(0, false) does nothing because position 0 is
                                // already current.
                                radioButton.setChecked(true);
                                break;
                        }
                    } else {
                        mMeFragment.getGuestProperty();
                        addView(1, false);
                    }
                    break;
            }
        }
    }
}
