package tv.solvalin.hbtv.home.activity;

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

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.InitResource;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.MainVideoAdInf;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;

/**
 * Second host page: the pull-to-refresh host list of compere channel 1, laid out like the first
 * page (three single rows, then two per row). No cache is kept. CompereThreeFragment reuses it
 * for channel 2.
 */
public class CompereTwoFragment extends Fragment {
    private MainActivity mMainActivity;
    private View mMainView;
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private final String TAG = getClass().getSimpleName();

    private List<MainVideoAdInf> mAdapterArray = new ArrayList<>();
    private int pageIndex = 1;

    /**
     * 本页显示的主播频道下标
     */
    protected int getChannelIndex() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.home_thehost_one_fragment, container, false);
            mMainActivity = (MainActivity) getActivity();
            initView(mMainView);
            mPtrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrClassicFrameLayout.autoRefresh(true);
                }
            }, 200);
        }
        return mMainView;
    }

    private void initView(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.test_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getThisContext()));
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) v.findViewById(R.id.test_recycler_view_frame);
        CompereArrayAdapter adapter = new CompereArrayAdapter(getThisContext(), mAdapterArray, recyclerView,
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
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mRecyclerAdapterWithHF);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                mPtrClassicFrameLayout.isHaveMore = true;
                // 频道列表未加载时先加载频道
                if (InitResource.sCompereChannelArray.size() > getChannelIndex()) {
                    getDataByNet();
                } else {
                    loadCompereChannel();
                }
            }
        });
        mPtrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                if (mPtrClassicFrameLayout.isHaveMore) {
                    pageIndex++;
                }
                getDataByNet();
            }
        });
    }

    private void loadCompereChannel() {
        InitResource.getInstance().getCompereChannel(getThisContext(), new InitResource.InitCallback() {
            @Override
            public void initGameChannelSuccess() {
                if (InitResource.sCompereChannelArray.size() > getChannelIndex()) {
                    getDataByNet();
                } else {
                    requestComplete();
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
                requestComplete();
            }
        }, TAG);
    }

    /**
     * Precondition: the channel list holds this page's channel.
     */
    private void getDataByNet() {
        int channel_id = InitResource.sCompereChannelArray.get(getChannelIndex()).channel_id;
        SolvaLinLog.e(TAG, "请求主播列表 category:" + channel_id + " pageIndex:" + pageIndex);
        StringRequest request = new StringRequest(Request.Method.GET, Constants.COMPERE_TABLES + "?category=" + channel_id + "&index=" + pageIndex, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                if (!TextUtils.isEmpty(message)) {
                    loadCompereComplete(message);
                } else {
                    mPtrClassicFrameLayout.isHaveMore = false;
                    requestComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load-more page is requested again on the next load-more.
                if (!mPtrClassicFrameLayout.isRefresh() && mPtrClassicFrameLayout.isHaveMore && pageIndex > 1) {
                    pageIndex--;
                }
                requestComplete();
                SolvaLinLog.e(TAG, "请求主播列表失败==" + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(getThisContext()));
                return headers;
            }
        };
        SolvaLinApplication.getQueue().add(request);
    }

    /**
     * A refresh replaces the rows; load-more appends. Invalid JSON leaves the rows as they are.
     */
    private void loadCompereComplete(String json) {
        try {
            JSONArray array = new JSONArray(json);
            if (mPtrClassicFrameLayout.isRefresh()) {
                mAdapterArray.clear();
            }
            mPtrClassicFrameLayout.isHaveMore = array.length() > 0;
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                addVideo(JsonUtils.getMainVideoInf(array.get(i).toString(), gson));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestComplete();
        mRecyclerAdapterWithHF.notifyDataSetChanged();
    }

    /**
     * The first three videos get a row each; later ones go two to a row, filling an open right
     * slot first.
     */
    private void addVideo(MainVideoInfo info) {
        int size = mAdapterArray.size();
        if (size > 3 && mAdapterArray.get(size - 1).mRightMainVideo == null) {
            mAdapterArray.get(size - 1).mRightMainVideo = info;
            return;
        }
        MainVideoAdInf row = new MainVideoAdInf();
        row.mLeftMainVideo = info;
        if (size < 3) {
            row.setOneItemType();
        }
        mAdapterArray.add(row);
    }

    private void requestComplete() {
        if (mPtrClassicFrameLayout.isRefresh()) {
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(mAdapterArray.size() > 0);
        }
        if (mPtrClassicFrameLayout.isLoading()) {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        if (!mPtrClassicFrameLayout.isHaveMore) {
            mPtrClassicFrameLayout.showNoMore();
        }
    }

    private MainActivity getThisContext() {
        if (mMainActivity == null) {
            mMainActivity = (MainActivity) getActivity();
        }
        return mMainActivity;
    }
}
