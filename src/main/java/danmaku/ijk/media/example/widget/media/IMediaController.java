/*
 * Declares what a media controller view offers: show or hide it, anchor it to a view, enable it
 * and bind the player it drives.
 */
package danmaku.ijk.media.example.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

	public void hide();

	public boolean isShowing();

	public void setAnchorView(View view);

	public void setEnabled(boolean enabled);

	public void setMediaPlayer(MediaController.MediaPlayerControl player);

	public void show(int timeout);

	public void show();

	public void showOnce(View view);

}
