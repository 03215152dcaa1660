package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** For the game tests: the other players of a room (its host, other viewers) acting through the server's paths. */
public final class GamePlayers {
    private GamePlayers() {
    }

    /** Logs the user in (adding it with the balances, password game123, if new) and returns its access token. */
    public static String token(String login, int vcy, int vfc) {
        synchronized (Backend.LOCK) {
            Backend.User u = Backend.byLogin(login);
            if (u == null) u = Backend.seedUser(login, "玩家" + login, "game123", "", vcy, vfc, "男", 0);
            return Backend.issueToken(u);
        }
    }

    /** The user's grass (vfc). */
    public static int grass(String login) {
        return Backend.balance(Backend.byLogin(login), "vfc");
    }

    /** Gives the user grass, as its tasks would. */
    public static void earn(String login, int vfc) {
        Backend.credit(Backend.byLogin(login), "vfc", vfc);
    }

    /** The dice call standing in the room's round, "2x1" for two ones. */
    public static String standingCall(String room) {
        synchronized (Backend.LOCK) {
            Games.Game g = Games.games.get(Integer.parseInt(room));
            return g.num + "x" + g.points;
        }
    }

    /** The right answer to a question of the quiz, as a player who knows it would pick it. */
    public static String rightAnswer(CharSequence question) {
        for (String[] q : Games.QUESTIONS) if (q[1].contentEquals(question)) return q[2];
        return null;
    }

    /** Calls a path of the server as the token's user; returns the status and the body, "200 {...}". */
    public static String call(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.base + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in != null) in.transferTo(b);
        }
        return status + " " + b.toString("UTF-8");
    }

    /** A move as the app sends it to .../reply: {"data": Base64(move)}. */
    public static String reply(String room, String token, String move) throws Exception {
        return call("POST", "/v1/live_games/" + room + "/reply", token,
                "{\"data\":\"" + Base64.getEncoder().encodeToString(move.getBytes(StandardCharsets.UTF_8)) + "\"}");
    }
}
