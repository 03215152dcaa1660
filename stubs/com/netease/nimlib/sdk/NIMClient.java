/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: the client
 * entry point. Login and chatrooms are served by the stand-in server (server.Chatrooms) under
 * serverBaseUrl + /nim/...
 */
package com.netease.nimlib.sdk;

import android.content.Context;

public final class NIMClient {
    private static NimSession session;

    private NIMClient() {
    }

    /** Starts a new client session that talks to the stand-in server at serverBaseUrl. */
    public static void init(Context context, String serverBaseUrl) {
        session = new NimSession(serverBaseUrl);
    }

    /** AuthService, ChatRoomService or ChatRoomServiceObserver of the current session. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(session);
    }
}
