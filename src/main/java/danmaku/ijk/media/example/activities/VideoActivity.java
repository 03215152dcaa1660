/*
 * Plays a fixed HLS stream in an IjkVideoView and lets horizontal swipes on the audience layout
 * slide a separate interaction layout off to the right and back. onCreate loads the native player
 * libraries before the view is given its path and started, and onDestroy stops playback before
 * ending native profiling. The touch handler keeps the drag start, the drag offset, the layout
 * width and a NORMAL/RIGHT state across calls, and it commits each state change only after a
 * one-second animation delay.
 */
package danmaku.ijk.media.example.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import danmaku.ijk.media.example.widget.media.IjkVideoView;
import danmaku.ijk.media.example.widget.media.MeasureHelper;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

public class VideoActivity extends AppCompatActivity implements View.OnTouchListener {
    private String mVideoPath;
    private IjkVideoView mVideoView;
    private RelativeLayout mLayout;
    private RelativeLayout mRelativeLayoutl;
    private Context context;
    private static final String TAG="VideoActivity";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_playerdemo);
        context=this;
        mVideoPath = "http://hls1-test.stream.example/live/973f57f1468221698a1bd74595ba6a675e1d53e9e0/playlist.m3u8";
        // The native libraries must be loaded before the video view creates a player for the path
        // set below.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mVideoView = (IjkVideoView) findViewById(R.id.video_view);
        mVideoView.setVideoPath(mVideoPath);
        int renderMode = mVideoView.toggleAspectRatio();
        MeasureHelper.getAspectRatioText(this, renderMode);
        mVideoView.start();
        mLayout=(RelativeLayout)findViewById(R.id.audience_layout);
        mRelativeLayoutl=(RelativeLayout)findViewById(R.id.interaction_layout);
        mLayout.setOnTouchListener(this);
        SolvaLinLog.e(TAG,"mRelativeLayoutl befor ="+mRelativeLayoutl.getX());
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before profiling ends and before the activity is torn down.
        mVideoView.stopPlayback();
        IjkMediaPlayer.native_profileEnd();
        super.onDestroy();
    }

    /**
     * The touch handler only moves between NORMAL (layer in place) and RIGHT (layer scrolled off
     * by its full width).
     */
    private enum removeType{
        NORMAL,LEFT,RIGHT
    }

    /**
     * DOWNX is the x of the last ACTION_DOWN and MOVE the latest x. Both are in view coordinates.
     */
    private int DOWNX,MOVE;
    private int mVideoViewWidth;
    /**
     * Last computed drag distance. ACTION_UP reads it to decide whether to finish or cancel the
     * slide.
     */
    private int mMoveOffset;
    private  removeType mRemoveType=removeType.NORMAL;

    // Horizontal swipes move the interaction layer out to the right or back in.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The width is read on the first touch rather than in onCreate because getWidth() is still
        // 0 before the first layout pass.
        if (mVideoViewWidth==0){
            mVideoViewWidth=mRelativeLayoutl.getWidth();
            SolvaLinLog.e(TAG," 初始 oldwidth ="+ mVideoViewWidth);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                DOWNX=(int)event.getX();
                break;
            // A drag past 200 px in NORMAL slides the layer out, and a RIGHT-state offset under
            // 1150 slides it back. Any other release snaps to the current state's position. The
            // state field changes only inside the delayed runnables, so touches during that second
            // still see the old state.
            case MotionEvent.ACTION_UP:
                if (mMoveOffset>200&&mRemoveType==removeType.NORMAL){
                    SolvaLinLog.e(TAG,"----- 执行if");
                    final Animation rOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_rigth_out);
                    mRelativeLayoutl.setAnimation(rOutAnim);
                    rOutAnim.start();

                  new Handler().postDelayed(new Runnable() {
                         public void run() {
                                 SolvaLinLog.e(TAG,"mRelativeLayoutl befor ="+mRelativeLayoutl.getX());
                             // A negative scrollX draws the content shifted right, so -width
                             // pushes the whole layer off screen.
                             mRelativeLayoutl.setScrollX(-mVideoViewWidth);
                             mRemoveType=removeType.RIGHT;
                         }
                     }, 1000);
                }else if (mMoveOffset<1150&&mRemoveType==removeType.RIGHT){
                    final Animation rOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
                    mRelativeLayoutl.setAnimation(rOutAnim);
                    rOutAnim.start();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mRelativeLayoutl.setScrollX(0);
                            mRemoveType=removeType.NORMAL;
                        }
                    }, 1000);
                    SolvaLinLog.e(TAG,"执行les if");
                }else {
                    SolvaLinLog.e(TAG,"执行les ");
                    // The offset is cleared so that a later tap without a move cannot reuse a
                    // stale drag distance.
                    mMoveOffset=0;
                    mRelativeLayoutl.setScrollX(mRemoveType==removeType.RIGHT?-mVideoViewWidth:0);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                MOVE=(int)event.getX();
                // Example in NORMAL with getX() 0: a drag from x=100 to x=400 gives 300, so
                // scrollX becomes -300 and the layer follows the finger right.
                mMoveOffset=MOVE-DOWNX;
                mMoveOffset= (int) mRelativeLayoutl.getX()+mMoveOffset;
                if (mRemoveType==removeType.RIGHT){
                    // In RIGHT the width is added so that the offset is measured from the hidden
                    // position. With a width of 1080, a 300 px leftward drag gives 780, which is
                    // under 1150, so releasing brings the layer back.
                    mMoveOffset=mVideoViewWidth+mMoveOffset;
                }
                SolvaLinLog.e(TAG,"ACTION_MOVE mMoveOffset:"+mMoveOffset);
                mRelativeLayoutl.setScrollX(-mMoveOffset);
                break;
            default:
                break;
        }
        // Every event is consumed so that the layout keeps receiving the MOVE and UP events that
        // follow a DOWN.
        return true;
    }
}
