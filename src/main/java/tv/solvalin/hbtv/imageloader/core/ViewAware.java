/*
 * Holds the target view through a WeakReference, so a pending image load does not keep a discarded
 * view alive. Width and height come from the laid-out size when checkActualViewSize is set and
 * that size is positive; otherwise from positive layout-param sizes; otherwise 0. A collected view
 * also gives 0. The set methods delegate to the subclass hooks only when the view is still present
 * and the caller is on the main looper, and they report whether they did.
 */
package tv.solvalin.hbtv.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Wraps a view weakly. Subclasses decide how a drawable or bitmap goes into the view.
 */
public abstract class ViewAware implements ImageAware {

	protected Reference<View> viewRef;
	/** When true the laid-out size is used; otherwise only the size given in the layout params */
	protected boolean checkActualViewSize;

	public ViewAware(View view) {
		// By default the laid-out size is used when it is known.
		this(view, true);
	}

	public ViewAware(View view, boolean checkActualViewSize) {
		this.viewRef = new WeakReference<View>(view);
		this.checkActualViewSize = checkActualViewSize;
	}

	@Override
	public int getWidth() {
		// The view is read once into a local, so it can't be collected between the null check and
		// its use.
		View view = viewRef.get();
		if (view == null) {
			return 0;
		}
		if (checkActualViewSize && view.getWidth() > 0) {
			return view.getWidth();
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall through to 0. For
		// example, a width of -1 returns 0.
		return params != null && params.width > 0 ? params.width : 0;
	}

	@Override
	public int getHeight() {
		View view = viewRef.get();
		if (view == null) {
			return 0;
		}
		if (checkActualViewSize && view.getHeight() > 0) {
			return view.getHeight();
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		return params != null && params.height > 0 ? params.height : 0;
	}

	@Override
	public View getWrappedView() {
		return viewRef.get();
	}

	@Override
	public boolean setImageDrawable(Drawable drawable) {
		View view = viewRef.get();
		// Looper.myLooper is null on a thread without a looper, which also fails this check, so
		// background callers get false and the hook is not called.
		if (view != null && Looper.myLooper() == Looper.getMainLooper()) {
			setImageDrawableInto(drawable, view);
			return true;
		}
		return false;
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		View view = viewRef.get();
		if (view != null && Looper.myLooper() == Looper.getMainLooper()) {
			setImageBitmapInto(bitmap, view);
			return true;
		}
		return false;
	}

	protected abstract void setImageDrawableInto(Drawable drawable, View view);

	protected abstract void setImageBitmapInto(Bitmap bitmap, View view);
}
