/*
 * Keeps CircleImageView's centre-crop shader and only replaces the shape it fills with a rounded
 * rectangle.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角图片，圆角半径用setBorderRadius设置（单位dp，默认5dp）
 */
public class RoundImageView extends CircleImageView {

    private float mRadius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 5 * getResources().getDisplayMetrics().density;
    }

    public void setBorderRadius(int dp) {
        // Converts dp to pixels with the display density (8 dp at density 2 gives 16 px);
        // invalidate redraws with the new radius.
        mRadius = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
    }
}
