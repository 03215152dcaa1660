/*
 * Feeds a RecyclerView from MainVideoAdInf rows using the same type codes as BestHotAdapter but
 * different layouts. Type 0 is a single ranked card showing the advert image, a room id label and
 * a top-three badge chosen by list position. Type 1 is a left/right pair showing snapshots and
 * audience counts. Every card click goes through onCliskEvent, which reads the row at the clicked
 * position and passes it to NetRequestTool. It also passes a side flag, the context and a callback
 * typed as BestHotAdapter.TicketsCallback. Layouts are inflated with the adapter's own context
 * rather than the parent's.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.model.MainVideoAdInf;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.NetRequestTool;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class CompereArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference from the constructor, so add() also changes the caller's list; an empty
     * list replaces null.
     */
    private List<MainVideoAdInf> mData;
    public final static int LAST_POSITION = -1;
    private int currentPos;
    // 支付专用标志
    private final String PAY_TAG = "paid";
    private RecyclerView mRecyclerView;
    private DisplayImageOptions options;
    protected static final String TAG = CompereArrayAdapter.class.getSimpleName();
    /**
     * Uses BestHotAdapter's callback interface; stored only to be forwarded to NetRequestTool.
     */
    private BestHotAdapter.TicketsCallback mTicketsCallback;

    /**
     * Same rules as BestHotAdapter.add: with 3 rows, LAST_POSITION inserts at index 3, and any
     * index outside 0..size throws from List.add.
     */
    public void add(MainVideoAdInf s, int position) {
        position = position == LAST_POSITION ? getItemCount() : position;
        mData.add(position, s);
        notifyItemInserted(position);
    }

    /**
     * Accepts any Context; it is used for inflating layouts, reading strings and forwarding to
     * NetRequestTool.
     */
    public CompereArrayAdapter(Context context, List<MainVideoAdInf> data, RecyclerView recyclerView, BestHotAdapter.TicketsCallback ticketsCallback) {
        mTicketsCallback = ticketsCallback;
        mContext = context;
        this.mRecyclerView = recyclerView;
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
        // Must return 0 or 1 for a row to get a holder that onBindViewHolder can cast.
        return mData.get(position).getType();
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any running animation when the view scrolls off so a recycled holder starts its
        // next binding without it.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MainVideoAdInf inf = mData.get(position);
        MainVideoInfo mRoomsListLeft = inf.mLeftMainVideo;
        MainVideoInfo mRoomsListRight = inf.mRightMainVideo;


        // Uses the row's type directly, which is the same value getItemViewType reports, so the
        // holder class matches the case.
        switch (inf.getType()) {
            case 0: // single ranked item
                if (mRoomsListLeft != null) {
                    final NormalHolder inHolder = (NormalHolder) holder;
                    inHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the position at click time so a row moved by later inserts
                            // still opens the right entry.
                            int pos = inHolder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                onCliskEvent(pos, true);
                            }
                        }
                    });
                    // Ranked cards show the advert image, while two-item rows below show the
                    // snapshot.
                    ImageLoader.getInstance().displayImage(mRoomsListLeft.advert, inHolder.mThumbnailImg, options);
                    // The label is the localized prefix string followed directly by the room id,
                    // with no separator added.
                    inHolder.mFlagTx.setText(mContext.getString(R.string.compere_roomid) + mRoomsListLeft.room_id);
                    inHolder.mRoomNameTx.setText(mRoomsListLeft.room);

                    // The rank counts every row in mData, not only ranked rows: bind positions 0,
                    // 1 and 2 get the top1, top2 and top3 badges, and position 3 and beyond get
                    // none.
                    switch (position) {
                        case 0:
                            inHolder.mRankingTx.setBackgroundResource(R.mipmap.top1);
                            break;
                        case 1:
                            inHolder.mRankingTx.setBackgroundResource(R.mipmap.top2);
                            break;
                        case 2:
                            inHolder.mRankingTx.setBackgroundResource(R.mipmap.top3);
                            break;
                        default:
                            // A resource id of 0 removes the background, so a recycled holder does
                            // not keep an earlier row's badge.
                            inHolder.mRankingTx.setBackgroundResource(0);
                            break;
                    }

                    // A null or different flag hides the pay badge.
                    if (PAY_TAG.equals(mRoomsListLeft.flag)) {
                        inHolder.mPayTagTx.setVisibility(View.VISIBLE);
                    } else {
                        inHolder.mPayTagTx.setVisibility(View.GONE);
                    }
                }
                break;
            case 1: // two-item row
                // Cast before the null check, relying on onCreateViewHolder having made a
                // TwoItemHolder for type 1.
                final TwoItemHolder twoItemHolder = (TwoItemHolder) holder;
                if (mRoomsListLeft != null) {
                    twoItemHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = twoItemHolder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                onCliskEvent(pos, true);
                            }
                        }
                    });
                    ImageLoader.getInstance().displayImage(mRoomsListLeft.snapshot, twoItemHolder.mThumbnailImg, options);
                    PubUiUtils.getInstance().setItemFocusOn(mRoomsListLeft.audience.intValue(), twoItemHolder.mFlagTx);
                    twoItemHolder.mRoomNameTx.setText(mRoomsListLeft.room);

                    if (PAY_TAG.equals(mRoomsListLeft.flag)) {
                        twoItemHolder.mPayTagTx.setVisibility(View.VISIBLE);
                    } else {
                        twoItemHolder.mPayTagTx.setVisibility(View.GONE);
                    }
                }
                if (mRoomsListRight != null) {
                    // Restores visibility in case this recycled holder was last bound to a row
                    // without a right card.
                    twoItemHolder.mClickView2.setVisibility(View.VISIBLE);
                    twoItemHolder.mClickView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = twoItemHolder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                // false selects the right-hand video of the row in NetRequestTool.
                                onCliskEvent(pos, false);
                            }
                        }
                    });
                    ImageLoader.getInstance().displayImage(mRoomsListRight.snapshot, twoItemHolder.mThumbnailImg2, options);
                    PubUiUtils.getInstance().setItemFocusOn(mRoomsListRight.audience.intValue(), twoItemHolder.mFlagTx2);
                    twoItemHolder.mRoomNameTx2.setText(mRoomsListRight.room);
                    twoItemHolder.mRoomNameTx2.setText(mRoomsListRight.room);


                    if (PAY_TAG.equals(mRoomsListRight.flag)) {
                        twoItemHolder.mPayTagTx2.setVisibility(View.VISIBLE);
                    } else {
                        twoItemHolder.mPayTagTx2.setVisibility(View.GONE);
                    }
                } else {
                    // Shows the placeholder image and hides the right slot while keeping its space
                    // in the layout.
                    twoItemHolder.mThumbnailImg2.setImageResource(R.mipmap.anchor_desc_bg);
                    twoItemHolder.mClickView2.setVisibility(View.INVISIBLE);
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
                // A null root drops the layout's root layout_ attributes; RecyclerView assigns
                // default layout params instead.
                v = LayoutInflater.from(mContext).inflate(R.layout.item_compere, null);
                holer = new NormalHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_compere_twotype, null);
                holer = new TwoItemHolder(v);
                break;
            default:
                break;
        }
        return holer;
    }

    /**
     * position indexes mData directly, so it must lie in 0..size-1; the click listeners pass
     * getAdapterPosition only after ruling out NO_POSITION.
     */
    public void onCliskEvent(int position, boolean isLeft) {
        NetRequestTool.getInstance().onCliskEvent(mData.get(position), isLeft, mContext, mTicketsCallback);
    }

    /**
     * Holder for ranked cards; the entire item view is the click target and mRankingTx carries the
     * badge background.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView mRoomNameTx;
        public TextView mFlagTx;
        public ImageView mThumbnailImg;
        public View mClickView;
        public TextView mPayTagTx;
        public TextView mRankingTx;

        public NormalHolder(View view) {
            super(view);
            mRoomNameTx = (TextView) view.findViewById(R.id.fp_roomname);
            mRankingTx = (TextView) view.findViewById(R.id.fp_ranking);
            mFlagTx = (TextView) view.findViewById(R.id.fp_flag);
            mThumbnailImg = (ImageView) view.findViewById(R.id.fp_img);
            mPayTagTx = (TextView) view.findViewById(R.id.paytag_tx);
            mClickView = view;

        }
    }

    /**
     * Two card slots found by the same view ids that BestHotAdapter's NormalHolder uses; fields
     * ending in 2 are the right card.
     */
    public class TwoItemHolder extends RecyclerView.ViewHolder {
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

        public TwoItemHolder(View view) {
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

}
