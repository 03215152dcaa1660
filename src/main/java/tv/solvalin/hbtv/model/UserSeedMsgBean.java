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
public class UserSeedMsgBean {
    public String ticket_id, nickname, prop_name, avatar, yx_accid, level;
    public int living_status, control_flag, prop_qty, prop_id, action, count;

    @Override
    public String toString() {
        return "data{" +
                "action='" + action + '\'' +
                "nickname='" + nickname + '\'' +
                ", prop_id='" + prop_id + '\'' +
                ", prop_name='" + prop_name + '\'' +
                ", prop_qty='" + prop_qty + '\'' +
                ", prop_qty='" + control_flag + '\'' +
                ", prop_qty='" + living_status + '\'' +
                ", ticket_id='" + ticket_id + '\'' +
                ", avatar='" + avatar + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
