package tv.solvalin.hbtv.imageloader.core;

import android.graphics.Bitmap;

/**
 * Displays {@link android.graphics.Bitmap} in {@link ImageAware image aware view}.
 */
public interface BitmapDisplayer {

	/**
	 * Displays bitmap in {@link ImageAware image aware view <b>and/or</b>} runs animation for image display.<br />
	 * <b>NOTE:</b> This method is called on UI thread.
	 *
	 * @param bitmap     {@link android.graphics.Bitmap} to display
	 * @param imageAware {@link ImageAware Image aware view} which should display image
	 * @param loadedFrom {@link LoadedFrom} which specifies source of image loading
	 */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
