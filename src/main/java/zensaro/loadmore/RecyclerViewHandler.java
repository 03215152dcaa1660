/*
 * Connects a RecyclerView to the load-more views. handleSetAdapter gives the load-more view a way
 * to add its footer to a RecyclerAdapterWithHF and reports whether such an adapter was found.
 * setOnScrollBottomListener calls back when a downward scroll shows the adapter's last position.
 */
package zensaro.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import zensaro.recyclerview.RecyclerAdapterWithHF;

/**
 * ViewHandler for a RecyclerView whose adapter is a RecyclerAdapterWithHF: the load-more view
 * becomes the adapter's footer.
 */
public class RecyclerViewHandler implements ViewHandler {

    @Override
    public boolean handleSetAdapter(View contentView, ILoadViewMoreFactory.ILoadMoreView footerViewHolder, View.OnClickListener onClickRefreshListenerade) {
        final RecyclerView recyclerView = (RecyclerView) contentView;
        // Returns false without adding anything when the adapter is not a RecyclerAdapterWithHF,
        // which includes the case where no adapter is set yet.
        if (!(recyclerView.getAdapter() instanceof RecyclerAdapterWithHF)) {
            return false;
        }
        final RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) recyclerView.getAdapter();
        footerViewHolder.init(new ILoadViewMoreFactory.FootViewAdder() {
            @Override
            public View addFootView(int layoutId) {
                // Inflating with the RecyclerView as parent but not attaching gives the footer
                // layout params from that parent, and the adapter then takes care of placing it.
                return addFootView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false));
            }

            @Override
            public View addFootView(View view) {
                // addFooter triggers a full data change, so the footer appears as the last
                // position of the list.
                adapter.addFooter(view);
                return view;
            }
        }, onClickRefreshListenerade);
        return true;
    }

    /** Fires while scrolling down once the last item (the footer) is on screen. */
    @Override
    public void setOnScrollBottomListener(View contentView, final OnScrollBottomListener onScrollBottomListener) {
        ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = recyclerView.getChildCount();
                // dy > 0 limits the check to scrolling toward the end, and count > 0 skips a view
                // with no attached children.
                if (dy > 0 && count > 0) {
                    int last = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1));
                    if (last == recyclerView.getAdapter().getItemCount() - 1) {
                        // This runs on every scroll step while the last position stays attached,
                        // so one scroll gesture can call the listener several times.
                        onScrollBottomListener.onScorllBootom();
                    }
                }
            }
        });
    }
}
