/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom): chatrooms on the stand-in
 * server.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.List;

public interface ChatRoomService {
    /** Enters with the data's extension (nickname, level); messages are received from then on. */
    InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data);

    void exitChatRoom(String roomId);

    /** Posts a text to its room; fails with 13004 while the sender is muted. */
    InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend);

    /** NORMAL: the fixed members (creator, managers, normal, muted), latest update first, updated before time (0: now). */
    InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit);

    InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts);

    /** The room's creator or a manager mutes (true) or unmutes an account. */
    InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option);

    /** The room's creator makes an account a manager (true) or a normal member again. */
    InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option);
}
