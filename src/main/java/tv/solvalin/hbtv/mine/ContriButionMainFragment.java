/*
 * Shows a ranked contribution list for the id supplied by the hosting ContriButionActivity,
 * fetched from the server with type=0. onCreateView inflates the layout, wires a vertical
 * RecyclerView to a ContriButionListAdapter over mList, then queues a Volley GET that carries an
 * Authorization header. The response is parsed into ContriButionInfo entries, entries whose
 * contribution is not positive are dropped, and the adapter is notified. The host activity
 * supplies the log tag, the id, the running flag and the context for the token, so this fragment
 * only works inside a ContriButionActivity.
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
 * 总贡献姆主界面的 Fragment
 */

public class ContriButionMainFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Rows shown by the list; handed to the adapter in initView and only cleared and refilled in
     * place by processData, never reassigned.
     */
    private List<ContriButionInfo> mList = new ArrayList<>();

    private ContriButionListAdapter mContriButionListAdapter;
    private String mRequestUrl;
    private View mMainView;

    //当前的页数
    private int mCurrentIndex = 1;
    /**
     * Host activity, set in onCreateView and re-read lazily by getContriButionTopListActivity.
     */
    private ContriButionActivity mContriButionTopListActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        SolvaLinLog.e(getParentTag(), "ContriButionMainFragment onCreateView==");
        // Inflated first because initView looks up the RecyclerView inside mMainView.
        mMainView = inflater.inflate(R.layout.contribution_list_fragment, container, false);

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mContriButionTopListActivity = (ContriButionActivity) getActivity();

        initView();
        // initView runs first so the adapter exists by the time processData notifies it.
        getDataFromNet();

        return mMainView;
    }

    private void initView() {

        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.playing_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mContriButionListAdapter = new ContriButionListAdapter(getContext(), mList,  mRecyclerView);
        mRecyclerView.setAdapter(mContriButionListAdapter);

        mContriButionListAdapter.setOnIntenClick(new ContriButionListAdapter.onIntenClick() {
            @Override
            public void OnItemClistLinstener(View view, ContriButionInfo data, int position) {
                // A tap hands that row's user_id to the adapter's getTheHostInfo.
                mContriButionListAdapter.getTheHostInfo(data.user_id);
            }
        });
    }

    private void getDataFromNet() {

        // For an id of "42" this gives CONTRIBUTION_TOP + "/42/contribution?type=0".
        mRequestUrl = Constants.CONTRIBUTION_TOP + "/" + getParentCompereId() +"/contribution?type=0";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mRequestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        SolvaLinLog.e(getParentTag(), "联网请求总贡献榜成功==" + response);
                        processData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                SolvaLinLog.e(getParentTag(), "联网请求总贡献榜失败==" + error.toString());

                // The failure dialog is shown only while the host reports it is running; otherwise
                // the error is just logged.
                if (ismIsActivityRuning()) {
                    PubUiUtils.getInstance().showTipFailDialog(getContriButionTopListActivity(),error, null);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is read when Volley asks for headers, not when the request is built.
                String token = DeviceInfo.getUserAuthorization(getContriButionTopListActivity());
                map.put("Authorization", token);
                return map;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());

        // Sent on the shared application queue; with Volley's default delivery the listeners run
        // later on the main thread.
        SolvaLinApplication.getQueue().add(stringRequest);
    }

    /**
     * Expects a top-level JSON array. If parsing throws, mList keeps its previous rows because the
     * clear comes after parsing, yet the adapter is still notified.
     */
    private void processData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            mList.clear();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i=0;i<jsonArray.length();i++) {
                    // optJSONObject gives null for elements that are not objects, so those and
                    // empty objects are skipped.
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null && item.length() > 0) {

                        ContriButionInfo s = new ContriButionInfo();
                        s.avatar = item.optString("avatar");
                        // optInt yields 0 for a missing or unparsable value, so such entries fail
                        // the > 0 test. Example: [{"contribution":5},{"contribution":0},{}] keeps
                        // only the first.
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
                // Logs how many entries survived the filter.
                SolvaLinLog.i(getParentTag(), "总贡献榜 SIZE 为空" + mList.size());
            } else {
                SolvaLinLog.i(getParentTag(), "总贡献榜 SIZE 为空");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after success, an empty array or a parse failure alike.
        mContriButionListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the cached host, casting getActivity() again only when the cache is null.
     */
    private ContriButionActivity getContriButionTopListActivity(){
        if (mContriButionTopListActivity==null){
            mContriButionTopListActivity = (ContriButionActivity )getActivity();
        }
        return mContriButionTopListActivity;
    }

    private String getParentTag(){
        return getContriButionTopListActivity().getLogTAG();
    }

    private String getParentCompereId() {
        return getContriButionTopListActivity().getLogCompereId();
    }

    private boolean ismIsActivityRuning() {
        return getContriButionTopListActivity().ismIsActivityRuning();
    }
}
