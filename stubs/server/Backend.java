/*
 * Part of the stand-in server (see StandInServer): the app's REST paths under /v1/... and the
 * outside addresses under /ext/..., answered from an in-memory state. This file holds the shared
 * state (users, tokens, keys, SMS codes), the request wrapper and the device/account/auth paths;
 * Rooms, Commerce and Ext hold the other areas.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Backend {
    static final String APPKEY = "hbtv_android", SECRET = "hbtv_standin_secret";
    static final int TOKEN_TTL = 7 * 24 * 3600;
    static final Object LOCK = new Object();
    static final SecureRandom RND = new SecureRandom();
    static final KeyPair RSA;

    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<String, User> tokens = new HashMap<>();
    static final Map<String, Long> tokenExpiry = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final List<Map<String, Object>> devices = new ArrayList<>();
    static int nextUser = 10001, guests;

    /** Per request, set under LOCK: the base URL of this server, the user and the token. */
    static String base = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
    static User cur;
    static String curToken;
    static int authCode;

    static {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            RSA = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Backend() {
    }

    /** A user: account, profile, balances and what the tasks, follows and host pages count. */
    public static final class User {
        public final int id;
        public String login, password, display, avatar, image, sex = "男", birth = "", phone = "", desc = "";
        public String chatAccount, chatToken, city = "";
        public int vcy, vfc, exp, consumed;
        /** Live ban (online status control_flag, message 3003): 0 none, 1 banned for now, 2 banned for good. */
        public int control;
        /** certified: an approved host; applied: an application under review; banned: the account (20103);
         *  disabled: the host account stopped (21324); liveClosed: going live withdrawn (21327). */
        public boolean certified, applied, banned, disabled, liveClosed;
        String openKey, wxBound;
        double lat = Double.NaN, lng = Double.NaN;
        int fans;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<String> claims = new HashSet<>(), done = new HashSet<>(), tickets = new HashSet<>();
        final Map<String, Integer> watch = new HashMap<>();
        final List<Map<String, Object>> income = new ArrayList<>(), lives = new ArrayList<>();

        User(int id) {
            this.id = id;
        }

        public int level() {
            return Math.min(69, 1 + exp / 100);
        }
    }

    /** Ends a handler with an error answer. */
    static final class Fail extends RuntimeException {
        final StandInServer.Res res;

        Fail(StandInServer.Res res) {
            super(null, null, false, false);
            this.res = res;
        }
    }

    static Fail fail(int status, int code, String msg) {
        return new Fail(StandInServer.Res.error(status, code, msg));
    }

    /** Registers a route whose handler runs under the state lock, with the caller identified. */
    static void route(String method, String regex, StandInServer.Handler h) {
        StandInServer.route(method, regex, req -> {
            synchronized (LOCK) {
                String host = req.header("Host");
                if (host != null) base = "http://" + host;
                identify(req);
                try {
                    return h.handle(req);
                } catch (Fail f) {
                    return f.res;
                }
            }
        });
    }

    static void identify(StandInServer.Req req) {
        cur = null;
        curToken = null;
        authCode = 401;
        String a = req.header("Authorization");
        if (a != null && a.startsWith("Bearer ")) {
            String t = a.substring(7).trim();
            authCode = 21310;
            cur = userByToken(t);
            if (cur != null) curToken = t;
        }
    }

    /** The calling user, else 401 (error_code 401 without a token, 21310 for an unknown or old one). */
    static User need() {
        if (cur == null) throw fail(401, authCode, authCode == 401 ? "login required" : "login timeout");
        return cur;
    }

    // ---- static API for the other parts (games) ----

    public static User userByToken(String token) {
        synchronized (LOCK) {
            Long until = tokenExpiry.get(token);
            return until != null && until > System.currentTimeMillis() ? tokens.get(token) : null;
        }
    }

    public static User userById(String id) {
        synchronized (LOCK) {
            try {
                return users.get(Integer.parseInt(id.trim()));
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    public static int balance(User u, String unit) {
        return "vfc".equals(unit) ? u.vfc : u.vcy;
    }

    /** Takes amount of unit ("vcy" or "vfc"); false (nothing taken) when the balance is short. */
    public static boolean debit(User u, String unit, int amount) {
        synchronized (LOCK) {
            if (amount < 0 || balance(u, unit) < amount) return false;
            if ("vfc".equals(unit)) u.vfc -= amount; else u.vcy -= amount;
            u.consumed += amount;
            u.exp += amount;
            return true;
        }
    }

    public static void credit(User u, String unit, int amount) {
        synchronized (LOCK) {
            if ("vfc".equals(unit)) u.vfc += amount; else u.vcy += amount;
        }
    }

    /** The SMS code last sent to a mobile number (for tests). */
    public static String smsCode(String mobile) {
        synchronized (LOCK) {
            return smsCodes.get(mobile);
        }
    }

    // ---- helpers ----

    static String abs(String s) {
        return s != null && s.startsWith("/") ? base + s : s == null ? "" : s;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String rand(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return hex(b);
    }

    static int num(Object o, int def) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static int intParam(StandInServer.Req req, String name, int def) {
        return num(req.param(name), def);
    }

    static String str(StandInServer.Req req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    /** One page (1-based index) of a list. */
    static <T> List<T> page(List<T> all, StandInServer.Req req, int defSize) {
        int size = Math.max(1, intParam(req, "size", defSize)), index = Math.max(1, intParam(req, "index", 1));
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean signed(String appkey, String timestamp, String signature) {
        return APPKEY.equals(appkey) && timestamp != null && signature != null && signature.equalsIgnoreCase(hmac(timestamp));
    }

    static String sha1(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String pubKey() {
        return Base64.getEncoder().encodeToString(RSA.getPublic().getEncoded());
    }

    /** Reads a password sent as AES(key32) with key32 wrapped by RSA in auth_key. */
    static String password(StandInServer.Req req, String field) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, RSA.getPrivate());
            byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(str(req, "auth_key")));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(aes.doFinal(Base64.getMimeDecoder().decode(str(req, field))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw fail(400, 10003, "cannot decrypt " + field);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> b64Json(String b64) {
        try {
            Object o = Json.parse(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8));
            return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
        } catch (RuntimeException e) {
            return new HashMap<>();
        }
    }

    static boolean taken(String name) {
        for (User u : users.values()) if (name.equals(u.login) || name.equals(u.display)) return true;
        return false;
    }

    static User byLogin(String login) {
        for (User u : users.values()) if (login.equals(u.login) || (!u.phone.isEmpty() && login.equals(u.phone))) return u;
        return null;
    }

    static User newUser(String login, String password, String display) {
        User u = new User(nextUser++);
        u.login = login;
        u.password = password;
        u.display = display;
        u.avatar = "/img/avatar/u" + u.id + "_128x128.png";
        u.image = "/img/cover/u" + u.id + "_512x512.png";
        u.chatAccount = "hb" + u.id;
        u.chatToken = rand(8);
        users.put(u.id, u);
        Chatrooms.addAccount(u.chatAccount, u.chatToken, display);
        return u;
    }

    static String issueToken(User u) {
        String t = rand(16);
        tokens.put(t, u);
        tokenExpiry.put(t, System.currentTimeMillis() + TOKEN_TTL * 1000L);
        curToken = t;
        return t;
    }

    /** The login bean the app reads (JsonUtils.getLoginSuccessBean). */
    static Map<String, Object> bean(User u, String token) {
        List<Object> sns = new ArrayList<>();
        if (u.wxBound != null) sns.add(Json.obj("provider", "open.weixin.com", "openid", u.wxBound));
        int part = u.exp % 100;
        return Json.obj("display_name", u.display, "access_token", token, "avatar", abs(u.avatar),
                "expires_in", TOKEN_TTL, "user_name", u.login, "role", u.certified ? "compere" : "user",
                "user_id", "" + u.id, "vip", "0", "vip_flag", "0",
                "chatroom", Json.obj("username", u.chatAccount, "password", u.chatToken, "chat_provider", "netease.im"),
                "other_info", Json.obj("sex", u.sex, "birth", u.birth),
                "bindings", Json.obj("mobilephone", u.phone, "sns", sns),
                "level_info", Json.obj("level", u.level(), "up_required", 100 - part, "percent_complete", part / 100.0));
    }

    static String sexOf(String s) {
        return s == null ? "男" : s.equals("1") || s.equals("m") || s.equals("男") || s.equals("male") ? "男" : "女";
    }

    static void checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw fail(400, 20508, "wrong verify code");
        smsCodes.remove(phone);
    }

    static User seedUser(String login, String display, String pw, String phone, int vcy, int vfc, String sex, int city) {
        User u = newUser(login, pw, display);
        u.phone = phone;
        u.vcy = vcy;
        u.vfc = vfc;
        u.sex = sex;
        Ext.place(u, city);
        return u;
    }

    static void register() {
        User tester = seedUser("tester", "测试员", "test123", "13800000001", 500, 200, "男", 0);
        tester.certified = true;
        tester.desc = "我是测试主播";
        seedUser("newbie", "新人", "test123", "", 0, 20, "女", 1);
        seedUser("baduser", "违规者", "test123", "13800000003", 100, 100, "男", 2).banned = true;
        Rooms.seed(tester);

        route("POST", "/v1/passport/reg_device", req -> {
            if (!APPKEY.equals(str(req, "appkey"))) throw fail(403, 10001, "unknown appkey");
            if (!signed(str(req, "appkey"), str(req, "timestamp"), str(req, "signature"))) throw fail(403, 10002, "bad signature");
            devices.add(b64Json(str(req, "client_info")));
            String account = "guest" + (++guests), token = rand(8);
            Chatrooms.addAccount(account, token, "游客" + guests);
            return StandInServer.Res.json(Json.obj("device_id", "" + devices.size(), "pub_key", pubKey(),
                    "chatroom", Json.obj("username", account, "password", token, "chat_provider", "netease.im")));
        });
        route("GET", "/v1/common/download/pub_key", req -> StandInServer.Res.text(pubKey()));
        route("POST", "/v1/passport/reg_user", req -> {
            String[] d = String.valueOf(req.header("Authorization")).replaceFirst("^Device ", "").split(":");
            if (d.length != 3 || !signed(d[0], d[1], d[2])) throw fail(403, 10002, "bad device signature");
            String login = str(req, "nickname"), display = str(req, "display_name"), pw = password(req, "password");
            if (login.isEmpty() || display.isEmpty() || pw.isEmpty()) throw fail(400, 10006, "missing fields");
            for (User u : users.values()) if (login.equals(u.login)) throw fail(400, 20018, "login name exists");
            if (taken(display)) throw fail(400, 20038, "nickname exists");
            User u = newUser(login, pw, display);
            return StandInServer.Res.json(bean(u, issueToken(u)));
        });
        route("POST", "/v1/passport/login", req -> {
            User u = byLogin(str(req, "login_id"));
            String pw = password(req, "login_pwd");
            if (u == null) throw fail(400, 20019, "no such user");
            if (!pw.equals(u.password)) throw fail(400, 10016, "wrong login name or password");
            return StandInServer.Res.json(bean(u, issueToken(u)));
        });
        route("POST", "/v1/passport/login/openid", req -> {
            String provider = str(req, "auth_provider");
            Map<String, Object> info = b64Json(str(req, "auth_info"));
            String openid = String.valueOf(info.getOrDefault("openid", "")), key = provider + "|" + openid;
            if (!provider.matches("open\\.(qq|weibo|weixin)\\.com") || openid.isEmpty()) throw fail(400, 10006, "bad auth_info");
            for (User u : users.values()) if (key.equals(u.openKey)) return StandInServer.Res.json(bean(u, issueToken(u)));
            boolean wx = provider.equals("open.weixin.com");
            Object n = info.get(provider.equals("open.weibo.com") ? "screenName" : "nickname");
            String nick = n == null || n.toString().isEmpty() ? "用户" + openid.substring(Math.max(0, openid.length() - 6)) : n.toString();
            if (taken(nick) && wx) throw fail(400, 20018, "nickname exists");
            for (int i = 1; taken(nick); i++) nick = nick.replaceAll("\\d*$", "") + i;
            User u = newUser(nick, rand(8), nick);
            u.openKey = key;
            if (wx) u.wxBound = openid;
            Object av = info.get(wx ? "headimgurl" : provider.equals("open.qq.com") ? "figureurl_qq_2" : "profile_image_url");
            if (av != null && !av.toString().isEmpty()) u.avatar = av.toString();
            u.sex = sexOf(String.valueOf(info.get(wx ? "sex" : "gender")));
            return StandInServer.Res.json(bean(u, issueToken(u)));
        });
        route("POST", "/v1/passport/reset_password", req -> {
            String phone = str(req, "phone_number");
            checkSms(phone, str(req, "verify_code"));
            User u = byLogin(phone);
            if (u == null) throw fail(404, 20019, "no user with this phone");
            u.password = password(req, "password");
            return StandInServer.Res.json(Json.obj("access_token", issueToken(u), "user_id", "" + u.id));
        });
        route("GET", "/v1/user", req -> {
            User u = null;
            for (User x : users.values()) if (x.login.equals(str(req, "nickname"))) u = x;
            if (u == null) throw fail(404, 404, "no such user");
            return StandInServer.Res.json(Json.obj("user_id", "" + u.id, "nickname", u.login, "phone_number", u.phone));
        });
        route("GET", "/v1/users/nickname/(.+)", req -> {
            String name = req.group(1);
            if (taken(name)) return StandInServer.Res.json(Json.obj("nickname", name));
            throw fail(404, 404, "nickname free");
        });
        route("GET", "/v1/users/info", req -> StandInServer.Res.json(bean(need(), curToken)));
        route("PUT", "/v1/users/info", req -> {
            User u = need();
            if (!str(req, "avatar").isEmpty()) u.avatar = str(req, "avatar");
            if (!str(req, "other_info").isEmpty()) {
                Map<String, Object> o = b64Json(str(req, "other_info"));
                if (o.get("sex") != null) u.sex = o.get("sex").toString();
                if (o.get("birth") != null) u.birth = o.get("birth").toString();
            }
            return StandInServer.Res.json(bean(u, curToken));
        });
        route("POST", "/v1/users/geo", req -> {
            Map<String, Object> p = Ext.located(b64Json(str(req, "location")), cur);
            return StandInServer.Res.json(p);
        });
        route("POST", "/v1/passport/bindings/mobilephone", req -> {
            User u = need();
            String phone = str(req, "phone_number");
            checkSms(phone, str(req, "verify_code"));
            for (User x : users.values()) if (x != u && phone.equals(x.phone)) throw fail(400, 20507, "phone bound to another account");
            u.phone = phone;
            return StandInServer.Res.json(Json.obj("mobilephone", phone));
        });
        route("POST", "/v1/passport/bindings/sns", req -> {
            User u = need();
            Object j = req.json(), info = j instanceof Map ? ((Map<?, ?>) j).get("sns_info") : null;
            Object openid = info instanceof Map ? ((Map<?, ?>) info).get("openid") : null;
            if (openid == null || openid.toString().isEmpty()) throw fail(400, 10006, "missing openid");
            for (User x : users.values()) {
                if (x != u && (openid.equals(x.wxBound) || ("open.weixin.com|" + openid).equals(x.openKey))) {
                    throw fail(400, 21350, "bound to another account");
                }
            }
            u.wxBound = openid.toString();
            return StandInServer.Res.json(Json.obj("sns_provider", "open.weixin.com", "openid", u.wxBound));
        });

        Rooms.register();
        Commerce.register();
        Ext.register();
        Games.register();
    }
}
