/*
 * Draws the view's drawable through a BitmapShader. onDraw converts the drawable to a bitmap,
 * builds a matrix that scales and centres it to fill the padded content area, and passes the paint
 * to drawShape. Subclasses override drawShape to fill a different shape with the same shader. When
 * there is no bitmap or no room, ImageView's normal drawing is used instead. The shader is rebuilt
 * only when the bitmap object changes.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按centerCrop缩放后裁成圆形绘制。
 * 子类通过drawShape换成其它形状（RoundImageView为圆角矩形）。
 */
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /** 上一次绘制的图片及其shader，图片不变时复用 */
    private Bitmap mShaderBitmap;
    private BitmapShader mShader;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The comparison is by identity, so a new shader is made only for a different Bitmap
        // object; the matrix is still recomputed on every draw because size and padding can
        // change.
        if (bitmap != mShaderBitmap) {
            mShaderBitmap = bitmap;
            mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        // centerCrop: 图片铺满控件，多出的部分居中裁掉
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        mMatrix.setScale(scale, scale);
        // Example: a 200x100 bitmap in a 100x100 area gives scale max(0.5, 1) = 1, so the x offset
        // is (100 - 200) / 2 = -50 and the middle half of the width shows.
        mMatrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f);
        mShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mShader);
        // The rect covers only the padded content area, which matches the origin used in the
        // shader matrix, so shape and image line up.
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        drawShape(canvas, mRect, mPaint);
    }

    protected void drawShape(Canvas canvas, RectF rect, Paint paint) {
        // The radius is half the shorter side, so a non-square view shows a centred circle and
        // leaves the rest of the area empty.
        canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, paint);
    }

    private static Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered at their intrinsic size into a new ARGB bitmap; drawables
        // without an intrinsic size, such as plain colours, report -1 and yield null.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints into its bounds, so they must be set to the bitmap's size before draw.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
