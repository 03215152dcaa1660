/*
 * Runs an end-to-end chat room exchange under Robolectric. The test starts StandInServer,
 * registers two accounts and opens a room, then logs client A in, registers a receive observer and
 * enters the room. It then re-initialises NIMClient as client B, which logs in, enters the room
 * and sends a text with a remote extension. Finally it idles the main looper until A's observer
 * holds a text and checks its content, sender, nickname, extension data and the room's member
 * count. await turns each asynchronous SDK call into a blocking step that must end with code 200.
 */
package com.netease.nimlib.sdk;

import android.app.Application;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Chatrooms;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Two clients (two NIMClient sessions) in one room of the stand-in server: a text from one reaches the other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimChatroomTest {
    private static final String ROOM = "nimtest1";

    @Test
    public void textReachesTheOtherMember() throws Exception {
        StandInServer.start();
        // The port comes from the standin.port system property when it is set, otherwise from
        // StandInServer.DEFAULT_PORT, and both client sessions use this base address.
        String base = "http://127.0.0.1:" + Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT);
        // Accounts must exist before login; the third argument is the same nickname each client
        // later passes when entering the room.
        Chatrooms.addAccount("nim_a", "token_a", "Anna");
        Chatrooms.addAccount("nim_b", "token_b", "Bert");
        Chatrooms.openRoom(ROOM, "nim_a");

        // client A enters and watches the room
        final List<ChatRoomMessage> received = new ArrayList<>();
        NIMClient.init(RuntimeEnvironment.getApplication(), base);
        await(NIMClient.getService(AuthService.class).login(new LoginInfo("nim_a", "token_a")));
        // The observer is registered before A enters, so nothing B sends later can be missed; true
        // means register rather than unregister.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                received.addAll(messages);
            }
        }, true);
        await(NIMClient.getService(ChatRoomService.class).enterChatRoom(enterData("Anna")));

        // client B (a second session) enters and sends a text
        NIMClient.init(RuntimeEnvironment.getApplication(), base);
        await(NIMClient.getService(AuthService.class).login(new LoginInfo("nim_b", "token_b")));
        await(NIMClient.getService(ChatRoomService.class).enterChatRoom(enterData("Bert")));
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(ROOM, "hello");
        Map<String, Object> data = new HashMap<>();
        // The extension nests a data map; level 3 is checked on A's side, and ident is sent but
        // not asserted.
        data.put("level", 3);
        data.put("ident", -1);
        Map<String, Object> ext = new HashMap<>();
        ext.put("data", data);
        message.setRemoteExtension(ext);
        await(NIMClient.getService(ChatRoomService.class).sendMessage(message, false));

        ChatRoomMessage text = null;
        // Polls for up to 10 s, idling the main looper every 20 ms so queued callbacks run, until
        // a text message has arrived; non-text messages are skipped.
        for (long end = System.currentTimeMillis() + 10000; text == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (ChatRoomMessage m : received) {
                if (m.getMsgType() == MsgTypeEnum.text) text = m;
            }
        }
        assertTrue("A received B's text", text != null);
        assertEquals("hello", text.getContent());
        assertEquals("nim_b", text.getFromAccount());
        assertEquals("Bert", text.getChatRoomMessageExtension().getSenderNick());
        // The boxed int 3 must equal the received value, so level has to come back as an Integer,
        // not a Long or a String.
        assertEquals(3, ((Map<?, ?>) text.getRemoteExtension().get("data")).get("level"));
        // Both clients are counted as members of the room.
        assertEquals(2, Chatrooms.memberCount(ROOM));
    }

    private static EnterChatRoomData enterData(String nickname) {
        EnterChatRoomData data = new EnterChatRoomData(ROOM);
        Map<String, Object> extension = new HashMap<>();
        extension.put("nickname", nickname);
        // Here level is a String, unlike the Integer in the message extension.
        extension.put("level", "3");
        data.setExtension(extension);
        return data;
    }

    /** Idles the main looper until the call has answered; fails unless it succeeded. */
    private static <T> void await(InvocationFuture<T> future) throws InterruptedException {
        // The one-element array lets the anonymous callback write the result code; 0 means no
        // answer yet.
        final int[] code = {0};
        future.setCallback(new RequestCallbackWrapper<T>() {
            @Override
            public void onResult(int c, T result, Throwable exception) {
                code[0] = c;
            }
        });
        // Waits at most 10 s; if no answer comes, the code stays 0 and the assert below fails.
        for (long end = System.currentTimeMillis() + 10000; code[0] == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        // 200 is the success code; any other code fails the test and shows the actual value.
        assertEquals(200, code[0]);
    }
}
