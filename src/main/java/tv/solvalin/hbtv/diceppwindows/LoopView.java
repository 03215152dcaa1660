package tv.solvalin.hbtv.diceppwindows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动，停止后对齐到最近的一项并把该项下标告诉LoopScrollListener。
 * mScrollY为滚动距离，等于 下标 * 行高 时该项位于正中。
 */
public class LoopView extends View {

    /**
     * 文字靠向哪一侧：LEFT靠右（在左边一列），RIGHT靠左（在右边一列），NORMAL居中
     */
    public enum WeelViewType {
        LEFT, RIGHT, NORMAL
    }

    private static final int VISIBLE_HALF = 2;
    private static final int TEXT_SELECTED = 0xFF333333;
    private static final int TEXT_NORMAL = 0xFF999999;
    private WeelViewType mWheelType = WeelViewType.NORMAL;
    private List<String> mDataList = new ArrayList<String>();
    private int mInitPosition;
    private boolean mCanLoop = true;
    private float mTextSize;
    private int mItemHeight;
    private int mScrollY;
    private boolean mScrolling;
    private LoopScrollListener mLoopListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                mScrolling = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mScrollY = clamp(mScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int max = mCanLoop ? Integer.MAX_VALUE / 2 : maxScroll();
                int min = mCanLoop ? Integer.MIN_VALUE / 2 : 0;
                mScroller.fling(0, mScrollY, 0, (int) -velocityY, 0, 0, min, max);
                mScrolling = true;
                invalidate();
                return true;
            }
        });
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        setTextSize(18);
    }

    public void setWheelType(WeelViewType type) {
        mWheelType = type;
        invalidate();
    }

    public void setInitPosition(int position) {
        mInitPosition = position;
        mScrollY = clamp(position * mItemHeight);
        invalidate();
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        invalidate();
    }

    /**
     * 文字大小，单位sp；行高为文字大小的两倍
     */
    public void setTextSize(int sp) {
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        mItemHeight = (int) (mTextSize * 2);
        mScrollY = clamp(mInitPosition * mItemHeight);
        requestLayout();
        invalidate();
    }

    /**
     * 换数据后回到初始位置
     */
    public void setDataList(List<String> list) {
        mDataList = list != null ? list : new ArrayList<String>();
        mScroller.forceFinished(true);
        mScrolling = false;
        mScrollY = clamp(mInitPosition * mItemHeight);
        invalidate();
    }

    public void setLoopListener(LoopScrollListener listener) {
        mLoopListener = listener;
    }

    /**
     * 当前位于正中的下标，没有数据时为-1
     */
    private int getSelectedItem() {
        int size = mDataList.size();
        if (size == 0) {
            return -1;
        }
        int index = Math.round(mScrollY / (float) mItemHeight);
        return ((index % size) + size) % size;
    }

    private int maxScroll() {
        return Math.max(0, mDataList.size() - 1) * mItemHeight;
    }

    private int clamp(int y) {
        return mCanLoop ? y : Math.max(0, Math.min(maxScroll(), y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            onScrollFinished();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = clamp(mScroller.getCurrY());
            invalidate();
        } else if (mScrolling) {
            mScrolling = false;
            onScrollFinished();
        }
    }

    /**
     * 没对齐时先滚到最近一项，对齐后通知监听
     */
    private void onScrollFinished() {
        if (mDataList.isEmpty()) {
            return;
        }
        int target = clamp(Math.round(mScrollY / (float) mItemHeight) * mItemHeight);
        if (target != mScrollY) {
            mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 200);
            mScrolling = true;
            invalidate();
        } else if (mLoopListener != null) {
            mLoopListener.onItemSelect(getSelectedItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(mItemHeight * (VISIBLE_HALF * 2 + 1), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mDataList.size();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (size == 0) {
            return;
        }
        float x;
        if (mWheelType == WeelViewType.LEFT) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            x = getWidth() - getPaddingRight() - mTextSize / 2;
        } else if (mWheelType == WeelViewType.RIGHT) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            x = getPaddingLeft() + mTextSize / 2;
        } else {
            mPaint.setTextAlign(Paint.Align.CENTER);
            x = getWidth() / 2f;
        }
        int centerIndex = Math.round(mScrollY / (float) mItemHeight);
        int rows = (int) Math.ceil(getHeight() / 2f / mItemHeight) + 1;
        for (int k = -rows; k <= rows; k++) {
            int index = centerIndex + k;
            if (!mCanLoop && (index < 0 || index >= size)) {
                continue;
            }
            float offset = index * mItemHeight - mScrollY;
            float distance = Math.abs(offset) / mItemHeight;
            boolean selected = distance < 0.5f;
            mPaint.setTextSize(selected ? mTextSize : mTextSize * 0.85f);
            mPaint.setColor(selected ? TEXT_SELECTED : TEXT_NORMAL);
            mPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance * 0.3f)));
            float baseline = centerY + offset - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mDataList.get(((index % size) + size) % size), x, baseline, mPaint);
        }
    }
}
