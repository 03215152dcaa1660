/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom.model): a member entered or
 * left, or was muted/unmuted or made/unmade a manager by the operator.
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;

public class ChatRoomNotificationAttachment {
    private final NotificationType type;
    private final String operator;
    private final List<String> targetNicks;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, List<String> targetNicks) {
        this.type = type;
        this.operator = operator;
        this.targetNicks = targetNicks;
    }

    public NotificationType getType() {
        return type;
    }

    /** The account that acted (for an entry or exit, the member itself). */
    public String getOperator() {
        return operator;
    }

    /** The nicknames of the members acted on. */
    public List<String> getTargetNicks() {
        return targetNicks;
    }
}
