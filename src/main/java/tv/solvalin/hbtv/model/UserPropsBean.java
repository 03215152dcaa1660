/*
 * Models one virtual prop in a user's inventory. The fields are public, so callers can write them
 * directly, while the getters only read them back unchanged.
 */
package tv.solvalin.hbtv.model;

/**
 * 虚拟道具Item
 * "prop_id":"1001",      --道具id
 * "name":"小黄车",       --道具名称
 * "img":"http://othersoldimage",        --道具图片
 * "desc":"这个好刺激啊",      --道具描述
 * "qty":5,                  --剩余数量
 * "value":"5"                - 仅现金模式下需要，单位为分
 */
public class UserPropsBean {
    public String prop_id;
    public String name;
    public String img;
    public String desc;
    /**
     * Starts false, so a prop counts as not expired unless set.
     */
    public boolean is_expired;
    /**
     * A primitive int, so a count that was never set reads 0, the same as having none left.
     */
    public int qty;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic, and it may be null.
     */
    public String value;

    public String getProp_id() {
        return prop_id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public boolean is_expired() {
        return is_expired;
    }

    public int getQty() {
        return qty;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "UserPropsBean{" +
                "prop_id='" + prop_id + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", desc='" + desc + '\'' +
                ", is_expired=" + is_expired +
                ", qty=" + qty +
                ", value='" + value + '\'' +
                '}';
    }
}
