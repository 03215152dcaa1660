package tv.solvalin.hbtv.imageloader.core;

import android.graphics.Bitmap;

/**
 * Helps to process {@link android.graphics.Bitmap Bitmaps}.
 */
public interface BitmapProcessor {
	/**
	 * Processes {@link android.graphics.Bitmap} (crop, round, whatever).
	 */
	Bitmap process(Bitmap bitmap);
}
