/*
 * Reuses DicePro's ring drawing but animates the arc up from 0 over a fixed 1000 ms instead of
 * shrinking it.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 头像外的等级进度环：doAnimator(角度) 让圆弧从0增长到该角度。
 */
public class LevelPro extends DicePro {

    public LevelPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doAnimator(float degrees) {
        animateSweep(0, degrees, 1000);
    }
}
