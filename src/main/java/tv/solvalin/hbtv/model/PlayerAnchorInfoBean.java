/*
 * Carries the host details for the player screen, including a list of linked social accounts held
 * as nested FriendBean entries. Fields are private and reached only through plain getters and
 * setters with no checks, so a caller can store any value, including null. toString prints every
 * field, and the list is printed through each FriendBean's own toString.
 */
package tv.solvalin.hbtv.model;

import java.util.List;

/**
 * 播放界面主播信息
 */
public class PlayerAnchorInfoBean {

    /**
     * The int fields read 0, not null, until set, so a 0 here looks the same as a value that was
     * never filled in.
     */
    private int room_id;
    private int follows;
    private int likes;
    private String avatar;
    private String nickname;
    private String image;
    private String desc;
    private List<FriendBean> sns;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this bean; it is
     * null until setSns is called.
     */
    public List<FriendBean> getSns() {
        return sns;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here too.
     */
    public void setSns(List<FriendBean> sns) {
        this.sns = sns;
    }

    @Override
    public String toString() {
        return "PlayerAnchorInfoBean{" +
                "room_id=" + room_id +
                ", follows=" + follows +
                ", likes=" + likes +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", image='" + image + '\'' +
                ", desc='" + desc + '\'' +
                ", sns=" + sns +
                '}';
    }

    /**
     * Static nested, so a FriendBean can be built without an enclosing PlayerAnchorInfoBean.
     */
    public static class FriendBean {

        private String sns_id;
        private String sns_provider;

        public String getSns_id() {
            return sns_id;
        }

        public void setSns_id(String sns_id) {
            this.sns_id = sns_id;
        }

        public String getSns_provider() {
            return sns_provider;
        }

        public void setSns_provider(String sns_provider) {
            this.sns_provider = sns_provider;
        }

        @Override
        public String toString() {
            return "FriendBean{" +
                    "sns_id='" + sns_id + '\'' +
                    ", sns_provider='" + sns_provider + '\'' +
                    '}';
        }
    }
}
