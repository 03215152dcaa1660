/*
 * Merges header views, a wrapped adapter's items and footer views into one list, in that order.
 * getItemViewType encodes a header or footer index as a negative view type, and onCreateViewHolder
 * decodes it back to the stored view. Other types, positions and lifecycle calls go to the wrapped
 * adapter, with positions shifted by the header count. Headers and footers sit in FixedHolder and
 * are never bound. Every change the wrapped adapter reports becomes a full notifyDataSetChanged
 * here.
 */
package zensaro.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views above and footer views below its items.
 * Changes announced by the wrapped adapter are passed on, so notifying either adapter works.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of headers and footers; the wrapped adapters use small non-negative types. */
    private static final int TYPE_HEADER_BASE = -1000;
    /**
     * Footer types start 1000 below the header base, so header types run from -1000 to -1999 and
     * footer types from -2000 downward.
     */
    private static final int TYPE_FOOTER_BASE = -2000;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Each callback drops the reported range and refreshes everything, because those ranges
        // count only the wrapped items and are not shifted by the header count.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 1 header, 5 items and 1 footer give 7 positions; 0 is the header, 1 to 5 map to
        // items 0 to 4, and 6 is the footer.
        return mHeaders.size() + mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            // Position 0 gets type -1000 and position 1 gets -1001, so each header has its own
            // type and holder.
            return TYPE_HEADER_BASE - position;
        }
        int inner = position - mHeaders.size();
        if (inner < mAdapter.getItemCount()) {
            return mAdapter.getItemViewType(inner);
        }
        // In the example, position 6 gives inner 5, footer index 0 and type -2000.
        return TYPE_FOOTER_BASE - (inner - mAdapter.getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decoding reverses the encoding: type -1001 gives header index 1, and type -2002 gives
        // footer index 2.
        if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER_BASE) {
            return new FixedHolder(mHeaders.get(TYPE_HEADER_BASE - viewType));
        }
        if (viewType <= TYPE_FOOTER_BASE) {
            return new FixedHolder(mFooters.get(TYPE_FOOTER_BASE - viewType));
        }
        // Any other type goes to the wrapped adapter, so its own types must stay outside the
        // header and footer ranges.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as given; only holders from the wrapped adapter are
        // bound, at the position minus the header count.
        if (!(holder instanceof FixedHolder)) {
            mAdapter.onBindViewHolder(holder, position - mHeaders.size());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Lifecycle callbacks reach the wrapped adapter only for holders it created.
        if (!(holder instanceof FixedHolder)) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    /** Holder for a header or footer view, which is never rebound. */
    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            // A header view inflated without a parent has no RecyclerView layout params yet.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
