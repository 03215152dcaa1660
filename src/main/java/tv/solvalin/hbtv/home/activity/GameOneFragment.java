/*
 * Shows a scrolling list of game events under a swipeable banner header, with pull-to-refresh and
 * paged loading. The view is inflated once, filled from cached JSON, and then an automatic refresh
 * is scheduled on the frame layout. Pulling down fetches the banner and event list again.
 * Scrolling near the end or triggering load more fetches the next page. Paging state (pageIndex,
 * isHaveMore, autoSize) is kept on the frame layout, and isRunningLoad keeps event requests from
 * overlapping.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.model.MainInteraction;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.StorageUtil;

/**
 * 游戏直播 Fragment1
 */
public class GameOneFragment extends Fragment {

    protected static final String TAG = GameOneFragment.class.getSimpleName();
    private View mMainView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private GameTypeAdapter mGameTypeAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The same list object is handed to GameTypeAdapter, so items added or cleared here are what
     * the adapter shows.
     */
    private List<MainInteraction> mAdapterArray = new ArrayList<>();
    private ViewPager mViewPager;
    private HomeViewPagerAdapter mHomeViewPagerAdapter;
    private View headView;
    /**
     * Shared by reference with HomeViewPagerAdapter, which is why it is refilled in place and
     * never reassigned.
     */
    private List<MainVideoInfo> hotBannerList = new ArrayList<>();
    private MainActivity mMainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so caching, setup and the
        // first banner request run only on the first creation.
        if (null == mMainView) {
            mMainView = inflater.inflate(R.layout.home_game_one_fragment2, container, false);
            mMainActivity = (MainActivity) getActivity();
            initView(mMainView);
            loadCacheData();
            getBannerDataFromNet();
        }
        return mMainView;
    }

    /**
     * Lazily caches the host activity cast to MainActivity; the adapter callbacks below use it to
     * check whether it is running and to show or hide its loading dialog.
     */
    private MainActivity getThisContext() {
        if (null == mMainActivity)
            mMainActivity = (MainActivity) getActivity();
        return mMainActivity;
    }

    private void initView(View v) {
        // The header must exist before RecyclerAdapterWithHF is built so it can be added as the
        // first row.
        View headView = initHeadView();//请先初始化头部
        mRecyclerView = (RecyclerView) v.findViewById(R.id.test_recycler_view);//初始化recyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getThisContext()));//没有size的类型必须有设置
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) v.findViewById(R.id.test_recycler_view_frame);//拉动刷新,recyclerview的父布局

        // The adapter callbacks only forward to the activity, so loading-dialog state stays in one
        // place.
        mGameTypeAdapter = new GameTypeAdapter(getThisContext(), mAdapterArray, mRecyclerView, new BestHotAdapter.TicketsCallback() {
            @Override
            public boolean isActivityRunning() {
                return getThisContext().ismIsActivityRunning();
            }

            @Override
            public void showLoadingDialog() {
                getThisContext().showBaseLoading();
            }

            @Override
            public void dissmissLoadingDialog() {
                getThisContext().dissmissBaseLoading();
            }
        });
        mGameTypeAdapter.setmMainActivity(getThisContext());
        //现在有头部的adapter
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mGameTypeAdapter);
        mRecyclerAdapterWithHF.addHeader(headView);//添加轮播图头部啊
        // The wrapper is what the RecyclerView sees, so change notifications elsewhere go through
        // it rather than the inner adapter.
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);

        //下拉刷新
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refreshes both the event list and the banner, while load more below
                // fetches only the next event page.
                getGameData(getThisContext());
                getBannerDataFromNet();
            }
        });
        mPtrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                getGameData(getThisContext());
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pre-fetches while the last page was non-empty: once the first fully visible
                // position is within 10 of the list size, the next page is requested. For example,
                // with 26 items, a first visible position of 16 gives 16 >= 26 - 10 and triggers a
                // load unless one is already running.
                if (mPtrClassicFrameLayout.isHaveMore) {
                    LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // 获取可视的第一个view
                    int beginIndex = lm.findFirstCompletelyVisibleItemPosition();
                    //自动加载数据
                    if (beginIndex >= mAdapterArray.size() - 10 && !isRunningLoad) { //还有多少条时去加载数据
                        SolvaLinLog.e(TAG, "onScrollStateChanged beginIndex:" + beginIndex);
                        getGameData(getThisContext());
                    }
                }
            }
        });
    }

    /**
     * 头部轮播图
     */
    private View initHeadView() {
        // Inflated with a null parent because RecyclerAdapterWithHF attaches it as a header row
        // later.
        headView = LayoutInflater.from(getThisContext()).inflate(R.layout.headview_besthot, null);
        mViewPager = (ViewPager) headView.findViewById(R.id.vp_hot);
        mHomeViewPagerAdapter = new HomeViewPagerAdapter(getThisContext(), hotBannerList, mViewPager, headView);
        mViewPager.setAdapter(mHomeViewPagerAdapter);
        return headView;
    }

    /**
     * 首页赛事轮播图数据
     */
    private void getBannerDataFromNet() {
        // The body is parsed as a JSONArray before loadBannerEvent runs, so a body that is not an
        // array throws, is caught, and leaves both the banner list and its cache unchanged.
        StringRequest postRequest = new StringRequest(Request.Method.GET, Constants.GAME_BANNER, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                try {
                    SolvaLinLog.e(TAG, "请求赛事轮播图数据成功==2" + new JSONArray(arg0).toString());
                    loadBannerEvent(arg0, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                try {
                    SolvaLinLog.e(TAG, "请求赛事轮播图数据失败==" + arg0);
                    // For Volley errors with no HTTP response, such as a failed connection,
                    // networkResponse is null, so this throws and the catch block ends the
                    // logging.
                    int httpStatusCode = arg0.networkResponse.statusCode;
                    SolvaLinLog.e(TAG, " 请求赛事轮播图数据失败 httpStatusCode==>>" + httpStatusCode);
                    byte data[] = arg0.networkResponse.data;
                    String str = new String(data, "UTF-8");
                    SolvaLinLog.e(TAG, " 请求赛事轮播图数据失败 data==" + str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Every request sends the user's authorization from DeviceInfo in the
                // Authorization header.
                String authorization = DeviceInfo.getUserAuthorization(getThisContext());
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        postRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        //开始请求
        RequestQueue queue = SolvaLinApplication.getQueue();
        queue.add(postRequest);
    }


    /**
     * 没有更多数据处理事件
     */
    private void noMoreData() {
        // The no-more footer is shown through TaskExcutor after the 500 delay, on the UI thread.
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.showNoMore();
            }
        }, 500);
    }

    //获取赛事集合进程检测
    private boolean isRunningLoad = false;

    /**
     * 首页获取全部赛事集合
     */
    public synchronized void getGameData(final Context context) {
        // Requests one page of events at the frame layout's current pageIndex. The synchronized
        // check-and-set of isRunningLoad lets only one request be in flight, and later calls are
        // dropped rather than queued.
        if (isRunningLoad) { //如果正在获取，拦截
            SolvaLinLog.e(TAG, "正在运行，拦截");
            return;
        }
        isRunningLoad = true;
        SolvaLinLog.e(TAG, "获取赛事集合index" + mPtrClassicFrameLayout.pageIndex);
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                Constants.MAIN_INTERACTION + "?index=" + mPtrClassicFrameLayout.pageIndex + "&size=" + 26, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                try {
                    JSONArray jsonArray = new JSONArray(arg0);
                    SolvaLinLog.e(TAG, "获取赛事集合成功==>>" + jsonArray.toString());
                    // An empty array means the end of the data: the footer is shown, the loading
                    // state is closed and further pre-fetching stops.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mPtrClassicFrameLayout.pageIndex++;
                        mPtrClassicFrameLayout.isHaveMore = true;
                        loadGameDataEvent(arg0, true);
                    } else {
                        noMoreData();
                        requestComplete();
                        mPtrClassicFrameLayout.isHaveMore = false;
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON array is treated like the end of the data.
                    requestComplete();
                    mPtrClassicFrameLayout.isHaveMore = false;
                    e.printStackTrace();
                } finally {
                    // The flag is cleared before the chained call below, because otherwise
                    // getGameData would see it set and return at once.
                    isRunningLoad = false;
                    // Chains further pages while each one comes back non-empty. autoSize counts
                    // the chained calls and is reset to 0 when the chain stops. Starting from 0
                    // with defauleAutoSize equal to 2, three pages are fetched in a row, and then
                    // autoSize goes back to 0.
                    if (mPtrClassicFrameLayout.isHaveMore && mPtrClassicFrameLayout.autoSize < mPtrClassicFrameLayout.defauleAutoSize) {
                        getGameData(context);
                        SolvaLinLog.e(TAG, "自动循环page:" + mPtrClassicFrameLayout.pageIndex + " 次数:" + mPtrClassicFrameLayout.autoSize);
                        mPtrClassicFrameLayout.autoSize++;
                    } else {
                        mPtrClassicFrameLayout.autoSize = 0;
                        SolvaLinLog.e(TAG, "没有更多数据了 不执行自动加载其他数据");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                try {
                    // An error closes the loading state but leaves isHaveMore and pageIndex as
                    // they were, so a later scroll or pull can try the same page again.
                    noMoreData();
                    requestComplete();
                    SolvaLinLog.e(TAG, "获取赛事集合失败==>>" + arg0);
                    int httpStatusCode = arg0.networkResponse.statusCode;
                    SolvaLinLog.e(TAG, "httpStatusCode==>>" + httpStatusCode);
                    byte data[] = arg0.networkResponse.data;
                    String str = new String(data, "UTF-8");
                    // The error body is parsed only for the log; if it is not a JSON object, the
                    // catch block swallows the error and finally still clears the flag.
                    JSONObject json = new JSONObject(str);
                    SolvaLinLog.e(TAG, "data==" + json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isRunningLoad = false;
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String authorization = DeviceInfo.getUserAuthorization(context);
                params.put("Authorization", authorization);
                return params;
            }
        };
        postRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(postRequest);
    }

    //解析全部赛事集合
    public void getMainVideos(String result) {
        try {
            // Parses the page and appends it to the shared list. An empty result skips the notify,
            // and invalid JSON is swallowed with the list left unchanged.
            JSONArray array = new JSONArray(result);
            //全部的游戏
            List<MainInteraction> list = JsonUtils.getInstances().getMainInteractionArray(array);
            if (list.size() > 0) {
                mAdapterArray.addAll(list);
                mRecyclerAdapterWithHF.notifyDataSetChanged();
            }
            SolvaLinLog.e(TAG, "传入的数据" + mAdapterArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //加载本地缓存数据
    private void loadCacheData() {
        //加载全部赛事缓存数据
        String json = StorageUtil.getJsonCacheStr(StorageUtil.getGameOneArrayPath());
        // Cached data is loaded with saving off so it is not written back. This must run after
        // initView because it uses the frame layout and the banner adapter created there.
        loadGameDataEvent(json, false);

        //加载轮播图缓存数据
        json = StorageUtil.getJsonCacheStr(StorageUtil.getGameOneBannerPath());
        loadBannerEvent(json, false);

        //开始获取数据
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 200 delay gives the freshly inflated layout time before the automatic
                // refresh starts.
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 200);
    }

    /**
     * When isSaveCache is true, the banner JSON is stored first, and then the list is rebuilt from
     * the same string.
     */
    private void loadBannerEvent(String json, boolean isSaveCache) {
        if (isSaveCache)
            StorageUtil.saveModleListJson(json, StorageUtil.getGameOneBannerPath(), true);
        hotBannerList.clear();
        hotBannerList.addAll(JsonUtils.getHotBannerBean(json));
        mHomeViewPagerAdapter.refrelishResource();
    }

    private void loadGameDataEvent(String json, boolean isSaveCache) {
        try {
            // Only a refresh clears the list and rewrites the cache, so the cache holds the
            // response of the latest refresh, while load-more pages are just appended.
            if (mPtrClassicFrameLayout.isRefresh()) {
                mAdapterArray.clear();
                mRecyclerAdapterWithHF.notifyDataSetChanged();
                if (isSaveCache)
                    StorageUtil.saveModleListJson(json, StorageUtil.getGameOneArrayPath(), true);
            }
            getMainVideos(json);
            requestComplete();
        } catch (Exception e) {
            // Even when parsing fails, the refresh or load-more indicator is closed so the layout
            // does not stay stuck.
            requestComplete();
            e.printStackTrace();
        }
    }

    /**
     * Ends whichever of refresh or load-more is active, then turns load more back on so the next
     * page can be requested.
     */
    private void requestComplete() {
        if (mPtrClassicFrameLayout.isRefresh())
            mPtrClassicFrameLayout.refreshComplete();
        if (mPtrClassicFrameLayout.isLoading())
            mPtrClassicFrameLayout.loadMoreComplete(true);
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
    }
}
