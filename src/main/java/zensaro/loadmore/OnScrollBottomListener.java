/*
 * Single-method callback for scrolling that reaches the bottom.
 */
package zensaro.loadmore;

public interface OnScrollBottomListener {
    public void onScorllBootom();
}
