/*
 * Fetches the signed-in user's live history with an authorised GET request and shows each entry in
 * a vertical list through CompereHistoryAdapter. onCreate builds the views and starts the request
 * once. On success, the JSON array is turned into CpHistoryInfo records appended to mList, and the
 * adapter is created over that same list. Network errors and parse errors are both reported
 * through showErrorDialog.
 */
package tv.solvalin.hbtv.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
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
import tv.solvalin.hbtv.SolvalinBaseActivity;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.model.CpHistoryInfo;
import tv.solvalin.hbtv.ui.CommonTitleBar;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

public class CompererHistoryActivity extends SolvalinBaseActivity {

	private final String TAG = CompererHistoryActivity.class.getSimpleName();
	private RecyclerView mRecyclerView;
	private CommonTitleBar mCommonTitleBar;
	private int mCurrentPage;
	/**
	 * Built when the activity object is constructed, so it uses the user_id cached at that moment.
	 */
	private String mUrl = Constants.CP_HISTORY
			+ CacheUtils.getString("user_id") + "/live/histories";
	private List<CpHistoryInfo> mList = new ArrayList<CpHistoryInfo>();
	private CompereHistoryAdapter mHistoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compere_history_activity);
		initView();
		getCpHistory();
	}

	private void initView() {
		mCommonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		mCommonTitleBar.openBackView();
		mCommonTitleBar.setTitle(R.string.compere_history);
		mRecyclerView = (RecyclerView) findViewById(R.id.compere_history_rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				mPrentContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
	}

	public void getCpHistory() {
		// Both callbacks dismiss this loading indicator, before the response is parsed or the
		// error is shown.
		showBaseLoading();
		StringRequest request = new StringRequest(Request.Method.GET, mUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String message) {
						dissmissBaseLoading();
						SolvaLinLog.e(TAG, "getGuestProperty请求成功"
								+ message.toString());
						parsingData(message);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError message) {
						dissmissBaseLoading();
						showErrorDialog(message);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The header map is built whenever Volley asks for it, using the current
				// authorization value from DeviceInfo.
				HashMap<String, String> headers = new HashMap<String, String>();
				String authorization = DeviceInfo
						.getUserAuthorization(mPrentContext);
				headers.put("Authorization", authorization);
				return headers;
			};
		};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);
	}

	/**
	 * Expects a top-level JSON array. Anything else throws JSONException, which is printed and
	 * shown to the user as an error, and no adapter is set.
	 */
	private void parsingData(String json) {
		try {
			JSONArray jsy = new JSONArray(json);
			// An empty array sets no adapter, so the list stays blank.
			if (jsy != null && jsy.length() > 0) {
				for (int i = 0; i < jsy.length(); i++) {
					JSONObject obj = jsy.optJSONObject(i);
					// Null or empty elements are skipped. Missing keys read as 0 for numbers and
					// "" for strings, so an object holding only name gives duration 0.
					if (obj != null && obj.length() > 0) {
						CpHistoryInfo inf = new CpHistoryInfo();
						inf.duration = obj.optInt("duration");
						inf.gains_follow = obj.optInt("gains_follow");
						inf.gains_likes = obj.optInt("gains_likes");
						inf.gains_subscription = obj
								.optInt("gains_subscription");
						inf.max_audience = obj.optInt("max_audience");
						inf.name = obj.optString("name");
						inf.start_time = obj.optString("start_time");
						inf.total_audience = obj.optInt("total_audience");
						// Records are appended to mList, which the adapter created below shares
						// rather than copies.
						mList.add(inf);
					}
				}
				SolvaLinLog.e(TAG, "集合数量" + mList.size());
				// A new adapter is built over mList each time parsing finds entries.
				mHistoryAdapter = new CompereHistoryAdapter(mPrentContext,
						mList);
				mRecyclerView.setAdapter(mHistoryAdapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showErrorDialog(new ParseError(e));
		}
	}
}
