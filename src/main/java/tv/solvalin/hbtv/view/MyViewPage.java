/*
 * Splits touches by height. Events above a threshold near the top are left to child views and kept
 * from the parent, while lower events use normal ViewPager interception and may be taken by the
 * parent.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * Function: 可滑动的viewpage，根据设定的高度进行判断滑动的时候是否拦截孙viewpage
 *
 */
public class MyViewPage extends ViewPager {
    private float mLastMotionX;
    private float startX, startY;
    private Context mContext;
    //孙viewpage的高度，
    private float sonViewpagerHeight;

    public MyViewPage(Context context) {
        super(context);
        mContext = context;
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //Y轴小于设定高度时不拦截事件，让子控件处理滑动事件
        if (sonViewpagerHeight==0){
            sonViewpagerHeight= PubUiUtils.dip2px(mContext,180);
        }

        startX = ev.getX();
        startY = ev.getY();

        if (startY<sonViewpagerHeight) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }else{
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(ev);
        }
    }

}
