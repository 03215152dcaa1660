/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom.model): what a client enters a
 * room with.
 */
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class EnterChatRoomData {
    private final String roomId;
    private Map<String, Object> extension;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    /** Shown to the others as this member's extension and, by its "nickname", as its nick. */
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
