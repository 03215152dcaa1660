/*
 * Serializable holder of one list entry's live-room data: channel, room, host, media links,
 * counts, flags, and nested live_info and game_info objects. It has no logic beyond toString, so
 * every String field stays null until set, while the two booleans carry defaults. Because it is
 * Serializable, an instance can travel as an Intent or Bundle extra. Serializing it fails with
 * NotSerializableException if a non-null live_info or game_info has a type that is not
 * Serializable.
 */
package tv.solvalin.hbtv.model;

import java.io.Serializable;

/**
 * UI上的数据类型
 */
public class MainVideoInfo implements Serializable {

    public String location;
    public String level;
    public  String sex;
    public String channel;         //直播频道
    public  String channel_id;
    public String room;            //直播房间
    public String room_id;            //直播房间id
    public String compere_id;      //主播id
    public String room_tags;      //房间标签
    public String compere_tags;      //主播标签
    public String compere;         //主播昵称
   public String chatroom_id;         //聊天室id
    public String avatar;          //头像
    public String advert;          //广告地址
    public String snapshot;        //视频预览
    public String signinfo;        //签名信息
    public String flag;            //热门，推荐, 资讯, 新闻,等
    /**
     * Boxed Integer, so it is null until set and toString prints null for it; unboxing it into an
     * int while it is null throws NullPointerException.
     */
    public Integer follows;         //关注数量
    public Integer audience;         //节目观众数量
    public String image;      //Logo
   public  String redirect_url;
    /**
     * Starts false, so an entry counts as not followed until this is set.
     */
    public boolean is_followed = false;
    public String roll_flag;   //是否跑马灯
    public MainLiveInfo live_info; //滚动文字信息
    public MainGameInfo game_info; //幸运局信息

    /**
     * Defaults to true, unlike is_followed, so a freshly built entry has this switch on.
     */
    public boolean mIsGotoPlayerActivity = true;  // 列表点击进播放器开关

    /**
     * Prints the identifying fields with quoted values; location, level, sex, redirect_url,
     * roll_flag, live_info, game_info and both booleans are left out, so they never show up in
     * this output.
     */
    @Override
    public String toString() {
        return "MainVideoInfo{"
                + "channel='"
                + channel
                + '\''
                + ", channel_id='"
                + channel_id
                + '\''
                + ", room='"
                + room
                + '\''
                + ", room_id='"
                + room_id
                + '\''
                + ", room='"
                + room
                + '\''
                + ", compere_id='"
                + compere_id
                + '\''
                + ", compere='"
                + compere
                + '\''
                + ", compere_tags='"
                + compere_tags
                + '\''
                + ", avatar='"
                + avatar
                + '\''
                + ", advert='"
                + advert
                + '\''
                + ", snapshot='"
                + snapshot
                + '\''
                + ", signinfo='"
                + signinfo
                + '\''
                + ", flag='"
                + flag
                + '\''
                + ", follows='"
                + follows
                + '\''
                + ", audience='"
                + audience
                + '\''
                + ", chatroom_id='"
                + chatroom_id
                + '\''
                + ", image='"
                + image
                + '\''
                + ", room_tags='"
                + room_tags
                + '\''
                + '}';
    }
}
