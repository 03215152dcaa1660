package tv.solvalin.hbtv.imageloader.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import tv.solvalin.hbtv.imageloader.utils.IoUtils;

/**
 * Interface for disk cache
 */
public interface DiskCache {
	/** Returns root directory of disk cache */
	File getDirectory();

	/** Returns file of cached image */
	File get(String imageUri);

	/**
	 * Saves image stream in disk cache.
	 * Incoming image stream shouldn't be closed in this method.
	 *
	 * @param imageUri  Original image URI
	 * @param imageStream Image stream
	 * @param listener    Listener for saving progress, will be notified about each written bytes chunk to file
	 * @return <b>true</b> - if image was saved successfully; <b>false</b> - if image wasn't saved in disk cache.
	 * @throws IOException
	 */
	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	/**
	 * Saves image bitmap in disk cache.
	 *
	 * @param imageUri Original image URI
	 * @param bitmap   Image bitmap
	 * @return <b>true</b> - if image was saved successfully; <b>false</b> - if image wasn't saved in disk cache.
	 * @throws IOException
	 */
	boolean save(String imageUri, Bitmap bitmap) throws IOException;

	/** Removes image file associated with incoming URI */
	boolean remove(String imageUri);

	/** Closes disk cache, releases resources relates to disk cache */
	void close();

	/** Clears disk cache */
	void clear();
}
