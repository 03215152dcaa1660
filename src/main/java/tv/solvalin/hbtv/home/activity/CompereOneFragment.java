/*
 * Lists compere videos from one channel in a pull-to-refresh RecyclerView. When the view is first
 * created, the page shows cached JSON and then starts a refresh after 200 ms. A refresh reloads
 * the channel list through InitResource and then requests page 1 of the first channel with Volley;
 * load-more requests the following pages. getMainVideos turns each JSON array into rows: the first
 * three videos get one row each, and after that videos are paired two per row, with a half-filled
 * last row completed first. pageIndex, isHaveMore and the frame's refresh and loading states are
 * shared by the callbacks, and requestComplete ends whichever of those states is active.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.InitResource;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.MainVideoAdInf;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.StorageUtil;

public class CompereOneFragment extends Fragment {
    private MainActivity mMainActivity;
    private CompereFragment mCompereFragment;
    private View mMainView;
    private CompereArrayAdapter mCompereArrayAdapter;
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    protected static final String TAG = CompereOneFragment.class.getSimpleName();

    private String requestUrl = Constants.COMPERE_TABLES;
    /**
     * The adapter reads this same list, so rows are changed in place and then notifyDataSetChanged
     * is called.
     */
    private List<MainVideoAdInf> mAdapterArray = new ArrayList<>();
    /**
     * One-based page number sent as the index query parameter.
     */
    private int pageIndex = 1;

    /**
     * The parent is kept so that a channel reload can reset its title highlight; the no-argument
     * constructor leaves it null, and that step is then skipped.
     */
    public CompereOneFragment(CompereFragment compereFragment) {
        mCompereFragment = compereFragment;
    }

    public CompereOneFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so inflation, the cache load and
        // the auto refresh happen once per fragment instance.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.home_thehost_one_fragment, container, false);
            mMainActivity = (MainActivity) getActivity();
            initView(mMainView);
            String cacheJson = StorageUtil.getJsonCacheStr(StorageUtil.getCompereOneArrayPath());
            // The cached copy is shown without being saved again; if it doesn't parse as a JSON
            // array, the catch only ends the refresh or load state.
            loadCompereComplete(cacheJson, false);
            // Delayed by 200 ms so the refresh starts after the just-inflated view is posted.
            mPtrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrClassicFrameLayout.autoRefresh(true);
                }
            }, 200);
        }
        return mMainView;
    }

    private void loadCompereComplete(String json, boolean isSaveCache) {
        try {
            SolvaLinLog.e(TAG, "获取赛事集合成功==>><" + " length:" + new JSONArray(json).toString());
            // A refresh replaces the list, and only a network response (isSaveCache true)
            // overwrites the cache file; load-more pages are never cached.
            if (mPtrClassicFrameLayout.isRefresh()) {
                mAdapterArray.clear();
                mRecyclerAdapterWithHF.notifyDataSetChanged();
                if(isSaveCache) {
                    StorageUtil.saveModleListJson(json, StorageUtil.getCompereOneArrayPath(), true);
                }
            }
            getMainVideos(json);
            requestComplete();
            mRecyclerAdapterWithHF.notifyDataSetChanged();
        } catch (Exception e) {
            requestComplete();
            e.printStackTrace();
        }
    }

    private void initView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.test_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getThisContext()));
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) v.findViewById(R.id.test_recycler_view_frame);
        // The callback lets the adapter ask the activity whether it is running and show or hide
        // its loading dialog.
        mCompereArrayAdapter = new CompereArrayAdapter(getThisContext(), mAdapterArray, mRecyclerView,
                new BestHotAdapter.TicketsCallback() {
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
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mCompereArrayAdapter);
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging at page 1, assumes more data, and reloads the channels
                // before asking for videos.
                pageIndex = 1;
                mPtrClassicFrameLayout.isHaveMore = true;
                loadCompereDataBychannelEmpty(getThisContext());
            }
        });
        mPtrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // pageIndex advances only while more data is expected; otherwise the same page is
                // asked for again.
                if (mPtrClassicFrameLayout.isHaveMore) {
                    pageIndex++;
                }
                getDataByNet();
            }
        });
    }

    /**
     * On success with at least one channel, this updates the activity's titles and requests
     * videos. An empty list or a failure only ends the pending state.
     */
    private void loadCompereDataBychannelEmpty(Context context) {
        SolvaLinLog.e("ssmak", "sGameChannelArray.size() == 0");
        InitResource.getInstance().getCompereChannel(context, new InitResource.InitCallback() {
            @Override
            public void initGameChannelSuccess() {
                if (InitResource.sCompereChannelArray.size() > 0) {
                    getThisContext().setCompeterTitle();
                    getDataByNet();
                    SolvaLinLog.e("ssmak", "回调请求");
                } else {
                    SolvaLinLog.e("ssmak", "回调请求 title为空");
                    requestComplete();
                }
                if(mCompereFragment != null) {
                    mCompereFragment.setTitleAnimation(0);
                }
            }

            @Override
            public void initHomeLableSuccess() {

            }

            @Override
            public void initComperChannelSuccess() {

            }

            @Override
            public void intitFatal(VolleyError error) {
                SolvaLinLog.e("ssmak", "回调请求==失败了");
                requestComplete();
            }

        }, TAG);
    }

    private void getDataByNet() {
        InitResource.getInstance();
        // Always the first channel; for channel id 5 on page 2 the URL ends in
        // "?category=5&index=2".
        int channel_id = InitResource.sCompereChannelArray.get(0).channel_id;
        SolvaLinLog.e(TAG, "请求TheHostOneFragment  category:==" + channel_id + "  pageIndex:" + pageIndex);
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl + "?category=" + channel_id + "&index=" + pageIndex, new Response.Listener<String>() {

            @Override
            public void onResponse(String message) {
                try {
                    // An empty body counts as the end of the data, and the no-more footer is
                    // shown.
                    if (!TextUtils.isEmpty(message)) {
                        SolvaLinLog.e(TAG, "请求TheHostOneFragment数据成功==11111111" + " length:" + message.length());
                        loadCompereComplete(message, true);
                    } else {
                        mPtrClassicFrameLayout.isHaveMore = false;
                        requestComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed load-more page is requested again on the next load-more.
                if (!mPtrClassicFrameLayout.isRefresh() && mPtrClassicFrameLayout.isHaveMore && pageIndex > 1) {
                    pageIndex--;
                }
                // The refresh or load state is ended before the error details are read, so the
                // list settles even if reading them below throws.
                requestComplete();
                SolvaLinLog.e(TAG, "请求TheHostOneFragment数据失败==" + error);

                try {

                    // With no network response, reading it throws, and the catch below only prints
                    // the error.
                    int httpStatusCode = error.networkResponse.statusCode;

                    SolvaLinLog.e(TAG, " 请求TheHostOneFragment数据失败" + " httpStatusCode==>>" + httpStatusCode);

                    byte[] data = error.networkResponse.data;

                    String body = new String(data, "UTF-8");

                    SolvaLinLog.e(TAG, " 请求TheHostOneFragment数据失败" + " data==" + new JSONObject(body).toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }) {

            // The Authorization header is read from DeviceInfo each time the request is sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();

                String authorization = DeviceInfo.getUserAuthorization(getThisContext());

                headers.put("Authorization", authorization);

                return headers;
            }

        };

        SolvaLinApplication.getQueue().add(request);


    }

    public void getMainVideos(String result) {
        // On refresh the list is rebuilt from this page alone.
        if (mPtrClassicFrameLayout.isRefresh()) {
            mAdapterArray.clear();
        }
        if (result == null) {
            mPtrClassicFrameLayout.isHaveMore = false;
        } else {
            try {
                JSONArray array = new JSONArray(result);
                // An empty array marks the end of paging.
                if (array == null || array.length() == 0) {
                    mPtrClassicFrameLayout.isHaveMore = false;
                } else {
                    mPtrClassicFrameLayout.isHaveMore = true;
                    Gson gson = new Gson();
                    int beginPos = 0;
                    // Only after the three single top rows: if the last pair row lacks a right
                    // video, the first new item fills it and pairing starts at 1. With exactly
                    // three rows, the next page opens a new pair row instead.
                    if (mAdapterArray.size() > 3) {
                        MainVideoAdInf inf = mAdapterArray.get(mAdapterArray.size() - 1);
                        if (inf.mRightMainVideo == null) {
                            beginPos = 1;
                            inf.mRightMainVideo = JsonUtils.getMainVideoInf(array.get(0).toString(), gson);
                        }
                    }

                    boolean isFirstStat;
                    // An empty list means this is the first page, which gets the single top rows.
                    if (mAdapterArray.size() == 0) {
                        isFirstStat = true;
                    } else {
                        isFirstStat = false;
                    }

                    if (isFirstStat) {
                        //前三个视频单独显示为一行
                        int topSize;
                        // The first min(3, length) videos get one row each; an array of 2 gives
                        // two rows and returns.
                        if (array.length() >= 3) {
                            topSize = 3;
                        } else {
                            topSize = array.length();
                        }
                        for (int i = 0; i < topSize; i++) {
                            MainVideoAdInf mainVideoAdInf = new MainVideoAdInf();
                            MainVideoInfo beanLeft = JsonUtils.getMainVideoInf(array.get(i).toString(), gson);
                            mainVideoAdInf.mLeftMainVideo = beanLeft;
                            mainVideoAdInf.setOneItemType();
                            mAdapterArray.add(mainVideoAdInf);
                        }
                        if (array.length() <= 3) {
                            return;
                        }
                        // For an array of 8 this gives the rows 0, 1, 2 alone, then (3,4), (5,6)
                        // and (7) with an empty right side.
                        beginPos = 3;
                    }

                    // An empty array was handled above, so array.length() > 0 holds here, and the
                    // pairing loop runs from beginPos.
                    if (beginPos == 1 && array.length() > 1 || array.length() > 0) {
                        for (int i = beginPos; i < array.length(); i += 2) {
                            MainVideoAdInf mainVideoAdInf = new MainVideoAdInf();

                            MainVideoInfo beanLeft = JsonUtils.getMainVideoInf(array.get(i).toString(), gson);
                            mainVideoAdInf.mLeftMainVideo = beanLeft;

                            if ((i + 1) < array.length()) {
                                MainVideoInfo beanRight = JsonUtils.getMainVideoInf(array.get(i + 1).toString(), gson);
                                mainVideoAdInf.mRightMainVideo = beanRight;
                            }
                            mAdapterArray.add(mainVideoAdInf);
                        }
                    }
                    SolvaLinLog.e(TAG, "传入的数据" + mAdapterArray.size());
                }
            } catch (JSONException e) {
                // Parse failures end the pending refresh or load so the list doesn't stay stuck.
                requestComplete();
                e.printStackTrace();
            }


        }

    }

    /**
     * Finishes a refresh and enables load-more only if rows exist. Finishes a load-more, and shows
     * the no-more footer once isHaveMore is false.
     */
    private void requestComplete() {
        if (mPtrClassicFrameLayout.isRefresh()) {
            mPtrClassicFrameLayout.refreshComplete();
            if (mAdapterArray.size() > 0) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            } else {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }
        }
        if (mPtrClassicFrameLayout.isLoading()) {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        if (!mPtrClassicFrameLayout.isHaveMore) {
            mPtrClassicFrameLayout.showNoMore();
        }
    }

    /**
     * Caches the activity cast; the callbacks use it for titles, dialogs, authorization and the
     * running check.
     */
    private MainActivity getThisContext() {
        if (mMainActivity == null) {
            mMainActivity = (MainActivity) getActivity();
        }
        return mMainActivity;
    }
}
