/*
 * Keeps touch gestures inside this pager by asking its parent not to intercept on every dispatched
 * event, so an enclosing pager cannot take over its swipes.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Function:继承自ViewPager。

 防止多个ViewPager onInterceptTouchEvent 事件相互干扰
 */
public class HorizontalScrollViewPager extends ViewPager {
    private MyViewPage mCustomViewPager;
    public MyViewPage getmCustomViewPager() {
        return mCustomViewPager;
    }

    public void setmCustomViewPager(MyViewPage mCustomViewPager) {
        this.mCustomViewPager = mCustomViewPager;
    }

    public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewPager(Context context) {
        super(context);
    }

    private float startX, startY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 刚按下，先让父控件不要拦截我的事件
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = ev.getX();
                startY = ev.getY();
                break;
            default:
                break;
        }

        // Repeated for every event, not only the down, because a parent clears its disallow flag
        // at the start of each gesture. The down also records the start point.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
