/*
 * setMovieResource reads a raw resource, decodes it as a Movie when it starts with a GIF header
 * and as a Bitmap otherwise, and resets the start time. onDraw scales whichever one loaded to fit
 * the view and centres it. For a Movie, onDraw derives the frame time from the time elapsed since
 * the start and posts another draw on each frame until setStop(true).
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;


import tv.solvalin.hbtv.imageloader.utils.IoUtils;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

/**
 * 播放gif资源的View：setMovieResource给出资源，setMovieTime给出播放一遍的毫秒数，
 * setStop(true)停止刷新。资源不是gif时按普通图片绘制。
 */
public class RefView extends View {

    private static final String TAG = RefView.class.getSimpleName();
    private Movie mMovie;
    private Bitmap mBitmap;
    private int mMovieTime;
    private long mStartTime;
    private boolean mStop;

    public RefView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        // Clearing both first means a failed read leaves nothing to draw instead of the previous
        // image.
        mMovie = null;
        mBitmap = null;
        try {
            byte[] data = IoUtils.readAll(getResources().openRawResource(resId));
            if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
                mMovie = Movie.decodeByteArray(data, 0, data.length);
            }
            // This also covers a GIF that Movie cannot decode, which then goes to the bitmap
            // decoder.
            if (mMovie == null) {
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            SolvaLinLog.e(TAG, "setMovieResource " + e);
        }
        // Restarting the clock makes a new resource play from its first frame.
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setMovieTime(int ms) {
        mMovieTime = ms;
    }

    public void setStop(boolean stop) {
        mStop = stop;
        if (!stop) {
            // Resuming resets the start time, so playback starts over instead of jumping ahead by
            // the stopped interval; invalidate restarts the redraw loop that onDraw stopped
            // posting.
            mStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = mMovie != null ? mMovie.width() : mBitmap != null ? mBitmap.getWidth() : 0;
        int h = mMovie != null ? mMovie.height() : mBitmap != null ? mBitmap.getHeight() : 0;
        if (w <= 0 || h <= 0) {
            return;
        }
        // 等比缩放后居中
        float scale = Math.min(getWidth() / (float) w, getHeight() / (float) h);
        canvas.save();
        // Example: a 100x50 GIF in a 300x300 view gives scale min(3, 6) = 3, so it is drawn at
        // 300x150 and moved (300 - 150) / 2 = 75 px down.
        canvas.translate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        canvas.scale(scale, scale);
        if (mMovie != null) {
            // A Movie that reports 0 duration is treated as 1000 ms, so the division and modulo
            // below never use zero.
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            // 在mMovieTime内播放一遍gif，未设置时按gif自身时长循环
            int time = mMovieTime > 0 ? (int) Math.min(duration, elapsed * duration / mMovieTime)
                    : (int) (elapsed % duration);
            // Example: duration 800 and mMovieTime 2000 at 1000 ms elapsed give frame time 400;
            // after 2000 ms it stays at 800, the last frame.
            mMovie.setTime(time);
            mMovie.draw(canvas, 0, 0);
            // Stopping only halts the redraw loop, so the frame from the last draw stays on
            // screen.
            if (!mStop) {
                postInvalidateOnAnimation();
            }
        } else {
            // The size check above guarantees that mBitmap is non-null here.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        canvas.restore();
    }
}
