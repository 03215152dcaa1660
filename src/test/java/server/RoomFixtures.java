package server;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * For the room tests: users and live rooms of their own on the stand-in server (so that no other
 * test's state counts), and what the host or another member does in a room.
 */
public final class RoomFixtures {
    private RoomFixtures() {
    }

    /** Adds a user (password as the login screen takes it) with the given balances. */
    public static void user(String login, String password, String display, int vcy, int vfc) throws Exception {
        synchronized (Backend.LOCK) {
            if (Backend.byLogin(login) == null) Backend.seedUser(login, display, password, "", vcy, vfc, "男", 0);
        }
        // the app reaches the server through the fixed port: another test run may be serving it
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.base + "/v1/users/nickname/" + URLEncoder.encode(display, "UTF-8")).openConnection();
        if (c.getResponseCode() != 200) throw new IllegalStateException("port " + Backend.base + " is served by another process");
    }

    /** Sets the user's experience (the level is 1 + exp / 100); returns the old one. */
    public static int exp(String login, int exp) {
        synchronized (Backend.LOCK) {
            Backend.User u = Backend.byLogin(login);
            int old = u.exp;
            u.exp = exp;
            return old;
        }
    }

    /** Adds a host with a live room of the tag (1..5) and the video size; returns the room id. */
    public static String room(String login, String display, String name, int tag, int width, int height) {
        synchronized (Backend.LOCK) {
            Backend.User u = Backend.byLogin(login);
            return "" + (u != null ? Rooms.roomOf(u) : Rooms.seedHost(login, display, "女", 0, name, tag, width, height, 0, null, 3, 10, 20)).id;
        }
    }

    /** The host ends the room's show. */
    public static void stop(String roomId) {
        synchronized (Backend.LOCK) {
            Rooms.byId(roomId).live = false;
        }
    }

    /** A text from the user into the room, as that user's app sends it. */
    public static void say(String roomId, String login, String text) {
        Backend.User u = Backend.byLogin(login);
        Chatrooms.postText(Rooms.byId(roomId).chatroomId, u.chatAccount, u.display, text,
                Json.obj("data", Json.obj("level", u.level(), "ident", -1)));
    }

    /** The room's host makes the user a manager of its chatroom. */
    public static void manager(String roomId, String login) throws Exception {
        Rooms.Room r = Rooms.byId(roomId);
        URL url = new URL(Backend.base + "/nim/rooms/" + r.chatroomId + "/members/" + Backend.byLogin(login).chatAccount
                + "/manager?value=true&account=" + r.host.chatAccount + "&token=" + r.host.chatToken);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        if (c.getResponseCode() != 200) throw new IllegalStateException("manager: " + c.getResponseCode());
    }

    /** The minutes of watching that the server counted for the user today. */
    public static int watched(String login) {
        synchronized (Backend.LOCK) {
            return Backend.byLogin(login).watch.getOrDefault(Backend.today(), 0);
        }
    }

    /** The reports the server got, last one last. */
    public static List<Map<String, Object>> reports() {
        return Rooms.reports;
    }
}
