package tv.solvalin.hbtv.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A view (or other target) that can take a loaded image. */
public interface ImageAware {
	/** Width to decode for, 0 when unknown */
	int getWidth();

	/** Height to decode for, 0 when unknown */
	int getHeight();

	/** The wrapped view, or null if it has been collected */
	View getWrappedView();

	/** @return <b>true</b> if the drawable was set (UI thread only) */
	boolean setImageDrawable(Drawable drawable);

	/** @return <b>true</b> if the bitmap was set (UI thread only) */
	boolean setImageBitmap(Bitmap bitmap);
}
