/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): one client session, which serves
 * AuthService, ChatRoomService and ChatRoomServiceObserver over HTTP against the stand-in server
 * (server.Chatrooms, routes under /nim/...). Calls run one after another on a background thread;
 * while an observer is registered and a room is entered, a poller fetches new messages every
 * 200 ms. Answers and messages are delivered on the main looper.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each service call becomes one HTTP request on the single nim-calls thread, and submit turns its
 * outcome into the future's code: 200 with the result, the server's error_code for a Failure, 408
 * for any IOException, and 1000 with the exception for anything else. Account, token, rooms and
 * observers are shared between the calls thread, the poller and the main looper, so every access
 * holds the session's monitor. auth throws Failure(1000) until login has stored an account, so
 * calls made before login fail with that code.
 */
final class NimSession implements AuthService, ChatRoomService, ChatRoomServiceObserver {
    private static final long POLL_MS = 200;

    private final String baseUrl;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService calls = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nim-calls");
        t.setDaemon(true);
        return t;
    });
    private String account;
    private String token;
    /** Rooms entered: room id to the last message sequence number seen. */
    private final Map<String, Long> rooms = new HashMap<>();
    private final List<Observer<List<ChatRoomMessage>>> observers = new ArrayList<>();
    private Thread poller;

    NimSession(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** A NIM error code answered by the server. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    private interface Call<T> {
        T run() throws Exception;
    }

    private <T> InvocationFuture<T> submit(final Call<T> call) {
        final InvocationFuture<T> future = new InvocationFuture<>(main);
        calls.execute(() -> {
            try {
                future.finish(200, call.run(), null);
            } catch (Failure e) {
                future.finish(e.code, null, null);
            } catch (IOException e) {
                future.finish(408, null, null);
            } catch (Exception e) {
                future.finish(1000, null, e);
            }
        });
        return future;
    }

    // ------------------------------------------------------------------ AuthService

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        return submit(() -> {
            http("POST", "/nim/login", credentials(info.getAccount(), info.getToken()), null);
            synchronized (NimSession.this) {
                account = info.getAccount();
                token = info.getToken();
            }
            return info;
        });
    }

    @Override
    public void logout() {
        final List<String> left;
        synchronized (this) {
            left = new ArrayList<>(rooms.keySet());
        }
        // The exits are queued before the credential reset on the same single thread, so each exit
        // request still carries the account and token.
        for (String roomId : left) exitChatRoom(roomId);
        calls.execute(() -> {
            synchronized (NimSession.this) {
                account = null;
                token = null;
            }
        });
    }

    // ------------------------------------------------------------------ ChatRoomService

    @Override
    public InvocationFuture<EnterChatRoomResultData> enterChatRoom(final EnterChatRoomData data) {
        return submit(() -> {
            JSONObject body = new JSONObject();
            if (data.getExtension() != null) body.put("extension", new JSONObject(data.getExtension()));
            JSONObject r = http("POST", roomPath(data.getRoomId()) + "/enter", auth(), body);
            synchronized (NimSession.this) {
                rooms.put(data.getRoomId(), r.getLong("seq"));
                startPolling();
            }
            return new EnterChatRoomResultData();
        });
    }

    @Override
    public void exitChatRoom(final String roomId) {
        synchronized (this) {
            rooms.remove(roomId);
        }
        calls.execute(() -> {
            try {
                synchronized (NimSession.this) {
                    rooms.remove(roomId);
                }
                http("POST", roomPath(roomId) + "/exit", auth(), null);
            } catch (Exception e) {
                // not logged in or server gone: nothing to leave
            }
        });
    }

    @Override
    public InvocationFuture<Void> sendMessage(final ChatRoomMessage msg, boolean resend) {
        return submit(() -> {
            JSONObject body = new JSONObject();
            body.put("content", msg.getContent());
            if (msg.getRemoteExtension() != null) body.put("ext", new JSONObject(msg.getRemoteExtension()));
            http("POST", roomPath(msg.getSessionId()) + "/messages", auth(), body);
            return null;
        });
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(final String roomId, final MemberQueryType type, final long time, final int limit) {
        return submit(() -> members(http("GET", roomPath(roomId) + "/members",
                auth() + "&type=" + type.name() + "&time=" + time + "&limit=" + limit, null)));
    }

    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(final String roomId, final List<String> accounts) {
        return submit(() -> {
            StringBuilder ids = new StringBuilder();
            for (String a : accounts) ids.append(ids.length() == 0 ? "" : ",").append(a);
            return members(http("GET", roomPath(roomId) + "/members", auth() + "&ids=" + enc(ids.toString()), null));
        });
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        return mark("muted", isAdd, option);
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        return mark("manager", isAdd, option);
    }

    private InvocationFuture<ChatRoomMember> mark(final String what, final boolean isAdd, final MemberOption option) {
        return submit(() -> member(http("POST", roomPath(option.getRoomId()) + "/members/" + enc(option.getAccount()) + "/" + what,
                auth() + "&value=" + isAdd, null)));
    }

    // ------------------------------------------------------------------ ChatRoomServiceObserver

    @Override
    public synchronized void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
            startPolling();
        } else {
            observers.remove(observer);
        }
    }

    private synchronized void startPolling() {
        if (poller != null || observers.isEmpty() || rooms.isEmpty()) return;
        poller = new Thread(this::poll, "nim-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** Fetches new messages of every room entered until no room or no observer is left. */
    private void poll() {
        while (true) {
            Map<String, Long> seen;
            synchronized (this) {
                if (observers.isEmpty() || rooms.isEmpty()) {
                    poller = null;
                    return;
                }
                seen = new HashMap<>(rooms);
            }
            for (Map.Entry<String, Long> e : seen.entrySet()) {
                try {
                    final String roomId = e.getKey();
                    JSONObject r = http("GET", roomPath(roomId) + "/messages", auth() + "&after=" + e.getValue(), null);
                    JSONArray msgs = r.getJSONArray("msgs");
                    final List<ChatRoomMessage> batch = new ArrayList<>();
                    for (int i = 0; i < msgs.length(); i++) batch.add(message(roomId, msgs.getJSONObject(i)));
                    synchronized (this) {
                        Long last = rooms.get(roomId);
                        // Only a key that is still present is updated, so a room exited during the
                        // fetch is not re-added, and Math.max keeps a lower reported last from
                        // moving the position back and re-fetching old messages.
                        if (last != null) rooms.put(roomId, Math.max(last, r.getLong("last")));
                    }
                    if (!batch.isEmpty()) main.post(() -> deliver(roomId, batch));
                } catch (Exception ex) {
                    // not logged in or server unreachable: try again on the next round
                }
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    private void deliver(String roomId, List<ChatRoomMessage> batch) {
        List<Observer<List<ChatRoomMessage>>> now;
        synchronized (this) {
            // A batch fetched just before exitChatRoom is dropped here, because the room has
            // already been removed by then.
            if (!rooms.containsKey(roomId)) return;
            now = new ArrayList<>(observers);
        }
        for (Observer<List<ChatRoomMessage>> o : now) o.onEvent(new ArrayList<>(batch));
    }

    // ------------------------------------------------------------------ HTTP and JSON

    private String roomPath(String roomId) throws IOException {
        return "/nim/rooms/" + enc(roomId);
    }

    private synchronized String auth() throws Failure, IOException {
        if (account == null) throw new Failure(1000);
        return credentials(account, token);
    }

    private static String credentials(String account, String token) throws IOException {
        return "account=" + enc(account) + "&token=" + enc(token);
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    private JSONObject http(String method, String path, String query, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path + "?" + query).openConnection();
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.toString().getBytes("UTF-8"));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            JSONObject json = new JSONObject(in == null ? "{}" : read(in));
            // An error answer without error_code falls back to the HTTP status, so a bare 404
            // becomes Failure(404) and the future reports code 404.
            if (status >= 400) throw new Failure(json.optInt("error_code", status));
            return json;
        } finally {
            c.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static ChatRoomMessage message(String roomId, JSONObject o) throws JSONException {
        ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.valueOf(o.getString("type")),
                o.getString("from"), o.isNull("content") ? null : o.getString("content"));
        m.setChatRoomMessageExtension(new ChatRoomMessageExtension(o.optString("nick")));
        if (!o.isNull("ext")) m.setRemoteExtension(map(o.getJSONObject("ext")));
        if (!o.isNull("attach")) {
            JSONObject a = o.getJSONObject("attach");
            List<String> nicks = new ArrayList<>();
            JSONArray n = a.getJSONArray("targetNicks");
            for (int i = 0; i < n.length(); i++) nicks.add(n.getString(i));
            m.setAttachment(new ChatRoomNotificationAttachment(NotificationType.valueOf(a.getString("type")),
                    a.getString("operator"), nicks));
        }
        return m;
    }

    private static List<ChatRoomMember> members(JSONObject r) throws JSONException {
        JSONArray a = r.getJSONArray("members");
        List<ChatRoomMember> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(member(a.getJSONObject(i)));
        return list;
    }

    private static ChatRoomMember member(JSONObject o) throws JSONException {
        return new ChatRoomMember(o.getString("account"), o.getString("nick"), MemberType.valueOf(o.getString("type")),
                map(o.getJSONObject("extension")), o.getLong("updateTime"));
    }

    /** A JSON object as a map: nested objects as maps, arrays as lists, integers as Integer. */
    private static Map<String, Object> map(JSONObject o) throws JSONException {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, plain(o.get(k)));
        }
        return m;
    }

    private static Object plain(Object v) throws JSONException {
        if (v instanceof JSONObject) return map((JSONObject) v);
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(plain(a.get(i)));
            return l;
        }
        if (v == JSONObject.NULL) return null;
        // A Long that fits in an int is narrowed: 7 becomes Integer 7, while 3000000000 stays a
        // Long because intValue changes it.
        if (v instanceof Long && (Long) v == ((Long) v).intValue()) return ((Long) v).intValue();
        return v;
    }
}
