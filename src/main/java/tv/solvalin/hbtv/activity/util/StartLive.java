/*
 * Gathers chat-room moderation and live-room helpers for a live-streaming screen: it builds a
 * per-user action menu, mutes and unmutes members and grants or removes manager status through the
 * NIM chat-room service, reports users and loads host info over Volley, keeps a per-room nickname
 * shield list, and sends text messages. getChatroomUserinfo decides which menu AlertViewMenu
 * shows, and each menu item routes to jinyan, SetRoomManage, jubaoUser or addShieldingNickName.
 * Network and NIM calls are asynchronous, and their callbacks only show toasts or dialogs, log, or
 * update the views passed in. The shield list lives in the application-wide
 * SolvaLinApplication.pingbi map: addShieldingNickName writes entries and findShieldingNickName
 * reads and prunes them.
 */
package tv.solvalin.hbtv.activity.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.adapter.ChatRoomMessageAdapter;
import tv.solvalin.hbtv.alertview.AlertView;
import tv.solvalin.hbtv.alertview.OnItemClickListener;
import tv.solvalin.hbtv.model.BeanComment;
import tv.solvalin.hbtv.model.ChatMessageItem;
import tv.solvalin.hbtv.model.TheHostInf;
import tv.solvalin.hbtv.sqllite.modle.Banned;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;
import tv.solvalin.hbtv.utiltools.JsonUtils;
import tv.solvalin.hbtv.utiltools.PubUiUtils;

/**
 * Holds no views of its own; callers pass the Context, views, adapter and ids each method needs,
 * and the instance state the methods read is mChatRoomMember, MAXSHIELDING_LENGTH and
 * getTheHostInf.
 */
public class StartLive {

    public static String TAG = "StartLiveActivity";
    /**
     * Not reassigned in this class; only its getUpdateTime() value is used, as the time argument
     * of both fetchRoomMembers calls.
     */
    ChatRoomMember mChatRoomMember = new ChatRoomMember();

    /**
     * Cap on the number of rooms kept in SolvaLinApplication.pingbi, checked only when a room gets
     * its first shielded nickname.
     */
    public final   int  MAXSHIELDING_LENGTH = 50;
    private List<Banned> mBannedList = new ArrayList<>();
    /**
     * Written by getHostInfo's response handler with the parsed host record; stays null until a
     * response has been parsed.
     */
    public TheHostInf getTheHostInf;
    public static final String LIVEMODEIQ = "LiveModeIq";
    public static final String LIVEMODEDAHUA = "LiveModeDahua";
    public static final String LIVEMODEPERSONAL = "LiveModePersonal";


    public void init(final Activity context) {

    }


    private Banned banned;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void AlertViewMenu(final String nickname, boolean isManageTesxt, final Context context, final String charRoomid, final String room_id, final String account, final String strTime, final String content) {
        int color = context.getResources().getColor(R.color.title_color);
        SpannableString txt = new SpannableString(context.getResources().getString(R.string.porAndlan_dui) + "‘" + nickname + "’" + context.getResources().getString(R.string.porAndlan_duiwho));
        // Colors characters 2 up to 2 + nickname.length(), so it lines up with the nickname only
        // when the prefix string plus the opening quote take exactly two characters; for nickname
        // "Ann" the span covers indices 2 to 5.
        txt.setSpan(new ForegroundColorSpan(color), 2, nickname.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // True gives the menu whose second item grants manager status, false the one whose second
        // item removes it; getChatroomUserinfo passes false only when the user was found as an
        // ADMIN.
        if (isManageTesxt) {
            new AlertView(txt, null, context.getResources().getString(R.string.porAndlan_menu_quxiao), null, new String[]{context.getResources().getString(R.string.porAndlan_menu_jinyan), context.getResources().getString(R.string.porAndlan_menu_admin),
                    context.getResources().getString(R.string.porAndlan_menu_jubao), context.getResources().getString(R.string.porAndlan_menu_pingbi)},
                    context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Positions follow the string array order: 0 mute, 1 grant manager, 2 report,
                    // 3 shield; any other position does nothing.
                    if (position == 0) {
                        jinyan(charRoomid, account, true);
                    } else if (position == 1) {
                        SetRoomManage(charRoomid, account, true);
                    } else if (position == 2) {
                        jubaoUser(room_id, account, context, content, nickname);
                    } else if (position == 3) {//屏蔽
                        // The shield is stored with strTime as well as the nickname, and
                        // findShieldingNickName later requires both to match.
                        addShieldingNickName(nickname, room_id, strTime);
                        PubUiUtils.showToast(R.string.porAndlan_menu_pingbiok);
                    }
                }
            }).setCancelable(true).

                    show();

        } else {
            new AlertView(txt, null, context.getResources().getString(R.string.porAndlan_menu_quxiao), null, new String[]{context.getResources().getString(R.string.porAndlan_menu_jinyan), context.getResources().getString(R.string.porAndlan_menu_noadmin),
                    context.getResources().getString(R.string.porAndlan_menu_jubao), context.getResources().getString(R.string.porAndlan_menu_pingbi)},
                    context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        SetRoomManage(charRoomid, account, false);
                        // Muting a manager first revokes manager status, then posts the mute 1000
                        // ms later on a Handler bound to the current thread's Looper; the mute is
                        // not chained to the revoke callback, so it runs after the delay whether
                        // or not the revoke succeeded.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                jinyan(charRoomid, account, true);
                            }
                        }, 1000);
                    } else if (position == 1) {
                        SolvaLinLog.e(TAG, "----- 设置当前房管 charRoomid " + charRoomid + "account " + account);
                        SetRoomManage(charRoomid, account, false);
                    } else if (position == 2) {
                        jubaoUser(room_id, account, context, content, nickname);
                    } else if (position == 3) {
                        addShieldingNickName(nickname, room_id, strTime);
                        PubUiUtils.showToast(R.string.porAndlan_menu_pingbiok);
                    }
                }
            }).setCancelable(true).

                    show();
        }
    }

    public void jubaoUser(String room_id, String userid, final Context context, final String content, final String nickname) {
        // For room 7 and user 42 the URL is Constants.JUBAOUESR + "7/informant/42".
        String jubaoUserUrl = Constants.JUBAOUESR + room_id + "/informant/" + userid;
        SolvaLinLog.e(TAG, "举报用户URL  =" + jubaoUserUrl);
        StringRequest request = new StringRequest(Request.Method.POST, jubaoUserUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SolvaLinLog.e(TAG, "举报用户成功 s =" + s.toString());
                // Success only shows a one-button dialog whose callbacks are empty, so closing it
                // triggers nothing further.
                PubUiUtils.getInstance().showOneBtnDialog(context, context.getResources().getString(R.string.porAndlan_menu_jubaook), new PubUiUtils.PublicDiaologCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // When networkResponse is null, for example on a timeout with no response, or
                    // when the body isn't valid JSON, the exception is caught before the toast. In
                    // those cases the failure message is shown from the catch block.
                    String str = new String(volleyError.networkResponse.data, "UTF-8");
                    SolvaLinLog.e(TAG, "举报用户失败 statuscode =" + volleyError.networkResponse.statusCode + " str :" + new JSONObject(str).toString());
                    PubUiUtils.showToast(R.string.porAndlan_menu_jubaonook);
                } catch (Exception e) {
                    e.printStackTrace();
                    PubUiUtils.showToast(R.string.porAndlan_menu_jubaonook);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("content", content);
                params.put("nickname", nickname);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The Authorization value is read from DeviceInfo when Volley asks for the
                // headers, not when jubaoUser is called.
                String authorization = DeviceInfo.getUserAuthorization(context);
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        // Same retry policy and shared application queue as getHostInfo uses.
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }


    /**
     * Adds the account to the room's mute list when isjinyan is true, or removes it when false;
     * only a successful mute shows a toast, and a successful unmute, as driven by SelectJinyan, is
     * only logged.
     */
    public void jinyan(String charRoomid, final String account, final boolean isjinyan) {
        SolvaLinLog.e(TAG, "禁言 roomId =" + charRoomid + " account =" + account);
        MemberOption option = new MemberOption(charRoomid, account);
        NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(isjinyan, option).setCallback(new RequestCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember chatRoomMember) {
                if (isjinyan) {
                    PubUiUtils.showToast(R.string.porAndlan_jinyanok);
                } else {
                    SolvaLinLog.e(TAG, "解除禁言列表成功禁言成功");
                }
            }

            @Override
            public void onFailed(int i) {
                SolvaLinLog.e(TAG, "禁言失败 i =" + i);
                // Code 417 gets its own user_is_banned toast; every other failure code shows
                // banned_fail.
                if (i == 417) {
                    PubUiUtils.showToast(R.string.user_is_banned);
                } else {
                    PubUiUtils.showToast(R.string.banned_fail);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                PubUiUtils.showToast(R.string.porAndlan_jinyanex);
            }
        });
    }

    public void CloseDB() {

    }


    /**
     * Stores "nickname:strTime" under the nickname in the room's inner map. A room's inner map is
     * created on its first shield, and only then may another room be evicted; later shields in the
     * same room overwrite the nickname's entry, so one nickname keeps only its latest time.
     */
    public void addShieldingNickName(String userNicName, String roomId, String strTime) {
        String sqaveStr = userNicName + ":" + strTime;
        Map<String, String> twoMaps = SolvaLinApplication.pingbi.get(roomId);
        if (twoMaps == null) {
            twoMaps = new HashMap<>();
            twoMaps.put(userNicName, sqaveStr);
            // Eviction runs before the new room is put, so with 50 rooms stored one is removed and
            // the count is back at 50 after the put.
            removeFirstIndexMap();
            SolvaLinApplication.pingbi.put(roomId, twoMaps);
        } else {
            twoMaps.put(userNicName, sqaveStr);
        }
    }

    /**
     * 在map不小于MAXSHIELDING_LENGTH时 删除第一个
     *
     */
    private void removeFirstIndexMap() {
        // The "first" key is whatever pingbi's keySet iterates first, so which room goes depends
        // on that map's ordering; at most one room is removed per call.
        if (SolvaLinApplication.pingbi.size() >= MAXSHIELDING_LENGTH) {
            String firstKey = (String) SolvaLinApplication.pingbi.keySet().toArray()[0];
            SolvaLinApplication.pingbi.remove(firstKey);
        }
    }

    /**
     * Returns true only when the stored value equals nickname + ":" + str_time. After shielding
     * Bob at time t1 the value is "Bob:t1": a check with t1 returns true, while a check with t2
     * deletes the entry and returns false, so later checks with t1 also return false.
     */
    public boolean findShieldingNickName(String userNickName, String charRoomId, String str_time) {
        boolean isIn = false;
        Map<String, String> twoMaps = SolvaLinApplication.pingbi.get(charRoomId);
        // An unknown room or nickname returns false and leaves the map untouched.
        if (twoMaps != null) {
            String string1 = twoMaps.get(userNickName);
            if (twoMaps != null && string1 != null) {
                SolvaLinLog.e(TAG, "----------------------- sqaveStr =" + string1);

                String[] strs = string1.split(":");

                SolvaLinLog.e(TAG, "---------------------------------strs[1] =" + string1);

                if (string1.equals(userNickName + ":" + str_time)) {
                    isIn = true;
                } else {
                    twoMaps.remove(userNickName);
                }
            }
        }
        return isIn;
    }


    /**
     * 设定房管
     *
     * @param roomId
     * @param user_Acount
     * @param isman
     */
    public void SetRoomManage(String roomId, String user_Acount, final boolean isman) {
        // Grants manager status when isman is true, revokes it when false; success shows a
        // matching toast, while failure and exception are only logged, so the user sees no
        // feedback on failure.
        MemberOption option = new MemberOption(roomId, user_Acount);
        NIMClient.getService(ChatRoomService.class).markChatRoomManager(isman, option).setCallback(new RequestCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember chatRoomMember) {
                if (isman) {
                    PubUiUtils.showToast(R.string.set_admin_ok);
                } else {
                    PubUiUtils.showToast(R.string.unset_admin_ok);
                }
            }

            @Override
            public void onFailed(int i) {
                SolvaLinLog.e(TAG, "设置管理员失败 i =" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                SolvaLinLog.e(TAG, "设置管理员异常");
            }
        });
    }

    public void getChatroomUserinfo(final String charRoomid, final String nickname, final Context context, final String room_id, final String account, final String strTime, final String content) {
        // Fetches one page of at most 100 NORMAL-type members, with mChatRoomMember's update time
        // as the time argument; a member outside that page is not found and gets the audience
        // menu.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(charRoomid, MemberQueryType.NORMAL, mChatRoomMember.getUpdateTime(), 100).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                SolvaLinLog.e(TAG, "是否是房管 ----- date.getBeanComment().getSender() =" + nickname);
                boolean isFindAdmin = false;
                if (result != null) {
                    for (ChatRoomMember ch : result) {
                        // Matching is by nickname, not account, and also requires the ADMIN type;
                        // the first match opens the manager menu and returns, so only one menu
                        // opens.
                        if (ch.getNick().equals(nickname) && ch.getMemberType().equals(MemberType.ADMIN)) {
                            SolvaLinLog.e(TAG, " 是房管 nikename =" + ch.getNick() + " type =" + ch.getMemberType());
                            AlertViewMenu(nickname, false, context, charRoomid, room_id, account, strTime, content);
                            return;
                        }
                    }
                }

                // Reached when the result is null or no ADMIN member matched; isFindAdmin is still
                // false here, so the audience menu opens with isManageTesxt true.
                if (isFindAdmin) {
                    SolvaLinLog.e(TAG, " isFindAdmin =" + isFindAdmin + " 执行 if");
                } else {
                    AlertViewMenu(nickname, true, context, charRoomid, room_id, account, strTime, content);//观众菜单
                    SolvaLinLog.e(TAG, " isFindAdmin =" + isFindAdmin + " 执行 else");
                }
            }
        });
    }

    public void SelectJinyan(final String charRoomid) {
        // Each LIMITED member in the fetched page of up to 100 is unmuted through jinyan with
        // false, one request per member.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(charRoomid, MemberQueryType.NORMAL, mChatRoomMember.getUpdateTime(), 100).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {

                if (result != null) {
                    for (ChatRoomMember ch : result) {
                        if (ch.getMemberType().equals(MemberType.LIMITED)) {
                            SolvaLinLog.e(TAG, " 查询禁言列表成功 =" + ch.getNick() + " type =" + ch.getMemberType());
                            jinyan(charRoomid, ch.getAccount(), false);
                        }
                    }
                }
            }
        });
    }

    //获取主播信息
    public void getHostInfo(final String compere_id, final Context context, final TextView mTvFollows) {
        String user_id = compere_id;
        // GET request to THEHOST_INFO + compere_id, sent with the user's Authorization header.
        String pushUrl = Constants.THEHOST_INFO + user_id;
        SolvaLinLog.e(TAG, "Authorization>>>" + pushUrl);
        StringRequest request = new StringRequest(Request.Method.GET, pushUrl, new Response.Listener<String>() {
            Map<String, String> params = null;

            @Override
            public void onResponse(String message) {
                try {
                    // getTheHostInf is assigned before total_contribution is parsed, so a
                    // non-numeric contribution leaves the field set and the TextView unchanged;
                    // exceptions here are swallowed.
                    getTheHostInf = JsonUtils.getCompere(message);
                    int gx = Integer.parseInt(getTheHostInf.total_contribution);
                    mTvFollows.setText(PubUiUtils.getInstance().setItemContriBution(gx));

                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError message) {
                try {
                    // Failures are only logged, and the TextView keeps its previous text.
                    SolvaLinLog.e(TAG, "请求主播信息失败==" + message.toString());
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", DeviceInfo.getUserAuthorization(context));
                return headers;
            }
        };
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }

    public void sendMsg(final EditText mEdinputContent, final RecyclerView mRvmsglist, final String nickname, final int lastPostion, final List<ChatMessageItem> listChatmessge, final ChatRoomMessageAdapter chatRoomMessageAdapter, final String chatroom_id, EditText mEdittextEmojil, final String user_Acount, final int userLevel, final int ident) {
        // msgStr keeps the raw input so it can be restored on exception; content is the processed
        // text from getSendMessage, and that is what gets sent and listed.
        final String msgStr = mEdinputContent.getText().toString();
        SolvaLinLog.e("sendMsgaa", "原始的：" + msgStr);
        final String content = PubUiUtils.getInstance().getSendMessage(msgStr);
        // An empty processed message sends nothing and shows the porAndlan_sendnoem toast, and the
        // inputs keep their text.
        if (!"".equals(content)) {
            // The remote extension has the shape {"data": {"level": userLevel, "ident": ident}},
            // carrying the sender's level and identity with the message.
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> level = new HashMap<>();
            level.put("level", userLevel);
            level.put("ident", ident);
            data.put("data", level);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(chatroom_id,
                    content);
            message.setRemoteExtension(data);
            BeanComment comment = new BeanComment(nickname, content, user_Acount, userLevel, ident);
            // The list item is built before sending but added only on success, so a failed message
            // never appears in the list.
            final ChatMessageItem item = new ChatMessageItem(ChatMessageItem.TYPE_MESSAGE, comment);
            NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    SolvaLinLog.e(TAG, "消息发送成功 nickname =" + nickname + " content=" + content);
                    // Both branches insert at listChatmessge.size() and differ only in scrolling.
                    // With 10 messages and lastPostion 9 the item goes to index 10 and the list
                    // scrolls to the end; with lastPostion 5 it is inserted without scrolling, so
                    // a reader who scrolled up stays in place.
                    if (lastPostion != listChatmessge.size() - 1) {
                        chatRoomMessageAdapter.addData(item, listChatmessge.size());
                    } else {
                        chatRoomMessageAdapter.addData(item, listChatmessge.size());
                        mRvmsglist.scrollToPosition(listChatmessge.size() - 1);
                    }
                }

                @Override
                public void onFailed(int i) {
                    SolvaLinLog.e(TAG, "消息发送失败" + i);
                    // Only codes 408 and 13004 show a toast. Other failure codes are only
                    // logged.
                    switch (i) {
                        case 408:
                            PubUiUtils.showToast(R.string.porAndlan_send408);
                            break;
                        case 13004:
                            PubUiUtils.showToast(R.string.porAndlan_send13004);
                            break;
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                    SolvaLinLog.e(TAG, "消息发送异常 " + throwable);
                    // Puts the raw input back, replacing anything typed since the field was
                    // cleared.
                    mEdinputContent.setText(msgStr);
                }
            });
            // The inputs are cleared right after the send is queued, before the result is known,
            // so a failed message's text is restored only when the send raises an exception.
            mEdinputContent.setText("");
            // The emoji input may be null, and then it is left alone.
            if (mEdittextEmojil != null) {
                mEdittextEmojil.setText("");
            }
        } else {
            PubUiUtils.showToast(R.string.porAndlan_sendnoem);
        }
    }

}
