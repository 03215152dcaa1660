/*
 * Part of the stand-in server (see StandInServer): the chatrooms that the NIM stand-in
 * (com.netease.nimlib.sdk) talks to under /nim/..., and the entry points through which the rest of
 * the server posts its own messages into a room.
 *
 * Every /nim call carries account and token in its query. Routes:
 *   POST /nim/login                                  → {account}
 *   POST /nim/rooms/{room}/enter    {extension}      → {seq} (the last message number before entry)
 *   POST /nim/rooms/{room}/exit                      → {}
 *   POST /nim/rooms/{room}/messages {content, ext}   → {seq}; a muted member gets 13004
 *   GET  /nim/rooms/{room}/messages?after=N          → {last, msgs:[{seq, type, from, nick, content, ext, attach}]}
 *                                                      (without the caller's own texts)
 *   GET  /nim/rooms/{room}/members?ids=a,b | ?type=NORMAL&time=T&limit=L → {members:[{account, nick, type, extension, updateTime}]}
 *   POST /nim/rooms/{room}/members/{account}/muted|manager?value=true|false → the member
 * Errors: 302 wrong account/token, 403 no permission, 404 unknown account, 417 already so,
 * 13002 not in the room, 13004 muted.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Chatrooms {
    /** The account the server's own lines come from. */
    public static final String SYSTEM_ACCOUNT = "7b037bbb3727e45749f0801c5b3170b8";

    /** account → {token, nick} */
    private static final Map<String, String[]> accounts = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();

    private Chatrooms() {
    }

    private static final class Member {
        final String account;
        String nick;
        Map<String, Object> extension = new LinkedHashMap<>();
        String type = "GUEST"; // CREATOR, ADMIN, NORMAL or GUEST
        boolean muted;
        boolean online;
        long updateTime = System.currentTimeMillis();

        Member(String account, String nick) {
            this.account = account;
            this.nick = nick;
        }

        /** The type the client sees: a muted member other than the creator is LIMITED. */
        String shownType() {
            return muted && !type.equals("CREATOR") ? "LIMITED" : type;
        }

        Map<String, Object> json() {
            return Json.obj("account", account, "nick", nick, "type", shownType(), "extension", extension, "updateTime", updateTime);
        }
    }

    private static final class Msg {
        final String type;
        final String from;
        final String nick;
        final boolean byClient;
        String content;
        Map<String, Object> ext;
        Map<String, Object> attach;

        Msg(String type, String from, String nick, boolean byClient) {
            this.type = type;
            this.from = from;
            this.nick = nick;
            this.byClient = byClient;
        }
    }

    private static final class Room {
        final Map<String, Member> members = new LinkedHashMap<>();
        /** Message number n is log.get(n - 1). */
        final List<Msg> log = new ArrayList<>();
    }

    /** Registers the /nim/... routes. */
    static void register() {
        StandInServer.route("POST", "/nim/login", req -> {
            String account = caller(req);
            return account == null ? denied() : StandInServer.Res.json(Json.obj("account", account));
        });
        StandInServer.route("POST", "/nim/rooms/([^/]+)/enter", Chatrooms::enter);
        StandInServer.route("POST", "/nim/rooms/([^/]+)/exit", Chatrooms::exit);
        StandInServer.route("POST", "/nim/rooms/([^/]+)/messages", Chatrooms::send);
        StandInServer.route("GET", "/nim/rooms/([^/]+)/messages", Chatrooms::receive);
        StandInServer.route("GET", "/nim/rooms/([^/]+)/members", Chatrooms::members);
        StandInServer.route("POST", "/nim/rooms/([^/]+)/members/([^/]+)/(muted|manager)", Chatrooms::mark);
    }

    /** Makes a chatroom account known, so that a NIM login with this account and token succeeds. */
    public static synchronized void addAccount(String account, String token, String nick) {
        accounts.put(account, new String[]{token, nick});
    }

    /** Makes the room if it is new; a creator given becomes its creator (who may mute and set managers). */
    public static synchronized void openRoom(String roomId, String creatorAccount) {
        Room room = room(roomId);
        if (creatorAccount == null) return;
        for (Member m : room.members.values()) {
            if (m.type.equals("CREATOR")) m.type = "NORMAL";
        }
        member(room, creatorAccount).type = "CREATOR";
    }

    /**
     * Posts a custom message {action, data} from the server into a room, for every member. It comes
     * from the system account; its sender nick is data's "nickname" when that is a String.
     */
    public static synchronized void postCustom(String roomId, String action, Map<String, Object> data) {
        Object nick = data == null ? null : data.get("nickname");
        Msg m = new Msg("custom", SYSTEM_ACCOUNT, nick instanceof String ? (String) nick : "", false);
        m.ext = Json.obj("action", action, "data", data);
        room(roomId).log.add(m);
    }

    /** Posts a text message into a room from the given account (the system account for system lines). */
    public static synchronized void postText(String roomId, String fromAccount, String fromNick, String text, Map<String, Object> remoteExtension) {
        Msg m = new Msg("text", fromAccount, fromNick, false);
        m.content = text;
        m.ext = remoteExtension;
        room(roomId).log.add(m);
    }

    /** How many accounts are in the room now. */
    public static synchronized int memberCount(String roomId) {
        Room room = rooms.get(roomId);
        int n = 0;
        if (room != null) {
            for (Member m : room.members.values()) {
                if (m.online) n++;
            }
        }
        return n;
    }

    private static Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            rooms.put(roomId, room);
        }
        return room;
    }

    private static Member member(Room room, String account) {
        Member m = room.members.get(account);
        if (m == null) {
            String[] a = accounts.get(account);
            m = new Member(account, a == null || a[1] == null ? "" : a[1]);
            room.members.put(account, m);
        }
        return m;
    }

    /** The caller's account when its account and token match, else null. */
    private static synchronized String caller(StandInServer.Req req) {
        String account = req.param("account");
        String[] a = account == null ? null : accounts.get(account);
        return a != null && a[0] != null && a[0].equals(req.param("token")) ? account : null;
    }

    private static StandInServer.Res denied() {
        return StandInServer.Res.error(401, 302, "wrong account or token");
    }

    /** Adds a notification from operator about target. */
    private static void notify(Room room, String type, Member operator, Member target) {
        Msg m = new Msg("notification", operator.account, operator.nick, false);
        m.attach = Json.obj("type", type, "operator", operator.account,
                "targets", Collections.singletonList(target.account), "targetNicks", Collections.singletonList(target.nick));
        room.log.add(m);
    }

    @SuppressWarnings("unchecked")
    private static synchronized StandInServer.Res enter(StandInServer.Req req) {
        String account = caller(req);
        if (account == null) return denied();
        Room room = room(req.group(1));
        long seq = room.log.size();
        Member m = member(room, account);
        Object body = req.json();
        Object ext = body instanceof Map ? ((Map<String, Object>) body).get("extension") : null;
        if (ext instanceof Map) {
            m.extension = (Map<String, Object>) ext;
            Object nick = m.extension.get("nickname");
            if (nick instanceof String && !((String) nick).isEmpty()) m.nick = (String) nick;
        }
        if (!m.online) {
            m.online = true;
            m.updateTime = System.currentTimeMillis();
            notify(room, "ChatRoomMemberIn", m, m);
        }
        return StandInServer.Res.json(Json.obj("seq", seq));
    }

    private static synchronized StandInServer.Res exit(StandInServer.Req req) {
        String account = caller(req);
        if (account == null) return denied();
        Room room = room(req.group(1));
        Member m = room.members.get(account);
        if (m != null && m.online) {
            m.online = false;
            notify(room, "ChatRoomMemberExit", m, m);
        }
        return StandInServer.Res.json(Json.obj());
    }

    @SuppressWarnings("unchecked")
    private static synchronized StandInServer.Res send(StandInServer.Req req) {
        String account = caller(req);
        if (account == null) return denied();
        Room room = room(req.group(1));
        Member m = room.members.get(account);
        if (m == null || !m.online) return StandInServer.Res.error(403, 13002, "not in the chatroom");
        if (m.muted) return StandInServer.Res.error(403, 13004, "muted");
        Map<String, Object> body = req.json() instanceof Map ? (Map<String, Object>) req.json() : Json.obj();
        Msg msg = new Msg("text", account, m.nick, true);
        msg.content = body.get("content") instanceof String ? (String) body.get("content") : "";
        msg.ext = body.get("ext") instanceof Map ? (Map<String, Object>) body.get("ext") : null;
        room.log.add(msg);
        return StandInServer.Res.json(Json.obj("seq", room.log.size()));
    }

    private static synchronized StandInServer.Res receive(StandInServer.Req req) {
        String account = caller(req);
        if (account == null) return denied();
        Room room = room(req.group(1));
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(0, (int) number(req.param("after"))); i < room.log.size(); i++) {
            Msg m = room.log.get(i);
            if (m.byClient && m.from.equals(account)) continue;
            out.add(Json.obj("seq", i + 1, "type", m.type, "from", m.from, "nick", m.nick, "content", m.content, "ext", m.ext, "attach", m.attach));
        }
        return StandInServer.Res.json(Json.obj("last", room.log.size(), "msgs", out));
    }

    private static synchronized StandInServer.Res members(StandInServer.Req req) {
        if (caller(req) == null) return denied();
        Room room = room(req.group(1));
        List<Member> list = new ArrayList<>();
        String ids = req.param("ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (room.members.containsKey(id)) list.add(room.members.get(id));
            }
        } else {
            // NORMAL: the fixed members, latest update first, updated before time (0: now)
            long time = number(req.param("time"));
            for (Member m : room.members.values()) {
                if (!m.shownType().equals("GUEST") && (time <= 0 || m.updateTime < time)) list.add(m);
            }
            list.sort((a, b) -> Long.compare(b.updateTime, a.updateTime));
            long limit = number(req.param("limit"));
            if (limit > 0 && list.size() > limit) list = list.subList(0, (int) limit);
        }
        List<Object> out = new ArrayList<>();
        for (Member m : list) out.add(m.json());
        return StandInServer.Res.json(Json.obj("members", out));
    }

    /** Mutes/unmutes (creator or manager) or makes/unmakes a manager (creator) a member. */
    private static synchronized StandInServer.Res mark(StandInServer.Req req) {
        String account = caller(req);
        if (account == null) return denied();
        Room room = room(req.group(1));
        String target = req.group(2);
        boolean manager = req.group(3).equals("manager");
        boolean value = "true".equals(req.param("value"));
        Member op = room.members.get(account);
        if (op == null || !(op.type.equals("CREATOR") || !manager && op.type.equals("ADMIN"))) {
            return StandInServer.Res.error(403, 403, "no permission");
        }
        if (!room.members.containsKey(target) && !accounts.containsKey(target)) return StandInServer.Res.error(404, 404, "unknown account");
        Member t = member(room, target);
        if (t.type.equals("CREATOR")) return StandInServer.Res.error(403, 403, "no permission");
        if (manager ? t.type.equals("ADMIN") == value : t.muted == value) return StandInServer.Res.error(400, 417, "already so");
        if (manager) {
            t.type = value ? "ADMIN" : "NORMAL";
        } else {
            t.muted = value;
        }
        t.updateTime = System.currentTimeMillis();
        String type = manager ? (value ? "ChatRoomManagerAdd" : "ChatRoomManagerRemove")
                : (value ? "ChatRoomMemberMuteAdd" : "ChatRoomMemberMuteRemove");
        notify(room, type, op, t);
        return StandInServer.Res.json(t.json());
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
