/*
 * Shows a paged list of game-event entries for one game type and loads each page from the server.
 * refreshData copies the type id and name from MainActivity's static fields and starts an
 * automatic pull-to-refresh. A refresh cancels any running request, resets the page to 1, clears
 * the list and calls getGameData; load-more calls getGameData for the current page. A successful
 * response advances the page and appends the parsed items through loadGameDataEvent and
 * getMainVideos, and an empty one shows the no-more state. mAdapterArray is the one list shared by
 * this fragment and GameAdapter, and isRunningLoad allows only one request at a time.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.dialog.TickInsDialog;
import tv.solvalin.hbtv.mine.FootprintsActivity;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 赛事 进来的类型页面
 */
public class GameTypeFragment extends Fragment {
    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();//类名
    private View mMainView;
    private MainActivity mMainActivity;
    private CommonTitleBar mCommonTitleBar;
    private TickInsDialog mTickInsDialog;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;

    /**
     * Sent as the size parameter, so each request asks for up to 24 entries of page pageIndex.
     */
    private final int PAGE_SIZE = 24;
    /**
     * The same list object is handed to GameAdapter in initView, so any change here shows in the
     * list only after a notifyDataSetChanged call.
     */
    private List<MainVideoInfo> mAdapterArray = new ArrayList<>();
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    /**
     * Set only in refreshData and used as game_id in the request URL; it stays null until
     * refreshData runs.
     */
    private String mType_id;
    private String mType_name;
    private TextView mEmptyTx;
    private GameAdapter mGameAdapter;
    //正在运行，有多个地方调用方法，加个变量防止多次运行请求
    private boolean isRunningLoad = false;
    /**
     * Holds the last queued request so that a pull-to-refresh can cancel it.
     */
    private Request<String> mRunningRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts the host to MainActivity; hosting this fragment in another activity throws
        // ClassCastException.
        mMainActivity = (MainActivity) getActivity();
        mMainView = inflater.inflate(R.layout.game_type_activity, container, false);
        initView(mMainView);
        return mMainView;
    }

    private void initView(View mMainView) {
        mCommonTitleBar = (CommonTitleBar) mMainView.findViewById(R.id.title_bar);
        mCommonTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to MainActivity's first page rather than popping this fragment.
                getMainActivity().gotoFirstPage();

            }
        });
        // mType_name may still be null here; refreshData sets the title again once the type is
        // known.
        mCommonTitleBar.setTitle(mType_name);
        mCommonTitleBar.setInstructionsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTicketsDialoginteractive();
            }
        });
        mCommonTitleBar.openRightImageClick(R.mipmap.track, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否登录
                if (CacheUtils.getBoolean("ISLOGIN")) {
                    Intent intent = new Intent(getMainActivity(), FootprintsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getMainActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) mMainView.findViewById(R.id.test_recycler_view_frame);
        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.test_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        // The callback lets the adapter check whether the activity is running and show or hide
        // MainActivity's shared loading dialog.
        mGameAdapter = new GameAdapter(getMainActivity(), mAdapterArray, mRecyclerView, new BestHotAdapter.TicketsCallback() {
            @Override
            public boolean isActivityRunning() {
                return getMainActivity().ismIsActivityRunning();
            }

            @Override
            public void showLoadingDialog() {
                getMainActivity().showBaseLoading();
            }

            @Override
            public void dissmissLoadingDialog() {
                getMainActivity().dissmissBaseLoading();
            }
        });
        // Wraps the adapter for header and footer support; later notifications go through this
        // wrapper.
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mGameAdapter);
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);

        //下拉刷新
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A cancelled Volley request does not reach its listeners, so their finally blocks
                // never run and the flag must be cleared here by hand.
                if (mRunningRequest != null) {
                    mRunningRequest.cancel();
                }
                isRunningLoad = false;
                // Pages are 1-based; a refresh always asks for index=1 again.
                mPtrClassicFrameLayout.pageIndex = 1;
                mAdapterArray.clear();
                mGameAdapter.notifyDataSetChanged();
                getGameData(getMainActivity());
            }
        });

        //上拉加载更多
        mPtrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Uses pageIndex as the last successful response left it, which is already the
                // next page.
                getGameData(getMainActivity());
            }
        });
        mEmptyTx = (TextView) mMainView.findViewById(R.id.empty_tx);
    }

    /**
     * Fetches the activity again if the field was never set, such as when a callback runs before
     * onCreateView.
     */
    private MainActivity getMainActivity() {
        if (mMainActivity == null) {
            mMainActivity = (MainActivity) getActivity();
        }
        return mMainActivity;
    }

    /**
     * 没有更多
     */
    private void noMoreData() {
        // The empty view updates at once, while the no-more footer appears after a 500 ms delay on
        // the UI thread.
        setEmptyView();
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.showNoMore();

            }
        }, 500);
    }

    private void setEmptyView() {
        // The empty text is shown only when no entries are loaded at all; a short last page keeps
        // the list visible.
        if (mAdapterArray.size() > 0) {
            mEmptyTx.setVisibility(View.GONE);
        } else {
            mEmptyTx.setVisibility(View.VISIBLE);
            mEmptyTx.setText(R.string.game_type_empty);
        }
    }

    /**
     *获取赛事数据
     */
    public void getGameData(final Context context) {
        // Only one request runs at a time. The flag is cleared in the finally blocks of the
        // two listeners below, or when a refresh cancels the running request, so a second
        // load-more during a request is logged and dropped.
        if (isRunningLoad) {
            SolvaLinLog.e(TAG, "正在运行，拦截");
        } else {
            // The loading dialog is shown only for pull-to-refresh, not for load-more; both
            // listeners dismiss it.
            if (mPtrClassicFrameLayout.isRefresh()) {
                getMainActivity().showBaseLoading();
            }
            isRunningLoad = true;
            SolvaLinLog.e(TAG, "获取赛事集合index" + mPtrClassicFrameLayout.pageIndex + " mType_id:" + mType_id);
            // For example, type id "5" on page 2 gives LIVE_TABLES?game_id=5&index=2&size=24.
            String url = Constants.LIVE_TABLES + "?game_id=" + mType_id + "&index=" + mPtrClassicFrameLayout.pageIndex + "&size=" + PAGE_SIZE;
            StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                // Dismisses the dialog first, so it also closes when parsing fails
                                // below.
                                getMainActivity().dissmissBaseLoading();
                                JSONArray jsonArray = new JSONArray(s);
                                SolvaLinLog.e(TAG, "获取赛事集合成功==>>" + jsonArray.toString());
                                // A non-empty page advances pageIndex so that the next load-more
                                // asks for the following page.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    mPtrClassicFrameLayout.pageIndex++;
                                    mPtrClassicFrameLayout.isHaveMore = true;//还有更多数据可以加载
                                    // loadGameDataEvent parses the raw string again and ends the
                                    // refresh or load-more state itself.
                                    loadGameDataEvent(s);//解析数据

                                } else {
                                    // An empty page ends paging: isHaveMore turns false and the
                                    // footer shows no more data.
                                    noMoreData();
                                    //请求完成
                                    requestComplete();
                                    mPtrClassicFrameLayout.isHaveMore = false;//不可以加载更多数据
                                }
                                // Runs after both branches, so the empty text matches the list
                                // size after each response.
                                setEmptyView();
                            } catch (JSONException e) {
                                // On a parse error the refresh and load-more states still end, so
                                // the spinners do not stay up.
                                requestComplete();
                                e.printStackTrace();
                            }finally {
                                // Whatever path runs, the guard is cleared so that the next
                                // refresh or load-more can start.
                                isRunningLoad = false;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        getMainActivity().dissmissBaseLoading();
                        noMoreData();
                        // With no networkResponse the server sent no reply, so the network-error
                        // text replaces the empty-list text that noMoreData set.
                        if (error.networkResponse == null) {
                            mEmptyTx.setText(R.string.netword_error);
                        }
                        //请求完成
                        requestComplete();
                        SolvaLinLog.e(TAG, "获取赛事集合失败==>>" + error);
                        // This runs after requestComplete; if networkResponse is null the
                        // exception lands in the catch below after the UI has already been
                        // settled.
                        int httpStatusCode = error.networkResponse.statusCode;
                        SolvaLinLog.e(TAG, "httpStatusCode==>>" + httpStatusCode);
                        byte[] data = error.networkResponse.data;
                        // The error body is decoded as UTF-8 for the log only.
                        String s2 = new String(data, "UTF-8");
                        SolvaLinLog.e(TAG, "data==" + s2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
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
            // Uses the app-wide retry policy from PubUiUtils.
            postRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
            // Stored before queuing so that a refresh that starts at once can still cancel it.
            mRunningRequest = postRequest;
            SolvaLinApplication.getQueue().add(postRequest);
        }
    }

    /**
     * Ends whichever state is active, refresh or load-more, and turns load-more back on after
     * every request.
     */
    private void requestComplete() {
        //完成刷新
        if (mPtrClassicFrameLayout.isRefresh()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
        if (mPtrClassicFrameLayout.isLoading()) {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
    }

    private void loadGameDataEvent(String s) {
        try {
            // On a refresh the list is cleared again just before the append, so that the new first
            // page is not added after stale entries.
            if (mPtrClassicFrameLayout.isRefresh()) {
                mAdapterArray.clear();
                mRecyclerAdapterWithHF.notifyDataSetChanged();
            }
            //完成加载
            requestComplete();
            //解析数据添加数据
            getMainVideos(s);
            // Notifies through the wrapper so that the header and footer positions stay right.
            mRecyclerAdapterWithHF.notifyDataSetChanged();
        } catch (Exception e) {
            //完成加载
            requestComplete();
            e.printStackTrace();
        }
    }


    /**
     * 赛事 解析数据
     */
    public void getMainVideos(String jsonString) {

        try {
            // Each array element is turned back into a JSON string and mapped to a MainVideoInfo
            // with one shared Gson, then appended in server order.
            JSONArray jsonArray = new JSONArray(jsonString);
            MainVideoInfo mainInfo = null;
            Gson gson = new Gson();
            // An empty array adds nothing; if parsing fails partway, the items added before the
            // failure stay in the list.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    mainInfo = JsonUtils.getMainVideoInf(jsonArray.get(i).toString(), gson);
                    mAdapterArray.add(mainInfo);
                }
            }
            SolvaLinLog.e(TAG, "传入的数据" + mAdapterArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showTicketsDialoginteractive() {
        // Closes any dialog still showing before building a new one, so only one is on screen.
        if (mTickInsDialog != null && mTickInsDialog.isShowing()) {
            mTickInsDialog.dismiss();
        }
        mTickInsDialog = new TickInsDialog(getMainActivity(), true);
        mTickInsDialog.setTitle(getResources().getString(R.string.tick_ins_titleinteractive));
        mTickInsDialog.setOne(getResources().getString(R.string.ticket_detail_interactive1));
        mTickInsDialog.setTwo(getResources().getString(R.string.ticket_detail_interactive2));
        mTickInsDialog.setThree(getResources().getString(R.string.ticket_detail_interactive3));
        mTickInsDialog.setFour(getResources().getString(R.string.ticket_detail_interactive4));
        mTickInsDialog.setFrive(getResources().getString(R.string.ticket_detail_interactive5));
        mTickInsDialog.setRightBtnListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The right button only closes the dialog.
                dialog.dismiss();
            }
        });
        mTickInsDialog.show();
    }

    /**
     * Needs onCreateView to have run first, because it uses the title bar and refresh layout.
     */
    public void refreshData() {
        // Reads the static fields on MainActivity, so the caller must set them before calling.
        mType_id = MainActivity.TYPE_ID;
        mType_name = MainActivity.TYPE_NAME;
        mCommonTitleBar.setTitle(mType_name);
        // A refresh of the type shown before may still run: end it, so this type's refresh starts.
        mPtrClassicFrameLayout.refreshComplete();
        mPtrClassicFrameLayout.autoRefresh();
    }
}
