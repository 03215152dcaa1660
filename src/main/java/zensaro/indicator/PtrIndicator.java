package zensaro.indicator;

/**
 * Holds the pull state of a PtrFrameLayout: how far the header is pulled down and where the
 * refresh line lies.
 */
public class PtrIndicator {

    /** Finger travel is divided by this, so the header moves slower than the finger. */
    private static final float RESISTANCE = 1.7f;
    /** The header must be pulled this many times its own height to refresh on release. */
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;

    private int mHeaderHeight;
    private int mCurrentPos;
    private float mPressedY;
    private int mPressedPos;

    public void setHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /** Remembers where the finger went down and the offset at that moment. */
    public void onPressDown(float y) {
        mPressedY = y;
        mPressedPos = mCurrentPos;
    }

    /** The offset a finger at y asks for, never above the top. */
    public int getPosForTouch(float y) {
        return Math.max(0, mPressedPos + (int) ((y - mPressedY) / RESISTANCE));
    }

    public void setCurrentPos(int pos) {
        mCurrentPos = pos;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public boolean isOverOffsetToRefresh() {
        return mHeaderHeight > 0 && mCurrentPos >= mHeaderHeight * RATIO_OF_HEADER_TO_REFRESH;
    }
}
