package torreTec;

import android.view.View;

/**
 * PtrHandler that allows a pull only while the content is scrolled to its top; callers supply
 * onRefreshBegin.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
