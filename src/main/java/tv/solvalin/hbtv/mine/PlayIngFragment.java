/*
 * Shows a paged, pull-to-refresh list of footprint records fetched from the server with status=1.
 * onCreateView inflates the layout, caches the host activity and calls initView. initView wires
 * the RecyclerView to a SimpleAdapter over mList, wrapped in a header/footer adapter, and attaches
 * refresh and load-more handlers; it then calls autoRefresh, which starts the first fetch. Each
 * fetch asks for the page held in the frame layout's pageIndex and appends the parsed items to
 * mList. It advances pageIndex only when the page is non-empty, then ends the refresh or load
 * state and switches between the empty text and the list.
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import zensaro.recyclerview.RecyclerAdapterWithHF;

import torreTec.PtrClassicFrameLayout;
import torreTec.PtrDefaultHandler;
import torreTec.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.activity.SpaceItemDecoration;
import tv.solvalin.hbtv.dialog.LoadingDialog;
import tv.solvalin.hbtv.home.activity.BestHotAdapter;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class PlayIngFragment extends Fragment {
    private View mMainView;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private TextView mEmptyTx;
    private SimpleAdapter mSimpleAdapter;
    private String TAG = this.getClass().getSimpleName();
    /**
     * SimpleAdapter keeps this exact list instance, so every change made here must be followed by
     * notifyDataSetChanged before the adapter binds again.
     */
    private List<MainVideoInfo> mList = new ArrayList<>();
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private String mRequestUrl;
    private FootprintsActivity mFootprintsActivity;
    protected LoadingDialog mLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.playing_fragment, container, false);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // FootprintsActivity.
        mFootprintsActivity = (FootprintsActivity) getActivity();
        initView();
        return mMainView;
    }

    private void initView() {
        mEmptyTx = (TextView) mMainView.findViewById(R.id.empty_tx);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.playing_recycler);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) mMainView.findViewById(R.id.test_recycler_view_frame);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Passing true turns on footprint mode, which lets the adapter show the follow button on
        // each row.
        mSimpleAdapter = new SimpleAdapter(getFootprintsActivity(), mList, mRecyclerView, true, new BestHotAdapter.TicketsCallback() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void dissmissLoadingDialog() {

            }

            @Override
            public boolean isActivityRunning() {
                // Reports whether the host activity is still running; the value comes from the
                // activity's own flag.
                return getFootprintsActivity().getActivityRunning();
            }
        });
        // The header/footer wrapper is set as the RecyclerView's adapter, and the inner
        // SimpleAdapter still receives the data notifications.
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mSimpleAdapter);
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(3));
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh clears the list first and resets to page 1, so the reloaded first page
                // replaces the old rows instead of appending to them.
                mList.clear();
                mSimpleAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.pageIndex = 1;
                getDataFromNet();
            }
        });
        mPtrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Load-more reuses the current pageIndex, which the last non-empty response
                // already advanced to the next page.
                getDataFromNet();
            }
        });
        // Triggers onRefreshBegin, so the first page loads as soon as the view is built.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * Re-reads the activity if the cached field is still null, for example when it is called
     * before onCreateView has assigned it.
     */
    private FootprintsActivity getFootprintsActivity() {
        if (mFootprintsActivity == null)
            mFootprintsActivity = (FootprintsActivity) getActivity();
        return mFootprintsActivity;
    }

    public void getDataFromNet() {
        // With pageIndex 2 the query becomes "?status=1&size=" + PAGE_SIZE + "&index=2", appended
        // to TRACK_URL.
        mRequestUrl = Constants.TRACK_URL + "?status=1&size=" + FootprintsActivity.PAGE_SIZE + "&index=" + mPtrClassicFrameLayout.pageIndex;
        StringRequest request = new StringRequest(Request.Method.GET, mRequestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // On an empty page pageIndex is not advanced, so a later load-more asks for
                    // the same index again.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        noMoreData();
                        mPtrClassicFrameLayout.isHaveMore = false;
                    } else {
                        // pageIndex is advanced before parsing, so the next load-more requests the
                        // following page even if parsing this one fails.
                        mPtrClassicFrameLayout.pageIndex++;
                        mPtrClassicFrameLayout.isHaveMore = true;
                        processData(jsonArray);
                    }
                    SolvaLinLog.e(TAG, "PLAYING 联网请求脚印数据成功=" + jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    requestComplete();
                    setEmptyView();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "联网请求脚印数据失败");
                requestComplete();
                setEmptyView();
                // The failure dialog is shown only while the parent activity is running, because
                // it needs a live window.
                if (getFootprintsActivity().isPrentActivityRun()) {
                    PubUiUtils.getInstance().showTipFailDialog(getFootprintsActivity(), volleyError, null);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request is sent with an Authorization header built from the user data
                // stored for the activity.
                HashMap<String, String> headers = new HashMap<String, String>();
                String authorization = DeviceInfo.getUserAuthorization(getFootprintsActivity());
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    private void processData(JSONArray jsonArray) {
        try {
            SolvaLinLog.e(TAG, jsonArray.toString());
            // If parsing throws, nothing is added, but the adapter is still notified below.
            mList.addAll(JsonUtils.getFootInfArray(jsonArray, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the loading dialog once and reuses it, and shows it only when the parent activity is
     * running and the dialog is not already showing.
     */
    protected void showBaseLoading() {
        if (getFootprintsActivity().isPrentActivityRun()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getFootprintsActivity());
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    protected void dissmissBaseLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Ends whichever state is active, pull-refresh or load-more, and then always re-enables
     * load-more.
     */
    private void requestComplete() {
        if (mPtrClassicFrameLayout.isRefresh()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
        if (mPtrClassicFrameLayout.isLoading()) {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
    }

    private void noMoreData() {
        // Posts the "no more" footer to the UI thread with a delay argument of 500 instead of
        // showing it immediately.
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.showNoMore();
            }
        }, 500);
    }

    /**
     * The empty text and the list are shown in turn: exactly one of them is visible, depending on
     * whether mList has any items.
     */
    private void setEmptyView() {
        if (mList.size() == 0) {
            mEmptyTx.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyTx.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
