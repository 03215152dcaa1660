/*
 * Wraps an IjkMediaPlayer in a FrameLayout whose only child is a SurfaceView for the picture.
 * setVideoPath releases any old player, builds a new one and prepares it asynchronously. Two
 * fields drive playback: mCurrentState for what the player has reached and mTargetState for what
 * callers asked. Because of this, a start() made before preparation is recorded and carried out in
 * onPrepared. The surface callbacks attach and detach the display whenever the surface comes and
 * goes, separately from the player's lifetime. The surface is resized inside the frame for the
 * chosen aspect-ratio mode when the player is prepared and on each toggle.
 */
package danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

/**
 * Plays a stream through an IjkMediaPlayer onto a SurfaceView child. setVideoPath prepares the
 * player; start() before the player is prepared is remembered and done once it is.
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;

    /**
     * This order is toggleAspectRatio's cycle: fit, fill, wrap, match, 16:9, 4:3, then back to
     * fit.
     */
    private static final int[] ASPECT_RATIOS = {
            MeasureHelper.AR_ASPECT_FIT_PARENT, MeasureHelper.AR_ASPECT_FILL_PARENT,
            MeasureHelper.AR_ASPECT_WRAP_CONTENT, MeasureHelper.AR_MATCH_PARENT,
            MeasureHelper.AR_16_9_FIT_PARENT, MeasureHelper.AR_4_3_FIT_PARENT};

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private IMediaPlayer mMediaPlayer;
    private String mPath;
    /**
     * What the player has reached; only PREPARED and PLAYING let calls go through to it.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * What callers asked for. start() sets it to PLAYING even without a prepared player, and
     * onPrepared acts on it.
     */
    private int mTargetState = STATE_IDLE;
    private int mAspectRatioIndex = 0;
    private int mAspectRatio = ASPECT_RATIOS[0];
    /** No settings screen turns background play on, so players stop with their view. */
    private final boolean mEnableBackgroundPlay = false;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        // Gravity CENTER keeps a surface that is smaller or larger than the frame centered, so
        // letterboxing and cropping split evenly on both sides.
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder is kept so that a player made later can receive it in openVideo, and
                // stopBackgroundPlay can hand it back.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The display is detached because the holder's surface is no longer valid once it
                // is destroyed.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setVideoPath(String path) {
        mPath = path;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        // Passes false so that a start() made before this call survives and plays the new stream
        // once it is prepared.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mCurrentState = STATE_PREPARED;
                applyAspectRatio();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
                // mCurrentState was just set to PREPARED, so it is PLAYING here only if the
                // listener above already called start(); the check keeps start from running twice.
                if (mTargetState == STATE_PLAYING && mCurrentState != STATE_PLAYING) {
                    start();
                }
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Without a listener the info is reported as not handled.
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        try {
            player.setDataSource(mPath);
        } catch (IOException e) {
            SolvaLinLog.e(TAG, "setDataSource failed " + mPath + " " + e);
            // The new player is released, and mMediaPlayer is still null from release(false). Both
            // states fall back to IDLE, which drops any pending start.
            player.release();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            return;
        }
        // If there is no surface yet, surfaceCreated attaches it later.
        if (mSurfaceHolder != null) {
            player.setDisplay(mSurfaceHolder);
        }
        // Assigned only after setDataSource succeeded. prepareAsync returns at once, and
        // onPrepared continues the work later.
        mMediaPlayer = player;
        mCurrentState = STATE_PREPARING;
        player.prepareAsync();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYING);
    }

    public void start() {
        // Before preparation only the request is recorded. For example, calling setVideoPath and
        // then start() at once leaves mCurrentState at PREPARING, so onPrepared calls start again.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public boolean isPlaying() {
        // False while the player is preparing, even if start() was already called.
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        // Without a player nothing changes, so mTargetState keeps its value.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /** Releases the player; with clearTargetState a pending start() is forgotten too. */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
        }
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }
    }

    public boolean isBackgroundPlayEnabled() {
        // Always false, since the field is a final false.
        return mEnableBackgroundPlay;
    }

    /** Keeps the player running without a surface. */
    public void enterBackground() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    /** Gives the player its surface back after enterBackground. */
    public void stopBackgroundPlay() {
        // If the surface is gone, nothing happens here, and surfaceCreated attaches the surface
        // when it comes back.
        if (mMediaPlayer != null && mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    /** Switches to the next aspect-ratio mode (see MeasureHelper) and returns it. */
    public int toggleAspectRatio() {
        // Wraps around with modulo: from index 5 (4:3) the next index is 0 (fit).
        mAspectRatioIndex = (mAspectRatioIndex + 1) % ASPECT_RATIOS.length;
        mAspectRatio = ASPECT_RATIOS[mAspectRatioIndex];
        applyAspectRatio();
        return mAspectRatio;
    }

    /** Sizes the surface for the video size and the aspect-ratio mode; unknown sizes fill the view. */
    private void applyAspectRatio() {
        int videoWidth = mMediaPlayer == null ? 0 : mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer == null ? 0 : mMediaPlayer.getVideoHeight();
        int width = getWidth();
        int height = getHeight();
        LayoutParams lp = (LayoutParams) mSurfaceView.getLayoutParams();
        // Until both the video size and this view's size are known, and always in match mode, the
        // surface simply fills the frame.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0 || mAspectRatio == MeasureHelper.AR_MATCH_PARENT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (mAspectRatio == MeasureHelper.AR_ASPECT_WRAP_CONTENT) {
            // Wrap uses the video's own pixel size, which can be larger than the frame.
            lp.width = videoWidth;
            lp.height = videoHeight;
        } else {
            // 16:9 and 4:3 force their ratio; fit and fill use the video's own ratio.
            float videoRatio = mAspectRatio == MeasureHelper.AR_16_9_FIT_PARENT ? 16f / 9
                    : mAspectRatio == MeasureHelper.AR_4_3_FIT_PARENT ? 4f / 3 : (float) videoWidth / videoHeight;
            // Example: a 1080x1920 frame and a 1280x720 video give videoRatio of about 1.78
            // against 0.5625, so videoWider is true. Fit then takes width 1080 and height 607;
            // fill takes height 1920 and width 3413, cropped at the sides.
            boolean videoWider = videoRatio > (float) width / height;
            // Fit matches the longer side of the video to the view; fill matches the shorter one.
            if (videoWider != (mAspectRatio == MeasureHelper.AR_ASPECT_FILL_PARENT)) {
                lp.width = width;
                lp.height = (int) (width / videoRatio);
            } else {
                lp.width = (int) (height * videoRatio);
                lp.height = height;
            }
        }
        // Setting the params again requests a new layout, so the new size takes effect.
        mSurfaceView.setLayoutParams(lp);
    }

    /** The view as it is drawn now, at its own size; null before it has a size. */
    public Bitmap getSolvaLinBitMap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view needs about 8.3 MB; draw renders
        // the view tree onto that bitmap.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
