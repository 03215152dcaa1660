/*
 * Shows hot search tags by name and passes the tapped HotTag to
 * SearchActivity.OnSearchItemClick.hotItemSearch. It uses the caller's list as it is and keeps no
 * selection state.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.SearchActivity;
import tv.solvalin.hbtv.model.HotTag;

public class SearchLabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final String TAG = getClass().getSimpleName();

    private List<HotTag> mData;

    private final Context mContext;
    private SearchActivity.OnSearchItemClick mOnSearchItemClick;

    /**
     * A null list is replaced by an empty one; otherwise the caller's list is kept, so later
     * changes to it need a notify call before they show.
     */
    public SearchLabAdapter(Context context, List<HotTag> data, SearchActivity.OnSearchItemClick onSearchItemClick) {
        this.mContext = context;
        this.mOnSearchItemClick = onSearchItemClick;
        if(data!=null) {
            this.mData = data;
        }else{
            this.mData = new ArrayList<>();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HotTag inf = mData.get(position);
        NormalHolder inHolder = (NormalHolder) holder;
        // A null tag leaves the holder untouched, so a recycled holder keeps the name and the
        // click listener of its earlier item.
        if (inf != null){
            inHolder.mLabNameTx.setText(inf.name);
            inHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this row was bound.
                    onCliskEvent(position);
                }
            });
        }
    }


    public class NormalHolder extends RecyclerView.ViewHolder {
        public View mClickView;
        public TextView mLabNameTx;

        public NormalHolder(View view) {
            super(view);
            mClickView = view.findViewById(R.id.lab_ryt);
            mLabNameTx = (TextView) view.findViewById(R.id.lab_name_tx);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same search_lab_item layout, so one holder type covers the whole
        // list.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_lab_item, null);
        return new NormalHolder(v);
    }

    /**
     * Forwards the tag at position to the callback; with no callback, the tap is ignored. position
     * must be a valid index into mData.
     */
    public void onCliskEvent(int position) {
        if(mOnSearchItemClick!=null){
            mOnSearchItemClick.hotItemSearch(mData.get(position));
        }
    }

}
