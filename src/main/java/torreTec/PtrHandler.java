/*
 * Decides from the frame, content and header views whether a refresh may start, and then starts
 * it.
 */
package torreTec;

import android.view.View;

public interface PtrHandler {

    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    public void onRefreshBegin(final PtrFrameLayout frame);
}
