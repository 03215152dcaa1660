/*
 * Shows a full-screen popup with three wheels: a first-number wheel, a second-number wheel holding
 * 1 to 6, and a fixed single-entry unit wheel. refreSelectedValue sets a floor that narrows the
 * first two wheels. Each wheel's scroll listener records the picked string. The first wheel's
 * listener also rebuilds the second wheel's list, depending on how the pick compares with the
 * stored floor. The lists behind the first two wheels, those two wheels, and mMans are static, so
 * they are shared by every instance. Confirm fills in defaults for unscrolled wheels, reports the
 * three strings to the listener and slides the panel away.
 */
package tv.solvalin.hbtv.diceppwindows;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

public class DicePopWin extends PopupWindow implements OnClickListener {
    /**
     * Static and assigned in the constructor, so every instance reads the value given to the
     * latest one; it sets the top of the first wheel at mMans*5.
     */
    private static int mMans;
    private int mTextSize = 25;
    private TextView cancelBtn;

    /**
     * Backing data for the first two wheels; both are static and are cleared and refilled in place
     * rather than replaced.
     */
    private static ArrayList<String> list1 = new ArrayList<String>();
    private static ArrayList<String> list2 = new ArrayList<String>();
    /**
     * Holds only the unit entry added in initView; confirm passes its first element as the middle
     * callback argument.
     */
    private ArrayList<String> list = new ArrayList<String>();


    private Context mContext;
    private OnDatePickedListener mListener;

    private String one;
    private String two;

    private TextView confirmBtn;

    private  LoopView loopView3;
    private static  LoopView loopView,loopView2;

    public View contentView;
    public View pickerContainerV;

    /**
     * Floors saved by refreSelectedValue and compared against in the first wheel's listener; both
     * stay 0 until that call.
     */
    private int mTwoSelected = 0;
    private int mOneSelected = 0;


    private boolean isCompere;

    public void setIsCompere(boolean isCompere){
        this.isCompere=isCompere;
    }

    public static class Builder {
        private Context context;
        private OnDatePickedListener listener;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }


        public DicePopWin build(int mMans) {
            return new DicePopWin(this,mMans);
        }
    }


    public interface OnDatePickedListener {
        /**
         * @param one
         * @param two
         */
        public void onDatePickCompleted(String one, String two,String three);

    }


    public DicePopWin (Builder builder,int mans) {
        this.mContext = builder.context;
        this.mListener = builder.listener;
        this.mMans=mans;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dice_popwindows, null);
        setContentView(contentView);
        /*设置宽高*/
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        cancelBtn = (TextView) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (TextView) contentView.findViewById(R.id.btn_confirm);
        pickerContainerV = contentView.findViewById(R.id.container_picker);

        // 滚动控件
         loopView = (LoopView) contentView.findViewById(R.id.loop_view);
        // 设置是否循环播放
        loopView.setWheelType(LoopView.WeelViewType.LEFT);
        loopView.setInitPosition(0);
        // Starts at index 0 and does not wrap, so scrolling stops at either end of the list.
        loopView.setCanLoop(false);
        loopView.setTextSize(mTextSize);
        // 滚动监听
        initListOne();
        // initListOne runs first so the wheel is handed a list that is already filled from mMans.
        loopView.setDataList(list1);
        loopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                one = list1.get(item);
                int oneSelected  = Integer.parseInt(one);
                // Picking exactly the stored floor limits wheel two to 1 plus values above
                // mTwoSelected, and a remembered second pick no longer offered becomes null; e.g.
                // mTwoSelected 3 leaves 1,4,5,6 and a prior pick of "2" is dropped.
                if(mOneSelected==oneSelected){
                    refTwoLopView(mTwoSelected);
                    if(!list2.contains(two)){
                        two = null;
                    }
                    SolvaLinLog.e("WANG:" , " mOneSelected == oneSelected ");
                }else if(oneSelected>mOneSelected){
                    if(list2.size()<6){
                        SolvaLinLog.e("WANG:"," else if");
                        list2.clear();
                        getList2();
                        loopView2.setDataList(list2);
                    }

                }
            }
        });



        // 滚动控件
        loopView2 = (LoopView) contentView.findViewById(R.id.loop_view2);
        // 设置是否循环播放
        loopView2.setWheelType(LoopView.WeelViewType.RIGHT);
        loopView2.setInitPosition(0);
        loopView2.setCanLoop(false);
        loopView2.setTextSize(mTextSize);
        // 滚动监听
        list2.clear();
        getList2();
        loopView2.setDataList(list2);
        loopView2.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                two = list2.get(item);
                Log.e("StartLiveActivity", "ImMsgCode.points" + two);
            }
        });



        // 滚动控件
        loopView3 = (LoopView) contentView.findViewById(R.id.loop_view3);
        // 设置是否循环播放
        loopView3.setWheelType(LoopView.WeelViewType.NORMAL);
        loopView3.setInitPosition(0);
        loopView3.setCanLoop(false);
        loopView3.setTextSize(mTextSize);
        list.add("个");
        loopView3.setDataList(list);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The root fills the screen, so a tap outside the picker reaches onClick and closes the
        // window like cancel.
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
        // The context is cast to Activity, so an Activity must be passed; the picker slides up
        // from one own height below over 400 ms.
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
        if (v == contentView || v == cancelBtn) {
            dismissPopWin();
        }
        if (v == confirmBtn) {
            if (null != mListener) {
                // A wheel never scrolled leaves its field empty, and two is also nulled by the
                // first wheel's listener, so the first entry of each list is used instead.
                if(TextUtils.isEmpty(one)){
                    one = list1.get(0);
                }
                if(TextUtils.isEmpty(two)){
                    two = list2.get(0);
                }
                // Argument order is the first-wheel value, then the unit entry, then the
                // second-wheel value.
                mListener.onDatePickCompleted(one,list.get(0), two);
            }
            dismissPopWin();
        }
    }

    /**
     * Fills from mMans up to mMans*5, e.g. mMans 3 gives "3" to "15"; at 0 or below the start is 1
     * but the bound is at most 0, so the list ends empty.
     */
    public void initListOne(){
        int begingIndex = 1;
        if(mMans<=0){
            begingIndex =1;
        }else {
            begingIndex = mMans;
        }
        list1.clear();
        for (int i = begingIndex; i <= mMans*5; i++) {
            list1.add("" + i);
        }
    }

    /**
     * Appends "1" to "6" without clearing first.
     */
    public  void getList2(){
        int begingIndex = 1;
        for (int i = begingIndex; i < 7; i++) {
            list2.add("" + i);
        }
    }

    /**
     * Rebuilds the first wheel from oneSelected, or one above it when twoSeleted is 1, then trims
     * the second wheel; e.g. mMans 3 with (4,1) gives 5 to 15, with (4,3) gives 4 to 15 and wheel
     * two 1,4,5,6.
     */
    public void refreSelectedValue(int oneSelected, int twoSeleted ){
        mTwoSelected = twoSeleted;
        mOneSelected = oneSelected;
        list1.clear();
        list2.clear();
        int beginIndex= oneSelected;
        if(twoSeleted ==1 ){
            beginIndex++;
        }
        for (int i = beginIndex; i <= mMans*5; i++) {
            list1.add("" + i);
        }
        loopView.setDataList(list1);
        refTwoLopView(twoSeleted);
    }

    /**
     * Keeps 1 plus every value above twoSeleted up to 6, e.g. 3 gives 1,4,5,6 and 0 gives the full
     * list.
     */
    public void refTwoLopView(int twoSeleted ){
        list2.clear();
        for (int i = 1; i < 7; i++) {
            if( i > twoSeleted || i==1 ){
                list2.add("" + i);
            }
        }
        loopView2.setDataList(list2);
    }

    public void setSelectedDate(String dateStr){
        if (!TextUtils.isEmpty(dateStr)) {

        }
    }

    /**
     * Slides the picker down by its own height and calls dismiss() only when that animation ends,
     * so the window stays up while it plays.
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
