/*
 * Routes a tap on a live-room entry through a ticket check, an optional ticket purchase and
 * finally into a player screen. getTicketsStatus asks the server for the room's ticket. An empty
 * ticket id leads to enterLiveRoom, which posts an enter request and passes the returned room to
 * adapterOnclick to start the landscape or portrait player. A ticket id instead opens a PayDialog
 * whose confirm button calls payTicketsFrom, which also opens the player on success or on error
 * code 20121. Callers that go through getInstance share the current dialog and a busy flag, and
 * every request goes on the application's Volley queue with an Authorization header.
 */
package tv.solvalin.hbtv.utiltools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.NimUitl.LoginSyncDataStatusObserver;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.activity.LandPlayerActivity;
import tv.solvalin.hbtv.activity.LoginActivity;
import tv.solvalin.hbtv.activity.PortPlayerActivity;
import tv.solvalin.hbtv.dialog.PayDialog;
import tv.solvalin.hbtv.home.activity.BestHotAdapter;
import tv.solvalin.hbtv.home.activity.PayActivity;
import tv.solvalin.hbtv.mine.TaskActivity;
import tv.solvalin.hbtv.model.MainVideoAdInf;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.model.TickInf;

public class NetRequestTool {

	private final String TAG = NetRequestTool.class.getSimpleName();
	/**
	 * Set lazily by getInstance, so callers that use getInstance share dialog and the busy flag.
	 */
	public static NetRequestTool sNetRequestTool;
	/**
	 * The most recent pay dialog; payTicketsFrom's default listeners dismiss and read this field,
	 * so they act on whichever dialog is current when the reply arrives.
	 */
	public PayDialog dialog;
	/**
	 * Set just before a ticket query is queued and cleared at the start of both its listeners;
	 * while it is true, new ticket queries are dropped.
	 */
	public boolean isgetTicketsStatusRunningRequest;


	public static  NetRequestTool getInstance(){
		if(sNetRequestTool == null){
			sNetRequestTool = new NetRequestTool();
		}
		return sNetRequestTool;
	}

	/** 检查门票状况并触发后续信息判断 */
	public void onCliskEvent(MainVideoAdInf mainInf,boolean isLeft, final Context mContext,final BestHotAdapter.TicketsCallback mTicketsCallback) {
		if (mainInf != null) {
			MainVideoInfo inf = null;
			// isLeft chooses which half of the ad pair was tapped; if that half is null nothing is
			// requested.
			if (isLeft) {// 直播间入口信息
				inf = mainInf.mLeftMainVideo;
			} else {
				inf = mainInf.mRightMainVideo;
			}
			if(inf != null){
				getTicketsStatus(inf,mContext,mTicketsCallback);
			}
		}
	}
	
	/** 检查门票状况并触发后续信息判断 */
	public void onCliskEvent(final MainVideoInfo mainInf, boolean isLeft,final Context mContext, final BestHotAdapter.TicketsCallback mTicketsCallback) {
	    if(mainInf != null){
	    	getTicketsStatus(mainInf,mContext,mTicketsCallback);
	    }
	}
	
	/** 查询房间门票信息：无门票直接进入房间，有门票则提示收费 */
	public void getTicketsStatus(final MainVideoInfo mMainVideoInfo,final Context mContext,final BestHotAdapter.TicketsCallback mTicketsCallback) {

	    // A repeated tap while a query is pending is only logged: no request is sent and the
	    // callback's loading dialog is not touched here.
	    if(isgetTicketsStatusRunningRequest){
	    	SolvaLinLog.e(TAG,"操作太频繁");
	    }else{
	    	isgetTicketsStatusRunningRequest = true;
	    	// For room_id 42 this yields V1_BASE_URL followed by "/v1/rooms/42/tickets".
	    	String onLineUrl = Constants.V1_BASE_URL  + "/v1/rooms/" + mMainVideoInfo.room_id + "/tickets";
	    	
	    	SolvaLinLog.e(TAG, "ffghjkk "+onLineUrl);
	    	StringRequest request = new StringRequest(Request.Method.GET, onLineUrl, new Response.Listener<String>() {
	    		@Override
	    		public void onResponse(String response) {
	    			if (mTicketsCallback != null) {
	    				mTicketsCallback.dissmissLoadingDialog();
	    			}
	    			// Cleared before parsing, so an exception below cannot leave later queries
	    			// blocked.
	    			isgetTicketsStatusRunningRequest =  false;
	    			TickInf tick = JsonUtils.getInstances().getTickInf(response);
	    			try {
	    				// An empty ticket id means the room is free to enter; any other id means
	    				// the viewer must pay first.
	    				if (TextUtils.isEmpty(tick.mTickId)) {
	    					// When not logged in, an IM login is started, but entering the room
	    					// goes ahead without waiting for it.
	    					if(!CacheUtils.getBoolean("ISLOGIN")){
	    						LoginSyncDataStatusObserver.getInstance().loginToIM();
	    					}
	    					enterLiveRoom(mMainVideoInfo, mContext);
	    					SolvaLinLog.e(TAG, "查询门票信息成功 无门票信息进入房间");
	    				} else {
	    					SolvaLinLog.e(TAG, "查询门票信息成功 提示收费");
	    					// The pay dialog is shown only while the callback reports its activity
	    					// as running, so no dialog is shown in a closed screen.
	    					if (mTicketsCallback.isActivityRunning()) {
	    						showDialog1(mContext, mMainVideoInfo, tick);
	    					}
	    				}

	    			} catch (Exception e) {
	    				e.printStackTrace();
	    				SolvaLinLog.e(TAG, "Exception" + e.getMessage());
	    			}
	    		}
	    	},new Response.ErrorListener() {
	    		@Override
	    		public void onErrorResponse(VolleyError volleyError) {
	    			if (mTicketsCallback != null) {
	    				mTicketsCallback.dissmissLoadingDialog();
	    			}
	    			isgetTicketsStatusRunningRequest =  false;
	    			// No networkResponse means no HTTP reply arrived (for example a timeout or no
	    			// connection), so only the generic network toast is shown.
	    			if (volleyError.networkResponse == null) {
	    				PubUiUtils.showToast(R.string.netword_error);
	    			} else {
	    				try {
	    					String str = new String(volleyError.networkResponse.data, "UTF-8");
	    					JSONObject jsobj = new JSONObject(str);
	    					SolvaLinLog.e(TAG, "查询门票信息失败==" + " statusCode:" + volleyError.networkResponse.statusCode + " str:" + jsobj.toString());
	    					// A 401 goes to the shared failure dialog if the activity is running;
	    					// otherwise error_code 20105 gets its own toast. Other codes, and
	    					// bodies that are not JSON, are only logged or swallowed.
	    					if (volleyError.networkResponse.statusCode == 401 && mTicketsCallback.isActivityRunning()) {
	    						PubUiUtils.getInstance().showTipFailDialog(mContext,volleyError,null);
	    					} else if (jsobj.optInt("error_code") == 20105) {
	    						PubUiUtils.getInstance().showToast(R.string.error_20105);
	    					}
	    				} catch (Exception e1) {
	    					e1.printStackTrace();
	    				}
	    			}
	    		}
	    	}){
	    		@SuppressWarnings("deprecation")
	    		@Override
	    		public Map<String, String> getHeaders() throws AuthFailureError {
	    			// Built each time the request is sent, so the current user's authorization is
	    			// used.
	    			Map<String, String> headers = new HashMap<String, String>();
	    			headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
	    			return headers;
	    		}
	    	};
	    	SolvaLinApplication.getQueue().add(request);
	    }
		
	}
      /**开启进入直播房间的接口
     * @param mMainVideoInfo
     * @param mContext
     */
	public void enterLiveRoom(final MainVideoInfo mMainVideoInfo,final Context mContext) {
		// The room id and "/enter" are appended directly to the EnterLiveRoom prefix, so that
		// prefix must end where the id belongs.
		final String EnterLiveRoomUrl = Constants.EnterLiveRoom + mMainVideoInfo.room_id + "/enter";
		SolvaLinLog.e(TAG, "进入直播间接口Url: " + EnterLiveRoomUrl);
		StringRequest request = new StringRequest(Request.Method.POST, EnterLiveRoomUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				try {
					// Parsing the body here is only for the log, but a non-JSON body throws
					// JSONException and skips opening the player.
					SolvaLinLog.e(TAG, "进入直播间成功 EnterLiveRoom : " + new JSONObject(response) .toString());
					// The room returned by the server, not the argument, is handed on, so the
					// player gets the server's current room state.
					MainVideoInfo inf = JsonUtils.getMainVideoInf(response.toString(), null);
					if (inf != null) {
						getInstance().adapterOnclick(inf,mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Enter failures with an HTTP reply are only logged; without one the generic
				// network toast is shown.
				if (volleyError.networkResponse == null) {
					SolvaLinLog.e(TAG, "进入直播间失败 no network response");
					PubUiUtils.showToast(R.string.netword_error);
					return;
				}
				try {
					String str = new String(volleyError.networkResponse.data, "UTF-8");
					JSONObject jsobj = new JSONObject(str);
					SolvaLinLog.e(TAG, "进入直播间失败==" + " STATECODE:" + volleyError.networkResponse.statusCode + " STR:" + jsobj.toString());
				} catch (Exception e) {
				}
			}
		}) {
			@SuppressWarnings("deprecation")
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
				return headers;
			}
		};
		SolvaLinApplication.getQueue().add(request);
	}
    /**是否开启直播房间
     * @param inf
     * @param mContext
     */
	public void adapterOnclick(MainVideoInfo inf,final Context mContext) {
		 // Nothing happens unless the room's mIsGotoPlayerActivity flag is set.
		 if (inf.mIsGotoPlayerActivity) {
			 int width = 0;
			 int height = 0;
			 Intent intent = new Intent();
			 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//加上就没子页面了
			 Bundle bundle = new Bundle();
			 // Without live_info both sizes stay 0, and the portrait player is chosen.
			 if(inf.live_info != null){
				 width = inf.live_info.width;
				 height = inf.live_info.height;
			 }
			 // The whole room object is passed under this key, and the receiving activity has to
			 // read the same key.
			 bundle.putSerializable("liveingandromminfo", inf);
			 SolvaLinLog.e(TAG, "准备进入直播间 width =" + width+ " height ="+ height+" room_id " + inf.room_id);
    	     // Only a strictly wider stream goes landscape: for example 1280x720 opens
    	     // LandPlayerActivity, while 720x1280 or a square size opens PortPlayerActivity.
    	     if (width > height) {
    	    	 intent.setClass(mContext, LandPlayerActivity.class);// 横屏
    	    	 SolvaLinLog.e(TAG, "进入横屏");
    	     } else {
    	    	 intent.setClass(mContext, PortPlayerActivity.class);// 竖屏
    	    	 SolvaLinLog.e(TAG, "进入竖屏");
    	     }
    	     intent.putExtras(bundle);
    	     mContext.startActivity(intent);
    	     SolvaLinLog.e(TAG, "startActivity");
		 }
		
	}
	
     
 	public void showDialog1(final Context mContext, final MainVideoInfo inf, final TickInf tick) {
 		// Only one pay dialog is kept: a visible one is dismissed before the field is replaced.
 		if(dialog !=null && dialog.isShowing()){
 			dialog.dismiss();
 		}
 		dialog = new PayDialog(mContext, inf,tick);
 		dialog.setLeftBtnListener(new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				dialog.dismiss();

 			}
 		});
 		dialog.setRightBtnListener(new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialogInterface, int which) {
 				// A logged-in user buys the ticket with the default listeners. Otherwise
 				// LoginActivity is opened and the pay dialog is left as it is.
 				boolean isLogin = CacheUtils.getBoolean("ISLOGIN");
 				if (isLogin) {
 					payTicketsFrom(mContext,inf,tick.mTickId,null, null);
 				} else {
 					Intent intent = new Intent(mContext, LoginActivity.class);
 					mContext.startActivity(intent);
 				}
 			}
 		});
 		dialog.show();

 	}
 	
 	/**
 	 * Lets screens close the pay dialog, for example when they are leaving, without touching the
 	 * field directly.
 	 */
 	public void closePayDialog(){
 		if(dialog !=null && dialog.isShowing()){
 			dialog.dismiss();
 		}
 	}
 	
 	/**
 	 * Null listeners are replaced with the defaults below. The default success listener is typed
 	 * for a JSONObject reply.
 	 */
 	private void payTicketsFrom(final Context mPrentContext,final MainVideoInfo inf,final String ticket_id,Response.Listener listenerLis,Response.ErrorListener errorLis) {
 	    if (listenerLis == null) {
 	    	listenerLis = new Response.Listener<JSONObject>() {
 	        	public void onResponse(JSONObject response) {
 	        		// The field is dismissed rather than a captured reference, so a newer dialog
 	        		// shown meanwhile would be closed instead.
 	        		dialog.dismiss();
 	        		SolvaLinLog.e("ffghjkk", "购买门票信息成功");
 	        		try {
 	        			SolvaLinLog.e("ffghjkk", "购买门票信息成功obj:"+response.toString());
 		    			if(inf != null){
 		    				NetRequestTool.getInstance().adapterOnclick(inf,mPrentContext);
 		    			}
 	        		} catch (Exception e) {
 	        			e.printStackTrace();
 	        		}
 	        	}
 	        };
 		}
 	    if (errorLis == null) {
 	    	errorLis = new Response.ErrorListener() {
 	        	public void onErrorResponse(VolleyError volleyError) {
 	        		dialog.dismiss();
 	        		SolvaLinLog.e(TAG, "购买门票信息失败");
 	        		if (volleyError.networkResponse == null ) {
 	        			PubUiUtils.showToast(R.string.netword_error);
 	        		} else {
 	        			try {
 	        				String str = new String(volleyError.networkResponse.data, "UTF-8");
 	        				SolvaLinLog.e(TAG, "购买门票信息失败==" + " statusCode:" + volleyError.networkResponse.statusCode + " str:" + str);
 	        				JSONObject jsonObject = new JSONObject(str);
 						    int error_code = jsonObject.optInt("error_code");
 						    // Error code 20121 is handled like a successful purchase, and the
 						    // player is opened.
 						    if(error_code == 20121){
 						    	 NetRequestTool.getInstance().adapterOnclick(inf,mPrentContext);
 						    }
 	        				// For error code 60001 the message and button depend on the dialog's
 	        				// class radio button: when checked, the grass text and a task button
 	        				// leading to TaskActivity; otherwise the bone text and a recharge
 	        				// button leading to PayActivity.
 	        				if (error_code == 60001) {
 	        					int content = R.string.gift_giving_no_bone;
 	        					int leftStr = R.string.chongzhi;
 	        					if(dialog.getClassRadioButton().isChecked()){
 	        						 content = R.string.gift_giving_no_grass;
 	        						 leftStr = R.string.my_fg_task;
 	        					}
 	        					PubUiUtils.getInstance().showOneBtnDialogByRecharge(mPrentContext,  mPrentContext.getString(content), mPrentContext.getString(leftStr), new PubUiUtils.PublicDiaologCallback() {
 	        						@Override
 	        						public void onConfirm() {
 	        							// The radio button is read again on confirm, so the
 	        							// destination follows its state at click time, not when
 	        							// the error arrived.
 	        							if(dialog.getClassRadioButton().isChecked()){
 	        								Intent intent = new Intent(mPrentContext, TaskActivity.class);
 	        								mPrentContext.startActivity(intent);
 	        							}else{
 	        								Intent intent = new Intent(mPrentContext, PayActivity.class);
 	        								mPrentContext.startActivity(intent);
 	        							}
 	        						}
 	        						
 	        						// Cancelling takes no further action.
 	        						@Override
 	        						public void onCancel() {
 	        							
 	        						} 
 	        						
 	        			     });
 	        				} 
 	        			} catch (Exception e1) {
 	        				e1.printStackTrace();
 	        			}
 	        		}
 	        	}
 	        };
 		}

 	    // The dialog itself sends the purchase request for this ticket with the listeners chosen
 	    // above.
 	    dialog.payTickets(inf, ticket_id, listenerLis, errorLis);
 	}

}
