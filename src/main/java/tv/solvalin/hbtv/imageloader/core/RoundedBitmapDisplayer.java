/*
 * Wraps the loaded bitmap in a support-library RoundedBitmapDrawable with the given corner radius
 * and antialiasing, and hands it to the target. loadedFrom is not used.
 */
package tv.solvalin.hbtv.imageloader.core;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;

/** Shows the bitmap with rounded corners of the given radius in pixels. */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private final int cornerRadius;

	public RoundedBitmapDisplayer(int cornerRadiusPixels) {
		this.cornerRadius = cornerRadiusPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		View view = imageAware.getWrappedView();
		// The drawable is built from the view's resources, so nothing is shown once the view has
		// been collected.
		if (view == null) {
			return;
		}
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
		drawable.setCornerRadius(cornerRadius);
		drawable.setAntiAlias(true);
		// The boolean result is ignored, so a false from the target, such as ViewAware called off
		// the main thread, goes unnoticed.
		imageAware.setImageDrawable(drawable);
	}
}
