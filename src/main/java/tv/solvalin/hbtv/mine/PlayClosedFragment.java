/*
 * Shows a paged list of tracked videos, requested with status 2, in a RecyclerView inside a
 * pull-to-refresh layout. A refresh empties mList, resets the layout's pageIndex to 1 and calls
 * getDataFromNet. A load-more calls getDataFromNet with whatever pageIndex the last non-empty
 * response left. Each reply is parsed as a JSON array: a non-empty array advances pageIndex and is
 * appended through processData, while an empty one triggers the no-more footer. Success and error
 * both end the spinner, switch between the list and the empty text, and set isLoadFinish.
 * FootprintsActivity reads that flag to decide whether to load when this tab is selected. getData
 * starts a load through autoRefresh, so it runs the same refresh path.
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

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.dialog.LoadingDialog;
import tv.solvalin.hbtv.home.activity.BestHotAdapter;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class PlayClosedFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private View mMainView;
    private TextView mEmptyTx;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    protected LoadingDialog mLoadingDialog;
    private String mRequestUrl;
    private final String TAG = getClass().getSimpleName();
    private SimpleAdapter mSimpleAdapter;
    /**
     * The adapter is given this list, and processData and the refresh handler call
     * notifyDataSetChanged after changing it.
     */
    private List<MainVideoInfo> mList = new ArrayList<>();
    private int mCurrentIndex = 1;
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private FootprintsActivity mFootprintsActivity;
    /**
     * False until the first response or error arrives; the host sets it false again after a login.
     */
    public boolean isLoadFinish;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.play_closed_fragment, container, false);
        // The host must be a FootprintsActivity, or this cast throws ClassCastException.
        mFootprintsActivity = (FootprintsActivity) getActivity();
        initView();
        return mMainView;
    }

    private void processData(JSONArray jsonArray) {
        try {
            // If parsing fails, the exception is printed and mList stays as it was, but the
            // adapter is still notified.
            List<MainVideoInfo> footInfArray = JsonUtils.getFootInfArray(jsonArray, true);
            mList.addAll(footInfArray);
        } catch(Exception e) {
            e.printStackTrace();
        }
        mSimpleAdapter.notifyDataSetChanged();
    }

    // 获取网络数据
    public void getDataFromNet() {
        // For example, with pageIndex 3 and PAGE_SIZE 20 the query becomes
        // ?status=2&size=20&index=3.
        mRequestUrl = Constants.TRACK_URL + "?status=2&size=" + FootprintsActivity.PAGE_SIZE + "&index=" + mPtrClassicFrameLayout.pageIndex;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mRequestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The flag is set before parsing, so even a reply that fails to parse counts
                    // as loaded.
                    isLoadFinish = true;
                    JSONArray jsonArray = new JSONArray(s);
                    // pageIndex is advanced before the items are appended, so the next load-more
                    // asks for the following page. A page-1 reply with 20 items leads to index=2
                    // next.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        //加载下一页
                        mPtrClassicFrameLayout.pageIndex++;
                        mPtrClassicFrameLayout.isHaveMore = true;
                        //处理数据
                        processData(jsonArray);
                    } else {
                        //加载更多数据没有
                        noMoreData();
                        mPtrClassicFrameLayout.isHaveMore = false;
                    }
                    SolvaLinLog.e(getParentTag(), "未开播数据请请求成功" + jsonArray.toString());
                } catch(Exception e) {
                    // A JSON error skips the rest of the try block, but the finally block still
                    // stops the spinner and updates the empty view.
                    e.printStackTrace();
                } finally {
                    //结束刷新和加载
                    requestComplete();
                    //显示nodata
                    setEmptyView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                isLoadFinish = true;
                requestComplete();
                setEmptyView();
                // The failure dialog is shown only while the host reports that it is running, that
                // is, before its onDestroy.
                if(getFootprintsActivity().isPrentActivityRun()) {
                    PubUiUtils.getInstance().showTipFailDialog(getFootprintsActivity(), volleyError, null);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                // Only an Authorization header is sent, since this GET request has no body.
                String authorization = DeviceInfo.getUserAuthorization(getFootprintsActivity());
                hashMap.put("Authorization", authorization);
                return hashMap;
            }
        };
        stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(stringRequest);
    }

    private void initView() {
        mEmptyTx = (TextView) mMainView.findViewById(R.id.empty_tx2);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.close_playing_recycler);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) mMainView.findViewById(R.id.test_recycler_view_frame);
        // Despite its name, this is a plain vertical linear layout.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // isActivityRunning is delegated to the host activity, and the two loading-dialog hooks
        // are left empty, so the adapter shows no dialog.
        mSimpleAdapter = new SimpleAdapter(getFootprintsActivity(), mList, mRecyclerView, true, new BestHotAdapter.TicketsCallback() {
            @Override
            public boolean isActivityRunning() { return getFootprintsActivity().getActivityRunning(); }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void dissmissLoadingDialog() {

            }
        });
        // The adapter is wrapped in RecyclerAdapterWithHF before it is set on the RecyclerView.
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mSimpleAdapter);
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is emptied and pageIndex reset to 1 before the request, so a refresh
                // always starts again from the first page.
                mList.clear();
                mSimpleAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.pageIndex = 1;
                getDataFromNet();
            }
        });

        //设置加载更多
        mPtrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Uses the pageIndex left by the previous non-empty response.
                getDataFromNet();
            }
        });
    }

    /**
     * Fetches the host again when the cached field is null; getActivity itself returns null while
     * the fragment is detached.
     */
    private FootprintsActivity getFootprintsActivity() {
        if(mFootprintsActivity == null) {
            mFootprintsActivity = (FootprintsActivity) getActivity();
        }
        return mFootprintsActivity;
    }

    private String getParentTag() {
        if(mFootprintsActivity == null) {
            mFootprintsActivity = (FootprintsActivity) getActivity();
        }
        return mFootprintsActivity.getLogTAG();
    }

    /**
     * One dialog is created and reused. It is shown only when the host is running and the dialog
     * is not already showing.
     */
    protected void showBaseLoading() {
        if(getFootprintsActivity().isPrentActivityRun()) {
            if(mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getFootprintsActivity());
            }
            if(!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    protected void dissmissBaseLoading() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean isLoadFinish() { return isLoadFinish; }

    public void setIsLoadFinish(boolean isLoadFinish) { this.isLoadFinish = isLoadFinish; }

    private void requestComplete() {
        // Ends whichever of refresh or load-more is in progress, then turns load-more back on.
        if(mPtrClassicFrameLayout.isRefresh()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
        if(mPtrClassicFrameLayout.isLoading()) {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
    }

    private void noMoreData() {
        // showNoMore runs on the UI thread after a 500 ms delay.
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.showNoMore();
            }
        }, 500);
    }

    // 数据 view切换
    private void setEmptyView() {
        // For example, a refresh that returns [] leaves mList empty, so the empty text shows and
        // the list is hidden.
        if(mList.size() == 0) {
            mEmptyTx.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyTx.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void getData() {
        // autoRefresh on the pull-to-refresh layout starts a refresh, which runs the
        // onRefreshBegin handler: the list is cleared and page 1 is requested.
        mPtrClassicFrameLayout.autoRefresh();
    }
}
