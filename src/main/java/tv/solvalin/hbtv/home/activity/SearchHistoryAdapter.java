/*
 * Lists stored search terms and lets the user search one, delete one or clear them all. The
 * history is kept twice: as mData, which is shared with the caller, and as one "-"-joined string
 * under the cache key search_history_data. Each delete or clear updates both copies. An entry
 * equal to EMPTY_MARKE is drawn as a clear-all button rather than a term row, and each holder
 * swaps between the two as it is recycled. Taps on a term go to
 * SearchActivity.OnSearchItemClick.histortItemSearch.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.SearchActivity;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final String TAG = getClass().getSimpleName();
    /**
     * An entry with exactly this text becomes the clear-all row instead of a term.
     */
    public static String EMPTY_MARKE = "*%";

    private List<String> mData;

    private final Context mContext;
    private SearchActivity.OnSearchItemClick mOnSearchItemClick;

    /**
     * A null list is replaced by an empty one; otherwise the caller's list is used and changed in
     * place.
     */
    public SearchHistoryAdapter(Context context, List<String> data, SearchActivity.OnSearchItemClick onSearchItemClick) {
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
        final String inf = mData.get(position);
        // The holder is cast before the null check, so every holder must be a NormalHolder, which
        // onCreateViewHolder always returns.
        final NormalHolder inHolder = (NormalHolder) holder;
        if (inf != null){
            if(inf.equals(EMPTY_MARKE)){
                // Visibility is switched only while the holder still shows a term row; the clear
                // listener is attached at that point and stays on the holder for as long as it
                // keeps showing the clear row.
                if(inHolder.mClickView.getVisibility()== View.VISIBLE) {
                    inHolder.mClickView.setVisibility(View.GONE);
                    inHolder.mClearTx.setVisibility(View.VISIBLE);
                    inHolder.mClearTx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearAll();
                        }
                    });
                }
            }else{
                // A holder reused from the clear row is switched back to a term row before the
                // text is set.
                if(inHolder.mClickView.getVisibility()== View.GONE) {
                    inHolder.mClickView.setVisibility(View.VISIBLE);
                    inHolder.mClearTx.setVisibility(View.GONE);
                }
                inHolder.mSearchNameTx.setText(inf);
                inHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed at bind time; notifyDataSetChanged after every removal
                        // rebinds the rows, so these positions stay current.
                        onClickEvent(position);
                    }
                });
                inHolder.mSearchDelImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickDelEvent(position);
                    }
                });
            }
        }
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public View mClickView;
        public TextView mSearchNameTx;
        public ImageView mSearchDelImg;
        public TextView mClearTx;

        public NormalHolder(View view) {
            super(view);
            mClickView = view.findViewById(R.id.si_lyt);
            mSearchNameTx = (TextView) view.findViewById(R.id.si_name_tx);
            mSearchDelImg = (ImageView) view.findViewById(R.id.si_del_img);
            mClearTx = (TextView)view.findViewById(R.id.si_clear_tx);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, null);
        return new NormalHolder(v);
    }

    /**
     * Rebuilds the stored string without the piece at index, which assumes the term at index in
     * mData sits at the same index in the stored string. Empty pieces are dropped only until the
     * first piece is kept. For example, "a-b-c" with index 0 skips "a", adds "b" to the empty
     * buffer and then "-c", storing "b-c"; with index 1 it stores "a-c".
     */
    private void onClickDelEvent(int index){
        String data = CacheUtils.getString("search_history_data");
        SolvaLinLog.e("save",data);
        // An empty or missing stored string leaves the cache untouched, but the entry is still
        // removed from mData below.
        if(!TextUtils.isEmpty(data)){
            String[] strs = data.split("-");
            if(strs!=null&&strs.length>0){
                StringBuffer sb = new StringBuffer();
                for(int i =0;i<strs.length;i++){
                    if(i!=index){
                        if(i==0){
                            String first = strs[i];
                            if(!TextUtils.isEmpty(first)){
                                if(first.indexOf("-")!=-1){
                                    first = first.substring(1,first.length());
                                }
                                sb.append(first);
                            }
                        }else{
                            if(sb.length()==0){
                                String first = strs[i];
                                if(!TextUtils.isEmpty(first)){
                                    if(first.indexOf("-")!=-1){
                                        first = first.substring(1,first.length());
                                    }
                                    sb.append(first);
                                }
                            }else{
                                sb.append("-"+strs[i]);
                            }
                        }
                    }
                }
                CacheUtils.setString("search_history_data",sb.toString());
                SolvaLinLog.e("save","savein:"+sb.toString());
            }
        }
        // If one entry is left, it is dropped too. With ["a", EMPTY_MARKE], deleting "a" leaves
        // only the marker, which is then cleared, and the list shows nothing.
        mData.remove(index);
        if(mData.size()==1){
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Passes the term at index to the search callback, if one was given.
     */
    private void onClickEvent(int index){
        if(mOnSearchItemClick!=null){
            mOnSearchItemClick.histortItemSearch(mData.get(index));
        }
    }

    /**
     * Clears the stored string and the shared list together, marker included.
     */
    private void clearAll(){
        CacheUtils.setString("search_history_data","");
        mData.clear();
        notifyDataSetChanged();
    }
}
