/*
 * A ring view: onDraw strokes a full track circle and then an arc of mSweep degrees starting at
 * the top. animateSweep drives mSweep with a linear ValueAnimator, invalidating on every update,
 * and keeps only one animator at a time. doAnimator uses it to shrink the arc to zero, and
 * subclasses call it with other ranges. The animator is cancelled when the view leaves the window.
 */
package tv.solvalin.hbtv.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import tv.solvalin.hbtv.R;

/**
 * 倒计时圆环：doAnimator(角度, 毫秒) 让圆弧在给定时间内从该角度缩到0。
 */
public class DicePro extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mSweep;

    public DicePro(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp converted to pixels (9 px at density 3), and both paints use it so
        // the track and the arc line up.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#33000000"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(getResources().getColor(R.color.title_color));
    }

    public void doAnimator(float degrees, int durationMs) {
        animateSweep(degrees, 0, durationMs);
    }

    /**
     * 圆弧从from度变到to度，新的动画会取消上一个
     */
    protected void animateSweep(float from, float to, int durationMs) {
        if (mAnimator != null) {
            // Cancelling leaves mSweep at the last value reached; the new animator then sets it to
            // its own start value on its first update.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(durationMs);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is a boxed Float because the animator was built with ofFloat;
                // invalidate makes onDraw pick it up.
                mSweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops update callbacks from invalidating a view that is no longer attached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke, which is centred on the oval's edge,
        // inside the view. Example: a 100x80 view with a 6 px stroke gives size 80 and the rect
        // (13, 3, 87, 77).
        float half = mArcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(mRect, mTrackPaint);
        // 从12点方向顺时针画
        canvas.drawArc(mRect, -90, mSweep, false, mArcPaint);
    }
}
