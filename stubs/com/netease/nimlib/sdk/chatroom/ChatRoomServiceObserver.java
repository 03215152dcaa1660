/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.chatroom): incoming chatroom messages.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    /**
     * Registers (or removes) an observer of the rooms entered. Each batch of new messages goes to
     * it on the main looper; a text this client sent itself is not among them.
     */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);
}
