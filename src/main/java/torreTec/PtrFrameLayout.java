/*
 * Lays out a header above a content child and moves both by one offset kept in a PtrIndicator,
 * driven by drags and by animations. A status byte goes from INIT to PREPARE when the header first
 * shows, then to LOADING when a refresh begins. It returns to INIT on refreshComplete, or when the
 * header goes back to 0 without refreshing, and each change is reported to the PtrUIHandler. Touch
 * handling takes over a downward, mostly vertical move only when the PtrHandler agrees. Load-more
 * runs on separate flags: mLoading and mHasMore gate calls to the LoadMoreHandler, and
 * loadMoreComplete updates the footer.
 */
package torreTec;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import zensaro.indicator.PtrIndicator;
import zensaro.loadmore.DefaultLoadMoreViewFactory;
import zensaro.loadmore.ILoadViewMoreFactory;
import zensaro.loadmore.OnScrollBottomListener;
import zensaro.loadmore.RecyclerViewHandler;
import zensaro.loadmore.ViewHandler;

/**
 * Pull-to-refresh container. Its one child from the layout is the content (a RecyclerView, or a
 * layout holding one); a header view set by a subclass sits above it and is pulled into sight.
 * Pulling past the refresh line and releasing, or autoRefresh(), calls the PtrHandler's
 * onRefreshBegin; refreshComplete() hides the header again. Load-more adds a footer to the
 * RecyclerAdapterWithHF of the content and calls the LoadMoreHandler when the list is scrolled down
 * to its end.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;

    /**
     * Milliseconds for each animated header move in scrollTo.
     */
    private static final int SCROLL_DURATION = 250;

    public interface LoadMoreHandler {
        void loadMore();
    }

    private View mHeaderView;
    private View mContent;
    /**
     * Where checkCanDoRefresh and the load-more footer look: the first RecyclerView found in the
     * content, or the content itself if there is none.
     */
    private View mTarget;
    private PtrHandler mPtrHandler;
    private PtrUIHandler mPtrUIHandler;
    private final PtrIndicator mIndicator = new PtrIndicator();
    /**
     * INIT while idle; PREPARE while the header is being pulled or just before an auto refresh
     * begins; LOADING from performRefresh until refreshComplete.
     */
    private byte mStatus = PTR_STATUS_INIT;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * True from the move that passes canStartPull until the finger lifts; while it is true, this
     * frame takes the gesture instead of the content.
     */
    private boolean mBeingDragged;

    private LoadMoreHandler mLoadMoreHandler;
    private ILoadViewMoreFactory.ILoadMoreView mFooter;
    private boolean mLoadMoreEnable;
    /**
     * Set by startLoadMore and cleared only by loadMoreComplete, so only one load runs at a time.
     */
    private boolean mLoading;
    /**
     * Cleared by loadMoreComplete(false) and set again only when setLoadMoreEnable(true) runs.
     */
    private boolean mHasMore = true;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        mHeaderView = header;
        // Index 0 keeps the header first among the children. Subclasses call this from their
        // constructor, before inflation adds the content.
        addView(header, 0);
    }

    protected void setPtrUIHandler(PtrUIHandler handler) {
        mPtrUIHandler = handler;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the first child that is not the header; with no such child, mContent and
        // mTarget both stay null.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
                break;
            }
        }
        RecyclerView recycler = findRecyclerView(mContent);
        mTarget = recycler != null ? recycler : mContent;
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first search: the first RecyclerView in child order wins.
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default sizing sets this frame's own size from the specs. Each child is then
        // measured with its margins, which is why only MarginLayoutParams are accepted below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mHeaderView != null) {
            // The header's measured height is the position that performRefresh scrolls to.
            mIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight());
            // A refresh started before the first layout shows its header now.
            if (mStatus == PTR_STATUS_LOADING && !isAnimating()) {
                mIndicator.setCurrentPos(mIndicator.getHeaderHeight());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // One offset moves both children, and at 0 the header sits just above the frame's top. For
        // example, with a 150 px header and offset 60, the header's top is -90 and the content's
        // top is 60 (no padding or margins).
        int offset = mIndicator.getCurrentPosY();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children are measured and laid out with margins, so every child needs
        // MarginLayoutParams; the generate methods below supply them.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---------------------------------------------------------------- pull to refresh

    /** Subclasses may forbid pulling for the current gesture. */
    protected boolean isTouchLocked() {
        return false;
    }

    private boolean canStartPull(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A pull starts only on a downward move past the touch slop that is more vertical than
        // horizontal, e.g. from y 100 to 112 with dx 5 and slop 8. It also needs idle status, a
        // header, no touch lock and the handler's consent.
        return dy > mTouchSlop && dy > Math.abs(dx) && mStatus == PTR_STATUS_INIT && mHeaderView != null
                && !isTouchLocked() && mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, mTarget, mHeaderView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each new gesture starts undecided, so a pull is judged afresh.
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && canStartPull(ev)) {
                    mBeingDragged = true;
                    mIndicator.onPressDown(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the content once a pull has begun.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Claiming the down event keeps the gesture's later events coming here when no
                // child took them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && canStartPull(ev)) {
                    mBeingDragged = true;
                    mIndicator.onPressDown(ev.getY());
                }
                if (mBeingDragged) {
                    // movePos cancels any running header animation first, so the finger takes over
                    // at once.
                    movePos(mIndicator.getPosForTouch(ev.getY()), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void movePos(int pos, boolean isUnderTouch) {
        cancelAnimation();
        // The first positive position turns idle into PREPARE and tells the UI handler.
        if (mStatus == PTR_STATUS_INIT && pos > 0) {
            mStatus = PTR_STATUS_PREPARE;
            if (mPtrUIHandler != null) {
                mPtrUIHandler.onUIRefreshPrepare(this);
            }
        }
        setPos(pos, isUnderTouch);
        // Dragging back to 0 ends the pull attempt and resets the header UI.
        if (mStatus == PTR_STATUS_PREPARE && pos == 0) {
            resetStatus();
        }
    }

    private void setPos(int pos, boolean isUnderTouch) {
        mIndicator.setCurrentPos(pos);
        // requestLayout makes onLayout read the new offset; the UI handler then sees that position
        // together with the current status.
        requestLayout();
        if (mPtrUIHandler != null) {
            mPtrUIHandler.onUIPositionChange(this, isUnderTouch, mStatus, mIndicator);
        }
    }

    private void onRelease() {
        // A drag that never moved the header past 0 is still INIT and needs nothing here.
        if (mStatus != PTR_STATUS_PREPARE) {
            return;
        }
        // Past the refresh line the refresh starts; otherwise the header slides back, and
        // onScrollFinish resets the status once it reaches 0.
        if (mIndicator.isOverOffsetToRefresh()) {
            performRefresh(false);
        } else {
            scrollTo(0, true);
        }
    }

    private void resetStatus() {
        mStatus = PTR_STATUS_INIT;
        if (mPtrUIHandler != null) {
            mPtrUIHandler.onUIReset(this);
        }
    }

    /** Shows the header, marks the frame refreshing and calls the handler's onRefreshBegin. */
    protected void performRefresh(boolean atOnce) {
        // LOADING is set before the scroll and the handler call. That way isRefresh is true inside
        // onRefreshBegin, and onScrollFinish does not reset even if the header height is still 0.
        mStatus = PTR_STATUS_LOADING;
        if (mPtrUIHandler != null) {
            mPtrUIHandler.onUIRefreshBegin(this);
        }
        // With atOnce the header jumps straight to the open position; otherwise it animates there.
        scrollTo(mIndicator.getHeaderHeight(), !atOnce);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    public void autoRefresh() {
        autoRefresh(false);
    }

    /** Starts a refresh from code; ignored while a refresh is running. */
    public void autoRefresh(boolean atOnce) {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        // Passing through PREPARE gives the UI handler the same prepare-then-begin order as a
        // pull.
        mStatus = PTR_STATUS_PREPARE;
        if (mPtrUIHandler != null) {
            mPtrUIHandler.onUIRefreshPrepare(this);
        }
        performRefresh(atOnce);
    }

    /** Ends the refresh: the header slides away, and the frame may refresh again at once. */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        // INIT is set before the slide, so onScrollFinish at 0 calls onUIReset after
        // onUIRefreshComplete, and a new pull may start during the slide.
        mStatus = PTR_STATUS_INIT;
        if (mPtrUIHandler != null) {
            mPtrUIHandler.onUIRefreshComplete(this);
        }
        scrollTo(0, true);
    }

    public boolean isRefresh() {
        return mStatus == PTR_STATUS_LOADING;
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // Listeners are removed first because cancel would fire onAnimationEnd, which would
            // then run onScrollFinish for the abandoned target.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /** Moves the header to pos; reaching 0 outside a refresh resets the status. */
    private void scrollTo(final int pos, boolean animate) {
        cancelAnimation();
        int from = mIndicator.getCurrentPosY();
        // Before the first layout there is nothing to animate, so the position is set directly.
        if (!animate || from == pos || !isLaidOut()) {
            setPos(pos, false);
            onScrollFinish(pos);
            return;
        }
        mAnimator = ValueAnimator.ofInt(from, pos);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values; each animation frame calls setPos once.
                setPos((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                onScrollFinish(pos);
            }
        });
        mAnimator.start();
    }

    private void onScrollFinish(int pos) {
        // Only a return to 0 outside a refresh resets the status; the open position during LOADING
        // is left alone.
        if (pos == 0 && mStatus != PTR_STATUS_LOADING) {
            resetStatus();
        }
    }

    // ---------------------------------------------------------------- load more

    /** Turns load-more on or off. The footer is added to the list when first turned on. */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        // Turning load-more off only clears the flag; the footer stays in the list.
        if (!loadMoreEnable) {
            return;
        }
        // Enabling again also allows loading after an earlier "no more".
        mHasMore = true;
        // The footer is made once, and only after onFinishInflate has found a target.
        if (mFooter == null && mTarget != null) {
            ViewHandler viewHandler = new RecyclerViewHandler();
            ILoadViewMoreFactory.ILoadMoreView footer = new DefaultLoadMoreViewFactory().madeLoadMoreView();
            if (mTarget instanceof RecyclerView && viewHandler.handleSetAdapter(mTarget, footer, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            })) {
                // mFooter is kept only when handleSetAdapter reports success, and only then is the
                // scroll-bottom listener added.
                mFooter = footer;
                viewHandler.setOnScrollBottomListener(mTarget, new OnScrollBottomListener() {
                    @Override
                    public void onScorllBootom() {
                        startLoadMore();
                    }
                });
            }
        }
    }

    private void startLoadMore() {
        // Skipped when load-more is disabled, a load is already running, there is no more data, a
        // refresh is running, or there is no handler.
        if (!mLoadMoreEnable || mLoading || !mHasMore || isRefresh() || mLoadMoreHandler == null) {
            return;
        }
        mLoading = true;
        // The footer shows loading before the handler runs, so a handler that calls
        // loadMoreComplete right away still leaves the footer in the right state.
        mFooter.showLoading();
        mLoadMoreHandler.loadMore();
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Ends a load-more. Without more data the footer says so and stops loading. */
    public void loadMoreComplete(boolean hasMore) {
        mLoading = false;
        // false blocks startLoadMore until setLoadMoreEnable(true) runs again.
        mHasMore = hasMore;
        if (mFooter != null) {
            if (hasMore) {
                mFooter.showNormal();
            } else {
                mFooter.showNomore();
            }
        }
    }

    /** Shows the "no more data" footer text. */
    public void showNoMore() {
        // Only the footer's text changes; mHasMore is untouched, so loading can still be
        // triggered.
        if (mFooter != null) {
            mFooter.showNoMore();
        }
    }
}
