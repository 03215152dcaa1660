/*
 * Adds a fixed pixel gap under every RecyclerView item, the last one included.
 */
package tv.solvalin.hbtv.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的行间距（px），加在每一项下方
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Protected so that subclasses can lay out the same value in a different way.
     */
    protected int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
    }
}
