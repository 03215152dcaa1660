/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom.constant): which members a
 * query lists.
 */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** The fixed members: creator, managers, normal and muted members. */
    NORMAL
}
