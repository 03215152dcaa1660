/*
 * Shows loaded images as a view's background rather than as image content, and can hold four
 * corner values. The first constructor stores those values; the second leaves all four at zero.
 * When the drawable is an AnimationDrawable, its frames are started right after it is set. Bitmap
 * delivery through setImageBitmapInto does nothing here.
 */
package tv.solvalin.hbtv.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class NormalViewAware extends ViewAware {

	/**
	 * Corner values are stored only by the five-argument constructor; note that its parameters
	 * come in the order left-top, left-bottom, right-top, right-bottom.
	 */
	private int mLEFTTOPCORNER;
	private int mLEFTBOTTOMCORNER;
	private int mRIGHTBOTTOMCORNER;
	private int mRIGHTTOPCORNER;


	public NormalViewAware(View imageView, int LEFTTOPCORNER, int LEFTBOTTOMCORNER, int RIGHTTOPCORNER, int RIGHTBOTTOMCORNER) {
		super(imageView);
		this.mLEFTTOPCORNER = LEFTTOPCORNER;
		this.mLEFTBOTTOMCORNER = LEFTBOTTOMCORNER;
		this.mRIGHTBOTTOMCORNER = RIGHTBOTTOMCORNER;
		this.mRIGHTTOPCORNER = RIGHTTOPCORNER;
	}
	public NormalViewAware(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}

	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		// Calling start() is needed because an AnimationDrawable set as a background does not
		// animate by itself.
		view.setBackgroundDrawable(drawable);
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable)drawable).start();
		}
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
	}
}
