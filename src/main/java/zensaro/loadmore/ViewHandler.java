/*
 * Adapts a content view for load-more by attaching the footer and refresh listener and by
 * registering bottom-scroll detection.
 */
package zensaro.loadmore;

import android.view.View;

public interface ViewHandler {
    public boolean handleSetAdapter(View contentView, ILoadViewMoreFactory.ILoadMoreView footerViewHolder, View.OnClickListener onClickRefreshListenerade);

    public void setOnScrollBottomListener(View contentView, OnScrollBottomListener onScrollBottomListener);
}
