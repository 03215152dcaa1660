/*
 * Shows the final ranking of a game round in a RecyclerView, one GameFinishInfo per row with
 * avatar, score, nickname, sex icon, level and awards. The constructor fixes the list, using an
 * empty one if null is given, and sets the avatar image options. onBindViewHolder then fills a
 * NormalHolder from the item at the row's position and derives the rank label and badge image from
 * that position.
 */
package tv.solvalin.hbtv.adapter;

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
import tv.solvalin.hbtv.imageloader.core.RoundedBitmapDisplayer;
import tv.solvalin.hbtv.model.GameFinishInfo;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class GameFinishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final String TAG = getClass().getSimpleName();

    private final Context mContext;

    /**
     * Never null after construction: a null list from the caller is replaced with an empty one, so
     * getItemCount and bind need no null check.
     */
    private List<GameFinishInfo> mData;

    private DisplayImageOptions options;

    private RecyclerView mRecyclerView;

    public GameFinishAdapter(Context mContext, List<GameFinishInfo> mData, RecyclerView mRecyclerView) {
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        if (mData != null) {
            this.mData = mData;
        } else {
            this.mData = new ArrayList<>();
        }
        // Loading, empty-URI and failed avatars all show the same default image; loaded avatars
        // are cached in memory and on disk and drawn through a rounded displayer.
        this.options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_defalout_touxiang)
                .showImageForEmptyUri(R.mipmap.ic_defalout_touxiang)
                .showImageOnFail(R.mipmap.ic_defalout_touxiang)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(120)).build();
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GameFinishInfo inf = mData.get(position);

        // The cast holds because onCreateViewHolder builds only NormalHolder.
        NormalHolder inHolder = (NormalHolder) holder;
        // A null entry leaves the holder showing whatever it showed last.
        if (inf != null) {
            ImageLoader.getInstance().displayImage(inf.avatar,
                    inHolder.mAdvertImg, options);
            inHolder.mScoreTx.setText(mContext.getString(R.string.game_f_score, inf.total));
            inHolder.mNickNameTx.setText(inf.nickname);
            PubUiUtils.getInstance().setLevel(inf.level, inHolder.mLevelTx);
            // Only a sex value equal to the sex_man string shows the man icon; any other value,
            // including null, shows the woman icon.
            inHolder.mSexImg.setImageResource(mContext.getString(R.string.sex_man).equals(inf.sex) ? R.mipmap.me_fragmen_man : R.mipmap.me_fragmen_woman);
            inHolder.mRewardTx.setText("+" + mContext.getString(R.string.game_f_glass, inf.awards));
            // The badge is set visible or gone on every bind because holders are reused. Position
            // 0 shows g_finish_second and position 1 shows g_finish_thread; later rows show none.
            if (position < 2) {
                inHolder.mRankingImg.setVisibility(View.VISIBLE);
                int rankingImg = position == 0 ? R.mipmap.g_finish_second : R.mipmap.g_finish_thread;
                inHolder.mRankingImg.setImageResource(rankingImg);
            } else {
                inHolder.mRankingImg.setVisibility(View.GONE);
            }
            // The rank label is the position plus two: position 0 reads NO.2 and position 3 reads
            // NO.5.
            inHolder.mRankingTx.setText("NO." + (position + 2));
        }
    }

    public void setJoinMans(int mJoinmans, TextView userNum) {
    }

    /**
     * 创建View
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_finish_item, null);
        return new NormalHolder(v);
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        //头像
        public ImageView mAdvertImg;
        //排名图片
        public ImageView mRankingImg;
        //昵称
        public TextView mNickNameTx;
        //积分
        public TextView mScoreTx;
        //性别
        public ImageView mSexImg;
        //等级
        public TextView mLevelTx;
        //积分奖励
        public TextView mRewardTx;
        //排名
        public TextView mRankingTx;

        public View mClickView;

        public NormalHolder(View view) {
            super(view);
            mAdvertImg = (ImageView) view.findViewById(R.id.gf_advert_img);
            mRankingImg = (ImageView) view.findViewById(R.id.gf_ranking_img);
            mNickNameTx = (TextView) view.findViewById(R.id.gf_nickname_tx);
            mScoreTx = (TextView) view.findViewById(R.id.gf_score_tx);
            mSexImg = (ImageView) view.findViewById(R.id.gf_sex_img);
            mLevelTx = (TextView) view.findViewById(R.id.gf_level_tx);
            mRewardTx = (TextView) view.findViewById(R.id.gf_reward_tx);
            mRankingTx = (TextView) view.findViewById(R.id.gf_ranking_tx);
            mClickView = view.findViewById(R.id.item_view);
        }
    }
}
