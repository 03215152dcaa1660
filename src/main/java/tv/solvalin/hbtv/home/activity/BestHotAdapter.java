/*
 * Feeds a RecyclerView from a list of MainVideoAdInf rows whose getType value picks the layout: 0
 * is a title row and 1 is a row with a left and a right room card. onCreateViewHolder and
 * onBindViewHolder must use the same codes, because binding casts the holder according to that
 * type. Clicking a card looks up the row at the holder's current position. It then passes the row,
 * a left/right flag, the activity and the TicketsCallback to NetRequestTool.onCliskEvent. The list
 * given to the constructor is kept by reference, so add() changes the caller's list too.
 */
package tv.solvalin.hbtv.home.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.dialog.PayDialog;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.model.MainVideoAdInf;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.NetRequestTool;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class BestHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mContext;
    /**
     * Same list object the constructor received, or a new empty one when it received null.
     */
    private List<MainVideoAdInf> mData;

    /**
     * Sentinel accepted by add() meaning "append at the end".
     */
    public final static int LAST_POSITION = -1;
    private int currentPos;
    private PayDialog dialog;

    // 支付专用标志
    private final String PAY_TAG = "paid";
    private RecyclerView mRecyclerView;
    /**
     * Shared by every thumbnail load: the default image stands in while loading, for an empty URI
     * and on failure, and results are cached in memory and on disk.
     */
    private DisplayImageOptions options;
    protected static final String TAG = BestHotAdapter.class.getSimpleName();
    /**
     * Never called here; forwarded unchanged to NetRequestTool on each card click.
     */
    private TicketsCallback mTicketsCallback;

    /**
     * With 5 rows, add(x, -1) inserts at index 5 (the end) and add(x, 0) at the front;
     * notifyItemInserted animates just that row and shifts the rest, and an index outside 0..size
     * makes List.add throw IndexOutOfBoundsException.
     */
    public void add(MainVideoAdInf s, int position) {
        position = position == LAST_POSITION ? getItemCount() : position;
        mData.add(position, s);
        notifyItemInserted(position);
    }

    public BestHotAdapter(Activity context, List<MainVideoAdInf> data, RecyclerView recyclerView, TicketsCallback ticketsCallback) {
        mTicketsCallback = ticketsCallback;
        mContext = context;
        this.mRecyclerView = recyclerView;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_live_default_img)
                .showImageForEmptyUri(R.mipmap.ic_live_default_img)
                .showImageOnFail(R.mipmap.ic_live_default_img)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
    }


    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the model, so rows must carry 0 or 1 to get a holder
        // that the bind switch can cast.
        return mData.get(position).getType();
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on the item view when it leaves the window, so a
        // recycled view does not carry it into its next binding.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MainVideoAdInf inf = mData.get(position);
        // Either side may be null; each side is bound only when present.
        MainVideoInfo mRoomsListLeft = inf.mLeftMainVideo;
        MainVideoInfo mRoomsListRight = inf.mRightMainVideo;
        switch (getItemViewType(position)) {
            case 0: // title row
                SolvaLinLog.e(TAG, "NORMAL_TYPE");
                HotTitleViewHolder hotHolder = (HotTitleViewHolder) holder;
                hotHolder.mTitleTx.setText(inf.mTitle);
                hotHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case 1: // two-item row
                SolvaLinLog.e(TAG, "TWOITEM_TYPE");
                // Safe only because onCreateViewHolder creates a NormalHolder for type 1.
                final NormalHolder inHolder = (NormalHolder) holder;
                if (mRoomsListLeft != null) {
                    inHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener reads the list at click time, using the holder's
                            // current adapter position.
                            int pos = inHolder.getAdapterPosition();
                            // NO_POSITION means the holder is being removed or its position is not
                            // yet known after a data change, so the click is dropped instead of
                            // indexing mData.
                            if (pos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            NetRequestTool.getInstance().onCliskEvent(mData.get(pos), true, mContext, mTicketsCallback);
                        }
                    });
                    ImageLoader.getInstance().displayImage(mRoomsListLeft.snapshot, inHolder.mThumbnailImg, options);
                    PubUiUtils.getInstance().setItemFocusOn(mRoomsListLeft.audience.intValue(), inHolder.mFlagTx);
                    // Names longer than 7 characters keep the first 7 plus "....": "ABCDEFGHIJ"
                    // shows as "ABCDEFG...."; a name of exactly 7 characters is shown unchanged.
                    if (mRoomsListLeft.room.length() > 7) {
                        String roomname = mRoomsListLeft.room;
                        inHolder.mRoomNameTx.setText(roomname.substring(0, 7) + "....");
                    } else {
                        inHolder.mRoomNameTx.setText(mRoomsListLeft.room);
                    }
                    // Calling equals on the constant means a null flag simply hides the pay badge.
                    if (PAY_TAG.equals(mRoomsListLeft.flag)) {
                        inHolder.mPayTagTx.setVisibility(View.VISIBLE);
                    } else {
                        inHolder.mPayTagTx.setVisibility(View.GONE);
                    }
                }
                if (mRoomsListRight != null) {
                    // Made visible again because a recycled holder may have been hidden by the
                    // no-right-card branch below.
                    inHolder.mClickView2.setVisibility(View.VISIBLE);
                    inHolder.mClickView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = inHolder.getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // false marks the right-hand card of the row, true in the left
                            // listener marks the left one.
                            NetRequestTool.getInstance().onCliskEvent(mData.get(pos), false, mContext, mTicketsCallback);
                        }
                    });
                    ImageLoader.getInstance().displayImage(mRoomsListRight.snapshot, inHolder.mThumbnailImg2, options);
                    PubUiUtils.getInstance().setItemFocusOn(mRoomsListRight.audience.intValue(), inHolder.mFlagTx2);
                    if (mRoomsListRight.room.length() > 7) {
                        String roomname = mRoomsListRight.room;
                        inHolder.mRoomNameTx2.setText(roomname.substring(0, 7) + "....");
                    } else {
                        inHolder.mRoomNameTx2.setText(mRoomsListRight.room);
                    }

                    if (PAY_TAG.equals(mRoomsListRight.flag)) {
                        inHolder.mPayTagTx2.setVisibility(View.VISIBLE);
                    } else {
                        inHolder.mPayTagTx2.setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the slot's space in the layout; the
                    // placeholder image and the cleared listener replace whatever an earlier
                    // binding left in this slot.
                    inHolder.mClickView2.setVisibility(View.INVISIBLE);
                    inHolder.mThumbnailImg2.setImageResource(R.mipmap.anchor_desc_bg);
                    inHolder.mClickView2.setOnClickListener(null);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holer = null;
        View v;

        switch (viewType) {
            case 0:
                // Inflating with a null root drops the layout_ attributes of the layout's root
                // element; RecyclerView then supplies its own default layout params.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homehot_title, null);
                holer = new HotTitleViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homehot, null);
                holer = new NormalHolder(v);
                break;
            default:
                break;
        }

        return holer;
    }

    // 添加标题view
    public class HotTitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole title row view is the click target.
         */
        public View mClickView;
        public TextView mTitleTx;

        public HotTitleViewHolder(View view) {
            super(view);
            mClickView = view;
            mTitleTx = (TextView) view.findViewById(R.id.tv_hot_livingtype);
        }
    }

    /**
     * Holds two card slots from item_homehot; fields ending in 2 belong to the right card and the
     * rest to the left card.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView Imageview;
        public TextView mRoomNameTx;
        public TextView mFlagTx;
        public ImageView mThumbnailImg;
        public ImageView mTagImg;
        public View mClickView;

        public TextView mPayTagTx;
        public TextView mRoomNameTx2;
        public TextView mFlagTx2;
        public ImageView mThumbnailImg2;
        public ImageView mTagImg2;
        public View mClickView2;
        public TextView mPayTagTx2;

        public NormalHolder(View view) {
            super(view);
            mRoomNameTx = (TextView) view.findViewById(R.id.fp_roomname);
            mFlagTx = (TextView) view.findViewById(R.id.fp_flag);
            mThumbnailImg = (ImageView) view.findViewById(R.id.fp_img);
            mTagImg = (ImageView) view.findViewById(R.id.fp_tag);
            mClickView = view.findViewById(R.id.left_view);
            mPayTagTx = (TextView) view.findViewById(R.id.paytag_tx);

            mRoomNameTx2 = (TextView) view.findViewById(R.id.fp_roomname2);
            mFlagTx2 = (TextView) view.findViewById(R.id.fp_flag2);
            mThumbnailImg2 = (ImageView) view.findViewById(R.id.fp_img2);
            mTagImg2 = (ImageView) view.findViewById(R.id.fp_tag2);
            mClickView2 = view.findViewById(R.id.right_view);
            mPayTagTx2 = (TextView) view.findViewById(R.id.paytag_tx2);
        }
    }

    /**
     * The adapter only stores this and passes it along with each click to NetRequestTool.
     */
    public interface TicketsCallback {
        void showLoadingDialog();

        void dissmissLoadingDialog();

        boolean isActivityRunning();
    }

}
