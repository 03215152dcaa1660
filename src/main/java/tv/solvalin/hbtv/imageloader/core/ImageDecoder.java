package tv.solvalin.hbtv.imageloader.core;

import android.graphics.Bitmap;

import java.io.IOException;

/** Decodes image to {@link android.graphics.Bitmap} */
public interface ImageDecoder {

	/**
	 * Decodes image to {@link android.graphics.Bitmap}
	 * 
	 * @throws IOException
	 *             if some I/O exception occurs during image reading
	 */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
