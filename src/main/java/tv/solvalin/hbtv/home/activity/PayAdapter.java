/*
 * Grid adapter for the purchase options: each cell shows a price with a ¥ sign and a weight in
 * grams, and a tap highlights the cell. The adapter works on the caller's list and reaches the
 * live cells through the RecyclerView passed in, so a selection changes the backgrounds of bound
 * views directly instead of rebinding them. getLastPosition remembers the highlighted cell, so the
 * next tap can reset it before the callback set with setCallBack receives the tapped item.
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
import tv.solvalin.hbtv.model.PayItemInfo;

public class PayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = PayAdapter.class.getSimpleName();

    /**
     * Without a callback, onCliskEvent returns at once, so taps neither highlight a cell nor
     * notify anyone.
     */
    private clickCallback mclickCallback;

    public interface clickCallback {
        void onClickCallback(PayItemInfo payItemInfo);
    }

    /**
     * LAST_POSITION appends: with three items, add(x, LAST_POSITION) inserts at index 3.
     */
    public void add(PayItemInfo s, int position) {
        position = position == LAST_POSITION ? getItemCount() : position;
        mData.add(position, s);
        notifyItemInserted(position);
    }

    private List<PayItemInfo> mData;

    private final Context mContext;
    private RecyclerView mRecyclerView;

    /**
     * A null list is replaced by an empty one, so getItemCount can always read a size.
     */
    public PayAdapter(Context context, List<PayItemInfo> data, RecyclerView recyclerView) {
        mContext = context;
        this.mRecyclerView = recyclerView;
        if (data != null) {
            this.mData = data;
        } else {
            this.mData = new ArrayList<>();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation on the item view once it leaves the window.
        holder.itemView.clearAnimation();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        final PayItemInfo inf = mData.get(position);
        if (inf != null) {
            NormalHolder inHolder = (NormalHolder) holder;
            inHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this row was bound.
                    onCliskEvent(position);
                }
            });
            // For example, mPprice 98 is shown as "¥98", and mWeight 980 as the bone_tx text, a
            // space and "980g".
            inHolder.mPriceTx.setText("¥" + inf.mPprice);
            inHolder.mWeightTx.setText(mContext.getString(R.string.bone_tx) + " " + inf.mWeight + "g");
        }
    }

    /**
     * Means "none" for getLastPosition and "append" for add.
     */
    public static final int LAST_POSITION = -1;

    public class NormalHolder extends RecyclerView.ViewHolder {
        public View mClickView;
        public TextView mPriceTx;
        public TextView mWeightTx;

        public NormalHolder(View view) {
            super(view);
            mPriceTx = (TextView) view.findViewById(R.id.price_tx);
            mWeightTx = (TextView)view.findViewById(R.id.weight_tx);
            mClickView = view.findViewById(R.id.item_ryt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, null);
            return new NormalHolder(v);
    }

    private int currentPos;

    //上一个被点击的位置
    private int getLastPosition = LAST_POSITION;

    /**
     * Resets the previous highlight first, then marks the item isSelected, passes it to the
     * callback, highlights the new cell and records its position for the next tap. Tapping the
     * same cell twice resets and then re-highlights it.
     */
    public void onCliskEvent(int position) {
        if (mclickCallback != null) {
            //重置之前的背景
            if (getLastPosition > LAST_POSITION) {
                setBackGround(getLastPosition, R.mipmap.pay_item_back);
            }
            mData.get(position).isSelected = true;
            mclickCallback.onClickCallback(mData.get(position));
            setBackGround(position, R.mipmap.pay_seslected_back);
            getLastPosition = position;
        }
    }

    private void setBackGround(int pos, int drawable) {
        // pos must be laid out at this moment, because the holder found for it is used without a
        // null check.
        NormalHolder holder = (NormalHolder) mRecyclerView.findViewHolderForLayoutPosition(pos);
        holder.mClickView.setBackgroundResource(drawable);
    }

    public void setCallBack(clickCallback clickCallback) {
        this.mclickCallback = clickCallback;
    }
}
