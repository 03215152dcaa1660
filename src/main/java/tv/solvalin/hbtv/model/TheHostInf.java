/*
 * Serializable profile of a host and their room: ids, images, counts, tags, earnings, review
 * statuses and a distance. Counts and ids are boxed Integers, so they stay null until set and
 * throw NullPointerException if unboxed while null.
 */
package tv.solvalin.hbtv.model;

import java.io.Serializable;

public class TheHostInf implements Serializable{

    public Integer room_id;
    public String image;
    public String avatar;
    public String nickname;
    public String desc;
    public Integer level;
    public Integer follows;
    public Integer likes;
    public Integer lives;
    public Integer chatroom_id;
    public String tags;
    public String caid,sex;
    public String total_contribution,push_url;
    /**
     * A primitive double, so it reads 0.0 rather than null when never set.
     */
    public double distance;
    /**
     * display_name starts as an empty string while room_name starts null, so only display_name is
     * safe to call methods on before it is set.
     */
    public String display_name= "", room_name;
    /**
     * Starts false until set.
     */
    public boolean is_followed;
    public String earned,consumed,auth_status,check_status,enable_status;

    @Override
    public String toString() {
        return "TheHostInf{" +
                "room_id='" + room_id + '\'' +
                ", image='" + image + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", desc='" + desc + '\'' +
                ", level='" + level + '\'' +
                ", follows='" + follows + '\'' +
                ", likes=" + likes +
                ", lives=" + lives +
                ", chatroom_id='" + chatroom_id + '\'' +
                ", tags='" + tags + '\'' +
                ", caid='" + caid + '\'' +
                ", room_name='" + display_name + '\'' +
                ", room_name='" + room_name + '\'' +
                ", push_url='" + push_url + '\'' +
                ", total_contribution='" + total_contribution + '\'' +
                ", auth_status='" + auth_status + '\'' +
                ", check_status='" + check_status + '\'' +
                ", earned='" + earned + '\'' +
                ", consumed='" + consumed + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }
}
