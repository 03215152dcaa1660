/*
 * Plain data holder for a channel, with a public id and display name.
 */
package tv.solvalin.hbtv.model;

/**
 * 游戏 / 主播分类
 */
public class GameChannel {

    public int channel_id;
    public String name;

    public String getName() {
        return name;
    }
}
