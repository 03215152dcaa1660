/*
 * A SurfaceView subclass that only forwards its three constructors to the superclass; the
 * aspect-ratio and video-size fields are protected and are not assigned here.
 */
package tv.solvalin.hbtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class lsSurfaceView extends SurfaceView
{
	protected float aspectRatio;

	protected int videoWidth;
	protected int videoHeight;

	public lsSurfaceView(Context context)
	{
		super(context);
	}

	public lsSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public lsSurfaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

}
