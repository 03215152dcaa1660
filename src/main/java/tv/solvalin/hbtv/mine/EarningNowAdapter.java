/*
 * Lays out EarningInf records two per row, so row n shows items 2n and 2n+1, and the right half is
 * hidden when there is no second item. It keeps the list it was given by reference, so the owning
 * screen adds items and then calls notify. Each holder sizes both halves as squares of half the
 * screen width minus 3, worked out once and kept in mItemHeight.
 */
package tv.solvalin.hbtv.mine;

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
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.model.EarningInf;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class EarningNowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = EarningNowAdapter.class.getSimpleName();
    /**
     * Passing this to add appends at the end of the list.
     */
    public static final int LAST_POSITION = -1;
    /**
     * Incremented on every bind and reset to 0 by notificationEx.
     */
    public int pos = 0;
    private List<EarningInf> mData;
    private final Context mContext;

    private String mRoomStr;
    private int mItemHeight = 0;
    private RecyclerView mRecyclerView;

    public EarningNowAdapter(Context context, List<EarningInf> data, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        mRoomStr = context.getString(R.string.footprints_rooms);
        // A null list is replaced by a private empty list, which later changes made by the caller
        // will not reach.
        if (data != null) {
            this.mData = data;
        } else {
            this.mData = new ArrayList<EarningInf>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.earning_item_now, null);
        return new NormalHolder(v);
    }

    public void notificationEx() {
        pos = 0;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on a row that leaves the screen, so a recycled view
        // does not carry it into its next bind.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return getByItemCount();
    }

    // Each row shows two items
    private int getByItemCount() {
        // The row count rounds up. For example, 5 items give 5/2 + 1 = 3 rows, and the last row
        // has one item.
        int lie = mData.size() % 2;
        int result = 0;
        if (lie == 0) {
            result = mData.size() / 2;
        } else {
            result = mData.size() / 2 + 1;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Row position p starts at item 2p, so row 2 shows items 4 and 5.
        int poo = position * 2;
        EarningInf inf = mData.get(poo);
        EarningInf inf2 = null;
        // The second item exists only if the list reaches past the first item of this row.
        if (mData.size() > poo + 1) {
            inf2 = mData.get(poo + 1);
        }
        pos++;

        final NormalHolder inHolder = (NormalHolder) holder;
        if (inf != null) {
            ImageLoader.getInstance().displayImage(inf.img, inHolder.mPropImg);
            inHolder.mCountTx.setText("x" + inf.qty);
            // prop_id "1" gets the game_f_glass label in green and every other id gets item_hupo_g
            // in black, matching the value chosen in loadArray.
            if (!TextUtils.isEmpty(inf.prop_id) && "1".equals(inf.prop_id)) {
                inHolder.mPriceTx.setText(mContext.getString(R.string.game_f_glass, inf.value));
                inHolder.mPriceTx.setTextColor(mContext.getResources().getColor(R.color.money_green_xc));
            } else {
                inHolder.mPriceTx.setText(mContext.getString(R.string.item_hupo_g, inf.value));
                inHolder.mPriceTx.setTextColor(mContext.getResources().getColor(android.R.color.black));
            }
        }
        if (inf2 != null) {
            // Both branches set the visibility of the second half because holders are recycled.
            // INVISIBLE keeps the divider's space, while GONE removes the empty half.
            inHolder.mDividerButtonView.setVisibility(View.VISIBLE);
            inHolder.mMainView2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(inf2.img, inHolder.mPropImg2);
            inHolder.mCountTx2.setText("x" + inf2.qty);
            if (!TextUtils.isEmpty(inf2.prop_id) && "1".equals(inf2.prop_id)) {
                inHolder.mPriceTx2.setText(mContext.getString(R.string.game_f_glass, inf2.value));
                inHolder.mPriceTx2.setTextColor(mContext.getResources().getColor(R.color.money_green_xc));
            } else {
                inHolder.mPriceTx2.setText(mContext.getString(R.string.item_hupo_g, inf2.value));
                inHolder.mPriceTx2.setTextColor(mContext.getResources().getColor(android.R.color.black));
            }
        } else {
            inHolder.mMainView2.setVisibility(View.GONE);
            inHolder.mDividerButtonView.setVisibility(View.INVISIBLE);
        }
    }

    public void add(EarningInf inf, int position) {
        // -1 appends. Any other index must be between 0 and size, or ArrayList.add throws.
        if (position == LAST_POSITION) {
            position = mData.size();
        }
        mData.add(position, inf);
        notifyDataSetChanged();
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView mPropImg;
        public TextView mCountTx;
        public TextView mPriceTx;
        public View mMainView;
        public ImageView mPropImg2;
        public TextView mCountTx2;
        public TextView mPriceTx2;
        public View mMainView2;

        //分隔按钮
        public View mDividerButtonView;

        public NormalHolder(View view) {
            super(view);
            mPropImg = (ImageView) view.findViewById(R.id.prop_img_img);
            mCountTx = (TextView) view.findViewById(R.id.count_tx);
            mPriceTx = (TextView) view.findViewById(R.id.price_tx);
            mMainView = view.findViewById(R.id.id_main_ryt);

            mPropImg2 = (ImageView) view.findViewById(R.id.prop_img_img2);
            mCountTx2 = (TextView) view.findViewById(R.id.count_tx2);
            mPriceTx2 = (TextView) view.findViewById(R.id.price_tx2);
            mMainView2 = view.findViewById(R.id.id_main_ryt2);


            mDividerButtonView = view.findViewById(R.id.button_divider2);


            // mItemHeight belongs to the adapter, so only the first holder reads the screen width.
            // For example, a 1080-pixel-wide screen gives 1080/2 - 3 = 537 for both sides of each
            // half.
            ViewGroup.LayoutParams ps = mMainView.getLayoutParams();
            if (mItemHeight == 0) {
                mItemHeight = PubUiUtils.getInstance().getScreenWidth(mContext) / 2 - 3;
            }
            ps.width = mItemHeight;
            ps.height = mItemHeight;
            mMainView.setLayoutParams(ps);

            ViewGroup.LayoutParams ps2 = mMainView2.getLayoutParams();

            ps2.width = mItemHeight;
            ps2.height = mItemHeight;
            mMainView2.setLayoutParams(ps2);


        }

    }


}
