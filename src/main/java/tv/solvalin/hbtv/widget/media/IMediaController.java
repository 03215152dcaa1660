package tv.solvalin.hbtv.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController
{

	/**
	 * Set the view that acts as the anchor for the control view.
	 */
	public void setAnchorView(View view);

	/**
	 * Set the MediaPlayer instance to control.
	 */
	public void setMediaPlayer(MediaController.MediaPlayerControl player);

	/**
	 * Show the controller on screen.
	 */
	public void show();

	public void showOnce(View view);

	/**
	 * Remove the controller from the screen.
	 */
	public void hide();

	/**
	 * Check whether the controller is currently visible.
	 */
	public boolean isShowing();

	public void setEnabled(boolean b);

	public void show(int waitTime);
}
