package torreTec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.solvalin.hbtv.R;
import zensaro.indicator.PtrIndicator;

/**
 * PtrFrameLayout with a text-and-spinner header. It also carries the paging state the list screens
 * share with it: the page to request next, whether the last page had data, and the count of
 * pages loaded automatically after a refresh.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    /** Set by a ViewPager in the header area while it scrolls, so the pull does not start. */
    public static boolean isTouchLock = false;

    /** One-based page to request next; every refresh starts again at 1. */
    public int pageIndex = 1;
    /** Whether the last page returned data. */
    public boolean isHaveMore = true;
    /** Pages loaded in a row automatically; the screens stop at defauleAutoSize. */
    public int autoSize = 0;
    public int defauleAutoSize = 2;

    private TextView mTitle;
    private ProgressBar mProgress;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.ptr_header, this, false);
        mTitle = (TextView) header.findViewById(R.id.ptr_header_title);
        mProgress = (ProgressBar) header.findViewById(R.id.ptr_header_progress);
        setHeaderView(header);
        setPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                mProgress.setVisibility(View.INVISIBLE);
                mTitle.setText(R.string.ptr_pull_down);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                mProgress.setVisibility(View.INVISIBLE);
                mTitle.setText(R.string.ptr_pull_down);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                mProgress.setVisibility(View.VISIBLE);
                mTitle.setText(R.string.ptr_refreshing);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                mProgress.setVisibility(View.INVISIBLE);
                mTitle.setText(R.string.ptr_refresh_complete);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                    mTitle.setText(ptrIndicator.isOverOffsetToRefresh() ? R.string.ptr_release_to_refresh : R.string.ptr_pull_down);
                }
            }
        });
    }

    @Override
    protected boolean isTouchLocked() {
        return isTouchLock;
    }

    @Override
    protected void performRefresh(boolean atOnce) {
        pageIndex = 1;
        super.performRefresh(atOnce);
    }
}
