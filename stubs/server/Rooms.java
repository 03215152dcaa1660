/*
 * Part of the stand-in server (see StandInServer): rooms and hosts. Room lists, search, tags,
 * banners, game categories, entering a room, online status, likes, reports, follows, host
 * profiles, contributions, host certification, earnings, going live and live history.
 */
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Backend.User;
import server.StandInServer.Req;
import server.StandInServer.Res;

import static server.Backend.abs;
import static server.Backend.cur;
import static server.Backend.fail;
import static server.Backend.intParam;
import static server.Backend.need;
import static server.Backend.route;
import static server.Backend.str;

/**
 * Keeps rooms in a static map keyed by id, one per host user, made by roomOf with id = user id −
 * 10000 + 100 and a chatroom opened alongside, and registers the HTTP routes that list, search,
 * enter, like, follow and edit them. start begins a show: it raises the session, resets per-show
 * counters and saves the current likes and fans, so ending the show can record the gains as the
 * newest history entry. A ticketed show admits only its host or a user holding a "room:session"
 * ticket. Income entries are maps whose day prefix picks the period that sum and the income routes
 * count.
 */
public final class Rooms {
    static final String[] TAGS = {"颜值", "唱歌", "户外", "游戏", "聊天"};
    static final String[] GAMES = {"大话骰", "IQ大战", "恋爱物语"};
    /** Ticket kinds 1..3: price in vcy, price in vfc (-1 = not sold for vfc). */
    static final int[][] TICKETS = {{10, 100}, {50, 500}, {100, -1}};
    static final Map<Integer, Room> rooms = new LinkedHashMap<>();
    static final List<Map<String, Object>> reports = new ArrayList<>();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Rooms() {
    }

    /** A host's room. game holds the room's game_info (JsonUtils.getGameinfo shape) or null. */
    public static final class Room {
        public final int id;
        public final User host;
        public final String chatroomId;
        public String name, airtime = "";
        public int tag = 5, width = 720, height = 1280, ticket;
        public boolean live;
        public Map<String, Object> game;
        int likes, bots, session, entries, maxAud, likes0, fans0, sold;
        long start;

        Room(int id, User host) {
            this.id = id;
            this.host = host;
            chatroomId = "" + (880000 + id);
            name = host.display + "的直播间";
        }
    }

    public static Room byId(String id) {
        synchronized (Backend.LOCK) {
            try {
                return rooms.get(Integer.parseInt(id.trim()));
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** The user's room, made (with its chatroom) on first use. */
    public static Room roomOf(User u) {
        synchronized (Backend.LOCK) {
            int id = u.id - 10000 + 100;
            Room r = rooms.get(id);
            if (r == null) {
                r = new Room(id, u);
                rooms.put(id, r);
                Chatrooms.openRoom(r.chatroomId, u.chatAccount);
            }
            return r;
        }
    }

    /** What the service's staff do to a broadcasting host: sets the live ban and tells the room (3003). */
    public static void ban(Room r, int controlFlag) {
        synchronized (Backend.LOCK) {
            r.host.control = controlFlag;
        }
        Chatrooms.postCustom(r.chatroomId, "3003", Json.obj("control_flag", "" + controlFlag));
    }

    public static int audience(Room r) {
        return Chatrooms.memberCount(r.chatroomId) + (r.live ? r.bots : 0);
    }

    /** The room object the app reads (JsonUtils.getMainVideoInf). */
    public static Map<String, Object> json(Room r, User viewer) {
        User h = r.host;
        String play = "rtmp://127.0.0.1:1935/live/room" + r.id;
        // live_info's airtime (the show's start, unix seconds, no ':') is what the app keeps a shielded nickname under, as "nick:airtime"
        Map<String, Object> m = Json.obj("room_id", "" + r.id, "room", r.name, "compere_id", "" + h.id,
                "compere", h.display, "chatroom_id", r.chatroomId, "avatar", abs(h.avatar), "advert", "",
                "snapshot", abs("/img/snap/r" + r.id + "_" + r.width / 2 + "x" + r.height / 2 + ".png"),
                "image", abs(h.image), "signinfo", h.desc, "flag", r.ticket > 0 ? "paid" : "", "follows", h.fans,
                "audience", audience(r), "channel", TAGS[r.tag - 1], "channel_id", "" + r.tag,
                "room_tags", TAGS[r.tag - 1], "compere_tags", "", "location", h.city, "sex", h.sex,
                "level", "" + h.level(), "is_followed", viewer != null && viewer.follows.contains(h.id),
                "roll_flag", "", "redirect_url", "",
                "live_info", Json.obj("width", r.width, "height", r.height, "airtime", "" + r.start / 1000, "sources",
                        List.of(Json.obj("quality", "high", "uri", play), Json.obj("quality", "normal", "uri", play + "_sd"))));
        if (r.game != null) m.put("game_info", r.game);
        return m;
    }

    static List<Object> list(List<Room> rs) {
        List<Object> l = new ArrayList<>();
        for (Room r : rs) l.add(json(r, cur));
        return l;
    }

    static List<Room> live() {
        List<Room> l = new ArrayList<>();
        for (Room r : rooms.values()) if (r.live) l.add(r);
        return l;
    }

    static String gameType(Room r) {
        return r.game == null ? "" : String.valueOf(r.game.get("game_type"));
    }

    static Room room(Req req) {
        Room r = rooms.get(Integer.parseInt(req.group(1)));
        if (r == null) throw fail(404, 20105, "no such room");
        return r;
    }

    /** Whether the user may watch the room's current show without buying its ticket. */
    static boolean admitted(User u, Room r) {
        return u != null && (u == r.host || u.tickets.contains(r.id + ":" + r.session));
    }

    /** A ticket's prices as the app reads them: bones, and grass where it is sold for grass. */
    static List<Object> prices(int[] p) {
        List<Object> price = new ArrayList<>();
        price.add(Json.obj("pay_type", "vcy", "sku", Json.obj("price", p[0])));
        if (p[1] >= 0) price.add(Json.obj("pay_type", "vfc", "sku", Json.obj("price", p[1])));
        return price;
    }

    static User host(String id) {
        User u = Backend.userById(id);
        Room r = byId(id);
        if (u == null && r != null) u = r.host;
        if (u == null) throw fail(404, 404, "no such host");
        return u;
    }

    static double distance(User a, User b) {
        if (a == null || Double.isNaN(a.lat) || Double.isNaN(b.lat)) return -1;
        double p = Math.toRadians(b.lat - a.lat), q = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(p / 2), 2) + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(q / 2), 2);
        return Math.round(12742 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    /** Books a gift or ticket into the host's income. */
    static void income(User host, User from, String propId, String name, int qty, int vcy, int vfc, boolean ticket) {
        host.income.add(Json.obj("t", System.currentTimeMillis(), "day", Backend.today(), "from", from.id,
                "prop_id", propId, "prop_name", name, "qty", qty, "vcy", vcy, "vfc", vfc, "ticket", ticket));
    }

    static int sum(User host, String period, String unit, Boolean ticket) {
        int s = 0;
        for (Map<String, Object> e : host.income) {
            if (!((String) e.get("day")).startsWith(period) || (ticket != null && !ticket.equals(e.get("ticket")))) continue;
            s += unit == null ? (int) e.get("vcy") + (int) e.get("vfc") : (int) e.get(unit);
        }
        return s;
    }

    /** The host object the app reads (JsonUtils.getCompere). */
    static Map<String, Object> hostJson(User h, User viewer) {
        Room r = roomOf(h);
        return Json.obj("display_name", h.display, "room_id", r.id, "image", abs(h.image), "avatar", abs(h.avatar),
                "nickname", h.login, "level", h.level(), "desc", h.desc, "follows", h.fans, "likes", r.likes,
                "lives", h.lives.size(), "chatroom_id", Integer.parseInt(r.chatroomId), "tags", TAGS[r.tag - 1],
                "caid", "" + r.tag, "room_name", r.name, "push_url", "", "total_contribution", "" + sum(h, "", null, null),
                "auth_status", h.certified || h.applied ? "1" : "0", "check_status", h.certified ? "1" : h.applied ? "2" : "0",
                "enable_status", h.disabled ? "0" : "1", "sex", "男".equals(h.sex) ? "male" : "female", "earned", "" + sum(h, "", "vcy", null),
                "consumed", "" + h.consumed, "distance", distance(viewer, h),
                "is_followed", viewer != null && viewer.follows.contains(h.id));
    }

    static void start(Room r, int w, int h, int ticket) {
        r.live = true;
        r.width = w;
        r.height = h;
        r.ticket = ticket;
        r.session++;
        r.start = System.currentTimeMillis();
        r.airtime = LocalDateTime.now().format(TIME);
        r.likes0 = r.likes;
        r.fans0 = r.host.fans;
        r.entries = r.maxAud = r.sold = 0;
    }

    static Map<String, Object> record(String name, String time, int minutes, int max, int total, int likes, int follows, int sold) {
        return Json.obj("name", name, "start_time", time, "duration", minutes, "max_audience", max, "total_audience", total,
                "gains_likes", likes, "gains_follow", follows, "gains_subscription", sold, "replay", true);
    }

    static Map<String, Object> onlineJson(Room r, User viewer, boolean award) {
        String flag = "" + r.host.control;
        Map<String, Object> stats = Json.obj("audience", audience(r), "follows", r.host.fans, "likes", r.likes,
                "ticket_id", r.ticket > 0 ? "" + r.ticket : "", "control_flag", flag);
        return Json.obj("is_lived", r.live, "is_followed", viewer != null && viewer.follows.contains(r.host.id),
                "has_award", award, "task_id", award ? "9" : "", "control_flag", flag, "stats", stats);
    }

    static Map<String, Object> game(String type, int max, int rounds, String interval) {
        return Json.obj("game_type", type, "status", "ready", "interval", interval, "max_players", max, "min_players", "2",
                "game_cost", "10", "cost_unit", "vfc", "rounds", rounds, "solution", "", "replay", new ArrayList<>());
    }

    static Room seedHost(String login, String display, String sex, int city, String room, int tag, int w, int h,
                         int ticket, Map<String, Object> game, int bots, int fans, int likes) {
        User u = Backend.seedUser(login, display, "host123", "139" + (10000000 + Backend.nextUser), 1000, 1000, sex, city);
        u.certified = true;
        u.fans = fans;
        u.desc = display + "的直播间，欢迎常来";
        u.exp = fans * 10;
        Room r = roomOf(u);
        r.name = room;
        r.tag = tag;
        r.game = game;
        r.bots = bots;
        r.likes = likes;
        start(r, w, h, ticket);
        String day = LocalDate.now().minusDays(1).toString();
        u.lives.add(record(room, day + " 20:00", 95, bots + 12, bots * 3, likes / 4, fans / 10, 0));
        u.lives.add(record(room, LocalDate.now().minusDays(3) + " 19:30", 60, bots + 5, bots * 2, likes / 6, fans / 20, 0));
        return r;
    }

    static void seed(User tester) {
        roomOf(tester);
        Room amei = seedHost("amei", "阿美", "女", 0, "阿美的骰子局", 4, 720, 1280, 0, game("1", 5, 3, "30"), 23, 128, 560);
        seedHost("daxiong", "大熊", "男", 1, "大熊户外行", 3, 1280, 720, 0, null, 57, 342, 1280);
        Room yu = seedHost("xiaoyu", "小鱼", "女", 2, "小鱼付费唱歌专场", 2, 720, 1280, 1, null, 8, 66, 210);
        seedHost("laowang", "老王", "男", 3, "老王IQ擂台", 4, 720, 1280, 0, game("2", 10, 5, "20"), 31, 95, 430);
        User newbie = Backend.byLogin("newbie");
        for (User[] f : new User[][]{{tester, amei.host}, {tester, yu.host}, {newbie, amei.host}, {newbie, tester}}) {
            f[0].follows.add(f[1].id);
            f[1].fans++;
        }
        income(amei.host, tester, "3", Commerce.GIFTS[2][1], 2, 100, 0, false);
        income(amei.host, newbie, "1", Commerce.GIFTS[0][1], 3, 0, 30, false);
    }

    static void register() {
        route("GET", "/v1/programme/list", req -> {
            List<Room> l = live();
            String g = str(req, "game_id");
            if (!g.isEmpty()) l.removeIf(r -> !g.equals(gameType(r)));
            return Res.json(list(Backend.page(l, req, 20)));
        });
        route("GET", "/v1/roll_banners", req -> {
            List<Object> l = list(live());
            for (Object o : l) ((Map<String, Object>) o).put("image", abs("/img/banner/b" + ((Map<?, ?>) o).get("room_id") + "_720x280.png"));
            l.add(0, Json.obj("room_id", "", "room", "活动公告", "image", abs("/img/banner/notice_720x280.png"),
                    "flag", "", "roll_flag", "web", "redirect_url", abs("/web/notice.html")));
            return Res.json(l);
        });
        route("GET", "/v1/live_games/list", req -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < GAMES.length; i++) {
                int aud = 0;
                for (Room r : live()) if (gameType(r).equals("" + (i + 1))) aud += audience(r);
                l.add(Json.obj("game_id", "" + (i + 1), "name", GAMES[i], "audience", aud));
            }
            return Res.json(Backend.page(l, req, 26));
        });
        route("GET", "/v1/live_games/category", req -> {
            List<Object> l = new ArrayList<>();
            String[] names = {"综合", "历史", "科学", "体育"};
            for (int i = 0; i < names.length; i++) l.add(Json.obj("category_id", "" + (i + 1), "name", names[i]));
            return Res.json(l);
        });
        route("GET", "/v1/search/(.+)", req -> {
            String key = req.group(1).trim();
            List<Room> l = new ArrayList<>();
            for (Room r : rooms.values()) {
                if (str(req, "status").equals("1") && !r.live) continue;
                String tag = TAGS[r.tag - 1];
                boolean hit = key.isEmpty() || r.name.contains(key) || r.host.display.contains(key) || tag.contains(key);
                for (String k : key.split("[,，\\s]+")) hit |= !k.isEmpty() && k.equals(tag);
                if (hit) l.add(r);
            }
            l.sort(Comparator.comparing(r -> !r.live));
            return Res.json(list(Backend.page(l, req, 20)));
        });
        StandInServer.Handler tags = req -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < TAGS.length; i++) l.add(Json.obj("tag_id", "" + (i + 1), "name", TAGS[i], "category_id", i + 1));
            return Res.json(l);
        };
        route("GET", "/v1/programme/tags", tags);
        route("GET", "/v1/compere/categories", tags);
        route("GET", "/v1/compere/list", req -> {
            List<Room> l = new ArrayList<>(rooms.values());
            l.removeIf(r -> r.tag != intParam(req, "category", r.tag));
            return Res.json(list(Backend.page(l, req, 20)));
        });
        route("GET", "/v1/rooms/(\\d+)/tickets", req -> {
            Room r = room(req);
            User u = cur;
            if (!r.live || r.ticket == 0 || admitted(u, r)) {
                return Res.json(Json.obj("ticket_id", "", "price", new ArrayList<>()));
            }
            return Res.json(Json.obj("ticket_id", "" + (r.id * 10 + r.ticket), "price", prices(TICKETS[r.ticket - 1])));
        });
        route("POST", "/v1/rooms/(\\d+)/enter", req -> {
            Room r = room(req);
            User u = cur;
            if (r.live && r.ticket > 0 && !admitted(u, r)) {
                throw fail(403, 20105, "ticket required");
            }
            r.entries++;
            Chatrooms.postCustom(r.chatroomId, "9001", Json.obj("level", u == null ? 0 : u.level(),
                    "nickname", u == null ? "游客" : u.display));
            return Res.json(json(r, u));
        });
        route("POST", "/v1/rooms/(\\d+)/online", req -> {
            Room r = room(req);
            User u = cur;
            boolean award = false;
            if (u != null) {
                int n = u.watch.merge(Backend.today(), 1, Integer::sum);
                award = n >= 5 && !u.claims.contains(Backend.today() + "|9");
            }
            r.maxAud = Math.max(r.maxAud, audience(r));
            return Res.json(onlineJson(r, u, award));
        });
        route("POST", "/v1/comperes/(\\d+)/online", req -> {
            Room r = byId(req.group(1));
            if (r == null) r = roomOf(host(req.group(1)));
            r.maxAud = Math.max(r.maxAud, audience(r));
            return Res.json(onlineJson(r, cur, false));
        });
        route("POST", "/v1/rooms/(\\d+)/likes", req -> {
            Room r = room(req);
            r.likes++;
            if (cur != null) cur.done.add(Backend.today() + "|3");
            Chatrooms.postCustom(r.chatroomId, "3002", Json.obj("color", str(req, "color").isEmpty() ? "color0" : str(req, "color")));
            return Res.json(Json.obj("likes", r.likes));
        });
        route("POST", "/v1/rooms/(\\d+)/informant(?:/(\\w+))?", req -> {
            Room r = room(req);
            reports.add(Json.obj("room_id", r.id, "user_id", req.matcher.group(2), "reason", str(req, "reason"),
                    "screenshot", str(req, "screenshot"), "content", str(req, "content"), "nickname", str(req, "nickname"),
                    "reporter", cur == null ? null : cur.id));
            return Res.json(Json.obj("report_id", reports.size()));
        });
        route("PUT", "/v1/rooms/(\\d+)", req -> {
            Room r = room(req);
            if (r.host != need()) throw fail(403, 10006, "not your room");
            if (!str(req, "name").isEmpty()) r.name = str(req, "name");
            int t = intParam(req, "tags", r.tag);
            if (t >= 1 && t <= TAGS.length) r.tag = t;
            return Res.json(json(r, cur));
        });
        StandInServer.Handler follow = req -> {
            User u = need(), h = host(req.group(1));
            if (h == u) throw fail(400, 10006, "cannot follow yourself");
            if (req.method.equals("POST") ? u.follows.add(h.id) : u.follows.remove(h.id)) h.fans += req.method.equals("POST") ? 1 : -1;
            return Res.json(Json.obj("follows", h.fans, "is_followed", u.follows.contains(h.id)));
        };
        route("POST", "/v1/my/follows/(\\d+)", follow);
        route("DELETE", "/v1/my/follows/(\\d+)", follow);
        route("GET", "/v1/my/follows/?", req -> {
            User u = need();
            boolean living = !str(req, "status").equals("2");
            List<Room> l = new ArrayList<>();
            for (int id : u.follows) {
                Room r = roomOf(Backend.users.get(id));
                if (r.live == living) l.add(r);
            }
            return Res.json(list(Backend.page(l, req, 20)));
        });
        route("GET", "/v1/comperes/(\\d+)", req -> Res.json(hostJson(host(req.group(1)), cur)));
        route("PUT", "/v1/comperes/(\\d+)", req -> {
            User u = need();
            if (host(req.group(1)) != u) throw fail(403, 10006, "not your profile");
            String name = str(req, "display_name");
            if (!name.isEmpty() && !name.equals(u.display)) {
                if (Backend.taken(name)) throw fail(400, 20038, "nickname exists");
                u.display = name;
            }
            if (!str(req, "image").isEmpty()) u.image = str(req, "image");
            if (!str(req, "desc").isEmpty()) u.desc = str(req, "desc");
            if (!str(req, "room_name").isEmpty()) roomOf(u).name = str(req, "room_name");
            return Res.json(hostJson(u, u));
        });
        route("GET", "/v1/comperes/(\\d+)/contribution", req -> {
            User h = host(req.group(1));
            String period = str(req, "type").equals("1") ? Backend.today() : "";
            Map<Integer, Integer> by = new LinkedHashMap<>();
            for (Map<String, Object> e : h.income) {
                if (((String) e.get("day")).startsWith(period)) by.merge((Integer) e.get("from"), (int) e.get("vcy") + (int) e.get("vfc"), Integer::sum);
            }
            List<Map.Entry<Integer, Integer>> es = new ArrayList<>(by.entrySet());
            es.sort((a, b) -> b.getValue() - a.getValue());
            List<Object> l = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : es) {
                User g = Backend.users.get(e.getKey());
                l.add(Json.obj("user_id", "" + g.id, "name", g.display, "avatar", abs(g.avatar), "rank", "" + (l.size() + 1),
                        "contribution", e.getValue(), "value", "" + e.getValue(), "level", g.level(), "sex", "男".equals(g.sex) ? "male" : "female"));
            }
            return Res.json(l);
        });
        route("POST", "/v1/comperes/applications", req -> {
            User u = need();
            if (u.certified || u.applied) throw fail(400, 20017, "already applied");
            Object photos = req.json() instanceof Map ? ((Map<?, ?>) req.json()).get("photos") : null;
            if (str(req, "id_card_no").isEmpty() || str(req, "real_name").isEmpty() || str(req, "bankcard_no").isEmpty()
                    || !(photos instanceof List) || ((List<?>) photos).size() < 3) {
                throw fail(400, 10006, "missing fields");
            }
            u.applied = true;
            return Res.json(Json.obj("status", "pending", "auth_status", "1", "check_status", "2"));
        });
        route("GET", "/v1/comperes/income/summary", req -> {
            User u = need();
            String day = Backend.today(), month = day.substring(0, 7);
            List<Object> s = new ArrayList<>();
            String[][] kinds = {{"daily", day}, {"monthly", month}, {"unpaid", ""}};
            for (String[] k : kinds) {
                s.add(Json.obj("type", k[0], "amount", Json.obj("vcy", sum(u, k[1], "vcy", null), "vfc", sum(u, k[1], "vfc", null))));
            }
            return Res.json(Json.obj("summary", s, "status", "pending", "money", String.format("total:%.2f", sum(u, "", "vcy", null) / 10.0)));
        });
        route("GET", "/v1/comperes/(\\d+)/income/histories", req -> {
            User u = need();
            if (host(req.group(1)) != u) throw fail(403, 10006, "not your income");
            String period = str(req, "type").equals("1") ? Backend.today().substring(0, 7) : Backend.today();
            Map<String, Map<String, Object>> props = new LinkedHashMap<>();
            for (Map<String, Object> e : u.income) {
                if (!((String) e.get("day")).startsWith(period) || (boolean) e.get("ticket")) continue;
                String id = (String) e.get("prop_id");
                Map<String, Object> p = props.computeIfAbsent(id, k -> Json.obj("prop_id", k, "prop_name", e.get("prop_name"),
                        "qty", 0, "value", Json.obj("vcy", 0, "vfc", 0), "img", abs("/img/gift/g" + k + "_96x96.png")));
                p.put("qty", (int) p.get("qty") + (int) e.get("qty"));
                Map<String, Object> v = (Map<String, Object>) p.get("value");
                v.put("vcy", (int) v.get("vcy") + (int) e.get("vcy"));
                v.put("vfc", (int) v.get("vfc") + (int) e.get("vfc"));
            }
            int qty = 0;
            for (Map<String, Object> e : u.income) if ((boolean) e.get("ticket") && ((String) e.get("day")).startsWith(period)) qty++;
            List<Object> ticket = new ArrayList<>();
            if (qty > 0) {
                ticket.add(Json.obj("img", abs("/img/gift/ticket_96x96.png"), "qty", qty,
                        "value", Json.obj("vcy", sum(u, period, "vcy", true), "vfc", sum(u, period, "vfc", true)),
                        "refund", Json.obj("vcy", 0, "vfc", 0)));
            }
            return Res.json(Json.obj("total_amount", Json.obj("vcy", sum(u, period, "vcy", null), "vfc", sum(u, period, "vfc", null)),
                    "record", Backend.page(new ArrayList<Object>(props.values()), req, 10), "ticket", ticket));
        });
        route("GET", "/v1/comperes/(\\d+)/live/histories", req -> Res.json(Backend.page(host(req.group(1)).lives, req, 20)));
        route("GET", "/v1/comperes/tickets", req -> {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < TICKETS.length; i++) l.add(Json.obj("ticket_id", i + 1, "price", prices(TICKETS[i])));
            return Res.json(l);
        });
        route("POST", "/v1/comperes/live", req -> {
            User u = need();
            if (u.banned) throw fail(403, 20103, "banned");
            if (u.phone.isEmpty()) throw fail(403, 21325, "no phone bound");
            if (!u.certified) throw u.applied ? fail(403, 21322, "application under review") : fail(403, 21321, "not a certified host");
            if (u.disabled) throw fail(403, 21324, "host account stopped");
            if (u.liveClosed) throw fail(403, 21327, "going live withdrawn");
            int w = intParam(req, "width", 720), h = intParam(req, "height", 1280), t = intParam(req, "ticket_id", 0);
            Room r = roomOf(u);
            start(r, w > 0 ? w : 720, h > 0 ? h : 1280, t >= 1 && t <= TICKETS.length ? t : 0);
            return Res.text("rtmp://127.0.0.1:1935/live/room" + r.id + "?key=" + Backend.rand(8));
        });
        route("DELETE", "/v1/comperes/live", req -> {
            Room r = roomOf(need());
            if (!r.live) return Res.json(Json.obj("is_lived", false));
            int minutes = (int) ((System.currentTimeMillis() - r.start) / 60000);
            Map<String, Object> rec = record(r.name, r.airtime, minutes, r.maxAud, r.entries, r.likes - r.likes0,
                    r.host.fans - r.fans0, r.sold);
            r.host.lives.add(0, rec);
            r.live = false;
            r.game = null;
            return Res.json(rec);
        });
        route("DELETE", "/v1/comperes/replay/(\\d+)", req -> {
            User u = need();
            if (host(req.group(1)) != u) throw fail(403, 10006, "not your replay");
            if (!u.lives.isEmpty()) u.lives.get(0).put("replay", false);
            return Res.json(Json.obj("deleted", !u.lives.isEmpty()));
        });
    }
}
