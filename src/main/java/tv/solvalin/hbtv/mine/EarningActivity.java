/*
 * Shows the signed-in user's income history as a paged two-column grid, with a header that totals
 * their tickets. onCreate builds the views and posts a delayed auto refresh; the refresh handler
 * resets to page 1 and the load-more handler advances the page, and both call getDataFromNet.
 * getDataFromNet sends a GET for 10 records per page, and on success loadArray fills mList and the
 * header through tickMoney. After a success or an error, requestComplete ends the refresh or
 * load-more state. mList is the same list the adapter reads, and the frame layout's isHaveMore
 * flag decides whether the next load-more asks for a new page.
 */
package tv.solvalin.hbtv.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.SpaceItemDecoration;
import tv.solvalin.hbtv.imageloader.DisplayImageOptions;
import tv.solvalin.hbtv.model.EarningInf;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

public class EarningActivity extends SolvalinBaseActivity {
    private final String TAG = EarningActivity.class.getSimpleName();
    /**
     * Intent extra read in initTitleAndType. Its int value picks the history type, and
     * EARNING_TODAY is used when the extra is absent.
     */
    public static final String EARNING_TYPE_KEY = "earning_type";
    public static final int EARNING_TODAY = 102;
    public static final int EARNING_THE_MONTH = 103;
    public static final int EARNING_NOT_RECEIVE = 104;

    /**
     * Set once from the intent. getDataFromNet switches on it before each request to set the title
     * and the type query parameter.
     */
    private int mCrrentType = 0;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Page index sent as the index query parameter, starting at 1. It is reset to 1 on refresh,
     * advanced on load-more and stepped back when a later page fails.
     */
    private int mCurrenPage = 1;
    private EarningNowAdapter mEarningNowAdapter;
    /**
     * This same list instance is handed to EarningNowAdapter, so loadArray changes the adapter's
     * data directly and then only has to notify.
     */
    private List<EarningInf> mList = new ArrayList<EarningInf>();
    /**
     * Wraps EarningNowAdapter so the ticket header can be added above the rows. Change
     * notifications are sent through this wrapper.
     */
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private CommonTitleBar mCommonTitleBar;
    private TicketEntity mTicketEntity;
    private String mTotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        initOptions();
        initView();
    }

    private DisplayImageOptions options;

    private void initOptions() {
        // The stub, empty-URI and failure cases all use the same mipmap, cached in memory and on
        // disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.tickets_shouyi)
                .showImageForEmptyUri(
                        R.mipmap.tickets_shouyi).showImageOnFail(R.mipmap.tickets_shouyi)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    private void initView() {
        // Reads the type before any request can start, because the first fetch only happens after
        // the delayed auto refresh below.
        initTitleAndType();
        mRecyclerView = (RecyclerView) findViewById(R.id.earning_recycler);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(3));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mPrentContext));
        // Passes mList itself rather than a copy, so later edits to mList are what the adapter
        // shows.
        mEarningNowAdapter = new EarningNowAdapter(this, mList, mRecyclerView);
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mEarningNowAdapter);
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.earning_recycler_view_frame);
        // Nothing else in this class calls getDataFromNet, so the first fetch depends on this
        // delayed auto refresh reaching the refresh handler below.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 matters because loadArray clears mList during a refresh, so
                // the list then holds only fresh results.
                mCurrenPage = 1;
                getDataFromNet();
            }
        });
        mPtrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

            @Override
            public void loadMore() {
                // The page only advances while the last response had records. For example, if page
                // 3 came back empty, isHaveMore is false, so the next load-more asks for page 3
                // again.
                if (mPtrClassicFrameLayout.isHaveMore) {
                    mCurrenPage++;
                }
                getDataFromNet();
            }
        });

        //添加头部
        mTicketView = LayoutInflater.from(this).inflate(R.layout.ticket_incurd_layout, null);
        // Header views are looked up once here and filled in by tickMoney on every successful
        // response.
        mTicketsCountTx = (TextView) mTicketView.findViewById(R.id.tickets_count_tx);
        mTicketsMoneyXc = (TextView) mTicketView.findViewById(R.id.tickets_money_xc);
        mTicketsMoneyXctui = (TextView) mTicketView.findViewById(R.id.tickets_money_xctui);
        mTicketsTuikuanGt = (TextView) mTicketView.findViewById(R.id.tickets_tuikuan_gt);
        mTicketsTuikuanGttui = (TextView) mTicketView.findViewById(R.id.tickets_tuikuan_gttui);
        mTicketImg = (ImageView) mTicketView.findViewById(R.id.tickets_img);
        // The header stays hidden and unattached until loadArray handles its first non-empty body
        // and adds it.
        mTicketView.setVisibility(View.GONE);
    }

    /**
     * Ends whichever operation is active and is called after both success and error. After a
     * refresh, load-more is enabled only if mList now holds records.
     */
    private void requestComplete() {
        if (mPtrClassicFrameLayout.isRefresh()) {
            mPtrClassicFrameLayout.refreshComplete();
            if (mList.size() > 0) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            } else {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }
        }
        if (mPtrClassicFrameLayout.isLoading()) {
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        // Shows the end-of-list marker whenever the flag is false, which follows an empty body or
        // a response with no records.
        if (!mPtrClassicFrameLayout.isHaveMore) {
            mPtrClassicFrameLayout.showNoMore();
        }
    }

    private void initTitleAndType() {
        mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        mCommonTitleBar.openBackView();
        mCrrentType = getIntent().getIntExtra(EARNING_TYPE_KEY, EARNING_TODAY);
    }

    private String url;

    private void getDataFromNet() {
        switch (mCrrentType) {
            case EARNING_TODAY:
                mCommonTitleBar.setTitle(R.string.today_earning);
                // For example, the second page of today's income gives a query ending in
                // type=0&size=10&index=2.
                url = Constants.RARNING_RECORD + CacheUtils.getString("user_id") + "/income/histories?type=0&size=10&index=" + mCurrenPage;
                break;
            case EARNING_THE_MONTH:
                mCommonTitleBar.setTitle(R.string.thtmonth_earning);
                url = Constants.RARNING_RECORD + CacheUtils.getString("user_id") + "/income/histories?type=1&size=10&index=" + mCurrenPage;
                break;

            case EARNING_NOT_RECEIVE:
                break;
        }
        SolvaLinLog.e(TAG, "url :" + url);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A non-empty body is parsed into the list. An empty body is treated as the end of
                // the data.
                if (!TextUtils.isEmpty(s)) {
                    loadArray(s);
                    requestComplete();
                } else {
                    mPtrClassicFrameLayout.isHaveMore = false;
                    requestComplete();
                }
                try {
                    // This second parse only feeds the log. If it fails, the exception is caught
                    // and printed and the list is unaffected.
                    JSONObject jsonObject = new JSONObject(s);
                    SolvaLinLog.e(TAG, "请求收益数据成功==" + jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load-more page is requested again on the next load-more.
                if (!mPtrClassicFrameLayout.isRefresh() && mPtrClassicFrameLayout.isHaveMore && mCurrenPage > 1) {
                    mCurrenPage--;
                }
                // Runs before the logging so the spinner stops even when the error body cannot be
                // read.
                requestComplete();
                try {
                    // When no server response exists, networkResponse is null, and the resulting
                    // exception is caught below.
                    String data = new String(volleyError.networkResponse.data, "UTF-8");
                    JSONObject jsonObject = new JSONObject(data);
                    SolvaLinLog.e(TAG + "hot", "请求收益数据失败==" + jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The Authorization header is rebuilt from DeviceInfo every time Volley asks for
                // headers.
                String authorization = DeviceInfo.getUserAuthorization(mPrentContext);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        SolvaLinApplication.getQueue().add(request);
    }

    private void loadArray(String s) {
        // The GONE check makes the header attach only once, because after this it stays VISIBLE.
        if (mTicketView.getVisibility() == View.GONE) {
            mTicketView.setVisibility(View.VISIBLE);
            mRecyclerAdapterWithHF.addHeader(mTicketView);
        }
        try {
            JSONObject mainobj = new JSONObject(s);
            if (mainobj != null && mainobj.length() > 0) {
                // total_amount must hold a JSON object string. If it is missing or not JSON, the
                // constructor throws, and the catch skips both the records and the ticket header
                // for this response.
                JSONObject jsonObject = new JSONObject(mainobj.optString("total_amount"));
                JSONArray jsonArray = mainobj.optJSONArray("record");
                // Clearing only during a refresh lets load-more pages append. notificationEx
                // resets the adapter's bind counter.
                if (mPtrClassicFrameLayout.isRefresh()) {
                    mList.clear();
                    mEarningNowAdapter.notificationEx();
                    mRecyclerAdapterWithHF.notifyDataSetChanged();
                }

                if (jsonArray != null && jsonArray.length() > 0) {
                    // Any non-empty page sets the flag, even one shorter than 10 records. The
                    // following load-more then gets an empty record array and clears the flag.
                    mPtrClassicFrameLayout.isHaveMore = true;
                    JSONObject obj;
                    EarningInf inf;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        obj = jsonArray.optJSONObject(i);
                        inf = new EarningInf();
                        inf.prop_id = obj.optString("prop_id");
                        inf.prop_name = obj.optString("prop_name");
                        inf.qty = obj.optString("qty");
                        JSONObject value = new JSONObject(obj.optString("value"));
                        // prop_id "1" takes its price from vfc and every other id takes it from
                        // vcy. The adapter uses the same test to pick the label and colour.
                        if (inf.prop_id.equals("1")) {
                            inf.value = value.optString("vfc");
                        } else {
                            inf.value = value.optString("vcy");
                        }
                        inf.img = obj.optString("img");
                        mList.add(inf);
                    }
                    mEarningNowAdapter.notificationEx();
                    mRecyclerAdapterWithHF.notifyDataSetChanged();
                } else {
                    mPtrClassicFrameLayout.isHaveMore = false;
                }
                //ticket
                JSONArray tickJsy = mainobj.optJSONArray("ticket");
                // The ticket header is rewritten on every successful response, load-more pages
                // included.
                tickMoney(tickJsy);
            }
        } catch (JSONException e) {
            SolvaLinLog.e(TAG, " 获取门票 " + e.getMessage());
        }
    }

    private View mTicketView;
    private TextView mTicketsCountTx;
    private TextView mTicketsMoneyXc;
    private TextView mTicketsMoneyXctui;
    private TextView mTicketsTuikuanGt;
    private TextView mTicketsTuikuanGttui;

    /**
     * Sums quantity, value and refund over every non-empty ticket entry and writes the totals into
     * the header. With a null or empty array, every total shows 0. If an entry's value or refund
     * is not JSON, the exception skips all the setText calls and the header keeps its previous
     * text.
     */
    private void tickMoney(JSONArray tickJsy) {
        JSONObject ticketJsonObkect;
        int tickCount = 0;
        int vfc = 0;
        int vcy = 0;

        int tuikuanVfc = 0;
        int tuikuanVcy = 0;
        try {
            if (tickJsy != null && tickJsy.length() > 0) {
                for (int i = 0; i < tickJsy.length(); i++) {
                    ticketJsonObkect = tickJsy.optJSONObject(i);
                    if (ticketJsonObkect == null || ticketJsonObkect.length() <= 0) {
                        continue;
                    }
                    // A new entity is created for each entry, so after the loop only the last
                    // ticket's img and qty remain.
                    mTicketEntity = new TicketEntity();
                    mTicketEntity.img = ticketJsonObkect.optString("img");
                    mTicketEntity.qty = ticketJsonObkect.optInt("qty");
                    JSONObject value2 = new JSONObject(ticketJsonObkect.optString("value"));
                    tickCount += mTicketEntity.qty;
                    vfc += value2.optInt("vfc");
                    vcy += value2.optInt("vcy");

                    JSONObject refund = new JSONObject(ticketJsonObkect.optString("refund"));
                    tuikuanVfc += refund.optInt("vfc");
                    tuikuanVcy += refund.optInt("vcy");
                }
            }

            mTicketsMoneyXc.setText(getString(R.string.game_f_glass, vfc));
            mTicketsTuikuanGt.setText(getString(R.string.item_hupo_g, vcy));
            mTicketsMoneyXctui.setText(getResources().getString(R.string.tuikuan_str, tuikuanVfc));
            mTicketsTuikuanGttui.setText(getResources().getString(R.string.tuikuan_str_bone, tuikuanVcy));
            // For example, tickets with qty 2 and 3 display as x5.
            mTicketsCountTx.setText("x" + tickCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private ImageView mTicketImg;

    /**
     * Only img and qty are filled, by tickMoney; the other fields are not set in this class.
     */
    class TicketEntity {
        public String ticket_id;
        public String ticket_name;
        public String value;
        public String refund;
        public int qty;
        public String img;
    }
}
