/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom.model): what a received
 * message tells of its sender.
 */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMessageExtension {
    private final String senderNick;

    public ChatRoomMessageExtension(String senderNick) {
        this.senderNick = senderNick;
    }

    /** The nickname the sender entered the room with. */
    public String getSenderNick() {
        return senderNick;
    }
}
