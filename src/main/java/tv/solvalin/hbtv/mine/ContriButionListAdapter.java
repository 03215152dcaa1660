/*
 * Binds contribution ranking rows in a RecyclerView, and separately fetches a host's profile over
 * Volley to show in a CustomDialog with a follow or unfollow button. onBindViewHolder draws the
 * avatar, a medal or rank text, the name, a level badge, the contribution and a sex icon, and
 * sends portrait taps to the listener given through setOnIntenClick. getTheHostInfo stores the
 * parsed profile in mTheHostInf and the open dialog in dialog. guanZhu and NoguanZhu later update
 * both after a POST or DELETE on the same follow URL. Request failures go to showBaseErrorDialog,
 * which forwards them only when the context is one of the two player activities.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.CustomDialog;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.LandPlayerActivity;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imageloader.core.RoundedBitmapDisplayer;
import tv.solvalin.hbtv.model.ContriButionInfo;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class ContriButionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sentinel position for add: appends after the last item instead of inserting at an index.
     */
    public final static int LAST_POSITION = -1; // add to last postion
    protected final static String TAG = ContriButionListAdapter.class.getSimpleName();
    private final Context mContext;
    private String mRoomStr;
    /**
     * Built once by initOptions in the constructor and used for every avatar: default portrait as
     * stub, for an empty URI and on failure, cached in memory and on disk, drawn with rounded
     * corners of radius 120.
     */
    public DisplayImageOptions mPptions;
    /**
     * A non-null list passed to the constructor is kept as the same reference, so add also changes
     * the caller's list.
     */
    private List<ContriButionInfo> mData;
    /**
     * Last profile parsed by getTheHostInfo; guanZhu and NoguanZhu flip its is_followed flag after
     * a successful request.
     */
    public TheHostInf mTheHostInf;
    /**
     * The host dialog last created; getTheHostInfo builds no new one while this one is showing.
     */
    private CustomDialog dialog;
    private RecyclerView mRecyclerView;

    public static interface onIntenClick {
        void OnItemClistLinstener(View v, ContriButionInfo tag, int position);
    }

    /**
     * Null until setOnIntenClick is called; OnItemClick does nothing while it is null.
     */
    private onIntenClick mOnIntenClick = null;

    public void add(ContriButionInfo s, int position) {
        // Example: with 5 items, add(x, -1) inserts at index 5 and notifies that slot; any other
        // position must lie in 0..size, or List.add throws.
        position = position == LAST_POSITION ? getItemCount() : position;
        mData.add(position, s);
        notifyItemInserted(position);
    }

    public ContriButionListAdapter(Context context, List<ContriButionInfo> data, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        mRoomStr = mContext.getString(R.string.footprints_rooms);
        initOptions();
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<ContriButionInfo>();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels any animation still running on a row as it leaves the window.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHold, final int position) {
        final ContriButionInfo info = mData.get(position);
        // Every holder comes from onCreateViewHolder, which only builds NormalHolder, so this cast
        // holds.
        NormalHolder holder = (NormalHolder) baseHold;
        ImageLoader.getInstance().displayImage(info.avatar, holder.mPortraitImg, mPptions);
        int top3Visibility = View.VISIBLE;
        int rankingVisibility = View.INVISIBLE;

        // Rank is taken from the list position: positions 0 to 2 get a medal image and an
        // INVISIBLE rank text that keeps its space, and position 3 onward hides the medal with
        // GONE and shows the text.
        int imageResId = 0;
        switch (position) {
            case 0:
                imageResId = R.mipmap.contribution_1;
                break;
            case 1:
                imageResId = R.mipmap.contribution_2;
                break;
            case 2:
                imageResId = R.mipmap.contribution_3;
                break;
            default:
                top3Visibility = View.GONE;
                rankingVisibility = View.VISIBLE;
                break;
        }
        if (imageResId != 0) {
            holder.mTop3Img.setImageResource(imageResId);
        }
        holder.mTop3Img.setVisibility(top3Visibility);
        holder.mRankingTx.setVisibility(rankingVisibility);
        // The rank text is set on every row, even when hidden; position 3 reads as the ranking
        // title followed by 4.
        holder.mRankingTx.setText(mContext.getString(R.string.ranking_title) + (position + 1));
        holder.mNickNameTx.setText(info.name);

        // Each band of ten picks a badge background, so level 37 uses ic_level30_39. Negative
        // levels fall into the first band, and 50 and above use ic_level50_59.
        int level = info.level;
        if (level < 10) {
            holder.mTvGxLevel.setText("Lv." + level);
            holder.mTvGxLevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level01_09));
        } else if (level >= 10 && level < 20) {
            holder.mTvGxLevel.setText("Lv." + level);
            holder.mTvGxLevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level10_19));
        } else if (level >= 20 && level < 30) {
            holder.mTvGxLevel.setText("Lv." + level);
            holder.mTvGxLevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level20_29));
        } else if (level >= 30 && level < 40) {
            holder.mTvGxLevel.setText("Lv." + level);
            holder.mTvGxLevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level30_39));
        } else if (level >= 40 && level < 50) {
            holder.mTvGxLevel.setText("Lv." + level);
            holder.mTvGxLevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level40_49));
        } else {
            holder.mTvGxLevel.setText("Lv." + level);
            holder.mTvGxLevel.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_level50_59));
        }
        // The tag carries this row's item to OnItemClick, which reads it back with getTag.
        holder.mPortraitImg.setTag(info);
        // A new listener is made on each bind and keeps the position at bind time.
        holder.mPortraitImg.setOnClickListener(new OnItemClick(position));

        PubUiUtils.getInstance().setItemContriBution(info.contribution, holder.mContribution);

        SolvaLinLog.e(TAG, "----------------贡献榜 ==== " + info.value);

        // 如果是最后一个
        if (position == mData.size() - 1) {
            holder.mButtonDivider.setVisibility(View.VISIBLE);
        }

        // 判断只别播放男女图标
        if ("male".equals(info.sex)) {
            holder.mContriSexImg.setImageResource(R.mipmap.me_fragmen_man);
        } else {
            holder.mContriSexImg.setImageResource(R.mipmap.me_fragmen_woman);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so LayoutInflater ignores the layout parameters on the
        // item's root view.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contribution_item, null);
        return new NormalHolder(v);
    }

    public void initOptions() {
        mPptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_defalout_touxiang)
                .showImageForEmptyUri(R.mipmap.ic_defalout_touxiang)
                .showImageOnFail(R.mipmap.ic_defalout_touxiang).cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(120))
                .build();
    }

    /**
     * Passes the bind-time position and the item tagged on the tapped view to mOnIntenClick.
     */
    private class OnItemClick implements View.OnClickListener {
        private int position;

        public OnItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mOnIntenClick != null) {
                mOnIntenClick.OnItemClistLinstener(view, (ContriButionInfo) view.getTag(), position);
            }
        }
    }

    public void setOnIntenClick(onIntenClick onIntenClick) {
        this.mOnIntenClick = onIntenClick;
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView mPortraitImg;
        public ImageView mTop3Img;
        public TextView mNickNameTx;
        public TextView mContribution;
        public View mButtonDivider;
        public TextView mRankingTx;
        public ImageView mContriSexImg;
        public TextView mTvGxLevel;

        public NormalHolder(View view) {
            super(view);
            mContriSexImg = (ImageView) view.findViewById(R.id.contri_sex_img);
            mPortraitImg = (ImageView) view.findViewById(R.id.portrait_img);
            mTop3Img = (ImageView) view.findViewById(R.id.top3_img);
            mNickNameTx = (TextView) view.findViewById(R.id.nickname_tx);
            mContribution = (TextView) view.findViewById(R.id.contribution_value_tx);
            mButtonDivider = view.findViewById(R.id.button_divider);
            mRankingTx = (TextView) view.findViewById(R.id.ranking_tx);
            mTvGxLevel = (TextView) view.findViewById(R.id.gx_level);
        }
    }


    /**
     * Loads one host's profile and, if it parses and no dialog is showing, builds and shows the
     * profile dialog with a follow or unfollow button.
     */
    public void getTheHostInfo(final String compere_id) {
        // The compere id is appended directly to the base URL; the request carries the user
        // Authorization header and the shared retry policy.
        final String pushUrl = Constants.THEHOST_INFO + compere_id;
        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
        StringRequest strRequest = new StringRequest(Request.Method.GET, pushUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String message) {
                        SolvaLinLog.e(TAG, "查询主播信息成功 mTheHostInf =" + message.toString());
                        try {
                            // When parsing throws, mTheHostInf keeps whatever value it held
                            // before.
                            mTheHostInf = JsonUtils.getCompere(message);
                        } catch (Exception e) {
                        }
                        if (mTheHostInf != null) {
                            // A tap that arrives while the previous dialog is still open builds
                            // nothing new.
                            if (dialog == null || !dialog.isShowing()) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                                builder.initImageLoad();
                                builder.setEarned(mTheHostInf.earned);
                                builder.setConsumed(mTheHostInf.consumed);
                                builder.setFans("" + mTheHostInf.follows);
                                builder.setHuozan("" + mTheHostInf.likes);
                                builder.setDistance(mTheHostInf.distance);
                                builder.setTitle(mTheHostInf.display_name);
                                builder.setRoomNumber("" + mTheHostInf.room_id);
                                builder.setGerenshuoming(mTheHostInf.desc);
                                builder.setSex(mTheHostInf.sex);
                                builder.setDiaLevel(mTheHostInf.level);
                                builder.setIsJubaoHiden(true);
                                // A null or non-numeric total_contribution shows no dialog.
                                int gx;// 贡献值
                                try {
                                    // Example: "1500" becomes 1500 before PubUiUtils formats it as
                                    // the dialog's contribution figure.
                                    gx = Integer.parseInt(mTheHostInf.total_contribution);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                builder.setGongxianbang(PubUiUtils
                                        .getInstance().setItemContriBution(gx));
                                if (!TextUtils.isEmpty(mTheHostInf.avatar)) {
                                    builder.setTouxiangUrl(mTheHostInf.avatar);
                                }
                                // dialog keeps the created instance so the follow handlers below
                                // can dismiss it.
                                dialog = builder.create();
                                // 是否是自己的房间id
                                if (compere_id.equals(CacheUtils.getString("user_id"))) {
                                    builder.setButtonVisibility(View.INVISIBLE);
                                } else {
                                    // 不是自己的房间id
                                    builder.setButtonVisibility(View.VISIBLE);
                                }
                                // 是否关注了
                                if (mTheHostInf.is_followed) {
                                    builder.setOnclick(mContext, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The cached ISLOGIN flag is read at tap time; when it
                                            // is false, the login prompt is shown and no request
                                            // is sent.
                                            if (!CacheUtils.getBoolean("ISLOGIN")) {
                                                // 判断没有没有登陆
                                                isLog();
                                            } else {
                                                NoguanZhu(v, compere_id);
                                            }

                                        }
                                    }, true);
                                } else {
                                    builder.setOnclick(mContext, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!CacheUtils.getBoolean("ISLOGIN")) {
                                                // 判断没有没有登陆
                                                isLog();
                                            } else {

                                                // Following is refused with a one-button failure
                                                // dialog, whose callbacks do nothing, when the
                                                // cached display_name equals the host's nickname.
                                                if (!CacheUtils.getString("display_name").equals(mTheHostInf.nickname)) {
                                                    guanZhu(v, compere_id);
                                                } else {
                                                    PubUiUtils.getInstance().showOneBtnDialog(mContext, "关注失败",
                                                            new PubUiUtils.PublicDiaologCallback() {
                                                                @Override
                                                                public void onConfirm() {

                                                                }

                                                                @Override
                                                                public void onCancel() {

                                                                }
                                                            });
                                                }

                                            }
                                        }
                                    }, false);
                                }
                                // The user can dismiss the dialog with the back key.
                                dialog.setCancelable(true);
                                dialog.show();
                            }

                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError message) {
                        try {
                            SolvaLinLog.e(TAG, "请求主播信息失败==" + message.toString());
                        } catch (Exception e) {
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built on each call, so the current authorization value is read when
                // Volley sends the request.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return headers;
            }
        };
        strRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        // Queued on the application-wide Volley queue; the listeners run later on the main thread,
        // after this method has returned.
        SolvaLinApplication.getQueue().add(strRequest);
    }

    public void guanZhu(final View v, final String compere_id) {
        // Follow and unfollow use the same URL and differ only in method: POST here, DELETE in
        // NoguanZhu.
        String guanzhuUrl = Constants.USER_GUANZHU + compere_id;
        StringRequest request = new StringRequest(Request.Method.POST, guanzhuUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        SolvaLinLog.e(TAG, "关注成功== :" + s.toString());
                        // On success the tapped button takes the followed background, the stored
                        // flag becomes true, and any open dialog is closed.
                        v.setBackground(mContext.getResources().getDrawable(R.drawable.btn_landandport_dialogyes));
                        mTheHostInf.is_followed = true;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        PubUiUtils.showToast(R.string.concern_success);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    SolvaLinLog.e(TAG, "关注失败== STATECODE:");
                    // A visible error appears only when the context is a player activity;
                    // otherwise the failure is only logged.
                    showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authorization = DeviceInfo.getUserAuthorization(mContext);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    public void NoguanZhu(final View v, final String compere_id) {
        SolvaLinLog.e(TAG, "执行取消关注= ");
        String guanzhuUrl = Constants.USER_GUANZHU + compere_id;
        StringRequest request = new StringRequest(Request.Method.DELETE, guanzhuUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        SolvaLinLog.e(TAG, "取消关注成功== " + s.toString());
                        // Mirrors guanZhu: the button gets the unfollowed background, the stored
                        // flag becomes false, and the dialog is dismissed.
                        v.setBackground(mContext.getResources().getDrawable(R.drawable.btn_task_item_select));
                        mTheHostInf.is_followed = false;
                        dialog.dismiss();
                        PubUiUtils.showToast(R.string.away_concern_success);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    SolvaLinLog.e(TAG, "取消关注失败== ");
                    showBaseErrorDialog(volleyError);
                } catch (Exception e) {
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authorization = DeviceInfo.getUserAuthorization(mContext);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    public void showBaseErrorDialog(VolleyError message) {
        // The two checks run independently; a context that is neither player activity gets no
        // dialog.
        if (mContext instanceof LandPlayerActivity) {
            ((LandPlayerActivity) mContext).showErrorDialogAS(message);
        }
        if (mContext instanceof PortPlayerActivity) {
            ((PortPlayerActivity) mContext).showErrorDialogAS(message);
        }
    }

    /**
     * 没有登录提示
     */
    public void isLog() {
        // 判断是否需要登录
        PubUiUtils.getInstance().showTwoBtnDialog(mContext, new PubUiUtils.PublicDiaologCallback() {
            // Both callbacks of the login prompt are empty, so neither choice triggers any action
            // in this adapter.
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }

        });
    }


}
