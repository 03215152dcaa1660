/*
 * Shows the answer choices of a quiz round in a RecyclerView and lets a player pick one. Taps stay
 * locked until setStatus supplies the correct answer id and opens picking. The first tap that
 * qualifies locks picking again, marks the choice right or wrong in place, and posts it to the
 * server. The post uses the room id from setRoomID and the round id from setmAnswerId, so both
 * must be set before a tap. The IQWarView passed in decides whether a tap counts, and the item
 * listener hears of a pick only after the server accepts it.
 */
package tv.solvalin.hbtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.AnswerInf;
import tv.solvalin.hbtv.ui.JsonObjectRequestHBTV;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.view.IQWarView;

public class IQAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface commitSelectedCallback {
        void commitSuccess();

        void commitError();
    }

    public interface onItemClick {
        void onItemClick(int position);
    }

    private final String TAG = "IQWarView";
    /**
     * Starts true, so no tap counts until setStatus runs. A counted tap sets it back to true,
     * which allows one pick per setStatus call.
     */
    private boolean isSelected = true;
    private onItemClick onItemClickListener = null;
    private Context mContext;
    public List<AnswerInf> list;
    /**
     * Compared with mAnsId, so it holds an answer id, not a list position; -1 marks nothing unless
     * an item's id is -1.
     */
    public int mRightIndex = -1;
    public int mErrorIndex = -1;
    /**
     * The correct answer id; while it is -1, taps stay locked.
     */
    public int mAnswer = -1;
    /**
     * Sent as round_id with each pick.
     */
    public int mAnswerId;
    private String mRoomID;
    private IQWarView mIQWarView;
    /**
     * Set once in the constructor and applied by every TikaHolder.
     */
    private int mItemWidth;

    private int mItemHeight;

    public void setOnItemClickListener(onItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setRoomID(String roomID) {
        this.mRoomID = roomID;
    }

    public void setmAnswerId(int mAnswerId) {
        this.mAnswerId = mAnswerId;
    }

    public IQAnswerAdapter(Context context, List<AnswerInf> list, IQWarView iqWarView) {
        this.mContext = context;
        this.list = list;
        if (mItemWidth==0)
        {
            // Four items share the screen width less a 10 dp margin, using integer division. For a
            // 1080-pixel screen where dip2px returns 30, each item gets (1080 - 30) / 4 = 262
            // pixels.
            mItemWidth=(PubUiUtils.getScreenWidth(mContext)-PubUiUtils.dip2px(context,10))/4;
        }
        this.mIQWarView = iqWarView;
    }


    /**
     * Sets the marks and the correct answer together and reopens picking. The caller still has to
     * refresh the list for the new marks to show.
     */
    public void setStatus(int RightIndex, int ErrorIndex, int answer) {
        mRightIndex = RightIndex;
        mErrorIndex = ErrorIndex;
        mAnswer = answer;
        isSelected = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so no layout params are made for the root here; TikaHolder
        // sets the width on the inner content view instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iq_answer_item, null);
        return new TikaHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerInf answerInf = list.get(position);
        if (answerInf != null) {
            final TikaHolder roomViewHolder = (TikaHolder) holder;
            roomViewHolder.mTvTika.setText(answerInf.mAnsContent);
            // Each bind makes a new listener holding this position, so a tap reads the item at
            // that position when it was bound.
            roomViewHolder.mTvTika.setOnClickListener(new myOnclick(position));
            // Right takes precedence over wrong. Any other item is reset to no icon and the
            // unselected background, which clears marks left on a recycled holder.
            if (mRightIndex == answerInf.mAnsId) {
                roomViewHolder.mStatusImg.setImageResource(R.mipmap.answer_right);
                roomViewHolder.mStatusImg.setVisibility(View.VISIBLE);
                roomViewHolder.mTvTika.setBackgroundResource(R.mipmap.iq_item_selected);
            } else if (mErrorIndex == answerInf.mAnsId) {
                roomViewHolder.mStatusImg.setImageResource(R.mipmap.answer_error);
                roomViewHolder.mStatusImg.setVisibility(View.VISIBLE);
                roomViewHolder.mTvTika.setBackgroundResource(R.mipmap.iq_item_unselected);
            }
            else {
                roomViewHolder.mStatusImg.setVisibility(View.GONE);
                roomViewHolder.mTvTika.setBackgroundResource(R.mipmap.iq_item_unselected);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class TikaHolder extends RecyclerView.ViewHolder {
        public TextView mTvTika;
        public ImageView mStatusImg;
        public View mMainView;


        public TikaHolder(View itemView) {

            super(itemView);
            mTvTika = (TextView) itemView.findViewById(R.id.item_tx);
            mStatusImg = (ImageView) itemView.findViewById(R.id.status_img);
            mMainView = itemView.findViewById(R.id.content_view);

            // The content view's own params are reused with only the width changed, so every item
            // gets the adapter's computed width.
            ViewGroup.LayoutParams params = mMainView.getLayoutParams();
            params.width = mItemWidth; // 宽度
            mMainView.setLayoutParams(params);
        }
    }


    /**
     * Builds {"round_id": reply, "answer": answer}, Base64-encodes its text and sends it as the
     * "data" field of a JSON POST to the room's reply URL. The outcome is reported through
     * callback. If building the request throws, the exception is printed and nothing is sent, so
     * neither callback method runs.
     */
    private void commitSelected(int reply, int answer, final commitSelectedCallback callback) {
        String url = Constants.DICEREPLYRESULT + mRoomID + "/reply";
        SolvaLinLog.e(TAG, "TRACE3 提交第 " + reply + " 题答案 ");

        try {
            JSONObject dataParams = new JSONObject();
            dataParams.put("round_id", reply);
            dataParams.put("answer", answer);

            JSONObject JosnParams = new JSONObject();
            // getBytes uses the platform default charset.
            String Base64Params = Base64.encodeToString(dataParams.toString().getBytes(), Base64.DEFAULT);
            JosnParams.put("data", Base64Params);
            SolvaLinLog.e(TAG, "commitSelected Base64Params =" + Base64Params + "-----");

            JsonRequest<JSONObject> reques = new JsonObjectRequestHBTV(Request.Method.POST, url, JosnParams, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (callback != null) {
                        callback.commitSuccess();
                    }
                    SolvaLinLog.e(TAG, "commitSelected 成功 =" + response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The callback is told before the error body is read, so a failure while
                    // reading that body cannot keep it from running.
                    if (callback != null)
                        callback.commitError();

                    try {
                        SolvaLinLog.e(TAG, "commitSelected失败 =");
                        if (error.networkResponse != null) {
                            SolvaLinLog.e(TAG, "commitSelected失败 =" + error.networkResponse.statusCode);
                            // The body is decoded as UTF-8 and parsed as JSON only to log it; a
                            // body that is not JSON throws, and the catch below prints it.
                            String str = new String(error.networkResponse.data, "UTF-8");
                            JSONObject jsonObject = new JSONObject(str);
                            SolvaLinLog.e(TAG, "openAndgrab== str:" + jsonObject.toString());

                        } else {
                            SolvaLinLog.e(TAG, "commitSelected失败 networkResponse == null");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Volley asks for these headers when it sends the request, so the
                    // authorization value is the one DeviceInfo holds at that moment.
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                    return headers;
                }
            };
            reques.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            SolvaLinApplication.getQueue().add(reques);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class myOnclick implements View.OnClickListener {
        public int position;

        public myOnclick(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            // A tap counts only when the player is in the game or is the compere, the correct
            // answer is known, and no pick has been made since setStatus.
            if ((mIQWarView.mIsJoinGame || mIQWarView.mIsCompere)&& mAnswer != -1 && !isSelected) {
                isSelected = true;
                // With mAnswer 3, tapping the item with id 3 marks it right; tapping id 2 marks 3
                // right and 2 wrong. A correct pick leaves mErrorIndex as setStatus set it.
                if (list.get(position).mAnsId == mAnswer)
                    mRightIndex = list.get(position).mAnsId;
                else {
                    mRightIndex = mAnswer;
                    mErrorIndex = list.get(position).mAnsId;
                }
                // The marks are redrawn before the request goes out, so they show whatever the
                // server replies. commitError does nothing, and picking stays locked.
                notifyDataSetChanged();
                commitSelected(mAnswerId, list.get(position).mAnsId, new commitSelectedCallback() {
                    @Override
                    public void commitSuccess() {
                        // The listener is told only on success, with the tapped position.
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(position);
                    }

                    @Override
                    public void commitError() {

                    }
                });
            }
        }
    }

}
