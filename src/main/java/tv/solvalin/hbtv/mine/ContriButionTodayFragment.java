/*
 * Shows a ranked contribution list for the id supplied by the hosting ContriButionActivity,
 * fetched from the server with type=1. onCreateView inflates the layout, then initView binds a
 * vertical RecyclerView to a ContriButionListAdapter over mList, and getDataFromNet queues an
 * authorized Volley GET. processData turns the returned JSON array into ContriButionInfo rows,
 * keeping only those with a positive contribution, and notifies the adapter. The host activity
 * provides the log tag, the id, the running flag and the context used to read the token.
 */
package tv.solvalin.hbtv.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import tv.solvalin.hbtv.model.ContriButionInfo;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 用于贡献姆界面 " 当日贡献榜 " 的 Fragment
 */

public class ContriButionTodayFragment extends Fragment {

    private final String TAG = ContriButionTodayFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Rows shown by the list; passed to the adapter in initView and only cleared and refilled in
     * place by processData.
     */
    private List<ContriButionInfo> mList = new ArrayList<>();

    private ContriButionListAdapter mContriButionListAdapter;
    private String mRequestUrl;
    private View mMainView;

    //当前的页数
    private int mCurrentIndex = 1;

    /**
     * Host activity, set in onCreateView and re-read lazily when null.
     */
    private ContriButionActivity mContriButionTopListActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must precede initView, which finds the RecyclerView inside mMainView.
        mMainView = inflater.inflate(R.layout.contribution_list_fragment, container, false);
        // Throws ClassCastException if the host is not a ContriButionActivity.
        mContriButionTopListActivity = (ContriButionActivity) getActivity();

        initView();
        // Queued after initView so the adapter exists when the response arrives.
        getDataFromNet();
        return mMainView;
    }

    private void getDataFromNet() {

        // For an id of "7" this gives CONTRIBUTION_TOP + "/7/contribution?type=1".
        mRequestUrl = Constants.CONTRIBUTION_TOP + "/" + getParentCompereId() + "/contribution?type=1";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mRequestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        SolvaLinLog.e(getParentTag(), "联网请求当日贡献榜 ==" + response);
                        processData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                SolvaLinLog.e(getParentTag(), "联网请求当日贡献榜 ==" + error.toString());
                // No dialog is raised unless the host reports it is still running; the error is
                // logged either way.
                if (getContriButionTopListActivity().ismIsActivityRuning()) {
                    PubUiUtils.getInstance().showTipFailDialog(getContriButionTopListActivity(), error, null);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Fetched each time Volley asks for headers and sent as the Authorization value.
                String token = DeviceInfo.getUserAuthorization(getContriButionTopListActivity());
                map.put("Authorization", token);
                return map;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());

        // Sent on the shared application queue; Volley's default delivery calls the listeners back
        // on the main thread.
        SolvaLinApplication.getQueue().add(stringRequest);
    }
    /**
     * Needs a top-level JSON array. A parse failure skips the clear, leaving the previous rows in
     * place, and the adapter is still notified below.
     */
    private void processData(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);
            mList.clear();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i=0;i<jsonArray.length();i++) {
                    // Non-object elements come back as null and, like empty objects, are skipped.
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null && item.length() > 0) {

                        ContriButionInfo s = new ContriButionInfo();
                        s.avatar = item.optString("avatar");
                        // Missing or unparsable values become 0 and are filtered out below.
                        // Example: [{"contribution":3},{"contribution":-1}] keeps one row.
                        s.contribution = item.optInt("contribution");
                        s.level = item.optInt("level");
                        s.name = item.optString("name");
                        s.rank = item.optString("rank");
                        s.user_id = item.optString("user_id");
                        s.value = item.optString("value");
                        s.sex = item.optString("sex");
                        if (s.contribution > 0) {
                            mList.add(s);
                        }
                    }
                }
                // Logs the number of rows that passed the filter.
                SolvaLinLog.i(getParentTag(), "总贡献榜 SIZE 为空" + mList.size());
            } else {
                SolvaLinLog.i(getParentTag(), "总贡献榜 SIZE 为空");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, including an empty array or a parse failure.
        mContriButionListAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.playing_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mContriButionListAdapter = new ContriButionListAdapter(getContext(), mList, mRecyclerView);
        mRecyclerView.setAdapter(mContriButionListAdapter);

        mContriButionListAdapter.setOnIntenClick(new ContriButionListAdapter.onIntenClick() {
            @Override
            public void OnItemClistLinstener(View view, ContriButionInfo data, int position) {
                // Passes the tapped row's user_id to the adapter's getTheHostInfo.
                mContriButionListAdapter.getTheHostInfo(data.user_id);
            }
        });
    }

    /**
     * Caches the host on first use; later calls return the cached reference.
     */
    private ContriButionActivity getContriButionTopListActivity() {
        if (mContriButionTopListActivity == null) {
            mContriButionTopListActivity = (ContriButionActivity) getActivity();
        }
        return mContriButionTopListActivity;
    }

    private String getParentTag() {
        return getContriButionTopListActivity().getLogTAG();
    }

    private String getParentCompereId() {
        return getContriButionTopListActivity().getLogCompereId();
    }
}
