package tv.solvalin.hbtv.imageloader.core;

import android.widget.ImageView;

/**
 * Scale type of the incoming view.
 *
 */
public enum ViewScaleType {

	/**
	 * Scale by the shortest edge.
	 */
	FIT_INSIDE,

	/**
	 * Scale by the longest edge.
	 */
	CROP;


	/** Defines ViewScaleType by incoming ImageView. */
	public static ViewScaleType fromImageView(ImageView imageView) {
		//noinspection ConstantConditions
		switch (imageView.getScaleType()) {
			// Every FIT_* type, including the stretching FIT_XY, plus CENTER_INSIDE, maps to
			// FIT_INSIDE.
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				return FIT_INSIDE;
			// Any scale type not listed also falls back to CROP.
			case MATRIX:
			case CENTER:
			case CENTER_CROP:
			default:
				return CROP;
		}
	}
}
