/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom.model): a chatroom message:
 * a text (content, remote extension), a notification (attachment) or a custom message from the
 * server (remote extension {action, data}).
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public class ChatRoomMessage {
    private final String sessionId;
    private final MsgTypeEnum msgType;
    private final String fromAccount;
    private final String content;
    private Map<String, Object> remoteExtension;
    private ChatRoomNotificationAttachment attachment;
    private ChatRoomMessageExtension chatRoomMessageExtension;

    public ChatRoomMessage(String sessionId, MsgTypeEnum msgType, String fromAccount, String content) {
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.fromAccount = fromAccount;
        this.content = content;
    }

    /** The room id. */
    public String getSessionId() {
        return sessionId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    /** The notification of a notification message, else null. */
    public ChatRoomNotificationAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(ChatRoomNotificationAttachment attachment) {
        this.attachment = attachment;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension chatRoomMessageExtension) {
        this.chatRoomMessageExtension = chatRoomMessageExtension;
    }
}
