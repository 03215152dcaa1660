/*
 * Shows a pull-to-refresh list of game entries, with a banner ViewPager added as the list's
 * header. On the first view creation it builds the views, fills the list and banner from cached
 * JSON, starts a refresh and fetches the banner. Refresh reloads both list and banner, while
 * load-more and scrolling near the end request the next list page. Paging state lives on the
 * PtrClassicFrameLayout (pageIndex, isHaveMore, autoSize). isRunningLoad keeps only one list
 * request in flight, and successful refresh responses replace the list and are written back to the
 * cache.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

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
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.StorageUtil;

/**
 * 游戏fragment2
 */
public class GameTwoFragment extends Fragment{

    /**
     * Log tag taken from the runtime class name, so subclasses log under their own name.
     */
    protected final String TAG = getClass().getSimpleName();

    private GameAdapter mGameAdapter;
    private View headView;
    private RecyclerView mRecyclerView;
    private MainActivity mMainActivity;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private ViewPager mViewPager;
    private HomeViewPagerAdapter mHomeViewPagerAdapter;
    /**
     * The root view is kept so that onCreateView can hand back the same view instead of rebuilding
     * it.
     */
    private View mMainView;//总的视图

    /**
     * Backing list shared with GameAdapter; getMainVideos appends to it and loadGameDataEvent
     * clears it on refresh.
     */
    private List<MainVideoInfo> mAdapterArray = new ArrayList<>();
    /**
     * Shared with HomeViewPagerAdapter, so loadBannerEvent replaces its contents in place rather
     * than assigning a new list.
     */
    private List<MainVideoInfo> hotBannerList=new ArrayList<>();//轮播图数据
    /**
     * True while a list request is in flight; both the response and error paths clear it,
     * otherwise paging would stop for good.
     */
    private boolean isRunningLoad=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the existing view is returned without inflating again or
        // refetching.
        if(mMainView==null){
            mMainView  = inflater.inflate(R.layout.home_game_two_fragment2, container, false);
            mMainActivity=(MainActivity)getActivity();

            initView(mMainView);
            // Cached content is loaded after initView because it uses the frame layout and
            // adapters, and before the network call so something shows at once.
            loadCacheData();

            getBannerDataFromNet();
        }

        return mMainView;
    }

    /**
     * Re-reads the host activity if the field is still null; the cast assumes the host is
     * MainActivity.
     */
    private MainActivity getThisContext() {
        if (mMainActivity==null) {
            mMainActivity=(MainActivity)getActivity();
        }
        return mMainActivity;
    }

    /**
     * 初始化组件
     */
    private void initView(View v) {
        // The header is built first so it can be attached to the wrapping adapter below.
        View headView = initHeadView();

        mRecyclerView = (RecyclerView) v.findViewById(R.id.test_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getThisContext()));
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) v.findViewById(R.id.test_recycler_view_frame);


        // The callback lets the adapter ask the host activity whether it is running and show or
        // hide its loading dialog.
        mGameAdapter = new GameAdapter(getThisContext(), mAdapterArray,mRecyclerView , new BestHotAdapter.TicketsCallback() {
            @Override
            public boolean isActivityRunning() {
                return getThisContext().ismIsActivityRunning();
            }

            @Override
            public void showLoadingDialog() {
                /**
                 * 显示加载圈
                 */
                getThisContext().showBaseLoading();
            }

            @Override
            public void dissmissLoadingDialog() {
                getThisContext().dissmissBaseLoading();
            }
        });

        // The wrapper adds header support; the RecyclerView gets the wrapper, so change
        // notifications go to the wrapper too.
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mGameAdapter);

        mRecyclerAdapterWithHF.addHeader(headView);
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);


        // A pull-to-refresh reloads both the list page and the banner.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getGameData(getThisContext());
                getBannerDataFromNet();
            }

        });
        // Load-more requests the page at the current pageIndex.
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

                // Prefetch rule: only while more pages exist, and once the first fully visible
                // position is within 10 of the list size. For example, with 26 items a position of
                // 16 or more triggers a load.
                if(mPtrClassicFrameLayout.isHaveMore){
                    LinearLayoutManager lm = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                    int beginIndex = lm.findFirstCompletelyVisibleItemPosition();
                    // The isRunningLoad check here avoids a call that getGameData would reject
                    // anyway.
                    if (beginIndex >= mAdapterArray.size() - 10 && !isRunningLoad) {
                        SolvaLinLog.e(TAG , "onScrollStateChanged beginIndex:"+beginIndex);
                        getGameData(getThisContext());
                    }
                }
            }
        });
    }

    /**
     * 初始化ViewPager界面
     */
    private View initHeadView() {
        headView = LayoutInflater.from(getThisContext()).inflate(R.layout.headview_besthot, null);
        mViewPager = (ViewPager) headView.findViewById(R.id.vp_hot);
        mHomeViewPagerAdapter = new HomeViewPagerAdapter(getThisContext(), hotBannerList,mViewPager,headView);
        mViewPager.setAdapter(mHomeViewPagerAdapter);
        return headView;
    }

    /**
     *获取赛事轮播图
     */
    private void getBannerDataFromNet() {

        // Network banner data is passed on with caching enabled.
        StringRequest request = new StringRequest(Request.Method.GET, Constants.GAME_BANNER, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG,"请求赛事轮播图数据成功==");
               loadBannerEvent(s,true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SolvaLinLog.e(TAG, "请求赛事轮播图数据失败==" + volleyError);
                // networkResponse is null when no HTTP response arrived, and the catch block then
                // absorbs the failure.
                try {
                    int httpStatusCode = volleyError.networkResponse.statusCode;
                    SolvaLinLog.e(TAG," 请求赛事轮播图数据失败 httpStatusCode==>>" + httpStatusCode);
                    byte[] htmlBodyBytes = volleyError.networkResponse.data;
                    String errinf = new String(htmlBodyBytes, "UTF-8");
                    SolvaLinLog.e(TAG," 请求赛事轮播图数据失败 data==" + errinf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Authorization header is read from DeviceInfo each time headers are built.
                HashMap<String, String> headers = new HashMap<String, String>();
                String uuid = DeviceInfo.getUserAuthorization(getThisContext());
                headers.put("Authorization", uuid);
                return headers;
            }
        };
        // Uses the shared retry policy and the application-wide request queue.
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request); // 请求添加到队列中
    }

    /**
     * Shows the no-more footer on the UI thread after a 500 ms delay.
     */
    private void noMoreData(){
        TaskExcutor.executeOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          mPtrClassicFrameLayout.showNoMore();
                                      }
                                  },
                500);
    }

    /**
     * 获取赛事列表数据
     */
    public void getGameData(final Context context) {
        // A call made during a running request is dropped, not queued.
        if(isRunningLoad){
            SolvaLinLog.e(TAG,"正在运行，拦截");
            return;
        }

        isRunningLoad=true;
        SolvaLinLog.e(TAG , "获取赛事集合index"+mPtrClassicFrameLayout.pageIndex);

        // Fixed page size of 26; pageIndex only advances after a non-empty response.
        StringRequest postRequest = new StringRequest(Request.Method.GET, Constants.LIVE_TABLES+"?index=" + mPtrClassicFrameLayout.pageIndex + "&size=26",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                SolvaLinLog.e(TAG, "获取赛事集合成功==>>" + jsonArray.toString());
                                // A non-empty page advances pageIndex and marks more as available;
                                // an empty page ends paging and closes any refresh or load state.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    mPtrClassicFrameLayout.pageIndex++;
                                    mPtrClassicFrameLayout.isHaveMore=true;

                                    loadGameDataEvent(response,true);
                                } else {
                                    noMoreData();
                                    requestComplete();
                                    mPtrClassicFrameLayout.isHaveMore=false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                requestComplete();
                                mPtrClassicFrameLayout.isHaveMore=false;
                            }
                        }finally {
                            // Runs even when the response is not a JSON array. In that case
                            // isHaveMore has been set to false.
                            isRunningLoad=false;

                            // isRunningLoad was cleared just above, so this recursive call is not
                            // rejected by the guard. After each non-empty page another page is
                            // requested until autoSize reaches defauleAutoSize, and autoSize goes
                            // back to 0 once the chain stops. Starting from autoSize 0 with a
                            // limit of 2, one load is followed by up to two more pages.
                            if(mPtrClassicFrameLayout.isHaveMore && mPtrClassicFrameLayout.autoSize < mPtrClassicFrameLayout.defauleAutoSize){//自动循环加载数据
                                getGameData(context);//自动加载
                                SolvaLinLog.e(TAG,"自动循环page:"+mPtrClassicFrameLayout.pageIndex+" 次数:"+ mPtrClassicFrameLayout.autoSize);
                                mPtrClassicFrameLayout.autoSize++;
                            }else{
                                mPtrClassicFrameLayout.autoSize=0;
                                SolvaLinLog.e(TAG,"没有更多数据了 不执行自动加载其他数据");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error path finishes the refresh or load state but leaves isHaveMore
                // unchanged, so a later scroll or pull can retry.
                try {
                    noMoreData();
                    requestComplete();

                    SolvaLinLog.e(TAG, "获取赛事集合失败==>>" + volleyError);

                    // Like the banner error path, networkResponse may be null here, which lands in
                    // the catch block.
                    int httpStatusCode = volleyError.networkResponse.statusCode;
                    SolvaLinLog.e(TAG, "httpStatusCode==>>" + httpStatusCode);
                    byte[] htmlBodyBytes = volleyError.networkResponse.data;
                    String errinf = new String(htmlBodyBytes, "UTF-8");
                    SolvaLinLog.e(TAG, "data==" + errinf);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {//防止不加载更多数据了
                    isRunningLoad=false;
                }
            }
        }){
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header uses the context passed to getGameData, not the fragment's activity
                // field.
                Map<String, String> params = new HashMap<String, String>();

                String uuid = DeviceInfo.getUserAuthorization(context);
                params.put("Authorization", uuid);
                return params;
            }
        };
        postRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(postRequest);
    }

    /**
     * 获取mainVideoInfo数据
     * @param dataArray
     */
    public void getMainVideos(String dataArray) {
        // Parsed entries are appended and never cleared here; the caller clears the list when
        // refreshing.
        try {
            JSONArray jsonArray = new JSONArray(dataArray);
            Gson gson = new Gson();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MainVideoInfo mainVideoInfo = JsonUtils.getMainVideoInf(jsonArray.get(i).toString(), gson);
                    mAdapterArray.add(mainVideoInfo);
                }
            }
           SolvaLinLog.e(TAG,"传入的数据"+mAdapterArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缓存数据
     */
    private void loadCacheData(){
        // Cache loads pass false, so the cache is not rewritten with its own contents.
        String cacheData= StorageUtil.getJsonCacheStr(StorageUtil.getGameTwoArrayPath());
        loadGameDataEvent(cacheData,false);

        String bannerCacheData=StorageUtil.getJsonCacheStr(StorageUtil.getGameTwoBannerPath());
        loadBannerEvent(bannerCacheData,false);

        // Starts the refresh after the cached content is in place.
        mPtrClassicFrameLayout.autoRefresh(true);
    }

    /**
     * Only network data is saved to the cache; the list contents are then replaced and the pager
     * adapter is told to reload.
     */
    private void loadBannerEvent(String data,boolean isSaveCache){
        if(isSaveCache) {
            StorageUtil.saveModleListJson(data, StorageUtil.getGameTwoBannerPath(), true);
        }
        hotBannerList.clear();
        hotBannerList.addAll(JsonUtils.getHotBannerBean(data));
        mHomeViewPagerAdapter.refrelishResource();
    }
    /**
     * The JSONArray built for the log line also validates the data. If it is not an array, for
     * example a missing cache, only requestComplete runs and the list is left unchanged. Clearing
     * and caching happen only during a refresh, so load-more pages are appended but never cached,
     * and the cache holds the latest refreshed first page.
     */
    private void loadGameDataEvent(String data,boolean isSaveCache){
        try {
            SolvaLinLog.e(TAG, "获取赛事集合成功==>>< length:" + new JSONArray(data).toString());
            if (mPtrClassicFrameLayout.isRefresh()) {
                mAdapterArray.clear();
                mRecyclerAdapterWithHF.notifyDataSetChanged();

                if(isSaveCache) {
                    StorageUtil.saveModleListJson(data, StorageUtil.getGameTwoArrayPath(), true);
                }
            }
            getMainVideos(data);
            requestComplete();
            mRecyclerAdapterWithHF.notifyDataSetChanged();
        }catch (Exception e){
            requestComplete();
            e.printStackTrace();
        }
    }
    /**
     * Ends whichever of refresh or load-more is active, then re-enables load-more.
     */
    private void requestComplete(){
        if (mPtrClassicFrameLayout.isRefresh()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
        if (mPtrClassicFrameLayout.isLoading()) {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
    }
}
