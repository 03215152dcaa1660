/*
 * Gives every grid item half the spacing on each side, so two neighbours together show the full
 * space.
 */
package tv.solvalin.hbtv.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 搜索标签网格的间距（px）：每一项四周各留一半
 */
public class SearchitemDecoration extends SpaceItemDecoration {

    public SearchitemDecoration(int space) {
        super(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: space 20 gives 10 per side, a 20 px gap between items and 10 px at the outer
        // edges; odd values round down.
        outRect.set(mSpace / 2, mSpace / 2, mSpace / 2, mSpace / 2);
    }
}
