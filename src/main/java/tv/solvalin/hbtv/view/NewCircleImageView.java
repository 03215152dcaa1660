/*
 * Extends CircleImageView without changes, so it draws the same centre-cropped circular image.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，与CircleImageView相同
 */
public class NewCircleImageView extends CircleImageView {

    public NewCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
