/*
 * Dialog that lets the user pick either a difficulty from five top tiles (sent as "1" to "5") or a
 * question category loaded from the server, then passes a parameter map to the gameStartLive
 * callback and dismisses. The constructor calls initUI, which queues the category request and
 * builds the first screen. The response appends to mIQTypeList, which every adapter shares by
 * reference. Tile selection lives in each tile's Boolean tag plus mBefId, and category selection
 * lives in the adapter's mSelectedIndex, which decides the map key on commit. initUITwo builds a
 * vertical list screen whose back button rebuilds the first screen through initUI.
 */
package tv.solvalin.hbtv.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.adapter.ReadLiveInteractiveAdapter;
import tv.solvalin.hbtv.model.IQTypeInfo;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class InteractiveDialogUtil extends Dialog implements View.OnClickListener {
    public static final String TAG = InteractiveDialogUtil.class.getSimpleName();
    /** 提交 **/
    private Button mBtnCommit, mBtnCommit2;
   /** 简单、普通、中等、困难、噩梦  **/
    private LinearLayout mLlayoutEasy, mLlayoutNormal, mLlayoutMedium, mLlayoutDifficult, mLlayoutNightmare;
    /** 返回 **/
    private ImageView mIvBack;
    private TextView mTvTitle2;
    private Context mContext;
    /**题目分类的适配器**/
    private ReadLiveInteractiveAdapter mReadLiveInteractiveAdapter;
    private RecyclerView mRlvTika, mRlvTika2;
    /**
     * Keys are the clickable container ids (the "...layout" ids used in onClick), while the values
     * are the inner tiles whose background and tag change.
     */
    private Map<Integer, LinearLayout> mTopViews = new HashMap<>();
    /**
     * The value sent on commit, holding either a difficulty number or a category_id. It starts as
     * "1" to match the Easy tile that initUI preselects.
     */
    private String mRecyclerSelected = "1";
    /**
     * The same list object is handed to every adapter, so appending here and notifying the current
     * adapter is enough to show new categories.
     */
    private List<IQTypeInfo> mIQTypeList = new ArrayList<>();
    /**
     * Row position highlighted on the second screen, where -1 means none is highlighted yet.
     */
    private int mTitleIndex = -1;
    /**缓存点击过的ID**/
    private int mBefId = -1;
    /**
     * May be null, in which case commit only dismisses the dialog.
     */
    public gameStartLive mgameStartLive;
    /**
     * Once toggled, every tile uses this pair of backgrounds, including Easy, whose first
     * highlight comes from its own drawable in initUI.
     */
    private final int mSelectedDrawable = R.mipmap.ic_iq_medium_selected;
    private final int noSelectedDrawable = R.mipmap.ic_iq_medium_noselect;

    /**
     * initUI runs inside the constructor, so the category request is already queued and the first
     * screen is set before the caller shows the dialog.
     */
    public InteractiveDialogUtil(Context context, gameStartLive gameStartLive) {
        super(context, R.style.bt_dialog);
        mContext = context;
        mgameStartLive = gameStartLive;
        initUI();
    }

    /**
     * 判断状态
     **/
    public boolean isSelected(Object obj) {
        // A null tag (tiles never toggled) reads as unselected. Only Boolean tags are ever set
        // here, and any other tag type would throw ClassCastException on the cast.
        if (obj == null) {
            return false;
        } else {
            return (boolean) obj;
        }
    }

    private void initUI() {
        // Only queues the request here. Its response handler uses mReadLiveInteractiveAdapter,
        // which is assigned further down in this method.
        getIQType();
        View view = LayoutInflater.from(mContext).inflate(R.layout.readylive_interactive_dialog_rule1, null);
        mLlayoutEasy = (LinearLayout) view.findViewById(R.id.ll_readylive_dialog_easy);
        // Easy starts selected: its tag is true and mBefId holds its container id, matching the
        // initial mRecyclerSelected of "1".
        mLlayoutEasy.setTag(true);
        mLlayoutEasy.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.ic_iq_easy_selected));
        mBefId = R.id.ll_readylive_dialog_easylayout;
        mBtnCommit = (Button) view.findViewById(R.id.btn_readylive_commit);
        mLlayoutNormal = (LinearLayout) view.findViewById(R.id.ll_readylive_dialog_normal);
        mLlayoutMedium = (LinearLayout) view.findViewById(R.id.ll_readylive_dialog_medium);
        mLlayoutDifficult = (LinearLayout) view.findViewById(R.id.ll_readylive_dialog_difficult);
        mLlayoutNightmare = (LinearLayout) view.findViewById(R.id.ll_readylive_dialog_nightmare);

        mTopViews.put(R.id.ll_readylive_dialog_easylayout, mLlayoutEasy);
        mTopViews.put(R.id.ll_readylive_dialog_normallayout, mLlayoutNormal);
        mTopViews.put(R.id.ll_readylive_dialog_mediumlayout, mLlayoutMedium);
        mTopViews.put(R.id.ll_readylive_dialog_difficultlayout, mLlayoutDifficult);
        mTopViews.put(R.id.ll_readylive_dialog_nightmarelayout, mLlayoutNightmare);

        // Listeners sit on the container ids, which are the ids that onClick switches on and the
        // keys of mTopViews.
        view.findViewById(R.id.ll_readylive_dialog_easylayout)
                .setOnClickListener(this);
        view.findViewById(R.id.ll_readylive_dialog_normallayout)
                .setOnClickListener(this);
        view.findViewById(R.id.ll_readylive_dialog_mediumlayout)
                .setOnClickListener(this);
        view.findViewById(R.id.ll_readylive_dialog_difficultlayout)
                .setOnClickListener(this);
        view.findViewById(R.id.ll_readylive_dialog_nightmarelayout)
                .setOnClickListener(this);

        mBtnCommit.setOnClickListener(this);

        // 适配器相关
        mRlvTika = (RecyclerView) view.findViewById(R.id.rlv_dia_readylive_tika);
        mRlvTika.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除阴影
        //Set the layout manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRlvTika.setLayoutManager(gridLayoutManager);
        mReadLiveInteractiveAdapter = new ReadLiveInteractiveAdapter(mContext, mIQTypeList);
        //Set the adapter
        mRlvTika.setAdapter(mReadLiveInteractiveAdapter);
        mReadLiveInteractiveAdapter.setOnItemClickListener(new ReadLiveInteractiveAdapter.onItemClick() {
            @Override
            public void onItemClick(TextView textView, String string, int postion) {
                // A category pick overwrites mRecyclerSelected with its category_id, enables
                // commit and un-highlights the last tile. Whether commit sends "category" or
                // "difficulty" is decided by the adapter's mSelectedIndex, not by this callback.
                mRecyclerSelected = mIQTypeList.get(postion).category_id;
                mBtnCommit.setEnabled(true);
                View befView = mTopViews.get(mBefId);
                if (befView != null) {
                    befView.setBackgroundDrawable(mContext.getResources().getDrawable(noSelectedDrawable));
                    befView.setTag(false);
                }
            }
        });

        // Replaces the whole content view, so calling initUI again builds fresh views and rebinds
        // every field.
        setContentView(view);
        setCanceledOnTouchOutside(true); // 点击外部取消
    }

    /**
     * Builds a new list of seven fixed labels on every call.
     */
    public List<String> getdate2() {
        List<String> fenlei = new ArrayList<String>();
        fenlei.add("世界之最");
        fenlei.add("万万没想到");
        fenlei.add("神题目");
        fenlei.add("冷知识");
        fenlei.add("脑筋急转弯");
        fenlei.add("谜语");
        fenlei.add("新节操字典");
        return fenlei;
    }

    /**
     * Second screen: a vertical list over the same mIQTypeList with a new adapter. Assigning that
     * adapter to the field means later request responses and commit checks refer to it rather than
     * to the grid's adapter.
     */
    private void initUITwo(String title2) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.readylive_interactive_dialog_rule2, null);
        mTvTitle2 = (TextView) view.findViewById(R.id.tv_readylive_dia_title2);
        // Appends to the layout's own title text rather than replacing it.
        mTvTitle2.setText(mTvTitle2.getText() + title2);
        mIvBack = (ImageView) view.findViewById(R.id.img_readylive_diaback);
        mRlvTika2 = (RecyclerView) view.findViewById(R.id.rlv_dia_readylive_tika2);
        mRlvTika2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mBtnCommit2 = (Button) view.findViewById(R.id.btn_readylive_dialog_commit2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRlvTika2.setLayoutManager(linearLayoutManager);
        mReadLiveInteractiveAdapter = new ReadLiveInteractiveAdapter(mContext, mIQTypeList);
        mRlvTika2.setAdapter(mReadLiveInteractiveAdapter);
        mReadLiveInteractiveAdapter.istop = false;
        mReadLiveInteractiveAdapter.notifyDataSetChanged();

        mReadLiveInteractiveAdapter.setOnItemClickListener(new ReadLiveInteractiveAdapter.onItemClick() {

            @Override
            public void onItemClick(TextView textView, String date, int postion) {
                // Only highlights the row and restyles mBtnCommit2. mRecyclerSelected is not
                // changed here.
                setTitleSelected(postion);
                mBtnCommit2.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.dia_readylive_btn_queding));
            }
        });
        // Back returns to the first screen through onClick, which calls initUI.
        mIvBack.setOnClickListener(this);

        setContentView(view);
        setCanceledOnTouchOutside(true); // 点击外部取消
    }

    // 设置title的选中
    private void setTitleSelected(int postion) {
        // The old row must be cleared before mTitleIndex is overwritten, or clearTitleSelected
        // would reset the row just chosen.
        clearTitleSelected();
        mTitleIndex = postion;
        setItemTextColor(postion);
    }

    // 取消title的选中
    private void clearTitleSelected() {
        if (mTitleIndex >= 0) {
            // Returns null for rows that are not currently laid out, so an off-screen row keeps
            // whatever style the adapter binds to it.
            RecyclerView.ViewHolder viewHolder = mRlvTika2.findViewHolderForAdapterPosition(mTitleIndex);
            if (viewHolder != null) {
                ReadLiveInteractiveAdapter.TikaHolder tikaHolder = (ReadLiveInteractiveAdapter.TikaHolder) viewHolder;
                tikaHolder.mTvTika.setTextColor(mContext.getResources().getColor(R.color.white));
                tikaHolder.mTvTika.setTextSize(14);

                SolvaLinLog.e(TAG, "clearTitleSelected 执行");
            }
        }
    }

    // 设置title选中颜色
    private void setItemTextColor(int postion) {
        // Highlights the row at 16 with report_color1. It does nothing if that row has no laid-out
        // holder.
        RecyclerView.ViewHolder holder = mRlvTika2.findViewHolderForAdapterPosition(postion);
        if (holder != null) {
            ReadLiveInteractiveAdapter.TikaHolder itemHolder = (ReadLiveInteractiveAdapter.TikaHolder) holder;
            itemHolder.mTvTika.setTextColor(mContext.getResources().getColor(R.color.report_color1));
            itemHolder.mTvTika.setTextSize(16);
        }
    }

    /**
     * Toggles one top tile. Example: with Easy selected (mBefId = Easy), a click on Normal finds a
     * null tag and takes the else branch. Easy gets the unselected background and tag false,
     * Normal gets the selected background and tag true, and mBefId becomes Normal. A second click
     * on Normal takes the first branch, which deselects it and disables commit, while mBefId stays
     * Normal.
     */
    private void setTopSelectedVies(int id) {
        // Picking a tile clears any category selection, so a following commit sends "difficulty".
        if (mReadLiveInteractiveAdapter.mSelectedIndex != -1) {
            mReadLiveInteractiveAdapter.mSelectedIndex = -1;
            mReadLiveInteractiveAdapter.notifyDataSetChanged();
        }
        // Only ids stored in mTopViews are passed in, so this lookup finds a view.
        View topView = mTopViews.get(id);
        SolvaLinLog.e(TAG, "isssss  ++++" + isSelected(topView.getTag()) + "idddd：" + id);
        // 只是针对可选中与不可选中的状态进行设置
        if (isSelected(topView.getTag())) { // 已经选中了
            topView.setBackgroundDrawable(mContext.getResources().getDrawable(noSelectedDrawable));
            topView.setTag(false);
            mBtnCommit.setEnabled(false);
            mReadLiveInteractiveAdapter.istop = false;
            mReadLiveInteractiveAdapter.notifyDataSetChanged();
        } else { // 还没选中
            // 新的控件设置成选中状态
            mBtnCommit.setEnabled(true);
            mReadLiveInteractiveAdapter.istop = true;
            mReadLiveInteractiveAdapter.notifyDataSetChanged();

            // 如果之前有选中的话 就把他取消掉
            if (mBefId > 0) {
                View oldTopView = mTopViews.get(mBefId);
                if (oldTopView != null) {
                    oldTopView.setBackgroundDrawable(mContext.getResources().getDrawable(noSelectedDrawable));
                    oldTopView.setTag(false);
                }
            }
            topView.setBackgroundDrawable(mContext.getResources().getDrawable(mSelectedDrawable));
            topView.setTag(true);
            mBefId = id;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile case toggles its tile and then sets the matching difficulty number, even when
        // the click deselected it. In that case commit is disabled, which keeps the stale value
        // from being sent.
        switch (v.getId()) {
            case R.id.ll_readylive_dialog_easylayout:
                setTopSelectedVies(R.id.ll_readylive_dialog_easylayout);
                mRecyclerSelected = "1";
                break;
            case R.id.ll_readylive_dialog_normallayout:
                setTopSelectedVies(R.id.ll_readylive_dialog_normallayout);
                mRecyclerSelected = "2";
                break;
            case R.id.ll_readylive_dialog_mediumlayout:
                setTopSelectedVies(R.id.ll_readylive_dialog_mediumlayout);
                mRecyclerSelected = "3";
                break;
            case R.id.ll_readylive_dialog_difficultlayout:
                setTopSelectedVies(R.id.ll_readylive_dialog_difficultlayout);
                mRecyclerSelected = "4";
                break;
            case R.id.ll_readylive_dialog_nightmarelayout:
                setTopSelectedVies(R.id.ll_readylive_dialog_nightmarelayout);
                mRecyclerSelected = "5";
                break;

            // 提交
            case R.id.btn_readylive_commit:
                // The map always holds cost_unit "vfc" plus exactly one of category or difficulty.
                // Example: after picking Nightmare, it is {cost_unit=vfc, difficulty=5}.
                if (!TextUtils.isEmpty(mRecyclerSelected)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("cost_unit", "vfc");
                    if (mReadLiveInteractiveAdapter.mSelectedIndex != -1) {
                        map.put("category", mRecyclerSelected);

                    } else {
                        map.put("difficulty", mRecyclerSelected);
                    }

                    if (mgameStartLive != null) {
                        mgameStartLive.gameStart(map);
                    }
                    SolvaLinLog.e(TAG, "selected:" + map.toString());
                    // Dismisses only after the callback has received the map, and only when a
                    // selection value exists.
                    dismiss();
                }
                SolvaLinLog.e(TAG, "selected:" + mRecyclerSelected);
                break;

            case R.id.img_readylive_diaback:
                // Rebuilding through initUI also queues another category request, whose results
                // are appended to mIQTypeList.
                initUI();
                break;

            default:
                break;
        }
    }

    /**
	 * 获取IQ主题类型
	 */
    private synchronized void getIQType() {
        // synchronized locks on this dialog only while the request is built and queued. The
        // callbacks run later, outside the lock.
        String iqTypeUrl = Constants.IQ_TYPE;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, iqTypeUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    SolvaLinLog.e(TAG, "getIQType请求成功");
                    List<IQTypeInfo> listTemp = getmIQTypeList(response);
                    // An empty or unparsable reply leaves the list and the adapter untouched.
                    if (listTemp.size() > 0) {
                        mIQTypeList.addAll(listTemp);
                        mReadLiveInteractiveAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    SolvaLinLog.e(TAG, "getIQType请求失败");
                    // networkResponse is null when no HTTP reply arrived (for example on a
                    // timeout). The resulting exception is caught below and only printed.
                    int httpStatusCode = error.networkResponse.statusCode;
                    SolvaLinLog.e(TAG, "getIQType请求失败 httpStatusCode："+ httpStatusCode);
                    byte[] errorData = error.networkResponse.data;
                    if (errorData != null) {
                        // The error body is decoded as UTF-8 and parsed as a JSON object purely
                        // for logging. A non-JSON body throws and is caught.
                        JSONObject jsonObject = new JSONObject(new String(errorData, "UTF-8"));
                        SolvaLinLog.e(TAG, "getIQType请求成功" + jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Read from mContext on every header request, so the current authorization is sent
                // each time.
                String Authorization = DeviceInfo.getUserAuthorization(mContext);
                headers.put("Authorization", Authorization);

                return headers;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue()
                .add(stringRequest);
    }

    /**
     * Expects a top-level JSON array of objects. A missing category_id or name becomes an empty
     * string through optString, and invalid JSON yields an empty list. An element that is not an
     * object makes optJSONObject return null, and that exception leaves this method and is caught
     * in onResponse, which drops the whole batch.
     */
    private List<IQTypeInfo> getmIQTypeList(String jsonStr) {
        List<IQTypeInfo> inTemp = new ArrayList<IQTypeInfo>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            if (null != jsonArray && jsonArray.length() > 0) {
                SolvaLinLog.e(TAG, "getIQType请求成功" + jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    IQTypeInfo iqTypeInfo = new IQTypeInfo();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    iqTypeInfo.category_id = jsonObject.optString("category_id");
                    iqTypeInfo.name = jsonObject.optString("name");

                    inTemp.add(iqTypeInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inTemp;
    }

    /**
     * Receives the parameter map built on commit, once per successful commit, just before the
     * dialog dismisses.
     */
    public interface gameStartLive {
        void gameStart(Map<String, String> map);
    }
}
