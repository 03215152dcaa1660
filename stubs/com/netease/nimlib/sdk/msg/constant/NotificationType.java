/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant): kinds of chatroom
 * notification.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberMuteAdd, ChatRoomMemberMuteRemove,
    ChatRoomManagerAdd, ChatRoomManagerRemove
}
