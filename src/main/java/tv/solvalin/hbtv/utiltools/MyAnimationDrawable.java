/*
 * Parses an animation-list XML resource into (drawable id, duration) pairs and plays them on an
 * ImageView. showFrame sets one frame, then hands the next step to TaskExcutor.executeOnUiThread
 * with that frame's duration as the delay argument. It recurses this way until the list runs out,
 * and then onComplete runs. A parse error is logged, and any frames read before the error are
 * still played.
 */
package tv.solvalin.hbtv.utiltools;

import android.content.res.XmlResourceParser;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.TaskExcutor;

/**
 * 逐帧动画: reads the frames of an animation-list resource and shows them on an ImageView one
 * after another, each for its duration.
 */
public class MyAnimationDrawable {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * onStart runs before the first frame; onComplete runs when the last frame's time is over.
     */
    public static void animateRawManuallyFromXML(int animListResId, final ImageView imageView,
                                                 Runnable onStart, final Runnable onComplete) {
        final List<int[]> frames = new ArrayList<>(); // {drawable, duration}
        XmlResourceParser parser = imageView.getContext().getResources().getXml(animListResId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // Attributes missing from an item read as 0, so a frame with no duration gets
                    // a delay of 0 and a frame with no drawable sets resource id 0.
                    frames.add(new int[]{parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0),
                            parser.getAttributeIntValue(ANDROID_NS, "duration", 0)});
                }
                event = parser.next();
            }
        } catch (Exception e) {
            SolvaLinLog.e("MyAnimationDrawable", "animateRawManuallyFromXML " + e.getMessage());
        } finally {
            // Closing in finally releases the parser even when parsing throws.
            parser.close();
        }
        // onStart runs synchronously on the caller's thread before the first frame is set, even
        // when no frames were read.
        onStart.run();
        showFrame(frames, 0, imageView, onComplete);
    }

    private static void showFrame(final List<int[]> frames, final int index, final ImageView imageView,
                                  final Runnable onComplete) {
        // An empty list, for example when parsing failed at once, reaches this check on the first
        // call, so onComplete runs right after onStart.
        if (index >= frames.size()) {
            onComplete.run();
            return;
        }
        imageView.setImageResource(frames.get(index)[0]);
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each step captures index + 1, so frames are shown strictly in the order they
                // were parsed.
                showFrame(frames, index + 1, imageView, onComplete);
            }
        }, frames.get(index)[1]);
    }
}
