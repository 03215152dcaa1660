/*
 * Part of the stand-in server (see StandInServer): money and rewards. Gifts on sale and sending
 * them, balances, room tickets, tasks and their rewards, feedback.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Backend.User;
import server.Rooms.Room;
import server.StandInServer.Res;

import static server.Backend.abs;
import static server.Backend.cur;
import static server.Backend.fail;
import static server.Backend.need;
import static server.Backend.route;
import static server.Backend.str;
import static server.Backend.today;

public final class Commerce {
    /** Gifts 1..6 (the app's gift animations): prop_id, name, unit, price. Gift 1 is the free grass. */
    static final String[][] GIFTS = {{"1", "小草", "vfc", "10"}, {"2", "猴赛雷", "vcy", "10"}, {"3", "晚安", "vcy", "50"},
            {"4", "抱抱", "vcy", "100"}, {"5", "小鲜肉", "vcy", "500"}, {"6", "时光机", "vcy", "1000"}};
    /** Tasks 1..9 (TaskActivity: 6 binds a phone, 8 is the share, 9 the watch reward): id, name, desc, reward. */
    static final String[][] TASKS = {{"1", "每日登录", "每天登录即可领取", "10"}, {"2", "关注主播", "关注一位主播", "10"},
            {"3", "点赞", "为主播点一次赞", "5"}, {"4", "送礼物", "送出一个礼物", "10"}, {"5", "设置头像", "上传自己的头像", "10"},
            {"6", "绑定手机", "绑定手机号码", "20"}, {"7", "购买门票", "购买一次付费直播门票", "10"},
            {"8", "分享", "分享直播到社交平台", "20"}, {"9", "观看直播", "观看直播满5分钟", "10"}};
    static final List<Map<String, Object>> feedback = new ArrayList<>();

    private Commerce() {
    }

    static String[] gift(String id) {
        for (String[] g : GIFTS) if (g[0].equals(id)) return g;
        throw fail(404, 10006, "no such gift");
    }

    static Map<String, Object> accounts(User u) {
        return Json.obj("vcy", u.vcy, "vfc", u.vfc);
    }

    static boolean daily(String id) {
        return id.length() == 1 && "13489".contains(id);
    }

    static String claimKey(String id) {
        return daily(id) ? today() + "|" + id : id;
    }

    static boolean done(User u, String id) {
        switch (id) {
            case "1": return true;
            case "2": return !u.follows.isEmpty();
            case "5": return !u.avatar.startsWith("/img/");
            case "6": return !u.phone.isEmpty();
            case "7": return !u.tickets.isEmpty();
            case "9": return u.watch.getOrDefault(today(), 0) >= 5;
            default: return u.done.contains(today() + "|" + id);
        }
    }

    static Res claim(User u, String id) {
        String[] t = null;
        for (String[] x : TASKS) if (x[0].equals(id)) t = x;
        if (t == null) throw fail(404, 10006, "no such task");
        if (u.claims.contains(claimKey(id))) throw fail(400, 60003, "already claimed");
        if (!done(u, id)) throw fail(400, 60002, "task not completed");
        u.claims.add(claimKey(id));
        int qty = Integer.parseInt(t[3]);
        u.vfc += qty;
        return Res.json(Json.obj("task_id", id, "qty", qty, "vfc", u.vfc));
    }

    static void register() {
        route("GET", "/v1/properties", req -> {
            List<Object> l = new ArrayList<>();
            for (String[] g : GIFTS) {
                l.add(Json.obj("prop_id", g[0], "name", g[1], "img", abs("/img/gift/g" + g[0] + "_96x96.png"),
                        "desc", g[2].equals("vfc") ? "免费" : "骨头礼物", "period", "0", "value", g[2] + ":" + g[3],
                        "price", List.of(Json.obj("pay_type", g[2], "sku", List.of(Json.obj("price", Integer.parseInt(g[3]), "qty", 1))))));
            }
            return Res.json(l);
        });
        route("POST", "/v1/my/properties/presents/(\\d+)", req -> {
            User u = need(), h = Rooms.host(req.group(1));
            String[] g = gift(str(req, "prop_id"));
            int qty = Math.max(1, Backend.intParam(req, "qty", 1)), cost = qty * Integer.parseInt(g[3]);
            if (h == u) throw fail(400, 10006, "cannot send gifts to yourself");
            if (!Backend.debit(u, g[2], cost)) throw Games.tooPoor(g[2]);
            u.done.add(today() + "|4");
            boolean grass = g[2].equals("vfc");
            Rooms.income(h, u, g[0], g[1], qty, grass ? 0 : cost, grass ? cost : 0, false);
            Chatrooms.postCustom(Rooms.roomOf(h).chatroomId, "3001", Json.obj("prop_id", g[0], "prop_name", g[1],
                    "prop_qty", Integer.valueOf(qty), "nickname", u.display, "avatar", abs(u.avatar), "level", Integer.valueOf(u.level())));
            return Res.json(accounts(u));
        });
        route("GET", "/v1/my/accounts", req -> Res.json(accounts(need())));
        route("POST", "/v1/my/accounts", req -> cur == null ? Res.json(new ArrayList<>()) : Res.json(accounts(cur)));
        route("POST", "/v1/my/tickets/?(\\w*)", req -> {
            User u = need();
            String tid = req.group(1).isEmpty() ? str(req, "ticket_id") : req.group(1);
            Room r = Rooms.byId(str(req, "room_id").isEmpty() ? tid.isEmpty() ? "" : tid.substring(0, tid.length() - 1) : str(req, "room_id"));
            if (r == null || !r.live || r.ticket == 0) throw fail(404, 20105, "no ticket on sale");
            String key = r.id + ":" + r.session, unit = str(req, "pay_type").equals("vfc") ? "vfc" : "vcy";
            if (Rooms.admitted(u, r)) throw fail(400, 20121, "ticket already owned");
            int price = Rooms.TICKETS[r.ticket - 1][unit.equals("vfc") ? 1 : 0];
            if (price < 0) throw fail(400, 10006, "not sold for " + unit);
            if (!Backend.debit(u, unit, price)) throw fail(400, 60001, "balance too low");
            u.tickets.add(key);
            r.sold++;
            Rooms.income(r.host, u, "ticket", "门票", 1, unit.equals("vcy") ? price : 0, unit.equals("vfc") ? price : 0, true);
            Map<String, Object> m = accounts(u);
            m.put("ticket_id", "" + (r.id * 10 + r.ticket));
            m.put("room_id", "" + r.id);
            return Res.json(m);
        });
        route("GET", "/v1/my/tasks", req -> {
            User u = need();
            List<Object> l = new ArrayList<>();
            for (String[] t : TASKS) {
                String award = u.claims.contains(claimKey(t[0])) ? "claimed" : done(u, t[0]) ? "unclaimed" : "unavailable";
                l.add(Json.obj("task_id", t[0], "task", t[1], "task_desc", t[2] + "，奖励" + t[3] + "g小草",
                        "img", abs("/img/task/t" + t[0] + "_72x72.png"), "award", award));
            }
            return Res.json(l);
        });
        route("POST", "/v1/my/tasks/(\\d+)", req -> claim(need(), req.group(1)));
        route("POST", "/v1/my/tasks/complete/(\\d+)", req -> {
            User u = need();
            u.done.add(today() + "|" + req.group(1));
            return Res.json(Json.obj("task_id", req.group(1), "award", u.claims.contains(claimKey(req.group(1))) ? "claimed" : "unclaimed"));
        });
        route("POST", "/v1/feedback", req -> {
            if (str(req, "body").isEmpty()) throw fail(400, 10006, "empty feedback");
            feedback.add(Json.obj("contact", str(req, "contact"), "body", str(req, "body"), "user_id", cur == null ? null : cur.id));
            return Res.json(Json.obj("feedback_id", feedback.size()));
        });
    }
}
