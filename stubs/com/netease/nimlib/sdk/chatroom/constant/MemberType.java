/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom.constant): a member's role.
 */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    CREATOR, ADMIN, NORMAL, LIMITED, GUEST
}
