/*
 * Flat message payload that mixes the gift-ticket fields from the class comment with game-room
 * fields such as seat order, points, player limits, rounds and costs. The game settings on the
 * second field line are strings, so they arrive unparsed and may be null. The ints read 0 when
 * never set. toString prints a subset of the fields: action, count, ident, players_count,
 * reload_cost, yx_accid and cur_user never appear in it.
 */
package tv.solvalin.hbtv.model;

/**
 * 饭票赠送礼物消息
 * system 广播
 * action=6
 * "ticket_id":"15567567456354567"      --票id
 * "user_id":"123",                          --饭票所属主播
 * "living_status":4,                        --0- lived_off,直播下线中      3- hidden_on,房间隐身上线中4- hidden_off,直播隐身下线中2- lived_on,直播上线中      1- lived_off,直播中
 * "control_flag":3,                         --0- normal,普通直播  1- answer,答题直播  2- play,视频直播3- offline_play,视频离线直播4- interactive,互动直播
 * "nickname":"蜂行者",                     --送小粉票的观众昵称
 * "avatar":"http://image******",           --送小粉票的观众头像
 * "level":123,                             --送小粉票的观众等级
 * "prop_id":2,                             --粉票id，0:小粉票，1:大粉票
 * "prop_name":"小粉票",                    --粉票名
 * "prop_qty":1,                            --本次赠送精票张数
 * "count":3                                --连击数，本次为连击第3次
 */
public class UserSeedLiwuBean {
    public String ticket_id, user_id, nickname, prop_name, avatar;
    public String min_players, reload_cost, cost_unit, solution, interval, yx_accid, rounds, max_players, game_type,status, cur_user, game_cost;
    /**
     * Because these are primitives, an unset control_flag or living_status reads 0. That is also a
     * listed code in the class comment, normal and lived_off, so an unset field looks like that
     * state.
     */
    public int living_status, control_flag, prop_qty, prop_id, action, count, players_count, points, seat_order, num, level;
    /**
     * Also an int, so it reads 0 until set.
     */
    public int ident;
    @Override
    public String toString() {
        return "data{" +
                "nickname='" + nickname + '\'' +
                ", prop_id='" + prop_id + '\'' +
                ", prop_name='" + prop_name + '\'' +
                ", prop_qty='" + prop_qty + '\'' +
                ", prop_qty='" + control_flag + '\'' +
                ", prop_qty='" + living_status + '\'' +
                ", ticket_id='" + ticket_id + '\'' +
                ", avatar='" + avatar + '\'' +
                ", level='" + level + '\'' +
                ", user_id='" + user_id + '\'' +
                ", seat_order='" + seat_order + '\'' +
                ", num='" + num + '\'' +
                ", points='" + points + '\'' +
                ", game_type='" + game_type + '\'' +
                ", status='" + status + '\'' +
                ", interval='" + interval + '\'' +
                ", max_players='" + max_players + '\'' +
                ", min_players='" + min_players + '\'' +
                ", rounds='" + rounds + '\'' +
                ", solution='" + solution + '\'' +
                ", game_cost='" + game_cost + '\'' +
                ", cost_unit='" + cost_unit + '\'' +
                '}';
    }
}
