/*
 * Binds footprint MainVideoInfo items to rows that show an avatar, room tag, nickname, level, room
 * number, sex icon and a follow toggle. The list passed to the constructor is kept by reference,
 * so its owner adds items and then calls notify. Tapping a row hands the item to NetRequestTool
 * together with the callback. The follow button calls guanZhu, which sends a POST to follow or a
 * DELETE to unfollow; on success it flips is_followed and restyles the row if that row is still on
 * screen. onCliskEvent opens a landscape or portrait player, chosen from the stream's width and
 * height.
 */
package tv.solvalin.hbtv.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.LandPlayerActivity;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.home.activity.BestHotAdapter;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.imageloader.ImageLoader;
import tv.solvalin.hbtv.imageloader.core.RoundedBitmapDisplayer;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.NetRequestTool;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * A simple list adapter for {@link RecyclerView}
 */
public class SimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LAST_POSITION = -1;
    private final Context mContext;
    protected static final String TAG = SimpleAdapter.class.getSimpleName();
    private BestHotAdapter.TicketsCallback mTicketsCallback;
    /**
     * When this is false, the follow button stays hidden on every row.
     */
    private boolean isFootPrint = false;
    private List<MainVideoInfo> mData;
    /**
     * Kept so that an asynchronous follow response can find the holder currently showing the
     * position it changed.
     */
    private RecyclerView mRecyclerView;
    private DisplayImageOptions options;


    public SimpleAdapter(Context context, List<MainVideoInfo> data, RecyclerView recyclerView, boolean isfootPrint,
                         BestHotAdapter.TicketsCallback ticketsCallback) {
        mTicketsCallback = ticketsCallback;
        mContext = context;
        isFootPrint = isfootPrint;
        mRecyclerView = recyclerView;
        // A null list is replaced by a private empty list, so getItemCount returns 0 instead of
        // throwing.
        if (data != null) {
            mData = data;
        } else
            mData=new ArrayList<>();
        // One default avatar serves as the placeholder, the image for an empty URI and the image
        // on load failure.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_defalout_touxiang)
                .showImageForEmptyUri(R.mipmap.ic_defalout_touxiang)
                .showImageOnFail(R.mipmap.ic_defalout_touxiang)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(120)).build();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation so that a recycled row does not carry it into its next
        // binding.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MainVideoInfo inf = mData.get(position);
        // Every holder comes from onCreateViewHolder, which only builds NormalHolder, so this cast
        // matches.
        NormalHolder inHolder = (NormalHolder) holder;
        inHolder.mClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up again at click time using the position captured when the
                // row was bound.
                NetRequestTool.getInstance().onCliskEvent(mData.get(position), true, mContext, mTicketsCallback);
            }
        });

        // The click listener is set before this check, so a null item still gets a clickable row,
        // but its other views keep their old contents.
        if (inf != null) {
            ImageLoader.getInstance().displayImage(inf.avatar,
                    inHolder.mThumbnailImg, options);
            // room_tags "abc" is shown as "#abc"; a null or empty value clears the text.
            if(TextUtils.isEmpty(inf.room_tags))
                inHolder.mGameTypeTx.setText("");
            else
                inHolder.mGameTypeTx.setText("#" + inf.room_tags);

            inHolder.mNickNameTx.setText(inf.compere);
            // "Lv.01" is a placeholder that setLevel then replaces; an empty level counts as 0,
            // and a non-numeric level throws NumberFormatException.
            inHolder.mLevelTx.setText("Lv.01");
            int level = 0;
            if (!TextUtils.isEmpty(inf.level)) {
                level = Integer.parseInt(inf.level);
            }
            PubUiUtils.getInstance().setLevel(level, inHolder.mLevelTx);

            inHolder.mSolvalinNoTx.setText(mContext.getString(R.string.app_room_name_plus) + inf.room_id);
            if (TextUtils.isEmpty(inf.sex)) {
                inHolder.mSexImg.setVisibility(View.GONE);
            } else {
                inHolder.mSexImg.setVisibility(View.VISIBLE);
                // Sex is compared with the localized man string; any other non-empty value shows
                // the woman icon.
                if (mContext.getString(R.string.sex_man).equals(inf.sex))
                    inHolder.mSexImg.setImageResource(R.mipmap.me_fragmen_man);
                else
                    inHolder.mSexImg.setImageResource(R.mipmap.me_fragmen_woman);
            }

            // The follow button appears only in footprint mode, and only for a host whose id is
            // not null and differs from the cached user_id, so users never see a follow button on
            // their own rooms.
            if (isFootPrint && inf.compere_id != null && !inf.compere_id.equals(CacheUtils.getString("user_id"))) {
                // A host who is already followed gets the unfollow label and style.
                if (inf.is_followed) {
                    inHolder.mGunZhuBtn.setText(R.string.dialog_noguanzhu);
                    inHolder.mGunZhuBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_landandport_dialogyes));
                } else {
                    inHolder.mGunZhuBtn.setText(R.string.dialog_guanzhu);
                    inHolder.mGunZhuBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_task_item_select));
                }
                inHolder.mGunZhuBtn.setVisibility(View.VISIBLE);
                inHolder.mGunZhuBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guanZhu(position);
                    }
                });

            } else {
                inHolder.mGunZhuBtn.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Users who are not logged in see only a two-button dialog whose callbacks do nothing, so no
     * request is sent.
     */
    public void guanZhu(final int postion) {
        if (!CacheUtils.getBoolean("ISLOGIN")) {
            PubUiUtils.getInstance().showTwoBtnDialog(mContext, new PubUiUtils.PublicDiaologCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

            });
        } else {

            final MainVideoInfo mMainVideoInfo = mData.get(postion);
            if (mMainVideoInfo != null) {

                // The host id is appended directly to USER_GUANZHU; only the HTTP method tells the
                // server whether to follow or unfollow.
                String guanzhuUrl = Constants.USER_GUANZHU + mMainVideoInfo.compere_id;
                SolvaLinLog.e(TAG, "关注ID :" + mMainVideoInfo.compere_id);
                // Unfollow with DELETE, follow with POST
                int requestMethod = mMainVideoInfo.is_followed ? Request.Method.DELETE : Request.Method.POST;
                StringRequest request = new StringRequest(requestMethod, guanzhuUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        SolvaLinLog.e(TAG, "关注成功== :" + response.toString());
                        // The toast is chosen before the flag flips, so it describes the action
                        // that just succeeded.
                        if (mMainVideoInfo.is_followed) {
                            PubUiUtils.showToast(R.string.away_concern_success);
                        } else {
                            PubUiUtils.showToast(R.string.concern_success);
                        }
                        mMainVideoInfo.is_followed = !mMainVideoInfo.is_followed;
                        // If the position is no longer on screen this returns null; only the model
                        // flag changes, and the next bind styles the row from it.
                        RecyclerView.ViewHolder hol = mRecyclerView.findViewHolderForAdapterPosition(postion);
                        if (hol != null) {
                            NormalHolder holder = (NormalHolder) hol;
                            if (mMainVideoInfo.is_followed) {
                                holder.mGunZhuBtn.setText(R.string.dialog_noguanzhu);
                                holder.mGunZhuBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_landandport_dialogyes));
                            } else {
                                holder.mGunZhuBtn.setText(R.string.dialog_guanzhu);
                                holder.mGunZhuBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_task_item_select));
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // networkResponse is null when no response arrived, for example on a
                        // timeout; the resulting exception is caught below, as is a body that is
                        // not JSON.
                        try {
                            SolvaLinLog.e(TAG, "关注失败== STATECODE:" + volleyError.networkResponse.statusCode);
                            String responseBody = new String(volleyError.networkResponse.data, "UTF-8").toString();
                            JSONObject jsonObject = new JSONObject(responseBody);
                            SolvaLinLog.e(TAG, jsonObject.toString());
                            // Of all failures, only one whose error_code is 401 opens the failure
                            // dialog.
                            if (jsonObject.optInt("error_code") == 401) {
                                PubUiUtils.getInstance().showTipFailDialog(mContext, volleyError, null);
                            }
                        } catch (Exception e) {
                            // missing or non-JSON error response is ignored
                        }
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        String authorization = DeviceInfo.getUserAuthorization(mContext);
                        headers.put("Authorization", authorization);
                        return headers;
                    }
                };
                request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
                SolvaLinApplication.getQueue().add(request);

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_footprints, parent, false);
        // Every row uses the same item_footprints layout, whatever the view type.
        RecyclerView.ViewHolder holer = new NormalHolder(v);

        return holer;
    }

    public void onCliskEvent(int position, boolean isTop) {
        MainVideoInfo mainInfo = mData.get(position);
        // Width 1 and height 0 are defaults that make an item without live_info open the landscape
        // player.
        int width = 1;
        int height = 0;
        if (mainInfo == null)
            SolvaLinLog.e(TAG, "mainInfo == null");
        else {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (mainInfo != null) {
                if (mainInfo.live_info != null) {
                    width = mainInfo.live_info.width;
                    height = mainInfo.live_info.height;
                }
                // The whole item is passed to the player under the key "liveingandromminfo".
                bundle.putSerializable("liveingandromminfo", mData.get(position));
            }
            SolvaLinLog.e(TAG, "准备进入直播间 width =" + width + " height =" + height);
            // For 1280x720 the landscape player opens; for 720x1280 the portrait player opens;
            // equal sizes also open the portrait player.
            if (width > height) {
                intent.setClass(mContext, LandPlayerActivity.class);
                SolvaLinLog.e(TAG, "进入横屏");
            } else {
                intent.setClass(mContext, PortPlayerActivity.class);
                SolvaLinLog.e(TAG, "进入竖屏");
            }
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
    /**
     * Each row view is looked up once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView mThumbnailImg;
        public TextView mLevelTx;
        public TextView mNickNameTx;
        public TextView mGameTypeTx;
        public View mClickView;
        public TextView mSolvalinNoTx;
        public ImageView mSexImg;
        public TextView mGunZhuBtn;

        public NormalHolder(View view) {
            super(view);
            mLevelTx = (TextView) view.findViewById(R.id.fp_level_tx);
            mNickNameTx = (TextView) view.findViewById(R.id.fp_nickname);
            mGameTypeTx = (TextView) view.findViewById(R.id.fp_gamentype_tx);
            mThumbnailImg = (ImageView) view.findViewById(R.id.fp_img);
            mClickView = view.findViewById(R.id.top_view);
            mSolvalinNoTx = (TextView) view.findViewById(R.id.fp_hbno_tx);
            mSexImg = (ImageView) view.findViewById(R.id.sex_img);
            mGunZhuBtn = (TextView) view.findViewById(R.id.gp_guanzhu_btn);
        }
    }
}
