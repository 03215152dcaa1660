// Stand-in for DanmakuFlameMaster (not served by any registry here): plain renderer stand-in, no
// drawing. It keeps the danmaku added and whether they are shown (both readable by tests),
// calls Callback.prepared() on the main looper after prepare(), and counts getCurrentTime() in
// milliseconds from start().
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> mAdded = new ArrayList<BaseDanmaku>();
    private DrawHandler.Callback mCallback;
    private boolean mShown = true;
    private long mStartTime = -1;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public void start() {
        mStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public void show() {
        mShown = true;
    }

    @Override
    public void hide() {
        mShown = false;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        mAdded.add(item);
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
    }

    @Override
    public long getCurrentTime() {
        return mStartTime < 0 ? 0 : SystemClock.uptimeMillis() - mStartTime;
    }

    /** For tests: the danmaku added so far, oldest first. */
    public List<BaseDanmaku> getAddedDanmakus() {
        return mAdded;
    }

    /** For tests: false after hide(), true again after show(). */
    public boolean isDanmakuShown() {
        return mShown;
    }
}
