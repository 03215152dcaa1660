/*
 * Binds MainInteraction entries to full-width rows whose height is a fixed share of the screen
 * width. The constructor computes that height once, and each NormalHolder applies it to its row's
 * click view when it is created. onBindViewHolder fills in the name and the audience count and
 * picks the background. A tap stores the entry's game id and name in MainActivity's static TYPE_ID
 * and TYPE_NAME, then asks the MainActivity set through setmMainActivity to open its game type
 * fragment; with none set, a tap only updates the static fields.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import tv.solvalin.hbtv.model.MainInteraction;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 游戏类型列表适配器
 */

public class GameTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final String TAG = getClass().getSimpleName();
    /**
     * 付费标识
     **/
    private final String PAY_TAG = "paid";
    /***上下文*****/
    private final Context mContext;

    /***列表*****/
    private List<MainInteraction> mData;
    /***门票回调*****/
    private BestHotAdapter.TicketsCallback mTicketsCallback;
    /***图片加载*****/
    private DisplayImageOptions options;
    /*****RecyclerView**/
    private RecyclerView mRecyclerView;
    /*****item Height**/
    private int mItemHeight = 0;
    /***主页*****/
    private MainActivity mMainActivity;

    /**
     * A null list becomes a new empty list; a non-null list is kept as passed, so the caller's
     * later changes show up once the adapter is notified.
     */
    public GameTypeAdapter(Context context, List<MainInteraction> data, RecyclerView recyclerView, BestHotAdapter.TicketsCallback ticketsCallback) {
        mTicketsCallback = ticketsCallback;
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.main_page_empty)
                .showImageForEmptyUri(R.mipmap.main_page_empty)
                .showImageOnFail(R.mipmap.main_page_empty)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();


        // Row height is 0.423 of the screen width: a 1080 px wide screen gives (int)(456.84) = 456
        // px.
        double mProportion = 0.423;
        int itemWidth = PubUiUtils.getScreenWidth(mContext);
        SolvaLinLog.e(TAG, "itemWidth" + itemWidth + "mProportion:" + mProportion);
        mItemHeight = (int) (itemWidth * mProportion);
        SolvaLinLog.e(TAG, "mItemHeight" + mItemHeight);
    }

    public void setmMainActivity(MainActivity ac) {
        this.mMainActivity = ac;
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
        // The cast holds, since onCreateViewHolder returns a NormalHolder for every viewType.
        MainInteraction inf = mData.get(position);
        NormalHolder inHolder = (NormalHolder) holder;
        // For a null entry nothing is bound, so a recycled holder keeps the text, image and click
        // listener of its last row.
        if (inf != null) {
            inHolder.mGameType.setText(inf.name);
            // The count passes through getSolvalinValue and is placed into the join_mans string.
            inHolder.mJoinCountTx.setText(mContext.getResources().getString(R.string.join_mans, PubUiUtils.getInstance().getSolvalinValue(inf.audience)));
            // Only the first three positions set their own background. Later rows get back the
            // layout's image.
            switch (position) {
                case 0:
                    inHolder.mBgImg.setImageResource(R.mipmap.main_item_saizi);
                    break;
                case 1:
                    inHolder.mBgImg.setImageResource(R.mipmap.main_item_iq);
                    break;
                case 2:
                    inHolder.mBgImg.setImageResource(R.mipmap.main_item_love);
                    break;
                default:
                    inHolder.mBgImg.setImageDrawable(inHolder.mDefaultBg);
                    break;
            }
            inHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up when the tap happens, using the position captured
                    // when the row was bound.
                    MainInteraction inf = mData.get(position);
                    // The static fields are set before gotoGameTypeFragment is called, so they
                    // hold this entry when it runs.
                    MainActivity.TYPE_ID = inf.game_id;
                    MainActivity.TYPE_NAME = inf.name;
                    if (mMainActivity != null) {
                        mMainActivity.gotoGameTypeFragment();
                    }
                }
            });
        }
    }

    public void setJoinMans(int vcount, TextView mJoinCountTx) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; every row, whatever its viewType, gets a NormalHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_game_item, null);
        return new NormalHolder(v);
    }

    public void onCliskEvent(int position, boolean isLift) {
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView mGameType, mJoinCountTx, mJoinTx;
        public View mClickView;
        public ImageView mBgImg;
        private Drawable mDefaultBg;

        public NormalHolder(View view) {
            super(view);
            mGameType = (TextView) view.findViewById(R.id.mit_gametype_tx);
            mJoinCountTx = (TextView) view.findViewById(R.id.mit_join_count_tx);
            mJoinTx = (TextView) view.findViewById(R.id.mit_join_tx);
            mClickView = view.findViewById(R.id.item_view);
            mBgImg = (ImageView) view.findViewById(R.id.mit_bg_img);
            // The layout's own image is kept before any binding replaces it, so rows after the
            // third can put it back.
            mDefaultBg = mBgImg.getDrawable();

            // The full width and the height computed in the constructor are set on the click view,
            // so every row has the same height.
            ViewGroup.LayoutParams ps = mClickView.getLayoutParams();
            ps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ps.height = mItemHeight;
            mClickView.setLayoutParams(ps);
        }
    }
}
