/*
 * Runs a search screen with two modes: a prompt area holding a grid of hot tags and a list of
 * recent searches, and a result list. A keyboard editor action, a history row or a hot tag all
 * reach searchManager, which hides the keyboard, records a new term in history, switches to result
 * mode and sends a Volley GET whose JSON array fills mSearchArray for mSimpleAdapter. History
 * lives in CacheUtils as one "-"-joined string, newest first, mirrored in mHistoryArray. A root
 * layout listener returns to prompt mode when the keyboard rises, and mMaxItem, which caps history
 * length, is only known after the first window focus change.
 */
package tv.solvalin.hbtv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.URLEncoder;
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
import tv.solvalin.hbtv.dialog.LoadingDialog;
import tv.solvalin.hbtv.home.activity.BestHotAdapter;
import tv.solvalin.hbtv.home.activity.SearchHistoryAdapter;
import tv.solvalin.hbtv.home.activity.SearchLabAdapter;
import tv.solvalin.hbtv.mine.SimpleAdapter;
import tv.solvalin.hbtv.model.HotTag;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * 搜索界面
 */
public class SearchActivity extends Activity implements View.OnTouchListener, View.OnLayoutChangeListener {

	private final String TAG = getClass().getSimpleName();
	//用来接收手机点击软键盘搜索事件

	private EditText mEditSearchEtx;
	/**
	 * Parent of the tag grid and history list; it is visible in prompt mode and gone in result
	 * mode.
	 */
	private View mSearchPromptView;
	private RecyclerView mLabRecyclerView, mHistoryRecyclerView, mSearchRecyclerView;
	private SimpleAdapter mSimpleAdapter;

	/**
	 * The same list instance is handed to mSimpleAdapter, so results are always cleared and
	 * refilled in place, never replaced.
	 */
	private List<MainVideoInfo> mSearchArray = new ArrayList<MainVideoInfo>();
	private List<HotTag> mLabArray = new ArrayList<HotTag>();
	/**
	 * Newest term first; when non-empty, SearchHistoryAdapter.EMPTY_MARKE is kept as the final
	 * item, which saveSearchData relies on when trimming.
	 */
	private List<String> mHistoryArray = new ArrayList<String>();


	private InputMethodManager imm;
	private SearchHistoryAdapter mHistoryAdapter;
	private SearchLabAdapter mSearchLabdapter;
	private TextView mEmptyTx;
	private int mLabDividerHeight;
	/**
	 * Only read, in onWindowFocusChanged; while false, every focus change recomputes mMaxItem.
	 */
	private boolean isUpdate;
	private boolean mIsActivityRunning;

	private Context mPrentContext;
	/**
	 * Number of history rows that fit the history list's height; stays 0 until
	 * onWindowFocusChanged has run.
	 */
	private int mMaxItem;
	public OnSearchItemClick mOnSearchItemClick;

	private int screenHeight = 0;//屏幕高度
	private int keyHeight = 0; //软件盘弹起后所占高度阀值
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		mPrentContext = this;
		mIsActivityRunning = true;
		initOnSearchItemClickCacllback();
		initSearchHistoryData();
		initView();
		setListenerAndAdapter();
		setEditTextListener();
		getSearchTag();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
		// With a 1920px screen the threshold is 640px, so only a layout shrink larger than that
		// counts as the keyboard opening.
		keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
		activityRootView = findViewById(R.id.root_layout);
		SolvaLinApplication.getInstance().addActivity(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here rather than in onCreate, which is why activityRootView must already be
		// set by onCreate.
		activityRootView.addOnLayoutChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		mIsActivityRunning = false;
		// Dismissed before teardown so a search still in flight doesn't leave the dialog attached
		// to a finished window.
		dissmissBaseLoading();
		SolvaLinApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	private View activityRootView;
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		//old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

		//现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
			setMode(false);
			if (mEmptyTx.getVisibility() == View.VISIBLE) {
				mEmptyTx.setVisibility(View.GONE);
			}
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
		}
	}

	private void initOnSearchItemClickCacllback() {
		// History rows and hot tags share one path into searchManager; a null tag is ignored.
		mOnSearchItemClick = new OnSearchItemClick() {
			@Override
			public void histortItemSearch(String keyword) {
				searchManager(keyword);
			}

			@Override
			public void hotItemSearch(HotTag hotTag) {
				if (hotTag != null) {
					searchManager(hotTag.name);
				}
			}
		};
	}

	/**
	 * 初始化历史搜索
	 */
	private void initSearchHistoryData() {
		// The stored value is all terms joined by "-", newest first, so a term that itself
		// contains "-" reads back as several entries.
		String hisStrs = CacheUtils.getString("search_history_data");
		if (!TextUtils.isEmpty(hisStrs)) {
			String[] strs = hisStrs.split("-");
			if (strs != null && strs.length > 0) {
				for (int i = 0; i < strs.length; i++) {
					mHistoryArray.add(strs[i]);
				}
				// The marker is appended only when something was stored, so an empty history list
				// stays empty.
				mHistoryArray.add(SearchHistoryAdapter.EMPTY_MARKE);
			}
		}
	}

	/**
	 * 存储最近搜索
	 *
	 * @param searchTerm
	 */
	private void saveSearchData(String searchTerm) {
		// Builds the new stored string by prepending searchTerm to what is already saved, trimming
		// first when the cap is reached.
		String hisStrs = CacheUtils.getString("search_history_data");
		SolvaLinLog.e("save", "hisStrs" + hisStrs + " instr" + searchTerm);
		if (!TextUtils.isEmpty(hisStrs)) {
			String[]  strs = hisStrs.split("-");
			// Trims the history once the stored entries reach mMaxItem - 1. It drops the last "-"
			// segment, which is the oldest, and the oldest term in mHistoryArray, the item before
			// the trailing EMPTY_MARKE. With mMaxItem 6
			// and "a-b-c-d-e" stored, 5 >= 5 gives "a-b-c-d", then "x-a-b-c-d" is saved.
			if (strs.length>=mMaxItem-1 && strs.length>1){
				// The strs.length > 1 test guarantees a "-" exists, so lastIndexOf never yields -1
				// here.
				hisStrs = hisStrs.substring(0,hisStrs.lastIndexOf("-"));
				// size() - 2 assumes the marker is last, so this removes the oldest real term.
				mHistoryArray.remove(mHistoryArray.size()-2);
			}
			if (strs != null && strs.length > 0) {
				// Prepending keeps the stored string newest-first, matching the in-memory order.
				CacheUtils.setString("search_history_data", searchTerm + "-" + hisStrs);
			}
		} else {
			// The first term ever saved is stored alone, with no separator.
			CacheUtils.setString("search_history_data", searchTerm);
		}
		mHistoryArray.add(0, searchTerm);
		// A size of 1 means the list was empty before, so the marker is added to trail the only
		// term.
		if (mHistoryArray.size() == 1) {
			mHistoryArray.add(SearchHistoryAdapter.EMPTY_MARKE);
		}
		mHistoryAdapter.notifyDataSetChanged();
	}


	private void initView() {
		mSearchPromptView = findViewById(R.id.search_lab_lyt);
		// Touches on the prompt area and every list go to onTouch, which hides the soft keyboard.
		mSearchPromptView.setOnTouchListener(this);
		//标签
		mLabRecyclerView = (RecyclerView) findViewById(R.id.lab_search_recyclerview);
		mSearchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
		mLabRecyclerView.setOnTouchListener(this);
		mSearchRecyclerView.setOnTouchListener(this);
		//搜索历史
		mHistoryRecyclerView = (RecyclerView) findViewById(R.id.search_history_recyclerview);
		mHistoryRecyclerView.setOnTouchListener(this);
		mEditSearchEtx = (EditText) findViewById(R.id.search_edtx);

		mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(mPrentContext));
		// Four columns, which must match rowSize in updateLabRecyclerViewHeight.
		mLabRecyclerView.setLayoutManager(new GridLayoutManager(mPrentContext, 4));
		mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(mPrentContext));
		findViewById(R.id.search_cancel_tx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEmptyTx = (TextView) findViewById(R.id.empty_tx);

	}


	private void setListenerAndAdapter() {
		// The adapter asks isActivityRunning before acting; its loading-dialog hooks do nothing,
		// as searches use showBaseLoading instead.
		mSimpleAdapter = new SimpleAdapter(mPrentContext, mSearchArray, mSearchRecyclerView, true, new BestHotAdapter.TicketsCallback() {
			@Override
			public boolean isActivityRunning() {
				return mIsActivityRunning;
			}

			@Override
			public void showLoadingDialog() {

			}

			@Override
			public void dissmissLoadingDialog() {

			}
		});
		mSearchRecyclerView.setAdapter(mSimpleAdapter);

		//设置最近搜索Adapter
		mHistoryAdapter = new SearchHistoryAdapter(this, this.mHistoryArray, mOnSearchItemClick);
		mHistoryRecyclerView.setAdapter(mHistoryAdapter);


		// The same 10dp gap feeds both the item decoration and the height calculation, so the two
		// must stay equal.
		mLabDividerHeight = PubUiUtils.dip2px(this, 10);
		mSearchLabdapter = new SearchLabAdapter(this, this.mLabArray, mOnSearchItemClick);
		mLabRecyclerView.setAdapter(mSearchLabdapter);
		mLabRecyclerView.addItemDecoration(new SearchitemDecoration(mLabDividerHeight));

	}

	/**
	 * 动态计算高度
	 */
	private void updateLabRecyclerViewHeight() {

		// Sets an explicit height of ceil(size/4) rows of 30dp plus gaps between rows. Example: 10
		// tags gives 10 % 4 = 2, so 3 rows and 3*30dp + 2*10dp = 110dp in pixels. With 0 tags the
		// formula would go negative, so callers only invoke it when tags exist.
		ViewGroup.LayoutParams ps = mLabRecyclerView.getLayoutParams();
		int itemHeight = PubUiUtils.dip2px(this, 30);
		int size = mLabArray.size();
		int rowSize = 4;
		int sum;
		if (size % rowSize == 0) {
			sum = size / rowSize;
		} else {
			sum = size / rowSize + 1;
		}
		int height = sum * itemHeight + (sum - 1) * mLabDividerHeight;
		ps.height = height;
		mLabRecyclerView.setLayoutParams(ps);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The history list has no measured height in onCreate, so the row count is taken here
		// after layout.
		if (!isUpdate) {
			updateSearchRecyclerHeight();
		}

	}

	private void updateSearchRecyclerHeight() {
		int itemHeight = getResources().getDimensionPixelOffset(R.dimen.sh_hi_itemheight);
		// Integer division floors; a 600px list with 100px rows gives mMaxItem 6.
		int size = mHistoryRecyclerView.getHeight() / itemHeight;
		mMaxItem = size;

	}


	/**
	 * true 显示 搜索，false 显示 搜索标签
	 *
	 * @param isSearch
	 */
	private void setMode(boolean isSearch) {
		// Result mode shows only mSearchRecyclerView; prompt mode shows only mSearchPromptView.
		if (isSearch) {
			mSearchPromptView.setVisibility(View.GONE);
			mSearchRecyclerView.setVisibility(View.VISIBLE);
		} else {
			mSearchPromptView.setVisibility(View.VISIBLE);
			mSearchRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭软键盘
	 */
	private boolean isExecuteCloseKeyWord() {
		// The InputMethodManager is fetched lazily once and reused.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Needs a focused view, as getCurrentFocus() returning null would throw; returns whether
		// the keyboard was actually hidden.
		return imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * 设置EditText监听事件
	 */
	private void setEditTextListener() {
		//对mEditSearchEtx内容改变的监听

		mEditSearchEtx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field switches back to the tag and history view.
				if (TextUtils.isEmpty(s)) {
					setMode(false);
				}
				SolvaLinLog.w("searchl", s + "");
			}
		});

		mEditSearchEtx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, not only the search key, runs a search with the current text;
				// returning false leaves the action's default handling in place.
				String str = mEditSearchEtx.getText().toString();
				searchManager(str);
				SolvaLinLog.e(TAG, "setOnEditorActionListener:");
				return false;
			}
		});

		mEditSearchEtx.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				SolvaLinLog.e(TAG, "hasFocus:" + hasFocus);
			}
		});
	}

	private void searchManager(String inputVal) {
		// The keyboard is hidden before every search; its result is not used.
		if (isExecuteCloseKeyWord()) {

		}
		// Empty input only shows a toast and keeps the current mode.
		if (TextUtils.isEmpty(inputVal)) {
			PubUiUtils.showToast(R.string.si_clear_empty);

		} else {
			// Only new terms are saved; a repeated term is not moved to the front of history.
			if (!mHistoryArray.contains(inputVal)) {
				saveSearchData(inputVal);
			} else {
				SolvaLinLog.e("aafff","已经存在了 不增加了");
			}
			setMode(true);
			searchInputVal(inputVal);
		}
	}

	/**
	 * search 搜索关键字
	 *
	 * @param key
	 */
	private void searchInputVal(String key) {

		String url = "";
		try {
			// The keyword is URL-encoded as UTF-8, appended as a path segment, and results are
			// limited to 50 by the query.
			url = Constants.SEARCH_VIDEOS + URLEncoder.encode(key, "UTF-8") + "?size=50";
		} catch (Exception e) {
			e.printStackTrace();
		}
		SolvaLinLog.e(TAG, "url:" + url);

		// Both the success and error listeners dismiss this dialog.
		showBaseLoading();
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				dissmissBaseLoading();
				processData(s);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				try {
					dissmissBaseLoading();
					SolvaLinLog.e(TAG+"hot", "搜索失败==" + volleyError.toString());
					// The catch below also absorbs errors with no networkResponse body, such as
					// failures before any reply.
					String json = new String(volleyError.networkResponse.data, "UTF-8");
					JSONObject jsonObject = new JSONObject(json);
					SolvaLinLog.e(TAG+"hot", "搜索失败==" + jsonObject.toString());

					int err_code = jsonObject.optInt("error_code");
					// When the error body carries error_code 21310, a dialog offers to clear user
					// data and open LoginActivity.
					if (21310 == err_code) {
						// Skipped once onDestroy has run, so no dialog is shown on a destroyed
						// activity.
						if (mIsActivityRunning) {
							PubUiUtils.getInstance().showTwoBtnDialogCurros(mPrentContext, getString(R.string.tips), getString(R.string.log_fail_error),
									new PubUiUtils.PublicDiaologCallback() {
										@Override
										public void onConfirm() {
											PubUiUtils.getInstance().clearUserData();
											Intent intent = new Intent(mPrentContext, LoginActivity.class);
											mPrentContext.startActivity(intent);
										}

										@Override
										public void onCancel() {

										}
									}, getString(R.string.login_btn));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headerMap = new HashMap<>();
				headerMap.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
				return headerMap;
			}
		};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);
	}


	private void processData(String object) {
		try {
			// The body must be a JSON array; anything else throws, is caught, and leaves the old
			// results in place.
			JSONArray playIngJsonarray = new JSONArray(object);
			SolvaLinLog.e(TAG, "搜索结果:" + playIngJsonarray.toString());

			if (playIngJsonarray != null && playIngJsonarray.length() > 0) {
				// Cleared and refilled in place because mSimpleAdapter holds this same list.
				mSearchArray.clear();
				mSearchArray.addAll(JsonUtils.getFootInfArray(playIngJsonarray, false));
				SolvaLinLog.e(TAG, "搜索结果:" + mSearchArray.size());
				mSimpleAdapter.notifyDataSetChanged();
				mEmptyTx.setVisibility(View.GONE);


			} else {
				// An empty array shows the empty text and drops stale results from the previous
				// search.
				mEmptyTx.setVisibility(View.VISIBLE);
				if (mSearchArray.size() > 0) {
					mSearchArray.clear();
					mSimpleAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSimpleAdapter.notifyDataSetChanged();


	}

	/**
	 * 获取热点词汇
	 */
	private void getSearchTag() {
		// Called once from onCreate; tags are appended to mLabArray and entries that are not JSON
		// objects are skipped.
		StringRequest request = new StringRequest(Request.Method.GET, Constants.SEARCH_HOTTAG, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONArray jsonArray = new JSONArray(response);
					SolvaLinLog.e(TAG, jsonArray.toString());
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.optJSONObject(i);
							if (obj != null) {
								HotTag hotTag = new HotTag();
								hotTag.tag_id = obj.optString("tag_id");
								hotTag.name = obj.optString("name");
								mLabArray.add(hotTag);
							}
						}
					}
					// The grid is resized and refreshed only when at least one tag arrived.
					if (mLabArray.size() > 0) {
						updateLabRecyclerViewHeight();
						mSearchLabdapter.notifyDataSetChanged();
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				try {
					// Hot-tag failures are only logged; the tag grid simply stays empty.
					SolvaLinLog.e(TAG+"hot", "搜索失败==" + volleyError.toString());
					String json = new String(volleyError.networkResponse.data, "UTF-8");
					JSONObject jsonObject = new JSONObject(json);
					SolvaLinLog.e(TAG+"hot", "搜索失败==" + jsonObject.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headerMap = new HashMap<>();
				headerMap.put("Authorization", DeviceInfo.getUserAuthorization(mPrentContext));
				return headerMap;
			}
		};
		request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
		SolvaLinApplication.getQueue().add(request);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With a focused view, hides the keyboard and consumes the touch only if it was actually
		// hidden; otherwise falls back to the activity's onTouchEvent.
		return getCurrentFocus() != null ?isExecuteCloseKeyWord():super.onTouchEvent(event);
	}

	/**
	 * Callbacks handed to the history and tag adapters; both implementations route into
	 * searchManager.
	 */
	public interface OnSearchItemClick {
		void histortItemSearch(String keyword);

		void hotItemSearch(HotTag hotTag);
	}


	private void showBaseLoading() {
		// A new dialog is created only when none is showing and the activity is alive, so
		// back-to-back searches don't stack dialogs.
		if ((mLoadingDialog == null || !mLoadingDialog.isShowing()) && mIsActivityRunning) {
			mLoadingDialog = new LoadingDialog(this);
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
		}
	}

	private void dissmissBaseLoading() {
		// Safe to call repeatedly; it does nothing when no dialog is showing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}



}
