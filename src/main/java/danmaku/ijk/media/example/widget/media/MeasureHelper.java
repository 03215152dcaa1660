package danmaku.ijk.media.example.widget.media;

import android.content.Context;

import tv.solvalin.hbtv.R;

/**
 * Aspect-ratio modes of {@link IjkVideoView} and their names.
 */
public final class MeasureHelper {

    /** Whole video inside the view, letterboxed */
    public static final int AR_ASPECT_FIT_PARENT = 0;
    /** View filled, video cropped */
    public static final int AR_ASPECT_FILL_PARENT = 1;
    /** Video at its own pixel size */
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    /** Video stretched to the view */
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;

    private MeasureHelper() {
    }

    public static String getAspectRatioText(Context context, int aspectRatio) {
        switch (aspectRatio) {
            case AR_ASPECT_FIT_PARENT:
                return context.getString(R.string.ijk_ar_fit_parent);
            case AR_ASPECT_FILL_PARENT:
                return context.getString(R.string.ijk_ar_fill_parent);
            case AR_ASPECT_WRAP_CONTENT:
                return context.getString(R.string.ijk_ar_wrap_content);
            case AR_MATCH_PARENT:
                return context.getString(R.string.ijk_ar_match_parent);
            case AR_16_9_FIT_PARENT:
                return context.getString(R.string.ijk_ar_16_9);
            case AR_4_3_FIT_PARENT:
                return context.getString(R.string.ijk_ar_4_3);
            default:
                return context.getString(R.string.ijk_ar_unknown);
        }
    }
}
