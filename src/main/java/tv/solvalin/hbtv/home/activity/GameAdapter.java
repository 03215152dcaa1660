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
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.NetRequestTool;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 游戏分类下的直播间列表，一行一个房间；点击经NetRequestTool检查门票后进入房间。
 */
public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<MainVideoInfo> mData;
    // 支付专用标志
    private final String PAY_TAG = "paid";
    private RecyclerView mRecyclerView;
    private DisplayImageOptions options;
    protected static final String TAG = GameAdapter.class.getSimpleName();
    private BestHotAdapter.TicketsCallback mTicketsCallback;

    /**
     * The caller's list is kept, not copied; a null list becomes an empty one.
     */
    public GameAdapter(Context context, List<MainVideoInfo> data, RecyclerView recyclerView, BestHotAdapter.TicketsCallback ticketsCallback) {
        mTicketsCallback = ticketsCallback;
        mContext = context;
        mRecyclerView = recyclerView;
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
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_game_room, parent, false);
        return new RoomHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MainVideoInfo inf = mData.get(position);
        RoomHolder inHolder = (RoomHolder) holder;
        inHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetRequestTool.getInstance().onCliskEvent(mData.get(position), true, mContext, mTicketsCallback);
            }
        });
        if (inf == null) {
            return;
        }
        // 没有快照时用房间图片
        String img = TextUtils.isEmpty(inf.snapshot) ? inf.image : inf.snapshot;
        ImageLoader.getInstance().displayImage(img, inHolder.mThumbnailImg, options);
        inHolder.mRoomNameTx.setText(inf.room);
        inHolder.mCompereTx.setText(inf.compere);
        inHolder.mFlagTx.setText("");
        if (inf.audience != null) {
            PubUiUtils.getInstance().setItemFocusOn(inf.audience.intValue(), inHolder.mFlagTx);
        }
        if (PAY_TAG.equals(inf.flag)) {
            inHolder.mPayTagTx.setVisibility(View.VISIBLE);
        } else {
            inHolder.mPayTagTx.setVisibility(View.GONE);
        }
    }

    public class RoomHolder extends RecyclerView.ViewHolder {
        public ImageView mThumbnailImg;
        public TextView mRoomNameTx;
        public TextView mCompereTx;
        public TextView mFlagTx;
        public TextView mPayTagTx;

        public RoomHolder(View view) {
            super(view);
            mThumbnailImg = (ImageView) view.findViewById(R.id.fp_img);
            mRoomNameTx = (TextView) view.findViewById(R.id.fp_roomname);
            mCompereTx = (TextView) view.findViewById(R.id.fp_compere);
            mFlagTx = (TextView) view.findViewById(R.id.fp_flag);
            mPayTagTx = (TextView) view.findViewById(R.id.paytag_tx);
        }
    }
}
