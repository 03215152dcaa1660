/*
 * Builds and fills a dialog that shows the end-of-round dice results for a room, both for the host
 * (isZhubo true, driving a GameDahuaLive) and for a viewer (driving a GameDahuaWatch).
 * getAllResult fetches the result JSON with Volley, draws each seated player's five dice into that
 * seat's RecyclerView row, counts the dice that match the called points, and slides the rows in
 * one after another. After the last slide, or straight away if none ran, it waits five seconds,
 * shows the dialog and passes the parsed list to getResultMother. getResultMother labels the
 * players through Check_User, shows the count image, clears the shared static ImMsgCode round
 * state and, five seconds later, rebuilds the seat list and the button states. create() must run
 * before getAllResult, and the setters must supply the seat list and the matching game view first,
 * because the result handling dereferences them.
 */
package tv.solvalin.hbtv.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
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
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.TaskExcutor;
import tv.solvalin.hbtv.adapter.GameOverResultAdapter;
import tv.solvalin.hbtv.adapter.WatchDahuaShaiAdapter;
import tv.solvalin.hbtv.imtools.ImMsgCode;
import tv.solvalin.hbtv.model.MainGameInfoReplay;
import tv.solvalin.hbtv.utiltools.CacheUtils;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * Dialog whose content and behaviour are all set up by the nested Builder; the class itself only
 * adds a constructor.
 */
public class CustomDialogGameList extends Dialog {

	public CustomDialogGameList(Context context) {
		super(context);
	}

	/**
	 * Holds the dialog it created, the views found in create() and the counters of a results
	 * round. playOptionCount and out are fields, so their values stay on the Builder between
	 * calls.
	 */
	public static class Builder {
		private Context mContext;
		private CustomDialogGameList mCustomDialogGameList;
		/**
		 * Only used when isZhubo is false.
		 */
		private GameDahuaWatch mGameDahuaWatch;
		/**
		 * Only used when isZhubo is true.
		 */
		private GameDahuaLive mGameDahuaLive;
		/**
		 * Seat entries of the players' row. getAllResult reads avatars and seat positions from it.
		 * getResultMother and cancelGameList replace entries in place and then notify the seat
		 * adapter of the matching game view.
		 */
		private List<MainGameInfoReplay> mGamesList;

		private ImMsgCode imMsgCode;
		/**
		 * Chooses the host path through GameDahuaLive when true and the viewer path through
		 * GameDahuaWatch when false, everywhere in the Builder.
		 */
		private boolean isZhubo;

		private GameOverResultAdapter mGameOverResultAdapter;
		private ListView mListViewResult;
		private ImageView mImgImage;
		private RelativeLayout mImgLiuju;
		private LinearLayout mLinearLayout2;
		/**
		 * Set by create(); showResult checks it for null before showing it.
		 */
		private CustomDialogGameList dialog;
		private ImageView mTvNum;
		private ImageView mImgpoints;//放点数的位置
		/**
		 * Row i starts its slide i * 50 ms late, so the fourth entry (i = 3) waits 150 ms.
		 */
		private final int doAmtime = 50; //动画播放间隔
		/**
		 * Set to the length of the result array; the entry at index playCount - 1 is the one whose
		 * animator gets the end listener.
		 */
		private int playCount;//多少玩家
		/**
		 * Increased once per matching die in getAllResult, then turned into the count image by
		 * getImgResult2 in getResultMother.
		 */
		private int playOptionCount = 0; //点数相加
		private int out = 0;//掉线人数
		/**
		 * Copies the loop index so that the last-entry test can compare it with playCount.
		 */
		private int mIndexItem; //当前的玩家下标

		public void setGamesList(List<MainGameInfoReplay> gamesList) {
			mGamesList = gamesList;
		}

		public void setGameDahuaWatch(GameDahuaWatch gameDahuaWatch) {
			mGameDahuaWatch = gameDahuaWatch;
		}

		public void setGameDahuaLive(GameDahuaLive gameDahuaLive) {
			mGameDahuaLive = gameDahuaLive;
		}

		public Builder(Context context, boolean isZhubo) {
			this.mContext = context;
			this.isZhubo = isZhubo;
			imMsgCode = new ImMsgCode();
		}

		/**
		 * Inflates the result layout, finds every view that the other methods update, and stores
		 * the dialog in the dialog field so that the delayed showResult can show it.
		 */
		public CustomDialogGameList create() {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CustomDialogGameList(mContext);
			View layout = inflater.inflate(R.layout.custodialoggamelist, null);
			// Window features must be requested before setContentView below; the fully transparent
			// background leaves only the inflated layout visible.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			mListViewResult = (ListView) layout.findViewById(R.id.lv_dahua_game_result);
			mImgImage = (ImageView) layout.findViewById(R.id.img_result_img);
			mLinearLayout2 = (LinearLayout) layout.findViewById(R.id.ll_dahua_show_result_layout2);
			mImgLiuju = (RelativeLayout) layout.findViewById(R.id.lv_dahua_game_result_liuju);
			mTvNum = (ImageView) layout.findViewById(R.id.dahua_game_unm);
			mImgpoints = (ImageView) layout.findViewById(R.id.img_dahua_points);
			dialog.setContentView(layout);
			dialog.setCancelable(true);

			return dialog;
		}

		/**
		 * 更新下方玩家状态
		 */
		public void getAllResult(String room_id, final RecyclerView mRecyclerViewDahua, final String check_user, final String normal_check, final boolean isActivityRuning) {
			// For room_id 42 this is the DICEREPLYALLRESULT prefix followed by "42/result".
			String getAllResultUrl = Constants.DICEREPLYALLRESULT + room_id + "/result";
			SolvaLinLog.e("CustomDialogGameList", " getAllResultUrl  :" + getAllResultUrl);
			StringRequest stringRequest = new StringRequest(Request.Method.GET, getAllResultUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String s) {
							// Runs before parsing, so the cached status becomes ready and the
							// button turns to RESULT even when the body fails to parse.
							CacheUtils.setString("status", "ready");
							if (isZhubo) {
								mGameDahuaLive.setBtn2Status(GameDahuaLive.LiveGamePlayBtn2Status.RESULT);
							} else {
								mGameDahuaWatch.setBtn2Status(GameDahuaWatch.LiveGamePlayBtn2Status.RESULT);
								if (mGameDahuaWatch.thisUserseat_order == mGameDahuaWatch.openResultseat_order) {

								}
							}
							// mInfoList gets every entry that has a user_id and is later labelled
							// and checked for dropped players. mInfoList2 gets only the entries
							// with a non-zero total and backs the result list. The two lists share
							// the same objects, so labels set through mInfoList also show in the
							// list.
							List<MainGameInfoReplay> mInfoList = new ArrayList<>();
							List<MainGameInfoReplay> mInfoList2 = new ArrayList<>();
							try {
								JSONObject obj = new JSONObject(s);
								boolean normal = obj.optBoolean("normal");
								// The result value is read as a string and parsed again. A missing
								// key gives an empty string and a JSONException, which skips the
								// rest of this handler.
								final JSONArray jsonArray = new JSONArray(obj.optString("result"));
								SolvaLinLog.e("CustomDialogGameList", "ALPHA1 成功 s :" + obj.toString());
								playCount = jsonArray.length();//获取玩家总人数
								// Becomes true only when the last entry's animator gets the end
								// listener; otherwise showResult is scheduled after the loop.
								boolean lastAnimated = false;
								// Shows the dialog only while the caller reports the activity as
								// running, but always passes the result on to getResultMother.
								final Runnable showResult = new Runnable() {
									@Override
									public void run() {
										//显示全部玩家的结果
										if (isActivityRuning && dialog != null) {
											dialog.show();
										}
										getResultMother(normal, jsonArray, mInfoList, check_user, normal_check);
									}
								};
								for (int i = 0; i < jsonArray.length(); i++) {
									mIndexItem = i;
									JSONObject jsonObject = jsonArray.optJSONObject(i);
									MainGameInfoReplay mainGameInfoReplay = new MainGameInfoReplay();
									mainGameInfoReplay.nickname = jsonObject.optString("nickname");
									mainGameInfoReplay.user_id = jsonObject.optString("user_id");
									mainGameInfoReplay.order = jsonObject.optInt("user_id");
									mainGameInfoReplay.score = jsonObject.optInt("score");
									mainGameInfoReplay.seat_order = jsonObject.optInt("seat_order");
									mainGameInfoReplay.total = jsonObject.optInt("total");
									mainGameInfoReplay.total_order = jsonObject.optInt("total_order");
									mainGameInfoReplay.outed = jsonObject.optBoolean("outed");
									mainGameInfoReplay.sex = jsonObject.optString("sex");
									mainGameInfoReplay.level = jsonObject.optInt("level");
									// Entries without a user_id stay out of mInfoList, so
									// Check_User and the dropped-player pass never see them.
									if (!TextUtils.isEmpty(mainGameInfoReplay.user_id)) {
										mInfoList.add(mainGameInfoReplay);
									}
									// The response carries no avatars. The current user's avatar
									// comes from the cache and the others come from the matching
									// seat in mGamesList. If several seats match, the last one
									// wins; if none matches, the avatar stays unset.
									if (mainGameInfoReplay.total > 0) {
										if (mainGameInfoReplay.user_id.equals(CacheUtils.getString("user_id"))) {
											mainGameInfoReplay.avatar = CacheUtils.getString("avatar");
										} else {
											for (int y = 0; y < mGamesList.size(); y++) {
												if (mainGameInfoReplay.user_id.equals(mGamesList.get(y).user_id)) {
													mainGameInfoReplay.avatar = mGamesList.get(y).avatar;
												}
											}
										}
										mInfoList2.add(mainGameInfoReplay);
									}
									// Negative totals get the same avatar lookup. A total of
									// exactly zero keeps the entry out of the result list.
									if (mainGameInfoReplay.total < 0) {

										if (mainGameInfoReplay.user_id.equals(CacheUtils.getString("user_id"))) {
											mainGameInfoReplay.avatar = CacheUtils.getString("avatar");
										} else {
											for (int y = 0; y < mGamesList.size(); y++) {
												if (mainGameInfoReplay.user_id.equals(mGamesList.get(y).user_id)) {
													mainGameInfoReplay.avatar = mGamesList.get(y).avatar;
												}
											}
										}
										mInfoList2.add(mainGameInfoReplay);
									}
									// init_data holds the player's dice as strings; a missing key
									// makes this throw a JSONException.
									JSONArray jsonArray1 = new JSONArray(jsonObject.optString("init_data"));
									// -1 means the user has no seat, and then no dice are drawn or
									// counted for this entry.
									int seatPosition = findPlaysPortion(mainGameInfoReplay.user_id, mGamesList);
									if (seatPosition != -1) {
										SolvaLinLog.e("test_tag", " 找到了下标: " + seatPosition + "ALPHA7  nickname: " + mainGameInfoReplay.nickname + " user_id :" + mainGameInfoReplay.user_id);
										// The holder is null when the row is not laid out at the
										// moment. Its images and slide are then skipped, but its
										// dice are still counted below.
										RecyclerView.ViewHolder viewHolder = mRecyclerViewDahua.findViewHolderForPosition(seatPosition);
										WatchDahuaShaiAdapter.DahuaViewHolder dahuaViewHolder = (WatchDahuaShaiAdapter.DahuaViewHolder) viewHolder;
										// Images are set only when there are exactly five dice.
										// getImgResult takes the round's called points and flags
										// from the static ImMsgCode fields.
										if (dahuaViewHolder != null && jsonArray1 != null && jsonArray1.length() == 5) {//赋值
											dahuaViewHolder.mImgOne.setImageResource(getImgResult(
													Integer.parseInt((String) jsonArray1.get(0)), ImMsgCode.pointsinit,
													ImMsgCode.isJiaoOne, ImMsgCode.isJiaoOneKai, ImMsgCode.isLiuju));
											dahuaViewHolder.mImgTwo.setImageResource(getImgResult(
													Integer.parseInt((String) jsonArray1.get(1)), ImMsgCode.pointsinit,
													ImMsgCode.isJiaoOne, ImMsgCode.isJiaoOneKai, ImMsgCode.isLiuju));
											dahuaViewHolder.mImgThree.setImageResource(getImgResult(
													Integer.parseInt((String) jsonArray1.get(2)), ImMsgCode.pointsinit,
													ImMsgCode.isJiaoOne, ImMsgCode.isJiaoOneKai, ImMsgCode.isLiuju));
											dahuaViewHolder.mImgFour.setImageResource(getImgResult(
													Integer.parseInt((String) jsonArray1.get(3)), ImMsgCode.pointsinit,
													ImMsgCode.isJiaoOne, ImMsgCode.isJiaoOneKai, ImMsgCode.isLiuju));
											dahuaViewHolder.mImgFives.setImageResource(getImgResult(
													Integer.parseInt((String) jsonArray1.get(4)), ImMsgCode.pointsinit,
													ImMsgCode.isJiaoOne, ImMsgCode.isJiaoOneKai, ImMsgCode.isLiuju));
										}
										// When isJiaoOne is false, ones also count as the called
										// face. Example: pointsinit 4 and dice 1,4,4,6,2 add 3;
										// with isJiaoOne true the same dice add 2.
										for (int d = 0; d < jsonArray1.length(); d++) {//得到玩家下面的点数
											if (ImMsgCode.isJiaoOne) {//是否有叫一
												if (Integer.parseInt((String) jsonArray1.get(d)) == ImMsgCode.pointsinit) {
													playOptionCount += 1;
												}
											} else {//没有叫一
												if (Integer.parseInt((String) jsonArray1.get(d)) == ImMsgCode.pointsinit || Integer.parseInt((String) jsonArray1.get(d)) == 1) {
													playOptionCount += 1;
												}
											}
										}

										// Rows without a holder get no animation. If that row is
										// the last entry, lastAnimated stays false and showResult
										// is scheduled after the loop.
										if (dahuaViewHolder == null) continue;
										// Slides the row from the dahuashaiAn offset back to its
										// resting place over 300 ms.
										ObjectAnimator translationX = ObjectAnimator.ofFloat(dahuaViewHolder.mLinearLayout, "translationX", mContext.getResources().getDimensionPixelSize(R.dimen.dahuashaiAn), 0);
										translationX.setDuration(300);
										translationX.setStartDelay(i * doAmtime);
										SolvaLinLog.e("CustomDialogGameList", "ALPHA7 动画延迟： " + i * doAmtime);
										translationX.start();
										// The listener goes only on the last entry's animator. If
										// that entry has no seat or laid-out row, the same step is
										// scheduled after the loop instead.
										if (playCount == mIndexItem + 1) {
											lastAnimated = true;
											translationX.addListener(new AnimatorListenerAdapter() {
												@Override
												public void onAnimationEnd(Animator animation) {
													super.onAnimationEnd(animation);
													SolvaLinLog.e("CustomDialogGameList", "ALPHA7 onAnimationEnd last");
													// Waits five more seconds after the last slide ends
													// before the results appear.
													TaskExcutor.executeOnUiThread(showResult, 5000);
												}
											});
										}
									}
								}
								// Built after the loop, so the adapter starts with every
								// non-zero-total entry; Check_User later relies on this adapter
								// existing.
								mGameOverResultAdapter = new GameOverResultAdapter(mInfoList2, mContext);
								mListViewResult.setAdapter(mGameOverResultAdapter);
								// playCount > 0 keeps an empty result array from showing the
								// dialog or calling getResultMother.
								if (!lastAnimated && playCount > 0) {
									TaskExcutor.executeOnUiThread(showResult, 5000);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					try {
						// networkResponse is null when no response arrived, for example on a
						// timeout. The exception that follows is caught here and only printed.
						String str = new String(volleyError.networkResponse.data, "UTF-8");
						SolvaLinLog.e("CustomDialogGameList", "getAllResult 失败 code :" + volleyError.networkResponse.statusCode + " str :" + new JSONObject(str).toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<>();
					headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
					return headers;
				}
			};
			stringRequest.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
			SolvaLinApplication.getQueue().add(stringRequest);
		}

		/**
		 * Picks the image for one die face from the round state, as either the plain image or the
		 * _an variant. With isJiaoOne and isJiaoOneKai, only face 1 is plain. With isJiaoOne
		 * alone, face 1 is _an and only the face equal to pointsinit is plain. Otherwise face 1 is
		 * plain unless isliuju is set, and face 6 is _an whenever isliuju is set. Face 3 with
		 * another pointsinit keeps the _an default. Faces outside 1 to 6 give -1. Example: i 4 and
		 * pointsinit 4 with no flags give ic_dice_four.
		 */
		public int getImgResult(int i, int pointsinit, boolean isJiaoOne, boolean isJiaoOneKai, boolean isliuju) {
			int Img = R.mipmap.ic_dice_three_an;
			SolvaLinLog.e("CustomDialogGameList", "BETA1  1111  isJiaoOne " + isJiaoOne + " isjiaoOneKai " + isJiaoOneKai + " isliuju" + isliuju);
			if (isJiaoOne && isJiaoOneKai) {
				switch (i) {
					case 1:
						Img = R.mipmap.ic_dice_one;
						break;
					case 2:
						Img = R.mipmap.ic_dice_two_an;
						break;
					case 3:
						Img = R.mipmap.ic_dice_three_an;
						break;
					case 4:
						Img = R.mipmap.ic_dice_four_an;
						break;
					case 5:
						Img = R.mipmap.ic_dice_firve_an;
						break;
					case 6:
						Img = R.mipmap.ic_dice_six_an;
						break;
					default:
						Img = -1;
						break;
				}
			} else if (isJiaoOne && !isJiaoOneKai) {
				switch (i) {
					case 1:
						Img = R.mipmap.ic_dice_one_an;
						break;
					case 2:
						Img = (pointsinit == 2) ? R.mipmap.ic_dice_two : R.mipmap.ic_dice_two_an;
						break;
					case 3:
						if (pointsinit == 3) Img = R.mipmap.ic_dice_three;
						break;
					case 4:
						Img = (pointsinit == 4) ? R.mipmap.ic_dice_four : R.mipmap.ic_dice_four_an;
						break;
					case 5:
						Img = (pointsinit == 5) ? R.mipmap.ic_dice_firve : R.mipmap.ic_dice_firve_an;
						break;
					case 6:
						Img = (pointsinit == 6) ? R.mipmap.ic_dice_six : R.mipmap.ic_dice_six_an;
						break;
					default:
						Img = -1;
						break;
				}
			} else {
				switch (i) {
					case 1:
						Img = (isliuju) ? R.mipmap.ic_dice_one_an : R.mipmap.ic_dice_one;
						break;
					case 2:
						Img = (pointsinit == 2) ? R.mipmap.ic_dice_two : R.mipmap.ic_dice_two_an;
						break;
					case 3:
						if (pointsinit == 3) Img = R.mipmap.ic_dice_three;
						break;
					case 4:
						Img = (pointsinit == 4) ? R.mipmap.ic_dice_four : R.mipmap.ic_dice_four_an;
						break;
					case 5:
						Img = (pointsinit == 5) ? R.mipmap.ic_dice_firve : R.mipmap.ic_dice_firve_an;
						break;
					case 6:
						Img = isliuju ? R.mipmap.ic_dice_six_an : (pointsinit == 6) ? R.mipmap.ic_dice_six : R.mipmap.ic_dice_six_an;
						break;
					default:
						Img = -1;
						break;
				}
			}
			return Img;
		}

		/**
		 * Maps a face from 1 to 6 to its plain die image for the called-points view; any other
		 * value, such as a pointsinit of 0, gives -1.
		 */
		public int getImgResult1(int i) {
			int Img;
			switch (i) {
				case 1:
					Img = R.mipmap.ic_dice_one;
					break;
				case 2:
					Img = R.mipmap.ic_dice_two;
					break;
				case 3:
					Img = R.mipmap.ic_dice_three;
					break;
				case 4:
					Img = R.mipmap.ic_dice_four;
					break;
				case 5:
					Img = R.mipmap.ic_dice_firve;
					break;
				case 6:
					Img = R.mipmap.ic_dice_six;
					break;
				default:
					Img = -1;
					break;
			}
			return Img;
		}

		/**
		 * 对掀开和结算结果处理
		 */
		public void getResultMother(boolean normal, final JSONArray jsonArray, final List<MainGameInfoReplay> mInfoList, final String check_user, final String normal_check) {
			// normal true is a regular showdown. normal false with a result array takes the branch
			// where only the host called. A null array takes neither branch, but the round state
			// below is still reset.
			if (normal && jsonArray != null) {
				SolvaLinLog.e("CustomDialogGameList", "ALPHA9 正常状态 if ");
				//判断是否正常状态
				imMsgCode.isFristJiao = true;
				// Shows the tally built in getAllResult; for example, 3 matching dice pick
				// dianshu03, and tallies above 25 give -1.
				mTvNum.setImageResource(getImgResult2(playOptionCount));
				mImgpoints.setImageResource(getImgResult1(ImMsgCode.pointsinit));
				if (ImMsgCode.iszhuboNum) {//如果是主播点数，就不展示
					mLinearLayout2.setVisibility(View.GONE);
				}
				// Runs now, before the static round fields are cleared at the end of this method,
				// because it reads whouser_id, numinit and pointsinit.
				Check_User(mInfoList, check_user, normal_check);
				// Five seconds later, drops the players flagged outed from the seats, updates the
				// cached player count and the buttons, hides the result and marks every occupied
				// seat READY.
				TaskExcutor.executeOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								for (int i = 0; i < mInfoList.size(); i++) {
									if (mInfoList.get(i).outed) {//判断掉线
										out += 1;
										cancelGameList(mInfoList.get(i).user_id);
										SolvaLinLog.e("ogGameList ", "要删除的玩家id " + mInfoList.get(i).user_id);
									}
								}
								// Subtracts the current value of the out field; for example, 4
								// cached players and 1 dropped player leave 3.
								CacheUtils.setInt("players", CacheUtils.getInt("players") - out);
								SolvaLinLog.e("CustomDialogGameList", "ALPHA9 当前玩家    " + CacheUtils.getString("user_id"));
								boolean isJoinGame = false;
								// Viewer only: a dropped current user goes back to START and a
								// remaining one to TOOPLAY, and isJoinGame records that the user
								// was found.
								for (int i = 0; i < mInfoList.size(); i++) {
									if (!isZhubo) {
										if (mInfoList.get(i).user_id.equals(CacheUtils.getString("user_id"))) {
											if (mInfoList.get(i).outed) {
												mGameDahuaWatch.setBtn2Status(GameDahuaWatch.LiveGamePlayBtn2Status.START);
											} else {
												mGameDahuaWatch.setBtn2Status(GameDahuaWatch.LiveGamePlayBtn2Status.TOOPLAY);
											}
											isJoinGame = true;
										}

									}
								}
								if (!isZhubo && !isJoinGame) {//当前玩家不在本局结果中
									mGameDahuaWatch.setBtn2Status(GameDahuaWatch.LiveGamePlayBtn2Status.START);
								}

								if (isZhubo) {
									mGameDahuaLive.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE);
									// The host is offered another round only when the cached
									// player count has reached min_players; otherwise it waits.
									if (CacheUtils.getInt("players") >= CacheUtils.getInt("min_players")) {
										//达到最少人数
										mGameDahuaLive.setBtn2Status(GameDahuaLive.LiveGamePlayBtn2Status.TOOPLAY);
										SolvaLinLog.e("ALPHA9", " 当前是在来一局状态  if ");
									} else {
										//等待中
										mGameDahuaLive.setBtn2Status(GameDahuaLive.LiveGamePlayBtn2Status.WAIT);
										SolvaLinLog.e("ALPHA9", " 当前是等待玩家状态  else  ");
									}
								} else {
									mGameDahuaWatch.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE);
								}
								//隐藏结果
								if (isZhubo) {
									mGameDahuaLive.hidResult();
								} else {
									mGameDahuaWatch.hidResult();
								}

								// Notifies by index, so positions in mGamesList are used directly
								// as the seat adapter's positions.
								for (int i = 0; i < mGamesList.size(); i++) {
									if (!TextUtils.isEmpty(mGamesList.get(i).user_id)) {
										mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.READY;
										if (isZhubo) {
											mGameDahuaLive.mWatchDahuaShaiAdapter.notifyItemChanged(i);
										} else {
											mGameDahuaWatch.mWatchDahuaShaiAdapter.notifyItemChanged(i);
										}
									}
								}
							}
						}, 5000
				);
			} else if (!normal && jsonArray != null) {//只有主播叫，其他人全部没叫
				// Non-normal round: the result list is swapped for the single no-result image and
				// the count row is hidden.
				SolvaLinLog.e("CustomDialogGameList", "ALPHA9 只有主播叫 其他人都没叫 if else");
				mListViewResult.setVisibility(View.GONE);
				mImgLiuju.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mImgImage.setVisibility(View.VISIBLE);
				mImgImage.setImageResource(R.mipmap.ic_dahua_result_no_bang);

				// Five seconds later the whole seat row is reset: seat 0 gets the host's default
				// entry or the viewer's cached entry, seats 1 to 4 become empty WAIT placeholders,
				// and the cached player count becomes 1.
				TaskExcutor.executeOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								if (isZhubo) {
									mGameDahuaLive.setBtn2Status(GameDahuaLive.LiveGamePlayBtn2Status.WAIT);
									mGameDahuaLive.hidResult();
								} else {
									mGameDahuaWatch.setBtn2Status(GameDahuaWatch.LiveGamePlayBtn2Status.START);
									mGameDahuaWatch.hidResult();
									out = 0;
								}
								// An empty mGamesList throws IndexOutOfBoundsException here.
								mGamesList.remove(0);
								if (isZhubo) {
									//  主播等待中的移除主播后插入主播默认状态
									mGamesList.add(0, new MainGameInfoReplay(
											CacheUtils.getString("user_id"),
											0,
											CacheUtils.getString("display_name"),
											CacheUtils.getString("avatar"),
											MainGameInfoReplay.PlayersStatus.READY, 0, 0));
								} else {
									mGamesList.add(0, mGameDahuaWatch.mCachMainGameInfoReplay);
								}
								// Removing and then inserting at the same index keeps the size the
								// same; mGamesList needs at least five entries or this throws.
								for (int k = 1; k < 5; k++) {
									mGamesList.remove(k);
									mGamesList.add(k, new MainGameInfoReplay("", -1, "", "", MainGameInfoReplay.PlayersStatus.WAIT, 0, 0));
								}
								CacheUtils.setInt("players", 1);//当前玩家人数刷新为1
								if (isZhubo) {
									mGameDahuaLive.mWatchDahuaShaiAdapter.notifyDataSetChanged();
									mGameDahuaLive.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE);
								} else {
									mGameDahuaWatch.setBtn2Status(GameDahuaWatch.LiveGamePlayBtn2Status.START);
									mGameDahuaWatch.mWatchDahuaShaiAdapter.notifyDataSetChanged();
									mGameDahuaWatch.mRlLiveDahuaRoundFrameLayout.setVisibility(View.GONE);
								}
							}
						}, 5000
				);
			}
			SolvaLinLog.e("CustomDialogGameList", "BETA1  isJiaoOne " + ImMsgCode.isJiaoOne);
			// Clears the static round state on every call, including with a null array. Anything
			// that needs these values must read them before this point; the delayed runnables
			// above do not read them.
			ImMsgCode.numinit = 0;
			ImMsgCode.pointsinit = 0;
			ImMsgCode.topNum = -1;
			ImMsgCode.topOption = -1;
			ImMsgCode.isJiaoOne = false;
			ImMsgCode.isJiaoOneKai = false;
			ImMsgCode.isLiuju = false;
			ImMsgCode.isMeJiao = false;
			ImMsgCode.whouser_id = "";
			ImMsgCode.isShowtongji = false;
			ImMsgCode.iszhuboNum = false;
		}

		/**
		 * 找到下标
		 *
		 * @param user_id    掀开玩家id
		 * @param mGamesList 下方玩家集合
		 */
		public int findPlaysPortion(String user_id, List<MainGameInfoReplay> mGamesList) {
			int index = -1;
			for (MainGameInfoReplay inf : mGamesList) {
				if (user_id.equals(inf.user_id)) {
					index = inf.mItemPosition;
					SolvaLinLog.e("CustomDialogGameList", "ALPHA7  执行 更新状态 参数  seat_order " + inf.seat_order + " 下标为 " + inf.mItemPosition);
				}
			}
			return index;
		}

		/**
		 * Clears each seat held by user_id, removes it and appends an empty WAIT placeholder at
		 * the end. The list keeps its size and the later seats move up by one: removing seat 1 of
		 * five moves seats 2 to 4 to positions 1 to 3, and position 4 becomes empty. The fields
		 * are cleared on the removed object too, so any other reference to it sees an empty seat.
		 */
		public void cancelGameList(String user_id) {
			SolvaLinLog.e("CustomDial", "cancelGameList 执行 ");
			for (int i = 0; i < mGamesList.size(); i++) {
				if (user_id.equals(mGamesList.get(i).user_id)) {
					mGamesList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.WAIT;
					mGamesList.get(i).seat_order = -1;
					mGamesList.get(i).user_id = "";
					mGamesList.get(i).nickname = "";
					mGamesList.get(i).avatar = "";
					mGamesList.get(i).num = 0;
					mGamesList.get(i).options = 0;
					mGamesList.remove(i);
					mGamesList.add(new MainGameInfoReplay("", -1, "", "", MainGameInfoReplay.PlayersStatus.WAIT, 0, 0));//刷新后替代
					if (isZhubo) {
						mGameDahuaLive.mWatchDahuaShaiAdapter.notifyDataSetChanged();
					} else {
						mGameDahuaWatch.mWatchDahuaShaiAdapter.notifyDataSetChanged();
					}
				}
			}
			// For the viewer's own id, the stored seat order is also set to -1.
			if (!isZhubo && user_id.equals(CacheUtils.getString("user_id"))) {
				//当前玩家退出阵列
				mGameDahuaWatch.thisUserseat_order = -1;
			}

		}

		/**
		 * Maps a dice count from 0 to 25 to its count image; any other count gives -1.
		 */
		public int getImgResult2(int i) {
			int Img;
			switch (i) {
				case 0:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu00;
					break;
				case 1:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu01;
					break;
				case 2:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu02;
					break;
				case 3:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu03;
					break;
				case 4:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu04;
					break;
				case 5:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu05;
					break;
				case 6:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu06;
					break;
				case 7:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu07;
					break;
				case 8:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu08;
					break;
				case 9:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu09;
					break;
				case 10:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu10;
					break;
				case 11:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu11;
					break;
				case 12:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu12;
					break;
				case 13:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu13;
					break;
				case 14:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu14;
					break;
				case 15:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu15;
					break;
				case 16:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu16;
					break;
				case 17:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu17;
					break;
				case 18:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu18;
					break;
				case 19:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu19;
					break;
				case 20:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu20;
					break;
				case 21:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu21;
					break;
				case 22:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu22;
					break;
				case 23:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu23;
					break;
				case 24:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu24;
					break;
				case 25:
					Img = R.mipmap.ic_dahua_game_shaizi_dianshu25;
					break;
				default:
					Img = -1;
					break;
			}
			return Img;
		}

		/**
		 * 给下方人员赋值状态
		 */
		public void Check_User(List<MainGameInfoReplay> mInfoList, String check_user, String normal_check) {
			SolvaLinLog.e("CustomDialogGameList", "ALPHA9 iszhuboNum " + ImMsgCode.iszhuboNum);
			// With host points, both the result image and the count row are hidden.
			if (ImMsgCode.iszhuboNum) {
				mImgImage.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(normal_check)) {
				normal_check = check_user;
			}
			for (int i = 0; i < mInfoList.size(); i++) {

				if (check_user.equals(mInfoList.get(i).user_id)) { //判断开的谁的，比较它的user_id
					if (normal_check.equals(check_user)) {
						mInfoList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.KAI;
					} else {
						mInfoList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.QIANGKAI;
					}
				} else if (ImMsgCode.whouser_id.equals(mInfoList.get(i).user_id)) { //如果这个人是叫点的人，比较它的user_id
					mInfoList.get(i).num = ImMsgCode.numinit;
					mInfoList.get(i).options = ImMsgCode.pointsinit;
					mInfoList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.INITIAL;
				} else {
					if (mInfoList.get(i).total < 0) {
						mInfoList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.TUOGUAN;
					} else {
						mInfoList.get(i).mGetStatus = MainGameInfoReplay.PlayersStatus.WAIT;
					}
				}
			}
			// The result adapter holds the same objects as mInfoList for non-zero totals, so this
			// refresh shows the labels set above.
			mGameOverResultAdapter.notifyDataSetChanged();
		}
	}

}
