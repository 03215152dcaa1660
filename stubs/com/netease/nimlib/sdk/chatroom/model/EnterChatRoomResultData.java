/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom.model): the answer to an entry.
 */
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
}
