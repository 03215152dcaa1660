package danmaku.ijk.media.example.biaoqing;

import android.app.Activity;

/**
 * What an InputPanel works for: the activity that shows it.
 */
public class Container {

    public final Activity activity;

    public Container(Activity activity) {
        this.activity = activity;
    }
}
