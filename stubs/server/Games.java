/*
 * Part of the stand-in server (see StandInServer): the games a host opens in a room, dice
 * ("大话骰", game 1) and the IQ quiz (game 2), under /v1/live_games/..., with their state per room
 * (Room.game carries it as the room's game_info). What happens is posted into the room's chatroom
 * as custom messages: 4001 opened, 4002 closed, 4011 sat down, 4012 left, 4021 round or question
 * starts, 4024 settled, 4025 turn, 4026 turn timed out, 4028 re-roll; an IQ game ends with the
 * system line 游戏结束.
 *
 * Dice: the host sits at seat 0, viewers at 1..4; a viewer's seat holds the stake paid on sitting
 * down (given back on leaving between rounds or when the game closes). The host starts each
 * round; calls go round the table and must rise (more dice, or the same count of a higher face,
 * 1 counting highest). Ones are wild until someone calls ones. On an open the loser pays the stake
 * to the winner and a losing viewer loses the seat; a player who leaves or lets the turn pass
 * (interval seconds) during a round loses the stake the same way. A round that ends before any
 * viewer called is void (normal false): the others get their stakes back and lose their seats.
 * IQ: one question per round, interval seconds each (less when every player has answered); a wrong
 * or missing answer puts the player out. The last round (or the last player out) ends the game:
 * awards by rank as the app's reward table shows, the out players lose their seats (and their
 * stakes, unless nobody answered anything right: then the game is void and stakes go back).
 * Dice and question order come from a Random seeded by the system property standin.seed if set.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import server.Backend.User;
import server.Rooms.Room;
import server.StandInServer.Req;
import server.StandInServer.Res;

import static server.Backend.abs;
import static server.Backend.fail;
import static server.Backend.need;
import static server.Backend.num;
import static server.Backend.route;
import static server.Backend.str;

public final class Games {
    /** The question bank: category id (as GET /v1/live_games/category lists them), question, right answer, three wrong ones. */
    static final String[][] QUESTIONS = {
            {"1", "一年有多少个月？", "12个", "10个", "11个", "13个"},
            {"1", "彩虹通常有几种颜色？", "七种", "五种", "六种", "八种"},
            {"1", "一天有多少个小时？", "24个", "12个", "20个", "36个"},
            {"2", "秦始皇统一六国是在哪一年？", "公元前221年", "公元前206年", "公元前230年", "公元前202年"},
            {"2", "唐朝的都城是哪里？", "长安", "洛阳", "开封", "南京"},
            {"2", "下列哪一项不属于中国古代四大发明？", "丝绸", "造纸术", "指南针", "火药"},
            {"3", "水的化学式是什么？", "H2O", "CO2", "O2", "NaCl"},
            {"3", "光在真空中每秒约传播多少公里？", "30万公里", "3万公里", "300万公里", "3000公里"},
            {"3", "太阳系中最大的行星是哪一颗？", "木星", "土星", "地球", "海王星"},
            {"4", "一支足球队在场上有几名球员？", "11名", "9名", "10名", "12名"},
            {"4", "篮球比赛中三分线外投篮命中得几分？", "3分", "2分", "1分", "4分"},
            {"4", "奥运五环旗上有几个环？", "5个", "4个", "6个", "7个"}};
    /** IQ awards by rank at a stake of 10 (five times that at 50), as SystemEmailPop shows them. */
    static final int[] AWARDS = {200, 100, 50, 30, 20, 10};
    /** What a dice re-roll costs, in the game's unit (the "10" GameDahuaWatch shows under the button). */
    static final int RELOAD_COST = 10;
    /** Pause between an IQ question's answer and the next question, in ms. */
    static final long PAUSE = 3000;
    static final Random RND = Long.getLong("standin.seed") == null ? new Random() : new Random(Long.getLong("standin.seed"));
    static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-games");
        t.setDaemon(true);
        return t;
    });
    static final Map<Integer, Game> games = new HashMap<>();

    private Games() {
    }

    /** A player: a seat, its dice, and what the round or quiz counts for it. */
    static final class Seat {
        final User user;
        final int seat;
        final int[] dice = new int[5];
        /** gone: left or timed out during a dice round; outed: loses the seat when the round or game ends. */
        boolean gone, outed;
        int total, score, correct, outRound;
        Integer answer;

        Seat(User user, int seat) {
            this.user = user;
            this.seat = seat;
        }

        String id() {
            return "" + user.id;
        }

        List<String> dice() {
            List<String> l = new ArrayList<>();
            for (int d : dice) l.add("" + d);
            return l;
        }
    }

    /** A question with its choices in the order sent; answer is the right choice's number from 1. */
    static final class Question {
        final String text;
        final List<String> choices = new ArrayList<>();
        final int answer;

        Question(String[] q) {
            text = q[1];
            for (int i = 2; i < 6; i++) choices.add(q[i]);
            Collections.shuffle(choices, RND);
            answer = choices.indexOf(q[2]) + 1;
        }
    }

    /** One room's game. */
    static final class Game {
        final Room room;
        final Map<String, Object> info;
        final boolean dice;
        final String unit, category;
        final int cost, interval, max, min, rounds;
        final List<Seat> seats = new ArrayList<>();
        boolean playing, normal = true;
        /** Bumped on every change that makes a pending clock task stale. */
        int gen;
        /** The rows GET .../result lists for the last round (dice) or game (IQ). */
        List<Map<String, Object>> result = new ArrayList<>();
        // dice round
        final List<Seat> round = new ArrayList<>();
        Seat turn, bidder;
        int num, points;
        boolean ones, viewerCalled;
        // IQ game
        final List<Question> questions = new ArrayList<>();
        int q;
        boolean asking;
        Integer hostAnswer;

        Game(Room room, Map<String, Object> info, String category) {
            this.room = room;
            this.info = info;
            this.category = category;
            dice = "1".equals(String.valueOf(info.get("game_type")));
            unit = "vcy".equals(info.get("cost_unit")) ? "vcy" : "vfc";
            cost = num(info.get("game_cost"), 10);
            interval = num(info.get("interval"), 30);
            max = num(info.get("max_players"), 5);
            min = num(info.get("min_players"), 2);
            rounds = num(info.get("rounds"), 5);
            if (dice) seats.add(new Seat(room.host, 0));
        }

        boolean alive() {
            return games.get(room.id) == this && room.game == info;
        }

        /** Players including the host. */
        int players() {
            return dice ? seats.size() : seats.size() + 1;
        }

        Seat seat(User u) {
            for (Seat s : seats) if (s.user == u) return s;
            return null;
        }

        /** The caller's seat in the dice round being played, else an error. */
        Seat player(User u) {
            Seat s = seat(u);
            if (!playing || s == null || !round.contains(s) || s.gone) throw fail(400, 30107, "not in this round");
            return s;
        }

        void post(String action, Map<String, Object> data) {
            Chatrooms.postCustom(room.chatroomId, action, data);
        }

        /** Runs r after ms under the state lock, unless the game changed meanwhile. */
        void later(long ms, Runnable r) {
            int g = ++gen;
            CLOCK.schedule(() -> {
                synchronized (Backend.LOCK) {
                    if (gen == g && alive()) r.run();
                }
            }, ms, TimeUnit.MILLISECONDS);
        }

        /** Writes status and replay into the room's game_info. */
        void sync() {
            info.put("status", playing ? "play" : "ready");
            List<Object> replay = new ArrayList<>();
            if (!dice) {
                replay.add(question(null));
            } else {
                for (Seat s : seats) {
                    replay.add(Json.obj("user_id", s.id(), "seat_order", s.seat, "nickname", s.user.display,
                            "avatar", abs(s.user.avatar), "last_operation", ""));
                }
            }
            info.put("replay", replay);
        }

        /** Gives back the stakes the seats still hold. */
        void refund() {
            for (Seat s : seats) if (s.user != room.host && !s.gone && !s.outed) Backend.credit(s.user, unit, cost);
            gen++;
        }

        void leave(Seat s) {
            post("4012", Json.obj("user_id", s.id(), "seat_order", s.seat, "avatar", abs(s.user.avatar), "nickname", s.user.display));
            if (!playing) {
                Backend.credit(s.user, unit, cost);
                seats.remove(s);
            } else if (dice) {
                if (round.contains(s) && !s.gone) drop(s);
            } else if (!s.outed) {
                s.outed = true;
                s.outRound = q + 1;
                if (asking && answered()) reveal();
            }
            sync();
        }

        // ---- dice ----

        void roll(Seat s) {
            for (int i = 0; i < 5; i++) s.dice[i] = 1 + RND.nextInt(6);
        }

        void deal() {
            round.clear();
            for (Seat s : seats) {
                s.gone = s.outed = false;
                s.total = 0;
                roll(s);
                round.add(s);
            }
            bidder = null;
            num = points = 0;
            ones = viewerCalled = false;
            turn(round.get(0));
        }

        /** Hands the turn to s (4025, with the standing call if any) and starts its clock. */
        void turn(Seat s) {
            turn = s;
            Map<String, Object> d = Json.obj("cur_user", bidder == null ? "" : bidder.id(), "user_id", s.id(), "seat_order", s.seat);
            if (bidder != null) {
                d.put("num", num);
                d.put("points", points);
            }
            post("4025", d);
            later(interval * 1000L, () -> {
                post("4026", Json.obj("user_id", Collections.singletonList(s.id())));
                drop(s);
            });
        }

        Seat next(Seat s) {
            int i = round.indexOf(s);
            for (int k = 1; k < round.size(); k++) {
                Seat x = round.get((i + k) % round.size());
                if (!x.gone) return x;
            }
            return s;
        }

        static int rank(int face) {
            return face == 1 ? 7 : face;
        }

        void call(Seat s, int n, int p) {
            if (turn != s) throw fail(400, 30105, "not your turn");
            if (p < 1 || p > 6 || n < 1 || n > round.size() * 5
                    || bidder != null && n < num || bidder != null && n == num && rank(p) <= rank(points)) {
                throw fail(400, 30106, "the call must be higher");
            }
            num = n;
            points = p;
            bidder = s;
            ones |= p == 1;
            viewerCalled |= s.user != room.host;
            turn(next(s));
        }

        void check(Seat s) {
            if (bidder == null || bidder == s) throw fail(400, 30106, "nothing to open");
            int count = 0;
            for (Seat x : round) {
                for (int d : x.dice) if (d == points || !ones && d == 1) count++;
            }
            Seat loser = count >= num ? s : bidder;
            settle(loser == s ? bidder : s, loser, s.id());
        }

        /** The player leaves the round (left or timed out): out of the turns, stake lost. */
        void drop(Seat s) {
            s.gone = true;
            List<Seat> left = new ArrayList<>();
            for (Seat x : round) if (!x.gone) left.add(x);
            if (left.size() >= 2) {
                if (turn == s) turn(next(s));
            } else if (viewerCalled) {
                settle(left.isEmpty() ? null : left.get(0), null, null);
            } else {
                normal = false;
                for (Seat x : round) {
                    x.total = 0;
                    if (x.user == room.host) continue;
                    x.outed = true;
                    if (x.gone) x.total = -cost;
                    else Backend.credit(x.user, unit, cost);
                }
                end(Json.obj());
            }
        }

        /** The loser and everyone gone pay the stake to the winner. */
        void settle(Seat winner, Seat loser, String checkUser) {
            int pot = 0;
            for (Seat x : round) {
                x.total = 0;
                if (x != loser && !x.gone) continue;
                x.total = -cost;
                pot += cost;
                if (x.user == room.host) Backend.debit(x.user, unit, Math.min(cost, Backend.balance(x.user, unit)));
                else x.outed = true;
            }
            if (winner != null && !winner.gone) {
                winner.total += pot;
                Backend.credit(winner.user, unit, pot);
            }
            normal = true;
            end(checkUser == null ? Json.obj() : Json.obj("check_user", checkUser));
        }

        void end(Map<String, Object> data) {
            playing = false;
            gen++;
            List<Seat> order = new ArrayList<>(round);
            order.sort(Comparator.comparingInt(x -> -x.total));
            result = new ArrayList<>();
            for (Seat x : round) {
                x.score += x.total;
                Map<String, Object> r = row(x.user);
                r.put("seat_order", x.seat);
                r.put("score", x.score);
                r.put("total", x.total);
                r.put("total_order", order.indexOf(x) + 1);
                r.put("outed", x.outed);
                r.put("init_data", x.dice());
                result.add(r);
            }
            seats.removeIf(x -> x.outed);
            post("4024", data);
            sync();
        }

        // ---- IQ ----

        void quiz() {
            List<String[]> first = new ArrayList<>(), rest = new ArrayList<>();
            for (String[] x : QUESTIONS) (x[0].equals(category) ? first : rest).add(x);
            Collections.shuffle(first, RND);
            Collections.shuffle(rest, RND);
            first.addAll(rest);
            questions.clear();
            for (String[] x : first.subList(0, Math.min(rounds, first.size()))) questions.add(new Question(x));
            for (Seat s : seats) {
                s.outed = false;
                s.correct = s.outRound = 0;
                s.answer = null;
            }
            q = 0;
            ask();
        }

        void ask() {
            asking = true;
            hostAnswer = null;
            later(interval * 1000L, this::reveal);
        }

        /** The current question as the replay object the app reads, seen by u (null: anyone). */
        Map<String, Object> question(User u) {
            Question x = questions.isEmpty() ? null : questions.get(q);
            Seat s = u == null ? null : seat(u);
            return Json.obj("user_id", u == null ? "" : "" + u.id, "seat_order", s != null ? s.seat : u == room.host ? 0 : -1,
                    "nickname", u == null ? "" : u.display, "avatar", u == null ? "" : abs(u.avatar),
                    "last_operation", s == null || s.answer == null ? "" : "" + s.answer, "answer", x == null ? 0 : x.answer,
                    "rounds", x == null ? 0 : q + 1, "question", x == null ? "" : x.text, "players", players(),
                    "choices", x == null ? new ArrayList<String>() : x.choices);
        }

        void answer(User u, int roundId, int a) {
            if (!asking || roundId != q + 1) throw fail(400, 30108, "not the current question");
            if (u == room.host) {
                hostAnswer = a;
            } else {
                Seat s = seat(u);
                if (s == null || s.outed) throw fail(400, 30107, "not in this game");
                if (s.answer == null) s.answer = a;
            }
            if (answered()) reveal();
        }

        boolean answered() {
            for (Seat s : seats) if (!s.outed && s.answer == null) return false;
            return true;
        }

        /** Ends the question: wrong or no answer is out; 4024 with the host's answer; next question or the end. */
        void reveal() {
            asking = false;
            int right = questions.get(q).answer;
            boolean any = false;
            for (Seat s : seats) {
                if (s.outed) continue;
                if (s.answer != null && s.answer == right) {
                    s.correct++;
                    any = true;
                } else {
                    s.outed = true;
                    s.outRound = q + 1;
                }
                s.answer = null;
            }
            post("4024", Json.obj("host_answer", hostAnswer == null ? -1 : hostAnswer));
            if (any && q + 1 < questions.size()) {
                later(PAUSE, () -> {
                    q++;
                    post("4021", Json.obj());
                    ask();
                    sync();
                });
            } else {
                finish();
            }
            sync();
        }

        void finish() {
            playing = false;
            gen++;
            normal = false;
            for (Seat s : seats) normal |= s.correct > 0;
            List<Seat> order = new ArrayList<>(seats);
            order.sort(Comparator.comparingInt((Seat s) -> -s.correct).thenComparingInt(s -> s.outed ? -s.outRound : Integer.MIN_VALUE));
            result = new ArrayList<>();
            for (int i = 0; i < order.size(); i++) {
                Seat s = order.get(i);
                int award = normal && i < AWARDS.length ? AWARDS[i] * cost / 10 : 0;
                Backend.credit(s.user, unit, normal ? award : cost);
                Map<String, Object> r = row(s.user);
                r.put("total", s.correct * 10);
                r.put("total_order", i + 1);
                r.put("awards", award);
                r.put("outed", s.outed);
                result.add(r);
            }
            seats.removeIf(s -> s.outed);
            Chatrooms.postText(room.chatroomId, Chatrooms.SYSTEM_ACCOUNT, "系统消息", "游戏结束", null);
        }

        /** The caller's own line of the IQ result (for the host or a watcher: the game's totals). */
        Map<String, Object> personal(User u) {
            Map<String, Object> mine = null;
            int awards = 0, outed = 0;
            for (Map<String, Object> r : result) {
                awards += (int) r.get("awards");
                if ((boolean) r.get("outed")) outed++;
                if (u != null && r.get("user_id").equals("" + u.id)) mine = r;
            }
            Map<String, Object> p = u == null ? Json.obj("user_id", "", "nickname", "", "avatar", "", "sex", "", "level", 0) : row(u);
            p.put("total", mine == null ? 0 : mine.get("total"));
            p.put("win", mine != null && !(boolean) mine.get("outed"));
            p.put("awards", mine == null ? awards : mine.get("awards"));
            p.put("beat_count", mine == null ? outed : result.size() - (int) mine.get("total_order"));
            p.put("players_count", result.size());
            p.put("outed", mine != null && (boolean) mine.get("outed"));
            p.put("remain_players_count", players());
            return p;
        }
    }

    /** A player's line in a result: who, and sex as the app's result views compare it (男/女). */
    static Map<String, Object> row(User u) {
        return Json.obj("user_id", "" + u.id, "nickname", u.display, "avatar", abs(u.avatar),
                "sex", "male".equals(u.sex) || "男".equals(u.sex) ? "男" : "女", "level", u.level());
    }

    static Backend.Fail tooPoor(String unit) {
        return fail(400, "vfc".equals(unit) ? 60001 : 60000, "balance too low");
    }

    static Room room(Req req) {
        Room r = Rooms.byId(req.group(1));
        if (r == null) throw fail(404, 20105, "no such room");
        return r;
    }

    /** The room's game; one the room carries without state yet (a seeded room) gets fresh state. */
    static Game game(Req req) {
        Room r = room(req);
        Game g = games.get(r.id);
        if (g == null || g.info != r.game) {
            if (r.game == null) throw fail(404, 30001, "no game in this room");
            g = open(r, r.game, "");
        }
        return g;
    }

    /** Fresh state for the room's game, which takes the room's place in the games. */
    static Game open(Room r, Map<String, Object> info, String category) {
        Game g = new Game(r, info, category);
        games.put(r.id, g);
        g.sync();
        return g;
    }

    static Game hosted(Req req) {
        Game g = game(req);
        if (g.room.host != need()) throw fail(403, 10006, "not your room");
        return g;
    }

    static void register() {
        // the seeded rooms' games: state from the start, so that their game_info seats the host as the app expects
        for (Room r : Rooms.rooms.values()) {
            if (r.game != null) open(r, r.game, "");
        }
        route("POST", "/v1/live_games/(\\d+)/games/(\\d+)", req -> {
            User u = need();
            Room r = room(req);
            if (r.host != u) throw fail(403, 10006, "not your room");
            String type = req.group(2);
            if (!type.equals("1") && !type.equals("2")) throw fail(404, 30001, "no such game");
            String unit = "vcy".equals(str(req, "cost_unit")) ? "vcy" : "vfc";
            int cost = Math.max(0, Backend.intParam(req, "game_cost", 10));
            if (Backend.balance(u, unit) < cost) throw tooPoor(unit);
            Game old = games.remove(r.id);
            if (old != null) old.refund();
            boolean dice = type.equals("1");
            Map<String, Object> info = Rooms.game(type, dice ? 5 : 10, dice ? 3 : 5, dice ? "30" : "20");
            info.put("game_cost", "" + cost);
            info.put("cost_unit", unit);
            r.game = info;
            Game g = open(r, info, str(req, "category"));
            Map<String, Object> ev = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : info.entrySet()) if (!e.getKey().equals("replay")) ev.put(e.getKey(), String.valueOf(e.getValue()));
            g.post("4001", ev);
            return Res.json(info);
        });
        route("POST", "/v1/live_games/rooms/(\\d+)/join", req -> {
            User u = need();
            Game g = game(req);
            Seat s = g.seat(u);
            if (s != null || u == g.room.host) return Res.json(Json.obj("seat_id", s == null ? 0 : s.seat));
            if (g.playing) throw fail(400, 30103, "game in progress");
            if (g.players() >= g.max) throw fail(400, 30104, "no free seat");
            if (!Backend.debit(u, g.unit, g.cost)) throw tooPoor(g.unit);
            int n = 1;
            for (boolean taken = true; taken; ) {
                taken = false;
                for (Seat x : g.seats) taken |= x.seat == n;
                if (taken) n++;
            }
            g.seats.add(new Seat(u, n));
            g.seats.sort(Comparator.comparingInt(x -> x.seat));
            g.post("4011", Json.obj("user_id", "" + u.id, "avatar", abs(u.avatar), "nickname", u.display, "seat_order", n));
            g.sync();
            return Res.json(Json.obj("seat_id", n));
        });
        route("POST", "/v1/live_games/(\\d+)/start", req -> {
            Game g = hosted(req);
            if (g.playing) throw fail(400, 30103, "game in progress");
            if (g.players() < g.min) throw fail(400, 30102, "not enough players");
            g.playing = true;
            g.post("4021", Json.obj());
            if (g.dice) g.deal(); else g.quiz();
            g.sync();
            return Res.json(Json.obj("status", "play", "players", g.players()));
        });
        route("POST", "/v1/live_games/(\\d+)/next", req -> {
            Game g = game(req);
            if (g.dice) return Res.json(g.player(need()).dice());
            if (g.questions.isEmpty()) throw fail(400, 30107, "no question yet");
            return Res.json(g.question(Backend.cur));
        });
        route("GET", "/v1/live_games/rooms/(\\d+)/reload", req -> {
            User u = need();
            Game g = game(req);
            if (!g.dice) throw fail(400, 30107, "not a dice game");
            Seat s = g.player(u);
            if (!Backend.debit(u, g.unit, RELOAD_COST)) throw tooPoor(g.unit);
            g.roll(s);
            g.post("4028", Json.obj("user_id", s.id(), "cost_unit", g.unit, "reload_cost", "" + RELOAD_COST));
            return Res.json(s.dice());
        });
        route("POST", "/v1/live_games/(\\d+)/reply", req -> {
            User u = need();
            Game g = game(req);
            if (!g.playing) throw fail(400, 30107, "no round in play");
            Map<String, Object> d = Backend.b64Json(str(req, "data"));
            if (!g.dice) {
                g.answer(u, num(d.get("round_id"), 0), num(d.get("answer"), 0));
            } else if ("call".equals(d.get("operation"))) {
                g.call(g.player(u), num(d.get("num"), 0), num(d.get("points"), 0));
            } else if ("check".equals(d.get("operation"))) {
                g.check(g.player(u));
            } else {
                throw fail(400, 10006, "unknown operation");
            }
            return Res.json(Json.obj("status", g.playing ? "play" : "ready"));
        });
        route("GET", "/v1/live_games/rooms/(\\d+)/result", req -> {
            Game g = game(req);
            Map<String, Object> m = Json.obj("normal", g.normal, "result", g.result);
            if (!g.dice) m.put("personal", g.personal(Backend.cur));
            return Res.json(m);
        });
        route("DELETE", "/v1/live_games/(\\d+)", req -> {
            User u = need();
            Game g = game(req);
            if (u == g.room.host) {
                g.refund();
                games.remove(g.room.id);
                g.room.game = null;
                g.post("4002", Json.obj());
                return Res.json(Json.obj("closed", true));
            }
            Seat s = g.seat(u);
            if (s != null) g.leave(s);
            return Res.json(Json.obj("closed", false));
        });
    }
}
