/*
 * Each addFavor call adds a heart TextView anchored at the bottom centre and starts five property
 * animations on it together for 2.5 s. The heart rises, drifts sideways, grows from 40% to full
 * size and fades out, and is removed when the set ends. Each heart has its own animator set, so
 * many can be in flight at once.
 */
package tv.solvalin.hbtv.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 点赞布局：addFavor在底部中间加一颗心，向上飘动并淡出，结束后移除。
 */
public class FavorLayout extends RelativeLayout {

    /**
     * 点赞颜色，下标为消息里颜色字符串的最后一位数字（0～9）
     */
    private static final int[] COLORS = {
            Color.parseColor("#FF3B30"), Color.parseColor("#FF8A00"), Color.parseColor("#FFC400"),
            Color.parseColor("#2E9E5B"), Color.parseColor("#00BCD4"), Color.parseColor("#2196F3"),
            Color.parseColor("#9C27B0"), Color.parseColor("#E91E63"), Color.parseColor("#8BC34A"),
            Color.parseColor("#FF5722")};
    private final Random mRandom = new Random();

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        // The random value is passed as an index into COLORS, not as a colour, and addFavor(int)
        // wraps it into range.
        addFavor(mRandom.nextInt(COLORS.length));
    }

    public void addFavor(int color) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        // Math.abs and modulo map the index onto the table: 13 gives COLORS[3] and -7 gives
        // COLORS[7].
        heart.setTextColor(COLORS[Math.abs(color) % COLORS.length]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, lp);

        // The rise is 85% of the layout height at call time, for example 850 px for a 1000 px
        // layout; before layout the height is 0, so the heart rises only 0.85 px.
        float rise = Math.max(getHeight(), 1) * 0.85f;
        // The sideways drift lies within ±40% of the width; nextFloat 0.75 on a 600 px layout
        // gives +120 px.
        float drift = (mRandom.nextFloat() - 0.5f) * getWidth() * 0.8f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -rise),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, drift),
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.4f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.4f, 1f),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
        set.setDuration(2500);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the heart here keeps finished hearts from piling up in the layout;
                // cancelling an AnimatorSet also ends with onAnimationEnd, so cancelled hearts are
                // removed too.
                removeView(heart);
            }
        });
        set.start();
    }
}
