/*
 * Runs VideoActivity on the paused main looper and checks two things: the video view is playing
 * after 10 ms of looper time, and a rightward swipe on the audience layout scrolls the interaction
 * layer out by its full width.
 */
package danmaku.ijk.media.example.activities;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** VideoActivity, which no screen starts: started by its intent it plays its stream; a swipe right moves the interaction layer out. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsAndSwipesTheInteractionLayerAway() {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        TestSupport.pass(10);
        assertTrue(((IjkVideoView) video.findViewById(R.id.video_view)).isPlaying());

        View audience = video.findViewById(R.id.audience_layout), layer = video.findViewById(R.id.interaction_layout);
        long t = SystemClock.uptimeMillis();
        // The three events share the down time t and stay at y = 100, moving 250 px right from x =
        // 10 to x = 260, 50 ms apart.
        audience.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        audience.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 260, 100, 0));
        audience.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 260, 100, 0));
        TestSupport.pass(1100);
        // A scrollX of minus the width draws the layer's content one full width to the right, off
        // the visible area.
        assertEquals(-layer.getWidth(), layer.getScrollX());
    }
}
