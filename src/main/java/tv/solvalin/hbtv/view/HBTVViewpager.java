/*
 * Tracks touch direction while this pager decides on interception and publishes it through the
 * static PtrClassicFrameLayout.isTouchLock flag, so a pull-to-refresh container can tell vertical
 * drags from horizontal ones. A down event records the start point and unlocks. Each move, while
 * the header is fully shown, locks the flag if vertical travel since the down exceeds horizontal
 * travel. Up and cancel unlock it, and ViewPager still makes the interception decision itself.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import torreTec.PtrClassicFrameLayout;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

/**
 * Function: 竖向滑动时锁定PtrClassicFrameLayout的触摸，横向滑动时解锁
 */

public class HBTVViewpager extends ViewPager {

    protected static final String TAG = HBTVViewpager.class.getSimpleName();
    private float x;
    private float y;
    private float mLastX;
    private float mLastY;
    /**
     * Starts true; while it is false, moves leave the flag as the last down or move set it.
     */
    private boolean isHeadViewShoing = true;
    private float mRemoveSize;
    private float mMoveX;
    private float mMoveY;
    private float mBannerHeight;

    public HBTVViewpager(Context context) {
        super(context);
        initView();
    }

    public HBTVViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mBannerHeight = getResources().getDimensionPixelOffset(R.dimen.title_banner_height);
    }


    /**
     * Called from outside as the header shows or hides; the remove size is stored alongside it.
     */
    public void setHeadViewShoing(boolean headViewShoing,float removeSize) {
        this.isHeadViewShoing = headViewShoing;
        this.mRemoveSize=removeSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //对事件进行拦截，并且将事件分为两类，一类是按下和抬起，一类是移动
        int action = ev.getAction();
        switch (action) {
            // Resetting the static flag on every down keeps a lock from a previous gesture from
            // carrying over, and the flag is shared by every reader of that class.
            case MotionEvent.ACTION_DOWN:
                PtrClassicFrameLayout.isTouchLock = false;
                x = ev.getX();
                y = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                PtrClassicFrameLayout.isTouchLock = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //isHeadViewShoing代表headView完全显示与否，
                //使用布尔类型属性，是为了让头部在滑动完全后不再调用此方法
                if (isHeadViewShoing) {
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    //取绝对值，横向竖向区分类型
                    mMoveX = Math.abs(x - mLastX);
                    mMoveY = Math.abs(y - mLastY);
                    // Ties count as horizontal. For example, a down at (100,200) followed by a
                    // move to (110,260) gives 10 across and 60 down, so the flag is set.
                    if (mMoveY > mMoveX) {
                        SolvaLinLog.e(TAG, "true  mMoveY:" + mMoveY + " mMoveX:" + mMoveX);
                        //竖向滑动，锁定下拉刷新控件的触摸
                        PtrClassicFrameLayout.isTouchLock = true;
                    } else {
                        SolvaLinLog.e(TAG,"false mMoveY:" + mMoveY + " mMoveX:" + mMoveX);
                        PtrClassicFrameLayout.isTouchLock = false;
                    }
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
