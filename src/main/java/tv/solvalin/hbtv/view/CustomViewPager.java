/*
 * A ViewPager subclass that only passes its XML constructor through and changes no behaviour.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主播页的ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
