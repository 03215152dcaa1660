/*
 * Shows a paged, pull-to-refresh list of entries for one game type, whose id and name arrive as
 * intent extras. initView wires the title bar, the list adapter and the refresh and load-more
 * handlers, then starts a refresh; both handlers call getGameData, which sends an authorized GET
 * for the page held in the layout's pageIndex. A non-empty JSON array advances pageIndex and is
 * appended to mAdapterArray through loadGameDataEvent and getMainVideos, after a clear when
 * refreshing. An empty array or a failure ends the refresh or load-more state and shows the empty
 * label when the list holds nothing. isRunningLoad and mRunningRequest are the state that keeps
 * requests from overlapping.
 */
package tv.solvalin.hbtv.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import tv.solvalin.hbtv.SolvalinBaseActivity;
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
 * 游戏类型
 */
public class GameTypeActivity extends SolvalinBaseActivity {

    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Intent extra keys read in initView; a caller puts the title and the type id under them
     * before starting this activity.
     */
    public static final String TYPE_NAME = "type_name";
    public static final String TYPE_ID = "type_id";
    private String mType_name;
    private String mType_id;
    /*********
     * all views
     *************/
    private CommonTitleBar mCommonTitleBar;

    /**
     * 列表控件
     */
    private RecyclerView mRecyclerView;
    /**
     * 适配器
     */
    private GameAdapter mGameAdapter;
    /**
     * 刷新控件
     */
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Header/footer wrapper around mGameAdapter; the list changes below notify this wrapper, not
     * mGameAdapter.
     */
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    /**
     * 提示对话框
     */
    private TickInsDialog mTickInsDialog;
    /**
     * Sent as size=24 with every page request.
     */
    private final int PAGE_SIZE = 24;
    /**
     * Passed to the GameAdapter constructor; this activity clears it and appends to it, then
     * notifies the wrapper.
     */
    private List<MainVideoInfo> mAdapterArray = new ArrayList<>();
    private TextView mEmptyTx;
    /**
     * 是否正在请求
     */
    private boolean isRunningLoad = false;
    /**
     * Last request put on the queue, kept so a refresh can cancel it while it is in flight.
     */
    private Request<String> mRunningRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.game_type_activity);

        initView();
    }


    /**
     * 初始化
     */
    private void initView() {
        // Read before the title is set and before autoRefresh, since the title shows mType_name
        // and every request URL carries mType_id.
        mType_id = getIntent().getStringExtra(TYPE_ID);
        mType_name = getIntent().getStringExtra(TYPE_NAME);

        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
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
                // The cached ISLOGIN flag picks the screen: footprints when true, the login screen
                // otherwise.
                if (CacheUtils.getBoolean("ISLOGIN")) {
                    Intent intent = new Intent(mPrentContext, FootprintsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mPrentContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_recycler_view_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The callback lets the adapter check whether this activity is running and show or hide
        // its loading dialog.
        mGameAdapter = new GameAdapter(mPrentContext, mAdapterArray, mRecyclerView, new BestHotAdapter.TicketsCallback() {
            @Override
            public boolean isActivityRunning() {
                return mIsActivityRunning;
            }

            @Override
            public void showLoadingDialog() {
                showBaseLoading();
            }

            @Override
            public void dissmissLoadingDialog() {
                dissmissBaseLoading();
            }
        });
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mGameAdapter);
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A page still loading belongs to the list this refresh replaces: drop it.
                if (mRunningRequest != null) {
                    mRunningRequest.cancel();
                }
                isRunningLoad = false;
                // Back to the first page; because isRefresh holds, the success path clears the
                // list before adding this page.
                mPtrClassicFrameLayout.pageIndex = 1;
                getGameData(mPrentContext);
            }
        });
        mPtrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // Load more leaves pageIndex alone and asks for the page the last success moved
                // to: after a refresh whose page 1 had items, pageIndex is 2 and this requests
                // index=2.
                getGameData(mPrentContext);
            }
        });
        mPtrClassicFrameLayout.autoRefresh();
        mEmptyTx = (TextView) findViewById(R.id.empty_tx);
    }

    /**
     * 显示没有更多了
     */
    private void noMoreData() {
        // Runs on the UI thread after 500 ms, then shows the no-more footer and checks the empty
        // label again.
        TaskExcutor.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.showNoMore();
                setEmptyView();
            }
        }, 500);
    }

    /**
     * The empty label is shown only while the list holds no items.
     */
    private void setEmptyView() {
        if (mAdapterArray.size() > 0) {
            mEmptyTx.setVisibility(View.GONE);
        } else {
            mEmptyTx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取游戏分类数据
     */
    public void getGameData(final Context context) {
        // Only one request runs at a time. A load more started during a request is dropped, and
        // both listeners clear the flag in finally; a refresh cancels the running request.
        if (isRunningLoad) {
            SolvaLinLog.e(TAG, "正在运行，拦截");
            return;
        }
        // The loading dialog is only shown for a refresh; both listeners dismiss it.
        if (mPtrClassicFrameLayout.isRefresh()) {
            showBaseLoading();
        }
        isRunningLoad = true;
        SolvaLinLog.e(TAG, "获取赛事集合index" + mPtrClassicFrameLayout.pageIndex + " mType_id:" + mType_id);
        // For example, type id 7 on page 2 gives LIVE_TABLES followed by
        // ?game_id=7&index=2&size=24.
        String url = Constants.LIVE_TABLES + "?game_id=" + mType_id + "&index=" + mPtrClassicFrameLayout.pageIndex + "&size=" + PAGE_SIZE;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            dissmissBaseLoading();
                            // The body must parse as a JSON array; anything else throws
                            // JSONException, caught below, which ends the refresh or load-more
                            // state and leaves the list and pageIndex as they were.
                            JSONArray jsonArray = new JSONArray(s);
                            SolvaLinLog.e(TAG, "获取赛事集合成功==>>" + jsonArray.toString());
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Moved on before the items are loaded, so the next load more asks
                                // for the following page.
                                mPtrClassicFrameLayout.pageIndex++;
                                mPtrClassicFrameLayout.isHaveMore = true;  // 还有数据
                                loadGameDataEvent(s);
                            } else {
                                // A refresh that comes back empty drops the earlier items; an
                                // empty load-more page keeps them and only shows the no-more
                                // footer.
                                if (mPtrClassicFrameLayout.isRefresh()) {
                                    mAdapterArray.clear();
                                    mRecyclerAdapterWithHF.notifyDataSetChanged();
                                }
                                noMoreData();
                                requestComplete();
                                mPtrClassicFrameLayout.isHaveMore = false; // 没有更多
                            }
                            // Checked right away in both branches; noMoreData checks again after
                            // its delay.
                            setEmptyView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestComplete();
                            setEmptyView();
                        } finally {
                            isRunningLoad = false;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // The UI cleanup comes before the logging, so an exception while
                            // reading the network response below, caught by the catch, cannot skip
                            // it.
                            dissmissBaseLoading();
                            noMoreData();
                            requestComplete();
                            SolvaLinLog.e(TAG, "获取赛事集合失败==>>" + error);
                            int httpStatusCode = error.networkResponse.statusCode;
                            SolvaLinLog.e(TAG, "httpStatusCode==>>" + httpStatusCode);
                            //请求的数据
                            byte[] htmlBodyBytes = error.networkResponse.data;
                            String data = new String(htmlBodyBytes, "UTF-8");
                            SolvaLinLog.e(TAG, "data==" + data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            isRunningLoad = false;
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String Authorization = DeviceInfo.getUserAuthorization(context);
                params.put("Authorization", Authorization);
                return params;
            }
        };
        postRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        // Kept before queueing, so a refresh can cancel the request while it is still in flight.
        mRunningRequest = postRequest;
        SolvaLinApplication.getQueue().add(postRequest);
    }

    /**
     * 请求完成
     */
    private void requestComplete() {
        // Ends whichever state is active, the refresh or the load more, and then turns load more
        // back on.
        if (mPtrClassicFrameLayout.isRefresh()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
        if (mPtrClassicFrameLayout.isLoading()) {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
    }

    /**
     * 用于加载赛事数据列表
     *
     * @param response
     */
    private void loadGameDataEvent(String response) {
        try {
            // On a refresh the old rows are cleared and the view notified before parsing, so the
            // first page replaces the list instead of being added to it.
            if (mPtrClassicFrameLayout.isRefresh()) {
                mAdapterArray.clear();
                mRecyclerAdapterWithHF.notifyDataSetChanged();
            }
            requestComplete();
            getMainVideos(response);
            mRecyclerAdapterWithHF.notifyDataSetChanged();
        } catch (Exception e) {
            requestComplete();
            e.printStackTrace();
        }
    }

    /**
     * Parses the body again and turns each element into a MainVideoInfo with one shared Gson,
     * appending them in server order; after a JSONException, the items already added stay in the
     * list.
     */
    public void getMainVideos(String response) {
        try {
            JSONArray result = new JSONArray(response);
            Gson gson = new Gson();
            if (result.length() > 0) {
                for (int i = 0; i < result.length(); i++) {
                    MainVideoInfo mainVideoInfo = JsonUtils.getMainVideoInf(result.get(i).toString(), gson);
                    mAdapterArray.add(mainVideoInfo);
                }
            }
            SolvaLinLog.e(TAG, "传入的数据" + mAdapterArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示
     */
    private void showTicketsDialoginteractive() {
        // A dialog that is still showing is dismissed first, so repeated taps do not stack
        // dialogs.
        if (mTickInsDialog != null && mTickInsDialog.isShowing())
            mTickInsDialog.dismiss();
        mTickInsDialog = new TickInsDialog(mPrentContext, true);
        mTickInsDialog.setTitle(getResources().getString(R.string.tick_ins_titleinteractive));// 说明
        mTickInsDialog.setOne(getResources().getString(R.string.ticket_detail_interactive1));
        mTickInsDialog.setTwo(getResources().getString(R.string.ticket_detail_interactive2));
        mTickInsDialog.setThree(getResources().getString(R.string.ticket_detail_interactive3));
        mTickInsDialog.setFour(getResources().getString(R.string.ticket_detail_interactive4));
        mTickInsDialog.setFrive(getResources().getString(R.string.ticket_detail_interactive5));
        // The right button only closes the dialog.
        mTickInsDialog.setRightBtnListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mTickInsDialog.show();
    }

}
