package tv.solvalin.hbtv.imageloader.core;

import android.view.View;

/**
 * Listener which is notified about image loading progress
 */
public interface ImageLoadingProgressListener {
	/**
	 * Is called when image loading progress changed.
	 *
	 * @param imageUri Loaded image URI
	 * @param view     View for image
	 * @param current  Downloaded size in bytes
	 * @param total    Total size in bytes
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
