/*
 * Maps a gravity value to the slide or fade animation resource used when an element is shown or
 * hidden.
 */
package tv.solvalin.hbtv.alertview;

import android.view.Gravity;

import tv.solvalin.hbtv.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Only an exact BOTTOM or CENTER value matches; combined flags such as
     * BOTTOM|CENTER_HORIZONTAL fall through and yield INVALID (-1), so callers must check for it.
     */
    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
        }
        return INVALID;
    }

}
